/*
 * Stores a gesture per key as a digit string in private shared preferences and compares later
 * gestures against it. Instances are light wrappers, and all of them read and write the same
 * preferences file.
 */
package com.torritro.tpc.oss.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 手势密码的保存与校验：每个key的手势存在 "jsmobile" 里的 key+"_lock_pwd" 下。
 */
public class LockPatternUtils {

	private static final String SP_NAME = "jsmobile";
	private static final String SUFFIX = "_lock_pwd";

	private final SharedPreferences sp;

	private LockPatternUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static LockPatternUtils getInstance(Context context) {
		return new LockPatternUtils(context);
	}

	/** 每个点记为 行*3+列 的一位数字 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Row 0..2 times 3 plus column 0..2 gives one digit 0..8, so the diagonal
			// (0,0),(1,1),(2,2) becomes "048".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern, String key) {
		// commit writes synchronously, so a check made right after saving sees the new value.
		sp.edit().putString(key + SUFFIX, patternToString(pattern)).commit();
	}

	public String getLockPaternString(String key) {
		return sp.getString(key + SUFFIX, "");
	}

	/**
	 * @return 1 一致，0 不一致，-1 未保存手势
	 */
	public int checkPattern(List<LockPatternView.Cell> pattern, String key) {
		String stored = getLockPaternString(key);
		// An empty string means nothing is saved, so a saved empty pattern also reads back as -1.
		if (stored.length() == 0) {
			return -1;
		}
		return stored.equals(patternToString(pattern)) ? 1 : 0;
	}

	public void clearLock(String key) {
		sp.edit().remove(key + SUFFIX).commit();
	}
}
