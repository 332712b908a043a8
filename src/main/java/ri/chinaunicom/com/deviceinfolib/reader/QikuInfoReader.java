/*
 * Fills a DeviceInfo for a single handset model from build values and two system properties, then
 * hands both SIM slots to the base class's fillDualSimInfo; any other model is only logged through
 * Logger2.init.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class QikuInfoReader extends DeviceInfoReaderBase {
	
	public QikuInfoReader() {
		super();
	}
	
	@Override
	public void  read2(Context context, DeviceInfo devInfo) {
		devInfo.Model = android.os.Build.MODEL;
		devInfo.Manuf = DeviceManager.modelToManufacturer.get(devInfo.Model);
		devInfo.OS = "Android";
		devInfo.OSVersion = android.os.Build.VERSION.RELEASE;

		// This is an exact, case-sensitive model match, and the SIM lookup below runs only on this
		// branch.
		if (devInfo.Model.equals("1501-A02")){
			devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.description", null);
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.yulong.version.hardware", null);

			fillDualSimInfo(context, devInfo);
		} else {
			Logger2.init(context, "DeviceInfoReaderQIKU unknow model:" + devInfo.Model);
		}
	}
}
