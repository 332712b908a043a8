/*
 * Hosts an HtmlPageFragment created with an empty argument Bundle, so no values arrive through its
 * arguments.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows HtmlPageFragment. */
public class HtmlPageActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return HtmlPageFragment.newInstance(new Bundle());
	}
}
