/*
 * Drives the protect sheet screens under Robolectric against a local Backend server, checking
 * lists, detail pages and actions against the sheets in the server's ProtectArea. Before each test
 * oss01 logs in through SheetScreens.dzywLogin, and openList starts from the Intent that login
 * returns. Detail tests open ProtectActivity directly with the extras from intent(). They find the
 * shown fragment in R.id.content or R.id.work_sheet_detail_content, running queued transactions
 * before reading it. Actions are checked by the sheet's state in the store once the detail screen
 * finishes.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.SheetScreens.chooseAction;
import static testutil.SheetScreens.text;
import static testutil.SheetScreens.texts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.view.SearchChangeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.ProtectArea;
import testutil.SheetScreens;
import testutil.Wait;

/** The protect sheets against the back-end stand-in: list, detail pages, the actions, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ProtectTest {

	/**
	 * The running server's ProtectArea, read to check what each action changed.
	 */
	private ProtectArea store;
	/**
	 * The Intent SheetScreens.dzywLogin returned, which openList starts from.
	 */
	private Intent first;

	@Before
	public void startBackend() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		store = Backend.area(ProtectArea.class);
		// The operator's login leaves the province that names the sender system.
		first = SheetScreens.dzywLogin("oss01", "oss01pw");
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void listsLoadPerTabAndARowOpensItsDetailWithTheSender() throws Exception {
		ProtectFragment list = openList();
		XListView rows = (XListView) list.getView().findViewById(R.id.pandan_xlistview);
		// Row 2 shows sheet KB-32-0002 with a negative remaining time, and the header shows the
		// total of 3.
		assertEquals("KB-32-0002", text(rows.getAdapter().getView(2, null, rows), R.id.tv_sheet_no));
		assertEquals("-25分钟", text(rows.getAdapter().getView(2, null, rows), R.id.tv_remain_time));
		assertEquals("查询结果共3条", text(list.getView(), R.id.tv_total_sheet_number));

		// The same-level button replaces dataList with the single sheet KB-32-0004, and the other
		// button brings back the three sheets. The waits check dataList rather than the view.
		list.getView().findViewById(R.id.same_level_sheet).performClick();
		Wait.until(() -> list.dataList.size() == 1 && "KB-32-0004".equals(list.dataList.get(0).get("SHEET_STREAM_NO")));
		list.getView().findViewById(R.id.protect_list_my_sheet).performClick();
		Wait.until(() -> list.dataList.size() == 3);

		// Position 1 opens K1001, and the Intent is read from the startActivityForResult queue.
		rows.performItemClick(null, 1, 1);
		Intent opened = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals("K1001", opened.getStringExtra("workItemID"));
		FragmentActivity detail = Robolectric.buildActivity(ProtectActivity.class, opened).setup().get();
		ProDetailInfoFragment info = detailInfo(detail);
		// The detail fragment receives js_eoms as its sender argument.
		assertEquals("js_eoms", info.getArguments().getString("sender"));
		assertTrue(texts(info.getView()).contains("南京至上海专线中断"));
		assertTrue(texts(info.getView()).contains("带宽电路信息"));
	}

	@Test
	public void aDetailThatArrivesAfterTheScreenClosedIsDropped() {
		// The activity is created and started, then destroyed before the select fragment's data
		// comes back. The test passes if the late data and the work it posts cause no exception.
		ActivityController<ProtectActivity> closed = Robolectric.buildActivity(ProtectActivity.class,
				intent("K1001", "KB-32-0001").putExtra("provid", "0")).create().start();
		ProtectSelectFragment select = (ProtectSelectFragment) closed.get().getSupportFragmentManager()
				.findFragmentById(R.id.content);
		closed.pause().stop().destroy();
		Wait.until(() -> !select.data.isEmpty());
		// Idling the main looper runs anything the late answer posted to the destroyed screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSearchFormNeedsAFieldAndFiltersTheList() throws Exception {
		ProtectFragment list = openList();
		// The menu is built by hand and its first item acted on, which opens the search popup.
		MenuBuilder menu = new MenuBuilder(list.getActivity());
		list.onCreateOptionsMenu(menu, null);
		menu.performItemAction(menu.getItem(0), 0);
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A search with no field filled in is refused.
		form.findViewById(R.id.btn_pop).performClick();
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.edit_custom_no)).setText("电子");
		// With 电子 in the customer field, only KB-32-0003 is left in the list.
		form.findViewById(R.id.btn_pop).performClick();
		Wait.until(() -> list.dataList.size() == 1 && "KB-32-0003".equals(list.dataList.get(0).get("SHEET_STREAM_NO")));
	}

	@Test
	public void detailPagesShowTheCircuitOperationsAndTimeWater() throws Exception {
		FragmentActivity detail = openDetail("K1002", "KB-32-0002");
		ProDetailInfoFragment info = detailInfo(detail);
		info.getView().findViewById(R.id.show_circuit_msg).performClick();
		View circuit = shown(detail, ProSwitchInfoFragment.class).getView();
		assertTrue(texts(circuit).contains("南京鼓楼局"));
		ListView ports = (ListView) circuit.findViewById(R.id.sub_switch_msg_list);
		String port = texts(ports.getAdapter().getView(0, null, ports));
		// The port row's text is also the failure message, and it must contain both 1/0/1 and 是.
		assertTrue(port, port.contains("1/0/1") && port.contains("是"));
		// Pops back to the detail page so its views can be used again.
		detail.getSupportFragmentManager().popBackStackImmediate();

		// The operations without a sub-sheet, 受理 and 派单 left out: here 交接, shown with its OPER_EXT.
		ListView opers = (ListView) info.getView().findViewById(R.id.fault_msg_list);
		Wait.until(() -> opers.getAdapter() != null);
		assertEquals(1, opers.getAdapter().getCount());
		// Clicking the operation shows CustomConfFragment with its records.
		opers.performItemClick(null, 0, 0);
		ListView records = (ListView) shown(detail, CustomConfFragment.class).getView().findViewById(android.R.id.list);
		assertTrue(texts(records.getAdapter().getView(0, null, records)).contains("李敏"));
		detail.getSupportFragmentManager().popBackStackImmediate();

		info.getView().findViewById(R.id.show_time_water).performClick();
		ListView water = (ListView) shown(detail, TimeWaterInfoFragment.class).getView().findViewById(android.R.id.list);
		// The time line holds four entries, and index 2 is the arrival entry.
		Wait.until(() -> water.getAdapter().getCount() == 4);
		assertEquals("已到达机房", text(water.getAdapter().getView(2, null, water), R.id.time_water_desc));
	}

	@Test
	public void aHandlingObjectShowsItsOperationsAndHangUps() throws Exception {
		FragmentActivity detail = openDetail("K1002", "KB-32-0002");
		detailInfo(detail);
		detail.findViewById(R.id.rb_work_sheet_handle).performClick();
		ListView handlers = (ListView) detail.findViewById(android.R.id.list);
		// The handle tab lists one handling object in android.R.id.list.
		assertEquals(1, handlers.getAdapter().getCount());
		handlers.performItemClick(null, 0, 0);
		DealInfoFragment deal = (DealInfoFragment) shown(detail, DealInfoFragment.class);
		ExpandableListView groups = (ExpandableListView) deal.getView().findViewById(R.id.deal_deatil_list);
		Wait.until(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		StringBuilder all = new StringBuilder();
		// Joins each group's title and its first child's texts into one string, so the check does
		// not depend on which group holds the hang-up.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			all.append(adapter.getGroup(g)).append(texts(adapter.getChildView(g, 0, true, null, groups)));
		}
		assertTrue(all.toString(), all.toString().contains("挂起信息") && all.toString().contains("等待客户开门"));
		// The deal page shows 95 minutes overdue for this sheet.
		assertEquals("超时95分钟", text(deal.getView(), R.id.deal_over_time));
	}

	@Test
	public void sendAndAddSendTakeThePositionsChosen() throws Exception {
		// Sends to group 0, child 0, which becomes sub-sheet R3201A and sets the status to 处理中.
		choosePosition(openDetail("K1001", "KB-32-0001"), "派单", 0, 0);
		JSONObject sheet = store.sheet("KB-32-0001");
		assertEquals("处理中", sheet.getJSONObject("sheetBasicInfo").getString("SHEET_STATUS_NAME"));
		assertEquals("R3201A", sheet.getJSONArray("subSheets").getJSONObject(0).getString("ASSIGN_OBJ"));

		// 追加派单 lists the position already sent first, then the free ones.
		choosePosition(openDetail("K1001", "KB-32-0001"), "追加派单", 1, 0);
		// Group 1, child 0 is the first free position, R3201B, and last() returns the operation
		// just added.
		assertEquals("R3201B", sheet.getJSONArray("subSheets").getJSONObject(1).getString("ASSIGN_OBJ"));
		assertEquals("追加派单", last(sheet.getJSONArray("sheetOperInfoList")).getString("OPER_NAME"));
	}

	@Test
	public void formActionsPostAndChangeTheSheet() throws Exception {
		FragmentActivity detail = openDetail("K1001", "KB-32-0001");
		Fragment form = openForm(detail, "追加故障描述");
		form.getView().findViewById(R.id.rb_commen).performClick();
		setText(form, R.id.add_fault_content, "客户侧设备已重启");
		confirm(detail, form);
		JSONObject sheet = store.sheet("KB-32-0001");
		JSONObject added = last(sheet.getJSONArray("sheetOperInfoList"));
		assertEquals("客户侧设备已重启", added.getString("OPER_DETAIL"));
		// The common-level button gives DESC_LVL_CODEDESC 一般, stored inside OPER_EXT as a JSON
		// string.
		assertEquals("一般", new JSONObject(added.getString("OPER_EXT")).getString("DESC_LVL_CODEDESC"));

		detail = openDetail("K1001", "KB-32-0001");
		form = openForm(detail, "派单人挂起");
		setText(form, R.id.tv_start_time, "2026-12-10 8:00");
		setText(form, R.id.tv_finish_time, "2026-12-10 18:30");
		setText(form, R.id.hang_up_content, "客户单位停电");
		confirm(detail, form);
		assertEquals("挂起中", sheet.getJSONObject("sheetBasicInfo").getString("SHEET_STATUS_NAME"));
		// The end time was typed without seconds and is stored with :00 added.
		assertEquals("2026-12-10 18:30:00", sheet.getJSONArray("hangups").getJSONObject(0).getString("HANGUP_ENDTIME"));

		detail = openDetail("K1003", "KB-32-0003");
		form = openForm(detail, "客户恢复确认");
		// The recovery form shows the customer's phone number from the sheet.
		assertEquals("13900000033", text(form.getView(), R.id.cust_phone_number));
		form.getView().findViewById(R.id.rb_recover_yes).performClick();
		setText(form, R.id.recover_config_content, "业务已恢复");
		confirm(detail, form);
		sheet = store.sheet("KB-32-0003");
		// A confirmed recovery closes the sheet and stores SERV_QUALITY 满意 in the last operation's
		// OPER_EXT.
		assertEquals("已结单", sheet.getJSONObject("sheetBasicInfo").getString("SHEET_STATUS_NAME"));
		assertEquals("满意", new JSONObject(last(sheet.getJSONArray("sheetOperInfoList")).getString("OPER_EXT"))
				.getString("SERV_QUALITY"));
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedWithTheFormsMessage() throws Exception {
		FragmentActivity detail = openDetail("K1001", "KB-32-0001");
		Fragment form = openForm(detail, "追加故障描述");
		// SheetScreens.confirm is called without waiting for the screen to finish, because a
		// refused form finishes nothing.
		SheetScreens.confirm(form.getView());
		assertEquals("请输入追加故障信息", ShadowToast.getTextOfLatestToast());

		detail = openDetail("K1001", "KB-32-0001");
		form = openForm(detail, "派单人挂起");
		setText(form, R.id.hang_up_content, "客户单位停电");
		SheetScreens.confirm(form.getView());
		// With the content filled but no start time, the refusal names the start time.
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		// The sheet still has its single operation, so nothing was posted.
		assertEquals(1, store.sheet("KB-32-0001").getJSONArray("sheetOperInfoList").length());
	}

	@Test
	public void aServerRefusalIsShown() throws Exception {
		// KB-32-0004 is oss02's: oss01 sees it in the same-level list but may not act on it.
		FragmentActivity detail = Robolectric.buildActivity(ProtectActivity.class,
				intent("K1004", "KB-32-0004").putExtra("urlType", "ossOtherKBSheetQuery")).setup().get();
		// The same form as above, but on a sheet from the same-level list.
		Fragment form = openForm(detail, "追加故障描述");
		setText(form, R.id.add_fault_content, "补充说明");
		SheetScreens.confirm(form.getView());
		// The refusal arrives later from the server, so the test waits for its toast.
		Wait.until(() -> "您不是该工单的派单人".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(1, store.sheet("KB-32-0004").getJSONArray("sheetOperInfoList").length());
	}

	// --- helpers

	/** oss01's protect list, from 查询 → 客户保障 → 工单查询 (row 0), once "my sheets" have loaded. */
	private ProtectFragment openList() {
		SearchChangeActivity host = SheetScreens.query(first, 0);
		// Query row 0 hosts the protect list in R.id.content, and the wait ends once three sheets
		// have loaded.
		ProtectFragment list = (ProtectFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		Wait.until(() -> list.dataList.size() == 3);
		return list;
	}

	private static Intent intent(String workItemID, String sheetNo) {
		// Sets provid 32 and urlType ossMyKBSheetQuery; tests override a single extra by calling
		// putExtra again.
		return new Intent(RuntimeEnvironment.getApplication(), ProtectActivity.class)
				.putExtra("workItemID", workItemID).putExtra("sheetNo", sheetNo).putExtra("userId", "oss01")
				.putExtra("provid", "32").putExtra("urlType", "ossMyKBSheetQuery");
	}

	/** ProtectActivity as a row of "my sheets" starts it. */
	private static FragmentActivity openDetail(String workItemID, String sheetNo) {
		return Robolectric.buildActivity(ProtectActivity.class, intent(workItemID, sheetNo)).setup().get();
	}

	private static void choosePosition(FragmentActivity detail, String action, int group, int child) {
		SheetScreens.choosePosition(detail, detailInfo(detail), action, group, child);
	}

	/** The sheet's detail, alone or in ProDetailListFragment's tab, once shown. */
	private static ProDetailInfoFragment detailInfo(FragmentActivity activity) {
		// Waits until a detail fragment with a view sits in either container.
		// work_sheet_detail_content is tried first, then R.id.content.
		Wait.until(() -> {
			for (Fragment f : new Fragment[] {activity.getSupportFragmentManager().findFragmentById(R.id.content),
					activity.getSupportFragmentManager().findFragmentById(R.id.work_sheet_detail_content)}) {
				if (f instanceof ProDetailInfoFragment && f.getView() != null) {
					return true;
				}
			}
			return false;
		});
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.work_sheet_detail_content);
		return (ProDetailInfoFragment) (f instanceof ProDetailInfoFragment ? f
				: activity.getSupportFragmentManager().findFragmentById(R.id.content));
	}

	/** The page of this type that the last transaction put in R.id.content. */
	private static Fragment shown(FragmentActivity activity, Class<?> type) {
		// Runs queued fragment transactions so findFragmentById sees the page just shown. The
		// assert message names the fragment that is actually there.
		activity.getSupportFragmentManager().executePendingTransactions();
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(String.valueOf(f), type.isInstance(f));
		return f;
	}

	private static Fragment openForm(FragmentActivity detail, String action) {
		// The chosen action's form replaces R.id.content once the queued transaction runs.
		chooseAction(detail, detailInfo(detail), action);
		detail.getSupportFragmentManager().executePendingTransactions();
		return detail.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static void setText(Fragment form, int id, String value) {
		((TextView) form.getView().findViewById(id)).setText(value);
	}

	private static void confirm(FragmentActivity detail, Fragment form) {
		// The detail screen finishing marks a successful post.
		SheetScreens.confirm(form.getView());
		Wait.until(detail::isFinishing);
	}

	private static JSONObject last(JSONArray rows) throws Exception {
		// Returns the newest entry; getJSONObject throws on an empty array.
		return rows.getJSONObject(rows.length() - 1);
	}
}
