/*
 * Fills a DeviceInfo record for one specific handset model. read2 sets the model and OS fields,
 * then, only for that model, reads a hardware version from a sysfs file, a software version from a
 * system property, and per-SIM data for two slots. The SIM data comes through a vendor telephony
 * class and the platform SubscriptionManager, both reached by reflection. Each reading step
 * catches its own exceptions and logs them, so a failure leaves the affected fields unset instead
 * of aborting read2.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Suppresses the lint warning about locale-dependent string formatting for the whole class.
 */
@SuppressLint("DefaultLocale")
public class NubiaDeviceInfoReader extends DeviceInfoReaderBase {
    /**
     * Returns only the first line of the file, or null when the file cannot be opened or read or
     * is empty, because readLine returns null at end of stream.
     */
    private String readPcbVersion(Context ctx) {
        BufferedReader br = null;
        String line = null;
        try {
        	// the PCB version file is used as DeviceInfo.HWVersion
            File file = new File("/sys/nubia_hw_version/pcb_version");
            br = new BufferedReader(new FileReader(file));
            line = br.readLine();
            br.close();
			// Nulling the reader after a successful close stops the finally block from closing it
			// a second time; br is non-null there only when an exception struck after the file was
			// opened.
			br = null;
        } catch (IOException e) {
			Logger2.error("DeviceInfoReaderNubia", e.getMessage());
        } finally {
            if (br != null)
            	try {
            		br.close();
				} catch (IOException e) {
					Logger2.error("DeviceInfoReaderNubia", e.getMessage());
				}
        }
        return line;
    }

	// Queries the Nubia telephony adapter by reflection for both SIM slots
	private void readDualSimInfo(Context ctx, DeviceInfo info) {
		try {
			String className = "cn.nubia.telframeadapter.common.NBTelephonyManager";
			Class<?> nbTelephonyManagerClass = ReflectionUtils.classForName(className);
			// The adapter class must expose a public constructor taking a Context; otherwise the
			// outer catch logs the error and no SIM field is set.
			Constructor<?> nbTelephonyManagerConstructor = nbTelephonyManagerClass.getConstructor(Context.class);
			Object nbTelephonyManager = nbTelephonyManagerConstructor.newInstance(ctx);

			Method deviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId", int.class);
			info.IMEI1 = (String) ReflectionUtils.invokeMethod(deviceIdMethod, nbTelephonyManager, 0);
			int subId = subscriptionIdFor(0);
			Method subscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId", int.class);
			// An unmapped slot leaves IMSI1 null, which skips all remaining SIM-1 queries below.
			info.IMSI1 = subId == android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID ? null : (String) ReflectionUtils.invokeMethod(subscriberIdMethod, nbTelephonyManager, subId);
			// ICCID, MSISDN, MNC and network generation are only read for a slot whose IMSI is
			// non-empty.
			if (info.IMSI1 != null && info.IMSI1.length() > 0) {
				Method simSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber", int.class);
				info.ICCID1 = (String) ReflectionUtils.invokeMethod(simSerialNumberMethod, nbTelephonyManager, subId);
				Method line1NumberForSubscriberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber", int.class);
				info.MSISDN1 = (String) ReflectionUtils.invokeMethod(line1NumberForSubscriberMethod, nbTelephonyManager, subId);
				Method operatorForSubscriptionMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription", int.class);
				info.MNC1 = (String)ReflectionUtils.invokeMethod(operatorForSubscriptionMethod, nbTelephonyManager, subId);
				Method networkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType", int.class);
				// The reflective result is unboxed to an int network type; getNetworkGeneration
				// combines it with the operator string just read.
				int ncls = (int) ReflectionUtils.invokeMethod(networkTypeMethod, nbTelephonyManager, subId);
				info.NCLS1 = getNetworkGeneration(ncls, info.MNC1);
				// This inner try confines LAC/CID failures to those fields, so ICCID, MSISDN, MNC
				// and NCLS stay set and slot 2 is still read; onSimInfo runs only if both lookups
				// succeed.
				try {
					Method getLAC = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC", int.class);
					Object lac = ReflectionUtils.invokeMethod(getLAC, nbTelephonyManager, subId);
					// A null result becomes the literal string "null" through String.valueOf.
					info.LAC1 = String.valueOf(lac);
					Method getCID = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID", int.class);
					Object cid = ReflectionUtils.invokeMethod(getCID, nbTelephonyManager, subId);
					info.CellID1 = String.valueOf(cid);
					onSimInfo(info, info.MNC1, 0);

				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderNubia", e.getMessage());
				}
			}

			// Slot 2 repeats the slot-1 sequence. An exception from slot 1 outside the inner try
			// lands in the outer catch, so slot 2 is then never queried.
			deviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId", int.class);
			info.IMEI2 = (String) ReflectionUtils.invokeMethod(deviceIdMethod, nbTelephonyManager, 1);
			subId = subscriptionIdFor(1);
			subscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId", int.class);
			info.IMSI2 = subId == android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID ? null : (String) ReflectionUtils.invokeMethod(subscriberIdMethod, nbTelephonyManager, subId);

			if (info.IMSI2 != null && info.IMSI2.length() > 0) {
				Method simSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber", int.class);
				info.ICCID2 = (String) ReflectionUtils.invokeMethod(simSerialNumberMethod, nbTelephonyManager, subId);
				Method line1NumberForSubscriberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber", int.class);
				info.MSISDN2 = (String) ReflectionUtils.invokeMethod(line1NumberForSubscriberMethod, nbTelephonyManager, subId);
				Method operatorForSubscriptionMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription", int.class);
				info.MNC2 = (String) ReflectionUtils.invokeMethod(operatorForSubscriptionMethod, nbTelephonyManager, subId);
				Method networkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType", int.class);
				int ncls = (int) ReflectionUtils.invokeMethod(networkTypeMethod, nbTelephonyManager, subId);
				info.NCLS2 = getNetworkGeneration(ncls, info.MNC2);
				try {
					Method getLAC = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC", int.class);
					Object lac = ReflectionUtils.invokeMethod(getLAC, nbTelephonyManager, subId);
					info.LAC2 = String.valueOf(lac);
					Method getCID = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID", int.class);
					Object cid = ReflectionUtils.invokeMethod(getCID, nbTelephonyManager, subId);
					info.CellID2 = String.valueOf(cid);
					onSimInfo(info, info.MNC2, 1);

				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderNubia", e.getMessage());
				}
			}
		} catch (Exception ex) {
			Logger2.error("DeviceInfoReaderNubia", ex.getMessage());
		}
	}

	/**
	 * Maps a SIM slot index to its first subscription id, or to INVALID_SUBSCRIPTION_ID when none
	 * is returned. For example, a result of {3, 5} for slot 0 yields 3.
	 */
	private int subscriptionIdFor(int slotNumber) {
		String className = "android.telephony.SubscriptionManager";
		Class<?> SubscriptionManager = ReflectionUtils.classForName(className);
		Method getSubId = ReflectionUtils.findMethod(SubscriptionManager, "getSubId", int.class);

		// The receiver is null because getSubId is invoked as a static method.
		int[] subIds =  (int[])  ReflectionUtils.invokeMethod(getSubId, null, slotNumber);
		// Only the first subscription id returned for the slot is used. An empty or null result
		// yields the invalid subscription id.
		if (subIds == null || subIds.length == 0) {
			return android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID;
		}
		return subIds[0];
	}

    @Override
    public void read2(Context ctx, DeviceInfo info) {

        // These four fields are set for every model, before the model check below.
        info.Model = android.os.Build.MODEL;
		// The manufacturer comes from a lookup table keyed by the model string, not from Build.
		info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = android.os.Build.VERSION.RELEASE;

        // Only this one model string gets hardware, software and SIM data; any other model keeps
        // just the fields above, and the mismatch is logged.
        if (info.Model.equals("NX607J")) {
            info.HWVersion = readPcbVersion(ctx);
			// The null default leaves SWVersion null when the property is absent.
			info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
			readDualSimInfo(ctx, info);

        } else {
			Logger2.error("DeviceInfoReaderNubia", "DeviceInfoReaderNubia model unknow!!!");
		}
    }
}
