package com.torritro.tpc.oss.mobile.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the screens with an action bar. Subclasses set fm themselves and read menuType in
 * onCreateOptionsMenu.
 */
public class TpcActivity extends SherlockFragmentActivity {

	protected Context mContext;
	/**
	 * Never assigned here; it stays null until a subclass sets it.
	 */
	protected FragmentManager fm;
	protected int menuType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null until onCreate runs, so subclasses use it only after super.onCreate.
		mContext = this;
	}

	/**
	 * support-v4 r7 resumes the fragments in onPostResume (not in onResume), so this hook runs
	 * there, once they are resumed.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		onResumeFragments();
	}

	/** Called when the activity and its fragments have been resumed. */
	protected void onResumeFragments() {
	}
}
