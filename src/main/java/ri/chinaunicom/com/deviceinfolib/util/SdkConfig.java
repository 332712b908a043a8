package ri.chinaunicom.com.deviceinfolib.util;

import android.content.Context;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;

/**
 * The library's shared state. The host sets appContext (and active, to have the registration
 * repeated by RegisterJobService) before DeviceManager.getDeviceInfo; registerUrl is the
 * registration server, null for none.
 */
public class SdkConfig {
    /**
     * RegisterThread skips registration while this is null.
     */
    public static DeviceInfo deviceInfo;
    public static Context appContext;
    public static boolean active;
    public static String registerUrl;
}
