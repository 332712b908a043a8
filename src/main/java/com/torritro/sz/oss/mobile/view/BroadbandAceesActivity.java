/*
 * Hosts one BroadbandAccessFragment in the frame_content layout and hands it the "username" and
 * "cityName" intent extras through a Bundle. The fragment is put into R.id.content during
 * onCreate, and the other lifecycle overrides only call the superclass.
 */
package com.torritro.sz.oss.mobile.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class BroadbandAceesActivity extends TpcActivity {
	private BroadbandAccessFragment bbaf;
	private FragmentTransaction transaction;
	private Bundle bundle;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("进入新Activity*****************");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		bundle = new Bundle();
		// The fragment gets the caller's user name (HomeCenterFragment) and city (MoreHomeItemActivity2).
		bundle.putString("username", getIntent().getStringExtra("username"));
		bundle.putString("cityName", getIntent().getStringExtra("cityName"));
		bbaf=BroadbandAccessFragment.newInstance(bundle);
		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();
		// replace, not add, so if the activity is recreated, the fragment the manager restored is
		// swapped for this new one rather than stacked beneath it.
		transaction.replace(R.id.content, bbaf);
		transaction.commit();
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
