/*
 * Builds a CommResult from the reply's result and desc. getString throws when either is absent, so
 * JsonHandler.handle logs the reply and returns null; ListHandler's optString would not do that.
 */
package com.torritro.app.base.handler;

import com.torritro.app.base.model.CommResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the {result, desc} answer to a post.
 */
public class PostResultHandler extends JsonHandler<CommResult> {

	@Override
	protected CommResult extractFromJson(JSONObject jsonObj) throws JSONException {
		CommResult result = new CommResult();
		result.setResult(jsonObj.getString("result"));
		result.setDesc(jsonObj.getString("desc"));
		return result;
	}
}
