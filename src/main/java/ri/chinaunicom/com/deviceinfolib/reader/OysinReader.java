/*
 * Fills a DeviceInfo for two exact model strings. read2 sets the model, a manufacturer lookup and
 * the OS fields, overrides the versions and OS name from system properties and Build.DISPLAY, then
 * calls readSimInfo. readSimInfo reads slots 0 and 1 through reflective TelephonyManager calls,
 * gated per slot first by isSubscriptionValid and then by a non-empty IMSI. It stores each slot's
 * cell location as an object through setCellLoc1 and setCellLoc2. Other models are only logged.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class OysinReader extends DeviceInfoReaderBase {
    @Override
    public void read2(Context context, DeviceInfo info) {
		info.Model = Build.MODEL;
		// The manufacturer comes from a lookup on the exact Build model string.
		info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
		info.OS = "Android";
		info.OSVersion = Build.VERSION.RELEASE;
		
		// Both model strings take the same path; the comparison is exact and case-sensitive.
		if(info.Model.equals("SINTAVE S1000 PLUS") || info.Model.equals("SINTAVE S1000")) {
			info.SWVersion = android.os.Build.DISPLAY;
			info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
			info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
			// The version properties use null as their default, while the OS name has a non-null
			// one.
			info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            
			// No try block surrounds this call, so an exception from the reflective reads reaches
			// the caller of read2.
			readSimInfo(context, info);
		}
		else
            Logger2.init(context, "DeviceInfoReaderOYSIN unknow model:" + info.Model);
	}

	private void readSimInfo(Context context, DeviceInfo info) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId;
        boolean subValid;
        
        //Slot0
        subId = getSubscriptionId(0);
        // A slot's subscriber fields are read only when its subscription id is valid; the IMEI
        // below is read regardless.
        subValid = isSubscriptionValid(subId);
        
        Method getDeviceId = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // The IMEI is keyed by slot index, not by subscription id.
        info.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceId, telMgr, 0);
                
        if(subValid) {
            Method getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberId, telMgr, subId);
            if(info.IMSI1 != null && info.IMSI1.length()>0) {
                Method getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumber, telMgr, subId);
                // The phone number comes from getLine1NumberForSubscriber, keyed by the
                // subscription id.
                Method getLine1NumberForSubscriber = ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class);
                info.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriber, telMgr, subId);
                Method getNetworkOperatorForSubscription = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                info.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorForSubscription,telMgr, subId);

                Method getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                // Only the voice network type feeds the generation, with no fallback from a data
                // network type.
                int voiceNetworkType = (int)ReflectionUtils.invokeMethod(getVoiceNetworkType,telMgr, subId);
                info.NCLS1 = getNetworkGeneration(voiceNetworkType, info.MNC1);
                
                Method getCellLocationForPhone = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // The cell location is requested by slot index 0 rather than by the subscription
                // id, and is handed to setCellLoc1 as a CellLocation.
                CellLocation cellLocation = (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone, telMgr, 0);
                info.setCellLoc1(cellLocation);
            }
        }
        
        //Slot1
        subId = getSubscriptionId(1);
        // Slot 1 repeats the slot-0 steps with index 1 and fills the fields numbered 2.
        subValid = isSubscriptionValid(subId);

        getDeviceId = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        info.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceId, telMgr, 1);
               
        if(subValid) {
            Method getSubscriberId = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberId, telMgr, subId);
            if(info.IMSI2 != null && info.IMSI2.length()>0) {
                Method getSimSerialNumber = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumber, telMgr, subId);
                Method getLine1NumberForSubscriber = ReflectionUtils.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", int.class);
                info.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberForSubscriber, telMgr, subId);
                Method getNetworkOperatorForSubscription = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                info.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorForSubscription, telMgr, subId);

                Method getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                int voiceNetworkType = (int)ReflectionUtils.invokeMethod(getVoiceNetworkType, telMgr, subId);
                info.NCLS2 = getNetworkGeneration(voiceNetworkType, info.MNC2);
                
                Method getCellLocationForPhone = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // Index 1 here matches the slot, as in the IMEI call.
                CellLocation cellLocation = (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone, telMgr, 1);
                info.setCellLoc2(cellLocation);
            }
        }
        
    }

    /**
     * Calls the static SubscriptionManager.isValidSubscriptionId by reflection, where the receiver
     * passed to invoke is ignored; any exception gives false.
     */
    private boolean isSubscriptionValid(int subId) {
        boolean ret = false;
        
        Class<?> manager = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method method = manager.getMethod("isValidSubscriptionId", int.class);
            method.setAccessible(true);
            
            result = method.invoke(manager, subId);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        ret = (Boolean) result;
                
        return ret;
    }
    
}
