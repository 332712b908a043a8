/*
 * Reads result and desc, then turns the array stored under the key given at construction into a
 * list of maps, one map per element. Nested arrays and objects inside each element go through the
 * inherited helpers.
 */
package com.torritro.app.base.handler;

import com.torritro.app.base.model.ObjectListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectListHandler extends JsonHandler<ObjectListResult> {

	/**
	 * Name of the reply field that holds the array; fixed for each instance.
	 */
	private String arrayKey;

	public ObjectListHandler(String arrayKey) {
		this.arrayKey = arrayKey;
	}

	@Override
	protected ObjectListResult extractFromJson(JSONObject jsonObj)
			throws JSONException {

		ObjectListResult result = new ObjectListResult();

		result.setResult(jsonObj.getString("result"));
		result.setDesc(jsonObj.getString("desc"));
		JSONArray jsonArray = jsonObj.getJSONArray(arrayKey);
		List<HashMap<String, Object>> rs = new ArrayList<HashMap<String, Object>>();
		// An empty array gives an empty list; an element that is not a JSON object makes
		// getJSONObject throw JSONException.
		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			JSONObject obj = jsonArray.getJSONObject(i);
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
			rs.add(valueMap);
		}
		result.setList(rs);
		return result;
	}

}
