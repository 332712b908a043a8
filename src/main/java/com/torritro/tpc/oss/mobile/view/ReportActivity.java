/*
 * Hosts a SearchFragment in report mode. onCreate builds an arguments bundle with type set to
 * report and places the fragment in the content container. It then makes the soft keyboard pan the
 * window instead of resizing it. A loading dialog is created and exposed through a public field.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class ReportActivity extends TpcActivity {
	private SearchFragment f;
	private FragmentTransaction t;
	public LoadingDialog mDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);

		ApplicationEx app = (ApplicationEx) getApplication();
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		fm = getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putString("type", "report");
		f = (SearchFragment) (SearchFragment.newInstance(bundle));
		t = fm.beginTransaction();
		t.replace(R.id.content, f);
		t.commit();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The switch has only a default branch, so for every menuType the method returns true and
		// the menu is shown.
		switch (menuType) {
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
}
