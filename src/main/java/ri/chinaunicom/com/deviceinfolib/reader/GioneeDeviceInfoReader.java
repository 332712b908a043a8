/*
 * Collects model, OS, hardware and software version strings plus per-SIM identity and network data
 * into a DeviceInfo for a fixed list of handset model strings. read2 sets the common fields and
 * matches Build.MODEL against hard-coded groups. Each group reads two version system properties,
 * optionally prefixes the model with the brand property, and hands off to one SIM reader. Each SIM
 * reader in this class fills the ...1 fields from slot 0 and then the ...2 fields from slot 1:
 * IMEI first, then the subscriber ID, and only when that ID is non-empty the ICCID, line number,
 * operator, network class and cell data. The readers differ in how they reach telephony
 * (reflection on TelephonyManager, PlatformReflect helpers, system properties, stored preferences)
 * and in whether they call onSimInfo afterwards.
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
 * Declares no fields, so all state lives in the Context and DeviceInfo passed to each method;
 * calling read2 again on the same DeviceInfo overwrites the fields the chosen reader reaches and
 * leaves the rest as they were.
 */
public class GioneeDeviceInfoReader extends DeviceInfoReaderBase {
    // Reads the IMEI from the given system property, falling back to "persist.radio.imei"
    private String readImei(String property) {
        String imei = null;
        // Any exception from either property read is printed and swallowed, so callers get null
        // instead of an exception; null also comes back when both reads return null. For slot 1,
        // readImei("persist.radio.imei1") returns that property when set, otherwise the
        // "persist.radio.imei" value, the same one slot 0 reads.
        try {
            imei = SystemUtils.getSystemProperty(property, null);
            // The fallback runs only on null; an empty string from the first property is returned
            // as is.
            if (imei == null) imei = SystemUtils.getSystemProperty("persist.radio.imei", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
    /**
     * Dual-SIM reader that takes both IMEIs from system properties and everything else by calling
     * int-parameter TelephonyManager overloads through ReflectionUtils, with cell ID and LAC taken
     * from stored preferences; subscription IDs come from getFirstSubId with slot 0 and then 1.
     */
    private void readDualSimInfoByReflection(Context context, DeviceInfo deviceInfo) {
        // The class object is looked up once and every findMethod call below uses it, for both
        // slots.
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // subId is passed as the single int argument of each reflective call and is reassigned for
        // slot 1 further down.
        Integer subId = getFirstSubId(0);
        try {
            // IMEI1 is read before and independent of the subscriber check, so it is filled even
            // when IMSI1 comes back null or empty.
            deviceInfo.IMEI1 = readImei("persist.radio.imei");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This Method is declared outside the slot-0 block because the slot-1 lookup below reuses
        // it; moving it inside the if would break the IMSI2 read.
        Method getSubscriberIdBySubId = ReflectionUtils.findMethod(
                telephonyManagerClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        // Every other slot-0 field depends on a non-empty IMSI1; with null or "" the ICCID1,
        // MSISDN1, MNC1, NCLS1, CellID1 and LAC1 fields keep whatever values they had and
        // onSimInfo is not called.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
        {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getLine1NumberBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1NumberBySubId, tm, subId);

            Method getSimOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkOperator", int.class);
            // MNC1 receives the full getNetworkOperator string, which the platform documents as
            // MCC plus MNC, and is passed unchanged to getNetworkGeneration and onSimInfo.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getSimOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            // NETWORK_TYPE_UNKNOWN is 0, so a data network type of 0 triggers a second query for
            // the voice network type; any non-zero value, for example NETWORK_TYPE_LTE (13), is
            // used directly.
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            // The network type is combined with the operator string read just above, so MNC1 must
            // be assigned before this line.
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

            // Preference keys are zero-based ("CellID0", "LAC0") while the DeviceInfo fields are
            // one-based; null is the default handed to getPreference.
            deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
            // onSimInfo runs last for the slot, after every slot-0 field above is set; 0 is the
            // slot index, not the subscription ID.
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }

        // SIM2 is read regardless of SIM1.
        subId = getFirstSubId(1);
        try {
            // Read before the IMSI2 check, like IMEI1, so it does not depend on a subscriber ID.
            deviceInfo.IMEI2 = readImei("persist.radio.imei1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses the getSubscriberId Method found in the slot-0 section, now with the slot-1
        // subscription ID.
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
        {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getMsisdnBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getMsisdnBySubId, tm, subId);

            Method getLine1NumberBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getLine1NumberBySubId, tm, subId);

            // From here down the slot-1 steps mirror slot 0, writing MNC2, NCLS2, CellID2 and LAC2
            // and ending with onSimInfo for slot index 1.
            Method getNetworkOperatorBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getNetworkOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {

                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

            // The "CellID1" and "LAC1" keys feed the ...2 fields, keeping the same zero-based key,
            // one-based field offset as slot 0.
            deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }

    /**
     * Same flow as readDualSimInfoByReflection except that both IMEIs come from the
     * TelephonyManager getDeviceId(int) overload, called with the slot index 0 or 1 rather than
     * with a subscription ID.
     */
    private void readDualSimDeviceIdInfo(Context context, DeviceInfo deviceInfo) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Integer subId = getFirstSubId(0);
        // getDeviceIdByIndex is kept for the slot-1 IMEI read further down, so it must stay
        // outside the slot-0 block.
        Method getDeviceIdByIndex = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId", int.class);
        // IMEI1 is keyed by slot index, while IMSI1 and the rest of slot 0 are keyed by subId from
        // getFirstSubId(0).
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdByIndex, tm, 0);
        Method getSubscriberIdBySubId = ReflectionUtils.findMethod(
                telephonyManagerClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        // Same gate: nothing past IMSI1 is read for slot 0 when it is null or empty.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
        {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getLine1NumberBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1NumberBySubId, tm, subId);

            Method getSimOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getSimOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

            // Cell ID and LAC come from stored preferences under these keys, not from the
            // TelephonyManager.
            deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }

        // SIM2 is read regardless of SIM1.
        subId = getFirstSubId(1);
        // IMEI2 reuses the same getDeviceId(int) Method with slot index 1 and is read whether or
        // not IMSI2 turns out non-empty.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdByIndex, tm, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
        {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getMsisdnBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getMsisdnBySubId, tm, subId);

            Method getLine1NumberBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getLine1NumberBySubId, tm, subId);

            Method getNetworkOperatorBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getNetworkOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {

                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

            deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
            // onSimInfo receives slot index 1 together with MNC2.
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }
    /**
     * Variant that takes IMEIs from getDeviceId(int) by slot index and replaces the
     * preference-based cell ID and LAC with a CellLocation from getCellLocationForSubscriber,
     * stored through setCellLoc1 and setCellLoc2.
     */
    private void readDualSimCellLocReflect(Context context, DeviceInfo deviceInfo) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId = getFirstSubId(0);
        Method getDeviceIdByIndex = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdByIndex, tm, 0);
        Method getSubscriberIdBySubId = ReflectionUtils.findMethod(
                telephonyManagerClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getLine1NumberBySubId = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1NumberBySubId, tm, subId);

            Method getSimOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getSimOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

            // getCellLocationForSubscriber is invoked with the slot index 0 while the calls above
            // use subId; the returned object is cast to CellLocation before setCellLoc1.
            Method getCellLocationBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getCellLocationForSubscriber", int.class);
            deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(
                    getCellLocationBySubId, tm, 0));
            // onSimInfo follows setCellLoc1, so the cell location is already on deviceInfo when it
            // runs.
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }

        // SIM2 is read regardless of SIM1.
        subId = getFirstSubId(1);
        // The slot-1 IMEI uses the getDeviceId Method found for slot 0, with index 1.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdByIndex, tm, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getMsisdnBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getLine1Number", int.class);
            // In this variant MSISDN2 is read once, through getLine1Number(int).
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getMsisdnBySubId, tm, subId);

            Method getNetworkOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkOperator", int.class);

            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getNetworkOperatorBySubId, tm, subId);
            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {

                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

            Method getCellLocationBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getCellLocationForSubscriber", int.class);
            // The cell location for slot 1 is requested with index 1 and stored through
            // setCellLoc2.
            deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(
                    getCellLocationBySubId, tm, 1));
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }
    /**
     * Variant whose subscription IDs come from getSubscriptionId, IMEIs from getImei(int) by slot
     * index, line numbers from getLine1NumberForSubscriber and MNC from getSimOperator; it fills
     * cell locations but, unlike the three reflection readers above it, never calls onSimInfo.
     */
    private void readDualSimImeiInfo(Context context, DeviceInfo deviceInfo) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriptionId takes the place of getFirstSubId; its result is used for every
        // per-subscription call in slot 0.
        int subId = getSubscriptionId(0);
        // getImeiByIndex is reused for slot 1 further down, so it stays outside the slot-0 block.
        Method getImeiByIndex = ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getImeiByIndex, tm, 0);
        Method getSubscriberIdBySubId = ReflectionUtils.findMethod(
                telephonyManagerClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getLine1NumberForSubscriberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1NumberForSubscriberBySubId, tm, subId);

            Method getSimOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimOperator", int.class);
            // MNC1 comes from getSimOperator, the operator code of the SIM, rather than from
            // getNetworkOperator as in the other readers, so it can differ from theirs while
            // roaming.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getSimOperatorBySubId, tm, subId);

            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

            Method getCellLocationBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getCellLocationForSubscriber", int.class);
            // The slot-0 cell location is requested with index 0, not subId, and no onSimInfo call
            // follows.
            deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(
                    getCellLocationBySubId, tm, 0));
        }

        // SIM2 is read regardless of SIM1.
        subId = getSubscriptionId(1);
        // IMEI2 reuses getImeiByIndex with index 1.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getImeiByIndex, tm, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberIdBySubId, tm, subId);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            Method getSimSerialNumberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumberBySubId, tm, subId);

            Method getLine1NumberForSubscriberBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getLine1NumberForSubscriberBySubId, tm, subId);

            Method getSimOperatorBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getSimOperator", int.class);

            // As for slot 0, MNC2 is the SIM operator code.
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getSimOperatorBySubId, tm, subId);

            Method getNetworkTypeBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(getNetworkTypeBySubId, tm, subId);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {

                Method getVoiceNetworkTypeBySubId = ReflectionUtils.findMethod(
                        telephonyManagerClass, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(getVoiceNetworkTypeBySubId,
                        tm, subId);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

            Method getCellLocationBySubId = ReflectionUtils.findMethod(
                    telephonyManagerClass, "getCellLocationForSubscriber", int.class);
            // The method ends after storing the slot-1 cell location, without any onSimInfo step.
            deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(
                    getCellLocationBySubId, tm, 1));
        }
    }

    /**
     * Fills the common fields and then dispatches on the raw Build.MODEL string; matching uses
     * exact, case-sensitive equals, so a model string with other case or spacing falls to the
     * error branch.
     */
    @Override
    public void read2(Context ctx, DeviceInfo di) {
        di.Model = Build.MODEL;
        // Manuf is looked up with the unprefixed Build.MODEL before any branch rewrites di.Model,
        // so this line must stay ahead of the dispatch.
        di.Manuf = DeviceManager.modelToManufacturer.get(di.Model);
        di.OS = "Android";
        di.OSVersion = Build.VERSION.RELEASE;
		// Each model group uses its own way of reading the SIM information
		if (di.Model.equals("GN5001") || di.Model.equals("GN9010") || di.Model.equals("GN8001") || di.Model.equals("GN5002")) {
			// Both version properties are read with "" as the default and trimmed; every branch
			// repeats these two reads.
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			// The brand property and a space are prepended, e.g. brand "ABC" and model "GN5001"
			// give "ABC GN5001", and an empty brand gives " GN5001"; the else-if chain has already
			// chosen this branch, so the rewritten name is not matched again.
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			fillDualSimInfo(ctx, di);
		} else if (di.Model.equals("GIONEE F109N") || di.Model.equals("GIONEE F109") || di.Model.equals("GIONEE M7")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			// readSimInfoViaSubHelper reads the IMEIs from properties and the cell location by
			// slot index.
			readSimInfoViaSubHelper(ctx, di);
		} else if (di.Model.equals("F100SD")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();

			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// This model uses the reader that takes line numbers from getLine1NumberForSubscriber
			// and the operator through getNetworkOperatorForSubscription.
			readSimInfoForSubscription(ctx, di);
		} else if (di.Model.equals("GIONEE S10C") || di.Model.equals("GIONEE GN5007")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			// These models use the reflection reader with property-based IMEIs and
			// preference-based cell data.
			readDualSimInfoByReflection(ctx, di);
		} else if (di.Model.equals("GIONEE S10")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			// This model reads its IMEIs through getDeviceId(int).
			readDualSimDeviceIdInfo(ctx, di);
		} else if (di.Model.equals("GIONEE S10B")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			// This model takes the reflection path that stores a CellLocation per slot.
			readDualSimCellLocReflect(ctx, di);
		} else if  (di.Model.equals("GN5005")	|| di.Model.equals("F5")|| di.Model.equals("F106")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// These three models use the same calls as the F100SD branch but without the onSimInfo
			// step.
			readSimInfoNoPostProcess(ctx, di);
		} else if (di.Model.equals("M2017") || di.Model.equals("M6SPlus")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// These models use the reader built on getImei and getSimOperator.
			readDualSimImeiInfo(ctx, di);
		} else if (di.Model.equals("F100S") || di.Model.equals("F100B")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// IMEIs come from properties, cell ID and LAC from preferences.
			readSimInfoPropertyCellIds(ctx, di);
		} else if (di.Model.equals("GN3001") || di.Model.equals("GN3002") || di.Model.equals("GN3003")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "")
					.trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "")
					.trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// This group reads through the TelephonyManager returned by the static getDefault
			// method instead of the Context service.
			readSimInfoFromDefaultManager(ctx, di);
		} else if (di.Model.equals("GN9011") || di.Model.equals("GN9012") || di.Model.equals("GN8002") || di.Model.equals("GN8003") || di.Model.equals("GN8002S") || di.Model.equals("GN5003") || di.Model.equals("S9") || di.Model.equals("S9T")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", "") + ' '
					+ di.Model;
			// IMEIs come from getDeviceId(int) by slot, cell ID and LAC from preferences.
			readSimInfoWithCellIds(ctx, di);
		}  else if (di.Model.equals("F103S")) {
			di.HWVersion = SystemUtils.getSystemProperty("ro.gn.hardwarever", "").trim();
			di.SWVersion = SystemUtils.getSystemProperty("ro.gn.sv.version", "").trim();
			di.Model = SystemUtils.getSystemProperty("ro.product.brand", null) + ' '
					+ di.Model;
			fillDefaultSimInfo(ctx, di);
		} else {
			// Only Model, Manuf, OS and OSVersion have been set at this point; HWVersion,
			// SWVersion and every SIM field are left untouched.
			Logger2.error("DeviceRegister", "DeviceInfoReaderGIONEE model unknow!!!");
		}
	}

    /**
     * Reads both slots through PlatformReflect: getSubIds supplies the subscription IDs,
     * invokeTelephony calls the named TelephonyManager method with one of them, and the operator
     * read passes "getNetworkOperator" as both method names to invokeTelephonyWithFallback.
     */
    public void readSimInfoViaSubHelper(Context context, DeviceInfo di) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			di.IMEI1 = readImei("persist.radio.imei");
		} catch(Exception e) {
			e.printStackTrace();
		}

        // Only the first element of the returned array is used; a null array or a negative first
        // ID skips IMSI1 and all other slot-0 SIM fields, while IMEI1 has already been read.
        int[] subIds = PlatformReflect.getSubIds(0);
		if (subIds != null && subIds[0] >= 0) {
			try {
				// Each telephony read sits in its own try, so an exception leaves that one field
				// at its prior value and the next read still runs.
				di.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			// An IMSI1 that is null or empty stops the slot here, including onSimInfo.
			if (di.IMSI1 != null && di.IMSI1.length() > 0) {
				try {
					di.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1Number", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					// Both name arguments are the same string here, while the other
					// PlatformReflect readers pass "getNetworkOperatorForSubscription" first.
					di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperator", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					// readNetworkType takes the same subscription ID; if it or
					// getNetworkGeneration throws, NCLS1 stays as it was.
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
				} catch (Exception e) { e.printStackTrace(); }
				// The method search runs on tm.getClass(), the runtime class of the manager, and
				// the call is keyed by slot index 0 rather than by subIds[0].
				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 0);
                di.setCellLoc1(cellLocation);

                // onSimInfo gets slot index 0 and runs after setCellLoc1.
                onSimInfo(di, di.MNC1, 0);
			}
		}
		// SIM2 is read regardless of SIM1.
		subIds = PlatformReflect.getSubIds(1);
		try {
			// IMEI2 is read after getSubIds(1) but before its result is checked, so it is filled
			// even when slot 1 has no usable ID.
			di.IMEI2 = readImei("persist.radio.imei1");
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Same guard as slot 0: a null array or a negative first ID leaves IMSI2 and the other
		// slot-1 fields alone.
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI2 != null && di.IMSI2.length() > 0) {
				try {
					di.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1Number", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperator", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
				} catch (Exception e) { e.printStackTrace(); }
				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				// The slot-1 cell location uses index 1 and is stored through setCellLoc2 before
				// onSimInfo for slot 1.
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 1);
                 di.setCellLoc2(cellLocation);

                onSimInfo(di, di.MNC2, 1);
			}
		}
	}
    /**
     * Same two-slot PlatformReflect flow as readSimInfoViaSubHelper, but line numbers come from
     * getLine1NumberForSubscriber and the operator read names getNetworkOperatorForSubscription
     * first with getNetworkOperator as the second name.
     */
    public void readSimInfoForSubscription(Context context, DeviceInfo di) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
			// readImei returns null on failure rather than throwing, so IMEI1 may be null here.
			di.IMEI1 = readImei("persist.radio.imei");
		}
		catch (Exception e)
		{
			e.printStackTrace();
    	}
		// Subscription IDs for slot 0 are fetched after the IMEI, and only subIds[0] is used.
		int[] subIds = PlatformReflect.getSubIds(0);
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI1 != null && di.IMSI1.length() > 0) {
				try {
					di.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					// Both method names are handed to invokeTelephonyWithFallback with the same
					// subscription ID.
					di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
							tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
				} catch (Exception e) { e.printStackTrace(); }
				// The cell location is keyed by slot index 0, unlike the per-subscription reads
				// above.
				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 0);
				di.setCellLoc1(cellLocation);

				// onSimInfo runs only when IMSI1 is non-empty.
				onSimInfo(di, di.MNC1, 0);
			}
		}
		// Slot 1 repeats the same sequence with getSubIds(1) and writes the ...2 fields, whatever
		// slot 0 produced.
		subIds = PlatformReflect.getSubIds(1);
		try
		{
			di.IMEI2 = readImei("persist.radio.imei1");
		}
		catch (Exception e)
		{
			e.printStackTrace();
    	}
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI2 != null && di.IMSI2.length() > 0) {
				try {
					di.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
							tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
				} catch (Exception e) { e.printStackTrace(); }
				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 1);
				di.setCellLoc2(cellLocation);

				// onSimInfo for slot index 1, again only after a non-empty IMSI2.
				onSimInfo(di, di.MNC2, 1);
			}
		}
    }
    
    /**
     * Reads the same fields through the same calls as readSimInfoForSubscription but omits
     * onSimInfo for both slots, so only the DeviceInfo fields and cell locations are produced.
     */
    public void readSimInfoNoPostProcess(Context context, DeviceInfo di) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

		try
		{
			di.IMEI1 = readImei("persist.radio.imei");
		}
		catch (Exception e)
		{
			e.printStackTrace();
    	}

        int[] subIds = PlatformReflect.getSubIds(0);
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI1 != null && di.IMSI1.length() > 0) {
				try {
					di.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
							tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
				} catch (Exception e) { e.printStackTrace(); }

				// The slot-0 cell location by index 0 is the last step of the slot, since no
				// onSimInfo follows.
				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 0);
				di.setCellLoc1(cellLocation);
			}
		}
		// SIM2 is read regardless of SIM1.
		subIds = PlatformReflect.getSubIds(1);
		try
		{
			di.IMEI2 = readImei("persist.radio.imei1");
		}
		catch (Exception e)
		{
			e.printStackTrace();
    	}
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI2 != null && di.IMSI2.length() > 0) {
				try {
					di.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
							tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(tm, subIds[0]);
					di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
				} catch (Exception e) { e.printStackTrace(); }

				Method meth = ReflectionUtils.findMethod(tm.getClass(), "getCellLocationForSubscriber", int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils.invokeMethod(meth, tm, 1);
				// Slot 1 ends with setCellLoc2; nothing else is done with the collected values.
				di.setCellLoc2(cellLocation);
			}
        }
    }

    /**
     * The Context argument is not used; both slots go through the same PlatformReflect calls as
     * readSimInfoForSubscription, with the cell location also read through invokeTelephony.
     */
    public void readSimInfoFromDefaultManager(Context context, DeviceInfo di) {
        // Uses the TelephonyManager returned by the static getDefault() instead of the context service
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // findMethod with no parameter types looks up a zero-argument getDefault.
        Method getDefaultMethodObj = ReflectionUtils.findMethod(telephonyManagerClass, "getDefault");
        // null is passed as the receiver since getDefault is called as a static method; the result
        // is cast to TelephonyManager and used for every call below.
        TelephonyManager telephonyManager = (TelephonyManager) ReflectionUtils.invokeMethod(getDefaultMethodObj, null);

        int[] subIds = PlatformReflect.getSubIds(0);
		// No try here, since readImei catches its own exceptions and returns null instead.
		di.IMEI1 = readImei("persist.radio.imei");

		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI1 != null && di.IMSI1.length() > 0) {
				try {
					di.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
							telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(telephonyManager, subIds[0]);
					di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					// Here the cell location read sits inside a try, so a failure leaves the
					// slot-0 location unset without stopping slot 1.
					di.setCellLoc1((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationForSubscriber", 0));
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
        // SIM2 is read regardless of SIM1.
		subIds = PlatformReflect.getSubIds(1);
		// IMEI2 is read before the slot-1 ID check.
		di.IMEI2 = readImei("persist.radio.imei1");
		if (subIds != null && subIds[0] >= 0) {
			try {
				di.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
			} catch (Exception e) { e.printStackTrace(); }
			if (di.IMSI2 != null && di.IMSI2.length() > 0) {
				try {
					di.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
							telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					int networkType = readNetworkType(telephonyManager, subIds[0]);
					di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
				} catch (Exception e) { e.printStackTrace(); }
				try {
					// Slot index 1 is passed to getCellLocationForSubscriber for the second slot.
					di.setCellLoc2((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationForSubscriber", 1));
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
    }

    /**
     * Takes IMEIs from getDeviceId(int) by slot index through PlatformReflect, reads the SIM
     * fields per subscription, and takes cell ID and LAC from stored preferences; it never calls
     * onSimInfo.
     */
    public void readSimInfoWithCellIds(Context context, DeviceInfo di) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            // The slot index 0, not a subscription ID, goes to getDeviceId.
            di.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Fetched after IMEI1; only the first element is used, and it must be non-negative.
        int[] subIds = PlatformReflect.getSubIds(0);
        if (subIds != null && subIds[0] >= 0)
        {
            try
            {
                di.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (di.IMSI1 != null && di.IMSI1.length() > 0)
            {
                try
                {
                    di.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    di.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    int networkType = readNetworkType(tm, subIds[0]);
                    di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Preference key "CellID0" fills CellID1, with null as the default passed.
                di.CellID1 = SystemUtils.getPreference(
                        context, "CellID0", null);
                di.LAC1 = SystemUtils
                        .getPreference(context, "LAC0", null);
            }
        }
        // SIM2 is read regardless of SIM1.
        subIds = PlatformReflect.getSubIds(1);
        try
        {
        	// Slot index 1 for the second IMEI, read before the slot-1 guard.
        	di.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (subIds != null && subIds[0] >= 0)
        {
            try
            {
                di.IMSI2 = (String) PlatformReflect.invokeTelephony(tm,"getSubscriberId", subIds[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (di.IMSI2 != null && di.IMSI2.length() > 0)
            {
                try
                {
                    di.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    di.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm,"getLine1NumberForSubscriber", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                	// MNC2 gets the same two method names as slot 0.
                	di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
                			tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    int networkType = readNetworkType(tm, subIds[0]);
                    di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The "CellID1" and "LAC1" keys fill the slot-2 fields; the slot ends here without
                // onSimInfo.
                di.CellID2 = SystemUtils.getPreference(
                        context, "CellID1", null);
                di.LAC2 = SystemUtils
                        .getPreference(context, "LAC1", null);
            }
        }
    }

    /**
     * Takes IMEIs from system properties via readImei, SIM fields through PlatformReflect per
     * subscription, and cell ID and LAC from stored preferences; like readSimInfoWithCellIds it
     * never calls onSimInfo.
     */
    public void readSimInfoPropertyCellIds(Context context, DeviceInfo di) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // readImei already swallows exceptions, so IMEI1 is either the property value or null.
            di.IMEI1 = readImei("persist.radio.imei");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null array or a negative subIds[0] skips every slot-0 field after IMEI1.
        int[] subIds = PlatformReflect.getSubIds(0);
        if (subIds != null && subIds[0] >= 0) {
            try {
                di.IMSI1 = (String) PlatformReflect.invokeTelephony(tm,
                        "getSubscriberId", subIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (di.IMSI1 != null && di.IMSI1.length() > 0) {
                try {
                    di.ICCID1 = (String) PlatformReflect.invokeTelephony(tm,
                            "getSimSerialNumber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    di.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm,
                            "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The first name is "getNetworkOperatorForSubscription" and the second
                    // "getNetworkOperator", both with the same subscription ID.
                    di.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
                    		tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int networkType = readNetworkType(tm, subIds[0]);
                    di.NCLS1 = getNetworkGeneration(networkType, di.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zero-based preference keys again fill the one-based CellID1 and LAC1 fields.
                di.CellID1 = SystemUtils.getPreference(
                        context, "CellID0", null);
                di.LAC1 = SystemUtils
                        .getPreference(context, "LAC0", null);
            }
        }
        // SIM2 is read regardless of SIM1.
        subIds = PlatformReflect.getSubIds(1);
        try {
            // IMEI2 comes from the slot-1 property, falling back through readImei to the slot-0
            // property when it is null.
            di.IMEI2 = readImei("persist.radio.imei1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The slot-1 guard mirrors slot 0.
        if (subIds != null && subIds[0] >= 0) {
            try {
                di.IMSI2 = (String) PlatformReflect.invokeTelephony(tm,
                        "getSubscriberId", subIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (di.IMSI2 != null && di.IMSI2.length() > 0) {
                try {
                    di.ICCID2 = (String) PlatformReflect.invokeTelephony(tm,
                            "getSimSerialNumber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    di.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm,
                            "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    di.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
                    		tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int networkType = readNetworkType(tm, subIds[0]);
                    di.NCLS2 = getNetworkGeneration(networkType, di.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Last step of the method; no onSimInfo call follows for either slot.
                di.CellID2 = SystemUtils.getPreference(
                        context, "CellID1", null);
                di.LAC2 = SystemUtils
                        .getPreference(context, "LAC1", null);
            }
        }
    }
}
