/*
 * Fills a DeviceInfo for three models, each with its own version sources, and reads SIM data in
 * two ways. KING 7S uses the inherited fillDualSimInfo, while PP5200 and PP5600 use readSimInfo
 * here. readSimInfo gets each slot's IMEI from a vendor telephony service through
 * readImeiFromPhoneEx and resolves subscription ids through PlatformReflect. It wraps every query
 * in its own try, so one failed call leaves the other fields filled. Cell id and LAC come from
 * stored preferences rather than from the telephony service.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class PptvInfoReader extends DeviceInfoReaderBase {
    /**
     * Unknown models get only the Build defaults and a Logger2.init call carrying the model name;
     * no SIM data is read for them.
     */
    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = Build.MODEL;
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        if (info.Model.equals("KING 7S")) {
            info.SWVersion = Build.DISPLAY;
            // An absent property gives "" here, so trim() has a value to work on.
            info.HWVersion = SystemUtils.getSystemProperty("ro.cust.hwversion", "").trim();
            fillDualSimInfo(context, info);
        } else if (info.Model.equals("PP5200")) {
            // ro.build.custom.display.id
            // ro.product.hardware.version
            info.SWVersion = SystemUtils.getSystemProperty("ro.build.custom.display.id", null);
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware.version", null);
            readSimInfo(context, info);
        } else if (info.Model.equals("PP5600")) {
            info.SWVersion = SystemUtils.getSystemProperty("ro.pptv.version", null);
            // PP5600 takes Build.HARDWARE as its hardware version, where PP5200 reads a system
            // property that defaults to null.
            info.HWVersion = Build.HARDWARE;
            readSimInfo(context, info);
        } else {
            // 设备无法识别时，用这里来统一记录信息
            Logger2.init(context, "DeviceInfoReaderPPTV unknow model:" + info.Model);
        }
    }

    /**
     * Looks up the "phoneEx" binder through the hidden ServiceManager.getService, turns it into an
     * ITelephonyEx proxy with Stub.asInterface, and calls getSvlteImei with the slot index. Each
     * step is reflective, and any exception along the way is printed and the method returns null,
     * so callers see null rather than an error.
     */
    public static String readImeiFromPhoneEx(Context context, int simId) {
        String imei = null;

        try {
            Class<?> itelephonyEx = Class.forName("com.mediatek.internal.telephony.ITelephonyEx$Stub");
            Method m1 = itelephonyEx.getDeclaredMethod("asInterface", IBinder.class);
            Class<?> TelephonyEx = Class.forName("com.mediatek.internal.telephony.ITelephonyEx");
            Method m2 = TelephonyEx.getDeclaredMethod("getSvlteImei", int.class);

            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method m = sm.getMethod("getService", String.class);

            Object sm1 = new Object();
            // getService is static, so the new Object passed as its receiver is ignored;
            // asInterface below is invoked the same way with the Stub class.
            IBinder binder = (IBinder)m.invoke(sm1, "phoneEx");    //phoneEx
            Object o2 = m1.invoke(itelephonyEx, binder);

            String temp = (String)m2.invoke(o2, simId);

            imei = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Uses the first entry of the id array that PlatformReflect.getSubIds gives for a slot. A null
     * array or a negative first id means no subscription, which leaves that slot's IMSI and later
     * fields unchanged while its IMEI is still read.
     */
    public void readSimInfo(Context context, DeviceInfo info) {
        int[] subIds;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            info.IMEI1 = readImeiFromPhoneEx(context, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        subIds = PlatformReflect.getSubIds(0);
        if (subIds != null && subIds[0] >= 0) {

            try {
                info.IMSI1 = (String) PlatformReflect.invokeTelephony(telephony, "getSubscriberId", subIds[0]);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (info.IMSI1 != null && info.IMSI1.length() > 0) {

                try {
                    info.ICCID1 = (String) PlatformReflect.invokeTelephony(telephony, "getSimSerialNumber", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    info.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephony, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    // The subscription-specific operator method is named first and the plain
                    // getNetworkOperator second, and both are given subIds[0].
                    info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(telephony, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    // There is no data-to-voice fallback here, so a type of 0 goes to
                    // getNetworkGeneration as is. A null result fails the unboxing cast, which the
                    // catch absorbs, leaving NCLS1 unset.
                    int networkType = (Integer) PlatformReflect.invokeTelephony(telephony, "getNetworkType", subIds[0]);
                    info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    // Cell id and LAC come from stored preferences keyed by slot index, with null
                    // as the default, so the fields numbered 1 read "CellID0" and "LAC0".
                    info.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                    info.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // Slot 1 follows the same path with getSubIds(1), the IMEI for slot 1, and the preference
        // keys "CellID1" and "LAC1" for CellID2 and LAC2.
        subIds = PlatformReflect.getSubIds(1);
        try {
            info.IMEI2 = readImeiFromPhoneEx(context, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (subIds != null && subIds[0] >= 0) {
            try {
                info.IMSI2 = (String) PlatformReflect.invokeTelephony(telephony, "getSubscriberId", subIds[0]);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (info.IMSI2 != null && info.IMSI2.length() > 0) {

                try {
                    info.ICCID2 = (String) PlatformReflect.invokeTelephony(telephony, "getSimSerialNumber", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    info.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephony, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(telephony, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    int networkType = (Integer) PlatformReflect.invokeTelephony(telephony, "getNetworkType", subIds[0]);
                    info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    info.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                    info.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
