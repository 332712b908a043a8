/*
 * Fills a DeviceInfo with build properties and per-SIM identity data: IMEI, IMSI, ICCID, line
 * number, operator string, network family, cell id and LAC. read2 sets the build fields and then
 * only the first SIM's fields, using the public no-argument TelephonyManager getters. fillSimInfo
 * and fillDualSimInfo instead query slots 0 and 1 by method name through PlatformReflect, keyed by
 * slot index or subscription id, and read a slot's other SIM fields only when its subscriber id is
 * non-empty. Both paths turn a numeric network type into a family label through
 * getNetworkGeneration.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderBase implements DeviceManager.InfoReader {
    /**
     * Slot indices used for getDeviceId and getSubIds; the IMEI is read by slot index, while every
     * other per-SIM query uses the subscription id that getSubIds returns for that slot.
     */
    final int firstSlot = 0;
    final int secondSlot = 1;

    /**
     * Both types are queried by subscription id, not slot index; any listed reflection exception
     * is printed and reported as NETWORK_TYPE_UNKNOWN. For example, a data type of UNKNOWN with a
     * voice type of LTE returns LTE.
     */
    public int readNetworkType(TelephonyManager paramTelephonyManager, int subid) {
        int dataType = 0;
        int voiceType = 0;
        try {
            dataType = (int) PlatformReflect.invokeTelephony(paramTelephonyManager, "getNetworkType", subid);
            voiceType = (int) PlatformReflect.invokeTelephony(paramTelephonyManager, "getVoiceNetworkType", subid);
            // The data network type is preferred. The voice network type is used only when the
            // data type is unknown. Unknown is returned when both are unknown or when reflection fails.
            if (dataType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                if (voiceType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    return TelephonyManager.NETWORK_TYPE_UNKNOWN;
                }

                return voiceType;
            }
            return dataType;
        } catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    /** A hidden per-subscription int getter's value; a missing method or a null result reads as 0. */
    static int invokeIntOrZero(Method method, TelephonyManager tm, int subId) {
        Object result = ReflectionUtils.invokeMethod(method, tm, subId);
        // The instanceof test also covers a null result, since null is never an instance of
        // Integer.
        return result instanceof Integer ? (Integer) result : 0;
    }

    /**
     * Maps a TelephonyManager network type to a family label, using the operator string only for
     * the UMTS/HSPA group. Any type not listed, including NETWORK_TYPE_UNKNOWN, is logged and
     * returned as null, so a null NCLS field means the type was not recognized.
     */
    static String getNetworkGeneration(int networktype, String mnc) {
        String generation;
        switch (networktype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                generation = "GSM";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                // equals is called on the literal, so a null mnc is accepted and yields WCDMA; for
                // example, HSPA with "46002" gives TD-SCDMA, and HSPA with any other string gives
                // WCDMA.
                if ("46000".equals(mnc) || "46002".equals(mnc) || "46007".equals(mnc)) {
                    generation = "TD-SCDMA";
                } else {
                    generation = "WCDMA";
                }
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                generation = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = "LTE";
                break;
            // 19 has no public constant in the SDK
            case 19:
                generation = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                generation = "TD-SCDMA";
                break;
            default:
                // Both Logger2.error calls run for every unmatched type, one with the application
                // context and one with a tag string.
                Logger2.error(SdkConfig.appContext, "unknown networktype " + networktype);
                Logger2.error("DeviceInfoReaderBase", "unknown networktype " + networktype);
                generation = null;
        }
        return generation;
    }



    /**
     * Returns the first slot's id only when it is exactly 15 characters; otherwise the second
     * slot's id is returned without a length check. A null first id returns null without querying
     * slot2, and any exception also yields null.
     */
    protected String readImei(final TelephonyManager tManager, int slot, int slot2) {
        try {
            final String imei1 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", slot);
            if (imei1 != null) {
                if (imei1.length() == 15) {
                    return imei1;
                }
                final String imei2 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", slot2);
                return imei2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the build fields and then delegates to fillDefaultSimInfo, so only the first-SIM fields
     * are filled on this path and the second-SIM fields are left as they were. HWVersion comes
     * from a system property, with null passed as the default.
     */
    @Override
    public void read2(Context ctx, DeviceInfo device) {
        device.Model = Build.MODEL;
        device.Manuf = Build.MANUFACTURER;
        device.OS = "Android";
        device.OSVersion = android.os.Build.VERSION.RELEASE;
        device.SWVersion = Build.DISPLAY;
        device.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
        this.fillDefaultSimInfo(ctx, device);
    }

    /**
     * Intentionally empty hook for per-SIM callbacks that subclasses may override.
     */
    public void onSimInfo(DeviceInfo info, String mnc, int index) {

    }

    /**
     * Calls the static SubscriptionManager.getSubId(int) with a null receiver. It first casts the
     * result to long[] and narrows each entry to int; a ClassCastException triggers a second
     * invoke whose result is cast to int[]. A null or empty array, or a method that cannot be
     * found, gives null.
     */
    protected int[] getSubIds(int slot) {
        int[] result = null;
        Method getSubIdMethod = null;
        try {
            Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            getSubIdMethod = subscriptionManager.getDeclaredMethod("getSubId", int.class);
        } catch (Exception error) {
            error.printStackTrace();
        }
        if (getSubIdMethod != null) {
            try {
                Object invokeResult = getSubIdMethod.invoke(null, slot);
                if (invokeResult != null) {
                    long[] ids = (long[]) invokeResult;
                    if (ids != null && ids.length > 0) {
                        result = new int[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            // The narrowing cast keeps the low 32 bits, so an id of 1L becomes 1.
                            result[i] = (int) ids[i];
                        }
                    } else {
                        result = null;
                    }

                } else {
                    result = null;
                }

            } catch (ClassCastException | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                // older platforms return int[] instead of long[]
                try {
                    int[] ids = (int[]) getSubIdMethod.invoke(null, slot);
                    // This branch runs only after the first invoke or cast failed; if the retry
                    // also throws, result stays null.
                    result = (ids != null && ids.length > 0) ? ids : null;
                } catch (IllegalAccessException
                        | IllegalArgumentException
                        | InvocationTargetException e2) {
                    e2.printStackTrace();
                }
            }
            // Both outcomes are logged at error level, the first id when there is one and null
            // otherwise.
            if (result != null) {
                Log.e("DeviceInfoReaderBase", "[getSubId] sub[0] is " + result[0]);
            } else {
                Log.e("DeviceInfoReaderBase", "[getSubId] result is " + result);
            }
        }
        return result;
    }

    /**
     * Treats getSubId's result as int[] and returns its first entry, so on a slot with several
     * subscriptions only the first is used.
     */
    protected int getSubscriptionId(int slotId) {
        Class<?> SubscriptionManager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Method getSubId = ReflectionUtils.findMethod(SubscriptionManager, "getSubId", int.class);
        int[] subId = (int[]) ReflectionUtils.invokeMethod(getSubId, null, slotId);
        if (subId != null) {
            return subId[0];
        }
        Method getDefaultId = ReflectionUtils.findMethod(SubscriptionManager, "getDefaultSubId");
        // The default subscription id is looked up only when getSubId returned no array, so a
        // slot with no subscription falls back to the default instead of failing.
        return (int) ReflectionUtils.invokeMethod(getDefaultId, null);
    }

    /**
     * Uses the same lookup as getSubscriptionId, but without the default-subscription fallback.
     */
    protected int getFirstSubId(int slot) {
        Class<?> subidManager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Method getSubIdMethod = ReflectionUtils.findMethod(subidManager, "getSubId",
                new Class[]{int.class});
        int[] subids = (int[]) ReflectionUtils.invokeMethod(getSubIdMethod, null,
                slot);
        return subids[0];
    }

    /**
     * For each slot, reads the IMEI and then the subscription ids. A non-negative first id gates
     * the IMSI, and a non-empty IMSI gates the remaining fields. Each reflective call has its own
     * try, so a failure leaves only that field unchanged and the later steps still run.
     */
    public void fillSimInfo(Context ctx, DeviceInfo device) {
        TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The IMEI is read whether or not a SIM is present in the slot.
            device.IMEI1 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", firstSlot);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        int[] subId = PlatformReflect.getSubIds(firstSlot);
        // A null array or a negative first id skips every subscriber field for this slot, leaving
        // them as they were.
        if (subId != null && subId[0] >= 0) {
            try {
                device.IMSI1 = (String) PlatformReflect.invokeTelephony(tManager, "getSubscriberId", subId[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty IMSI is treated like a missing one, so ICCID, MSISDN, MNC, network family
            // and cell data are not read.
            if (device.IMSI1 != null && device.IMSI1.length() > 0) {
                try {
                    device.ICCID1 = (String) PlatformReflect.invokeTelephony(tManager, "getSimSerialNumber", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MSISDN1 = (String) PlatformReflect.invokeTelephony(tManager, "getLine1NumberForSubscriber", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Passes a per-subscription method name together with a plain method name to
                    // invokeTelephonyWithFallback, using the same subscription id.
                    device.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Depends on MNC1 from the step above; if that lookup failed and MNC1 is null,
                    // any UMTS/HSPA type maps to WCDMA. readNetworkType supplies the voice-type
                    // fallback here.
                    device.NCLS1 = getNetworkGeneration(readNetworkType(tManager, subId[0]), device.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Preference keys use a zero-based suffix, so "CellID0" and "LAC0" fill CellID1
                // and LAC1.
                device.CellID1 = SystemUtils.getPreference(ctx, "CellID0", null);
                device.LAC1 = SystemUtils.getPreference(ctx, "LAC0", null);
            }
        }

        // The second slot repeats the same gates as the first, using slot index 1 for the IMEI and
        // its own first subscription id for everything else.
        int[] subId1 = PlatformReflect.getSubIds(secondSlot);
        try {
            device.IMEI2 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", secondSlot);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (subId1 != null && subId1[0] >= 0) {
            try {
                device.IMSI2 = (String) PlatformReflect.invokeTelephony(tManager, "getSubscriberId", subId1[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (device.IMSI2 != null && device.IMSI2.length() > 0) {
                try {
                    device.ICCID2 = (String) PlatformReflect.invokeTelephony(tManager, "getSimSerialNumber", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MSISDN2 = (String) PlatformReflect.invokeTelephony(tManager, "getLine1NumberForSubscriber", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.NCLS2 = getNetworkGeneration(readNetworkType(tManager, subId1[0]), device.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keys with suffix 1 fill the slot-two fields CellID2 and LAC2.
                device.CellID2 = SystemUtils.getPreference(ctx, "CellID1", null);
                device.LAC2 = SystemUtils.getPreference(ctx, "LAC1", null);
            }
        }

    }

    /**
     * Reads the default subscription through the public getters, with no reflection and no try, so
     * any exception thrown by these getters propagates out of read2. The network type is passed
     * straight to getNetworkGeneration, with no voice-type fallback.
     */
    void fillDefaultSimInfo(Context ctx, DeviceInfo device) {
        TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        device.IMEI1 = tManager.getDeviceId();
        device.IMSI1 = tManager.getSubscriberId();
        if (device.IMSI1 != null && device.IMSI1.length() > 0) {
            device.ICCID1 = tManager.getSimSerialNumber();
            device.MSISDN1 = tManager.getLine1Number();
            device.MNC1 = tManager.getSimOperator();
            device.NCLS1 = getNetworkGeneration(tManager.getNetworkType(), device.MNC1);
            // Cell location is read only when the IMSI is non-empty, and it is stored through
            // setCellLoc1 rather than through preferences.
            device.setCellLoc1(tManager.getCellLocation());
        }
    }

    /**
     * Follows the same slot and gating sequence as fillSimInfo, with two differences: the network
     * type comes straight from getNetworkType, with no voice fallback, and the preference reads
     * are wrapped in their own try.
     */
    public void fillDualSimInfo(Context ctx, DeviceInfo device) {
        TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            device.IMEI1 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", firstSlot);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        int[] subId = PlatformReflect.getSubIds(firstSlot);
        if (subId != null && subId[0] >= 0) {
            try {
                device.IMSI1 = (String) PlatformReflect.invokeTelephony(tManager, "getSubscriberId", subId[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (device.IMSI1 != null && device.IMSI1.length() > 0) {
                try {
                    device.ICCID1 = (String) PlatformReflect.invokeTelephony(tManager, "getSimSerialNumber", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MSISDN1 = (String) PlatformReflect.invokeTelephony(tManager, "getLine1NumberForSubscriber", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int networktype = 0;
                try {
                    // The NCLS1 assignment shares this try, so if the type lookup throws, NCLS1
                    // keeps its previous value.
                    networktype = (int) PlatformReflect.invokeTelephony(tManager, "getNetworkType", subId[0]);
                    device.NCLS1 = getNetworkGeneration(networktype, device.MNC1);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    device.CellID1 = SystemUtils.getPreference(ctx, "CellID0", null);
                    device.LAC1 = SystemUtils.getPreference(ctx, "LAC0", null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

        // Mirrors the first-slot block, using slot index 1 for the IMEI and the slot's first
        // subscription id for the SIM fields.
        int[] subId1 = PlatformReflect.getSubIds(secondSlot);
        try {
            device.IMEI2 = (String) PlatformReflect.invokeTelephony(tManager, "getDeviceId", secondSlot);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (subId1 != null && subId1[0] >= 0) {
            try {
                device.IMSI2 = (String) PlatformReflect.invokeTelephony(tManager, "getSubscriberId", subId1[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (device.IMSI2 != null && device.IMSI2.length() > 0) {
                try {
                    device.ICCID2 = (String) PlatformReflect.invokeTelephony(tManager, "getSimSerialNumber", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MSISDN2 = (String) PlatformReflect.invokeTelephony(tManager, "getLine1NumberForSubscriber", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    device.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subId1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int networktype;
                try {
                    // As with slot one, NCLS2 is set only when the type lookup succeeds.
                    networktype = (int) PlatformReflect.invokeTelephony(tManager, "getNetworkType", subId1[0]);
                    device.NCLS2 = getNetworkGeneration(networktype, device.MNC2);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    device.CellID2 = SystemUtils.getPreference(ctx, "CellID1", null);
                    device.LAC2 = SystemUtils.getPreference(ctx, "LAC1", null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

}
