/*
 * Fills a DeviceInfo for K-Touch models from build fields, system properties and per-SIM telephony
 * data read through reflection. read2 sets generic Android values, then picks a reader by exact
 * model name. "K-Touch C1" or "C1" use readSimInfoLegacy; "K-Touch M3s Plus" switches the OS
 * fields to property values and uses readDualSimInfo; any other model is only logged. Both readers
 * handle slot 0 then slot 1, take the IMEI by slot index and most SIM fields by subscription id,
 * and read ICCID, MSISDN, MNC and network class only when a non-empty IMSI comes back. read2
 * catches nothing, so an exception from either reader reaches its caller.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * getSubscriptionId and getNetworkGeneration are called here without being defined in this class,
 * so their behaviour comes from DeviceInfoReaderBase.
 */
public class KtouchInfoReader extends DeviceInfoReaderBase {
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = Build.MODEL;
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        if (deviceInfo.Model.equals("K-Touch C1") || deviceInfo.Model.equals("C1")) {
            // The C1 branch keeps the OS and OSVersion set above and only adds the software and
            // hardware versions.
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hw_version", null);
            readSimInfoLegacy(context, deviceInfo);
        } else if (deviceInfo.Model.equals("K-Touch M3s Plus")) {
            deviceInfo.SWVersion = Build.DISPLAY;
            // Hardware falls back to "SPREADTRUM" and OS to "YunOs" when their properties are
            // absent, but OSVersion falls back to null, replacing the release value set above.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", "SPREADTRUM");
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.systemname", "YunOs");
            readDualSimInfo(context, deviceInfo);
        } else {
            // Unknown models keep only the generic fields; no SIM data is read.
            Logger2.error("DeviceRegister","DeviceInfoReaderKTOUCH module unknow!!!");
        }
    }

    /**
     * Reads both SIM slots for the M3s Plus using hidden TelephonyManager methods found by
     * reflection, with the subscription validity check gating all SIM queries.
     */
    private void readDualSimInfo(Context context, DeviceInfo deviceInfo) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int subId;

        {
            /* Sim0 info collection */
            subId = getSubscriptionId(0);
            // The validity test gates only the SIM queries; the IMEI below is read regardless,
            // since it is keyed by slot index.
            boolean hasIccCard = isSubscriptionValid(subId);

            //read IMEI++
            deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class), mTelephonyManager, 0);

            //read IMSI++
            if(hasIccCard) {
                deviceInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class), mTelephonyManager, subId);
                // Even with a valid subscription, a null or empty IMSI skips the remaining SIM
                // fields.
                if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                    //read ICCID++
                    deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                    //read MSISDN++
                    deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subId);

                    //read MNC++
                    deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subId);

                    //read NCLS++
                    int networkType = (Integer) ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class), mTelephonyManager, subId);
                    // The voice network type is unboxed from the reflective result, so a null
                    // return throws NullPointerException, which ends the read and propagates out
                    // of read2.
                    deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

                    //read lac & cellId info++
                    CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class), mTelephonyManager, 0);
                    // Cell location is fetched by phone index 0, not by subscription id.
                    deviceInfo.setCellLoc1(cellLoc);
                }
            }
        }

        {
            /* Sim1 info collection */
            subId = getSubscriptionId(1);
            // Same steps as slot 0, with results stored in the 2-suffixed fields and phone index 1
            // used for the IMEI and cell location.
            boolean hasIccCard = isSubscriptionValid(subId);

            //read IMEI++
            deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class), mTelephonyManager, 1);

            //read IMSI++
            if (hasIccCard) {
                deviceInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class), mTelephonyManager, subId);
                if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                    //read ICCID++
                    deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                    //read MSISDN++
                    deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subId);

                    //read MNC++
                    deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subId);

                    //read NCLS++
                    int networkType = (Integer)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class), mTelephonyManager, subId);
                    deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);

                    //read lac & cellId info++
                    CellLocation cellLoc = (CellLocation)ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class), mTelephonyManager, 1);
                    deviceInfo.setCellLoc2(cellLoc);
                }
            }
        }
    }

    /**
     * Calls the static SubscriptionManager.isValidSubscriptionId through reflection; the class
     * object passed as receiver is ignored for a static method. Any failure in lookup or
     * invocation, including a null class, is printed and yields false.
     */
    private boolean isSubscriptionValid(int subId) {
        boolean rc = false;
        Class cls = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method method = cls.getMethod("isValidSubscriptionId", int.class);
            method.setAccessible(true);
            result = method.invoke(cls, subId);
        } catch (Exception e) {
            e.printStackTrace();
            return rc;
        }
        // Reached only when the invocation succeeded; the reflective result is unboxed into the
        // returned flag.
        rc = (Boolean) result;

        return rc;
    }

    /* Used by K-Touch C1 */
    private void readSimInfoLegacy(Context context, DeviceInfo deviceInfo) {
        // Reads both slots for the C1 through different hidden methods: getImei for the IMEI,
        // getSimOperator for the MNC and getNetworkType for the network class. No cell location is
        // stored on this path.
        Class tmanager = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        {
            int subId = getSubscriptionId(0);
            //read IMEI++
            deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getImei", int.class), mTelephonyManager, 0);

            //read IMSI++
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getSubscriberId", int.class), mTelephonyManager, subId);
            // ICCID and the other SIM fields are read only for a non-empty IMSI.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                //read ICCID++
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                //read MSISDN++
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getLine1NumberForSubscriber", int.class), mTelephonyManager,subId);

                //read MNC++
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimOperator", int.class), mTelephonyManager, subId);

                //read NCLS++
                int networkType = (Integer) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getNetworkType", int.class), mTelephonyManager,subId);
                // MNC here is the SIM's operator code from getSimOperator rather than the serving
                // network's, and it feeds the generation.
                deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

                /* Log every phone known to the PhoneFactory */
                int phoneCount = (Integer)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getPhoneCount"), mTelephonyManager);
                // The array is sized by the reported phone count. Each PhoneFactory phone is
                // fetched by index and only written to the error log, so nothing in this loop
                // changes deviceInfo.
                Object[] phones = new Object[phoneCount];
                Class cls = ReflectionUtils.classForName("com.android.internal.telephony.PhoneFactory");
                for (int i = 0; i < phoneCount; i++) {
                    phones[i] = ReflectionUtils.invokeMethod(
                            ReflectionUtils.findMethod(cls,"getPhone", int.class), null, i);

                    Log.e("DeviceInfoReaderKTOUCH","Celloaction :" + phones[i]);
                }
            }
        }

        {
            // Slot 1 mirrors slot 0 without the phone-logging loop, which runs only for slot 0.
            int subId = getSubscriptionId(1);
            //read IMEI++
            deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getImei", int.class), mTelephonyManager, 1);

            //read IMSI++
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(
                    ReflectionUtils.findMethod(tmanager, "getSubscriberId", int.class), mTelephonyManager, subId);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                //read ICCID++
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimSerialNumber", int.class), mTelephonyManager, subId);

                //read MSISDN++
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subId);

                //read MNC++
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getSimOperator", int.class), mTelephonyManager, subId);

                //read NCLS++
                int networkType = (Integer)ReflectionUtils.invokeMethod(
                        ReflectionUtils.findMethod(tmanager, "getNetworkType", int.class), mTelephonyManager, subId);
                // NCLS2 is the last field set, and it is reached only when a non-empty IMSI2 was
                // read.
                deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
            }
        }
    }
}
