/*
 * Contract for reacting to a tapped sub-list item, given only its position.
 */
package com.torritro.tpc.oss.mobile.inter;

/**
 * 子菜单item点击事件接口
 */
public interface SubListItemClickListener {
	public void rigntListItemClick(int positon);
}
