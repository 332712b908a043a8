/*
 * Hosts WorkOrderFragment, created with an empty argument bundle, in FragmentHostActivity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Shows WorkOrderFragment. */
public class WorkOrderActivity extends FragmentHostActivity {

	@Override
	protected Fragment newFragment() {
		return WorkOrderFragment.newInstance(new Bundle());
	}
}
