/*
 * Hosts DZYWSearchFragment in the content container of frame_content. It passes "type" = "search"
 * and "name" = "DZYW" as the fragment's arguments. The report activity uses the same fragment but
 * passes "report" and no name.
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

public class DZYWSearchActivity extends TpcActivity {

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
		ApplicationEx application = (ApplicationEx) getApplication();
		mDialog = new LoadingDialog(mContext, R.style.dialog);

		// fm comes from TpcActivity. replace swaps out whatever fragment R.id.content already
		// holds.
		fm = getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putString("type", "search");
		bundle.putString("name","DZYW");
		fragment = (DZYWSearchFragment) DZYWSearchFragment.newInstance(bundle);
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, fragment);
		transaction.commit();
		
		// Pan mode shifts the window so the focused search input stays on screen rather than
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added for any menuType. Returning true still lets the menu display.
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
