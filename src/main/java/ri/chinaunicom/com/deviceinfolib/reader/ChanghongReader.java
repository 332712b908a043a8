/*
 * Fills a DeviceInfo for the Changhong W01. Model and manufacturer come from the build and a
 * lookup map, versions and OS name from system properties, and dual-SIM data from the base class's
 * fillDualSimInfo. Any other model gets only the generic Android fields plus a log message.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class ChanghongReader extends DeviceInfoReaderBase {

    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = android.os.Build.MODEL;
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        // OS
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;
        if (info.Model.equals("Changhong W01")) {
            info.HWVersion = SystemUtils.getSystemProperty("ro.denqin.hardware.version", null);
            info.SWVersion = SystemUtils.getSystemProperty("ro.denqin.version", null);
            // If ro.yunos.version is missing, OSVersion becomes null, replacing the Android
            // release set above.
            info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            fillDualSimInfo(context, info);
        } else {
            Logger2.init(context, "DeviceInfoReaderCHANGHONG unknow model:" + info.Model);
        }
    }
}
