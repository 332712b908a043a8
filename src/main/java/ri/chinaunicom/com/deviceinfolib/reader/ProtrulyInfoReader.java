/*
 * Fills a DeviceInfo for two handset models: read2 copies build values and a hardware property,
 * then readSimInfo queries the telephony service for slot 0 and slot 1 through the PlatformReflect
 * reflection helpers. Any other model is only logged through Logger2.init and gets no SIM data.
 * For each slot the device ID is read first, whether or not a SIM is present. Every
 * subscriber-based field waits for a non-negative subscription ID and a non-empty IMSI, and
 * onSimInfo runs last, once that slot's fields are set.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class ProtrulyInfoReader extends DeviceInfoReaderBase {
	
	public ProtrulyInfoReader() {
		super();
	}

	/**
	 * Each lookup has its own try, so one failed call leaves only that field unset and the later
	 * calls still run; slot 0 fills the *1 fields and slot 1 the *2 fields.
	 */
	@SuppressWarnings("static-access")
	private void readSimInfo(Context context, DeviceInfo devInfo) {
		TelephonyManager mTelephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneID = 0;
		try {
			devInfo.IMEI1 = (String)PlatformReflect.invokeTelephony(mTelephonyManager, "getDeviceId", phoneID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first array entry is used; a null result or a negative first ID skips every
		// subscriber-based read for this slot.
		int[]  subscriberId =PlatformReflect. getSubIds(phoneID);
		if (subscriberId != null && subscriberId[0] >= 0) {
			try {
				devInfo.IMSI1 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getSubscriberId",subscriberId[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty IMSI is treated as no SIM, so the ICCID, number, operator,
			// generation and cell fields stay untouched.
			if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
				try {
					devInfo.ICCID1 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getSimSerialNumber",subscriberId[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					devInfo.MSISDN1=(String)PlatformReflect.invokeTelephony(mTelephonyManager,"getLine1NumberForSubscriber",subscriberId[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					devInfo.MNC1=(String)PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subscriberId[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// This relies on MNC1 from the step above, so these two steps must stay in
					// this order; if that call failed, null is passed along with the network type.
					devInfo.NCLS1=getNetworkGeneration(readNetworkType(mTelephonyManager, subscriberId[0]), devInfo.MNC1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cell ID and LAC come from stored preferences keyed by the zero-based slot, so
				// slot 0 reads CellID0 and LAC0.
				devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
				devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
				onSimInfo(devInfo, devInfo.MNC1, 0);
			}
		}
		
		subscriberId = PlatformReflect.getSubIds(1);
		try {
			devInfo.IMEI2 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getDeviceId",1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (subscriberId != null && subscriberId[0] >= 0) {
			try {
				devInfo.IMSI2 = (String)PlatformReflect.invokeTelephony(mTelephonyManager, "getSubscriberId", subscriberId[0]);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
				try {
					devInfo.ICCID2 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getSimSerialNumber", subscriberId[0]);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					devInfo.MSISDN2 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getLine1NumberForSubscriber", subscriberId[0]);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					devInfo.MNC2 = (String)PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager,"getNetworkOperatorForSubscription", "getNetworkOperator", subscriberId[0]);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					devInfo.NCLS2 = getNetworkGeneration(readNetworkType(mTelephonyManager, subscriberId[0]), devInfo.MNC2);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
				devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
				onSimInfo(devInfo, devInfo.MNC2, 1);

			}
		
		}
	
	}
	
	@Override
	public void  read2(Context context, DeviceInfo devInfo) {
		devInfo.Model = android.os.Build.MODEL;
		devInfo.Manuf = DeviceManager.modelToManufacturer.get(devInfo.Model);
		devInfo.OS = "Android";
		devInfo.OSVersion = android.os.Build.VERSION.RELEASE;
	
		if (devInfo.Model.equals("PROTRULY D7") || devInfo.Model.equals("PROTRULY D8")){
			devInfo.SWVersion = android.os.Build.DISPLAY;
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware_version", null);
			// The outer try keeps an exception in readSimInfo from reaching the caller; fields set
			// before the failure are kept.
			try {
				readSimInfo(context, devInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Logger2.init(context, "DeviceInfoReaderPROTRULY unknow model:" + devInfo.Model);
		}
	}
	
}
