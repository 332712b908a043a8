/*
 * Drives the password-change, gesture re-login, phone-binding and contact screens with Robolectric
 * against a local Backend that each test starts on a free port. Every test begins with prefs
 * "jsmobile" holding user oss01 with password oss01pw. The helpers type, relogin and toggle
 * perform the clicks each screen needs. The tests then check the tip text, the toast or the saved
 * preference that the screen's HTTP round trip leaves, waiting for asynchronous answers with
 * Wait.until.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.GestureActivity;
import com.torritro.tpc.oss.mobile.LoginActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;
import testutil.Wait;

/** The operator's password, gesture re-login, phone binding and contact screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Prefs "jsmobile". The screens read the logged-in user and password from here and write their
	 * results back here.
	 */
	private SharedPreferences prefs;

	@Before
	public void up() throws Exception {
		// Backend.start(0) binds a free port and returns it. Pointing RestClient.serverRoot at
		// that port sends every screen request to this process, so this must run before any
		// activity is built.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("jsmobile", 0);
		// commit() writes synchronously, so the values are in place before the activity built in
		// the test reads them.
		prefs.edit().putString("userId", "oss01").putString("password", "oss01pw").commit();
	}

	@After
	public void down() {
		// Stopping after each test frees the port, so the next test's Backend.start begins from
		// fresh state.
		Backend.stop();
	}

	/**
	 * Fills the old, new and confirm fields, then clicks send. Local checks report through
	 * err_tip, which tip reads back.
	 */
	private static void type(ChangePwdActivity screen, String old, String typed, String again) {
		((EditText) screen.findViewById(R.id.tv_old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.tv_new_pwd)).setText(typed);
		((EditText) screen.findViewById(R.id.tv_config_pwd)).setText(again);
		screen.findViewById(R.id.send_pwd).performClick();
	}

	private static String tip(ChangePwdActivity screen) {
		return ((TextView) screen.findViewById(R.id.err_tip)).getText().toString();
	}

	/** Logs in again on the pop-up of 修改手势密码. */
	private static void relogin(ChangePwdActivity screen, String password) {
		// Clicking the gesture row opens the pop-up. The PopupWindow is then taken from the
		// activity's mPopupWindow field by reflection, so renaming that field breaks this helper.
		screen.findViewById(R.id.ll_change_hand_pwd).performClick();
		PopupWindow popup = ReflectionHelpers.getField(screen, "mPopupWindow");
		((TextView) popup.getContentView().findViewById(R.id.tv_pwd)).setText(password);
		popup.getContentView().findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void passwordIsCheckedBeforeItIsSent() {
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// The checks run in order: empty fields, then the old password against prefs, then whether
		// the two new passwords match. Each failure keeps the screen open, so the same instance is
		// reused for the next case.
		type(screen, "", "", "");
		assertEquals("请将信息填写完整", tip(screen));
		type(screen, "wrong", "abc12345", "abc12345");
		assertEquals("旧密码输入不正确，请重试", tip(screen));
		type(screen, "oss01pw", "abc12345", "abc12346");
		assertEquals("两次输入密码不一致，请重试", tip(screen));
		// a password refused on the gesture pop-up does not become the old password
		relogin(screen, "abc12345");
		// The toast confirms the back end refused abc12345. The next lines check that the refused
		// password was not stored as the old one.
		Wait.until(() -> "您输入的用户名或密码有误，请重输".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, "abc12345", "xyz12345", "xyz12345");
		assertEquals("旧密码输入不正确，请重试", tip(screen));
	}

	@Test
	public void newPasswordIsSavedAndLogsIn() {
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(screen, "oss01pw", "abc12345", "abc12345");
		// Waits for the success toast. It only appears after the back end has answered.
		Wait.until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored password follows the change, so later checks of the old password compare
		// against abc12345.
		assertEquals("abc12345", prefs.getString("password", null));
		ChangePwdActivity again = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// A fresh screen reads the new stored password. The former password oss01pw is now refused
		// on the re-login pop-up.
		relogin(again, "oss01pw");
		Wait.until(() -> "您输入的用户名或密码有误，请重输".equals(ShadowToast.getTextOfLatestToast()));
		relogin(again, "abc12345");
		// An accepted re-login finishes this screen and starts GestureActivity.
		Wait.until(() -> again.isFinishing());
		Intent gesture = shadowOf(again).getNextStartedActivity();
		assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
		// HasHand "0" means no gesture is stored, which is the case the drawing below relies on.
		assertEquals("0", prefs.getString("HasHand", null));
		// no gesture stored yet: the first one drawn is taken, with no old one to match
		GestureActivity lock = Robolectric.buildActivity(GestureActivity.class, gesture).setup().get();
		// Draws cells 0, 1, 2, 4 and 6 through SettingActivityTest.draw. With no gesture stored,
		// the screen then asks for a new one rather than matching an old one.
		SettingActivityTest.draw(lock, 0, 1, 2, 4, 6);
		assertEquals("请绘制新密码", ((TextView) lock.findViewById(R.id.tv_tip_gesture)).getText().toString());
	}

	/** Turns the binding switch and confirms. */
	private static BundlingTelActivity toggle() {
		BundlingTelActivity screen = Robolectric.buildActivity(BundlingTelActivity.class).setup().get();
		// The click only opens a confirm dialog. The change happens after the positive button
		// below.
		screen.findViewById(R.id.isbundling).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog click posted, so the request is under
		// way before the caller waits.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void phoneIsBoundThenUnbound() {
		// Grants the phone-state permissions, so the screen can read the device id it binds.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
		// An empty MAC makes the first toggle a bind rather than an unbind.
		prefs.edit().putString("MAC", "").commit();
		BundlingTelActivity bind = toggle();
		Wait.until(() -> "绑定手机成功".equals(ShadowToast.getTextOfLatestToast()));
		String device = ((TextView) bind.findViewById(R.id.device_id)).getText().toString();
		// On success the device id shown on screen is saved as MAC.
		assertEquals(device, prefs.getString("MAC", null));
		assertEquals(FirstActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		// A second screen built from the now non-empty MAC unbinds, which resets MAC to "".
		toggle();
		Wait.until(() -> "解绑手机成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs.getString("MAC", null));
	}

	@Test
	public void contactScreensDialAndReturn() {
		// With model "setting" the return button goes back to FirstActivity.
		TelUsActivity home = Robolectric.buildActivity(TelUsActivity.class,
				new Intent().putExtra("model", "setting")).setup().get();
		home.findViewById(R.id.layoutTel).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled URI is "tel:" plus the tel_wu_number string resource. Changing that resource
		// changes the expected value here.
		assertEquals("tel:" + home.getString(R.string.tel_wu_number), call.getDataString());
		home.findViewById(R.id.tv_return_home).performClick();
		assertEquals(FirstActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		FirstTelUsActivity login = Robolectric.buildActivity(FirstTelUsActivity.class,
				new Intent().putExtra("model", "login")).setup().get();
		login.findViewById(R.id.tv_return_home).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Returning to login removes the stored password and sets HasHand to "0", then finishes
		// the screen.
		assertFalse(prefs.contains("password"));
		assertEquals("0", prefs.getString("HasHand", null));
		assertTrue(login.isFinishing());
	}
}
