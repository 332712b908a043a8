package com.torritro.tpc.oss.mobile.util;

import android.content.Context;

import com.torritro.app.base.util.CallUtil;

/** Dials a number, or offers a choice when several are given with commas. */
public class PhoneUtil {

	/**
	 * All dialing, including the comma-separated choice, is left to CallUtil.
	 */
	public static void callPhone(Context context, String number) {
		new CallUtil(context).call(number);
	}
}
