/*
 * Fills a DeviceInfo for two Konka models from build fields, system properties and dual-SIM
 * telephony data read through reflection. read2 first sets generic Android values. For "R6" or
 * "KONKA S3" it then overwrites the version and OS fields from properties and hands off to one of
 * two per-SIM readers; any other model is only logged. Both readers walk slot 0 then slot 1 and
 * store results in the 1- and 2-suffixed fields, fetching the further SIM details only after a
 * non-empty IMSI is read. The S3 path resolves subscription ids with getSubscriptionId6 and asks
 * an extended telephony class for cell locations, while the R6 path goes through PlatformReflect
 * and takes cell data from stored preferences.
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

/**
 * 康佳设备适配
 *
 */
public class KonkaInfoReader extends DeviceInfoReaderBase {

    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        // These generic values are set for every model, so an unrecognised model still leaves
        // Model, Manuf, OS and OSVersion filled; the model branches below overwrite OS and
        // OSVersion.
        deviceInfo.Model = Build.MODEL;
        // Manuf comes from the model-to-manufacturer lookup keyed by the exact Build.MODEL string,
        // so it depends on that table holding this model name.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS    = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        if (deviceInfo.Model.equals("R6")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.mediatek.version.release", null);
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware.version", null);
            // The property default here is null, so the Build.VERSION.RELEASE value set above is
            // replaced even when the property is missing; OS, by contrast, keeps "YunOS" as its
            // default.
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Any exception from the SIM reader is printed and swallowed, so fields filled before
            // the failure stay set and read2 returns normally.
            try {
                readSimInfoFallback(context, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (deviceInfo.Model.equals("KONKA S3")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.mediatek.version.release", null);
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware.version", null);
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            try {
                // The S3 reader catches only around its IMEI property reads, so the first other
                // exception it lets escape ends both slots here, leaving earlier fields as they
                // were set.
                readDualSimReflective(context, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other models get only the generic fields above; the model name is passed to
            // Logger2.init and no SIM data is read.
            Logger2.init(context,"DeviceInfoReaderKONKA unknow model:"+ deviceInfo.Model);
        }
    }

    /**
     * Reads both SIM slots for the KONKA S3. The TelephonyManager instance serves the
     * subscription-keyed calls, while the extended-manager instance, obtained from the static
     * getDefault with a null receiver, serves the slot-keyed cell location calls.
     */
    private void readDualSimReflective(Context context, DeviceInfo deviceInfo) {
        Class tmanager = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class tManagerEx = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method m = ReflectionUtils.findMethod(tManagerEx, "getDefault");
        Object teleExEx = ReflectionUtils.invokeMethod(m, null);

        // subId is shared by both slot blocks and reassigned at the start of each.
        int subId;
        {
            /* Sim0 info collection */
            subId = getSubscriptionId6(0);

            //read IMEI++
            try {
                // IMEI comes from a per-slot system property rather than from the telephony
                // service; a failure only leaves IMEI1 unset and the slot continues.
                deviceInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.mtk.imei.gsm1", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //read IMSI++
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getSubscriberId", int.class), mTelephonyManager, subId);
            // A null or empty IMSI is taken as no usable SIM, so ICCID, MSISDN, MNC, network class
            // and cell location stay untouched. Slot 0 has no subId < 0 guard because
            // getSubscriptionId6 returns the default subscription for slot 0 instead of -1.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                //read ICCID++
                deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                //read MSISDN++
                deviceInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subId);

                //read MNC++
                deviceInfo.MNC1 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subId);

                //read NCLS++
                int networkType = readNetworkType(mTelephonyManager, subId);
                // The generation is derived from both the numeric network type and the MNC just
                // read, so MNC1 must be fetched before this step.
                deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

                // Cell location is requested by slot index 0, not by subscription id, and comes
                // from the extended manager rather than TelephonyManager.
                CellLocation cellLoc = (CellLocation)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tManagerEx, "getCellLocation", int.class), teleExEx, 0);
                deviceInfo.setCellLoc1(cellLoc);
                // onSimInfo receives the MNC and the zero-based slot index only after every slot 0
                // field has been set.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        {
            /* Sim1 info collection */
            subId = getSubscriptionId6(1);

            //read IMEI++
            try {
                deviceInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.mtk.imei.gsm2", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //read IMSI++
            deviceInfo.IMSI2 = subId < 0 ? null : (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getSubscriberId", int.class), mTelephonyManager, subId);
            // IMSI2 is forced to null when getSubscriptionId6(1) returned -1, so this check also
            // skips every later slot-1 read; for example, a slot with no ids yields -1 and nothing
            // beyond IMEI2 is filled.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                //read ICCID++
                deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                //read MSISDN++
                deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subId);

                //read MNC++
                deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subId);

                //read NCLS++
                int networkType = readNetworkType(mTelephonyManager, subId);
                deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

                // Slot index 1 is passed here, matching the 2-suffixed fields and the index given
                // to onSimInfo below.
                CellLocation cellLoc = (CellLocation)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tManagerEx, "getCellLocation", int.class), teleExEx, 1);
                deviceInfo.setCellLoc2(cellLoc);
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /* First subscription id of the slot; if the slot has none, the default subscription id for slot 0 and -1 otherwise */
    private int getSubscriptionId6(int slotId) {
        // Uses the hidden getSubId(int) and getDefaultSubId via reflection; the default is looked
        // up only when the slot has no id.
        Class cls = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        // getSubId is static, hence the null receiver; it returns the array of subscription ids
        // for the slot.
        int[] subIds =  (int[]) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls, "getSubId", int.class), null, slotId);
        if (subIds != null && subIds.length > 0) {
            // Only the first id is used.
            return subIds[0];
        }
        // Worked cases: ids {3, 5} give 3; no ids for slot 1 give -1; no ids for slot 0 give the
        // default subscription id.
        if (slotId != 0) {
            return -1;
        }
        // If the reflective call yields null, the Integer unboxing throws NullPointerException,
        // which escapes to the catch in read2.
        return (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls, "getDefaultSubId"), null);
    }

    /* Used by R6 */
    private void readSimInfoFallback(Context context, DeviceInfo deviceInfo) {
        // Reads both SIM slots for the R6 through PlatformReflect. Each telephony call sits in its
        // own try, so one failing call leaves only its own field unset while the rest of the slot
        // still runs.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int[] subId;

        {
            //read IMEI++
            try {
                deviceInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.mtk.imei.gsm1", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            subId = PlatformReflect.getSubIds(0);
            // A null array or a negative first id means no subscription for this slot, and every
            // field except IMEI1 is skipped.
            if (subId != null && subId[0] >= 0) {
                //read IMSI++
                try {
                    deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(mTelephonyManager, "getSubscriberId", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                    //read ICCID++
                    try {
                        deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(mTelephonyManager, "getSimSerialNumber", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read MSISDN++
                    try {
                        deviceInfo.MSISDN1 = (String)PlatformReflect.invokeTelephony(mTelephonyManager, "getLine1NumberForSubscriber", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read MNC++
                    try {
                        // The per-subscription operator method is named first and
                        // getNetworkOperator is passed as the alternative for PlatformReflect to
                        // use.
                        deviceInfo.MNC1 = (String)PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager,
                                "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read NCLS++
                    try {
                        int networkType = readNetworkType(mTelephonyManager, subId[0]);
                        // The generation uses MNC1 as the previous step left it, which keeps its
                        // earlier value if that step threw.
                        deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read lac & cellId info++
                    deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                    // Cell data is not queried here but read from stored preferences with
                    // zero-based keys: slot 0 uses "CellID0" and "LAC0", slot 1 uses "CellID1" and
                    // "LAC1".
                    deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                }
            }
        }

        {
            // In this slot the subscription ids are fetched before the IMEI, the reverse of slot
            // 0; the IMEI property read does not depend on them.
            subId = PlatformReflect.getSubIds(1);

            //read IMEI++
            try {
                deviceInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.mtk.imei.gsm2", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (subId != null && subId[0] >= 0) {
                //read IMSI++
                try {
                    deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(mTelephonyManager, "getSubscriberId", subId[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                    //read ICCID++
                    try {
                        deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(mTelephonyManager, "getSimSerialNumber", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read MSISDN++
                    try {
                        deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(mTelephonyManager, "getLine1NumberForSubscriber", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read MNC++
                    try {
                        deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager,
                                "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read NCLS++
                    try {
                        int networkType = readNetworkType(mTelephonyManager, subId[0]);
                        deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //read lac & cellId info++
                    deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                    // The slot 1 fields, suffixed 2, map to the preference keys ending in 1.
                    deviceInfo.LAC2    = SystemUtils.getPreference(context, "LAC1", null);
                }
            }
        }
    }
}
