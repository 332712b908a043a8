package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.torritro.tpc.oss.mobile.widget.RightSideInfo;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.SheetScreens;

/** 电子运维's 查询 and 报表 tabs: each host shows DZYWSearchFragment's menu in its own mode. */
@RunWith(RobolectricTestRunner.class)
public class DZYWTabsTest {

	/** The first entry of the menu's right column on screen. */
	private static String firstEntry(Class<? extends TpcActivity> screen) {
		TpcActivity tab = Robolectric.buildActivity(screen).setup().get();
		// Both screens host the same menu fragment, so the first entry of the right column (2) is
		// what tells their modes apart.
		ListView entries = SheetScreens.column(tab, 2);
		return ((RightSideInfo) entries.getItemAtPosition(0)).getShow_name();
	}

	@Test
	public void searchAndReportTabsShowTheirMenus() {
		assertEquals("工单查询", firstEntry(DZYWSearchActivity.class));
		assertEquals("工单量", firstEntry(DZYWReportActivity.class));
	}
}
