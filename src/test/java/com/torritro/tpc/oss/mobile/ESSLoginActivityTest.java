package com.torritro.tpc.oss.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;
import testutil.Wait;

/** The inspection account on this device: register through loginUser, unbind through unRegisterUser. */
@RunWith(RobolectricTestRunner.class)
public class ESSLoginActivityTest {

	/**
	 * Tests using this id start from a device that already has an account bound.
	 */
	private static final String BOUND = "358240051111110"; // bound to zhangsan in start.json

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		Application app = RuntimeEnvironment.getApplication();
		// Without these grants the screen could not read the device id it looks up.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
	}

	@After
	public void down() {
		Backend.stop();
	}

	/** The screen on a device with id, once it has looked up the device's binding. */
	private ESSLoginActivity open(String device) {
		Application app = RuntimeEnvironment.getApplication();
		// The device id has to be set before the activity is built, because the lookup happens
		// while it starts.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
		ESSLoginActivity screen = Robolectric.buildActivity(ESSLoginActivity.class).setup().get();
		// loginInfo is set only once the lookup reply arrives, so tapping earlier would race it.
		Wait.until(() -> ReflectionHelpers.getField(screen, "loginInfo") != null);
		return screen;
	}

	/**
	 * Fills both fields before clicking, so whichever button is passed sees the given account and
	 * password.
	 */
	private void tap(ESSLoginActivity screen, int button, String user, String password) {
		((EditText) screen.findViewById(R.id.login_edit_account)).setText(user);
		((EditText) screen.findViewById(R.id.login_edit_pwd)).setText(password);
		screen.findViewById(button).performClick();
	}

	@Test
	public void registeredAccountIsOfferedNextTime() {
		ESSLoginActivity screen = open("860000000000001");
		// A wrong password first, so the later success shows that a failed attempt leaves
		// registration possible.
		tap(screen, R.id.login_btn_login, "xj01", "nope");
		Wait.until(() -> "注册失败！".equals(ShadowToast.getTextOfLatestToast()));
		tap(screen, R.id.login_btn_login, "xj01", "xj01pw");
		// Either toast ends the wait, since after a successful registration the screen may go on
		// to the second one.
		Wait.until(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast())
				|| "您还未安装这个app，赶紧下载吧".equals(ShadowToast.getTextOfLatestToast()));
		ESSLoginActivity again = open("860000000000001");
		assertEquals("xj01", ((EditText) again.findViewById(R.id.login_edit_account)).getText().toString());
		assertEquals("登录", ((Button) again.findViewById(R.id.login_btn_login)).getText().toString());
	}

	@Test
	public void unbindingClearsTheDevice() {
		ESSLoginActivity screen = open(BOUND);
		// Seeds the stored user id so the test can see unbinding remove it.
		screen.getSharedPreferences("jsmobile", 0).edit().putString("userid", "zhangsan").commit();
		tap(screen, R.id.jie_bang_btn, "zhangsan", "zs2024");
		Wait.until(() -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.getSharedPreferences("jsmobile", 0).contains("userid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyAccountIsAskedFor() {
		ESSLoginActivity screen = open(BOUND);
		// The empty-account check toasts at once, without a server call, so no wait is needed.
		tap(screen, R.id.login_btn_login, "", "x");
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
	}
}
