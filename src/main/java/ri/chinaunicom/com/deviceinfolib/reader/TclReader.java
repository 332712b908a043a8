/*
 * Sets the model, a manufacturer lookup and the OS fields for any model, and for one exact model
 * string also reads both version properties and hands the SIM details to the base class.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class TclReader extends DeviceInfoReaderBase {
    @Override
    public void read2(Context context, DeviceInfo info) {
		info.Model = Build.MODEL;
		info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
		info.OS = "Android";
		info.OSVersion = Build.VERSION.RELEASE;
		
		// Other models are logged through Logger2.init and get only the four common fields.
		if(info.Model.equals("TCL P561U")) {
			info.HWVersion = SystemUtils.getSystemProperty("ro.tcl.hardware.version", null);
			info.SWVersion = SystemUtils.getSystemProperty("ro.mtk.build.version", null);
			
			// SIM details are read by the inherited fillSimInfo, not a local readSimInfo.
			fillSimInfo(context, info);
		}
		else
            Logger2.init(context, "DeviceInfoReaderTCL unknow model:" + info.Model);
	}

}
