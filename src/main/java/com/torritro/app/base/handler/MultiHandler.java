/*
 * Reads the reply's result and desc strings and flattens its data object into a map keyed by field
 * name. Nested arrays and objects go through the inherited conversion helpers, and other values
 * are stored as they are.
 */
package com.torritro.app.base.handler;

import com.torritro.app.base.model.MultiResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiHandler extends JsonHandler<MultiResult> {

	@Override
	protected MultiResult extractFromJson(JSONObject jsonObj)
			throws JSONException {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		MultiResult result = new MultiResult();

		result.setResult(jsonObj.getString("result"));
		result.setDesc(jsonObj.getString("desc"));
		// getString and getJSONObject throw JSONException when result, desc or data is missing, so
		// extraction fails instead of returning a half-filled result.
		JSONObject obj = jsonObj.getJSONObject("data");
		Iterator<String> keyIter = obj.keys();
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			Object value = obj.get(key);

			if (value instanceof JSONArray) {
				valueMap.put(key, jsonArrayToListMap((JSONArray) value));
			} else if (value instanceof JSONObject) {
				valueMap.put(key, jsonObjToMap((JSONObject) value));
			} else {
				valueMap.put(key, value);
			}
		}
		result.setData(valueMap);
		return result;
	}
}
