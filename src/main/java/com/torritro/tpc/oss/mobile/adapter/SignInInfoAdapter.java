package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * A task's sign-in history: the same groups and records as the feedback history.
 */
public class SignInInfoAdapter extends FeedbackInfoAdapter {

	/**
	 * It uses the same group and child maps and keys, and the same layouts, as
	 * FeedbackInfoAdapter.
	 */
	public SignInInfoAdapter(Context context, List<Map<String, Object>> group,
			List<List<Map<String, Object>>> child) {
		super(context, group, child);
	}
}
