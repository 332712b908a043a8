/*
 * Hosts DZYWDiyHomeFragment in the content container of the frame_content layout. The fragment
 * receives the application's user id as the "userId" argument. The activity also sets up a loading
 * dialog and pan-style soft-input handling.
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

public class DZYWDiyModelActivity extends TpcActivity {

	private DZYWDiyHomeFragment fragment;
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
		ApplicationEx app = (ApplicationEx) getApplication();
		String userId = app.getUserId_2();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);

		// fm is a field inherited from TpcActivity. replace swaps out any fragment already placed
		// in R.id.content, so only one home fragment sits there.
		fm = getSupportFragmentManager();
		fragment = (DZYWDiyHomeFragment) DZYWDiyHomeFragment.newInstance(bundle);
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, fragment);
		transaction.commit();

		// Pans the window so a focused input stays visible, instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menuType adds no menu items in either branch. Returning true still lets the options menu
		// be shown.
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
