/*
 * Exercises the work-sheet screens end to end against the local Backend, then reads the Backend's
 * WorkSheetArea to check what each posted action changed. A sheet is reached in two ways: from the
 * query list after login through SheetScreens, or by building WorkSheetActivity directly with the
 * extras a list row passes. The helpers wait for WorkSheetDetailInfoFragment and pick an action
 * from it. Dispatch actions go through a position dialog; the other actions open a form in
 * R.id.content, which is filled in and confirmed. A successful submit is recognised by the detail
 * activity finishing, and a refusal by a toast while the activity stays open.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.SheetScreens.chooseAction;
import static testutil.SheetScreens.text;
import static testutil.SheetScreens.texts;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.view.SearchChangeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.WorkSheetArea;
import testutil.SheetScreens;
import testutil.Wait;

/** The work sheets against the back-end stand-in: list, detail, the six actions, refusals. */
@RunWith(RobolectricTestRunner.class)
public class WorkSheetTest {

	/**
	 * Fetched after each start, so it is the area of the Backend that is currently running.
	 */
	private WorkSheetArea store;

	@Before
	public void startBackend() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		store = Backend.area(WorkSheetArea.class);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void listShowsTheUsersSheetsAndARowOpensItsDetail() throws Exception {
		// 查询 → 客户保障 → 工作单查询 (row 2), after the operator's login
		SearchChangeActivity host = SheetScreens.query(SheetScreens.dzywLogin("oss01", "oss01pw"), 2);
		WorkSheetFragment list = (WorkSheetFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		// Sheets load asynchronously, so the test polls the fragment's dataList until the user's
		// two sheets are there.
		Wait.until(() -> list.dataList.size() == 2);
		XListView rows = (XListView) list.getView().findViewById(R.id.pandan_xlistview);
		// Adapter position 1 is the first sheet and 2 the second, because position 0 is the
		// XListView's header. A null convertView makes getView build a fresh row.
		assertEquals("GZD20260001", text(rows.getAdapter().getView(1, null, rows), R.id.tv_work_sheet_no));
		assertEquals("鼓楼营业厅宽带时断时续", text(rows.getAdapter().getView(2, null, rows), R.id.tv_worksheet_title));

		// The row starts the detail for a result, so the intent is read with
		// getNextStartedActivityForResult.
		rows.performItemClick(null, 1, 1);
		Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("W1001", opened.getStringExtra("workItemID"));
		FragmentActivity detail = Robolectric.buildActivity(WorkSheetActivity.class, opened).setup().get();
		WorkSheetDetailInfoFragment info = detailInfo(detail);
		assertTrue(texts(info.getView()).contains("南京钢铁集团专线中断"));
		assertTrue(texts(info.getView()).contains("机房至厂区专线全部中断"));
	}

	@Test
	public void aSheetWithHandlersShowsThemAndASubSheetsHandling() throws Exception {
		FragmentActivity detail = openDetail("W1002", "GZD20260002", "oss01");
		WorkSheetDetailInfoFragment info = detailInfo(detail);
		assertTrue(texts(info.getView()).contains("交接信息"));
		// The handle tab shows the sheet's handlers in the list at android.R.id.list.
		detail.findViewById(R.id.rb_work_sheet_handle).performClick();
		ListView handlers = (ListView) detail.findViewById(android.R.id.list);
		assertEquals(2, handlers.getAdapter().getCount());
		assertEquals("南京传输工位", text(handlers.getAdapter().getView(0, null, handlers), R.id.tv_handle_province));

		// Tapping the first handler puts WorkSheetDealInfoFragment in R.id.content; waitFor polls
		// because the swap is not immediate.
		handlers.performItemClick(null, 0, 0);
		WorkSheetDealInfoFragment deal = (WorkSheetDealInfoFragment) waitFor(detail, R.id.content,
				WorkSheetDealInfoFragment.class);
		ExpandableListView groups = (ExpandableListView) deal.getView().findViewById(R.id.deal_deatil_list);
		// The adapter is set only after the handling data arrives, so the test waits for it before
		// reading group 0.
		Wait.until(() -> groups.getExpandableListAdapter() != null);
		assertEquals("交接信息", groups.getExpandableListAdapter().getGroup(0));
		View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
		assertTrue(texts(child).contains("换班交接"));
	}

	@Test
	public void dispatchActionsPostAndChangeTheSheet() throws Exception {
		// Ticks group 0, child 0 for 派单; the first sub-sheet then carries that position's code.
		choosePositions(openDetail("W1001", "GZD20260001", "oss01"), "派单", 0, 0);
		JSONObject sheet = store.sheet("W1001");
		assertEquals("已派单", sheet.getString("SHEET_STATUS_NAME"));
		assertEquals("R3201A", sheet.getJSONArray("subSheets").getJSONObject(0).getString("ASSIGN_OBJ"));

		// Each action starts from a newly opened detail, which is loaded after the previous post.
		// Group 1 here adds a second sub-sheet at index 1.
		choosePositions(openDetail("W1001", "GZD20260001", "oss01"), "追加派单", 1, 0);
		assertEquals("R3201B", sheet.getJSONArray("subSheets").getJSONObject(1).getString("ASSIGN_OBJ"));

		// 转派 lists the positions already sent first, then the organisations (南京's both taken).
		choosePositions(openDetail("W1001", "GZD20260001", "oss01"), "转派", 2, 0);
		// 转派 replaces the assignee of the first sub-sheet rather than adding one, and records the
		// receiver in sendList.
		assertEquals("R3205A", sheet.getJSONArray("subSheets").getJSONObject(0).getString("ASSIGN_OBJ"));
		assertEquals("苏州传输工位", sheet.getJSONArray("sendList").getJSONObject(0).getString("RECEIVE_NAME"));
	}

	@Test
	public void formActionsPostAndChangeTheSheet() throws Exception {
		FragmentActivity detail = openDetail("W1002", "GZD20260002", "oss01");
		// 反馈 takes one value, which fills work_sheet_content1.
		submit(detail, "反馈", "光缆已抢通");
		JSONObject sheet = store.sheet("W1002");
		assertEquals("光缆已抢通", sheet.getJSONArray("feedBackList").getJSONObject(0).getString("OPER_DETAIL"));

		submit(openDetail("W1002", "GZD20260002", "oss01"), "追加描述", "客户要求今日恢复");
		assertEquals("王强", sheet.getJSONArray("addDescList").getJSONObject(0).getString("OPERMAN_NAME"));

		// 回单 takes two values, the test method and the test result, in field order.
		submit(openDetail("W1002", "GZD20260002", "oss01"), "回单", "环回测试", "恢复正常");
		JSONObject sub = sheet.getJSONArray("subSheets").getJSONObject(0);
		assertEquals("处理完成", sub.getString("SHEET_STATUS_NAME"));
		// The reply completes both the sub-sheet and the sheet as a whole.
		assertEquals("处理完成", sheet.getString("SHEET_STATUS_NAME"));
		assertEquals("恢复正常", sub.getJSONArray("answerList").getJSONObject(0).getString("TEST_RESULT"));
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedWithTheFormsMessage() throws Exception {
		FragmentActivity detail = openDetail("W1002", "GZD20260002", "oss01");
		BaseFragment form = openForm(detail, "回单");
		// With both fields empty, the refusal names the first field; once that is filled, it names
		// the second.
		click(form);
		assertEquals("请填写测试方法", ShadowToast.getTextOfLatestToast());
		((EditText) form.getView().findViewById(R.id.work_sheet_content1)).setText("环回测试");
		click(form);
		assertEquals("请填写测试结果", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		// The count stays at one, so neither refused confirm posted a reply.
		assertEquals(1, store.sheet("W1002").getJSONArray("answerList").length());
	}

	@Test
	public void aServerRefusalIsShown() throws Exception {
		// W1003 is oss02's: oss01 sees it but may not act on it.
		FragmentActivity detail = openDetail("W1003", "GZD20260003", "oss01");
		BaseFragment form = openForm(detail, "追加描述");
		((EditText) form.getView().findViewById(R.id.work_sheet_content1)).setText("补充说明");
		click(form);
		// The refusal comes back from the server asynchronously, so the test polls for the exact
		// message.
		Wait.until(() -> "您不是该工单的处理人".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		// A missing addDescList key means the refused description was not stored.
		assertFalse(store.sheet("W1003").has("addDescList"));
	}

	// --- helpers

	/** WorkSheetActivity as a list row starts it, once its detail is shown. */
	private static FragmentActivity openDetail(String workItemID, String sheetNo, String userId) {
		// Returns as soon as setup finishes; callers reach the loaded detail through detailInfo.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSheetActivity.class)
				.putExtra("workItemID", workItemID).putExtra("sheetNo", sheetNo).putExtra("userId", userId)
				.putExtra("type", "ossMyGzdListQuery").putExtra("query", "gzdAssign");
		return Robolectric.buildActivity(WorkSheetActivity.class, intent).setup().get();
	}

	/** The sheet's detail, alone (R.id.content) or in WorkSheetDetailListFragment's tab. */
	private static WorkSheetDetailInfoFragment detailInfo(FragmentActivity activity) {
		// The fragment and its view appear only after loading, so the test polls both before
		// returning.
		Wait.until(() -> info(activity) != null && info(activity).getView() != null);
		return info(activity);
	}

	private static WorkSheetDetailInfoFragment info(FragmentActivity activity) {
		// Checks the tab container first and R.id.content second, and returns null when neither
		// holds the info fragment.
		for (int container : new int[] {R.id.work_sheet_detail_content, R.id.content}) {
			Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
			if (f instanceof WorkSheetDetailInfoFragment) {
				return (WorkSheetDetailInfoFragment) f;
			}
		}
		return null;
	}

	/**
	 * Polls until the container holds an instance of type, then returns that fragment.
	 */
	private static Fragment waitFor(FragmentActivity activity, int container, Class<?> type) {
		Wait.until(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container)));
		return activity.getSupportFragmentManager().findFragmentById(container);
	}

	/** Ticks one position (group, child) in the dispatch dialog and confirms; waits for the post. */
	private static void choosePositions(FragmentActivity detail, String action, int group, int child) {
		SheetScreens.choosePosition(detail, detailInfo(detail), action, group, child);
	}

	private static BaseFragment openForm(FragmentActivity detail, String action) {
		chooseAction(detail, detailInfo(detail), action);
		// Commits the action's pending fragment transaction now; without it, R.id.content could
		// still hold the previous fragment.
		detail.getSupportFragmentManager().executePendingTransactions();
		return (BaseFragment) detail.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Fills the form's fields in order, confirms, and waits for the post. */
	private static void submit(FragmentActivity detail, String action, String... values) {
		BaseFragment form = openForm(detail, action);
		// Only two fields exist, so passing more than two values throws
		// ArrayIndexOutOfBoundsException.
		int[] fields = {R.id.work_sheet_content1, R.id.work_sheet_content2};
		for (int i = 0; i < values.length; i++) {
			((EditText) form.getView().findViewById(fields[i])).setText(values[i]);
		}
		click(form);
		// The detail activity finishes once the post succeeds, which is what tells the test that
		// the submit is done.
		Wait.until(detail::isFinishing);
	}

	private static void click(BaseFragment form) {
		SheetScreens.confirm(form.getView());
	}
}
