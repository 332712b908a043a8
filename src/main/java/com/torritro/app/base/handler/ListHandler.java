package com.torritro.app.base.handler;

import com.torritro.app.base.model.ListResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the rows of the top-level array named arrayKey, e.g. {"list":[{...},...]}; result and desc
 * are taken when the reply has them.
 */
public class ListHandler extends JsonHandler<ListResult> {

	private String arrayKey;

	public ListHandler(String arrayKey) {
		this.arrayKey = arrayKey;
	}

	@Override
	protected ListResult extractFromJson(JSONObject jsonObj) throws JSONException {
		ListResult result = new ListResult();
		// optString gives "" when result or desc is absent, so only the array is required.
		result.setResult(jsonObj.optString("result"));
		result.setDesc(jsonObj.optString("desc"));
		// getJSONArray throws when arrayKey is absent or not an array, and handle then returns
		// null.
		result.setListMap(jsonArrayToListMap(jsonObj.getJSONArray(arrayKey)));
		return result;
	}
}
