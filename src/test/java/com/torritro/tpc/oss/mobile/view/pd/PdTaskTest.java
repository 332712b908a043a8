/*
 * Drives the production-task screens against a local Backend as user oss01, and checks results in
 * the task data that PdArea holds. Tasks are reached in two ways. task(PdFirstTaskActivity, row)
 * clicks a waiting-list row and records the started intent. task(String, String) asks PdArea to
 * open a work item and builds the same extras directly. Actions are performed by clicking views
 * found by their text, by choosing people through pick, and by confirming through done, which
 * waits for the screen to finish with RESULT_OK. Assertions then read PdArea's items by type,
 * user, OPER_TIME and OPER_DETAIL.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.PdArea;
import testutil.Wait;

/** The production tasks against the back-end stand-in on 127.0.0.1, as user oss01. */
@RunWith(RobolectricTestRunner.class)
public class PdTaskTest {
	/**
	 * PdArea holds the tasks and their work items. Tests inspect and open items through it.
	 */
	private PdArea pd;
	/** What the last list row started. */
	private Intent started;

	@Before
	public void startBackend() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		// Fetched after start, so each test sees only this run's tasks.
		pd = Backend.area(PdArea.class);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/** Clicks the first view under root that shows text. */
	private static void click(View root, String text) {
		// Fails loudly when no view shows the text, rather than letting a null click throw later.
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
		// Runs the work the click posted, so fragment changes are in place when the next line
		// looks them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View root, String text) {
		// Depth-first search: a view matches on its exact text, and the first match in child order
		// wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View content(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content).getView();
	}

	/**
	 * Finds a task's item by workItemID, or returns null if absent.
	 */
	private JSONObject item(String sheetId, String workItemID) throws Exception {
		JSONArray items = pd.task(sheetId).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("workItemID").equals(workItemID)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The open items of a type on a task, by user, e.g. "oss04". */
	private String openItems(String sheetId, String type) throws Exception {
		// An item is open while its OPER_TIME is empty. Matching users are comma-joined in item
		// order, e.g. "oss02,oss03".
		StringBuilder users = new StringBuilder();
		JSONArray items = pd.task(sheetId).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.getString("type").equals(type) && item.getString("OPER_TIME").isEmpty()) {
				users.append(users.length() == 0 ? "" : ",").append(item.getString("userID"));
			}
		}
		return users.toString();
	}

	private PdFirstTaskActivity lists() {
		// The waiting list loads asynchronously; two waiting tasks for oss01 mark it as loaded.
		PdFirstTaskActivity a = Robolectric.buildActivity(PdFirstTaskActivity.class,
				new Intent().putExtra("userId", "oss01")).setup().get();
		TaskFragment waiting = (TaskFragment) a.getSupportFragmentManager().findFragmentByTag("waiting");
		Wait.until(() -> waiting.dataList.size() == 2);
		return a;
	}

	/** The task screen as a row of the waiting list opens it. */
	private PdTaskActivity task(PdFirstTaskActivity a, int row) {
		TaskFragment waiting = (TaskFragment) a.getSupportFragmentManager().findFragmentByTag("waiting");
		ListView list = (ListView) waiting.getView().findViewById(R.id.xlistview);
		// row + 1 skips the list's header at position 0, consistent with getView(1) showing the
		// first task elsewhere in this test.
		list.performItemClick(null, row + 1, 0);
		// Rows start the task screen for a result, so the intent is kept in started for a later
		// receiveResult.
		started = shadowOf(a).getNextStartedActivityForResult().intent;
		return opened(started);
	}

	/** The task screen for a work item of oss01, with the extras a list row sends. */
	private PdTaskActivity task(String sheetId, String type) throws Exception {
		JSONObject t = pd.task(sheetId);
		Intent intent = new Intent().putExtra("userId", "oss01").putExtra("index", 0)
				.putExtra("SHEET_ID", sheetId).putExtra("SUB_SHEET_ID", t.getString("SUB_SHEET_ID"))
				.putExtra("PRIORITY_CLASS", t.getString("PRIORITY_CLASS"))
				.putExtra("SECRET_CLASS", t.getString("SECRET_CLASS")).putExtra("type", type)
				.putExtra("workItemID", pd.open(t, "oss01", type));
		return opened(intent);
	}

	private static PdTaskActivity opened(Intent intent) {
		PdTaskActivity t = Robolectric.buildActivity(PdTaskActivity.class, intent).setup().get();
		// The sheet title is filled only when the task detail has loaded, so callers can read the
		// detail right away.
		Wait.until(() -> !text(content(t), R.id.sheet_title).isEmpty());
		return t;
	}

	/** Picks the people at these rows of the picker that view opens (rows: 李敏 oss02, 赵磊 oss03, 张伟 oss04). */
	private static void pick(FragmentActivity a, View opener, int... rows) {
		opener.performClick();
		// The picker is a fragment tagged "xxx"; its people load asynchronously, three in all.
		Wait.until(() -> a.getSupportFragmentManager().findFragmentByTag("xxx") != null);
		PersonFragment picker = (PersonFragment) a.getSupportFragmentManager().findFragmentByTag("xxx");
		Wait.until(() -> picker.pl.size() == 3);
		ListView list = (ListView) picker.getView().findViewById(R.id.person_display);
		for (int row : rows) {
			// Each checkbox is clicked on a freshly built row view, so no layout pass is needed.
			list.getAdapter().getView(row, null, list).findViewById(R.id.cb_select).performClick();
		}
		picker.getView().findViewById(R.id.btn2).performClick();
		// Confirming with btn2 removes the picker, and the chosen names are then written into the
		// opener view.
		Wait.until(() -> a.getSupportFragmentManager().findFragmentByTag("xxx") == null);
	}

	/** Confirms the action shown and waits for the back end's answer to close the screen. */
	private static void done(PdTaskActivity t, String button) {
		click(content(t), button);
		Wait.until(t::isFinishing);
		// The screen finishes only after the back end accepts the action, and it must report
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
	}

	@Test
	public void listsShowTheStandInsTasks() {
		PdFirstTaskActivity a = lists();
		ListView waiting = (ListView) a.getSupportFragmentManager().findFragmentByTag("waiting")
				.getView().findViewById(R.id.xlistview);
		assertEquals("南京城区基站季度巡检", text(waiting.getAdapter().getView(1, null, waiting), R.id.tv_sheet_title));
		View released = waiting.getAdapter().getView(2, null, waiting);
		// An unreleased task shows 未发布 and hides tv_sheet_rl.
		assertEquals("未发布", text(released, R.id.pd_task_outTimes));
		assertEquals(View.GONE, released.findViewById(R.id.tv_sheet_rl).getVisibility());

		click(a.getWindow().getDecorView(), "任务查询");
		AllPdTaskFragment all = (AllPdTaskFragment) a.getSupportFragmentManager().findFragmentByTag("all");
		// The 任务查询 tab loads three tasks, two of them pending in IndoList.
		Wait.until(() -> all.data.size() == 3);
		assertEquals(2, all.IndoList.size());
		// a pending task handled on its screen leaves the pending list shown
		ListView pending = (ListView) all.getView().findViewById(R.id.xlistview);
		// Position 2 is the second pending task after the header, PD1002.
		pending.performItemClick(null, 2, 0);
		Intent row = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("PD1002", row.getStringExtra("SHEET_ID"));
		// Returning RESULT_OK with index 1 drops that pending task from IndoList and data.
		shadowOf(a).receiveResult(row, Activity.RESULT_OK, new Intent().putExtra("index", 1));
		// The adapter count includes a header and a footer, hence the minus 2.
		assertEquals(1, pending.getAdapter().getCount() - 2);
		assertEquals("PD1001", all.IndoList.get(0).get("SHEET_ID"));
		assertEquals(2, all.data.size());
		click(all.getView(), "已处理");
		ListView done = (ListView) all.getView().findViewById(R.id.xlistview);
		assertEquals("机房空调更换", text(done.getAdapter().getView(1, null, done), R.id.tv_sheet_title));
	}

	@Test
	public void taskDetailAndHistoryShow() {
		PdTaskActivity t = task(lists(), 0);
		View detail = content(t);
		// The detail shows the sheet number and an attachment count of 2.
		assertEquals("SCRW-2026-001", text(detail, R.id.sheet_no));
		assertEquals("2", text(detail, R.id.txt_filenum));
		detail.findViewById(R.id.rl_task).performClick();
		ListView stages = (ListView) detail.findViewById(R.id.task_deatil_detail_list);
		// Clicking rl_task loads the task's two stages into the detail list.
		Wait.until(() -> stages.getAdapter() != null && stages.getAdapter().getCount() == 2);
		detail.findViewById(R.id.goto_file).performClick();
		// goto_file replaces the content fragment, so the test waits for a new view before reading
		// the file list.
		Wait.until(() -> content(t) != detail);
		ListView files = (ListView) content(t).findViewById(android.R.id.list);
		Wait.until(() -> files.getAdapter().getCount() == 2);

		click(t.findViewById(R.id.rg_pd_task), "审核");
		ExinfoFragment audit = (ExinfoFragment) t.getSupportFragmentManager().findFragmentById(R.id.content);
		Wait.until(() -> audit.ExinfoList.size() == 1);
		assertEquals("赵磊", audit.ExinfoList.get(0).get("OPERMAN_NAME"));
		click(t.findViewById(R.id.rg_pd_task), "签收信息");
		// The sign-in tab shows counts of one unsigned and one signed person.
		Wait.until(() -> "未签收(1)".equals(text(content(t), R.id.rb1)));
		assertEquals("已签收(1)", text(content(t), R.id.rb2));
		click(t.findViewById(R.id.rg_pd_task), "反馈信息");
		Wait.until(() -> "暂无反馈信息".equals(text(content(t), R.id.tv_tip)));
	}

	@Test
	public void signInChangesTheTaskAndTheListDropsIt() throws Exception {
		PdFirstTaskActivity a = lists();
		PdTaskActivity t = task(a, 0);
		click(t.findViewById(R.id.rg_pd_task), "签收");
		View form = content(t);
		((TextView) form.findViewById(R.id.sign_in_content)).setText("收到，安排巡检");
		// The handler (choosePaPerson) takes picker row 2 (oss04), and the helpers
		// (chooseheperson) take rows 0 and 1.
		pick(t, form.findViewById(R.id.choosePaPerson), 2);
		assertEquals("张伟", text(form, R.id.choosePaPerson));
		pick(t, form.findViewById(R.id.chooseheperson), 0, 1);
		done(t, "确认");
		assertEquals("收到，安排巡检", item("PD1001", "PW3").getString("OPER_DETAIL"));
		// Signing in closes the PW3 item with the typed text, opens a type 7 item for oss04 and
		// type 4 items for oss02 and oss03.
		assertEquals("oss04", openItems("PD1001", "7"));
		assertEquals("oss02,oss03", openItems("PD1001", "4"));

		// Passing the finished screen's result back to the list drops the signed task, leaving the
		// other task only.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		TaskFragment waiting = (TaskFragment) a.getSupportFragmentManager().findFragmentByTag("waiting");
		assertEquals(1, waiting.dataList.size());
		assertEquals("传输网割接方案审批", waiting.dataList.get(0).get("SHEET_TITLE"));
	}

	@Test
	public void eachActionChangesTheTask() throws Exception {
		PdTaskActivity t = task("PD1001", "1");
		click(t.findViewById(R.id.rg_pd_task), "转派");
		View form = content(t);
		((TextView) form.findViewById(R.id.tosendcontent)).setText("请张伟处理");
		// Reassigning sends the execution to oss04 (type 7) and the review to oss02 (type 3).
		pick(t, form.findViewById(R.id.chooseexecute), 2);
		pick(t, form.findViewById(R.id.chooseleader), 0);
		assertEquals("李敏", text(form, R.id.chooseleader));
		done(t, "提交");
		assertEquals("oss04", openItems("PD1001", "7"));
		assertEquals("oss02", openItems("PD1001", "3"));

		// examine: agree, with a countersign by 赵磊
		t = task("PD1002", "2");
		click(t.findViewById(R.id.rg_pd_task), "审批");
		click(content(t), "同意");
		// Choosing 会签 adds a countersign; picker row 1 gives oss03 a type 5 item.
		click(content(t), "会签");
		pick(t, content(t).findViewById(R.id.tv2), 1);
		done(t, "确认");
		assertEquals("oss03", openItems("PD1002", "5"));

		// Each row gives the task, item type, action tab and option clicked. That option is stored
		// as the item's OPER_DETAIL.
		for (String[] step : new String[][] { {"PD1001", "3", "批阅", "已阅"},
				{"PD1001", "4", "协办", "已阅"}, {"PD1001", "5", "会签", "同意"},
				{"PD1002", "6", "签批", "同意"}, {"PD1001", "7", "反馈", "已完成"} }) {
			t = task(step[0], step[1]);
			String id = t.getIntent().getStringExtra("workItemID");
			click(t.findViewById(R.id.rg_pd_task), step[2]);
			click(content(t), step[3]);
			done(t, "确认");
			assertEquals(step[3], item(step[0], id).getString("OPER_DETAIL"));
		}
		// the sign released the task to its receiver; the feedback finished the other
		assertEquals("", pd.task("PD1002").getString("Not_Release"));
		assertEquals("oss03", openItems("PD1002", "1"));
		assertEquals("1", pd.task("PD1001").getString("END_STATUS"));
	}

	@Test
	public void missingPersonOrEmptyOpinionIsRefused() throws Exception {
		PdTaskActivity t = task("PD1001", "1");
		String id = t.getIntent().getStringExtra("workItemID");
		click(t.findViewById(R.id.rg_pd_task), "签收");
		// Checks run in order: an empty opinion first, then a missing handler, each refused with a
		// toast before any request.
		click(content(t), "确认");
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		((TextView) content(t).findViewById(R.id.sign_in_content)).setText("收到");
		click(content(t), "确认");
		assertEquals("请选择经办人", ShadowToast.getTextOfLatestToast());

		click(t.findViewById(R.id.rg_pd_task), "转派");
		((TextView) content(t).findViewById(R.id.tosendcontent)).setText("转张伟");
		pick(t, content(t).findViewById(R.id.chooseexecute), 2);
		click(content(t), "提交");
		// Reassigning with an executor chosen but no reviewer is refused.
		assertEquals("请选择批阅人", ShadowToast.getTextOfLatestToast());

		t = task("PD1001", "3");
		click(t.findViewById(R.id.rg_pd_task), "批阅");
		((TextView) content(t).findViewById(R.id.read_content)).setText("");
		click(content(t), "确认");
		assertEquals("请填写批阅意见", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		// None of the refused actions reached the back end, so the first item is still open.
		assertTrue(item("PD1001", id).getString("OPER_TIME").isEmpty());
	}

	@Test
	public void anItemAlreadyHandledIsRefusedByTheBackEnd() throws Exception {
		PdTaskActivity first = task(lists(), 0);
		// A second screen opened from the same intent acts on the same work item.
		PdTaskActivity again = opened(first.getIntent());
		for (PdTaskActivity t : new PdTaskActivity[] {first, again}) {
			click(t.findViewById(R.id.rg_pd_task), "签收");
			((TextView) content(t).findViewById(R.id.sign_in_content)).setText("收到");
			pick(t, content(t).findViewById(R.id.choosePaPerson), 2);
		}
		// The first confirm closes the item; the second reaches the back end after that and is
		// refused, leaving its screen open.
		done(first, "确认");
		click(content(again), "确认");
		Wait.until(() -> "该任务已处理或不属于您".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
