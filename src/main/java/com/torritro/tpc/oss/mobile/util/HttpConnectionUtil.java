package com.torritro.tpc.oss.mobile.util;

import com.torritro.app.base.handler.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP calls, for work that already runs off the main thread.
 */
public class HttpConnectionUtil {

	/** GETs url and hands its JSON object reply to handler. */
	public static <T> T get(String url, Handler<T> handler) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// An HTTP error status makes getInputStream throw IOException, and handler is never
			// called.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8 and must be a JSON object, or JSONException is thrown.
			// Either way, disconnect runs.
			return handler.handle(new JSONObject(out.toString("UTF-8")));
		} finally {
			conn.disconnect();
		}
	}
}
