/*
 * Fills a DeviceInfo with model, manufacturer, OS and per-SIM telephony data for a family of
 * models, choosing the SIM reading strategy by an exact match on Build.MODEL. read2 sets the
 * common fields first, then per-model version fields, then calls one of three SIM readers.
 * readMSimInfo works through MSimTelephonyManager and addresses both SIMs by slot index 0 and 1.
 * The other two readers use the system TelephonyManager: they pass the slot index to getDeviceId
 * and a subscription id from getSubscriptionId to the other calls. Within each reader, the
 * SIM-specific fields for a slot are filled only when that slot's subscriber id is non-empty.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Handles KINGSUN-F2, F4, F7, F8 and F9; any other model only gets the common fields and a log
 * message.
 */
public class KingsunDeviceInfoReader extends DeviceInfoReaderBase {

    @Override
    public void read2(Context context, DeviceInfo deviceInfo){
        deviceInfo.Model = Build.MODEL;
        // The lookup uses the bare Build.MODEL, because it runs before the F9 branch appends sizes
        // to Model; the later equals checks also see the unmodified model.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        // Default OS version; the F7/F8 branch overwrites this together with OS.
        deviceInfo.OSVersion=Build.VERSION.RELEASE;

        //这个以下按 subtype handle
        if (deviceInfo.Model.equals("KINGSUN-F2"))
        {
            // Only F2 reads the display id from a system property, trimmed, with an empty default;
            // F4 and F7 to F9 take Build.DISPLAY.
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            deviceInfo.HWVersion = "1.0.0";
            //set SIM info
            readMSimInfo(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("KINGSUN-F9"))
        {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = "1.0.0";
            // Turns Model into "KINGSUN-F9_<storage>_<memory>", so whatever consumes Model sees
            // the sizes appended; this runs after the manufacturer lookup on purpose.
            deviceInfo.Model +="_"+ MemoryUtils.getStorageSize()
                    +"_"+MemoryUtils.getTotalMemory();
            //set SIM info
            readDualSimDevice(context, deviceInfo);
        }
        //kingsun seem use similar SWVersion and HWVersion format
        else if (deviceInfo.Model.equals("KINGSUN-F4"))
        {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = "1.0.0";
            //set SIM info
            readDualSimDeviceBasic(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("KINGSUN-F7") || deviceInfo.Model.equals("KINGSUN-F8"))
        {
            deviceInfo.SWVersion = Build.DISPLAY;
            deviceInfo.HWVersion = "1.0.0";
            //YUN_OS
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version",null);
            // Falls back to the name "YunOS" when the property is absent, so OS is never left as
            // "Android" for F7/F8.
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            //set SIM info
            readDualSimDeviceBasic(context, deviceInfo);
        }
        else {
            // Unknown models reach here with no SIM reader called, so IMEI, IMSI and the other SIM
            // fields keep whatever DeviceInfo already held.
            Logger2.init(context, "DeviceInfoReaderKINGSUN unknow model:"+deviceInfo.Model);
        }
    }

    /**
     * Used for F2. Every method is looked up on MSimTelephonyManager, and each call passes the
     * slot index (0 or 1) directly rather than a subscription id.
     */
    public void readMSimInfo(Context context, DeviceInfo deviceInfo){
        Class tm = ReflectionUtils.classForName("android.telephony.MSimTelephonyManager");
        Method miGetDefault = ReflectionUtils.findMethod(tm, "getDefault");
        // A null receiver is passed because getDefault is invoked as a static factory; its result
        // is the target of every later call in this method.
        Object msimManager = ReflectionUtils.invokeMethod(miGetDefault, null);
        Method miGetDeviceId = ReflectionUtils.findMethod(tm,"getDeviceId",int.class);
        Method miGetSubsId = ReflectionUtils.findMethod(tm,"getSubscriberId",int.class);
        Method miGetSimSn = ReflectionUtils.findMethod(tm,"getSimSerialNumber",int.class);
        Method miGetLine1Num = ReflectionUtils.findMethod(tm,"getLine1Number",int.class);
        Method miGetSimOp = ReflectionUtils.findMethod(tm,"getSimOperator",int.class);
        Method miGetNetType = ReflectionUtils.findMethod(tm,"getNetworkType",int.class);
        Method miGetCid = ReflectionUtils.findMethod(tm,"getPhoneCid",int.class);
        Method miGetLac = ReflectionUtils.findMethod(tm,"getPhoneLac",int.class);
        Method miGetVNetType = ReflectionUtils.findMethod(tm,"getVoiceNetworkType",int.class);
        //Sim1
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, msimManager, 0);
        // The subscriber id acts as the SIM-present test; for example, an empty or null IMSI1
        // skips ICCID1 through LAC1 entirely.
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(miGetSubsId, msimManager, 0);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(miGetSimSn, msimManager, 0);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, msimManager, 0);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(miGetSimOp, msimManager, 0);
            // The network type is combined with the operator code so getNetworkGeneration can
            // classify it; for SIM1 there is no fallback when the type is 0.
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, msimManager, 0);
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);
            // Casting to Object selects String.valueOf(Object), so a null result becomes the text
            // "null" instead of throwing.
            deviceInfo.CellID1 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, msimManager, 0));
            deviceInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, msimManager, 0));
        }
        //Sim2
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, msimManager, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(miGetSubsId, msimManager, 1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(miGetSimSn, msimManager, 1);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, msimManager, 1);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(miGetSimOp, msimManager, 1);
            //optional try catch
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, msimManager, 1);
            // Only SIM2 falls back to the voice network type when the data type is 0, and it is
            // the only call here wrapped in a try block.
            if (networkType == 0){
                try {
                    networkType = (Integer) ReflectionUtils.invokeMethod(miGetVNetType, msimManager, 1);
                    deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception from the fallback call or the classification leaves NCLS2 as
                    // "UNKNOWN" rather than aborting the rest of the SIM2 read.
                    deviceInfo.NCLS2 = "UNKNOWN";
                }
            }
            else{
                deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
            }
            deviceInfo.CellID2 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, msimManager, 1));
            deviceInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, msimManager, 1));
        }
    }

    /**
     * Used for F9. It differs from readDualSimDeviceBasic only in calling onSimInfo with each
     * SIM's operator code and slot index after that slot is read.
     */
    private void readDualSimDevice(Context context, DeviceInfo deviceInfo) {

        // The Class object is used only for method lookup; the calls below run on the real
        // TelephonyManager obtained from the context.
        Class tm = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscription id for slot 0 is resolved before SIM1 is read; the one for slot 1 is
        // resolved only just before SIM2.
        int subId0 = getSubscriptionId(0);
        Method miGetDeviceId = ReflectionUtils.findMethod(tm,"getDeviceId",int.class);
        Method miGetSubsId = ReflectionUtils.findMethod(tm,"getSubscriberId",int.class);
        Method miGetSimSn = ReflectionUtils.findMethod(tm,"getSimSerialNumber",int.class);
        // The line number and operator are read by subscription-specific methods here, whereas
        // readMSimInfo uses getLine1Number and getSimOperator.
        Method miGetLine1Num = ReflectionUtils.findMethod(tm,"getLine1NumberForSubscriber",int.class);
        Method miGetSimOp = ReflectionUtils.findMethod(tm,"getNetworkOperatorForSubscription",int.class);
        Method miGetNetType = ReflectionUtils.findMethod(tm,"getNetworkType",int.class);
        Method miGetCid = ReflectionUtils.findMethod(tm,"getPhoneCid",int.class);
        Method miGetLac = ReflectionUtils.findMethod(tm,"getPhoneLac",int.class);
        Method miGetVNetType = ReflectionUtils.findMethod(tm,"getVoiceNetworkType",int.class);

        //Sim1
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, telephonyManager, 0);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(miGetSubsId, telephonyManager, subId0);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(miGetSimSn, telephonyManager, subId0);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, telephonyManager, subId0);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(miGetSimOp, telephonyManager, subId0);
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, telephonyManager, subId0);
            // A data network type of 0 falls back to the voice network type. Unlike the SIM2 path
            // in readMSimInfo, there is no try block, so an exception propagates to the caller.
            if (networkType == 0){
               networkType = (Integer) ReflectionUtils.invokeMethod(miGetVNetType, telephonyManager, subId0);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);
            deviceInfo.CellID1 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, telephonyManager, subId0));
            deviceInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, telephonyManager, subId0));
            //apply networkclass/provider to using
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }
        //Sim2
        int subId1 = getSubscriptionId(1);
        // As for SIM1, the device id uses slot index 1 while the other SIM2 calls pass subId1.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, telephonyManager, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(miGetSubsId, telephonyManager, subId1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(miGetSimSn, telephonyManager, subId1);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, telephonyManager, subId1);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(miGetSimOp, telephonyManager, subId1);
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, telephonyManager, subId1);
            if (networkType == 0){
                networkType = (Integer) ReflectionUtils.invokeMethod(miGetVNetType, telephonyManager, subId1);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
            deviceInfo.CellID2 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, telephonyManager, subId1));
            deviceInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, telephonyManager, subId1));
            //apply networkclass/provider to using
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }

    /**
     * Used for F4, F7 and F8. The lookups, the gating on non-empty IMSI and the voice-type
     * fallback are the same as in readDualSimDevice, but onSimInfo is never called.
     */
    private void readDualSimDeviceBasic(Context context, DeviceInfo deviceInfo){
        Class tm = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId0 = getSubscriptionId(0);
        Method miGetDeviceId = ReflectionUtils.findMethod(tm,"getDeviceId",int.class);
        Method miGetSubsId = ReflectionUtils.findMethod(tm,"getSubscriberId",int.class);
        Method miGetSimSn = ReflectionUtils.findMethod(tm,"getSimSerialNumber",int.class);
        Method miGetLine1Num = ReflectionUtils.findMethod(tm,"getLine1NumberForSubscriber",int.class);
        Method miGetSimOp = ReflectionUtils.findMethod(tm,"getNetworkOperatorForSubscription",int.class);
        Method miGetNetType = ReflectionUtils.findMethod(tm,"getNetworkType",int.class);
        Method miGetCid = ReflectionUtils.findMethod(tm,"getPhoneCid",int.class);
        Method miGetLac = ReflectionUtils.findMethod(tm,"getPhoneLac",int.class);
        Method miGetVNetType = ReflectionUtils.findMethod(tm,"getVoiceNetworkType",int.class);
        //Sim1
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, telephonyManager, 0);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(miGetSubsId, telephonyManager, subId0);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(miGetSimSn, telephonyManager, subId0);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, telephonyManager, subId0);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(miGetSimOp, telephonyManager, subId0);
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, telephonyManager, subId0);
            // When the data type is 0, the voice network type is used instead, without exception
            // handling.
            if (networkType == 0){
                networkType = (Integer) ReflectionUtils.invokeMethod(miGetVNetType, telephonyManager, subId0);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);
            deviceInfo.CellID1 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, telephonyManager, subId0));
            deviceInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, telephonyManager, subId0));
        }
        //Sim2
        int subId1 = getSubscriptionId(1);
        // Slot index 1 goes to getDeviceId, and subId1 goes to the rest of the SIM2 reads.
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(miGetDeviceId, telephonyManager, 1);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(miGetSubsId, telephonyManager, subId1);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(miGetSimSn, telephonyManager, subId1);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(miGetLine1Num, telephonyManager, subId1);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(miGetSimOp, telephonyManager, subId1);
            int networkType = (Integer) ReflectionUtils.invokeMethod(miGetNetType, telephonyManager, subId1);
            // The same zero-type fallback as SIM1, so SIM2's generation comes from the voice
            // network type when no data type is reported.
            if (networkType == 0){
                networkType = (Integer) ReflectionUtils.invokeMethod(miGetVNetType, telephonyManager, subId1);
            }
            deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
            deviceInfo.CellID2 =  String.valueOf((Object) ReflectionUtils.invokeMethod(miGetCid, telephonyManager, subId1));
            deviceInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(miGetLac, telephonyManager, subId1));
        }
    }
}
