package com.torritro.tpc.oss.mobile.txl.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录人员表，init 时建表。A person is saved when their detail is shown (DetailActivity).
 */
public class HumanDao {

	static final String TABLE = "human";

	/**
	 * The first writable open runs DbHelper.onCreate, which creates the table.
	 */
	public static void init() {
		DbHelper.getInstance().getWritableDatabase();
	}

	/** Saves or replaces a person: operatorID, operatorName, orgName and PTel1 (stored as tel). */
	public static void save(Map<String, String> person) {
		ContentValues values = new ContentValues();
		values.put("operatorID", person.get("operatorID"));
		values.put("operatorName", person.get("operatorName"));
		values.put("orgName", person.get("orgName"));
		values.put("tel", person.get("PTel1"));
		// operatorID is the primary key, so saving the same ID again replaces the whole row.
		// Missing keys are stored as null.
		DbHelper.getInstance().getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The person saved under operatorID, with the keys save takes, or null. */
	public static Map<String, String> find(String operatorID) {
		Cursor c = DbHelper.getInstance().getReadableDatabase().query(TABLE, null, "operatorID = ?",
				new String[] { operatorID }, null, null, null);
		// The cursor is closed on every path, including the not-found return.
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Map<String, String> person = new HashMap<String, String>();
			person.put("operatorID", c.getString(c.getColumnIndexOrThrow("operatorID")));
			person.put("operatorName", c.getString(c.getColumnIndexOrThrow("operatorName")));
			person.put("orgName", c.getString(c.getColumnIndexOrThrow("orgName")));
			// The tel column is read back under "PTel1", so find returns the same keys save reads.
			person.put("PTel1", c.getString(c.getColumnIndexOrThrow("tel")));
			return person;
		} finally {
			c.close();
		}
	}
}
