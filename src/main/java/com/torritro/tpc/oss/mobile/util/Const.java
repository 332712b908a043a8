package com.torritro.tpc.oss.mobile.util;

import com.torritro.tpc.oss.mobile.domain.CItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Choices of the sheet spinners. A sheet's SECRET_CLASS and PRIORITY_CLASS are codes of
 * secureList and emergencyList ("1" is the normal priority); secureMap and emergencyMap give
 * their names. configList rates a visit (its text is sent).
 */
public class Const {

	/**
	 * All three lists use the codes "1".."3" in ascending order, so a code's index is its value
	 * minus one.
	 */
	public static final List<CItem> configList = Arrays.asList(
			new CItem("满意", "1"), new CItem("基本满意", "2"), new CItem("不满意", "3"));

	public static final List<CItem> secureList = Arrays.asList(
			new CItem("普通", "1"), new CItem("秘密", "2"), new CItem("机密", "3"));

	public static final List<CItem> emergencyList = Arrays.asList(
			new CItem("一般", "1"), new CItem("紧急", "2"), new CItem("特急", "3"));

	public static final Map<String, String> secureMap = toMap(secureList);

	public static final Map<String, String> emergencyMap = toMap(emergencyList);

	/**
	 * Maps code to text; for example, secureMap.get("2") is "秘密".
	 */
	private static Map<String, String> toMap(List<CItem> items) {
		Map<String, String> map = new HashMap<String, String>();
		for (CItem item : items) {
			map.put(item.getValue(), item.getText());
		}
		return map;
	}

	/** The index of a code in items; 0 (the first) when it isn't there. */
	private static int indexOf(List<CItem> items, String value) {
		// A null or unknown code matches nothing and falls through to index 0.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getValue().equals(value)) {
				return i;
			}
		}
		return 0;
	}

	public static int getSecureIndex(String value) {
		return indexOf(secureList, value);
	}

	/**
	 * For example, getEmergencyIndex("3") is 2, and getEmergencyIndex(null) is 0.
	 */
	public static int getEmergencyIndex(String value) {
		return indexOf(emergencyList, value);
	}
}
