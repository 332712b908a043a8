package com.torritro.tpc.oss.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.torritro.sz.oss.mobile.view.HomePageActivity;
import com.torritro.tpc.oss.mobile.util.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The start: SMS-code login → gesture set (and verify) → home page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	private static final String PHONE = "13800000001";
	/**
	 * Five cells: down the left column, then along the bottom row.
	 */
	private static final String PATTERN = "03678";

	@Before
	public void setUp() throws Exception {
		StartSteps.startBackend();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private GestureActivity2 loginToGesture() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = StartSteps.login(login, PHONE, null);
		// Fails here if login didn't lead to the gesture screen, before any pattern is drawn.
		assertEquals(GestureActivity2.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GestureActivity2.class, next).setup().get();
	}

	private static LockPatternView lock(GestureActivity2 gesture) {
		return (LockPatternView) gesture.findViewById(R.id.lpv_lock);
	}

	@Test
	public void rightCodeAndPatternSetTwiceReachTheHomePage() throws Exception {
		GestureActivity2 gesture = loginToGesture();
		StartSteps.drawPattern(lock(gesture), PATTERN);
		// After the first drawing the screen asks for the pattern again instead of moving on.
		assertEquals("请再次绘制密码", ((TextView) gesture.findViewById(R.id.tv_tip_gesture)).getText().toString());
		StartSteps.drawPattern(lock(gesture), PATTERN);
		Intent home = shadowOf(gesture).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());

		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
		GridView grid = (GridView) page.findViewById(R.id.home_grid);
		// the default home items and the trailing "more" cell
		assertEquals(15, grid.getAdapter().getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item);
		assertEquals("故障工单", first.getText().toString());
	}

	@Test
	public void laterStartVerifiesThePattern() throws Exception {
		GestureActivity2 gesture = loginToGesture();
		StartSteps.drawPattern(lock(gesture), PATTERN);
		StartSteps.drawPattern(lock(gesture), PATTERN);
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());

		// With a pattern already set, a new login screen goes straight to gesture verification
		// instead of asking for a code.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent verify = shadowOf(again).getNextStartedActivity();
		assertEquals(GestureActivity2.class.getName(), verify.getComponent().getClassName());
		GestureActivity2 lockScreen = Robolectric.buildActivity(GestureActivity2.class, verify).setup().get();
		// A different five-cell pattern is refused with an error toast, and no screen is opened.
		StartSteps.drawPattern(lock(lockScreen), "01258");
		assertTrue(ShadowToast.showedToast("密码错误!"));
		assertNull(shadowOf(lockScreen).getNextStartedActivity());
		// The right pattern on the same screen still succeeds after a wrong try.
		StartSteps.drawPattern(lock(lockScreen), PATTERN);
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(lockScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An explicit wrong code is typed instead of the texted one, so login starts nothing.
		assertNull(StartSteps.login(login, PHONE, "000000x"));
		assertTrue(ShadowToast.showedToast("您输入的验证码不正确"));
	}

	@Test
	public void emptyPhoneIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Asking for a code with an empty phone field toasts at once.
		login.findViewById(R.id.cb_savepwd).performClick();
		assertTrue(ShadowToast.showedToast("请输入手机号码！"));
		assertNull(StartSteps.login(login, "", "123456"));
		assertTrue(ShadowToast.showedToast("请输入用户或密码"));
	}

	@Test
	public void tooShortPatternIsRefused() throws Exception {
		GestureActivity2 gesture = loginToGesture();
		// Four cells are refused, and the tip goes back to the first-drawing prompt.
		StartSteps.drawPattern(lock(gesture), "0125");
		assertTrue(ShadowToast.showedToast("密码太简单了，请重新设置"));
		assertEquals("请绘制手势密码", ((TextView) gesture.findViewById(R.id.tv_tip_gesture)).getText().toString());
		assertNull(shadowOf(gesture).getNextStartedActivity());
	}

	@Test
	public void homeItemOpensItsScreenOrAsksForItsAccount() {
		// Built without an Intent, so the grid shows its default items.
		HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		GridView grid = (GridView) page.findViewById(R.id.home_grid);
		// Position 10 opens its screen directly.
		grid.performItemClick(null, 10, 10); // 网络测速
		assertEquals("com.torritro.tpc.oss.mobile.view.SpeedActivity",
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Position 0 needs its account configured first, so it only toasts and starts nothing.
		grid.performItemClick(null, 0, 0); // 故障工单 needs its account
		assertTrue(ShadowToast.showedToast("请在首页点击设置按钮(右上角)->账号配置->综合工单项配置账号和密码!"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// Position 14, the "more" cell, is started for a result, so it's read from the for-result
		// queue.
		grid.performItemClick(null, 14, 14); // 更多
		assertEquals("com.torritro.sz.oss.mobile.view.MoreHomeItemActivity2",
				shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
