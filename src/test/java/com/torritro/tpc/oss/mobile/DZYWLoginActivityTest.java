/*
 * Drives the operator login screen under Robolectric against a local Backend server. It fills in
 * the user, password and remember box, taps login, and checks the values the application kept, the
 * screen started next, the refusals and the launcher entries. Each test gets its own server, and
 * serverRoot points at it before any screen opens.
 */
package com.torritro.tpc.oss.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import testutil.Wait;

/** 电子运维: the operator's login (/oss/login). */
@RunWith(RobolectricTestRunner.class)
public class DZYWLoginActivityTest {

	/**
	 * The application is cast to ApplicationEx so the test can read the login values it keeps.
	 */
	private ApplicationEx app;

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		app = (ApplicationEx) RuntimeEnvironment.getApplication();
	}

	@After
	public void down() {
		Backend.stop();
	}

	private DZYWLoginActivity login(String user, String password, boolean remember) {
		// Each call builds a fresh screen. The fields are set after setup, so they replace
		// whatever the screen prefilled.
		DZYWLoginActivity screen = Robolectric.buildActivity(DZYWLoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.tv_userid)).setText(user);
		((EditText) screen.findViewById(R.id.tv_pwd)).setText(password);
		((CheckBox) screen.findViewById(R.id.cb_savepwd)).setChecked(remember);
		screen.findViewById(R.id.btn_login).performClick();
		return screen;
	}

	@Test
	public void operatorIsSavedUnderTheNamesTheAppReads() {
		DZYWLoginActivity screen = login("oss01", "oss01pw", true);
		// The login finishes later; the screen finishing marks its end.
		Wait.until(screen::isFinishing);
		assertEquals(FirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("王强", app.getUserName());
		assertEquals("oss01", app.getLoginId());
		assertEquals("DZYW", app.getAappName());
		assertEquals("oss01", prefill());
		// Logging in again with remember off clears the remembered account and the stored
		// password.
		DZYWLoginActivity forgotten = login("oss01", "oss01pw", false);
		Wait.until(forgotten::isFinishing);
		assertEquals("", prefill());
		assertEquals("", app.getDzywPsw());
	}

	/** The account a new login screen offers. */
	private String prefill() {
		DZYWLoginActivity screen = Robolectric.buildActivity(DZYWLoginActivity.class).setup().get();
		return ((EditText) screen.findViewById(R.id.tv_userid)).getText().toString();
	}

	@Test
	public void theHostsLauncherOffersTheThreeStartsEachUnderItsLabel() {
		PackageManager pm = app.getPackageManager();
		Map<String, String> starts = new TreeMap<>();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		for (ResolveInfo start : pm.queryIntentActivities(launcher, 0)) {
			// Keys are activity class names with the package and its dot cut off. The TreeMap
			// sorts them, so toString has a fixed order.
			starts.put(start.activityInfo.name.substring(app.getPackageName().length() + 1), start.loadLabel(pm).toString());
		}
		assertEquals("{DZYWLoginActivity=电子运维登录, ESSLoginActivity=巡检账号注册, LoginActivity=运维助手}", starts.toString());
	}

	@Test
	public void refusedAndEmptyLoginsStay() {
		// An empty password is refused at once, so this assertion needs no wait.
		login("oss01", "", true);
		assertEquals("请输入用户或密码", ShadowToast.getTextOfLatestToast());
		login("oss01", "nope", true);
		Wait.until(() -> "您输入的用户名或密码有误，请重输".equals(ShadowToast.getTextOfLatestToast()));
		// The refused login leaves no operatorID in the jsmobile preferences.
		assertNull(app.getSharedPreferences("jsmobile", 0).getString("operatorID", null));
	}
}
