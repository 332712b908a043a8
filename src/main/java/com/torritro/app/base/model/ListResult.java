package com.torritro.app.base.model;

import java.util.List;
import java.util.Map;

/**
 * A reply whose rows sit in one top-level array (ListHandler); each row is a HashMap of strings.
 */
public class ListResult extends CommResult {
	/**
	 * Stays null until ListHandler fills it; an empty array gives an empty list.
	 */
	private List<Map<String, String>> listMap;

	public List<Map<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<Map<String, String>> listMap) {
		this.listMap = listMap;
	}
}
