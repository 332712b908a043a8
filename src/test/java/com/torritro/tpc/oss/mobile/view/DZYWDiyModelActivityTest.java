/*
 * Checks that tapping a module in the 定制 list toggles its index in HOME_ID, read back through
 * ApplicationEx.getHomeId. Starting from "0,1,2", the first tap removes 1, giving "0,2". The
 * second tap appends 1 at the end, giving "0,2,1", so the order follows the taps, not the indices.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 电子运维's 定制 tab: a tapped module leaves or joins the home (HOME_ID). */
@RunWith(RobolectricTestRunner.class)
public class DZYWDiyModelActivityTest {

	@Test
	public void tappedModuleLeavesAndRejoinsTheHome() {
		ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("jsmobile", 0).edit().putString("HOME_ID", "0,1,2").commit();
		DZYWDiyModelActivity screen = Robolectric.buildActivity(DZYWDiyModelActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.diy_model_list);
		ListAdapter rows = list.getAdapter();
		// A fresh row view is built from the adapter for each click, because performItemClick only
		// needs a view, a position and an id.
		list.performItemClick(rows.getView(2, null, list), 2, rows.getItemId(2)); // 运维公告 (index 1)
		assertEquals("0,2", app.getHomeId());
		list.performItemClick(rows.getView(2, null, list), 2, rows.getItemId(2));
		assertEquals("0,2,1", app.getHomeId());
	}
}
