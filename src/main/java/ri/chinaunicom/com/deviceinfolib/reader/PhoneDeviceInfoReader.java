/*
 * Fills a DeviceInfo with the phone's model, OS, hardware and software version strings and
 * per-slot SIM details for a fixed set of dual-slot handset models. read2 first sets the common
 * build fields. It then picks one of four SIM readers by exact model name. Each reader gets a
 * TelephonyManager and calls per-slot or per-subscription methods by name through ReflectionUtils,
 * always slot 0 before slot 1. A slot's IMSI must come back non-empty before its ICCID, MSISDN,
 * operator code, network generation and cell location are read. Any exception from a reader is
 * caught in read2, so fields filled before the failure keep their values.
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
 * Reader for one family of dual-SIM models; the SIM helpers it calls (getSubscriptionId,
 * getNetworkGeneration, onSimInfo) are inherited, not defined here.
 */
public class PhoneDeviceInfoReader extends DeviceInfoReaderBase {
    /**
     * Entry point: writes straight into the caller's DeviceInfo and never throws. Only the shown
     * model names get hardware, software and SIM fields; any other model gets just the build
     * fields set above the try.
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = Build.MODEL;
        // manufacturer is looked up from the model name
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        // The OS name is a fixed string, not read from the device.
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;

        // A single try covers every branch, so a failure in a property lookup or any reflective
        // SIM call stops the rest of that branch.
        try {
            // Matching is exact and case-sensitive, so a model string with an extra suffix falls
            // through to the unknown-model branch.
            if (deviceInfo.Model.equals("Coolpad A8-930")
                || deviceInfo.Model.equals("Coolpad Y72-921")
                || deviceInfo.Model.equals("Coolpad Y91-921") || deviceInfo.Model.equals("Coolpad Y92-9") || deviceInfo.Model.equals("Coolpad Y803-9")) {
                // Each model group reads its hardware version from its own system property key,
                // passing null as the default, so a missing key can leave HWVersion null.
                deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.yulong.version.hardware", null);
                deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
                // This group uses the reader that gets its TelephonyManager from a static
                // getDefault call instead of from the Context.
                readYuLongSimInfo(context, deviceInfo);
            } else if (deviceInfo.Model.equals("MTS-U0")) {

                // For this model the software version comes from Build.DISPLAY rather than from a
                // system property.
                deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
                deviceInfo.SWVersion = Build.DISPLAY;
                // This is the only branch whose reader checks each slot's subscription id before
                // reading its IMSI, and the only one that calls onSimInfo.
                readDualSimPhoneInfo(context, deviceInfo);

            } else if (deviceInfo.Model.equals("Coolpad 5380CA")) {

                deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware.version", null);
                deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
                // Both of these single-model branches share the same SIM reader and differ only in
                // the hardware-version property key.
                readLegacySimInfo(context, deviceInfo);

            } else if (deviceInfo.Model.equals("Coolpad 5370")) {

                deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware", null);
                deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
                readLegacySimInfo(context, deviceInfo);

            }else if (deviceInfo.Model.equals("C106-7")
                      || deviceInfo.Model.equals("C106-6")
                      ||deviceInfo.Model.equals("C105-6")) {
                deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.config.le_hardware_version", null);
                deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
                // The cell location for this group is read by slot index through
                // getCellLocationFromSlotId.
                readSimInfoFromSlot(context, deviceInfo);

            } else {
                // No SIM reader runs here, so the HW, SW and all per-slot fields stay as the
                // caller left them.
                Logger2.error("DeviceRegister", "DeviceInfoReaderCoolpad model unknow!!!");
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, and the message is also handed to
            // Logger2.init.
            e.printStackTrace();

            Logger2.init(context, "DeviceInfoReaderYuLong read() error --> " + e.toString());
        }
    }

    /**
     * Reads both slots of a dual-SIM phone that exposes a subscription manager. It mixes two kinds
     * of index: IMEI, operator and cell location calls take the slot number (0 or 1), while IMSI,
     * ICCID, MSISDN and voice network type take the subscription id looked up for that slot.
     */
    private void readDualSimPhoneInfo(Context context, DeviceInfo deviceInfo) {
        Class phoneClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Method m;
        // Ids come from getSubIdForSlot here, not the inherited getSubscriptionId used by the
        // other readers; a slot with no id gets 0xffffffff, which is -1 as an int.
        int subScriptionId0 = getSubIdForSlot(0);
        int subScriptionId1 = getSubIdForSlot(1);

        // Slot 0 only proceeds to the IMSI read if the platform reports its subscription id as
        // valid; isValidSubId returns false if the reflective lookup fails.
        boolean isSIM1 = isValidSubId(getSubIdForSlot(0));
        // The IMEI is read whether or not the slot holds a SIM.
        m = ReflectionUtils.findMethod(phoneClass, "getDeviceId", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

        if (isSIM1) {
            m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);
            // A null or empty IMSI means no usable SIM, so the remaining slot 0 fields are left
            // unset.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {

                m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

                m = ReflectionUtils.findMethod(phoneClass, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

                // The operator string is stored as MNC1 and also passed to getNetworkGeneration
                // and onSimInfo below.
                m = ReflectionUtils.findMethod(phoneClass, "getNetworkOperatorForPhone", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                // The cast unboxes the reflective result; a null result would throw here and end
                // the whole read through read2's catch.
                int netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId0);
                // Only the voice network type is used in this reader, with no data network type
                // tried first.
                deviceInfo.NCLS1 = getNetworkGeneration(netType, deviceInfo.MNC1);

                m = ReflectionUtils.findMethod(phoneClass, "getCellLocationForPhone", int.class);
                CellLocation cellLocation1 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 0);
                deviceInfo.setCellLoc1(cellLocation1);

                // Passes the slot's operator code and slot index 0 to the inherited onSimInfo once
                // slot 0 is fully read.
                onSimInfo(deviceInfo, deviceInfo.MNC1 , 0);
            }
        }

        // Slot 1 repeats the slot 0 steps with index 1 and the second subscription id, writing the
        // ...2 fields.
        boolean isSIM2 = isValidSubId(getSubIdForSlot(1));
        m = ReflectionUtils.findMethod(phoneClass, "getDeviceId", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

        // If slot 1 has no valid id or an empty IMSI, its fields stay unset while slot 0's results
        // are kept.
        if (isSIM2) {
            m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {

                m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

                m = ReflectionUtils.findMethod(phoneClass, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

                m = ReflectionUtils.findMethod(phoneClass, "getNetworkOperatorForPhone", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                int netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId1);
                deviceInfo.NCLS2 = getNetworkGeneration(netType, deviceInfo.MNC2);

                m = ReflectionUtils.findMethod(phoneClass, "getCellLocationForPhone", int.class);
                CellLocation cellLocation2 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 1);
                deviceInfo.setCellLoc2(cellLocation2);

                onSimInfo(deviceInfo, deviceInfo.MNC2 , 1);
            }
        }
    }

    /**
     * Asks SubscriptionManager.isValidSubscriptionId through reflection; any lookup or invoke
     * failure is swallowed and reported as false.
     */
    private boolean isValidSubId(final int subId) {
        boolean isValidSub = false;
        Class subscriptionManager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        try {
            // Uses Class.getMethod directly, so only a public method matches.
            Method isValid = subscriptionManager.getMethod("isValidSubscriptionId", int.class);
            isValid.setAccessible(true);
            // The class object is passed as receiver; for a static method Method.invoke ignores
            // it.
            isValidSub = (Boolean)isValid.invoke(subscriptionManager, subId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidSub;
    }
    /**
     * Returns the first subscription id the static SubscriptionManager.getSubId reports for a
     * slot. For example, an array {3} gives 3, while an exception, a null or an empty array all
     * give 0xffffffff.
     */
    private int getSubIdForSlot(int slot) {
        int[] mSubId;
        try {
            Class subscriptionManager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
            Method mGetSubId = ReflectionUtils.findMethod(subscriptionManager, "getSubId", int.class);
            // A null receiver is passed because getSubId is called as a static method.
            mSubId = (int[]) ReflectionUtils.invokeMethod(mGetSubId, null, slot);
        }catch (Exception e) {
            e.printStackTrace();
            // An exception during lookup or invoke returns the same 0xffffffff value as an empty
            // result, so callers cannot tell the two apart.
            return 0xffffffff;
        }
        // A null or empty array also gives 0xffffffff.
        return (mSubId == null || mSubId.length == 0) ? 0xffffffff : mSubId[0];
    }
    /**
     * Reads both slots using getImei and subscription-id-based calls. The operator code comes from
     * getSimOperator, and the network type falls back to the voice type when unknown. It does not
     * call onSimInfo.
     */
    private void readLegacySimInfo(Context context, DeviceInfo deviceInfo) {
        Class phoneClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Method m;
        // Subscription ids come from the inherited getSubscriptionId; no validity check is made
        // before the IMSI read.
        int subScriptionId0 = getSubscriptionId(0);
        int subScriptionId1 = getSubscriptionId(1);

        // IMEI is taken by slot index and is read even when the slot has no SIM.
        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);
        // The IMSI gates the rest of slot 0: a null or empty value skips ICCID, MSISDN, operator,
        // network class and cell location.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            // The SIM operator code is read by subscription id, unlike the dual-SIM reader's
            // slot-indexed operator call.
            m = ReflectionUtils.findMethod(phoneClass, "getSimOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            Method m1 = ReflectionUtils.findMethod(phoneClass, "getNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m1, tm, subScriptionId0);

            // NETWORK_TYPE_UNKNOWN (0) from getNetworkType triggers a second query for the voice
            // network type. For example, a slot with no data connection but a voice connection
            // gets its class from the voice type.
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId0);
            }



            // getNetworkGeneration receives the final type, either the data type or the voice
            // fallback, together with the operator code.
            deviceInfo.NCLS1 = getNetworkGeneration(netType, deviceInfo.MNC1);

            // The cell location call takes the slot index 0, not the subscription id.
            m = ReflectionUtils.findMethod(phoneClass, "getCellLocation", int.class);
            CellLocation cellLocation1 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 0);
            deviceInfo.setCellLoc1(cellLocation1);
        }

        // Slot 1 mirrors slot 0 exactly, writing the ...2 fields with index 1 and the second
        // subscription id.
        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);
        // As for slot 0, an empty IMSI leaves the remaining slot 1 fields unset.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getSimOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            Method m1 = ReflectionUtils.findMethod(phoneClass, "getNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m1, tm, subScriptionId1);

            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId1);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(netType, deviceInfo.MNC2);

            m = ReflectionUtils.findMethod(phoneClass, "getCellLocation", int.class);
            CellLocation cellLocation2 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 1);
            deviceInfo.setCellLoc2(cellLocation2);
        }
    }

    /**
     * Same sequence as readLegacySimInfo, including the unknown-type fallback to the voice network
     * type. The only difference is that cell location is fetched through
     * getCellLocationFromSlotId.
     */
    private void readSimInfoFromSlot(Context context, DeviceInfo deviceInfo) {
        Class phoneClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Method m;
        // Both ids are fetched up front, before either slot is read, so each slot's calls use a
        // fixed id even if the subscription changes mid-read.
        int subScriptionId0 = getSubscriptionId(0);
        int subScriptionId1 = getSubscriptionId(1);

        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            m = ReflectionUtils.findMethod(phoneClass, "getSimOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            Method m1 = ReflectionUtils.findMethod(phoneClass, "getNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m1, tm, subScriptionId0);

            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId0);
            }

            deviceInfo.NCLS1 = getNetworkGeneration(netType, deviceInfo.MNC1);

            // Slot index 0 selects the cell location; a null result is still passed to
            // setCellLoc1.
            m = ReflectionUtils.findMethod(phoneClass, "getCellLocationFromSlotId", int.class);
            CellLocation cellLocation1 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 0);
            deviceInfo.setCellLoc1(cellLocation1);
        }

        // Slot 1 follows the same steps with index 1 and subScriptionId1.
        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getSimOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            Method m1 = ReflectionUtils.findMethod(phoneClass, "getNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m1, tm, subScriptionId1);

            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
                netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId1);
            }

            deviceInfo.NCLS2 = getNetworkGeneration(netType, deviceInfo.MNC2);

            m = ReflectionUtils.findMethod(phoneClass, "getCellLocationFromSlotId", int.class);
            CellLocation cellLocation2 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 1);
            deviceInfo.setCellLoc2(cellLocation2);
        }
    }
    /**
     * Reader for the first model group. Its TelephonyManager comes from a static getDefault method
     * rather than the Context, and its operator code from getSimOperatorNumericForSubscription.
     * Network class uses only the voice network type, with no unknown-type fallback.
     */
    private void readYuLongSimInfo(Context context, DeviceInfo deviceInfo) {
        Class phoneClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        Method m;

        // getDefault is looked up with no parameter types and invoked with a null receiver, as a
        // static call.
        m = ReflectionUtils.findMethod(phoneClass, "getDefault");
        TelephonyManager tm = (TelephonyManager) ReflectionUtils.invokeMethod(m, null);

        // Subscription ids are fetched before any per-slot call, and slot 0 is read before slot 1.
        int subScriptionId0 = getSubscriptionId(0);
        int subScriptionId1 = getSubscriptionId(1);

        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            // The operator code is read by subscription id and stored as MNC1 for
            // getNetworkGeneration below.
            m = ReflectionUtils.findMethod(phoneClass, "getSimOperatorNumericForSubscription", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId0);

            Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId0);
            deviceInfo.NCLS1 = getNetworkGeneration(netType, deviceInfo.MNC1);

            // Cell location is taken by slot index through getCellLocationUsingSlotId.
            m = ReflectionUtils.findMethod(phoneClass, "getCellLocationUsingSlotId", int.class);
            CellLocation cellLocation1 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 0);
            deviceInfo.setCellLoc1(cellLocation1);
        }

        // Slot 1 repeats the slot 0 steps with index 1 and subScriptionId1.
        m = ReflectionUtils.findMethod(phoneClass, "getImei", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

        m = ReflectionUtils.findMethod(phoneClass, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);
        // A null or empty second IMSI leaves the remaining slot 1 fields unset, and slot 0's
        // values are kept.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {

            m = ReflectionUtils.findMethod(phoneClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            m = ReflectionUtils.findMethod(phoneClass, "getSimOperatorNumericForSubscription", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, subScriptionId1);

            Method m2 = ReflectionUtils.findMethod(phoneClass, "getVoiceNetworkType", int.class);
            int netType = (Integer) ReflectionUtils.invokeMethod(m2, tm, subScriptionId1);
            deviceInfo.NCLS2 = getNetworkGeneration(netType, deviceInfo.MNC2);

            m = ReflectionUtils.findMethod(phoneClass, "getCellLocationUsingSlotId", int.class);
            CellLocation cellLocation2 = (CellLocation) ReflectionUtils.invokeMethod(m, tm, 1);
            deviceInfo.setCellLoc2(cellLocation2);
        }

    }

}
