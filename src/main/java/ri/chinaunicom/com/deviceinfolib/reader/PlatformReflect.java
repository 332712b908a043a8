package ri.chinaunicom.com.deviceinfolib.reader;

import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 各反射项的封装
 *
 */
public class PlatformReflect {

	/**
	 * 本地反射方法 android.telephony.TelephonyManager.方法名(int subId)
	 * @param tm     实例对象
	 * @param method 方法名
	 * @param subId  subId
	 * @return 执行方法的返回值
	 */
	public static Object invokeTelephony(final TelephonyManager tm,
			final String method, final int subId)
			throws ClassNotFoundException, IllegalAccessException,
			InvocationTargetException {
		// The same name is tried with an int and then a long parameter.
		return invokeTelephonyWithFallback(tm, method, method, subId);
	}

	/**
	 * 本地反射方法 android.telephony.TelephonyManager.方法名(int subId)和(long subId)
	 * @param tm     实例对象
	 * @param method 方法名
	 * @param methodBackup backup method name
	 * @param subId  subId
	 * @return 执行方法的返回值 
	 */
	public static Object invokeTelephonyWithFallback(final TelephonyManager tm,
			final String method, final String methodBackup, final int subId)
			throws ClassNotFoundException, IllegalAccessException,
			InvocationTargetException {
		// Stays null when neither the int nor the long overload exists. That case is only logged,
		// so callers must handle null.
		Object value = null;
		try {
			Method m1 = Class.forName("android.telephony.TelephonyManager")
					.getDeclaredMethod(method, int.class);
			value = m1.invoke(tm, Integer.valueOf(subId));
		} catch (NoSuchMethodException e) {
			try {
				Method m2 = Class.forName("android.telephony.TelephonyManager")
						.getDeclaredMethod(methodBackup, long.class);
				// The long overload gets the int ID widened, so the value is kept.
				value = m2.invoke(tm, Long.valueOf(subId));
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * get subID
	 * @param simId simId
	 * @return subId array
	 */
	public static int[] getSubIds(int simId) {
		int[] subIdArray = null;
		try {
			subIdArray = querySubIds(simId);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return subIdArray;
	}

	/**
	 * Returns the slot's subscription IDs as int[], or null if the method is missing or the result
	 * is empty. The long to int cast keeps only the low 32 bits.
	 */
	private static int[] querySubIds(int simId)
	throws IllegalAccessException, InvocationTargetException {
		int[] subIdArray = null;
		Method m = null;
		try {
			m = Class.forName("android.telephony.SubscriptionManager")
					.getDeclaredMethod("getSubId", int.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (m != null) {
			try {
				// The first try expects long[]; an int[] result makes this cast throw and leads to
				// the second call below.
				long[] temp = (long[]) m.invoke(null, simId);
				if (temp != null && temp.length > 0) {
					subIdArray = new int[temp.length];
					for (int i = 0; i < temp.length; i++) {
						subIdArray[i] = (int) temp[i];
					}
				}
			} catch (java.lang.ClassCastException e) {
				// getSubId returns int[] instead of long[] on some platforms
				int[] intTemp = (int[]) m.invoke(null, simId);
				if (intTemp != null && intTemp.length > 0) {
					subIdArray = intTemp;
				}
			}
			if (subIdArray != null) {
				// Either call leaves subIdArray null unless it has at least one element.
				Log.i("Platform", "[getSubId] sub[0] is " + subIdArray[0]);
			} else {
				Log.i("Platform", "[getSubId] result is " + subIdArray);
			}
		}
		return subIdArray;
	}

}
