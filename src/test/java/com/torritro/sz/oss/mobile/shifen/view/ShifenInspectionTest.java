/*
 * Drives the Shifen inspection screens end to end under Robolectric, against a local Backend HTTP
 * server that each test starts and stops, with RestClient.serverRoot pointed at its port. Each
 * screen is opened with the Intent the previous one started. The tests then click rows, check
 * boxes and dialog buttons as a user would, and use Wait.until for loads that finish later. What
 * the app posted is read back from the server's RoomArea arrays, so every step is checked by the
 * saved record, the reported fault and the Status written for the building or RRU. Rows are
 * clicked or read by position only after layout(), because until then the list has no row views.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.torritro.sz.oss.mobile.adapter.MyFragmentPagerAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.RoomArea;
import testutil.Accounts;
import testutil.Wait;

/**
 * The inspection screens against the back-end stand-in: the task list down to a room feedback and
 * an RRU not found, the building feedbacks, the CQT test positions and the refused feedbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ShifenInspectionTest {

	@Before
	public void up() throws Exception {
		// The value Backend.start(0) returns becomes the port in serverRoot. serverRoot is static,
		// so every screen opened later in the test sends its requests to this server.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		// JUnit runs this after every test, including failed ones, so the next test's start does
		// not meet a server that is still running.
		Backend.stop();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and whatever onCreate started is already under way.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the activity started, once it has. */
	private static Intent started(Activity activity) {
		// The Intent is only peeked while waiting, so it stays queued; getNextStartedActivity then
		// removes it, and a later call returns the next screen started.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lays the screen out at 480x800, so that its list rows exist. */
	private static void layout(Activity activity) {
		// Nothing lays the window out by itself here. Without this measure and layout pass a
		// ListView has no child rows, so getChildAt and item clicks would find nothing.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private static Intent clickRow(Activity activity, ListView list, int row) {
		// Returns the Intent the click started at once, or null when the click only showed a
		// dialog or a toast. Callers that expect a dialog ignore the result.
		layout(activity);
		shadowOf(list).performItemClick(row);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static JSONArray stored(String array) throws Exception {
		// The named array from the server's RoomArea, such as rrus, buildings, faults,
		// rruInsRecords or testRecords.
		return Backend.area(RoomArea.class).stored(array);
	}

	private static JSONObject row(String array, String field, String value) throws Exception {
		// Returns the first row whose field equals value as a string. getString throws if a row
		// lacks the field, and when no row matches the AssertionError names the value that was
		// sought.
		JSONArray rows = stored(array);
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(field))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(value);
	}

	/** Task T1's buildings, once they and the on-duty person are in, after a fix beside 新街口大厦. */
	private static ShifenBuildingsActivity buildings(Intent open) throws Exception {
		ShifenBuildingsActivity buildings = open(ShifenBuildingsActivity.class, open);
		// Both private fields must be set before the location arrives, so the listener sees the
		// loaded data.
		Wait.until(() -> loaded(buildings, "budingList") && loaded(buildings, "rotaPeople"));
		// The location goes straight into the screen's listener, so no location service is
		// involved. Its coordinates lie beside B1, which the first test then finds at row 0.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(32.0425);
		fix.setLongitude(118.7845);
		buildings.mAMapLocationListener.onLocationChanged(fix);
		return buildings;
	}

	/** Whether the screen's private field has been set (the screen shows nothing of it yet). */
	private static boolean loaded(Object screen, String name) {
		try {
			// Reads the field's value without a getter. A renamed or missing field becomes an
			// AssertionError instead of a silent false.
			java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent taskT1() {
		// Opens the buildings screen directly for task T1 with these extras, so the later tests
		// skip the task list.
		return new Intent().putExtra("TaskId", "T1").putExtra("TaskName", "十二月室分巡检")
				.putExtra("BeginTime", "2026-12-01").putExtra("EndTime", "2026-12-31").putExtra("City", "南京市");
	}

	/** Feedback rows 0..10 checked 无问题, except abnormal ones checked 有问题 with this answer. */
	private static void check(RoomFeedbackActivity feedback, int abnormal, int answer) {
		// Each row is built fresh from the adapter, so rows below the visible area are reached
		// without scrolling.
		ListView list = (ListView) feedback.findViewById(R.id.hiddenInfolist);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.findViewById(i == abnormal ? R.id.abnormal_cb : R.id.normal_cb).performClick();
			// Checking the abnormal box opens a dialog, which is answered before the next row. For
			// example, check(feedback, 2, BUTTON_NEGATIVE) marks rows 0, 1 and 3 onward normal and
			// row 2 abnormal with the negative answer.
			if (i == abnormal) {
				answer(answer);
			}
		}
	}

	/** Clicks the check box id of feedback row i. */
	private static void box(RoomFeedbackActivity feedback, int i, int id) {
		ListView list = (ListView) feedback.findViewById(R.id.hiddenInfolist);
		list.getAdapter().getView(i, null, list).findViewById(id).performClick();
	}

	/** The camera's photo, written where it was asked for and handed back. */
	private static void photo(RoomFeedbackActivity feedback, Intent camera) throws Exception {
		// The camera Intent names its target file in EXTRA_OUTPUT. A 40x30 JPEG is written there
		// and RESULT_OK handed back, as a camera app would, so the screen finds a real file.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void roomFeedbackAndRruNotFoundReachTheRruList() throws Exception {
		// The account is saved before the task list opens, since the list loads as soon as the
		// screen is set up.
		Accounts.save("shifen_xj", "room01", "room01pw"); // 设置 → 账号配置 → 室分巡检
		ShifenActivity tasks = open(ShifenActivity.class, new Intent());
		ViewPager pager = (ViewPager) tasks.findViewById(R.id.myviewpager);
		Wait.until(() -> pager.getAdapter() != null);
		// The task list is child 0 of page 0's fragment view. The server returns two tasks.
		ListView taskList = (ListView) ((ViewGroup) ((MyFragmentPagerAdapter) pager.getAdapter())
				.getItem(0).getView()).getChildAt(0);
		assertEquals(2, taskList.getCount());
		// Row 0 is task T1; its Intent must name the buildings screen and carry TaskId T1.
		Intent toBuildings = clickRow(tasks, taskList, 0);
		assertEquals(ShifenBuildingsActivity.class.getName(), toBuildings.getComponent().getClassName());
		assertEquals("T1", toBuildings.getStringExtra("TaskId"));

		// the nearest building first; 物业允许 -> its RRUs
		ShifenBuildingsActivity buildings = buildings(toBuildings);
		ListView buildingList = (ListView) buildings.findViewById(R.id.building_list_lv);
		Wait.until(() -> buildingList.getAdapter() != null);
		// Rows come from the adapter as maps, and BUILDINGID identifies each one.
		assertEquals("B1", ((java.util.Map<?, ?>) buildingList.getAdapter().getItem(0)).get("BUILDINGID"));
		clickRow(buildings, buildingList, 0);
		// Clicking a building shows a dialog first. The negative answer leads to the RRU list, and
		// started() waits because that Intent arrives after the click returns.
		answer(DialogInterface.BUTTON_NEGATIVE);
		Intent toRrus = started(buildings);
		assertEquals(ShifenRrusActivity.class.getName(), toRrus.getComponent().getClassName());

		ShifenRrusActivity rrus = open(ShifenRrusActivity.class, toRrus);
		ListView rruList = (ListView) rrus.findViewById(R.id.rru_list_lv);
		Wait.until(() -> rruList.getAdapter() != null);
		// The first RRU row opens the feedback screen for RRU R1.
		Intent toFeedback = clickRow(rrus, rruList, 0);
		assertEquals("R1", toFeedback.getStringExtra("TASK_B_RRU_ID"));

		// row 3 (告警) abnormal but solved on the spot: saved as a record, the RRU in status 4
		RoomFeedbackActivity feedback = open(RoomFeedbackActivity.class, toFeedback);
		// Row index 2 is the third row. The negative answer records it as solved, which later
		// gives solve_flag 1 and question_type 3.
		check(feedback, 2, DialogInterface.BUTTON_NEGATIVE);
		// its remark still being typed when save is tapped
		layout(feedback);
		// getChildAt(2) takes the row on screen rather than an adapter copy, so the typed text
		// sits in the view the screen itself holds.
		EditText remark = (EditText) ((ListView) feedback.findViewById(R.id.hiddenInfolist)).getChildAt(2)
				.findViewById(R.id.line_et_hidden_value);
		remark.requestFocus();
		shadowOf(feedback).setCurrentFocus(remark); // Robolectric's activity reports focus only when told
		remark.setText("告警已消除");
		// Save is tapped while the remark still has focus, and the stored remark below shows the
		// typed text reached the record.
		click(feedback, R.id.room_save_bt);
		Wait.until(feedback::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
		assertEquals(1, stored("rruInsRecords").length());
		assertEquals("3", stored("rruInsRecords").getJSONObject(0).getString("question_type"));
		assertEquals("告警已消除", stored("rruInsRecords").getJSONObject(0).getString("remark"));
		assertEquals("1", stored("rruInsRecords").getJSONObject(0).getString("solve_flag"));
		// Saving the record also set R1's Status to 4 in the server's rrus array.
		assertEquals("4", row("rrus", "TaskBuildingRruId", "R1").getString("Status"));
		// Once the list gets RESULT_OK back, clicking R1 again only shows a toast and opens
		// nothing.
		shadowOf(rrus).receiveResult(toFeedback, Activity.RESULT_OK, new Intent());
		clickRow(rrus, rruList, 0);
		assertEquals("该rru设备已巡检！", ShadowToast.getTextOfLatestToast());

		// the second RRU isn't there: reported (SOAP), status 1, and the list closes, all done
		Intent toSecond = clickRow(rrus, rruList, 1);
		RoomFeedbackActivity second = open(RoomFeedbackActivity.class, toSecond);
		// The report button starts the not-found screen, and its Intent is taken at once.
		click(second, R.id.room_report_bt);
		Intent toNotFound = shadowOf(second).getNextStartedActivity();
		RruNotFoundActivity notFound = open(RruNotFoundActivity.class, toNotFound);
		click(notFound, R.id.rru_save_bt);
		Wait.until(notFound::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(notFound).getResultCode());
		// The fault for the missing RRU has type 5 and province 江苏. Its description joins the
		// building name, the RRU position and a fixed phrase with commas.
		JSONObject fault = stored("faults").getJSONObject(0);
		assertEquals("5", fault.getString("questionType_first"));
		assertEquals("江苏", fault.getString("province"));
		assertEquals("新街口大厦,5层弱电间,此处未找到rru设备", fault.getString("questionDesc"));
		assertEquals("1", row("rrus", "TaskBuildingRruId", "R2").getString("Status"));
		// RESULT_OK from the not-found screen makes the feedback screen set result code 100.
		// Passing 100 on to the RRU list makes the list finish too.
		shadowOf(second).receiveResult(toNotFound, Activity.RESULT_OK, new Intent());
		assertEquals(100, shadowOf(second).getResultCode());
		shadowOf(rrus).receiveResult(toSecond, 100, new Intent());
		assertTrue(rrus.isFinishing());
	}

	@Test
	public void propertyAndCoordinateFeedbacksUpdateTheBuilding() throws Exception {
		ShifenBuildingsActivity buildings = buildings(taskT1());
		ListView list = (ListView) buildings.findViewById(R.id.building_list_lv);
		Wait.until(() -> list.getAdapter() != null);

		// 河西会展中心 is ~6 km off: its coordinate is reported with the fix, status 3
		clickRow(buildings, list, 2);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent toCoordinate = shadowOf(buildings).getNextStartedActivity();
		BuildingCoordinateFeedbackActivity coordinate = open(BuildingCoordinateFeedbackActivity.class, toCoordinate);
		((EditText) coordinate.findViewById(R.id.remarks)).setText("门牌写的\"88号\"\n在北门");
		// The remark holds quotes and a newline, so the assertion below checks the text is stored
		// unchanged.
		click(coordinate, R.id.coordinate_save_bt);
		Wait.until(coordinate::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(coordinate).getResultCode());
		JSONObject far = row("buildings", "ID", "TB2");
		assertEquals("3", far.getString("Status"));
		// LocX takes the reported longitude, while the fault's zy_X carries 118.7300.
		assertEquals("118.7845", far.getString("LocX"));
		// Index 0 is this test's first fault, because the server is started anew for every test.
		assertEquals("1", stored("faults").getJSONObject(0).getString("questionType_first"));
		assertEquals("118.7300", stored("faults").getJSONObject(0).getString("zy_X"));
		assertEquals("门牌写的\"88号\"\n在北门", stored("faults").getJSONObject(0).getString("questionDesc"));
		shadowOf(buildings).receiveResult(toCoordinate, Activity.RESULT_OK, new Intent());
		// After the result arrives, the row only shows a toast.
		clickRow(buildings, list, 2);
		assertEquals("该楼宇已巡检！", ShadowToast.getTextOfLatestToast());

		// 物业不允许 at 新街口大厦: a property report, status 4
		clickRow(buildings, list, 0);
		// For row 0, which is TB1, the positive answer leads to the property feedback.
		answer(DialogInterface.BUTTON_POSITIVE);
		PropertyFeedbackActivity property = open(PropertyFeedbackActivity.class, shadowOf(buildings).getNextStartedActivity());
		((EditText) property.findViewById(R.id.property_remarks)).setText("物业不让进");
		click(property, R.id.property_save_bt);
		Wait.until(property::isFinishing);
		assertEquals("4", row("buildings", "ID", "TB1").getString("Status"));
		// Index 1 is the second fault of this test, after the coordinate one.
		assertEquals("2", stored("faults").getJSONObject(1).getString("questionType_first"));
		assertEquals("物业不让进", stored("faults").getJSONObject(1).getString("questionDesc"));
	}

	@Test
	public void testPositionResultsAreSaved() throws Exception {
		ShifenBuildingsActivity buildings = buildings(taskT1());
		ListView list = (ListView) buildings.findViewById(R.id.building_list_lv);
		Wait.until(() -> list.getAdapter() != null);
		// The layout pass gives the building list child rows, so getChildAt(1) returns a view.
		layout(buildings);
		// Row 1's CQT button starts the positions screen for TB3.
		list.getChildAt(1).findViewById(R.id.cqt_test_bt).performClick();
		Intent toPositions = started(buildings);
		assertEquals("TB3", toPositions.getStringExtra("TASK_BUILDING_R_ID"));

		// the phone sees one 4G cell
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setAllCellInfo(
				Collections.singletonList(CellInfoLteBuilder.newBuilder()
						.setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4101).setCi(170001).build()).build()));
		// The cell list is set before this screen opens, so its reading returns TAC 4101 and CI
		// 170001, stored as lac_4G and cid_4G.
		ChooseTestPositionActivity positions = open(ChooseTestPositionActivity.class, toPositions);
		// Each pair holds a position's EditText id and its test button id. All three positions are
		// filled and tested the same way.
		int[][] views = {{R.id.position1_et, R.id.position1_test_bt}, {R.id.position2_et, R.id.position2_test_bt},
				{R.id.position3_et, R.id.position3_test_bt}};
		for (int[] position : views) {
			((EditText) positions.findViewById(position[0])).setText(" 1层 大厅 ");
			// The text has spaces around and between words, and the stored position 1层大厅 shows
			// every space was removed.
			click(positions, position[1]);
			Intent toTest = shadowOf(positions).getNextStartedActivity();
			CqtFtpTestActivity test = open(CqtFtpTestActivity.class, toTest);
			// the first 2G call connected and not dropped, the others not connected
			((ViewGroup) ((ViewGroup) test.findViewById(R.id.cqt_calls)).getChildAt(0)).getChildAt(1).performClick();
			click(test, R.id.cqt_finish_bt);
			// The test screen's result Intent is handed back as the result for that position,
			// which is how the call results reach the saved record.
			shadowOf(positions).receiveResult(toTest, Activity.RESULT_OK, shadowOf(test).getResultIntent());
		}
		click(positions, R.id.save_test_result_bt);
		Wait.until(positions::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(positions).getResultCode());
		// One record is saved per position.
		assertEquals(3, stored("testRecords").length());
		JSONObject record = stored("testRecords").getJSONObject(0);
		assertEquals("1层大厅", record.getString("position"));
		assertEquals("4101", record.getString("lac_4G"));
		assertEquals("170001", record.getString("cid_4G"));
		// No 2G cell was set up, so lac_2G is empty.
		assertEquals("", record.getString("lac_2G"));
		assertEquals("1", record.getString("isConnected_2G_1_val"));
		assertEquals("0", record.getString("isConnected_2G_2_val"));
		assertEquals("0", record.getString("isDrop_call_2G_1_val"));
		assertEquals("2", row("buildings", "ID", "TB3").getString("Status"));
	}

	@Test
	public void feedbackIsRefusedUntilEveryChoiceAndPhotoIsThere() throws Exception {
		// The extras an RRU row would give, so the feedback screen opens directly.
		Intent open = new Intent().putExtra("TASKID", "T1").putExtra("BUILDINGID", "B1")
				.putExtra("TASK_B_RRU_ID", "R1").putExtra("RRU_POSITION", "1层大厅").putExtra("BUILDINGNAME", "新街口大厦")
				.putExtra("BEGINTIME", "2026-12-01").putExtra("ENDTIME", "2026-12-31").putExtra("zxzr_id", "ZX001")
				.putExtra("CITY", "南京市").putExtra("PROVINCE", "江苏省");
		// Storage is reported as mounted before the screen opens, and the photo step below writes
		// to the path the screen chose.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RoomFeedbackActivity feedback = open(RoomFeedbackActivity.class, open);
		// Nothing is checked yet, so the save is refused with the toast below and nothing is sent.
		click(feedback, R.id.room_save_bt);
		assertEquals("存在选项未选择，无法提交", ShadowToast.getTextOfLatestToast());
		// 有问题, not solvable on the spot: the camera opens, and without its photo the save is refused
		check(feedback, 4, DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(feedback).getNextStartedActivity();
		click(feedback, R.id.room_save_bt);
		assertEquals("存在问题且现场无法解决的项，需拍照", ShadowToast.getTextOfLatestToast());
		// No fault reached the server while the save was refused.
		assertEquals(0, stored("faults").length());

		// the photo taken, then the row cleared and marked again: its old photo no longer counts
		photo(feedback, camera);
		// The first click clears the abnormal box and the second marks it again, which shows the
		// dialog once more.
		box(feedback, 4, R.id.abnormal_cb);
		box(feedback, 4, R.id.abnormal_cb);
		answer(DialogInterface.BUTTON_POSITIVE);
		camera = shadowOf(feedback).getNextStartedActivity();
		// The toast is reset, so the assertion can only pass on a toast from this save.
		ShadowToast.reset();
		click(feedback, R.id.room_save_bt);
		assertEquals("存在问题且现场无法解决的项，需拍照", ShadowToast.getTextOfLatestToast());

		// the report service not answering: the save can be tried again
		photo(feedback, camera);
		// Stopping the server makes the save's request fail.
		Backend.stop();
		click(feedback, R.id.room_save_bt);
		Wait.until(() -> "接口出现异常！".equals(ShadowToast.getTextOfLatestToast()));
		// The save button stays clickable after the failure, so the save can be tried again.
		assertTrue(feedback.findViewById(R.id.room_save_bt).isClickable());
		// The new server may have a different port, so serverRoot is set again.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);

		// sent with the report (newInspectFaultWithBytes), the record, status 3
		click(feedback, R.id.room_save_bt);
		Wait.until(feedback::isFinishing);
		JSONObject fault = stored("faults").getJSONObject(0);
		assertEquals("4", fault.getString("questionType_first"));
		// questionType_second lists abnormal rows by row index plus one, each followed by a comma.
		// Index 4 gives "5,", just as index 2 gave question_type 3 in the first test.
		assertEquals("5,", fault.getString("questionType_second"));
		// The photo is named from the task, the RRU and the row index 4.
		assertEquals("T1_R1_4.jpg", fault.getJSONArray("files").getString(0));
		// Not solved on the spot gives solve_flag 2, and R1's Status becomes 3.
		assertEquals("2", stored("rruInsRecords").getJSONObject(0).getString("solve_flag"));
		assertEquals("3", row("rrus", "TaskBuildingRruId", "R1").getString("Status"));
	}
}
