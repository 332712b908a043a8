/*
 * Passes the parsed reply through unchanged, for callers that read the JSON themselves.
 */
package com.torritro.app.base.handler;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalJsonHandler extends JsonHandler<JSONObject> {

	@Override
	protected JSONObject extractFromJson(JSONObject jsonObj)
			throws JSONException {
		return jsonObj;
	}

}
