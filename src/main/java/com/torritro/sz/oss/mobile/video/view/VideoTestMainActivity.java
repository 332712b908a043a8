/*
 * Hosts a four-tab screen in which each tab runs its own activity: speed test, results, info and
 * settings. onCreate builds the tabs under the tags ONE to FOUR, and onCheckedChanged maps each
 * radio button of the bottom group to one of those tags, so the tags in both methods must stay in
 * step. A back key press closes the whole host.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.torritro.tpc.oss.mobile.R;

public class VideoTestMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;
	private TabHost tabHost;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_test_tab);

		tabHost = getTabHost();

		intent1 = new Intent(this, VideoTestActivity.class);
		intent2 = new Intent(this, VideoTestResultActivity.class);
		intent3 = new Intent(this, VideoTestInfoActivity.class);
		intent4 = new Intent(this,VideoSetActivity.class);
        // 携带参数
        intent1.putExtra("FromActivity", "VideoTestMainActivity");

		tabHost.addTab(tabHost.newTabSpec("ONE").setIndicator("视频测速")
				.setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("结果")
				.setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("THREE").setIndicator("信息")
				.setContent(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("FOUR").setIndicator("设置")
				.setContent(intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// The radio group's buttons are what select tabs, through onCheckedChanged below.
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id that matches none of the four cases leaves the current tab as it is.
		switch (checkedId) {
		case R.id.video_test_rb:
			tabHost.setCurrentTabByTag("ONE");
			break;

		case R.id.test_result_rb:
			tabHost.setCurrentTabByTag("TWO");
			break;

		case R.id.test_info_rb:
			tabHost.setCurrentTabByTag("THREE");
			break;

		case R.id.test_set_rb:
			tabHost.setCurrentTabByTag("FOUR");
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Finishes on the key-down of back, then still hands the event to super, so the host
		// closes on the first press.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
