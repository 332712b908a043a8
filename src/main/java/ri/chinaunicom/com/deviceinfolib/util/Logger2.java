package ri.chinaunicom.com.deviceinfolib.util;

import android.content.Context;
import android.util.Log;

/** The library's log: android.util.Log under the tag given, or the host's package name. */
public class Logger2 {
    /**
     * Used until init is given a context. Each later init replaces it.
     */
    private static String appTag = "deviceinfolib";

    /** Takes the host's package name as the tag for context messages and logs msg under it. */
    public static void init(Context context, String msg) {
        if (context != null) {
            appTag = context.getPackageName();
        }
        Log.i(appTag, msg);
    }

    public static void error(Context context, String msg) {
        // The context's package name wins over appTag. String.valueOf logs a null msg as "null".
        Log.e(context != null ? context.getPackageName() : appTag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
