/*
 * Fills a DeviceInfo for a fixed list of phone models, picked by an exact match on Build.MODEL in
 * read2. Each model branch sets the software, hardware and OS strings from Build or from system
 * properties, then calls one of four slot readers that fill the slot 1 and slot 2 fields. All four
 * readers call per-slot TelephonyManager methods found by reflection. Device id and cell location
 * are keyed by slot index, while IMSI, ICCID, number and network type are keyed by a subscription
 * id from the base class. A slot's SIM fields are only written when its IMSI comes back non-empty;
 * otherwise they keep whatever they held.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Reads identity and SIM data for a fixed set of models by their Build.MODEL string, using hidden
 * per-slot TelephonyManager methods found by reflection. This is the BROR reader; the INTKI
 * reader is YunOsDeviceInfoReader.
 */
class BrorDeviceInfoReader extends DeviceInfoReaderBase {

    /**
     * Reads both slots in turn. The IMEI is read by slot index for each slot. The rest of a slot's
     * SIM data is read only when the slot's subscription id is valid and gives a non-empty IMSI. A
     * network type of 0 falls back to the voice network type before getNetworkGeneration turns it
     * into a class. Unlike readDualSimSubs, this method never calls onSimInfo.
     */
    private void readDualSimSlots(Context context, DeviceInfo deviceInfo) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 0's subscription id comes from the base class. This id, not the slot index, keys
        // the SIM lookups below.
        int subId = getSubscriptionId(0);
        boolean isValidSub = isSubscriptionValid(subId);

        // get IMEI for SUB_1
        Method method_getDeviceId = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // The device id is keyed by slot index 0, so it is read whether or not the slot has a
        // valid subscription.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method_getDeviceId, telephonyManager, 0);

        // Without a valid subscription, IMSI1 and every later slot 1 field are left untouched.
        if(isValidSub){

            // get IMSI for SUB_1
            Method method_getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);
            // A null or empty IMSI ends the slot: ICCID1, MSISDN1, MNC1, NCLS1, CellID1 and LAC1
            // keep their earlier values.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                // get ICCID for SUB_1
                Method method_getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

                // get MSISDN for SUB_1
                Method method_getMsisdn = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);

                // get MNC for SUB_1
                Method method_getNetworkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperator, telephonyManager, subId);

                // get network class for SUB_1
                Method method_getNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                // The reflective result is unboxed to int, so the call must return an Integer.
                int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
                // Type 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN. When no data network type is
                // known, the voice network type is asked instead.
                if (nt == 0) {
                    Method method_getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    nt = (int) ReflectionUtils.invokeMethod(method_getVoiceNetworkType, telephonyManager, subId);
                }
                // The operator code travels with the type; getNetworkGeneration decides how the
                // pair maps to a network class.
                deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);

                // get cell location for SUB_1
                Method method_getCellLocation = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The cell location is asked for by slot index 0, not by subId. setCellLoc1 writes
                // nothing when the result is neither a GSM nor a CDMA location.
                deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(method_getCellLocation, telephonyManager, 0));
            }
        }


        // Slot 2 repeats the same steps, reusing subId and isValidSub for the second slot and
        // writing the slot 2 fields.
        subId = getSubscriptionId(1);
        isValidSub = isSubscriptionValid(subId);

        Method method_getDeviceId2 = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // Slot index 1 keys the second device id, while the SIM lookups below use slot 2's
        // subscription id.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method_getDeviceId2, telephonyManager, 1);
        if (isValidSub) {
            // get IMSI for SUB_2
            Method method_getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);
            // As for slot 1, an empty IMSI2 leaves every other slot 2 SIM field untouched.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                // get ICCID for SUB_2
                Method method_getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

                // get MSISDN for SUB_2
                Method method_getMsisdn = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);

                // read MNC for SUB_2
                Method method_getNetworkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperator, telephonyManager, subId);

                // get network class for SUB_2
                Method method_getNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
                // Same fallback as slot 1: an unknown data type is replaced by the voice network
                // type.
                if (nt == 0) {
                    Method method_getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    nt = (int) ReflectionUtils.invokeMethod(method_getVoiceNetworkType, telephonyManager, subId);
                }
                deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);

                // get cell location for SUB_2
                Method method_getCellLocation = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The second cell location is keyed by slot index 1 and goes to CellID2 and LAC2.
                deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(method_getCellLocation, telephonyManager, 1));
            }
        }
    }

    /**
     * Checks if the subscriptionId passed is valid.
     * Returns false if the check could not be performed.
     */
    private boolean isSubscriptionValid(int subId) {
        // This is the answer returned when the check cannot be made.
        boolean isValidSubscriptionId = false;

        // The class is loaded by name and called through reflection. isValidSubscriptionId is
        // static, so the class object passed as the receiver to invoke is ignored.
        Class clsSubscrMngr = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method method = clsSubscrMngr.getMethod("isValidSubscriptionId", int.class);
            method.setAccessible(true);
            result = method.invoke(clsSubscrMngr, subId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return isValidSubscriptionId;
        }
        // invoke returns the static method's boolean boxed, and it is unboxed here.
        isValidSubscriptionId = (Boolean) result;
        return isValidSubscriptionId;
    }

    /**
     * Follows the same steps as readDualSimSlots and adds one step: once a slot's SIM data is
     * fully read, that slot's MNC and slot index go to onSimInfo. For example, if slot 0 is valid
     * with an IMSI and slot 1 is invalid, the result is onSimInfo(info, MNC1, 0), and slot 2 gets
     * only IMEI2.
     */
    private void readDualSimSubs(Context context, DeviceInfo deviceInfo) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // get subId for SUB_1
        int subId1 = getSubscriptionId(0);

        // SIM details are read only for a valid subId
        boolean isValidSub = isSubscriptionValid(subId1);

        // get IMEI for SUB_1
        Method method_getDeviceId1 = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // Slot index 0 keys the device id; subId1 keys the lookups that follow.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method_getDeviceId1, telephonyManager, 0);

        // When the subscription is invalid, neither the SIM fields nor onSimInfo are touched for
        // slot 1.
        if (isValidSub) {
            // get IMSI for SUB_1
            Method method_getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId1);
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                // get ICCID for SUB_1
                Method method_getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId1);

                // get MSISDN for SUB_1
                Method method_getMsisdn = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId1);

                // get MNC for SUB_1
                Method method_getNetworkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperator, telephonyManager, subId1);

                // get network class for SUB_1
                Method method_getNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId1);
                // Type 0 means unknown, so the voice network type is used instead.
                if (nt == 0) {
                    Method method_getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    nt = (int) ReflectionUtils.invokeMethod(method_getVoiceNetworkType, telephonyManager, subId1);
                }
                deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);

                // get cell location for SUB_1
                Method method_getCellLocation = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The cell location is keyed by slot index 0, like the device id.
                deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(method_getCellLocation, telephonyManager, 0));
                // onSimInfo runs last, after every slot 1 field, including the cell, has been set.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        // get subId for SUB_2
        int subId2 = getSubscriptionId(1);

        // SIM details are read only for a valid subId
        isValidSub = isSubscriptionValid(subId2);

        // get IMEI for SUB_2
        Method method_getDeviceId2 = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // Slot index 1 keys the device id; subId2 keys the rest.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method_getDeviceId2, telephonyManager, 1);

        if (isValidSub) {
            // get IMSI for SUB_2
            Method method_getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId2);

            // A null or empty IMSI2 skips both the slot 2 SIM fields and its onSimInfo call.
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                // get ICCID for SUB_2
                Method method_getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId2);

                // get MSISDN for SUB_2
                Method method_getMsisdn = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId2);

                // read MNC for SUB_2
                Method method_getNetworkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperator, telephonyManager, subId2);

                // get network class for SUB_2
                Method method_getNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId2);
                if (nt == 0) {
                    Method method_getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    nt = (int) ReflectionUtils.invokeMethod(method_getVoiceNetworkType, telephonyManager, subId2);
                }
                deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);

                // get cell location for SUB_2
                Method method_getCellLocation = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The second cell location is keyed by slot index 1.
                deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(method_getCellLocation, telephonyManager, 1));
                // Slot 2's onSimInfo receives MNC2 and slot index 1.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * Reads both slots with no subscription validity check. The subscription id is the first entry
     * of getSubIds for the slot. The operator code comes from getNetworkOperatorForPhone keyed by
     * phone id, and there is no voice-type fallback. Cell id and area code come from preferences
     * rather than the phone: keys ending in 0 for slot 1 and in 1 for slot 2.
     */
    private void readMtkDualSim(Context context, DeviceInfo deviceInfo) {
        Class<?> clsTelMngr = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // get subId for SUB_1
        int[] subIds = getSubIds(0);
        // Only the first id is used. An empty array throws here, and read2 catches and prints that
        // for the models that use this reader.
        int subId = subIds[0];

        // The phone id equals the slot index. It keys the device id and the operator code, while
        // subId keys IMSI, ICCID, number and network type.
        int phoneId = 0;

        // get IMEI for SUB_1
        Method method_getDeviceId = ReflectionUtils.findMethod(clsTelMngr, "getDeviceId", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method_getDeviceId, telephonyManager, phoneId);

        // get IMSI for SUB_1
        Method method_getSubscriberId = ReflectionUtils.findMethod(clsTelMngr, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);

        // The remaining slot 1 fields are read only for a non-empty IMSI.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            // get ICCID for SUB_1
            Method method_getSimSerialNumber = ReflectionUtils.findMethod(clsTelMngr, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

            // get MSISDN for SUB_1
            Method method_getMsisdn = ReflectionUtils.findMethod(clsTelMngr, "getMsisdn", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);


            // read MNC for SUB_1
            Method method_getNetworkOperatorForPhone = ReflectionUtils.findMethod(clsTelMngr, "getNetworkOperatorForPhone", int.class);
            // The operator code is keyed by phoneId, not by subId as in readDualSimSlots.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperatorForPhone, telephonyManager, phoneId);

            // get network class for SUB_1
            Method method_getNetworkType = ReflectionUtils.findMethod(clsTelMngr, "getNetworkType", int.class);
            // With no fallback, a type of 0 goes straight to getNetworkGeneration.
            int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
            deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);

            // read CellID and LAC for SUB_1
            deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            // The cell id and this area code are read from stored preferences "CellID0" and
            // "LAC0", with null as the default.
            deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
        }

        // The phone id moves to slot 2; its subscription id is fetched next.
        phoneId = 1;

        // get subId for SUB_2
        subIds = getSubIds(1);
        // Again only the first id of slot 2 is used; an empty array throws.
        subId = subIds[0];

        // get IMEI for SUB_2
        method_getDeviceId = ReflectionUtils.findMethod(clsTelMngr, "getDeviceId", int.class);
        // The method found above is looked up again and called with phone id 1.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method_getDeviceId, telephonyManager, phoneId);

        // get IMSI for SUB_2
        method_getSubscriberId = ReflectionUtils.findMethod(clsTelMngr, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);

        // A null or empty IMSI2 leaves the other slot 2 fields untouched.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            // get ICCID for SUB_2
            Method method_getSimSerialNumber = ReflectionUtils.findMethod(clsTelMngr, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

            // get MSISDN for SUB_2
            Method method_getMsisdn = ReflectionUtils.findMethod(clsTelMngr, "getMsisdn", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);


            // read MNC for SUB_2
            Method method_getNetworkOperatorForPhone = ReflectionUtils.findMethod(clsTelMngr, "getNetworkOperatorForPhone", int.class);
            // The operator code is keyed by phone id 1.
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperatorForPhone, telephonyManager, phoneId);

            // get network class for SUB_2
            Method method_getNetworkType = ReflectionUtils.findMethod(clsTelMngr, "getNetworkType", int.class);
            // The type is used as returned, with no voice-type fallback.
            int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
            deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);

            // read CellID and LAC for SUB_2
            deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            // Slot 2 reads preferences "CellID1" and "LAC1", so the key suffix is the slot index,
            // one less than the field suffix.
            deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
        }
    }

    /**
     * Reads like readMtkDualSim with two differences. Each IMEI comes from a system property whose
     * name ends in imei0 for slot 1 or imei1 for slot 2, instead of from getDeviceId. The operator
     * code is asked with the literal phone ids 0 and 1. Cell id and area code again come from
     * preferences.
     */
    private void readYunosSim(Context context, DeviceInfo deviceInfo) {
        Class<?> clsTelMngr = ReflectionUtils.classForName("android.telephony.TelephonyManager");

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // get subId for SUB_1
        int[] subIds = getSubIds(0);
        // Only the first subscription id of slot 0 is used; an empty array throws, and read2
        // catches it.
        int subId = subIds[0];

        // get IMEI for SUB_1
        deviceInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.yunos.imei0", null);

        // get IMSI for SUB_1
        Method method_getSubscriberId = ReflectionUtils.findMethod(clsTelMngr, "getSubscriberId", int.class);
        // The IMSI is keyed by subscription id, unlike the IMEI above, which comes from a
        // property.
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);
        // The remaining slot 1 fields are read only when the IMSI is non-empty.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            // get ICCID for SUB_1
            Method method_getSimSerialNumber = ReflectionUtils.findMethod(clsTelMngr, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

            // get MSISDN for SUB_1
            Method method_getMsisdn = ReflectionUtils.findMethod(clsTelMngr, "getMsisdn", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);

            // read MNC for SUB_1
            Method method_getNetworkOperatorForPhone = ReflectionUtils.findMethod(clsTelMngr, "getNetworkOperatorForPhone", int.class);
            // Phone id 0 keys the operator code.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperatorForPhone, telephonyManager, 0);

            // get network class for SUB_1
            Method method_getNetworkType = ReflectionUtils.findMethod(clsTelMngr, "getNetworkType", int.class);
            // No voice-type fallback here either.
            int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
            deviceInfo.NCLS1 = getNetworkGeneration(nt, deviceInfo.MNC1);

            // read CellID and LAC for SUB_1
            deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            // The cell id and this area code come from preferences under suffix 0, null by
            // default.
            deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
        }

        // get subId for SUB_2
        subIds = getSubIds(1);
        // Slot 2 uses the first subscription id from getSubIds(1).
        subId = subIds[0];

        // get IMEI for SUB_2
        deviceInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.yunos.imei1", null);

        // get IMSI for SUB_2
        method_getSubscriberId = ReflectionUtils.findMethod(clsTelMngr, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method_getSubscriberId, telephonyManager, subId);

        // A null or empty IMSI2 leaves the other slot 2 fields untouched.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            // get ICCID for SUB_2
            Method method_getSimSerialNumber = ReflectionUtils.findMethod(clsTelMngr, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method_getSimSerialNumber, telephonyManager, subId);

            // get MSISDN for SUB_2
            Method method_getMsisdn = ReflectionUtils.findMethod(clsTelMngr, "getMsisdn", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method_getMsisdn, telephonyManager, subId);

            // read MNC for SUB_2
            Method method_getNetworkOperatorForPhone = ReflectionUtils.findMethod(clsTelMngr, "getNetworkOperatorForPhone", int.class);
            // Phone id 1 keys the second operator code.
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method_getNetworkOperatorForPhone, telephonyManager, 1);

            // get network class for SUB_2
            Method method_getNetworkType = ReflectionUtils.findMethod(clsTelMngr, "getNetworkType", int.class);
            int nt = (int) ReflectionUtils.invokeMethod(method_getNetworkType, telephonyManager, subId);
            deviceInfo.NCLS2 = getNetworkGeneration(nt, deviceInfo.MNC2);

            // read CellID and LAC for SUB_2
            deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            // The slot 2 cell id and this area code come from preferences under suffix 1.
            deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
        }
    }


    /**
     * Sets Model and Manuf, and sets OS to Android with the release version as defaults, then
     * applies per-model overrides and reads the slots. Models are matched exactly. An unlisted
     * model keeps only these defaults, and its name is passed to Logger2.init.
     */
    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = Build.MODEL;
        // The manufacturer is looked up with the plain Build.MODEL, before any branch changes
        // Model.
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);

        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        if (info.Model.equals("CM CM1")) {
            info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.external", null);
            info.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware.id", null);
            // The Android release set above is replaced by a system property, or by null when the
            // property is unset.
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            // The OS name comes from a property, with the literal as the default when the property
            // is unset.
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            // Exceptions from the reader are printed and swallowed. The version strings already
            // set stay in info, and so do any slot fields written before the failure.
            try {
                readMtkDualSim(context, info);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (info.Model.equals("CM CM5S")) {
            info.SWVersion = Build.DISPLAY;
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            // No try here: an exception from readDualSimSlots leaves read2 and reaches its caller.
            readDualSimSlots(context, info);


        } else if (info.Model.equals("CM CM5D")) {
            info.SWVersion = Build.DISPLAY;
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // This branch appends storage and memory sizes to Model, giving the model, an
            // underscore, the storage size, an underscore and the total memory. Manuf was already
            // looked up with the plain model.
            info.Model = info.Model + "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();

            // As with readDualSimSlots, an exception here is not caught in read2.
            readDualSimSubs(context, info);


        } else if (info.Model.equals("CM CM7S")) {
            info.SWVersion = SystemUtils.getSystemProperty("ro.mediatek.version.release", null);
            // This and the next two branches take the hardware string from Build.DISPLAY, which
            // the earlier branches used as SWVersion.
            info.HWVersion = Build.DISPLAY;
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            try {
                readYunosSim(context, info);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (info.Model.equals("CM CM3")) {
            // This branch sets no OS strings, so OS stays "Android" and OSVersion stays the
            // Android release.
            info.SWVersion = SystemUtils.getSystemProperty("ro.mediatek.version.release", null);
            info.HWVersion = Build.DISPLAY;

            try {
                readMtkDualSim(context, info);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (info.Model.equals("CM CM5")) {
            info.SWVersion = SystemUtils.getSystemProperty("ro.mediatek.version.release", null);
            info.HWVersion = Build.DISPLAY;
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            try {
                readMtkDualSim(context, info);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            // For an unlisted model, only this log call runs: no software, hardware or slot field
            // is filled.
            Logger2.init(context, "DeviceInfoReaderBROR unknow model:" + info.Model);
        }
    }
}
