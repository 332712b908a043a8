/*
 * Fills a DeviceInfo for one exact model string, taking the software version from Build.DISPLAY
 * and the hardware version from a system property, then reading SIM slots 0 and 1 in readSimInfo.
 * Subscription ids come from getSubscriptionId3, which calls SubscriptionManager.getSubId by
 * reflection, and isSubscriptionValid gates each slot's subscriber reads. Operator codes and cell
 * locations are keyed by slot index, with the cell location read through a "phone_ex" system
 * service object. Other models are logged as errors.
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

public class SpreadtrumReader extends DeviceInfoReaderBase {
	@Override
	public void read2(Context context, DeviceInfo info) {
		info.Model = Build.MODEL;
		info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
		info.OS = "Android";
		info.OSVersion = Build.VERSION.RELEASE;

		if (info.Model.equals("SP9830A")) {
			info.SWVersion = Build.DISPLAY;
			info.HWVersion = SystemUtils.getSystemProperty(
					"ro.product.hardware", null);

			readSimInfo(context, info);
		} else
			Logger2.error("DeviceRegister",
					"DeviceInfoReaderSpreadtrum module unknow!!!");
	}

	private void readSimInfo(Context context, DeviceInfo info) {
		// TelephonyManager's class is loaded by name and used as the lookup class for every
		// reflective TelephonyManager method below.
		Class<?> TM = ReflectionUtils
				.classForName("android.telephony.TelephonyManager");
		TelephonyManager telephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The "phone_ex" service is fetched once and reused for the cell location calls of both
		// slots.
		Object phoneEx = context.getSystemService("phone_ex");
		int subId;
		boolean subValid;

		// Slot0
		subId = getSubscriptionId3(0);
		// Validity is checked on a fresh getSubscriptionId3 call for the same slot rather than on
		// the subId just stored.
		subValid = isSubscriptionValid(getSubscriptionId3(0));

		Method getDeviceId = ReflectionUtils.findMethod(TM, "getDeviceId",
				int.class);
		info.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceId,
				telephonyMgr, 0);

		if (subValid) {
			Method getSubscriberId = ReflectionUtils.findMethod(TM,
					"getSubscriberId", int.class);
			info.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberId,
					telephonyMgr, subId);
			// A null or empty IMSI leaves this slot's ICCID, MSISDN, operator, generation and cell
			// fields unset.
			if (info.IMSI1 != null && info.IMSI1.length() > 0) {
				Method getSimSerialNumber = ReflectionUtils.findMethod(TM,
						"getSimSerialNumber", int.class);
				info.ICCID1 = (String) ReflectionUtils.invokeMethod(
						getSimSerialNumber, telephonyMgr, subId);
				Method getMsisdn = ReflectionUtils.findMethod(TM, "getMsisdn",
						int.class);
				info.MSISDN1 = (String) ReflectionUtils.invokeMethod(getMsisdn,
						telephonyMgr, subId);
				Method getNetworkOperatorForPhone = ReflectionUtils.findMethod(
						TM, "getNetworkOperatorForPhone", int.class);
				// The operator code is fetched by slot index 0, not by subscription id.
				info.MNC1 = (String) ReflectionUtils.invokeMethod(
						getNetworkOperatorForPhone, telephonyMgr, 0);

				Method getVoiceNetworkType = ReflectionUtils.findMethod(TM,
						"getVoiceNetworkType", int.class);
				int networkType = (int) ReflectionUtils.invokeMethod(
						getVoiceNetworkType, telephonyMgr, subId);
				info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

				Method getCellLocationForPhone = ReflectionUtils.findMethod(
						phoneEx.getClass(), "getCellLocationForPhone",
						int.class);
				// The method is found on the runtime class of the phone_ex object, so whatever
				// class that service has must expose getCellLocationForPhone(int).
				CellLocation cellLocation = (CellLocation) ReflectionUtils
						.invokeMethod(getCellLocationForPhone, phoneEx, 0);
				info.setCellLoc1(cellLocation);
			}
		}

		// Slot1
		subId = getSubscriptionId3(1);
		// Slot 1 repeats the slot-0 steps with index 1 and fills the fields numbered 2.
		subValid = isSubscriptionValid(getSubscriptionId3(1));

		getDeviceId = ReflectionUtils.findMethod(TM, "getDeviceId",
				int.class);
		info.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceId,
				telephonyMgr, 1);

		if (subValid) {
			Method getSubscriberId = ReflectionUtils.findMethod(TM,
					"getSubscriberId", int.class);
			info.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberId,
					telephonyMgr, subId);
			if (info.IMSI2 != null && info.IMSI2.length() > 0) {
				Method getSimSerialNumber = ReflectionUtils.findMethod(TM,
						"getSimSerialNumber", int.class);
				info.ICCID2 = (String) ReflectionUtils.invokeMethod(
						getSimSerialNumber, telephonyMgr, subId);
				Method getMsisdn = ReflectionUtils.findMethod(TM, "getMsisdn",
						int.class);
				info.MSISDN2 = (String) ReflectionUtils.invokeMethod(getMsisdn,
						telephonyMgr, subId);
				Method getNetworkOperatorForPhone = ReflectionUtils.findMethod(
						TM, "getNetworkOperatorForPhone", int.class);
				info.MNC2 = (String) ReflectionUtils.invokeMethod(
						getNetworkOperatorForPhone, telephonyMgr, 1);

				Method getVoiceNetworkType = ReflectionUtils.findMethod(TM,
						"getVoiceNetworkType", int.class);
				int networkType = (int) ReflectionUtils.invokeMethod(
						getVoiceNetworkType, telephonyMgr, subId);
				info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

				Method getCellLocationForPhone = ReflectionUtils.findMethod(
						phoneEx.getClass(), "getCellLocationForPhone",
						int.class);
				CellLocation cellLocation = (CellLocation) ReflectionUtils
						.invokeMethod(getCellLocationForPhone, phoneEx, 1);
				info.setCellLoc2(cellLocation);
			}
		}
	}

	/**
	 * Reflectively calls the static SubscriptionManager.isValidSubscriptionId; any exception
	 * yields false.
	 */
	private boolean isSubscriptionValid(int subId) {
		boolean ret = false;

		Class<?> manager = ReflectionUtils
				.classForName("android.telephony.SubscriptionManager");
		Object result;
		try {
			Method method = manager.getMethod("isValidSubscriptionId",
					int.class);
			method.setAccessible(true);

			result = method.invoke(manager, subId);
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
		ret = (Boolean) result;

		return ret;
	}

	/**
	 * Returns the first id from the int array that SubscriptionManager.getSubId gives for the
	 * slot, or -1 when that call throws or returns null or an empty array; for example, an array
	 * {3} gives 3.
	 */
	private int getSubscriptionId3(int simId) {
		int[] subIds;

		try {
			Class<?> manager = ReflectionUtils
					.classForName("android.telephony.SubscriptionManager");
			Method getSubId = ReflectionUtils.findMethod(manager, "getSubId",
					int.class);
			// A null receiver fits because getSubId is called as a static method.
			subIds = (int[]) ReflectionUtils.invokeMethod(getSubId, null, simId);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		// an empty slot may have no subscription ids
		if (subIds == null || subIds.length == 0)
			return -1;
		return subIds[0];
	}

}
