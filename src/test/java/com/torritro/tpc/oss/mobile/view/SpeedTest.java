/*
 * Runs a speed test from SpeedActivity against a local Backend and follows its saved record into
 * SpeedListActivity and then MdLanSpeedActivity. Results are kept in prefs "Al_speed": "flag" is
 * "1" once a test is stored, and "download1" holds the shown download figure. The figure is traced
 * from the result text, to the list row, to the report intent's extras. The second test stops the
 * back end first and checks that a failed run stores nothing.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.TabsArea;
import testutil.Wait;

/** 网络测速 against the stand-in, and its records in SpeedListActivity. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	@Test
	public void aTestIsStoredAndListedAndOpensItsReport() {
		Activity speed = Robolectric.buildActivity(SpeedActivity.class).setup().get();
		speed.findViewById(R.id.speed_start).performClick();
		// The flag key appears only after the test has finished and been stored, so waiting on it
		// covers the whole download and upload.
		Wait.until(() -> speed.getSharedPreferences("Al_speed", 0).contains("flag"));
		assertEquals("1", speed.getSharedPreferences("Al_speed", 0).getString("flag", ""));
		// The two-argument assertEquals with a delta compares as doubles: the bytes TabsArea
		// received must be within 16 of SpeedActivity.SIZE.
		assertEquals(SpeedActivity.SIZE, Backend.area(TabsArea.class).uploaded(), 16);
		String download = speed.getSharedPreferences("Al_speed", 0).getString("download1", "");
		// The result text must contain the stored download figure, which ties the screen to the
		// saved record.
		assertTrue(((TextView) speed.findViewById(R.id.speed_result)).getText().toString().contains(download));

		speed.findViewById(R.id.speed_records).performClick();
		Intent records = shadowOf(speed).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(SpeedListActivity.class, records).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_speed);
		assertEquals(1, rows.getAdapter().getCount());
		rows.measure(0, 0);
		// Layout creates the row views, so getChildAt(0) returns the first record's row.
		rows.layout(0, 0, 480, 800);
		assertEquals(download, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_download)).getText().toString());

		shadowOf(rows).performItemClick(0);
		Intent report = shadowOf(list).getNextStartedActivity();
		assertEquals(MdLanSpeedActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(download, report.getStringExtra("downLoad"));
		// Fields with no measured value are passed as "---".
		assertEquals("---", report.getStringExtra("lac"));
		Robolectric.buildActivity(MdLanSpeedActivity.class, report).setup();

		list.findViewById(R.id.lv_button).performClick();
		// The clear button empties the list adapter and removes the flag, leaving the flag read as
		// "".
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals("", list.getSharedPreferences("Al_speed", 0).getString("flag", ""));
	}

	@Test
	public void aServerThatDoesNotAnswerStoresNothing() {
		// With the back end stopped the request cannot connect, so the run must fail.
		Backend.stop();
		Activity speed = Robolectric.buildActivity(SpeedActivity.class).setup().get();
		speed.findViewById(R.id.speed_start).performClick();
		// The start button is enabled again when the run ends, which is the only sign of
		// completion in the failure case.
		Wait.until(() -> speed.findViewById(R.id.speed_start).isEnabled());
		assertEquals("测速失败，请检查网络！", ShadowToast.getTextOfLatestToast());
		// A failed run leaves "Al_speed" with no keys at all.
		assertTrue(speed.getSharedPreferences("Al_speed", 0).getAll().isEmpty());
	}
}
