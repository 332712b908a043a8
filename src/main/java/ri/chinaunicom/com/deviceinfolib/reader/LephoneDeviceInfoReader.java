/*
 * Fills a shared DeviceInfo record with model, operating system, version strings and per-SIM
 * identity and cell data for a fixed set of handset model strings. read2 first sets defaults from
 * Build, then runs a chain of exact model-string comparisons. The matching branch chooses which
 * system properties give the hardware and software versions and which SIM-reading routine runs; an
 * unmatched model keeps only the defaults. Each SIM routine handles slot 0 and then slot 1. It
 * calls int-taking TelephonyManager overloads through ReflectionUtils and writes the fields
 * numbered 1 and 2. Subscription ids, network generation and the per-SIM callback come from the
 * inherited helpers getSubscriptionId, getNetworkGeneration and onSimInfo.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Reader with specific treatments for LePhone models
 */

public class LephoneDeviceInfoReader extends DeviceInfoReaderBase {

    /**
     * Entry point of this reader; it changes deviceInfo in place and returns nothing. Model,
     * Manuf, OS and OSVersion are set before the branch chain, so every outcome, including an
     * unknown model, leaves them filled. Some branches later overwrite OS, OSVersion or Model with
     * model-specific values.
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = Build.MODEL;
        // The manufacturer lookup uses the raw Build.MODEL value. This must stay before the
        // branches, because two of them append storage and memory sizes to Model.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;

        // Comparisons use equals, so they are exact and case-sensitive. Every comparison sees the
        // unsuffixed model, because a suffix is appended only inside a branch after it has already
        // matched.
        if (deviceInfo.Model.equals("lephone W7") || deviceInfo.Model.equals("lephone W9") || deviceInfo.Model.equals("lephone W5")) {
            // In this group the hardware version comes from a product property and the software
            // version from Build.DISPLAY, not from dedicated version properties.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            // This group replaces the Android defaults set above with another OS name and a
            // version read from a system property.
            deviceInfo.OS = "YunOS";
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            // This group uses the reader that checks subscription validity, stores a CellLocation
            // per slot and does not call onSimInfo.
            readSimInfoCellLocAlt(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone W9+")) {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            // Appends storage size and total memory to the model, separated by underscores. For
            // example, if the two calls return 32 and 3, Model becomes the model string followed
            // by _32_3; the units are whatever MemoryUtils reports.
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();
            // The full reader is the only reader of the subscription-gated kind that also calls
            // onSimInfo for each slot that has a SIM.
            readSimInfoFull(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone A7")) {
            // This model reads both version strings from build properties instead of
            // Build.DISPLAY, and it gets the same storage and memory suffix as the branch above.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hw_version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.sw_version", null);
            deviceInfo.Model += "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();
            // This reader does not check subscription validity. It decides per slot only on
            // whether a non-empty IMSI came back, and it takes cell data from getAllCellInfo.
            readReflectSimInfo(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone A12") || deviceInfo.Model.equals("lephone A12note")
            || deviceInfo.Model.equals("lephone A10") || deviceInfo.Model.equals("lephone A9") ) {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hw_version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.sw_version", null);
            // These four models use the same property names as the previous branch but keep the
            // plain model string. Their SIM reader skips onSimInfo.
            readSimInfoBasic(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone W7+")) {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            // Same version sources as the first group, but OS and OSVersion keep the Android
            // defaults set at the top.
            readSimInfoCellLoc(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone F5W") || deviceInfo.Model.equals("lephone F5WPro")) {
            // The hardware version property is read with a literal second argument where most
            // branches pass null, and the software version comes from the display-id property.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("persist.sys.hardware_version", "SF23_MAINPCB_V1.0.0");
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            deviceInfo.OS = "YunOS";
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            // fillSimInfo and fillDualSimInfo are not defined in this class. They are inherited
            // from DeviceInfoReaderBase.
            fillSimInfo(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone V8")) {
            // Like the previous branch, this one passes a literal second argument for the hardware
            // version property; the software version comes from Build.DISPLAY.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("persist.sys.hardware_version", "V1.01");
            deviceInfo.SWVersion = Build.DISPLAY;
            fillDualSimInfo(context, deviceInfo);
        } else
        if (deviceInfo.Model.equals("lephone W6") || deviceInfo.Model.equals("lephone W6Pro")) {
            // This group reads its versions from two other property names and reports the
            // alternate OS, like the first group.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hcthardware.version.number", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.custom.version.release", null);
            deviceInfo.OS = "YunOS";
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            fillDualSimInfo(context, deviceInfo);
        }
        else {
            // An unknown model gets no hardware, software or SIM data. Only the defaults set at
            // the top remain, and an error is logged.
            Logger.error("DeviceRegister", "DeviceInfoReaderLEPHONE model unknow!!!");
        }
    }

    /**
     * Reads both SIM slots by looking up TelephonyManager overloads by name and invoking them on
     * the system service. IMEI is always read. The other fields of a slot are filled only when
     * that slot returns a non-empty IMSI. Cell id and area code come from readCellInfo, and
     * onSimInfo runs once per slot that has a SIM.
     */
    private void readReflectSimInfo(Context context, DeviceInfo deviceInfo) {
        // The class is looked up by name, and every findMethod call below searches this class
        // object. The service instance tm is the receiver of each invocation.
        final Class mTelephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscription id for slot 0 is passed to every per-subscription query. getImei below
        // receives the literal slot index 0 instead.
        int simId0 = getSubscriptionId(0);
        Method getImeiMethod;
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getImei", int.class);
        deviceInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, 0);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
        // An IMSI that is null or empty means no SIM data for the slot. ICCID, MSISDN, MNC, NCLS
        // and the cell fields are then left unchanged and onSimInfo is not called, though IMEI1
        // has already been set.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getLine1NumberForSubscriber", int.class);
            // The phone number is read with the subscriber-specific line-number overload, whereas
            // the subscription-gated readers further down use getMsisdn.
            deviceInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkOperatorForSubscription", int.class);
            // MNC must be read before the network generation, because getNetworkGeneration takes
            // it as its second argument.
            deviceInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkType", int.class);
            int ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            if (ncls == 0) {    // UNKNOWN, get voice network type
                getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getVoiceNetworkType", int.class);
                ncls = (Integer) ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            }
            // The raw network type, after the voice-type fallback, is converted together with the
            // MNC, and the result is stored as NCLS1.
            deviceInfo.NCLS1 = getNetworkGeneration(ncls, deviceInfo.MNC1);
            // Cell data for slot 0 comes from the list returned by getAllCellInfo, queried with
            // ordinal 0 rather than the subscription id.
            readCellInfo(tm, deviceInfo, 0);
            // onSimInfo runs after every slot-0 field is set, and it receives the MNC and slot
            // index 0.
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }
        // Slot 1 repeats the same steps with the subscription id from getSubscriptionId(1). It
        // writes the fields numbered 2 and passes ordinal 1 to readCellInfo and onSimInfo.
        int simId1 = getSubscriptionId(1);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getImei", int.class);
        // As for slot 0, the IMEI query takes the literal slot index 1 and is made whether or not
        // a SIM is present.
        deviceInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, 1);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkOperatorForSubscription", int.class);
            deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkType", int.class);
            int ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            if (ncls == 0) {    // UNKNOWN, get voice network type
                getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getVoiceNetworkType", int.class);
                ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(ncls, deviceInfo.MNC2);
            readCellInfo(tm, deviceInfo, 1);
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }

    /**
     * Reads both slots with getDeviceId for IMEI and getMsisdn for the phone number. A slot is
     * read only when isValidSubscription accepts its subscription id and its IMSI is non-empty.
     * Cell data is a CellLocation from getCellLocationForPhone. onSimInfo is called for each slot
     * that passes both checks.
     */
    private void readSimInfoFull(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // simState1 holds the subscription id returned for slot 0. The validity check and every
        // per-subscription query below use it.
        int simState1 = getSubscriptionId(0);
        boolean slot1Active = isValidSubscription(simState1);
        // Methods are looked up on TelephonyManager.class directly, not on a class found by name.
        Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // IMEI1 is read before the validity check, so it is recorded even when the slot has no
        // valid subscription.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        if (slot1Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
            // A valid subscription id is not enough by itself; the slot fields are read only when
            // the IMSI is also non-null and non-empty.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                // A network type of 0 is treated as unknown, so the voice network type for the
                // same subscription replaces it.
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                }
                deviceInfo.NCLS1 = getNetworkGeneration(ncls, deviceInfo.MNC1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The cell location query takes the slot index 0, not the subscription id. The
                // result is cast to CellLocation and passed to setCellLoc1.
                deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0));
                // onSimInfo runs only after the cell location is stored, so it follows every other
                // slot-0 write.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }
        // Slot 1 repeats the slot-0 sequence with its own subscription id, writes the fields
        // numbered 2 and queries the cell location with slot index 1.
        int simState2 = getSubscriptionId(1);
        boolean slot2Active = isValidSubscription(simState2);
        getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        if (slot2Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                }
                deviceInfo.NCLS2 = getNetworkGeneration(ncls, deviceInfo.MNC2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1));
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * Performs the same validity-gated, IMSI-gated queries as readSimInfoFull in the same order,
     * but never calls onSimInfo.
     */
    private void readSimInfoCellLoc(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState1 = getSubscriptionId(0);
        boolean slot1Active = isValidSubscription(simState1);
        Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // The IMEI is read with slot index 0 before and independent of the subscription check.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        if (slot1Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                }
                // The MNC read just above is passed in together with the network type, after the
                // fallback when the type is 0.
                deviceInfo.NCLS1 = getNetworkGeneration(ncls, deviceInfo.MNC1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The slot index, not the subscription id, selects the cell location, which is
                // then passed to setCellLoc1.
                deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0));
            }
        }
        // Slot 1 repeats these steps, writing IMEI2 unconditionally and the other fields numbered
        // 2 only for a valid subscription with a non-empty IMSI.
        int simState2 = getSubscriptionId(1);
        boolean slot2Active = isValidSubscription(simState2);
        getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        if (slot2Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                }
                deviceInfo.NCLS2 = getNetworkGeneration(ncls, deviceInfo.MNC2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1));
            }
        }
    }
    /**
     * Performs the same queries in the same order as readSimInfoCellLoc, without onSimInfo. read2
     * calls it for the first model group.
     */
    private void readSimInfoCellLocAlt(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState1 = getSubscriptionId(0);
        boolean slot1Active = isValidSubscription(simState1);
        Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // IMEI1 is recorded whether or not slot 0 has a valid subscription.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        if (slot1Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                // A type of 0 triggers the voice-network-type query, as in the other readers.
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState1);
                }
                deviceInfo.NCLS1 = getNetworkGeneration(ncls, deviceInfo.MNC1);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The cell location for slot 0 is requested by slot index and stored through
                // setCellLoc1.
                deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0));
            }
        }
        // The slot-1 block mirrors slot 0, with getSubscriptionId(1) for the per-subscription
        // queries and the literal index 1 for IMEI and cell location.
        int simState2 = getSubscriptionId(1);
        boolean slot2Active = isValidSubscription(simState2);
        getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        if (slot2Active) {
            getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                if (ncls == 0) {
                    getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    ncls = (Integer) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, simState2);
                }
                deviceInfo.NCLS2 = getNetworkGeneration(ncls, deviceInfo.MNC2);
                getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1));
            }
        }
    }

    /**
     * Performs the same queries as readReflectSimInfo for both slots, including cell data from
     * readCellInfo, but never calls onSimInfo. There is no subscription-validity check; only a
     * non-empty IMSI decides whether a slot's details are read.
     */
    private void readSimInfoBasic(Context context, DeviceInfo deviceInfo) {
        final Class mTelephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simId0 = getSubscriptionId(0);
        Method getImeiMethod;
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getImei", int.class);
        // getImei receives the literal slot index, while the queries below receive the
        // subscription id.
        deviceInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, 0);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
        // With no IMSI for slot 0, only IMEI1 and IMSI1 are written for that slot.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkOperatorForSubscription", int.class);
            deviceInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkType", int.class);
            int ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            if (ncls == 0) {    // UNKNOWN, get voice network type
                getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getVoiceNetworkType", int.class);
                ncls = (Integer) ReflectionUtils.invokeMethod(getImeiMethod, tm, simId0);
            }
            // getNetworkGeneration takes the raw type, after any voice-type fallback, together
            // with the MNC read above.
            deviceInfo.NCLS1 = getNetworkGeneration(ncls, deviceInfo.MNC1);
            // Slot-0 cell id and area code come from the registered entries returned by
            // getAllCellInfo.
            readCellInfo(tm, deviceInfo, 0);
        }
        // Slot 1 uses its own subscription id for the per-subscription queries and the index 1 for
        // IMEI and cell info.
        int simId1 = getSubscriptionId(1);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getImei", int.class);
        deviceInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, 1);
        getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkOperatorForSubscription", int.class);
            deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getNetworkType", int.class);
            int ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            if (ncls == 0) {    // UNKNOWN, get voice network type
                getImeiMethod = ReflectionUtils.findMethod(mTelephonyClass, "getVoiceNetworkType", int.class);
                ncls = (Integer)ReflectionUtils.invokeMethod(getImeiMethod, tm, simId1);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(ncls, deviceInfo.MNC2);
            readCellInfo(tm, deviceInfo, 1);
        }
    }

    /**
     * Finds the int-taking getAllCellInfo overload, calls it with ordinal, and copies the cell id
     * and area code of the registered entries into the fields for that slot. A null list changes
     * nothing.
     */
    private void readCellInfo(TelephonyManager tm, DeviceInfo deviceInfo, int ordinal) {
        Method getAllCellInfoMethod;
        // tm.getClass() is the runtime class of the service object, so the method is searched on
        // that class.
        getAllCellInfoMethod = ReflectionUtils.findMethod(tm.getClass(), "getAllCellInfo", int.class);
        List<CellInfo> cellInfo = (List<CellInfo>)ReflectionUtils.invokeMethod(getAllCellInfoMethod, tm, ordinal);
        // Both values start at 0 and are not reset for each entry. A registered entry of a type
        // not handled below therefore stores the values from an earlier handled entry, or 0.
        int cellId = 0;
        int lac = 0;
        if (cellInfo != null) {
            for (final CellInfo info : cellInfo) {
                // Only registered entries are copied. When several are registered, each later one
                // overwrites the fields written by the one before it.
                if (info.isRegistered()) {
                    if (info instanceof CellInfoGsm) {
                        final CellIdentityGsm identityGsm = ((CellInfoGsm) info)
                                .getCellIdentity();
                        cellId = identityGsm.getCid();
                        lac = identityGsm.getLac();
                    } else if (info instanceof CellInfoWcdma) {
                        final CellIdentityWcdma identityWcdma = ((CellInfoWcdma) info)
                                .getCellIdentity();
                        cellId = identityWcdma.getCid();
                        lac = identityWcdma.getLac();
                    } else if (info instanceof CellInfoLte) {
                        final CellIdentityLte identityLte = ((CellInfoLte) info)
                                .getCellIdentity();
                        // For LTE, the cell identity and tracking area code fill the same CellID
                        // and LAC fields that GSM and WCDMA fill with CID and LAC.
                        cellId = identityLte.getCi();
                        lac = identityLte.getTac();
                    }
                    // A value of -1 is not stored, so the field keeps its previous value. Ordinal
                    // 0 writes CellID1 and LAC1, and any other ordinal writes CellID2 and LAC2.
                    // For example, a registered LTE entry with ci 20481 and tac 4100 on ordinal 0
                    // gives CellID1 "20481" and LAC1 "4100".
                    if (cellId != -1) {
                        if (ordinal == 0) deviceInfo.CellID1 = String.valueOf(cellId);
                        else deviceInfo.CellID2 = String.valueOf(cellId);
                    }
                    // The area code gets its own -1 check, so one value can be stored while the
                    // other is skipped.
                    if (lac != -1) {
                        if (ordinal == 0) deviceInfo.LAC1 = String.valueOf(lac);
                        else deviceInfo.LAC2 = String.valueOf(lac);
                    }
                }
            }
        }
    }

    /**
     * Reflectively calls the static SubscriptionManager.isValidSubscriptionId with subId and
     * returns its answer. Any exception is logged and produces false. This covers a missing
     * method, an invocation failure, and a NullPointerException from getMethod if classForName
     * gave null. In those cases the caller skips everything for that slot except the IMEI.
     */
    private boolean isValidSubscription(int subId) {
        boolean result = false;
        final Class mSubscriptionClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        try {
            Method method = mSubscriptionClass.getMethod("isValidSubscriptionId",
                    new Class[]{int.class});
            method.setAccessible(true);
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method. The Boolean result is unboxed into result.
            result = (Boolean) method.invoke(mSubscriptionClass, subId);
        } catch (Exception e) {
            // Only the exception message is logged, and the method falls through to return the
            // initial false.
            Logger.error("DeviceInfoReaderLEPHONE", e.getMessage());
        }
        return result;
    }
}
