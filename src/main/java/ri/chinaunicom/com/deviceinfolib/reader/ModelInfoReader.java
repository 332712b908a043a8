/*
 * Fills a DeviceInfo with build, OS-version and per-SIM identity data, choosing system-property
 * keys and a SIM reader by the Build.MODEL string. read2 first sets generic Android values, then
 * one model branch overwrites version fields and calls a SIM reader that walks slot 0 and then
 * slot 1. Each private reader resolves a subscription id per slot and calls TelephonyManager
 * methods by name through ReflectionUtils, keying some calls by slot index and others by
 * subscription id. The device id is read for every slot, while subscriber, operator, network-class
 * and cell fields are read only when the slot's IMSI is non-empty. Four of the readers run inside
 * a try/catch in read2, so a failure there leaves the fields already written in place.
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
 * Holds no fields; all state lives in the DeviceInfo passed to read2, which every reader mutates
 * in place.
 */
public class ModelInfoReader extends DeviceInfoReaderBase {

    /**
     * Branches are exclusive and tested in order against the raw Build.MODEL; each branch sets
     * only some version fields, so a field a branch skips keeps the generic value set at the top
     * or whatever the caller left in it.
     */
    @Override
    public void read2(Context context, DeviceInfo DevInfo) {
        DevInfo.Model = Build.MODEL;
        // Manuf is looked up with the unmodified Build.MODEL, before the GM-W and JD-PLUS branches
        // rename Model; on a GM-W device the lookup key is "GM-W" while the stored Model ends as
        // "20160202W".
        DevInfo.Manuf = DeviceManager.modelToManufacturer.get(DevInfo.Model);
        DevInfo.OS = "Android";
        DevInfo.OSVersion = Build.VERSION.RELEASE;
        // Both models share the same property keys; fillSimInfo runs outside any try/catch, so an
        // exception from it propagates to read2's caller.
        if (DevInfo.Model.equals("20160526Q") || DevInfo.Model.equals("20160727Q")) {
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            fillSimInfo(context, DevInfo);
        }
        else if (DevInfo.Model.equals("20170212")) {
            // This model keeps OS "Android" and the Build.VERSION.RELEASE OSVersion set above,
            // overriding only the two version fields.
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);

            // The catch only prints the stack trace, so fields readSubscriptionInfo wrote before a
            // failure remain and the fields it had not reached keep their earlier values.
            try {
                readSubscriptionInfo(context, DevInfo);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (DevInfo.Model.equals("20161101Q")) {
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            try{
                readSingleSimInfo(context, DevInfo);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else if (DevInfo.Model.equals("20160926Q")) {
            // This model takes its software version from Build.DISPLAY rather than from a system
            // property.
            DevInfo.SWVersion = Build.DISPLAY;
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware.id", null);
            DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Runs unguarded, unlike the readers in the neighbouring branches.
            readLegacySimInfo(context, DevInfo);
        }
        else if (DevInfo.Model.equals("20150718") || DevInfo.Model.equals("20150818") || DevInfo.Model.equals("20150204W")) {
            // Worked trace: 20150718 keeps these hwid/id values and the generic OS fields;
            // 20150818 replaces HWVersion from ro.hardware.version and sets both OS fields;
            // 20150204W replaces both versions and the OS fields, passing null rather than "YunOS"
            // with the OS-name key.
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hwid", null);
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            if (DevInfo.Model.equals("20150204W")) {
                DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
                DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", null);
                DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
                DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.xh.display.version", null);
            }
            if (DevInfo.Model.equals("20150818")) {
               DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
                DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
                DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            }
            // All three models then share fillDualSimInfo, again without a try/catch.
            fillDualSimInfo(context, DevInfo);
        }
        else if (DevInfo.Model.equals("GM-W") || DevInfo.Model.equals("20160202W")){
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.version.external", "20160212W-V1.0");
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware.id", "V1.0");
            DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            DevInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Model is rewritten after the property reads, so GM-W and 20160202W devices are both
            // reported as 20160202W.
            DevInfo.Model = "20160202W";

            try{
                readSimInfoWithCellId(context,DevInfo);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else if (DevInfo.Model.equals("20160212W") || DevInfo.Model.equals("JD-PLUS")){
            DevInfo.SWVersion = SystemUtils.getSystemProperty("ro.product.yuxinsoftwareversion", "20160212W-V1.0");
            DevInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.yuxinhardwareversion", "V1.0");
            DevInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            DevInfo.OS = SystemUtils.getSystemProperty("ro.product.yuxinosname", "YunOS");
            // Same renaming as above: JD-PLUS and 20160212W devices are both reported as
            // 20160212W, while Manuf was resolved from the original name.
            DevInfo.Model = "20160212W";

            try {
                readSimInfoViaDefault(context,DevInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Unmatched models get only the generic Model, Manuf, OS and OSVersion from the top;
            // no version or SIM fields are set, and the model name is put into the message passed
            // to Logger2.init.
            Logger2.init(context, "DeviceInfoReaderXiaolajiao unknow model:" + DevInfo.Model);
        }
    }

    /**
     * Reads both slots using SubscriptionManager.getSubId for subscription ids and a validity
     * check before any subscriber lookup; it is the only reader here that calls onSimInfo.
     */
    private void readSubscriptionInfo(Context context, DeviceInfo devInfo) {
        Class<?> c = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // The methods are looked up on the TelephonyManager class and invoked on this
        // context-provided instance.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int phoneId = 0;
        int subscriptionId = getSubscriptionId4(phoneId);
        // The gate below depends on this flag, so a slot whose subscription id fails the platform
        // check gets only its IMEI.
        boolean validSubscriptionId = isValidSubscription(getSubscriptionId4(phoneId));
        //====================== SIM1
        Method method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        if (validSubscriptionId) {
            method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
            devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            // An empty or null IMSI skips every remaining SIM1 field, leaving them as they were.
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
                method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);

                method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
                // Operator and cell location are keyed by slot index, while subscriber-level calls
                // use the subscription id; these differ when, for example, slot 1 holds
                // subscription id 3.
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                // A null result makes this unboxing cast throw; read2's catch then prints it and
                // SIM2 is never read.
                int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                devInfo.NCLS1 = getNetworkGeneration(intValue, devInfo.MNC1);
                method = ReflectionUtils.findMethod(c, "getCellLocationForPhone", int.class);
                devInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
                // onSimInfo receives the slot's operator string and the slot index after all SIM1
                // fields are filled.
                onSimInfo(devInfo, devInfo.MNC1, phoneId);

            }
        }

        //====================== SIM2
        phoneId = 1;
        // SIM2 repeats the SIM1 steps for slot 1; IMEI2 is read even when slot 1 has no valid
        // subscription.
        subscriptionId = getSubscriptionId4(phoneId);
        validSubscriptionId = isValidSubscription(getSubscriptionId4(phoneId));
        method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        if (validSubscriptionId) {
            method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
            devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
                method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);

                method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                devInfo.NCLS2 = getNetworkGeneration(intValue, devInfo.MNC2);
                method = ReflectionUtils.findMethod(c, "getCellLocationForPhone", int.class);
                devInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
                onSimInfo(devInfo, devInfo.MNC2, phoneId);
            }
        }
    }

    /**
     * Calls SubscriptionManager.isValidSubscriptionId(int) by reflection; any exception, including
     * a failed class or method lookup, is printed and yields false.
     */
    private boolean isValidSubscription(int subscriptionId) {
        boolean valid = false;
        Class subscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        try {
            Method method = subscriptionManagerClass.getMethod("isValidSubscriptionId",
                    new Class[]{Integer.TYPE});
            method.setAccessible(true);
            // The target is static, so Method.invoke ignores the class object passed as receiver;
            // the Boolean result is unboxed into valid.
            valid = (boolean) method.invoke(subscriptionManagerClass, new Object[]{Integer.valueOf(subscriptionId)});
            return valid;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, with valid still false.
        return valid;
    }

    /** First subscription id of the slot from getSubIds, or -1 when the slot has none. */
    private int firstSubId(int slot) {
        int[] subIds = getSubIds(slot);
        // When a slot reports several ids only the first is used.
        return subIds == null ? -1 : subIds[0];
    }

    // First subscription id of the given slot via SubscriptionManager.getSubId, -1 if the lookup fails
    private int getSubscriptionId4(int slotIndex) {
        int[] subIds;
        try {
            // Exceptions thrown here are mapped to -1. A null or empty array also yields -1
            // below.
            subIds = (int[])ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(ReflectionUtils.classForName("android.telephony.SubscriptionManager"), "getSubId", int.class), null, slotIndex);
        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // For example, {5, 7} yields 5, while null or {} yields -1, the same value a thrown
        // exception produces.
        return (subIds == null || subIds.length == 0) ? -1 : subIds[0];
    }

    /**
     * Reads both slots without a subscription-validity check, so the IMSI test alone gates each
     * slot's details; it uses getLine1NumberForSubscriber, getNetworkType and getCellLocation in
     * place of the calls used by readSubscriptionInfo.
     */
    private void readSingleSimInfo(Context context, DeviceInfo devInfo) {
        Class<?> c = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int phoneId = 0;
        // A -1 from firstSubId is still passed to getSubscriberId; the IMSI test below then
        // decides whether SIM1 details are read.
        int subscriptionId = firstSubId(phoneId);
        //====================== SIM1
        Method method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getLine1NumberForSubscriber", int.class);
            devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
            devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            // Unboxing a null network type throws here, which read2 catches, leaving SIM2 unread.
            int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            devInfo.NCLS1 = getNetworkGeneration(intValue, devInfo.MNC1);
            // Cell location is looked up by slot index, the same key as the device id.
            method = ReflectionUtils.findMethod(c, "getCellLocation", int.class);
            devInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
        }

        //====================== SIM2
        phoneId = 1;
        // SIM2 uses slot 1 and its first subscription id with the same IMSI gate.
        subscriptionId = firstSubId(phoneId);
        method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getLine1NumberForSubscriber", int.class);
            devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);

            method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
            devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            devInfo.NCLS2 = getNetworkGeneration(intValue, devInfo.MNC2);
            method = ReflectionUtils.findMethod(c, "getCellLocation", int.class);
            devInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
        }
    }

    /**
     * Reads both slots with getImei for the device id and getSimOperator, keyed by subscription
     * id, for the operator; the network type falls back from getNetworkType to
     * getVoiceNetworkType.
     */
    private void readLegacySimInfo(Context context, DeviceInfo DevInfo) {
        Class<?> c = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneId = 0;
        int subscriptionId = getSubscriptionId(phoneId);
        Method method = ReflectionUtils.findMethod(c, "getImei", int.class);
        DevInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        DevInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (DevInfo.IMSI1 != null && DevInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            DevInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getLine1NumberForSubscriber", int.class);
            DevInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            // Unlike the other readers, the operator comes from the SIM's operator by subscription
            // id rather than from the network operator by slot.
            method = ReflectionUtils.findMethod(c, "getSimOperator", int.class);
            DevInfo.MNC1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            // A missing method or a null result reads as 0, as this reader is called without a
            // try/catch.
            int type = invokeIntOrZero(method, tm, subscriptionId);
            // Example: getNetworkType gives 0 (TelephonyManager.NETWORK_TYPE_UNKNOWN) and
            // getVoiceNetworkType gives 13, so 13 goes to getNetworkGeneration; a non-zero first
            // value is used as is.
            if(type == 0) {
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                type = invokeIntOrZero(method, tm, subscriptionId);
            }
            DevInfo.NCLS1 = getNetworkGeneration(type, DevInfo.MNC1);
            method = ReflectionUtils.findMethod(c, "getCellLocation", int.class);
            DevInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(method, tm, phoneId));
        }
        //====================== SIM2
        phoneId = 1;
        // SIM2 follows the same steps for slot 1, including the voice-type fallback.
        subscriptionId = getSubscriptionId(phoneId);
        method = ReflectionUtils.findMethod(c, "getImei", int.class);
        DevInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        DevInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (DevInfo.IMSI2 != null && DevInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            DevInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getLine1NumberForSubscriber", int.class);
            DevInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getSimOperator", int.class);
            DevInfo.MNC2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            int type = invokeIntOrZero(method, tm, subscriptionId);
            if(type == 0) {
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                type = invokeIntOrZero(method, tm, subscriptionId);
            }
            DevInfo.NCLS2 = getNetworkGeneration(type, DevInfo.MNC2);
            method = ReflectionUtils.findMethod(c, "getCellLocation", int.class);
            DevInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod(method, tm, phoneId));
        }
    }

    /**
     * Reads both slots like readSingleSimInfo but takes MSISDN from getMsisdn and never queries
     * cell location from telephony; cell id and LAC come from stored preferences instead.
     */
    private void readSimInfoWithCellId(Context context, DeviceInfo devInfo) {
        Class<?> c = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        int phoneId = 0;
        int subscriptionId = firstSubId(phoneId);
        //====================== SIM1
        Method method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
            devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
            devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            devInfo.NCLS1 = getNetworkGeneration(intValue, devInfo.MNC1);

            // Preference keys use the slot index, so slot 0's values land in the CellID1 and LAC1
            // fields.
            devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
        }
        //====================== SIM2
        phoneId = 1;
        subscriptionId = firstSubId(phoneId);
        method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
            devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
            devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
            devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
            method = ReflectionUtils.findMethod(c, "getNetworkType", int.class);
            int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            devInfo.NCLS2 = getNetworkGeneration(intValue, devInfo.MNC2);

            // Likewise slot 1 reads the CellID1 and LAC1 keys into CellID2 and LAC2.
            devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
        }
    }

    /**
     * Same per-slot sequence as readSubscriptionInfo, without onSimInfo, but on a TelephonyManager
     * obtained statically rather than from the context.
     */
    private void readSimInfoViaDefault(Context context, DeviceInfo devInfo) {
        Class c = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // getDefault is invoked by name with no arguments and a null receiver; the context passed
        // in is not used to obtain the manager.
        TelephonyManager tm = (TelephonyManager)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c, "getDefault", new Class[0]), null, new Object[0]);

        int phoneId = 0;
        int subscriptionId = getSubscriptionId4(phoneId);
        // Validity is checked on the same subscription id that the subscriber calls below use.
        boolean validSubscriptionId = isValidSubscription(subscriptionId);
        //====================== SIM1
        Method method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        if (validSubscriptionId) {
            method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
            devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
                method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);

                method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
                // The network class comes from the voice network type, as in readSubscriptionInfo,
                // not from getNetworkType.
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                devInfo.NCLS1 = getNetworkGeneration(intValue, devInfo.MNC1);
                method = ReflectionUtils.findMethod(c, "getCellLocationForPhone", int.class);
                devInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
            }
        }

        //====================== SIM2
        phoneId = 1;
        // SIM2 resolves slot 1's id and validity afresh before reading its IMEI and gated fields.
        subscriptionId = getSubscriptionId4(phoneId);
        validSubscriptionId = isValidSubscription(subscriptionId);
        method = ReflectionUtils.findMethod(c, "getDeviceId", int.class);
        devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method, tm, phoneId);
        if (validSubscriptionId) {
            method = ReflectionUtils.findMethod(c, "getSubscriberId", int.class);
            devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
                method = ReflectionUtils.findMethod(c, "getSimSerialNumber", int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                method = ReflectionUtils.findMethod(c, "getMsisdn", int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                method = ReflectionUtils.findMethod(c, "getNetworkOperatorForPhone", int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(method, tm, phoneId);
                method = ReflectionUtils.findMethod(c, "getVoiceNetworkType", int.class);
                int intValue = (Integer)ReflectionUtils.invokeMethod(method, tm, subscriptionId);
                devInfo.NCLS2 = getNetworkGeneration(intValue, devInfo.MNC2);
                method = ReflectionUtils.findMethod(c, "getCellLocationForPhone", int.class);
                devInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(method, tm, phoneId));
            }
        }
    }
}
