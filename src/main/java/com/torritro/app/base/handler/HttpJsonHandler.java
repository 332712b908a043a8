package com.torritro.app.base.handler;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the HTTP client's JSON callbacks to a Handler that parses and a HttpCallback that
 * consumes.
 */
public class HttpJsonHandler<T> extends JsonHttpResponseHandler {
	private Context mContext;

	private HttpCallback<T> mCallback;

	private Handler<T> mHandler;

	private static final String TAG = "http";

	public HttpJsonHandler(Context context, HttpCallback<T> callback,
			Handler<T> handler) {
		this.mContext = context;
		this.mCallback = callback;
		this.mHandler = handler;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Parsing runs before the callback, so the callback only ever sees the handler's result
		// type.
		T t = mHandler.handle(response);
		if (t == null) {
			// The handler could not read the reply: a failure like any other.
			onFailure(new JSONException("unexpected reply"), response.toString());
			return;
		}
		mCallback.onSuccess(t);
		// onFinish comes after onSuccess so cleanup such as hiding progress runs last.
		mCallback.onFinish();
	}

	/**
	 * Every HTTP failure (no answer, an error status with or without a body) comes here first;
	 * it goes straight to onFailure(Throwable, String), whatever the body holds.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		onFailure(error, responseBody);
	}

	/** A 200 whose body isn't a JSON object is a failure, not a success. */
	@Override
	protected Object parseResponse(String responseBody) throws JSONException {
		Object json = super.parseResponse(responseBody);
		if (!(json instanceof JSONObject)) {
			throw new JSONException("not a JSON object: " + responseBody);
		}
		return json;
	}

	/** Reached only when a 200's body could not be parsed. */
	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		onFailure(error, (String) null);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Log.d(TAG, "\u7f51\u7edc\u94fe\u63a5\u5931\u8d25" + error.toString());
		// On failure onSuccess is never called; only onFinish runs.
		mCallback.onFinish();
	}

}
