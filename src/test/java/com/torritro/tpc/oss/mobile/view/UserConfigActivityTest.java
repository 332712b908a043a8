/*
 * Checks the 账号配置 screen, which logs in to each external system through the local Backend.
 * Accounts.check fills and submits a system's row. An accepted login saves the user name in prefs
 * UserConfigActivity.SP_USER under a per-system key. A refused login or an empty field saves
 * nothing and shows a toast. The screen is built once per test in model "second" and reused across
 * all the rows.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import testutil.Accounts;
import testutil.Wait;

/** 账号配置: each system's login checked against the stand-in and saved in prefs "jsmobile_001". */
@RunWith(RobolectricTestRunner.class)
public class UserConfigActivityTest {

	/**
	 * The refusal toast shared by the systems that are refused in refusedLoginsAreNotSaved.
	 */
	private static final String WRONG = "账号或密码有误，请重新输入！";

	private Activity screen;
	private SharedPreferences saved;

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		screen = Robolectric.buildActivity(UserConfigActivity.class,
				new Intent().putExtra("model", "second")).setup().get();
		// The prefs the screen saves accounts to; the tests only read it.
		saved = screen.getSharedPreferences(UserConfigActivity.SP_USER, 0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	private void check(String system, String user, String password) {
		Accounts.check(screen, system, user, password);
	}

	@Test
	public void everySystemsLoginIsCheckedAndSaved() {
		String[][] logins = { // row, user, password, key it is saved under
				{"zh", "zhangsan", "zs2024", "zh_username"}, {"zw", "zw01", "zw01pw", "zw_username"},
				{"zy", "zw01", "zw01pw", "zy_username"}, {"xj", "xj01", "xj01pw", "xj_username"},
				{"shifen_xj", "room01", "room01pw", "shifen_xj_username"},
				{"zongbu_zw", "hq01", "hq01pw", "zongbu_username"}, {"znjk", "jk01", "jk01pw", "znjk_username"},
				{"yingji", "yj01", "yj01pw", "yingji_username"}, {"anquan", "aq01", "aq01pw", "anquan_username"}};
		// Rows are checked in turn on the same screen, each waiting for its own key before the
		// next submit.
		for (String[] login : logins) {
			check(login[0], login[1], login[2]);
			Wait.until(() -> saved.contains(login[3]));
			assertEquals(login[1], saved.getString(login[3], null));
		}
		// A successful zw login also stores the staff name returned by the back end.
		assertEquals("周敏", saved.getString("zw_StaffName", null));
	}

	@Test
	public void refusedLoginsAreNotSaved() {
		check("xj", "xj01", "nope"); // the inspection service answers 001
		Wait.until(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting clears the first toast, so the next wait cannot be satisfied by it.
		ShadowToast.reset();
		check("znjk", "jk01", "nope"); // the monitor answers 401
		Wait.until(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
		// Neither refused system leaves its user name key behind.
		assertFalse(saved.contains("xj_username") || saved.contains("znjk_username"));
	}

	@Test
	public void emptyFieldIsAskedFor() {
		check("zh", "zhangsan", "");
		// An empty password is refused before any request, so the toast is already there without
		// waiting.
		assertEquals("请输入账号或密码！", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.contains("zh_username"));
	}
}
