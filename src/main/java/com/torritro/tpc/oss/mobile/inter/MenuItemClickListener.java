/*
 * Contract for reacting to a tapped main menu item, given its position and optional string maps.
 */
package com.torritro.tpc.oss.mobile.inter;

import java.util.Map;

/**
 * 主菜单itme点击事件接口
 */
public interface MenuItemClickListener {

	public void menuItemClick(int position, Map<String, String> ...values);

}
