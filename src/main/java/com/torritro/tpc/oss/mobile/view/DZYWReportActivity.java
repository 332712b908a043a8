/*
 * Hosts DZYWSearchFragment in frame_content's content container and passes "type" = "report" as
 * its argument. That argument is what separates this screen from the search activity, which uses
 * the same fragment.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class DZYWReportActivity extends TpcActivity {

	private DZYWSearchFragment fragment;
	private FragmentTransaction transaction;
	public LoadingDialog mDialog;

	@Override
	/**
	 * Called when the activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		mDialog = new LoadingDialog(mContext, R.style.dialog);

		// fm is inherited from TpcActivity. replace puts the fragment into R.id.content in place
		// of any fragment already there.
		fm = getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putString("type", "report");
		fragment = (DZYWSearchFragment) DZYWSearchFragment.newInstance(bundle);
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, fragment);
		transaction.commit();

		// Pan mode keeps a focused input visible without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Neither menuType branch adds items. Returning true lets the options menu be shown.
		switch (menuType) {
		case 1:
			break;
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
