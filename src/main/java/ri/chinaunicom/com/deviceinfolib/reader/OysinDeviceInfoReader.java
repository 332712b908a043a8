/*
 * Fills a DeviceInfo with build and OS details plus per-slot SIM data (IMEI, IMSI, ICCID, MSISDN,
 * operator string, network generation, cell location) for two SIM slots, choosing how to read them
 * from the exact device model string. read2 sets the common Build fields, then a per-model branch
 * overrides version fields and hands off to one of three SIM readers: readStandardSimInfo,
 * readMtkDualSimInfo, or the inherited fillDualSimInfo. Hidden platform methods are reached
 * through reflection. Slot 0 is always read before slot 1, and in each slot a non-empty IMSI gates
 * every read after it. No state is shared except the DeviceInfo argument.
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
 * Declares no fields, so results travel only through the DeviceInfo argument and return values.
 */
public class OysinDeviceInfoReader extends DeviceInfoReaderBase {

    // Reads both SIM slots through MediaTek's TelephonyManagerEx and hidden TelephonyManager methods.
    private void readMtkDualSimInfo(Context context, DeviceInfo deviceInfo){
        // The class is looked up by name so that findMethod can reach the int-argument overloads
        // used below.
        Class<?> tmClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> tmexClass = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method tmexGetDefaultMethod = ReflectionUtils.findMethod(tmexClass, "getDefault");
        // getDefault is invoked with a null receiver as a static call; the resulting object is
        // used only for the cell-location lookups.
        Object tmex = ReflectionUtils.invokeMethod(tmexGetDefaultMethod,null);
        // Per-subscriber queries take this subscription id, while getDeviceId and the
        // cell-location call take the raw slot index 0 or 1.
        int subId1 = getSubscriptionId2(0);
        Method getDeviceIdMethod = ReflectionUtils.findMethod(tmClass,"getDeviceId", int.class);
        // IMEI is read for the slot whether or not a SIM is present.
        deviceInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod,tm,0);
        Method getSubscriberIdMethod = ReflectionUtils.findMethod(tmClass,"getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod,tm,subId1);
        // A non-empty IMSI is taken to mean a SIM is in the slot; otherwise the slot's ICCID,
        // MSISDN, MNC, NCLS and cell location are left untouched.
        if (deviceInfo.IMSI1!=null && deviceInfo.IMSI1.length()>0){
            Method getSimSerialNumberMethod = ReflectionUtils.findMethod(tmClass,"getSimSerialNumber",int.class);
            deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod,tm,subId1);
            Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(tmClass,"getLine1NumberForSubscriber",int.class);
            deviceInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod,tm,subId1);
            Method getNetworkOperatorMethod = ReflectionUtils.findMethod(tmClass,"getNetworkOperatorForSubscription",int.class);
            deviceInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod,tm,subId1);
            int ntype = readNetworkType(tm,subId1);
            // The generation is derived from both the network type and the operator string, so
            // MNC1 must be read before this line.
            deviceInfo.NCLS1 = getNetworkGeneration(ntype,deviceInfo.MNC1);
            Method getCellLocationMethod = ReflectionUtils.findMethod(tmexClass,"getCellLocation", int.class);
            CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationMethod,tmex,0);
            deviceInfo.setCellLoc1(cl);
            // onSimInfo runs only after all of the slot's fields are filled, and it receives the
            // slot index.
            onSimInfo(deviceInfo,deviceInfo.MNC1,0);
        }
        // Slot 1 repeats the slot 0 steps. The IMEI and IMSI Method objects are reused, while the
        // rest are looked up again inside the branch.
        int subId2 = getSubscriptionId2(1);
        deviceInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod,tm,1);
        deviceInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod,tm,subId2);
        if (deviceInfo.IMSI2!=null && deviceInfo.IMSI2.length()>0){
            Method getSimSerialNumberMethod = ReflectionUtils.findMethod(tmClass,"getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod,tm,subId2);
            Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(tmClass,"getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod,tm,subId2);
            Method getNetworkOperatorMethod = ReflectionUtils.findMethod(tmClass,"getNetworkOperatorForSubscription", int.class);
            deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod,tm,subId2);
            int ntype = readNetworkType(tm,subId2);
            deviceInfo.NCLS2 = getNetworkGeneration(ntype,deviceInfo.MNC2);
            Method getCellLocationMethod = ReflectionUtils.findMethod(tmexClass,"getCellLocation", int.class);
            CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationMethod,tmex,1);
            deviceInfo.setCellLoc2(cl);
            onSimInfo(deviceInfo,deviceInfo.MNC2,1);
        }
    }


    /**
     * Maps a slot index to one subscription id through SubscriptionManager.getSubId. If the
     * returned array is null, it falls back to the default subscription id. For example, {3} for
     * slot 1 gives 3, and null gives the default id.
     */
    private int getSubscriptionId2(int sim){
        Class<?> smClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Method getSubIdsMethod = ReflectionUtils.findMethod(smClass,"getSubId", int.class);
        int[] subIds = (int[])ReflectionUtils.invokeMethod(getSubIdsMethod,null,sim);
        Method getDefaultSubIdMethod = ReflectionUtils.findMethod(smClass,"getDefaultSubId");
        int defaultSubId = (int)ReflectionUtils.invokeMethod(getDefaultSubIdMethod,null);
        // Only the first id in the array is used; any further ids for the slot are ignored.
        return subIds!=null ? subIds[0] : defaultSubId;
    }
    /**
     * Reports whether SubscriptionManager.isValidSubscriptionId accepts the id. Any exception
     * while finding or invoking that method yields false, so the caller skips the slot's SIM
     * reads.
     */
    private boolean isValidSubId(int subId){
        boolean isValid = false;
        Class<?> clz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method m = clz.getMethod("isValidSubscriptionId",int.class);
            m.setAccessible(true);
            // The method is static, so reflection ignores the receiver argument passed here.
            result = m.invoke(clz,subId);
        } catch (Exception e) {
            e.printStackTrace();
            return isValid;
        }
        isValid = (boolean)result;
        return isValid;
    }
    /**
     * Reads both slots using the inherited getSubscriptionId. The subscription id is validated
     * before the IMSI is read, the voice network type is used, and the cell location comes from
     * getCellLocationForPhone with the slot index.
     */
    private void readStandardSimInfo(Context context, DeviceInfo deviceInfo){

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId1 = getSubscriptionId(0);
        boolean isValid1 = isValidSubId(subId1);// 验证是否有效
        Method getDeviceIdMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getDeviceId", int.class);
        deviceInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod,tm,0);
        // An invalid subscription id skips the IMSI and everything after it, but IMEI1 has already
        // been set above.
        if (isValid1){
            Method getSubscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod,tm,subId1);
            if (deviceInfo.IMSI1!=null && deviceInfo.IMSI1.length()>0){
                Method getSimSerialNumberMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getSimSerialNumber",int.class);
                deviceInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod,tm,subId1);
                Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getLine1NumberForSubscriber",int.class);
                deviceInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod,tm,subId1);
                Method getNetworkOperatorMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkOperatorForSubscription",int.class);
                deviceInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod,tm,subId1);

                Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getVoiceNetworkType", int.class);
                // The voice network type is used here, whereas the other readers use
                // readNetworkType or getNetworkType.
                int ntype = (int)ReflectionUtils.invokeMethod(getVoiceNetworkTypeMethod,tm,subId1);
                deviceInfo.NCLS1 = getNetworkGeneration(ntype,deviceInfo.MNC1);
                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getCellLocationForPhone",int.class);
                // This call takes slot index 0, not subId1.
                CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationMethod,tm,0);
                deviceInfo.setCellLoc1(cl);
            }
        }


        int subId2 = getSubscriptionId(1);
        boolean isValid2 = isValidSubId(subId2);// 验证是否有效
        // The getDeviceId Method from slot 0 is reused with slot index 1.
        deviceInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod,tm,1);
        if (isValid2){
            Method getSubscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod,tm,subId2);
            if (deviceInfo.IMSI2!=null && deviceInfo.IMSI2.length()>0){
                Method getSimSerialNumberMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod,tm,subId2);
                Method getLine1NumberForSubscriberMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getLine1NumberForSubscriber", int.class);
                deviceInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriberMethod,tm,subId2);
                Method getNetworkOperatorMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod,tm,subId2);
                Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getVoiceNetworkType", int.class);
                int ntype = (int)ReflectionUtils.invokeMethod(getVoiceNetworkTypeMethod,tm,subId2);
                deviceInfo.NCLS2 = getNetworkGeneration(ntype,deviceInfo.MNC2);
                Method getCellLocationMethod = ReflectionUtils.findMethod(TelephonyManager.class,"getCellLocationForPhone", int.class);
                CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationMethod,tm,1);
                deviceInfo.setCellLoc2(cl);
            }
        }
    }

    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        // The common fields are set first; model branches below may overwrite OS and OSVersion.
        deviceInfo.Model = Build.MODEL;
        // Manufacturer comes from a DeviceManager lookup keyed by the exact model string.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        // Models are matched by exact, case-sensitive equality. Each branch picks its version
        // sources, then exactly one SIM reader.
        if (deviceInfo.Model.equals("OYSIN X5")){
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = Build.HARDWARE;
            // OS version and name come from system properties, replacing the Build values set
            // above. The version has a null default, and the name has a fixed fallback.
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version",null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS");
            readStandardSimInfo(context,deviceInfo);

        }else if (deviceInfo.Model.equals("OYSIN X8")){
            deviceInfo.SWVersion = Build.DISPLAY;
            // This model reads the hardware version from a system property instead of
            // Build.HARDWARE.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware",null);
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version",null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS");
            readStandardSimInfo(context,deviceInfo);

        }else if (deviceInfo.Model.equals("MX6")){
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.xh.display.version",null);
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version",null);
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version",null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS");
            // This is the only model routed to the reflection reader for the extended telephony
            // manager.
            readMtkDualSimInfo(context,deviceInfo);

        }else if (deviceInfo.Model.equals("P7"))
        {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version",null);
            // This branch keeps the OS and OSVersion from Build and delegates SIM reading to the
            // inherited fillDualSimInfo.
            fillDualSimInfo(context,deviceInfo);
        }
        else {
            // For an unrecognized model, the message is only logged: Model, Manuf, OS and
            // OSVersion stay set, but the SW/HW versions and all SIM fields are not filled.
            Logger2.init(context,"DeviceInfoReaderOYSIN unknow model:"+deviceInfo.Model);
        }
    }
    /**
     * Reads both slots through PlatformReflect. Each reflective call sits in its own try block, so
     * one failure leaves only that field unset and reading continues. onSimInfo is called per slot
     * once its IMSI is non-empty.
     */
    @Override
    public void fillSimInfo(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The IMEI is requested by slot index 0 before any subscription check.
            deviceInfo.IMEI1 = (String) PlatformReflect.invokeTelephony(tm,"getDeviceId",0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        int[] subIds = PlatformReflect.getSubIds(0);
        // A null array or a negative first id is treated as no subscription in slot 0, and every
        // SIM field for the slot is skipped.
        if (subIds!=null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(tm,"getSubscriberId",subIds[0]);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if (deviceInfo.IMSI1!=null && deviceInfo.IMSI1.length()>0) {
                try {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(tm,"getSimSerialNumber",subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm,"getLine1NumberForSubscriber",subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    // invokeTelephonyWithFallback is given a second name, getNetworkOperator,
                    // alongside getNetworkOperatorForSubscription.
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    // If the MNC read above failed, MNC1 may be null when it is passed into
                    // getNetworkGeneration.
                    int ntype = (int) PlatformReflect.invokeTelephony(tm,"getNetworkType",subIds[0]);
                    deviceInfo.NCLS1 = getNetworkGeneration(ntype,deviceInfo.MNC1);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    // Cell location is requested by slot index 0, not by subscription id.
                    CellLocation cl = (CellLocation) PlatformReflect.invokeTelephony(tm,"getCellLocation",0);
                    deviceInfo.setCellLoc1(cl);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Reached whenever the IMSI is non-empty, even if some of the calls above threw.
                onSimInfo(deviceInfo,deviceInfo.MNC1,0);
            }
        }
        // Slot 1 fetches its subscription ids before its IMEI. The two reads do not depend on each
        // other, so this order differs from slot 0 without effect.
        subIds = PlatformReflect.getSubIds(1);
        try {
            deviceInfo.IMEI2 = (String) PlatformReflect.invokeTelephony(tm,"getDeviceId",1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The same guard as slot 0 applies: a null array or a negative first id skips all slot 1
        // SIM reads.
        if (subIds!=null && subIds[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(tm,"getSubscriberId",subIds[0]);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if (deviceInfo.IMSI2!=null && deviceInfo.IMSI2.length()>0){
                try {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(tm,"getSimSerialNumber",subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm,"getLine1NumberForSubscriber",subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    int ntype = (int) PlatformReflect.invokeTelephony(tm,"getNetworkType",subIds[0]);
                    deviceInfo.NCLS2 = getNetworkGeneration(ntype,deviceInfo.MNC2);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    // Slot index 1 is passed here, matching the IMEI call above.
                    CellLocation cl = (CellLocation) PlatformReflect.invokeTelephony(tm,"getCellLocation",1);
                    deviceInfo.setCellLoc2(cl);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // onSimInfo receives slot index 1 along with the slot's operator string.
                onSimInfo(deviceInfo,deviceInfo.MNC2,1);
            }
        }
    }
}
