/*
 * Fills a DeviceInfo with model, OS and per-SIM-slot telephony values for a fixed set of Hisense
 * model strings. read2 sets the build fields, then picks one of three slot readers by exact model
 * match. Each reader calls TelephonyManager methods that take one int argument through
 * ReflectionUtils, first for slot 0 and then for slot 1, and writes the results into the numbered
 * fields of the same DeviceInfo. The readers differ in how they get the subscription id, which
 * methods supply the phone number and operator code, and whether onSimInfo is called afterwards.
 * Any exception from a reader is caught and logged in read2, so fields written before the failure
 * keep their values.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Keeps no state of its own, so every value it reads lands in the DeviceInfo passed to read2.
 */
public class HisenseDeviceInfoReader extends DeviceInfoReaderBase {

    /**
     * Reads both slots keyed by getSubscriptionId(slot), takes the phone number from
     * getLine1NumberForSubscriber and the operator code from getNetworkOperatorForSubscription,
     * then passes each occupied slot's code to onSimInfo. read2 uses it for "Hisense A2" and
     * "Hisense F23".
     */
    private void readSimSlotsAlt(Context context, DeviceInfo data) {

        // Every method lookup below passes a name and a single int parameter type to
        // ReflectionUtils.findMethod.
        @SuppressWarnings("rawtypes")
        Class     telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // This system service instance is the receiver for every reflective call in the method.
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Slot 0's subscription id feeds the IMSI, ICCID, number, operator and network type calls,
        // while getImei and getCellLocation take the raw slot index 0.
        int subID0 = getSubscriptionId(0);
        // The IMEI is read before the SIM check and regardless of it, so a slot with no SIM still
        // gets IMEI1.
        data.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 0);
        data.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID0);
        // A null or empty IMSI counts as no SIM in slot 0: ICCID1, MSISDN1, MNC1, NCLS1 and the
        // cell location keep their values, and onSimInfo is not called.
        if (data.IMSI1 != null && data.IMSI1.length() > 0) {
            data.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID0);
            data.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",
                    new Class[]{int.class}), telephonyManager, subID0);
            data.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",
                    new Class[]{int.class}), telephonyManager, subID0);
            // The result is cast to Integer and unboxed, so a null result throws
            // NullPointerException, which ends this method and is caught in read2.
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID0);

            // Zero is TelephonyManager.NETWORK_TYPE_UNKNOWN; for example, a data type of 0 with a
            // voice type of 13 leaves netType at 13.
            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID0);
            // The generation is derived from both the network type and the operator code, so MNC1
            // must be assigned before this call.
            data.NCLS1 = getNetworkGeneration(netType, data.MNC1);
            // The cell location is requested with slot index 0, not subID0.
            data.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                    new Class[]{int.class}), telephonyManager, 0));

            // Runs only after MNC1, NCLS1 and the cell location are set, passing 0 as the slot
            // index.
            onSimInfo(data, data.MNC1, 0);
        }

        // Slot 1 repeats the slot 0 sequence with index 1 and its own subscription id; it runs
        // only if nothing in slot 0 threw.
        int subID1 = getSubscriptionId(1);
        data.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 1);

        data.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID1);

        // Same empty-IMSI rule as slot 0: without an IMSI, only IMEI2 and IMSI2 are written for
        // this slot.
        if (data.IMSI2 != null && data.IMSI2.length() > 0) {
            data.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID1);
            data.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",
                    new Class[]{int.class}), telephonyManager, subID1);
            data.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",
                    new Class[]{int.class}), telephonyManager, subID1);
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID1);
            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID1);
            data.NCLS2 = getNetworkGeneration(netType, data.MNC2);
            // The slot index 1 is passed here rather than subID1.
            data.setCellLoc2(
                    (CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                            new Class[]{int.class}), telephonyManager, 1));

            // Passes slot index 1 together with MNC2.
            onSimInfo(data, data.MNC2, 1);
        }
    }

    /**
     * Same two-slot sequence as readSimSlotsAlt, but the operator code comes from
     * getSimOperator(subId) and onSimInfo is never called, so only DeviceInfo fields are filled.
     * read2 uses it for "Hisense F22" and "Hisense E76mini".
     */
    private void readSimSlotsNoCell(Context context, DeviceInfo data) {

        @SuppressWarnings("rawtypes")
        Class     telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Ids come from getSubscriptionId here too, the same lookup readSimSlotsAlt uses.
        int subID0 = getSubscriptionId(0);
        data.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 0);
        data.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID0);
        // A null or empty IMSI1 leaves the slot 0 detail fields untouched.
        if (data.IMSI1 != null && data.IMSI1.length() > 0) {
            data.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID0);
            data.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",
                    new Class[]{int.class}), telephonyManager, subID0);
            // getSimOperator receives the subscription id here, whereas readSimSlots passes it the
            // slot index.
            data.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator",
                    new Class[]{int.class}), telephonyManager, subID0);
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID0);

            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID0);
            // NCLS1 is computed from the getSimOperator value, not from
            // getNetworkOperatorForSubscription as in readSimSlotsAlt.
            data.NCLS1 = getNetworkGeneration(netType, data.MNC1);
            data.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                    new Class[]{int.class}), telephonyManager, 0));
        }

        // Slot 1 runs only if slot 0 completed without an exception.
        int subID1 = getSubscriptionId(1);
        data.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 1);

        data.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID1);

        // Without an IMSI in slot 1 the ICCID2, MSISDN2, MNC2, NCLS2 and cell location are left as
        // they were.
        if (data.IMSI2 != null && data.IMSI2.length() > 0) {
            data.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID1);
            data.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",
                    new Class[]{int.class}), telephonyManager, subID1);
            data.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator",
                    new Class[]{int.class}), telephonyManager, subID1);
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID1);
            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID1);
            data.NCLS2 = getNetworkGeneration(netType, data.MNC2);
            data.setCellLoc2(
                    (CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                            new Class[]{int.class}), telephonyManager, 1));
        }
    }

    /**
     * Reader for "Hisense E77": ids come from getFirstSubId(slot), the number from
     * getLine1Number(int), and getSimOperator receives the slot index instead of the subscription
     * id; onSimInfo runs for each slot with a non-empty IMSI.
     */
    private void readSimSlots(Context context, DeviceInfo data) {

        @SuppressWarnings("rawtypes")
        Class     telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getFirstSubId replaces the getSubscriptionId used by the other two readers; both take
        // the slot index.
        int subID0 = getFirstSubId(0);
        data.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 0);
        data.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID0);
        if (data.IMSI1 != null && data.IMSI1.length() > 0) {
            data.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID0);
            // getLine1Number is looked up with one int parameter and called with the subscription
            // id.
            data.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number",
                    new Class[]{int.class}), telephonyManager, subID0);
            // Slot index 0 is passed here rather than subID0, unlike the IMSI, ICCID and network
            // type calls around it.
            data.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator",
                    new Class[]{int.class}), telephonyManager, 0);
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID0);
            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID0);

            data.NCLS1 = getNetworkGeneration(netType, data.MNC1);
            data.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                    new Class[]{int.class}), telephonyManager, 0));

            onSimInfo(data, data.MNC1, 0);
        }

        // The slot 1 id comes from the same getFirstSubId lookup with index 1.
        int subID1 = getFirstSubId(1);
        data.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass,
                "getImei", new Class[]{int.class}), telephonyManager, 1);

        data.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",
                new Class[]{int.class}), telephonyManager, subID1);

        if (data.IMSI2 != null && data.IMSI2.length() > 0) {
            data.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",
                    new Class[]{int.class}), telephonyManager, subID1);
            data.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number",
                    new Class[]{int.class}), telephonyManager, subID1);
            // As in slot 0, the operator code is read by slot index 1, not by subID1.
            data.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator",
                    new Class[]{int.class}), telephonyManager, 1);
            int netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",
                    new Class[]{int.class}), telephonyManager, subID1);
            if(netType == 0)
                netType = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",
                        new Class[]{int.class}), telephonyManager, subID1);
            data.NCLS2 = getNetworkGeneration(netType, data.MNC2);
            data.setCellLoc2(
                    (CellLocation)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",
                            new Class[]{int.class}), telephonyManager, 1));

            // Called last for slot 1, after MNC2, NCLS2 and the cell location are written.
            onSimInfo(data, data.MNC2, 1);
        }
    }


    /**
     * Fills model and OS fields for every device, then reads versions and SIM slots only for the
     * five model strings matched below; any other model gets neither.
     */
    @Override public void read2(Context context, DeviceInfo data) {
        data.Model = Build.MODEL;
        // The manufacturer comes from the model-keyed lookup in DeviceManager, not from Build, so
        // it depends on that table holding an entry for this model.
        data.Manuf = DeviceManager.modelToManufacturer.get(data.Model);
        data.OS = "Android";
        data.OSVersion = Build.VERSION.RELEASE;

        // Matches use equals, so they are exact and case-sensitive; "Hisense F22" takes this
        // branch while "hisense F22" falls through to the else.
        if (data.Model.equals("Hisense F22")||data.Model.equals("Hisense E76mini")) {
            // Both version strings come from system properties, with null passed as the default
            // value.
            data.SWVersion =SystemUtils.getSystemProperty("ro.software.version",null);
            data.HWVersion =SystemUtils.getSystemProperty("ro.hardware.version",null);

            // The catch covers the whole reader, so an exception in slot 0 also skips slot 1, and
            // fields already written keep their values.
            try {
                readSimSlotsNoCell(context, data);
            }
            catch (Exception exception) {
                // Only the exception message is logged and nothing is rethrown, so read2 returns
                // normally.
                Logger2.debug("DeviceInfoReaderNubia", exception.getMessage());
            }
        } else if (data.Model.equals("Hisense E77")) {
            data.SWVersion =SystemUtils.getSystemProperty("ro.software.version",null);
            data.HWVersion =SystemUtils.getSystemProperty("ro.hardware.version",null);

            try {
                readSimSlots(context, data);
            }
            catch (Exception exception) {
                Logger2.debug("DeviceInfoReaderNubia", exception.getMessage());
            }
        }else if(data.Model.equals("Hisense A2") || data.Model.equals("Hisense F23")) {
            data.SWVersion =SystemUtils.getSystemProperty("ro.software.version", null);
            data.HWVersion= SystemUtils.getSystemProperty("ro.hardware.version",null);

            try {
                readSimSlotsAlt(context, data);
            }
            catch (Exception exception) {
                Logger2.debug("DeviceInfoReaderNubia", exception.getMessage());
            }
        }
        else {
            // Unrecognized models reach Logger2.init with the model string in the message, and no
            // version or SIM data is read.
            Logger2.init(context, "DeviceInfoReaderHISENSE unknow model:" + data.Model);
        }
    }
}
