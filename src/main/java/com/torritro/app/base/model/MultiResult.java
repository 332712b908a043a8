package com.torritro.app.base.model;

import java.util.Map;

/**
 * A reply of the form {result, desc, data:{...}}; data holds the reply's "data" object, nested
 * arrays and objects already turned into lists and maps (MultiHandler).
 */
public class MultiResult extends CommResult {
	/**
	 * Values are untyped Objects, so callers cast each entry they read.
	 */
	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
