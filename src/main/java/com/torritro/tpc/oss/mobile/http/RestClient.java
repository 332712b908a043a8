package com.torritro.tpc.oss.mobile.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The one HTTP client of the app: every back-end URL is built here on serverRoot.
 */
public class RestClient {

	/**
	 * Root of every back-end URL: this machine unless the system property "server.root" says
	 * otherwise; a run or test may set it (e.g. to a stand-in's port).
	 */
	public static String serverRoot = System.getProperty("server.root", "http://127.0.0.1:8080");

	/**
	 * One client is shared by every request the app makes.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static String buildUrl(String path) {
		return serverRoot + path;
	}

	public static String smUrl(String path) {
		return buildUrl(path);
	}

	public static String checkUrl(String path) {
		return buildUrl(path);
	}

	public static String check_ZW_HQ_Url(String path) {
		return buildUrl(path);
	}

	public static String savePhoneInfoUrl(String path) {
		return buildUrl(path);
	}

	/** A GET with params in the query string; params may be null. */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// keep runs before the request starts, so the reference is strong before any reply can be
		// posted.
		client.get(url, params, keep(handler));
	}

	/** A POST with params as a form-urlencoded (UTF-8) body. */
	public static void post(String url, Map<String, String> params,
			AsyncHttpResponseHandler handler) {
		client.post(url, new RequestParams(params), keep(handler));
	}

	/**
	 * loopj 1.4.4 posts a reply to the main thread through a Handler that holds the response
	 * handler only weakly, so a handler that nothing else holds (an anonymous one) could be
	 * collected before its reply ran, and the reply was lost. The reference is made strong: the
	 * response handler lives while its messages wait, and goes with them.
	 */
	private static AsyncHttpResponseHandler keep(AsyncHttpResponseHandler handler) {
		try {
			Field poster = AsyncHttpResponseHandler.class.getDeclaredField("handler");
			poster.setAccessible(true);
			Object responder = poster.get(handler);
			// When the handler field is null there is nothing to replace, and the handler is
			// returned unchanged.
			if (responder != null) {
				Field ref = responder.getClass().getDeclaredField("mResponder");
				ref.setAccessible(true);
				ref.set(responder, new StrongReference(handler));
			}
		} catch (ReflectiveOperationException e) {
			// another loopj: its own reference stays
		}
		return handler;
	}

	/**
	 * This extends WeakReference because the field's declared type requires one. get returns the
	 * strong copy, so the weak part is never used.
	 */
	private static class StrongReference extends WeakReference<AsyncHttpResponseHandler> {
		private final AsyncHttpResponseHandler held;

		StrongReference(AsyncHttpResponseHandler held) {
			super(held);
			this.held = held;
		}

		@Override
		public AsyncHttpResponseHandler get() {
			return held;
		}
	}
}
