package com.torritro.app.base.model;

import java.util.HashMap;
import java.util.List;

/**
 * A reply of the form {result, desc, <key>:[{...}]} whose rows keep their values' types
 * (ObjectListHandler).
 */
public class ObjectListResult extends CommResult {
	/**
	 * Rows are HashMaps, so a row does not keep the reply's key order.
	 */
	private List<HashMap<String, Object>> list;

	public List<HashMap<String, Object>> getList() {
		return list;
	}

	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
	}
}
