/*
 * Checks that choosing a title in the report list's popup loads that report's URL, built on
 * RestClient's server root with today's year or year-month, in the page's WebView.
 */
package com.torritro.tpc.oss.mobile.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import testutil.FragmentHost;

/** 我的报表: a title from the report list opens its page, on the server root, for the current date. */
@RunWith(RobolectricTestRunner.class)
public class ReportPageTest {

	/**
	 * Builds a fresh host for each call, so the two reports in one test don't share screen state.
	 */
	private static String open(int row) {
		// The host shows whatever fragment is in this static slot, so it has to be set before the
		// host is built.
		FragmentHost.next = MyReportFragment.newInstance("");
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().visible().get();
		host.findViewById(R.id.report_evelu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView titles = (ListView) popup.getContentView().findViewById(R.id.popwindow_ListView);
		// The row's real view is passed, in case the click handler reads from it.
		titles.performItemClick(titles.getAdapter().getView(row, null, titles), row, row);
		// Runs the work posted by the click, so the page load has happened before the URL is read.
		ShadowLooper.idleMainLooper();
		return shadowOf((WebView) host.findViewById(R.id.webview1)).getLastLoadedUrl();
	}

	@Test
	public void aYearlyAndAMonthlyReportOpenOnTheServerRootForToday() {
		// No server is started; only the built URL string is compared.
		RestClient.serverRoot = "http://127.0.0.1:9";
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar months start at 0, so March gives 2 + 1 = 3, padded to "03".
		String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
		// Row 0 is a yearly report that takes the year only; row 3 below is monthly and takes
		// year-month.
		assertEquals("http://127.0.0.1:9/ibi_apps/WFServlet?IBIF_ex=t_om_bj_prod_rate_customer_phone_1"
				+ "&IBIAPP_app=oss_production&province=江苏&year=" + year, open(0));
		assertEquals("http://127.0.0.1:9/ibi_apps/WFServlet?IBIF_ex=t_om_bj_prod_rate&IBIAPP_app=oss_production"
				+ "&staticMonth=" + year + "-" + month, open(3));
	}
}
