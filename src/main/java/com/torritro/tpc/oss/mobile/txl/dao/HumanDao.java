package com.torritro.tpc.oss.mobile.txl.dao;

/**
 * 通讯录人员表，init 时建表。
 */
public class HumanDao {

	static final String TABLE = "human";

	public static void init() {
		DbHelper.getInstance().getWritableDatabase();
	}
}
