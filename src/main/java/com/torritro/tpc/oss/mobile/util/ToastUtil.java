/*
 * Shows short or long toast messages, from a string or a string resource id, through one static
 * Toast held in mToast. The first call creates it from the given context, and later calls reuse
 * that same object, swapping its text and duration before showing it again.
 */
package com.torritro.tpc.oss.mobile.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Shared by every method; once it is set, the context passed to later calls is no longer used.
	 */
	static Toast mToast;

	public static void showTest(Context context, String content) {

		if (mToast == null) {
			mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showShort(Context context, int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showShort(Context context, String content) {
		if (mToast == null) {
			mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showLong(Context context, String content) {
		if (mToast == null) {
			mToast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(content);
		}
		mToast.show();
	}
	public static void showLong(Context context, int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(msg);
		}
		mToast.show();
	}
}
