package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * Shows one fragment in frame_content, as WoyunweiActivity_H does; the fragment reads its values
 * from this activity's intent.
 */
public abstract class FragmentHostActivity extends TpcActivity {

	protected abstract Fragment newFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_content);
		fm = getSupportFragmentManager();
		// Runs on every onCreate, including after recreation, so a new fragment always replaces
		// any restored one.
		fm.beginTransaction().replace(R.id.content, newFragment()).commit();
	}
}
