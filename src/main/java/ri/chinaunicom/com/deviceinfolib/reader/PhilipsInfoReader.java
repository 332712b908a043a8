/*
 * Fills a DeviceInfo for the single handled model E266W: read2 sets Build-based defaults, reads
 * the hardware and software versions, then reads both SIM slots. The SIM reader asks
 * SubscriptionManager through reflection whether each slot's subscription id is valid, and it
 * reads subscriber data only when the id is valid. The IMEI is read for both slots in every case.
 * The network type falls back from data to voice when the data type is 0, and the cell location is
 * asked by slot index.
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

public class PhilipsInfoReader extends DeviceInfoReaderBase {
    /**
     * Calls the static isValidSubscriptionId through reflection, so the receiver argument is
     * ignored. Any exception inside the try is printed and leaves the result false, which makes
     * readSimInfo skip that slot's subscriber data.
     */
    private boolean isValidSubscription(int sub) {
        boolean valid = false;

        Class<?> sbClz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        try {
            Method m = sbClz.getMethod("isValidSubscriptionId", int.class);
            m.setAccessible(true);
            valid = (Boolean) m.invoke(sbClz, sub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    private void readSimInfo(Context context, DeviceInfo info) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sub;
        boolean valid;

        sub = getSubscriptionId(0);
        valid = isValidSubscription(sub);

        // getDeviceId is called with slot index 0 before the validity result is used, so IMEI1 is
        // set even when slot 0 has no valid subscription.
        Method method = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(method, telephony, 0);

        // An invalid id skips every other slot 0 read and leaves those fields as they were. A
        // valid id still needs a non-null, non-empty IMSI before ICCID and the rest are read.
        if(valid) {
            method = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class);
                info.MSISDN1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                // The operator code is asked by subscription id, while the cell location below is
                // asked by slot index.
                method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                info.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub);
                // A data type of 0, TelephonyManager.NETWORK_TYPE_UNKNOWN, makes the code ask for
                // the voice network type and use that instead.
                if (networkType == 0) {
                    method = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub);
                }
                info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 0);
                info.setCellLoc1(cellLoc);
            }
        }

        // Slot 1 repeats the same checks with index 1 and its own subscription id, whatever the
        // result for slot 0 was.
        sub = getSubscriptionId(1);
        valid = isValidSubscription(sub);
        method = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(method, telephony, 1);
        if (valid) {
            method = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class);
                info.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                info.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephony, sub);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                int networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub);
                if (networkType == 0) {
                    method = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    networkType = (Integer) ReflectionUtils.invokeMethod(method, telephony, sub);
                }
                info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

                method = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(method, telephony, 1);
                info.setCellLoc2(cellLoc);
            }
        }
    }

    /**
     * Only E266W is handled. Its hardware version defaults to "MBV1.0" when the property is
     * absent, and its software version is Build.DISPLAY. Other models keep the Build defaults and
     * only log an error.
     */
    @Override
    public void read2(Context context,  DeviceInfo info) {
        info.Model = Build.MODEL;

        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        if (info.Model.equals("E266W")) {
            info.HWVersion = SystemUtils.getSystemProperty("ro.custom.hw.version", "MBV1.0");
            info.SWVersion = Build.DISPLAY;
            readSimInfo(context, info);
        } else {
            Logger2.error("DeviceRegister", "DeviceInfoReaderPHILIPS module unknow!!!");
        }
    }
}
