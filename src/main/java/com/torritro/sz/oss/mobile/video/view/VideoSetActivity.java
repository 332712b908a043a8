/*
 * Displays the video_set layout under a top bar titled 设置, whose back area closes the screen; the
 * activity sets up no other listeners or state.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class VideoSetActivity extends TpcActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.video_set);
		this.initActionBar();
	}
	
	/**
	 * The layout must contain top_title and top_back_ll, because both views are used right after
	 * lookup without a null check.
	 */
	private void initActionBar() {
		TextView titleTv=(TextView)this.findViewById(R.id.top_title);
		LinearLayout backBtLL=(LinearLayout)this.findViewById(R.id.top_back_ll);
		titleTv.setText("设置");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				VideoSetActivity.this.finish();
			}
		});
	}
	
	
}
