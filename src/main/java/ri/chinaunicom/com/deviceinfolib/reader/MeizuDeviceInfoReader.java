/*
 * Fills a DeviceInfo record for one vendor's phones. read2 matches the build model against a fixed
 * set of model codes and trade names, and rewrites Model to a single label, some with a storage
 * and rounded-memory suffix. It sets the OS fields, then hands off to one of five SIM readers. Two
 * readers call hidden TelephonyManager overloads by reflection, using slot indices and
 * subscription ids from getSubIdFromSlot; the other three go through PlatformReflect and a chipset
 * telephony extension class. Every reader fills slot 0 and then slot 1, reads the IMEI first, and
 * reads the SIM-dependent fields only when a non-empty IMSI came back.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Holds no fields of its own: all results are written into the DeviceInfo passed to each call, so
 * one instance can serve repeated reads.
 */
public class MeizuDeviceInfoReader extends DeviceInfoReaderBase {
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = Build.MODEL;
        // The manufacturer lookup uses the raw build model, before any branch rewrites Model. If
        // it were moved below the branches, it would look up the normalized label instead.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        // This branch, like two of the later ones, overrides OS and OSVersion from system
        // properties. OSVersion is given no default, so it becomes null when the property is
        // absent, replacing the release string set above. OS falls back to a fixed name.
        if (deviceInfo.Model.equals("M688U") || deviceInfo.Model.equals("m3")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // The code and the trade name both end up as the same stored label. The matching trade
            // name is not kept.
            deviceInfo.Model = "M688U";
            // This is the only model whose second IMEI is read through a no-argument getter rather
            // than by slot index.
            readDualSimInfoImei2(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M792Q-L") || deviceInfo.Model.equals("PRO 7-S")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.Model = "PRO 7-S";
            // The three branches for this model series differ only in the label stored. They keep
            // the platform OS fields and use the reader that queries the operator by phone index
            // and reports each SIM through onSimInfo.
            readMtkInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M792Q") || deviceInfo.Model.equals("PRO 7-H")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.Model = "PRO 7-H";
            readMtkInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M793Q") || deviceInfo.Model.equals("PRO 7 Plus")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.Model = "PRO 7 Plus";
            readMtkInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M741A") || deviceInfo.Model.equals("M2 E")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Total memory is divided by 1024 twice, then 0.5 is added before the int cast, which
            // rounds positive values to the nearest whole number. Example: 3,900,000 / 1,048,576 ≈
            // 3.72, plus 0.5 is 4.22, which truncates to 4 and gives the suffix "_4G".
            int tm = (int) (MemoryUtils.getTotalMemory() / 1024.f / 1024.f + 0.5f);
            deviceInfo.Model = "M741A";
            // Model becomes the code, the storage size and the rounded memory joined by
            // underscores, for example M741A_<storage>_4G. The storage part is whatever text
            // getStorageSize returns.
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + tm + "G";
            // This reader keys line number and operator by subscription id, and reports each SIM
            // through onSimInfo.
            readMtkInfoSubscription(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M612Q") || deviceInfo.Model.equals("M5s")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            int tm = (int) (MemoryUtils.getTotalMemory() / 1024.f / 1024.f + 0.5f);
            deviceInfo.Model = "M612Q";
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + tm + "G";
            // This model goes through the reflective TelephonyManager reader, not a
            // PlatformReflect one.
            readDualSimInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M611A") || deviceInfo.Model.equals("M5")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            int tm = (int) (MemoryUtils.getTotalMemory() / 1024.f / 1024.f + 0.5f);
            deviceInfo.Model = "M611A";
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + tm + "G";
            // readMtkInfoBasic reads the same fields as readMtkInfoSubscription but never calls
            // onSimInfo.
            readMtkInfoBasic(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M621Q") || deviceInfo.Model.equals("M5 Note")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            int tm = (int) (MemoryUtils.getTotalMemory() / 1024.f / 1024.f + 0.5f);
            deviceInfo.Model = "M621Q";
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + tm + "G";
            readMtkInfoBasic(context, deviceInfo);
        } else if (deviceInfo.Model.equals("M685U")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            readMtkInfoBasic(context, deviceInfo);
        } else {
            Logger2.error("DeviceRegister", "DeviceInfoReaderMEIZU module unknow!!!");
        }
    }

    /**
     * Maps a SIM slot index to a subscription id by calling the static
     * SubscriptionManager.getSubId(int) through reflection, which is why the target is null. It
     * returns -1 when the call yields null or an empty array, and callers pass that -1 straight on
     * to the subscription-keyed queries.
     */
    private int getSubIdFromSlot(Context context, int slotId) {
        int subId = -1;
        Class SubscriptionManager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Method getSubId0UsingSlotId = ReflectionUtils.findMethod(SubscriptionManager, "getSubId", new Class<?>[] { int.class });
        int[] subIds = ReflectionUtils.invokeMethod(getSubId0UsingSlotId, null, slotId);
        // Only element 0 is returned, even when the array holds more ids.
        if (subIds != null && subIds.length != 0) {
            Log.d("DEBUG", "getSubId0UsingSlotId(" + slotId + "):" + subIds[0]);
            subId = subIds[0];
        }
        return subId;
    }

    /**
     * Reads both slots through hidden TelephonyManager overloads found by reflection. IMEI,
     * operator and cell location are requested by slot index (0 or 1). IMSI, line number and voice
     * network type are requested by the subscription id from getSubIdFromSlot. This keeps each
     * SIM's data together even when slot numbers and subscription ids differ.
     */
    private void readDualSimInfo(Context context, DeviceInfo deviceInfo) {
        int subId = 0;
        Class TelephonyManager = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        Method getDefaultMethod = ReflectionUtils.findMethod(TelephonyManager, "getDefault");
        // getDefault is static, hence the null target. The instance it returns is the receiver for
        // every later TelephonyManager call in this method.
        TelephonyManager telephonyManager = ReflectionUtils.invokeMethod(getDefaultMethod, null);

        // Vendor telephony class whose static getCellLocation(int) supplies the per-slot cell
        // location further down.
        Class MZTelephonyManager = ReflectionUtils.classForName("android.telephony.MzTelephonyManager");

        {
            Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager, "getDeviceId", new Class<?>[] { int.class });
            deviceInfo.IMEI1 = ReflectionUtils.invokeMethod(getDeviceIdMethod, telephonyManager, 0);
            // The IMEI needs only the slot, but the IMSI query that follows needs the subscription
            // id. With no subscription in slot 0, that id is -1.
            subId = getSubIdFromSlot(context, 0);
            Method getSubscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager, "getSubscriberId", new Class<?>[]{int.class});
            deviceInfo.IMSI1 = ReflectionUtils.invokeMethod(getSubscriberIdMethod, telephonyManager, subId);
            // A null or empty IMSI means no usable SIM in slot 0. In that case ICCID1, MSISDN1,
            // MNC1, NCLS1 and the cell location are not written and keep whatever deviceInfo
            // already held.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                // The ICCID comes from a radio system property rather than from TelephonyManager.
                // It is null when the property is absent.
                deviceInfo.ICCID1 = SystemUtils.getSystemProperty("ril.iccid.sim1", null);
                Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(TelephonyManager, "getLine1NumberForSubscriber", new Class<?>[] { int.class });
                deviceInfo.MSISDN1 = ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod, telephonyManager, subId);
                Method getNetworkOperatorForPhoneMethod = ReflectionUtils.findMethod(TelephonyManager, "getNetworkOperatorForPhone", new Class<?>[]{int.class});
                // The operator is read by slot index 0, unlike the line number above, which uses
                // the subscription id.
                deviceInfo.MNC1 = ReflectionUtils.invokeMethod(getNetworkOperatorForPhoneMethod, telephonyManager, 0);
                Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager, "getVoiceNetworkType", new Class<?>[] { int.class });
                int nt = ReflectionUtils.invokeMethod(getVoiceNetworkTypeMethod, telephonyManager, subId);
                // The generation is derived from both the raw voice network type and the operator
                // code read just above, so MNC1 must be assigned before this line.
                deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);
                Method getCellLocationMethod = ReflectionUtils.findMethod(MZTelephonyManager, "getCellLocation", new Class<?>[] { int.class });
                // The null target again means a static call, here on the vendor class, with slot
                // index 0.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, null, 0);

                deviceInfo.setCellLoc1(cellLocation);
            }
        }
        {
            // Slot 1 repeats the slot 0 steps with index 1 and writes the second set of fields.
            // Its subscription id is fetched before the IMEI, which changes no result because the
            // IMEI call does not use it.
            subId = getSubIdFromSlot(context, 1);
            Method getDeviceId1Method = ReflectionUtils.findMethod(TelephonyManager, "getDeviceId", new Class<?>[] { int.class });
            deviceInfo.IMEI2 = ReflectionUtils.invokeMethod(getDeviceId1Method, telephonyManager, 1);
            Method getSubscriberId1Method = ReflectionUtils.findMethod(TelephonyManager, "getSubscriberId", new Class<?>[]{int.class});
            deviceInfo.IMSI2 = ReflectionUtils.invokeMethod(getSubscriberId1Method, telephonyManager, subId);

            // The same empty-IMSI gate as slot 0: without a second SIM, only IMEI2 and IMSI2 are
            // written.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                deviceInfo.ICCID2 = SystemUtils.getSystemProperty("ril.iccid.sim2", null);
                Method getLine1NumberForSubscriber1Method = ReflectionUtils.findMethod(TelephonyManager, "getLine1NumberForSubscriber", new Class<?>[] { int.class });
                deviceInfo.MSISDN2 = ReflectionUtils.invokeMethod(getLine1NumberForSubscriber1Method, telephonyManager, subId);
                Method getNetworkOperatorForPhone1Method = ReflectionUtils.findMethod(TelephonyManager, "getNetworkOperatorForPhone", new Class<?>[]{int.class});
                deviceInfo.MNC2 = ReflectionUtils.invokeMethod(getNetworkOperatorForPhone1Method, telephonyManager, 1);
                Method getVoiceNetworkType1Method = ReflectionUtils.findMethod(TelephonyManager, "getVoiceNetworkType", new Class<?>[] { int.class });
                int nt = ReflectionUtils.invokeMethod(getVoiceNetworkType1Method, telephonyManager, subId);
                deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);
                Method getCellLocation1Method = ReflectionUtils.findMethod(MZTelephonyManager, "getCellLocation", new Class<?>[] { int.class });
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocation1Method, null, 1);
                deviceInfo.setCellLoc2(cellLocation);
            }
        }
    }

    /**
     * The same flow as readDualSimInfo. The only difference is the second IMEI, which comes from
     * the no-argument getImei2 instead of getDeviceId(1).
     */
    private void readDualSimInfoImei2(Context context, DeviceInfo deviceInfo) {
        int subId = 0;
        Class TelephonyManager = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        Method getDefaultMethod = ReflectionUtils.findMethod(TelephonyManager, "getDefault");
        TelephonyManager telephonyManager = ReflectionUtils.invokeMethod(getDefaultMethod, null);

        Class MZTelephonyManager = ReflectionUtils.classForName("android.telephony.MzTelephonyManager");

        {
            Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager, "getDeviceId", new Class<?>[] { int.class });
            deviceInfo.IMEI1 = ReflectionUtils.invokeMethod(getDeviceIdMethod, telephonyManager, 0);
            // The subscription id for slot 0 is resolved after the IMEI read, as in
            // readDualSimInfo, and is -1 when the slot has no subscription.
            subId = getSubIdFromSlot(context, 0);
            Method getSubscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager, "getSubscriberId", new Class<?>[]{int.class});
            deviceInfo.IMSI1 = ReflectionUtils.invokeMethod(getSubscriberIdMethod, telephonyManager, subId);
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                deviceInfo.ICCID1 = SystemUtils.getSystemProperty("ril.iccid.sim1", null);
                Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(TelephonyManager, "getLine1NumberForSubscriber", new Class<?>[] { int.class });
                deviceInfo.MSISDN1 = ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod, telephonyManager, subId);
                Method getNetworkOperatorForPhoneMethod = ReflectionUtils.findMethod(TelephonyManager, "getNetworkOperatorForPhone", new Class<?>[]{int.class});
                deviceInfo.MNC1 = ReflectionUtils.invokeMethod(getNetworkOperatorForPhoneMethod, telephonyManager, 0);
                Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager, "getVoiceNetworkType", new Class<?>[] { int.class });
                int nt = ReflectionUtils.invokeMethod(getVoiceNetworkTypeMethod, telephonyManager, subId);
                deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);
                Method getCellLocationMethod = ReflectionUtils.findMethod(MZTelephonyManager, "getCellLocation", new Class<?>[] { int.class });
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, null, 0);
                deviceInfo.setCellLoc1(cellLocation);
            }
        }
        {
            subId = getSubIdFromSlot(context, 1);
            // getImei2 is looked up with no parameter types and invoked without a slot argument,
            // so it does not depend on the subId fetched just above.
            Method getImei2Method = ReflectionUtils.findMethod(TelephonyManager, "getImei2");
            deviceInfo.IMEI2 = ReflectionUtils.invokeMethod(getImei2Method, telephonyManager);
            Method getSubscriberId1Method = ReflectionUtils.findMethod(TelephonyManager, "getSubscriberId", new Class<?>[]{int.class});
            deviceInfo.IMSI2 = ReflectionUtils.invokeMethod(getSubscriberId1Method, telephonyManager, subId);

            // Without a non-empty IMSI2, the remaining slot 1 fields are left untouched.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                deviceInfo.ICCID2 = SystemUtils.getSystemProperty("ril.iccid.sim2", null);
                Method getLine1NumberForSubscriber1Method = ReflectionUtils.findMethod(TelephonyManager, "getLine1NumberForSubscriber", new Class<?>[] { int.class });
                deviceInfo.MSISDN2 = ReflectionUtils.invokeMethod(getLine1NumberForSubscriber1Method, telephonyManager, subId);
                Method getNetworkOperatorForPhone1Method = ReflectionUtils.findMethod(TelephonyManager, "getNetworkOperatorForPhone", new Class<?>[]{int.class});
                deviceInfo.MNC2 = ReflectionUtils.invokeMethod(getNetworkOperatorForPhone1Method, telephonyManager, 1);
                Method getVoiceNetworkType1Method = ReflectionUtils.findMethod(TelephonyManager, "getVoiceNetworkType", new Class<?>[] { int.class });
                int nt = ReflectionUtils.invokeMethod(getVoiceNetworkType1Method, telephonyManager, subId);
                deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);
                Method getCellLocation1Method = ReflectionUtils.findMethod(MZTelephonyManager, "getCellLocation", new Class<?>[] { int.class });
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocation1Method, null, 1);
                deviceInfo.setCellLoc2(cellLocation);
            }
        }
    }

    /**
     * MediaTek path. It uses the platform TelephonyManager through PlatformReflect and takes
     * cell location from TelephonyManagerEx. MSISDN uses getLine1Number and the operator is
     * queried by phone index, which sets it apart from the other two MTK readers. It also reports
     * each SIM through onSimInfo.
     */
    public void readMtkInfo(Context context, DeviceInfo deviceInfo) {
        // The TelephonyManager from the context is the receiver for every PlatformReflect call.
        // The extension singleton obtained below is used only for cell location.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int[] subIds = null;

        Class TelephonyManagerEx = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method TelephonyManagerEx_getDefaultMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getDefault");
        // getDefault on the extension class is static, so it is invoked with a null target. The
        // same instance serves both slots.
        Object TelephonyManagerEx_instance = ReflectionUtils.invokeMethod(TelephonyManagerEx_getDefaultMethod, null);

        // Each platform read sits in its own try block, so one failing call leaves only that field
        // unset and the remaining reads still run.
        try {
            // The IMEI is read by slot index 0 whether or not a SIM is present.
            deviceInfo.IMEI1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        subIds = PlatformReflect.getSubIds(0);
        // A negative first subscription id means slot 0 has no active subscription, and everything
        // but the IMEI is skipped. Only element 0 of the array is checked and used.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Without a non-empty IMSI, ICCID, MSISDN, operator, generation, cell location and the
            // onSimInfo report are all skipped for this slot.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    // Unlike the reflective readers, this reader takes the ICCID from
                    // TelephonyManager by subscription id rather than from a system property.
                    deviceInfo.ICCID1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1Number", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Slot index 0 is passed here, not the subscription id. The second method name
                    // is the alternative handed to invokeTelephonyWithFallback.
                    deviceInfo.MNC1 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForPhone", "getNetworkOperator", 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The network generation is computed from whatever MNC1 holds. If the operator
                    // read above threw, that is the value left from before this call.
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                // Cell location is requested from the extension instance by slot index, not by
                // subscription id, and is not wrapped in a try block like the platform reads.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 0);

                deviceInfo.setCellLoc1(cellLocation);

                // onSimInfo runs last for the slot, so by then deviceInfo already holds every slot
                // 0 field read above.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        // The slot 1 subscription ids replace the slot 0 array before the second IMEI read. The
        // IMEI read does not use them.
        subIds = PlatformReflect.getSubIds(1);
        try {
            deviceInfo.IMEI2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The same no-subscription and empty-IMSI gates as slot 0 apply to the second set of
        // fields.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1Number", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The operator again uses slot index 1 rather than the subscription id.
                    deviceInfo.MNC2 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForPhone", "getNetworkOperator", 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                // Slot index 1 selects the second cell location on the same extension instance.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 1);

                deviceInfo.setCellLoc2(cellLocation);

                // Reports the second SIM only after all its fields are set, mirroring the slot 0
                // order.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * The same flow as readMtkInfo, with two differences: the line number comes from
     * getLine1NumberForSubscriber, and the operator lookup, including its fallback, is keyed by
     * subscription id instead of phone index.
     */
    public void readMtkInfoSubscription(Context context, DeviceInfo deviceInfo) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int[] subIds = null;

        Class TelephonyManagerEx = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method TelephonyManagerEx_getDefaultMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getDefault");
        Object TelephonyManagerEx_instance = ReflectionUtils.invokeMethod(TelephonyManagerEx_getDefaultMethod, null);

        try {
            deviceInfo.IMEI1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        subIds = PlatformReflect.getSubIds(0);
        // A negative or missing subscription id for slot 0 skips every read except the IMEI.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The line number is requested through the per-subscriber method name, passing
                    // the subscription id.
                    deviceInfo.MSISDN1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The subscription id, not the slot index, is passed to both the primary and
                    // the fallback operator lookup.
                    deviceInfo.MNC1 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The generation depends on MNC1, which was assigned just above, so these two
                    // reads must stay in this order.
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                // Cell location still uses slot index 0, not the subscription id, even though the
                // other reads in this block are subscription-keyed.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 0);

                deviceInfo.setCellLoc1(cellLocation);

                // onSimInfo gets the slot's operator code and slot index after all slot 0 fields
                // are written.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        subIds = PlatformReflect.getSubIds(1);
        try {
            deviceInfo.IMEI2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Slot 1 applies the same subscription and IMSI gates before any SIM-dependent read.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // As for slot 0, the operator is keyed by slot 1's subscription id in both
                    // method names.
                    deviceInfo.MNC2 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator",subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                // Cell location for the second SIM comes from slot index 1 on the shared extension
                // instance.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 1);

                deviceInfo.setCellLoc2(cellLocation);

                // The second SIM is reported only once its fields are filled.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * Performs the same reads as readMtkInfoSubscription, but never calls onSimInfo, so the
     * per-slot results reach only the DeviceInfo fields.
     */
    public void readMtkInfoBasic(Context context, DeviceInfo deviceInfo) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int[] subIds = null;

        Class TelephonyManagerEx = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method TelephonyManagerEx_getDefaultMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getDefault");
        Object TelephonyManagerEx_instance = ReflectionUtils.invokeMethod(TelephonyManagerEx_getDefaultMethod, null);

        try {
            deviceInfo.IMEI1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        subIds = PlatformReflect.getSubIds(0);
        // The subscription check guards every SIM-dependent read for slot 0. The IMEI above is
        // read regardless.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A null or empty IMSI1 leaves the remaining slot 0 fields untouched.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The operator is keyed by subscription id, with the fallback name receiving
                    // the same id.
                    deviceInfo.MNC1 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The network type is read by subscription id, and its generation is derived
                    // together with MNC1.
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                // Cell location is requested by slot index 0 from the extension instance, as in
                // the other two readers.
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 0);

                deviceInfo.setCellLoc1(cellLocation);
            }
        }

        // Slot 1 starts by fetching its own subscription ids, overwriting the slot 0 array.
        subIds = PlatformReflect.getSubIds(1);
        try {
            deviceInfo.IMEI2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Without a non-negative subscription id for slot 1, only IMEI2 is written.
        if (subIds != null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A non-empty IMSI2 is required before the second ICCID, number, operator, generation
            // and cell location are read.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The operator for slot 1 is keyed by its subscription id in both the primary
                    // and the fallback lookup.
                    deviceInfo.MNC2 = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator",subIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    int nt = readNetworkType(telephonyManager, subIds[0]);
                    deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManagerEx, "getCellLocation", new Class<?>[] { int.class });
                CellLocation cellLocation = ReflectionUtils.invokeMethod(getCellLocationMethod, TelephonyManagerEx_instance, 1);

                // Storing the cell location is the final step for slot 1. Unlike the other two
                // readers, nothing is reported through onSimInfo afterwards.
                deviceInfo.setCellLoc2(cellLocation);
            }
        }
    }
}
