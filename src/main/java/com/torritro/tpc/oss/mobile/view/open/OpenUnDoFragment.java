package com.torritro.tpc.oss.mobile.view.open;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The 开通激活 to-do list (OpenReportActivity for a code that names no report): the page of the
 * server root for the account (userId, pwd) and the phone.
 */
public class OpenUnDoFragment extends OpenReportFragment {

	public static Fragment newInstance(Bundle bundle) {
		OpenUnDoFragment f = new OpenUnDoFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected String page() {
		// The posted body and the title fallback are the same as for a report; only the page
		// differs.
		return "/ktjh/undo";
	}
}
