/*
 * Hosts SpeedListFragment, the list of stored speed test records, in the R.id.content container,
 * under a title bar whose back row finishes the activity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class SpeedListActivity extends  TpcActivity {
	private SpeedListFragment wf;
	private FragmentTransaction transaction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_speed_frame);
		initActionBar();
		// The fragment gets an empty bundle, since it reads its records from shared preferences
		// rather than from arguments.
		Bundle bundle = new Bundle();
		wf = SpeedListFragment.newInstance(bundle);
		
		// fm is an inherited field. replace removes any fragment already in R.id.content, so each
		// onCreate leaves exactly one SpeedListFragment there.
		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, wf);
		transaction.commit();
	}
	private void initActionBar()
	{
		TextView titleTv=(TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("测速记录");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	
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
