/*
 * Hosts a MangDianFragment created with an empty argument Bundle, so no values arrive through its
 * arguments.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows MangDianFragment. */
public class MangDianActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return MangDianFragment.newInstance(new Bundle());
	}
}
