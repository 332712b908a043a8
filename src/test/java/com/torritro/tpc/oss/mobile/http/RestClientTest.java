package com.torritro.tpc.oss.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.Handler;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.model.MultiResult;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.Backend;
import testutil.Wait;

/** RestClient and the real handlers against the back-end stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestClientTest {

	/** Records what reaches the callback and whether onFailure ran, in order. */
	static class Recorder<T> implements HttpCallback<T> {
		/**
		 * Events in the order they arrive; tests compare the whole list, so an extra or missing
		 * callback fails them.
		 */
		final List<String> events = new ArrayList<String>();
		T result;

		@Override
		public void onSuccess(T result) {
			this.result = result;
			events.add("success");
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}

		/**
		 * The subclass logs the failure before delegating, so the logged order shows failure
		 * coming before finish.
		 */
		HttpJsonHandler<T> handler(Handler<T> parser) {
			return new HttpJsonHandler<T>(RuntimeEnvironment.getApplication(), this, parser) {
				@Override
				public void onFailure(Throwable error, String content) {
					events.add("failure");
					super.onFailure(error, content);
				}
			};
		}

		/**
		 * Each test waits only for finish, so a path that never reaches onFinish makes the wait
		 * give up.
		 */
		void await() {
			Wait.until(() -> events.contains("finish"));
		}
	}

	@Before
	public void startBackend() throws Exception {
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/**
	 * Arguments are key, value pairs: form("a", "1", "b", "2") gives {a=1, b=2}; an odd count
	 * throws on the missing value.
	 */
	private static Map<String, String> form(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void multiReplyReachesCallbackWithItsData() {
		Recorder<MultiResult> rec = new Recorder<MultiResult>();
		RestClient.post(RestClient.smUrl("/home/hasUser"), form("mobile", "13800000001"),
				rec.handler(new MultiHandler()));
		rec.await();

		assertEquals("[success, finish]", rec.events.toString());
		// The reply's result code, followed by fields from its data map, including a nested
		// user-info map.
		assertEquals("0", rec.result.getResult());
		assertEquals("zhangsan", rec.result.getData().get("UserName"));
		Map<?, ?> userInfo = (Map<?, ?>) rec.result.getData().get("userInfo");
		assertEquals("13800000001", userInfo.get("mobile"));
	}

	@Test
	public void listReplyGivesItsRows() {
		RequestParams params = new RequestParams();
		params.put("page", "0");
		// An empty orgID is still sent as a parameter.
		params.put("orgID", "");
		params.put("condition", "南京");
		Recorder<ListResult> rec = new Recorder<ListResult>();
		RestClient.get(RestClient.buildUrl("/oss/ossUserListQuery"), params,
				rec.handler(new ListHandler("list")));
		rec.await();

		assertEquals("[success, finish]", rec.events.toString());
		List<Map<String, String>> rows = rec.result.getListMap();
		assertEquals(2, rows.size());
		// Callers cast rows to HashMap.
		HashMap<String, String> first = (HashMap<String, String>) rows.get(0);
		assertEquals("王强", first.get("operatorName"));
		assertEquals("李敏", rows.get(1).get("operatorName"));
	}

	@Test
	public void refusedLoginReachesOnFailureAndOnFinish() {
		Recorder<MultiResult> rec = new Recorder<MultiResult>();
		RestClient.post(RestClient.smUrl("/home/qzlogin"), form("userName", "13999999999"),
				rec.handler(new MultiHandler()));
		rec.await();

		assertEquals("[failure, finish]", rec.events.toString());
		assertNull(rec.result);
	}

	@Test
	public void replyTheHandlerCannotReadReachesOnFailure() {
		// /oss/login answers a flat map, which has no "data" for MultiHandler.
		Recorder<MultiResult> rec = new Recorder<MultiResult>();
		RestClient.post(RestClient.buildUrl("/oss/login"),
				form("userID", "oss01", "password", "oss01pw"), rec.handler(new MultiHandler()));
		rec.await();

		assertEquals("[failure, finish]", rec.events.toString());
	}

	@Test
	public void serverNotListeningReachesOnFailureAndOnFinish() throws Exception {
		Backend.stop();
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Requests now go to that unused port and fail to connect, which must still end in
		// onFailure and onFinish.
		RestClient.serverRoot = "http://127.0.0.1:" + port;
		Recorder<MultiResult> rec = new Recorder<MultiResult>();
		RestClient.post(RestClient.smUrl("/home/qzlogin"), form("userName", "13800000001"),
				rec.handler(new MultiHandler()));
		rec.await();

		assertEquals("[failure, finish]", rec.events.toString());
	}
}
