/*
 * Fills a DeviceInfo from Build fields, then, for models E9003 and E9000 only, replaces software
 * and hardware versions with results of TelephonyManager methods invoked by reflection, takes OS
 * name and version from system properties, and adds dual-SIM data; for any other model it logs the
 * unrecognised model instead.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

//Known models run YunOS: SW/HW versions come from custom TelephonyManager methods,
//OS name and version from YunOS system properties.

public class YunOsDeviceInfoReader extends DeviceInfoReaderBase {

     Class<?>         telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
     /**
      * Both fields are set in field initializers, so SdkConfig.appContext must be non-null before
      * this reader is constructed.
      */
     TelephonyManager telephonyManager =
            (TelephonyManager) SdkConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);

    private String getCustomHwVersion(Context context) {
        // Looks the method up by name on every call and casts whatever it returns to String.
        return (String)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyClass, "getCustomHWBuildVer"), telephonyManager);
    }


    private String getCustomSwVersion(Context context) {
        return (String)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyClass, "getCustomSWBuildVer"), telephonyManager);
    }

    @Override
    public void read2(Context context, DeviceInfo data) {
        data.Model = Build.MODEL;
        data.Manuf = DeviceManager.modelToManufacturer.get(data.Model);
        data.OS = "Android";
        data.OSVersion = Build.VERSION.RELEASE;

        if (data.Model.equals("E9003")||data.Model.equals("E9000")) {
               data.SWVersion = getCustomSwVersion(context);
               data.HWVersion = getCustomHwVersion(context);
               // A null default means a missing property leaves OSVersion null, replacing the
               // Build release value set above.
               data.OSVersion =SystemUtils.getSystemProperty("ro.yunos.version",null);
            data.OS =SystemUtils.getSystemProperty("ro.yunos.name","YunOS");

                fillDualSimInfo(context, data);
        } else
        {
            Logger2.init(context, "DeviceInfoReaderINTKI unknow model:" + data.Model);
        }
    }
}
