/*
 * Covers the screens behind three tabs without a back end: 沃运维's rows, the 报表 tab that opens
 * HtmlPageActivity, and the 定制 list that writes HOMENAMES. click performs a row's click and
 * returns the intent it started, or null. shownUrl reads the URL a screen's WebView loaded. Row
 * checks depend on prefs, so each case sets prefs first and then builds a new WoyunweiActivity.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 报表 tab's page, the 沃运维 tab's rows and the 定制 tab's choice of home items. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	private static String shownUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wo_webview)).getLastLoadedUrl();
	}

	private static Intent click(Activity activity, int row) {
		activity.findViewById(row).performClick();
		// getNextStartedActivity returns null when the click started nothing, which the refusal
		// checks assert.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void woyunweiRowsOpenTheirScreens() {
		Activity list = Robolectric.buildActivity(WoyunweiActivity.class).setup().get();
		// With no prefs set, each row refuses with its own toast and starts nothing.
		assertNull(click(list, R.id.ll_top_gz));
		assertEquals("请您首先在综合工单模块登录！", ShadowToast.getTextOfLatestToast());
		assertNull(click(list, R.id.ll_top_gdcx));
		assertEquals("请您首先在设置中配置账号！", ShadowToast.getTextOfLatestToast());

		Context app = RuntimeEnvironment.getApplication();
		// zhgd-userId in "jsmobile" enables the 投诉 row, and it is passed on as the pno extra.
		app.getSharedPreferences("jsmobile", Context.MODE_PRIVATE).edit().putString("zhgd-userId", "13800000001").commit();
		// zh_username in "jsmobile_001" enables the work-order row, and it becomes the userID in
		// its URL.
		app.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE).edit().putString("zh_username", "zh01").commit();
		// Rebuilt so the new screen reads the prefs just written.
		list = Robolectric.buildActivity(WoyunweiActivity.class).setup().get();
		Intent sheets = click(list, R.id.ll_top_ts);
		assertEquals("ts", sheets.getStringExtra("type"));
		assertEquals("13800000001", sheets.getStringExtra("pno"));
		Robolectric.buildActivity(WoyunweiActivity_H.class, sheets).setup();

		Activity orders = Robolectric.buildActivity(WorkOrderActivity.class, click(list, R.id.ll_top_gdcx)).setup().get();
		// The URL is RestClient.serverRoot plus the path, with zh_username as userID.
		assertEquals(RestClient.serverRoot + "/app_service/workOrder/toWO?userID=zh01", shownUrl(orders));

		Activity charts = Robolectric.buildActivity(TuBiaoActivity.class, click(list, R.id.ll_top_tb)).setup().get();
		// account and itemId come out empty here, so only the prefix up to them is checked.
		assertTrue(shownUrl(charts).startsWith(RestClient.serverRoot + "/app_service/home/TuBiao?account=&itemId=&"));
	}

	@Test
	public void theReportTabOpensTheReportPage() {
		Activity report = Robolectric.buildActivity(SearchAndReportActivity.class).setup().get();
		// The report tab starts HtmlPageActivity as soon as it is set up, with no click.
		Intent page = shadowOf(report).getNextStartedActivity();
		assertEquals(HtmlPageActivity.class.getName(), page.getComponent().getClassName());
		Robolectric.buildActivity(HtmlPageActivity.class, page).setup();
	}

	@Test
	public void aChoiceIsSavedAsTheHomeItems() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("jsmobile", Context.MODE_PRIVATE).edit().putString("HOMENAMES", "1001").commit();
		Activity diy = Robolectric.buildActivity(DiyModelActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) diy.findViewById(R.id.diy_model_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		// flat positions: 综合工单 0, 故障工单 1 ... 装维管理 5, 装维支撑 6, 设备巡检 7
		list.performItemClick(list.getChildAt(7), 7, 7);
		assertEquals("1001,2004", app.getSharedPreferences("jsmobile", 0).getString("HOMENAMES", ""));
		// Tapping a chosen item, here 1001 at flat position 1, removes it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2004", app.getSharedPreferences("jsmobile", 0).getString("HOMENAMES", ""));
	}
}
