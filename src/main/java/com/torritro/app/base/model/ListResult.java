package com.torritro.app.base.model;

import java.util.List;
import java.util.Map;

/**
 * A reply whose rows sit in one top-level array (ListHandler); each row is a HashMap of strings.
 */
public class ListResult {
	private String result;
	private String desc;
	private List<Map<String, String>> listMap;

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

	public List<Map<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<Map<String, String>> listMap) {
		this.listMap = listMap;
	}
}
