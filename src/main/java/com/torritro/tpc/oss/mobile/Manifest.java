/*
 * Holds permission name strings as constants: the platform DEVICE_POWER permission and this app's
 * own JPush message permission.
 */
package com.torritro.tpc.oss.mobile;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String DEVICE_POWER="android.permission.DEVICE_POWER";
        public static final java.lang.String JPUSH_MESSAGE="com.torritro.tpc.oss.mobile.permission.JPUSH_MESSAGE";
    }
}
