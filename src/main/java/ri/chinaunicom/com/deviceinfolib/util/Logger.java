package ri.chinaunicom.com.deviceinfolib.util;

/** The older name of Logger2, kept for its callers. */
public class Logger {
    /**
     * Passes tag and message to Logger2.error unchanged.
     */
    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
