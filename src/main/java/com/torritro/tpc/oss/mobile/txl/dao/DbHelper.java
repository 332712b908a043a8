/*
 * Keeps one SQLiteOpenHelper for the local contacts database, which creates the person table the
 * first time the database is opened.
 */
package com.torritro.tpc.oss.mobile.txl.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通讯录本地库（txl.db），应用启动时 init。
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "txl.db";
	private static final int DB_VERSION = 1;

	/**
	 * Stays null until init runs.
	 */
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static void init(Context context) {
		instance = new DbHelper(context.getApplicationContext());
	}

	public static DbHelper getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + HumanDao.TABLE + " (operatorID TEXT PRIMARY KEY,"
				+ " operatorName TEXT, orgName TEXT, tel TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses IF NOT EXISTS, so an existing table and its rows are left as
		// they are.
		onCreate(db);
	}
}
