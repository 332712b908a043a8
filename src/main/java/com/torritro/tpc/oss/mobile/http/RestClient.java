package com.torritro.tpc.oss.mobile.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
		client.get(url, params, handler);
	}

	/** A POST with params as a form-urlencoded (UTF-8) body. */
	public static void post(String url, Map<String, String> params,
			AsyncHttpResponseHandler handler) {
		client.post(url, new RequestParams(params), handler);
	}
}
