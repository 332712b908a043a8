/*
 * Fills a DeviceInfo for several Best sonny models: read2 sets the build-derived fields, picks
 * version and OS sources by exact model string, then reads per-slot SIM data. LT580/581/587 use
 * readTelephony, which resolves each slot's subscription id through reflective SubscriptionManager
 * calls and reads TelephonyManager methods by reflection. LT680/681 use readSimCards, which goes
 * through PlatformReflect helpers and reports each filled slot to onSimInfo. Both paths handle
 * slot 0 and then slot 1, and fill one slot's fields only when that slot yields a non-empty IMSI.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class BestSonnyReader extends DeviceInfoReaderBase {

    /**
     * Calls SubscriptionManager.isValidSubscriptionId by reflection. The method is static, so the
     * receiver passed to invoke is ignored. Any failure, including a missing class or method, is
     * caught and gives false.
     */
    private boolean isSubscriptionValid(int subId) {
        boolean ret = false;
        Class<?> SubscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method isValidSubId = SubscriptionManagerClass.getMethod("isValidSubscriptionId", int.class);
            isValidSubId.setAccessible(true);
            result = isValidSubId.invoke(SubscriptionManagerClass, subId);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        ret = (Boolean) result;
        return ret;
    }

    /**
     * Maps a SIM slot index (0 or 1) to a subscription id through the reflective
     * SubscriptionManager.getSubId(int). Any exception gives -1.
     */
    private int getSubscriptionId5(int slot) {
        int[] subIds = null;
        try {
            Class<?> SubscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
            Method _getSubId = ReflectionUtils.findMethod(SubscriptionManagerClass, "getSubId", int.class);
            subIds = (int[]) ReflectionUtils.invokeMethod(_getSubId, null, slot);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Only the first id of the slot is used; a null or empty array also gives -1.
        return (subIds == null || subIds.length == 0) ? -1 : subIds[0];
    }

    /**
     * Hidden-API names such as getNetworkOperatorForPhone and getCellLocationForPhone take the
     * slot index. getSubscriberId, getSimSerialNumber, getMsisdn and getVoiceNetworkType take the
     * subscription id. Mixing the two up would query the wrong SIM.
     */
    private void readTelephony(Context context, DeviceInfo info) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The subscription id is resolved twice here: once kept for the later calls, and once
        // passed straight into the validity check.
        int subId1 = getSubscriptionId5(0);
        boolean validId = isSubscriptionValid(getSubscriptionId5(0));
        Method m = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId", int.class);
        // IMEI is read for the slot whatever the subscription state, so it is filled even with no
        // SIM inserted.
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

        if (validId) {
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class);
            info.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subId1);

            // A null or empty IMSI counts as no usable SIM. ICCID, number, operator, network class
            // and cell location then stay unset for this slot.
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class);
                info.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subId1);
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn", int.class);
                info.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subId1);
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class);
                info.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

                m = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                Integer tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subId1);
                // A null network type is passed on as 0, so getNetworkGeneration always receives
                // an int along with the operator string.
                info.NCLS1 = getNetworkGeneration(tnwt == null ? 0 : tnwt, info.MNC1);

                m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocationForPhone", int.class);
                info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(m, tm, 0));
            }
        }

        // Slot 1 repeats the slot 0 sequence and writes the second set of fields. The validId flag
        // is reassigned, so the slot 0 result does not carry over.
        int subId2 = getSubscriptionId5(1);
        validId = isSubscriptionValid(getSubscriptionId5(1));
        m = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

        if (validId) {
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class);
            info.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subId2);
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class);
                info.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subId2);
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn", int.class);
                info.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subId2);
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class);
                info.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

                m = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                Integer tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subId2);
                info.NCLS2 = getNetworkGeneration(tnwt == null ? 0 : tnwt, info.MNC2);
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocationForPhone", int.class);
                info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(m, tm, 1));
            }
        }
    }

    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = android.os.Build.MODEL;
        // The manufacturer comes from a model-keyed map lookup, so a model missing from the map
        // leaves Manuf null.
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        // OS
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        // Models are matched by exact string. For example "Best sonny LT581" takes the first
        // branch: OS name and version come from the ro.yunos properties, replacing "Android" and
        // the release set above. OS falls back to "YunOS" only for the name, so a missing version
        // property leaves OSVersion null.
        if (info.Model.equals("Best sonny LT581") || info.Model.equals("Best sonny LT580")) {
            info.SWVersion = Build.DISPLAY;
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            readTelephony(context, info);
        } else if (info.Model.equals("Best sonny LT587")) {
            info.SWVersion = Build.DISPLAY;
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            readTelephony(context, info);
        } else if (info.Model.equals("Best sonny LT680") || info.Model.equals("Best sonny LT681")) {
            info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            info.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            readSimCards(context, info);
        } else {
            // An unmatched model is only logged. The telephony fields stay as they were and no
            // exception is raised.
            Logger2.error("DeviceRegister", "DeviceInfoReaderBestSonny module unknow!!!");
        }
    }

    /**
     * Each PlatformReflect call has its own try/catch, so one failing lookup leaves just that
     * field unset and the remaining reads still run.
     */
    public void readSimCards(Context context, DeviceInfo info) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method m = null;
        try {
            // IMEI is read by slot index before any subscription check, so it is filled even when
            // the slot has no active subscription.
            info.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        int[] subscriptionIds = PlatformReflect.getSubIds(0);

        // The first subscription id of slot 0 must be non-negative before any subscriber-scoped
        // read is attempted.
        if (subscriptionIds != null && subscriptionIds[0] >= 0) {
            try {
                info.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subscriptionIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                try {
                    info.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // getNetworkOperatorForSubscription is tried first, and getNetworkOperator is
                    // named as the fallback method.
                    info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final int tnwt = readNetworkType(tm, subscriptionIds[0]);
                    info.NCLS1 = getNetworkGeneration(tnwt, info.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The cell location lookup takes the slot index rather than the subscription id.
                // It sits outside any try block, unlike the reads above it.
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation", int.class);
                info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(m, telMan, 0));

                // onSimInfo runs only after every slot 0 field has been attempted, and receives
                // the operator string together with the slot index.
                onSimInfo(info, info.MNC1, 0);
            }
        }

        // Slot 1 fetches its subscription ids before reading IMEI2. The two are independent, and
        // the guard below uses only the ids.
        subscriptionIds = PlatformReflect.getSubIds(1);
        try {
            info.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (subscriptionIds != null && subscriptionIds[0] >= 0) {
            try {
                info.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subscriptionIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                try {
                    info.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subscriptionIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    final int tnwt = readNetworkType(tm, subscriptionIds[0]);
                    info.NCLS2 = getNetworkGeneration(tnwt, info.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation", int.class);
                info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(m, telMan, 1));

                // Called last for slot 1, mirroring slot 0, after MNC2 and the network class are
                // set.
                onSimInfo(info, info.MNC2, 1);
            }
        }

    }
}
