package com.torritro.app.base.model;

import java.util.Map;

/**
 * A reply of the form {result, desc, data:{...}}; data holds the reply's "data" object, nested
 * arrays and objects already turned into lists and maps (MultiHandler).
 */
public class MultiResult {
	private String result;
	private String desc;
	private Map<String, Object> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
