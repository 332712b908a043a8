/*
 * Full-screen host for SbxjFragment that passes the launching intent's extras as its arguments and
 * places it in the content container.
 */
package com.torritro.tpc.oss.mobile.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.actionbarsherlock.view.Menu;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class SbxjActivity extends TpcActivity{
	private SbxjFragment wf;
	private FragmentTransaction t;
	private Bundle bundle;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 	
		// Must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.frame_content);	
		// Is null when the intent carried no extras, and is passed as-is to
		// SbxjFragment.newInstance.
		bundle=getIntent().getExtras();
		wf = SbxjFragment.newInstance(bundle);
		fm = getSupportFragmentManager();
		t = fm.beginTransaction();
		t.replace(R.id.content, wf);
		t.commit();	 	
		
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
