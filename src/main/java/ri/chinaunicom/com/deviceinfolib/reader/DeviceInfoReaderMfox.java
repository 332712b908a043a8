/*
 * Fills a DeviceInfo for one recognised model and logs any other. The common fields come from
 * Build and DeviceManager. readSimInfo then reads each slot's IMEI from a system property and the
 * subscription data through PlatformReflect, one try per field. Carrier details are read only for
 * a slot with a non-negative subscription ID and a non-empty IMSI, and onSimInfo is called once
 * per filled slot with its zero-based index.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderMfox extends DeviceInfoReaderBase {

    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = Build.MODEL;
        // Null when modelToManufacturer has no entry for the model.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        //自定义数据
        if (deviceInfo.Model.equals("A-10")) {
            // For this model, the hardware version is the product brand property and the software
            // version is Build.DISPLAY.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.brand",null);
            deviceInfo.SWVersion = Build.DISPLAY;
            try {
                readSimInfo(context, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unrecognised models get only the common fields, and the model name is logged.
            Logger2.init(context, "DeviceInfoReaderMfox unknow model:" + deviceInfo.Model);
        }
    }

    public void readSimInfo(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //SIM1
        try {
            // IMEIs come from per-slot system properties rather than TelephonyManager, so they are
            // set even when no SIM is present.
            deviceInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.mtk.imei1",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] subidList = PlatformReflect.getSubIds(0);
        // Only the first subscription ID for the slot is used; a negative or missing list skips
        // the slot's carrier fields.
        if (subidList != null && subidList[0] >= 0) {
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator",subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // readNetworkType gets the subscription ID; any exception leaves NCLS1 unset.
                    deviceInfo.NCLS1 = getNetworkGeneration(readNetworkType(tm, subidList[0]), deviceInfo.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Preference keys use the zero-based slot, so slot 0 reads CellID0/LAC0. These
                // reads are outside any try, but read2 catches their exceptions.
                deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }
        //SIM2
        int[] subidList2 = PlatformReflect.getSubIds(1);
        try {
            // Read whether or not slot 1 has a subscription.
            deviceInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.mtk.imei2",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subidList2 != null && subidList2[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator",subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    deviceInfo.NCLS2 = getNetworkGeneration(readNetworkType(tm, subidList2[0]), deviceInfo.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Suffix 1 keys belong to the second slot.
                deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

}
