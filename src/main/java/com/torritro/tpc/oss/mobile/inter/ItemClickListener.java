/*
 * Contract for reacting to a tapped list item, given its position and optional string maps.
 */
package com.torritro.tpc.oss.mobile.inter;

import java.util.Map;

/**
 * item 点击事件接口类
 */
public interface ItemClickListener {
	public void ItemClick(int position, Map<String, String>... obj);
}
