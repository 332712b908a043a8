/*
 * Shows the stored test results by placing a VideoTestResultFragment into the test_result_fl
 * container, under a title bar whose back area closes the activity. The fragment does the loading
 * and clearing of records; this activity only hosts it.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * 视频测速结果记录
 */
public class VideoTestResultActivity extends TpcActivity {
	private VideoTestResultFragment sf;
	private FragmentManager fm;
	private FragmentTransaction transaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_test_result);
		initActionBar();

		// An empty bundle is passed, so the fragment gets no arguments.
		Bundle bundle = new Bundle();

		sf = VideoTestResultFragment.newInstance(bundle);

		// 获取FragmentMnager
		fm = getSupportFragmentManager();

		// 开启一个Fragment事务
		transaction = fm.beginTransaction();

		// 向容器内添加或替换Fragment
		transaction.replace(R.id.test_result_fl, sf);

		// 相当于commit
		transaction.commit();

	}

	private void initActionBar() {
		TextView titleTv = (TextView) this.findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) this.findViewById(R.id.top_back_ll);
		titleTv.setText("结果");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				VideoTestResultActivity.this.finish();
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
