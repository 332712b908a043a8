package com.torritro.app.base.handler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a flat reply, e.g. {"flag":"1","operatorName":...}, into a map of strings.
 */
public class MapHandler extends JsonHandler<Map<String, String>> {

	@Override
	protected Map<String, String> extractFromJson(JSONObject jsonObj) throws JSONException {
		// Every top-level value becomes a string, and nested values keep their JSON text.
		return jsonObjToMap(jsonObj);
	}
}
