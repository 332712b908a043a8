package com.torritro.tpc.oss.mobile.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the screen an activity shows on. */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Read once at construction; a later rotation or resize is not reflected.
		height = metrics.heightPixels;
	}

	/** The screen height in pixels. */
	public int getHeight() {
		return height;
	}
}
