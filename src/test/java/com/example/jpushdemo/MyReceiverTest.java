/*
 * Sends push broadcasts through the application so that the receiver registered in the manifest
 * handles them, then checks what the receiver did. That is either text handed to the speech
 * synthesizer or an activity started with the expected target and extras. Each test goes through
 * push, which drains the main looper so the receiver has run before any assertion.
 */
package com.example.jpushdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.tts.client.SpeechSynthesizer;
import com.torritro.sz.oss.mobile.view.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push broadcasts reach MyReceiver through the manifest, as the push client sends them. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Broadcasts are queued on the main looper. Idling it delivers the intent to each matching
	 * receiver before push returns, so the assertions see the receiver's effects.
	 */
	private void push(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushedMessageIsSpoken() {
		push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.MESSAGE", "故障工单 1024 待处理"));
		// The check uses contains, so other spoken lines may come before or after the pushed
		// message body.
		assertTrue(SpeechSynthesizer.getInstance().getSpoken().contains("故障工单 1024 待处理"));
	}

	@Test
	public void anOpenedNotificationStartsTheHomePageWithItsExtras() {
		push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
				.putExtra("cn.jpush.android.EXTRA", "{\"channel\":\"gzd\"}")
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新工单"));
		// getNextStartedActivity takes the first activity started on the application. An opened
		// notification starts HomePageActivity with its title and its JSON extra copied across
		// unchanged.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("新工单", started.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
		assertEquals("{\"channel\":\"gzd\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void theJsgkChannelOpensTheDispatchAppWithTheSavedAccount() {
		app.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE).edit()
				.putString("zongbu_username", "zb01").putString("zongbu_password", "pw01").commit();
		push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
				.putExtra("cn.jpush.android.EXTRA", "{\"channel\":\"jsgk\"}"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("app9://path", started.getDataString());
		assertEquals("zb01", started.getStringExtra("zongbu_username"));
		assertEquals("pw01", started.getStringExtra("zongbu_password"));
	}
}
