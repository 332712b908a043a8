package com.torritro.app.base.handler;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the handlers that read a JSON reply into a typed result. A reply that lacks what the
 * subclass reads gives null, which HttpJsonHandler reports as a failure.
 */
public abstract class JsonHandler<T> implements Handler<T> {

	@Override
	public T handle(JSONObject obj) {
		try {
			return extractFromJson(obj);
		} catch (JSONException e) {
			Log.e("http", "unexpected reply: " + e.getMessage());
			return null;
		}
	}

	protected abstract T extractFromJson(JSONObject jsonObj) throws JSONException;

	/**
	 * One string per key (nested objects and arrays as their JSON text); the map is a HashMap that
	 * keeps the reply's key order.
	 */
	protected Map<String, String> jsonObjToMap(JSONObject jsonObj) throws JSONException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Iterator<String> it = jsonObj.keys(); it.hasNext();) {
			String key = it.next();
			// getString gives numbers and booleans as their text, so every value fits a string
			// map.
			map.put(key, jsonObj.getString(key));
		}
		return map;
	}

	/**
	 * A LinkedList of jsonObjToMap rows; every element must be an object.
	 */
	protected List<Map<String, String>> jsonArrayToListMap(JSONArray jsonArray)
			throws JSONException {
		List<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// getJSONObject throws for an element that is not an object, which fails the whole
			// list.
			list.add(jsonObjToMap(jsonArray.getJSONObject(i)));
		}
		return list;
	}
}
