/*
 * Hosts the task list. On first creation it puts PdTaskListFragment into R.id.content with the
 * "userId" intent extra in its arguments. It also sets the action bar to show an up button with a
 * blank icon and pans the window for the soft keyboard. The menu and lifecycle overrides add
 * nothing beyond the base class, except that the options menu is reported as created.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

public class PdFirstTaskActivity extends TpcActivity {
	/**
	 * Assigned only on a fresh start, so it stays null after the activity is recreated.
	 */
	private PdTaskListFragment detailFragment;
	
	private FragmentTransaction transaction;

	public LoadingDialog mDialog;

	private Map<String, Object> opt = new HashMap<String, Object>();
	
	public Map<String, String> data = new HashMap<String, String>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);

		ApplicationEx application = (ApplicationEx) getApplication();
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		WindowManager mManager = (WindowManager) getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		ActionBar mActionBar = getActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);

		// A transparent icon, together with hiding the home icon, leaves only the up arrow and
		// title.
		mActionBar.setIcon(android.R.color.transparent);

		String userName = getIntent().getStringExtra("userId");
		Bundle bundle = new Bundle();
		bundle.putString("userId", userName);
		// fm is inherited from TpcActivity and is used for the first fragment transaction.
		fm = getSupportFragmentManager();
		// Restored with the activity, the manager brings the list fragment and its lists back.
		if (savedInstanceState == null) {
			detailFragment = PdTaskListFragment.newInstance(bundle);

			transaction = fm.beginTransaction();
			transaction.replace(R.id.content, detailFragment);
			transaction.commit();
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The switch has no cases, so menuType adds no items, and returning true still lets the
		// menu be shown.
		switch (menuType) {
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// No item is handled here, so every selection, including home, goes to the base class.
		switch (item.getItemId()) {

		}
		return super.onOptionsItemSelected(item);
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
