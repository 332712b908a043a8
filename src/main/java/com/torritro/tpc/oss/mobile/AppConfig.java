/*
 * Keeps the signed-in user's session fields as static values mirrored in the private "TXL"
 * preferences. load must run first, since it sets the context and preferences that save and clear
 * use. Callers change the static fields and then call save to persist them.
 */
package com.torritro.tpc.oss.mobile;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	private static String PREFENCES_NAME = "TXL";

	private static SharedPreferences preferences;
	private static Context mContext;

	public static Long version;

	public static String token,userName,orgName,email,tel,phone,phone2;
	public static Long userId, orgId;

	public static void load(Context context) {
		mContext = context;
		preferences = mContext.getSharedPreferences(PREFENCES_NAME,
				Context.MODE_PRIVATE);
		
		// Missing keys fall back to -1 for the Long fields and null for the strings, so after load
		// the Long fields are never null.
		version=preferences.getLong("version",-1L);
		token=preferences.getString("token", null);
		userId=preferences.getLong("userId",-1L);
		orgId=preferences.getLong("orgId",-1L);
		
		userName=preferences.getString("userName",null);
		orgName=preferences.getString("orgName",null);
		email=preferences.getString("email",null);

		tel=preferences.getString("tel",null);
		phone=preferences.getString("phone",null);
		phone2=preferences.getString("phone2",null);

	}

	public static void save() {
		SharedPreferences.Editor edit = preferences.edit();
		
		// putLong unboxes version, userId and orgId, so they must be non-null here; load ensures
		// that unless a caller sets one to null.
		edit.putLong("version", version);
		edit.putString("token", token);
		edit.putLong("userId", userId);
		edit.putLong("orgId", orgId);
		
		edit.putString("userName", userName);
		edit.putString("orgName", orgName);
		edit.putString("email",email);
		edit.putString("tel",tel);
		edit.putString("phone",phone);
		edit.putString("phone2",phone2);
		edit.commit();
	}
	/**
	 * Empties the file and then reloads, which resets every field to its default of -1 or null.
	 */
	public static void clear() {
		SharedPreferences.Editor edit = preferences.edit();
		
		edit.clear();
		
		edit.commit();
		
		load(mContext);
	}

}
