package com.torritro.sz.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.torritro.tpc.oss.mobile.GestureActivity2;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountArea;
import standin.backend.Backend;
import testutil.Wait;

/** The sz SMS-code login against the stand-in: an unknown phone refused, code texted, a wrong code refused, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class SzLoginTest {

	private static final String PHONE = "13800000001";

	@Before
	public void up() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	@Test
	public void theTextedCodeLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.tv_userid);
		EditText code = (EditText) login.findViewById(R.id.tv_pwd);
		phone.setText("13900000009");
		login.findViewById(R.id.cb_savepwd).performClick();
		Wait.until(() -> "手机号码不存在，请联系管理员！".equals(ShadowToast.getTextOfLatestToast()));

		phone.setText(PHONE);
		login.findViewById(R.id.cb_savepwd).performClick();
		Wait.until(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		String texted = Backend.area(AccountArea.class).codeSentTo(PHONE);

		code.setText(texted.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("您输入的验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		code.setText(texted);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(GestureActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("mode", 0));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(PHONE, app.getSharedPreferences("jsmobile", Context.MODE_PRIVATE).getString("pno", ""));
		SharedPreferences accounts = app.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE);
		Wait.until(() -> "QZ1001".equals(accounts.getString("qz_rtn", "")));
	}
}
