/*
 * Fills a DeviceInfo for several handset models, choosing per model which build values and vendor
 * system properties supply OS, versions and hardware, and which of four SIM readers runs.
 * readSimInfo and readReflectSimInfo resolve TelephonyManager and SubscriptionManager methods by
 * name through ReflectionUtils and check subscriptions with isSubscriptionValid. readMtkSimInfo
 * uses PlatformReflect plus IMEI system properties, and the base class's fillDualSimInfo covers
 * the rest. Each shown reader fills slot 0 into the *1 fields and slot 1 into the *2 fields,
 * reading subscriber data only after a subscription and a non-empty IMSI are found.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class ShownInfoReader extends DeviceInfoReaderBase {
	/**
	 * Raw ro.sf.lcd_density value, read once at construction with "240" as the default.
	 */
	String lcdDensityProp;
	int lcdDensity;
	String screenCode;

	public ShownInfoReader() {
		super();
		this.lcdDensityProp = getSystemProperty("ro.sf.lcd_density", "240");
		// Integer.parseInt throws NumberFormatException on a non-numeric value, so constructing
		// the reader fails in that case.
		this.lcdDensity = Integer.parseInt(this.lcdDensityProp);

		this.screenCode = resolveScreenCode(this.lcdDensity);
	}

	/**
	 * Calls the hidden static android.os.SystemProperties.get(String, String) by reflection and
	 * returns def if the class, method or call is unavailable. Exceptions are printed and other
	 * Throwables are dropped silently, so callers get def instead of an error.
	 */
	private String getSystemProperty(String propName, String def) {
		String ret = def;
		   
		try {  
			Class<?> c = Class.forName("android.os.SystemProperties");
		    Method get = c.getMethod("get", String.class, String.class);  
		    // For a static method, Method.invoke ignores its first argument, so passing the Class
		    // object works.
		    ret = (String) (get.invoke(c, propName, def ));  
		}catch(Exception e) {  
		    e.printStackTrace();  
		}catch(Throwable t) {
		}
		
		return ret;
	}

	/**
	 * Resolves each TelephonyManager method with one int parameter by name through ReflectionUtils
	 * and invokes it on the system service. getDeviceId and getCellLocationForPhone take the slot
	 * index, while the subscriber-based getters take the subscription ID from getSubscriptionId.
	 */
	@SuppressWarnings("static-access")
	private void readSimInfo(Context context, DeviceInfo devInfo) {
		Class<?> clazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
		TelephonyManager mTelephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneID = 0;
		int subscriberId = getSubscriptionId(phoneID);
		// existsSim gates every subscriber-based read for this slot; the IMEI line below still
		// runs without a SIM.
		boolean existsSim = isSubscriptionValid(subscriberId);
		devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getDeviceId", int.class), mTelephonyManager, phoneID);
		if (existsSim) {
			devInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class), mTelephonyManager, subscriberId);
			if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
				devInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class), mTelephonyManager, subscriberId);
				devInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subscriberId);
				devInfo.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subscriberId);
				// The voice network type is passed together with MNC1, so MNC1 must be fetched
				// first.
				devInfo.NCLS1 = getNetworkGeneration((Integer)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class), mTelephonyManager, subscriberId), devInfo.MNC1);
				// Cell location comes from the telephony service by slot index and is stored
				// through setCellLoc1, unlike readMtkSimInfo, which takes cell data from
				// preferences.
				devInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getCellLocationForPhone", int.class), mTelephonyManager, phoneID));
				// Runs after all slot fields are set, so onSimInfo sees the final MNC; 0 is the
				// slot index.
				onSimInfo(devInfo, devInfo.MNC1, 0);
			}
		}
		
		// Slot 1 repeats the same sequence, writing the *2 fields and calling onSimInfo with index
		// 1.
		subscriberId = getSubscriptionId(1);
		existsSim = isSubscriptionValid(subscriberId);
		devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getDeviceId", int.class), mTelephonyManager, 1);
		if (existsSim) {
			devInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class), mTelephonyManager, subscriberId);
			if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
				devInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class), mTelephonyManager, subscriberId);
				devInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subscriberId);
				devInfo.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subscriberId);
				devInfo.NCLS2 = getNetworkGeneration((Integer)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class), mTelephonyManager, subscriberId), devInfo.MNC2);
				devInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getCellLocationForPhone", int.class), mTelephonyManager, 1));
				onSimInfo(devInfo, devInfo.MNC2, 1);
			}
		}
	
	}


	/**
	 * Returns "HD" only for a density of 320; 240 and every other value give "FW", so the default
	 * "240" yields "FW" and 480 also yields "FW".
	 */
	private String resolveScreenCode(int lcdDensity) {
		return ( ( 240 == lcdDensity ) ? "FW" : ( ( 320 == lcdDensity ) ? "HD" : "FW" ) );
	}
	
	/**
	 * Invokes the static SubscriptionManager.isValidSubscriptionId(int) by reflection. Any
	 * exception, including the method not being found, makes the result false, so the caller skips
	 * that slot's subscriber data.
	 */
	private boolean isSubscriptionValid(int sub) {
		Method method = null;
	    boolean ok = false;
	    Class<?> subManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
	    
	    try {
	    	method = subManagerClass.getMethod("isValidSubscriptionId", new Class<?>[] { Integer.TYPE });
	        
	        method.setAccessible(true);
	        ok = ((Boolean)method.invoke(subManagerClass, sub)).booleanValue();
	    } catch (Exception e1) {
	        e1.printStackTrace();
			ok = false; 
	    }
	    return ok;
	}

	// MTK devices expose the IMEIs as system properties
	private void readMtkSimInfo(Context context, DeviceInfo devInfo) {
		// IMEI values are read outside the subscription checks, so they are filled even with no
		// SIM; all other fields use PlatformReflect, each call in its own try.
		TelephonyManager mTelephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			devInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.mtk.imei1", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the first entry matters; a null array or a negative first ID skips the IMSI and
		// everything after it for slot 0.
		int[]  subscriberId =PlatformReflect. getSubIds(0);
		if (subscriberId != null && subscriberId[0] >= 0) {
			try {
				devInfo.IMSI1 = (String)PlatformReflect.invokeTelephony(mTelephonyManager,"getSubscriberId",subscriberId[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or empty IMSI counts as no SIM, leaving the ICCID, number, operator,
			// generation and cell fields untouched.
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
					// Asks for the per-subscription operator first, with plain getNetworkOperator
					// named as the fallback.
					devInfo.MNC1=(String)PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subscriberId[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Uses MNC1 from the step above, so the order of these two lookups matters.
					devInfo.NCLS1=getNetworkGeneration(readNetworkType(mTelephonyManager, subscriberId[0]), devInfo.MNC1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cell data comes from preferences keyed by the zero-based slot: slot 0 reads
				// CellID0 and LAC0, and slot 1 reads CellID1 and LAC1.
				devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
				devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
			}
		}

		subscriberId = PlatformReflect.getSubIds(1);

		try {
			devInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.mtk.imei2", null);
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

			}

		}

	}

	/**
	 * Runs the same reflective lookups and gating as readSimInfo for both slots; read2 uses it for
	 * the P1, P1+ and P5 models.
	 */
	private void readReflectSimInfo(Context context, DeviceInfo devInfo) {
		Class<?> clazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
		TelephonyManager mTelephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneID = 0;
		int subscriberId = getSubscriptionId(phoneID);
		boolean existsSim = isSubscriptionValid(subscriberId);
		devInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getDeviceId", int.class), mTelephonyManager, phoneID);
		if (existsSim) {
			devInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class), mTelephonyManager, subscriberId);
			if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
				devInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class), mTelephonyManager, subscriberId);
				devInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subscriberId);
				devInfo.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subscriberId);
				devInfo.NCLS1 = getNetworkGeneration((Integer)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class), mTelephonyManager, subscriberId), devInfo.MNC1);
				devInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getCellLocationForPhone", int.class), mTelephonyManager, phoneID));
			}
		}

		subscriberId = getSubscriptionId(1);
		existsSim = isSubscriptionValid(subscriberId);
		devInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getDeviceId", int.class), mTelephonyManager, 1);
		if (existsSim) {
			devInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class), mTelephonyManager, subscriberId);
			if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
				devInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class), mTelephonyManager, subscriberId);
				devInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class), mTelephonyManager, subscriberId);
				devInfo.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getNetworkOperatorForSubscription", int.class), mTelephonyManager, subscriberId);
				devInfo.NCLS2 = getNetworkGeneration((Integer)ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class), mTelephonyManager, subscriberId), devInfo.MNC2);
				devInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(clazz, "getCellLocationForPhone", int.class), mTelephonyManager, 1));
			}
		}


	}

	/**
	 * Sets build-derived defaults first; the model branch may then overwrite OS, OSVersion and
	 * Model with vendor properties before running the matching SIM reader. Unmatched models are
	 * logged and get no SIM data.
	 */
	@Override
	public void  read2(Context context, DeviceInfo devInfo) {
		devInfo.Model = android.os.Build.MODEL;
		// Manuf is looked up with the raw Build.MODEL here, before any branch renames or extends
		// Model, so later renaming does not change the lookup key.
		devInfo.Manuf = DeviceManager.modelToManufacturer.get(devInfo.Model);
		devInfo.OS = "Android";
		devInfo.OSVersion = android.os.Build.VERSION.RELEASE;

		// Both the underscore and space spellings are accepted, and Model is then set to the space
		// form so reports use one name.
		if (devInfo.Model.equals("SHOWN_P1") || devInfo.Model.equals("SHOWN P1")){
			devInfo.SWVersion = android.os.Build.DISPLAY;
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
			devInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
			devInfo.OS = SystemUtils.getSystemProperty("ro.yunos.systemname", null);
			devInfo.Model = "SHOWN P1";
			readReflectSimInfo(context, devInfo);
		}else if (devInfo.Model.equals("SHOWN P9")) {
			devInfo.SWVersion = android.os.Build.DISPLAY;
			devInfo.HWVersion = android.os.Build.HARDWARE;

			readMtkSimInfo(context, devInfo);

		} else if (devInfo.Model.equals("SHOWN P2")) {
			devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.version.release", null);
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
			devInfo.OSVersion = SystemUtils.getSystemProperty("ro.system.OSVersion", null);
			// Unlike the other branches, "360OS" is passed as the default here instead of null.
			devInfo.OS = SystemUtils.getSystemProperty("ro.yunos.systemname", "360OS");
			// Appends storage size and total memory, giving "SHOWN P2_" followed by the two
			// MemoryUtils values joined with "_".
			devInfo.Model = devInfo.Model + "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();
			// P2 is the only branch in read2 that uses readSimInfo, which also calls onSimInfo for
			// each slot with a valid subscription and a non-empty IMSI.
			readSimInfo(context, devInfo);
		}else if (devInfo.Model.equals("SHOWN P1+") || devInfo.Model.equals("SHOWN P5")) {
			devInfo.SWVersion = SystemUtils.getSystemProperty("ro.internal.version", null);
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
			devInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
			devInfo.OS = SystemUtils.getSystemProperty("ro.yunos.systemname", null);
			readReflectSimInfo(context, devInfo);
		}else if (devInfo.Model.equals("SHOWN_P6") || devInfo.Model.equals("SHOWN P6")) {
			devInfo.SWVersion = android.os.Build.DISPLAY;
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
			devInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
			devInfo.OS = "YunOS";
			devInfo.Model = "SHOWN P6";
			fillDualSimInfo(context, devInfo);

		}else if (devInfo.Model.equals("SHOWN_P7") || devInfo.Model.equals("SHOWN P7")) {
			devInfo.SWVersion = android.os.Build.DISPLAY;
			devInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
			devInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
			devInfo.OS = "YunOS";
			devInfo.Model = "SHOWN P7";
			fillDualSimInfo(context, devInfo);
		} else {
			// Any other model only triggers a Logger2.init message, and this reader sets no SIM
			// fields.
			Logger2.init(context, "DeviceInfoReaderShown unknow model:" + devInfo.Model);
		}
	}
}
