/*
 * Opens UnboundActivity with a phone number in prefs "jsmobile", confirms the unbinding, and
 * checks how the back end's answer is handled. For a known phone the toast reports success, pno is
 * removed while userId stays, and the app tries to exit. An unknown phone gets a refusal toast.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import testutil.NoExit;
import testutil.Wait;

/** 解绑账号: the phone the app logged in with is unbound (/home/unbound), then the app exits. */
@RunWith(RobolectricTestRunner.class)
public class UnboundActivityTest {

	private SharedPreferences prefs;

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("jsmobile", 0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	/** Opens the screen for phone and confirms the unbinding. */
	private void unbind(String phone) {
		// The screen reads pno and userId from prefs, so both are written before it is built.
		prefs.edit().putString("pno", phone).putString("userId", "oss01").commit();
		UnboundActivity screen = Robolectric.buildActivity(UnboundActivity.class).setup().get();
		// The button only opens a confirm dialog; the positive button below sends the request.
		screen.findViewById(R.id.unbound_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void unboundPhoneLeavesTheApp() {
		unbind("13800000001");
		// Wait.until(() -> false) can never succeed, so this block relies on NoExit.during to end
		// it, and the test requires that call to return true.
		assertTrue(NoExit.during(() -> Wait.until(() -> false)));
		assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("pno"));
		// Unbinding removes only pno; userId stays as oss01.
		assertEquals("oss01", prefs.getString("userId", null));
	}

	@Test
	public void unknownPhoneIsRefused() {
		unbind("13900000009");
		// The refusal arrives asynchronously, so the test waits for the toast rather than
		// asserting it at once.
		Wait.until(() -> "解绑失败，请联系管理员！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
