/*
 * Fills a DeviceInfo for model OD105: versions come from system properties, then readDualSim reads
 * IMEI, IMSI and, when a SIM is present, the other SIM fields for slot 0 and then slot 1 by
 * reflection. readDualSim is wrapped in one try/catch in read2, so an exception part way through
 * keeps the fields already set and skips the rest. Any other model gets only the generic Android
 * fields and a log message.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class ChuiZiReader extends DeviceInfoReaderBase {

    /**
     * Maps ro.product.model to a product code: OD101 and OD103 both give "MMR500030", OD105 gives
     * "MMR500032", and any other value keeps "XXXXXXX". A missing property defaults to OD101.
     */
    private String getProductCode() {
        String productCode = "XXXXXXX";
        try {
            String productModel = SystemUtils.getSystemProperty("ro.product.model", "OD101");
            if (TextUtils.equals(productModel, "OD101")) {
                productCode = "MMR500030";
            } else if (TextUtils.equals(productModel, "OD103")) {
                productCode = "MMR500030";
            } else if (TextUtils.equals(productModel, "OD105")) {
                productCode = "MMR500032";
            }
        } catch (Exception e) {}

        return productCode;
    }

    /**
     * Keeps the part of ro.smartisan.version before the first dash and prefixes "v": "3.6-x" gives
     * "v3.6", and "3.6" with no dash gives "v3.6". A value of "-" splits to an empty array and is
     * returned unchanged. A missing property gives null.
     */
    private String getSmartisanVersion() {
        String result = null;
        String smartisanRoVersion = SystemUtils.getSystemProperty("ro.smartisan.version", null);
        if (smartisanRoVersion != null) {
            String[] splitVersion = smartisanRoVersion.split("-");
            if (splitVersion != null && splitVersion.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("v").append(splitVersion[0]);
                result = sb.toString();
            }

        }
        return result != null ? result : smartisanRoVersion;
    }

    /**
     * getImei and the ForPhone calls take the slot index, while subscriber-scoped calls take the
     * id from getFirstSubId for that slot.
     */
    private void readDualSim(Context context, DeviceInfo info) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Integer subscriptionId = getFirstSubId(0);
        Method m = ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);
        m = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class);
        info.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);

        if (info.IMSI1 != null && info.IMSI1.length() > 0) {
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class);
            info.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            info.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class);
            info.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, 0);

            m = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class);
            // The cast unboxes the result, so a null network type throws. That exception is caught
            // in read2 and ends the remaining reads.
            int tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            // When the data network type is unknown, the voice network type is used instead, so a
            // SIM registered only for voice still gets a generation.
            if (tnwt == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            }
            info.NCLS1 = getNetworkGeneration(tnwt, info.MNC1);

            m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation", int.class);
            info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(m, tm, 0));
            onSimInfo(info, info.MNC1, 0);
        }

        subscriptionId = getFirstSubId(1);
        m = ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);
        m = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class);
        info.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);

        if (info.IMSI2 != null && info.IMSI2.length() > 0) {
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class);
            info.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1Number", int.class);
            info.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            // Slot 1 reads its operator with getSimOperatorNumericForPhone, while slot 0 uses
            // getNetworkOperatorForPhone.
            m = ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone", int.class);
            info.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, 1);

            m = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class);
            int tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            if (tnwt == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                m = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class);
                tnwt = (Integer) ReflectionUtils.invokeMethod(m, tm, subscriptionId);
            }
            info.NCLS2 = getNetworkGeneration(tnwt, info.MNC2);

            m = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation", int.class);
            info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(m, tm, 1));
            onSimInfo(info, info.MNC2, 1);
        }
    }

    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = android.os.Build.MODEL;
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;
        // Only the exact model string "OD105" is handled. The product code, however, is looked up
        // again from ro.product.model rather than from Build.MODEL.
        if (info.Model.equals("OD105")) {
            info.SWVersion = getSmartisanVersion();
            info.HWVersion = getProductCode();
            try {
                readDualSim(context, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.init(context, "DeviceInfoReaderChuiZi unknow model:" + info.Model);
        }

    }
}
