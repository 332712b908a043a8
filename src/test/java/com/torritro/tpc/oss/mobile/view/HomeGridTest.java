/*
 * Exercises the home grid that HomeActivity builds from the HOMENAMES preference, against a local
 * Backend. Tests set HOMENAMES, optionally add an item through DiyModelActivity, build the grid,
 * and click items by id, using the index that position finds. They check the activity each click
 * starts, the toasts, the counters Backend keeps in TabsArea, and the account gating. The second
 * test covers the path where an item's companion app cannot be started and the app downloads an
 * installer instead.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.torritro.tpc.oss.mobile.AppConstants;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.HomeItem;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.TabsArea;
import testutil.Accounts;
import testutil.Wait;

/** The home grid (HomeCenterFragment) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

	private ApplicationEx app;
	/**
	 * Prefs "jsmobile", which hold HOMENAMES and the registration flag.
	 */
	private SharedPreferences prefs;

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		app = (ApplicationEx) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
	}

	@After
	public void down() {
		Backend.stop();
	}

	/** The grid's position of the home item id (the grid's adapter also holds the headers). */
	private static int position(AdapterView<?> grid, String id) {
		// The adapter mixes headers with HomeItem entries. Only HomeItem entries are compared by
		// id; the first match wins, and -1 means the id is not on the grid.
		ListAdapter items = (ListAdapter) grid.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) instanceof HomeItem && id.equals(((HomeItem) items.getItem(i)).getId())) {
				return i;
			}
		}
		return -1;
	}

	private AdapterView<?> grid() {
		// A new HomeActivity is built on each call, so the grid reflects HOMENAMES as it is at
		// that moment.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return (AdapterView<?>) home.findViewById(R.id.home_list);
	}

	@Test
	public void theChosenItemsFormTheGridAndOpenTheirScreens() {
		// ApplicationEx reads ANDROID_ID through Settings.System, which Android hands on to
		// Settings.Secure; Robolectric doesn't, so the test puts it where the app reads it.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tabs-device");
		app.onCreate(); // the first start registers the device with the stand-in (installApp)
		// "_ISREGISTERED_" becomes "2" once the registration request has been answered.
		Wait.until(() -> "2".equals(prefs.getString("_ISREGISTERED_", "")));
		prefs.edit().putString("HOMENAMES", "5003").commit();
		Activity diy = Robolectric.buildActivity(DiyModelActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) diy.findViewById(R.id.diy_model_list);
		list.measure(0, 0);
		// Laying out with a 4000-pixel height makes the list create child views down to row 7;
		// otherwise getChildAt(7) could be null.
		list.layout(0, 0, 480, 4000);
		list.performItemClick(list.getChildAt(7), 7, 7); // 设备巡检 (2004)

		AdapterView<?> grid = grid();
		// The item added on the 定制 screen joins 5003, and 1001, never chosen, is absent.
		assertTrue(position(grid, "2004") >= 0);
		assertEquals(-1, position(grid, "1001"));
		// The view argument is null because the click handling here is driven by the position
		// alone.
		grid.performItemClick(null, position(grid, "5003"), 0);
		assertEquals(SpeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// TabsArea counts the opens it receives for item 5003; this waits for exactly one.
		Wait.until(() -> TabsArea.opened("5003") == 1);

		grid.performItemClick(null, position(grid, "2004"), 0);
		// Without a saved account for the item's system, the click only shows this toast and
		// starts nothing.
		assertEquals("请到设置里面配置账号和密码！！！", ShadowToast.getTextOfLatestToast());
		Accounts.save("zw", "zw01", "zw01pw");
		grid.performItemClick(null, position(grid, "2004"), 0);
		Intent sbxj = shadowOf(app).getNextStartedActivity();
		// After Accounts.save, the click starts the inspection screen with staff_id S2001, taken
		// from the login answer.
		assertEquals("S2001", sbxj.getStringExtra("staff_id"));
		// Building SbxjActivity with that intent checks that it sets up from those extras without
		// throwing.
		Robolectric.buildActivity(SbxjActivity.class, sbxj).setup();
	}

	@Test
	public void aMissingCompanionAppIsDownloadedAndOfferedForInstall() {
		prefs.edit().putString("HOMENAMES", "3002").commit();
		Accounts.save("xj", "xj01", "xj01pw");
		// checkActivities(true) makes starting an activity that nothing resolves fail, so item
		// 3002's companion app cannot be started.
		shadowOf(app).checkActivities(true);
		AdapterView<?> grid = grid();
		grid.performItemClick(null, position(grid, "3002"), 0);
		assertEquals("正在努力下载中，稍后请安装！", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		// The install dialog appears only after INS.apk has been written under
		// AppConstants.SavePath with a non-zero length.
		assertTrue(new File(AppConstants.SavePath + "INS.apk").length() > 0);
		// Switched back off so the install intent is recorded instead of failing to resolve.
		shadowOf(app).checkActivities(false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the dialog click posted, so the install intent has been started
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}

