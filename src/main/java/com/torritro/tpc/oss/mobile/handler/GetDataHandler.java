/*
 * Builds an HttpGetDataResult from a JSON reply. It copies the result and desc strings, then reads
 * the data object. Each key named in mapKey is stored as what jsonObjToMap returns, and each key
 * in listKey as what jsonArrayToListMap returns. Keys that are absent or JSON null are left out,
 * so the result's getters treat them as missing.
 */
package com.torritro.tpc.oss.mobile.handler;

import com.torritro.app.base.handler.JsonHandler;
import com.torritro.tpc.oss.mobile.domain.HttpGetDataResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataHandler extends JsonHandler<HttpGetDataResult> {
	private String[] mapKey;
	private String[] listKey;

	public GetDataHandler(String[] mapKey, String[] listKey) {
		this.mapKey = mapKey;
		this.listKey = listKey;
	}

	/**
	 * listKey stays null here, so only map entries are extracted.
	 */
	public GetDataHandler(String[] mapKey) {
		this.mapKey = mapKey;
	}

	@Override
	protected HttpGetDataResult extractFromJson(JSONObject jsonObj)
			throws JSONException {
		HttpGetDataResult dataResult = new HttpGetDataResult();
		// getString and getJSONObject throw JSONException when result, desc or data is missing,
		// and the exception goes to the caller.
		String result = jsonObj.getString("result");
		String desc = jsonObj.getString("desc");
		dataResult.setResult(result);
		dataResult.setDesc(desc);
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject obj = jsonObj.getJSONObject("data");
		if (mapKey != null)
			for (int i = 0; i < mapKey.length; i++) {
				// isNull is true both for an absent key and for an explicit JSON null.
				if (!obj.isNull(mapKey[i]))
					data.put(
							mapKey[i],
							jsonObjToMap(obj.getJSONObject(mapKey[i])));
			}
		if (listKey != null) {
			for (int i = 0; i < listKey.length; i++) {
				if (!obj.isNull(listKey[i])) {
					data.put(listKey[i], jsonArrayToListMap(obj
							.getJSONArray(listKey[i])));
				}
			}
		}
		dataResult.setData(data);
		return dataResult;
	}

}
