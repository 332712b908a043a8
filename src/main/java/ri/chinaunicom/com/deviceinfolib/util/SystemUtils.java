/*
 * Wraps repeated platform lookups: a hidden system property read by reflection, private shared
 * preferences under one file name, the active network's state and a timestamp string. The class
 * keeps no state besides that file name.
 */
package ri.chinaunicom.com.deviceinfolib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtils {
    /** The preferences that SignalThread writes and the readers read (CellID0, LAC0, ...). */
    private static final String PREFS = "deviceinfolib";

    /** android.os.SystemProperties.get(key, def) by reflection: def for an absent or empty key. */
    public static String getSystemProperty(String key, String def) {
        // With the class absent, findMethod gets null and returns null, invokeMethod returns null
        // for a null method, and the return turns that into def.
        Class<?> cls = ReflectionUtils.classForName("android.os.SystemProperties");
        Method get = ReflectionUtils.findMethod(cls, "get", String.class, String.class);
        String value = ReflectionUtils.invokeMethod(get, null, key, def);
        return value == null || value.length() == 0 ? def : value;
    }

    public static String getPreference(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply writes to disk in the background, but getPreference sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected Wi-Fi network counts, so a connected mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String currentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
