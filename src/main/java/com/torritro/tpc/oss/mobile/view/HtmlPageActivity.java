package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.view.Window;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * Shows HtmlPageFragment, which reads its values from this activity's intent.
 */
public class HtmlPageActivity extends TpcActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_content);
		fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.content, HtmlPageFragment.newInstance(new Bundle())).commit();
	}
}
