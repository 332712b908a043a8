/*
 * Puts a HelpFragment, built from this activity's extras, straight into the window's content view.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;

import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * 帮助：HelpFragment 的宿主（设置页的“帮助”）。
 */
public class HelpActivity extends TpcActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment itself, and adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			fm.beginTransaction().replace(android.R.id.content, HelpFragment.newInstance(getIntent().getExtras()))
					.commit();
		}
	}
}
