package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.view.Window;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * Shows WorkOrderFragment, which reads its values from this activity's intent.
 */
public class WorkOrderActivity extends TpcActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_content);
		fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.content, WorkOrderFragment.newInstance(new Bundle())).commit();
	}
}
