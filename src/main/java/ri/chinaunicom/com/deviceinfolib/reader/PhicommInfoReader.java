/*
 * Fills a DeviceInfo for three groups of models, choosing version sources and a SIM reader by
 * Build.MODEL. read2 first sets defaults from Build (model, OS name "Android", release) and the
 * manufacturer looked up by model. Each model branch then overwrites OS and version fields, either
 * from public static Build fields found by name or from system properties, and ends by calling one
 * of two SIM readers. Both readers walk slot 0 then slot 1 through TelephonyManager methods found
 * by reflection, and fill a slot's SIM fields only when an IMSI comes back. Unknown models keep
 * the defaults and only log an error.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * getSubscriptionId, getNetworkGeneration and onSimInfo are called unqualified and are not
 * declared here, so they are inherited; this class adds only the model dispatch and the two slot
 * readers.
 */
public class PhicommInfoReader extends DeviceInfoReaderBase {

    /**
     * Model must be assigned first, because Manuf is looked up by it and every branch tests it
     * with exact, case-sensitive equals; a model reported as "c832lw" in lower case falls to the
     * unknown branch.
     */
    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = Build.MODEL;
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        if (info.Model.equals("C832Lw")) {
            // PHICOMM C832Lw
            // HARDWARE_VERSION_DISPLAY
            // OUTER_VERSION_DISPLAY

            try {
                // getField finds only public fields, and get(null) reads a static one. When the
                // field is missing the catch sets null, so on a build without OS_NAME info.OS ends
                // as null rather than the default "Android". The three blocks below follow the
                // same rule for their fields.
                Field field = Build.class.getField("OS_NAME");
                info.OS = (String)field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                info.OS = null;
            }

            try {
                Field field = Build.class.getField("OS_VERSION");
                info.OSVersion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                info.OSVersion = null;
            }

            try {
                Field field = Build.class.getField("HARDWARE_VERSION_DISPLAY");
                info.HWVersion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                info.HWVersion = null;
            }

            try {
                Field field = Build.class.getField("OUTER_VERSION_DISPLAY");
                info.SWVersion = (String) field.get(null);
            } catch (Exception e) {
                info.SWVersion = null;
            }

            // This model uses the basic SIM read, which skips onSimInfo and asks only for the
            // voice network type.
            readSimInfoBasic(context, info);

        } else if (info.Model.equals("PHICOMM E1030")) {
            //  ro.internal.version
            // ro.build.display.hw.version
            // ro.yunos.version
            info.SWVersion = SystemUtils.getSystemProperty("ro.internal.version", null);
            info.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hw.version", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            // The OS name gets "YunOS" as its default, while the three version properties default
            // to null.
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Only this model uses the fuller readSimInfo, which also calls onSimInfo.
            readSimInfo(context, info);
        } else if (info.Model.equals("C1230L") || info.Model.equals("C1530L") || info.Model.equals("C1330")) {
            //  ro.build.display.soft
            //  ro.hardware.version
            // ro.yunos.version
            info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.soft", null);
            // Same four fields as the E1030 branch, read from different property keys; only the
            // SIM reader differs.
            info.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            readSimInfoBasic(context, info);
        } else {
            // Here OS and OSVersion keep the Build defaults, and the version and SIM fields are
            // left as they were before the call.
            Logger2.error("DeviceRegister", "DeviceInfoReaderPHICOMM module unknow!!!");
        }

    }

    /**
     * Reads slot 0 then slot 1 in the same order: IMEI by slot index, then subscriber values by
     * the id that getSubscriptionId returns for that slot. Each TelephonyManager method is looked
     * up by name with an int parameter right before its call, and nothing is cached between calls.
     */
    private void readSimInfoBasic(Context context, DeviceInfo info) {
        Class<?> telephonyManagerClz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // sub0 feeds the subscriber queries, while the IMEI and cell location below are asked with
        // the literal slot index 0.
        int sub0 = getSubscriptionId(0);

        Method method = ReflectionUtils.findMethod(telephonyManagerClz, "getImei", int.class);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(method, telephony, 0);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getSubscriberId", int.class);
        info.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);
        // A null or empty IMSI is taken as no SIM in slot 0, and ICCID, MSISDN, MNC, network class
        // and cell location for that slot are then left unchanged.
        if (info.IMSI1 != null && info.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimSerialNumber", int.class);
            info.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getLine1NumberForSubscriber", int.class);
            info.MSISDN1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimOperator", int.class);
            info.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getVoiceNetworkType", int.class);
            // Only the voice network type is used here; that number and MNC1 together go to
            // getNetworkGeneration, whose result becomes NCLS1.
            int voiceNetworkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub0);
            info.NCLS1 = getNetworkGeneration(voiceNetworkType, info.MNC1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getCellLocation", int.class);
            CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 0);
            info.setCellLoc1(cellLoc);
        }

        // Slot 1 repeats the slot 0 steps with index 1 and sub1, writing the fields numbered 2; an
        // empty slot 0 does not stop this read.
        int sub1 = getSubscriptionId(1);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getImei", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(method, telephony, 1);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getSubscriberId", int.class);
        info.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);
        if (info.IMSI2 != null && info.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimSerialNumber", int.class);
            info.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getLine1NumberForSubscriber", int.class);
            info.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimOperator", int.class);
            info.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getVoiceNetworkType", int.class);
            int voiceNetworkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub1);
            info.NCLS2 = getNetworkGeneration(voiceNetworkType, info.MNC2);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getCellLocation", int.class);
            CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 1);
            info.setCellLoc2(cellLoc);
        }
    }


    /**
     * Same flow as readSimInfoBasic, with two additions: it prefers the data network type and it
     * calls onSimInfo after setting the cell location.
     */
    private void readSimInfo(Context context, DeviceInfo info) {
        Class<?> telephonyManagerClz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int sub0 = getSubscriptionId(0);

        Method method = ReflectionUtils.findMethod(telephonyManagerClz, "getImei", int.class);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(method, telephony, 0);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getSubscriberId", int.class);
        info.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);
        if (info.IMSI1 != null && info.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimSerialNumber", int.class);
            info.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getLine1NumberForSubscriber", int.class);
            info.MSISDN1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub0);

            // MNC1 is asked with the slot index 0 rather than sub0. Slot 1 below reads its MNC
            // through getSimOperatorNumericForPhone instead, so the two slots take the operator
            // code from different methods.
            method = ReflectionUtils.findMethod(telephonyManagerClz, "getNetworkOperatorForPhone", int.class);
            info.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephony, 0);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub0);

            // A data network type of 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the voice type
            // is asked and used instead, while any nonzero data type is kept. For example, data 0
            // and voice 3 passes 3 to getNetworkGeneration.
            if (networkType == 0) {
                method = ReflectionUtils.findMethod(telephonyManagerClz, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub0);
            }
            info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getCellLocation", int.class);
            CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 0);
            info.setCellLoc1(cellLoc);
            // onSimInfo runs last for the slot, after MNC1 and the cell location are stored, and
            // receives the MNC and the slot index 0 explicitly.
            onSimInfo(info, info.MNC1, 0);
        }

        int sub1 = getSubscriptionId(1);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getImei", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(method, telephony, 1);

        method = ReflectionUtils.findMethod(telephonyManagerClz, "getSubscriberId", int.class);
        info.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);
        // Slot 1 mirrors slot 0, including the data-to-voice fallback and the closing onSimInfo
        // call with index 1.
        if (info.IMSI2 != null && info.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimSerialNumber", int.class);
            info.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getLine1NumberForSubscriber", int.class);
            info.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getSimOperatorNumericForPhone", int.class);
            info.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephony, 1);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getNetworkType", int.class);
            int networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub1);
            if (networkType == 0) {
                method = ReflectionUtils.findMethod(telephonyManagerClz, "getVoiceNetworkType", int.class);
                networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub1);
            }
            info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

            method = ReflectionUtils.findMethod(telephonyManagerClz, "getCellLocation", int.class);
            CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 1);
            info.setCellLoc2(cellLoc);
            onSimInfo(info, info.MNC2, 1);
        }
    }
}
