/*
 * Base activity: onCreate applies a light no-title theme, locks the screen to portrait, and copies
 * the shared ApplicationEx.data instance into the protected data field for subclasses.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * activity的基类，用于实现onCreate方法时，限定竖屏显示，和获取数据实例
 *
 */
public class EssActivity extends Activity {
	protected ESSDataProvider data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		// 限定竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 获取数据实例
		data = ApplicationEx.data;

	}
}
