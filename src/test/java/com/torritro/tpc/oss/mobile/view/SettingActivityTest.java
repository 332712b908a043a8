/*
 * Drives the settings screen under Robolectric, with a local Backend server for each test. Row
 * clicks are checked by the Intent each one starts. The gesture change is driven by handing
 * patterns straight to the lock view's listener, the update check by its dialog and the downloaded
 * file, and logout by its confirm dialog. The screen and its jsmobile preferences are created anew
 * before every test.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torritro.tpc.oss.mobile.GestureActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.LockPatternUtils;
import com.torritro.tpc.oss.mobile.util.LockPatternView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;
import testutil.NoExit;
import testutil.Wait;

/** 设置: each row opens its screen; the update check offers the newer version; logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity screen;
	private SharedPreferences prefs;

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		prefs = screen.getSharedPreferences("jsmobile", 0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	/** Taps row and answers the screen it started. */
	private Intent open(int row) {
		// Returns the Intent the row started, or null if it started none.
		screen.findViewById(row).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreens() {
		Object[][] rows = {{R.id.ll_about, AboutActivity.class}, {R.id.ll_help, HelpActivity.class},
				{R.id.ll_unbound, UnboundActivity.class}, {R.id.ll_mail, TelUsActivity.class},
				{R.id.ll_change_oss_pwd, ChangePwdActivity.class}, {R.id.ll_bundling, BundlingTelActivity.class}};
		for (Object[] row : rows) {
			assertEquals(((Class<?>) row[1]).getName(), open((Integer) row[0]).getComponent().getClassName());
		}
		// The config row is checked separately because its Intent must also carry model=second.
		Intent config = open(R.id.ll_config);
		assertEquals(UserConfigActivity.class.getName(), config.getComponent().getClassName());
		assertEquals("second", config.getStringExtra("model"));
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		// Setting up HelpActivity only checks that it opens without throwing.
		Robolectric.buildActivity(HelpActivity.class).setup();
	}

	@Test
	public void changeGestureAsksForTheOldOneFirst() {
		// Stores the pattern 0,1,2,4,6 under user_key and sets HasHand to 1, so the gesture screen
		// has an old pattern to ask for.
		LockPatternUtils.getInstance(screen).saveLockPattern(cells(0, 1, 2, 4, 6), "user_key");
		prefs.edit().putString("HasHand", "1").commit();
		Intent gesture = open(R.id.ll_change_pwd);
		assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
		// Opening the change sets HasHand to 0 until a new pattern is saved.
		assertEquals("0", prefs.getString("HasHand", null));
		GestureActivity lock = Robolectric.buildActivity(GestureActivity.class, gesture).setup().get();
		TextView tip = lock.findViewById(R.id.tv_tip_gesture);
		String asked = tip.getText().toString();
		draw(lock, 0, 3, 6, 7, 8); // not the stored one
		// A wrong pattern leaves the prompt unchanged.
		assertEquals(asked, tip.getText().toString());
		draw(lock, 0, 1, 2, 4, 6);
		assertEquals("请绘制新密码", tip.getText().toString());
		// The new pattern is drawn twice. After the second drawing it is stored as the digit
		// string 25876, and HasHand returns to 1.
		draw(lock, 2, 5, 8, 7, 6);
		draw(lock, 2, 5, 8, 7, 6);
		assertEquals("25876", LockPatternUtils.getInstance(screen).getLockPaternString("user_key"));
		assertEquals("1", prefs.getString("HasHand", null));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void updateCheckDownloadsTheNewerVersion() {
		screen.findViewById(R.id.ll_update).performClick();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("最新版本：2.0", ((TextView) notice.findViewById(R.id.textView4)).getText().toString());
		// The download is expected at this path, and the test waits until the file exists.
		File apk = new File(Environment.getExternalStorageDirectory() + "/updatedemo/JSMobilePlatformnew.apk");
		notice.findViewById(R.id.btn_download).performClick();
		Wait.until(apk::exists);
	}

	@Test
	public void logoutResetsThePushAliasAndTheData() {
		prefs.edit().putString("userId", "oss01").putString("password", "oss01pw").commit();
		screen.findViewById(R.id.login_out).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel comes first; the idle runs whatever the click posted, and the alias check below
		// shows no logout happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("null1111".equals(JPushInterface.getAlias())); // cancelled: still logged in
		screen.findViewById(R.id.login_out).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm click runs inside NoExit.during, and the test needs that call to return
		// true.
		assertTrue(NoExit.during(() -> {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		// After logout the alias is null1111 and the password key is gone, but userId is kept.
		assertEquals("null1111", JPushInterface.getAlias());
		assertFalse(prefs.contains("password"));
		assertEquals("oss01", prefs.getString("userId", null));
	}

	static java.util.List<LockPatternView.Cell> cells(int... digits) {
		// Turns digits 0 to 8 into cells, with row digit/3 and column digit%3; for example, 5
		// gives row 1, column 2.
		LockPatternView.Cell[] cells = new LockPatternView.Cell[digits.length];
		for (int i = 0; i < digits.length; i++) {
			cells[i] = LockPatternView.Cell.of(digits[i] / 3, digits[i] % 3);
		}
		return Arrays.asList(cells);
	}

	/** Draws the cells (row*3+column) on the gesture screen's lock view. */
	static void draw(Activity gesture, int... digits) {
		LockPatternView view = gesture.findViewById(R.id.lpv_lock);
		// The listener is read from the view's private field and called directly with the cells,
		// so no touch events are needed.
		LockPatternView.OnPatternListener listener =
				org.robolectric.util.ReflectionHelpers.getField(view, "listener");
		// The cells are copied into an ArrayList, since Arrays.asList returns a list of fixed
		// size.
		listener.onPatternDetected(new java.util.ArrayList<LockPatternView.Cell>(cells(digits)));
	}
}
