/*
 * Activity that places a new HomeCenterFragment into its R.id.content frame on each onCreate and
 * creates a public loading dialog. Its other overrides only call their superclass.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class HomeActivity extends TpcActivity {
	private FragmentTransaction transaction;
	public LoadingDialog mDialog;
	private HomeCenterFragment  fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		// fm is an inherited field, and it is assigned here before a transaction is begun from it.
		fm = getSupportFragmentManager();
		fragment = (HomeCenterFragment) HomeCenterFragment.newInstance();
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, fragment);
		transaction.commit();
		// With adjust-pan, the window pans instead of resizing when the soft keyboard opens, so
		// the focused field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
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
