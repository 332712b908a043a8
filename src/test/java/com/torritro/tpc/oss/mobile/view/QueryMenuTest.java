/*
 * Drives the two-column query and report menus against a local Backend. SheetScreens.queryMenu and
 * column reach a menu and its lists. SheetScreens.open clicks a right-column entry and builds the
 * SearchChangeActivity that the click starts. The checks read the fragment that
 * SearchChangeActivity places in R.id.content, waiting for its data to load, or read the toast
 * shown for a report that has no page.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.SheetScreens.column;

import android.app.TabActivity;
import android.widget.ListView;

import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.view.protect.BlankFragment;
import com.torritro.tpc.oss.mobile.view.worksheet.WorkSheetFragment;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import testutil.SheetScreens;
import testutil.Wait;

/** The query and report menus (DoubleListView) open SearchChangeActivity's screens. */
@RunWith(RobolectricTestRunner.class)
public class QueryMenuTest {

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	@Test
	public void aDzywQueryEntryOpensItsListAndAnotherLeftEntryItsOwnEntries() {
		// Logging in through dzywLogin gives FirstActivity the DZYW query menu that queryMenu then
		// reaches.
		TabActivity first = Robolectric.buildActivity(FirstActivity.class, SheetScreens.dzywLogin("oss01", "oss01pw"))
				.setup().get();
		DZYWSearchActivity menu = SheetScreens.queryMenu(first);
		assertEquals("工作单查询", ((RightSideInfo) column(menu, 2).getItemAtPosition(2)).getShow_name());

		SearchChangeActivity sheets = SheetScreens.open(menu, 2);
		WorkSheetFragment list = (WorkSheetFragment) sheets.getSupportFragmentManager().findFragmentById(R.id.content);
		// The sheet list loads asynchronously. Two rows come back, and the first has stream number
		// GZD20260001.
		Wait.until(() -> list.dataList.size() == 2);
		assertEquals("GZD20260001", list.dataList.get(0).get("SHEET_STREAM_NO"));

		// 绩效考核 shows its own single entry, id 10: a page not yet written.
		column(menu, 0).performItemClick(null, 1, 1);
		assertEquals(1, column(menu, 2).getCount());
		SearchChangeActivity blank = SheetScreens.open(menu, 0);
		assertEquals(BlankFragment.class,
				blank.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
	}

	@Test
	public void theOneEntryReportMenuOpensAndItsReportIsNotThereYet() {
		ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		ListView entries = column(reports, 2);
		assertEquals("装维报表", ((RightSideInfo) entries.getItemAtPosition(0)).getShow_name());
		// The single right-column entry is clicked; building the SearchChangeActivity it started
		// is what shows the toast below.
		entries.performItemClick(null, 0, 0);
		Robolectric.buildActivity(SearchChangeActivity.class, shadowOf(reports).getNextStartedActivity()).setup();
		assertEquals("程序猿正在火热开发中，不日上线，敬请期待！", ShadowToast.getTextOfLatestToast());
	}
}
