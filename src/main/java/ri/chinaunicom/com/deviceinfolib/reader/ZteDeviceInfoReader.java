/*
 * Fills a DeviceInfo record for a fixed list of phone models. read2 matches Build.MODEL against
 * literal model names and sets HWVersion and SWVersion from system properties, sysfs files or
 * Build.DISPLAY. Some branches add a storage or memory suffix to Model, and every matched branch
 * except one finishes by calling one per-model telephony reader from this class. Each reader fills
 * the same fields for two SIM slots, slot 0 into the ...1 fields and slot 1 into the ...2 fields,
 * mostly through hidden or vendor methods called by reflection. A slot's IMEI is read before its
 * IMSI, and the other SIM and network fields are read only when that IMSI is non-empty.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Lint's DefaultLocale warning is suppressed for the whole class; read2 calls toLowerCase()
 * without a Locale when matching the storage chip CID, and both operands of each contains check go
 * through the same call, so they are lowercased the same way.
 */
@SuppressLint("DefaultLocale")
public class ZteDeviceInfoReader extends DeviceInfoReaderBase {
    
    /**
     * Returns a size label for the volume chosen by getExternalStorageState and
     * getStorageDirectory, or null when that volume's state is not MEDIA_MOUNTED. Below 1 GiB the
     * label is whole megabytes, such as 512MB. Otherwise it is a power-of-two gigabyte label such
     * as 32G.
     */
    private String getStorageSize() {
    	String ret = null;
    	if (Environment.MEDIA_MOUNTED.equals(getExternalStorageState())) {
            StatFs stat = new StatFs(getStorageDirectory().getPath());
            // Block size and block count are widened to long before they are multiplied, so a
            // large volume cannot overflow int arithmetic.
            long blockSize = (long)stat.getBlockSize();
            long blockCount = (long)stat.getBlockCount();
            // The byte total is divided by 1024^3 to get GiB; for example 7,634,944 blocks of 4096
            // bytes are 31,272,730,624 bytes, which gives 29.125.
            Double total = blockCount * blockSize / Math.pow(1024, 3);
            int i;
            if (total < 1) {
                // The cast truncates toward zero, so 0.75 GiB becomes 768MB and 0.4999 GiB becomes
                // 511MB.
                ret = (int)(total * 1024) + "MB";
            } else {
                /*向上取整到2的幂次*/
                i = 0;
                // Looks for the exponent i with 2^i <= total < 2^(i+1), raising i while total is
                // outside that bracket. For 29.125 the loop passes i = 0..3 and breaks at i = 4,
                // because 16 <= 29.125 < 32. total is at least 1 on this path, so some i always
                // ends the loop.
                while (total > 0) {
                    if (total >= Math.pow(2, i+1) || total < Math.pow(2, i)) {
                        i++;
                    } else {
                        break;
                    }
                }
                // The label is the upper end of the bracket, 2^(i+1): 29.125 GiB gives 32G, 1.5
                // GiB gives 2G and 3.9 GiB gives 4G.
                ret = (int)Math.pow(2, i + 1) + "G";
            }
        }
    	return ret;
    }
    
    /**
     * Calls a hidden no-argument getRom method on StorageManager by reflection and returns its
     * String result. read2 appends it to Model followed by G. Any exception, including the method
     * not existing on this build, is logged and the method returns null.
     */
    private String getRomSize(Context context){
		// "storage" is the value of Context.STORAGE_SERVICE, so this is the platform
		// StorageManager.
		StorageManager storageManager = (StorageManager)context.getSystemService("storage");
		try {
			// getDeclaredMethod finds only methods declared on StorageManager itself, not
			// inherited ones, and the empty Class array selects the no-argument overload.
			Method getRomMethod = StorageManager.class.getDeclaredMethod("getRom",new Class[]{});
			return (String)getRomMethod.invoke(storageManager,new Object[] {});
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
		return null;
    }
    
    /**
     * Returns the first line of a text file. It returns null when the file cannot be opened, when
     * a read fails, and when the file is empty, because readLine then gives null. read2 uses it
     * for the storage chip CID and the sysfs hardware-version files.
     */
    private String readFileLine(String path) {
        BufferedReader reader = null;
        String ret = null;
        try {
            // A missing or unreadable path is logged and returns null at once, before any read is
            // tried.
            reader = new BufferedReader(new FileReader(path),256);
        } catch (FileNotFoundException e1) {
        	Logger2.error("DeviceInfoReaderZTE", e1.getMessage());
            return null;
        }
        try {
            ret = reader.readLine();
            reader.close();
        } catch (IOException e) {
        	Logger2.error("DeviceInfoReaderZTE", e.getMessage());
        	// A read or close failure discards any line already read, so callers see only null or
        	// a complete first line.
        	ret = null;
        }
        return ret;
    }
    
    /**
     * Chooses which volume's state to report. When the primary external storage is built in, that
     * storage's state is used. Otherwise the hidden static Environment.getSecondaryStorageState is
     * called by reflection. getStorageDirectory makes the same isExternalStorageRemovable test, so
     * the state and the directory always describe the same volume.
     */
    private String getExternalStorageState() {
    	String ret;
    	if (!Environment.isExternalStorageRemovable()) {
    		ret = Environment.getExternalStorageState();
        } else {
            try {
				// The hidden method is looked up by name on Environment and invoked with a null
				// receiver because it is static; its result is cast to String.
				Method method = Class.forName("android.os.Environment").getMethod("getSecondaryStorageState");
				if (method != null) {
					ret = (String) method.invoke(null);
    			} else {
    				ret = null;
    			}
			} catch (Exception e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				// Any reflection failure reports MEDIA_UNMOUNTED, which makes getStorageSize
				// return null instead of measuring a volume.
				ret = Environment.MEDIA_UNMOUNTED;
			}
        }
    	return ret;
    }
    
    /**
     * Reads the first line of a pcb_version sysfs file; read2 stores it as HWVersion for several
     * models. A missing file throws FileNotFoundException, a subclass of IOException, so it is
     * logged by the same catch and the method returns null.
     */
    private String readPcbVersion(Context context) {
		BufferedReader reader = null;
		String line = null;
		try {
			File file = new File("/sys/nubia_hw_version/pcb_version");
			reader = new BufferedReader(new FileReader(file));
			line = reader.readLine();
			reader.close();
		} catch (IOException e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		} finally {
			// The finally block closes the reader when an exception left it open; calling close on
			// a BufferedReader that is already closed has no effect.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}

		}

		return line;
	}
    
    /**
     * Returns the directory that matches getExternalStorageState's choice: the primary external
     * storage directory, or the result of the hidden static getSecondaryStorageDirectory called by
     * reflection. Each of the listed reflection exceptions is logged and leaves the result null.
     */
    private File getStorageDirectory() {
    	File file = null;
    	if (!Environment.isExternalStorageRemovable()) {
    		file = Environment.getExternalStorageDirectory();
        } else {
            try {
				// The method is resolved by name through Class.forName and invoked with a null
				// receiver because it is static; its result is cast to File.
				Method method = Class.forName("android.os.Environment").getMethod("getSecondaryStorageDirectory");
				if (method != null) {
					file = (File) method.invoke(null);
    			} 
			} catch (NoSuchMethodException e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			} catch (ClassNotFoundException e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			} catch (IllegalAccessException e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			} catch (IllegalArgumentException e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			} catch (InvocationTargetException e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			}
        }
    	return file;
    }
    
    /**
     * Same single-line sysfs read as readPcbVersion but from a different hardware-version file.
     * The result, null when the file is missing or unreadable, becomes HWVersion in read2.
     */
    private String readZteHwVersion(Context context) {
		BufferedReader reader = null;
		String line = null;
		try {
			File file = new File("/sys/ztemt_hw_version/version");
			reader =  new BufferedReader(new FileReader(file));
			line = reader.readLine();
			reader.close();
		} catch (IOException e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}

		}

		return line;
	}
    
    /**
     * Maps a SIM slot index to a subscription id through the hidden static
     * SubscriptionManager.getSubId(int), which returns an int array. A null or empty array falls
     * through to the static getDefaultSubId. Both methods are found and called through
     * ReflectionUtils with a null receiver, as static methods.
     */
    private int getSubId(int slotId) {
    	Class subscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
    	int defaultSubId;
    	int[] subIds;
        Method getDefaultSubIdMethod;
        Method getSubIdMethod;
        
        getSubIdMethod = ReflectionUtils.findMethod(subscriptionManagerClass, "getSubId",int.class);  
        subIds = (int[])ReflectionUtils.invokeMethod(getSubIdMethod, null, slotId);
        if (subIds != null && subIds.length > 0) {
        	// Only element 0 is used. With several ids for one slot the rest are ignored.
        	return subIds[0];
        }
        getDefaultSubIdMethod = ReflectionUtils.findMethod(subscriptionManagerClass, "getDefaultSubId"); 
        // This path runs only when the slot gave no id; the default id is cast to Integer and
        // unboxed into the int result.
        defaultSubId = (Integer)ReflectionUtils.invokeMethod(getDefaultSubIdMethod, null);
        return defaultSubId;
    }
    
    /**
     * Unlike getSubId, there is no default: a slot without an id gives -1.
     */
    private int getSubIdOrMinusOne(int slotId) {
        Method getSubIdMethod;
        Class subscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        getSubIdMethod =ReflectionUtils.findMethod(subscriptionManagerClass, "getSubId",int.class);  
        int[] subIds= (int[])ReflectionUtils.invokeMethod(getSubIdMethod, null, slotId);
        // An empty slot yields -1, which readNubiaInfoWithSubIdExtra then passes to the
        // per-subscription calls; when several ids exist only element 0 is returned.
        return (subIds == null || subIds.length == 0) ? -1 : subIds[0];
    }
    
    /*用于机型:ZTE A2018/C2017, IMEI通过getDeviceIdEx读取*/
    private void readTelephonyEx(Context context, DeviceInfo devInfo) {
    	// Reads both slots through the context's TelephonyManager, calling its hidden int-argument
    	// methods by reflection. The IMEI comes from getDeviceIdEx with the raw slot index, while
    	// the IMSI, ICCID, MSISDN and network type use the id that getSubscriptionId returns for
    	// that slot.
    	Class telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getDeviceIdMethod;
        Method getSubscriberIdMethod;
        Method getSimSerialNumberMethod;
        Method getMsisdnMethod;
        Method getNetVoiceTypeMethod;
        // netType and netVoiceType are shared by both slots; each slot overwrites them before
        // using them.
        int netType = 0;
        int netVoiceType = 0;
        Method getNetworkOperatorMethod;
        Method getNetworkTypeMethod;

        /*读取SIM卡0的相关信息*/
        int sub0 = getSubscriptionId(0);
        // getDeviceIdEx receives the slot index 0, not sub0, and runs before the IMSI check, so
        // the IMEI is filled even for an empty slot.
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceIdEx",int.class);  
        devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);  
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub0);
        // Everything in this block depends on a non-empty IMSI. For an empty slot, ICCID, MSISDN,
        // MNC, NCLS, CellID and LAC are not assigned and keep whatever devInfo already held.
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
        	getSimSerialNumberMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub0);
            
        	getMsisdnMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub0);
            
        	getNetworkOperatorMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone",int.class); 
        	// getNetworkOperatorForPhone takes the phone index 0, not the subscription id used by
        	// the calls around it.
        	devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 0);

        	getNetworkTypeMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	// The boxed result is unboxed into netType. When the data network type equals
        	// NETWORK_TYPE_UNKNOWN (0), the voice network type is read and used instead.
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub0);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub0);
            	// getNetworkGeneration combines the type constant with the MNC string. For
            	// example, with data type 0 and voice type NETWORK_TYPE_LTE (13), the value 13 is
            	// what decides NCLS1.
            	devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC1);
            } else {
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC1);
            }

            // Cell id and LAC are not queried from the telephony service here. They are read from
            // preferences saved under CellID0 and LAC0, with null as the default.
            devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
            
            // onSimInfo receives the slot's MNC and the slot index 0, and only after all slot-0
            // fields are set.
            onSimInfo(devInfo, devInfo.MNC1, 0);
        }
        
        /*读取SIM卡1的相关信息*/
        int sub1 = getSubscriptionId(1);
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceIdEx",int.class); 
        devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub1);
            
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub1);

        	// Slot 1's MNC comes from getSimOperatorNumericForPhone with phone index 1, a
        	// different method from the one used for slot 0.
        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone",int.class); 
        	devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 1);
            
        	getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub1);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub1);
            	devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC2);
            } else {
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC2);
            }

            devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
            
            onSimInfo(devInfo, devInfo.MNC2, 1);
        }
    }
    /*用于机型:ZTE BV0850/BV0870, IMEI通过getImei读取*/
    private void readTelephonyImei(Context context, DeviceInfo devInfo) {
    	// Same flow as readTelephonyEx, including the voice-type fallback and the preference-based
    	// cell id and LAC. Here the IMEI comes from TelephonyManager.getImei and the subscription
    	// ids from getFirstSubId.
    	Class telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getDeviceIdMethod;
        Method getSubscriberIdMethod;
        Method getSimSerialNumberMethod;
        Method getMsisdnMethod;
        Method getNetVoiceTypeMethod;
        int netType = 0;
        int netVoiceType = 0;
        Method getNetworkOperatorMethod;
        Method getNetworkTypeMethod;
      /*读取SIM卡0的相关信息*/
        int sub0 = getFirstSubId(0);
        // getImei is looked up with an int parameter and called with the slot index 0, not sub0,
        // before the IMSI check.
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getImei",int.class);  
        devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);  
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
        	getSimSerialNumberMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub0);
            
        	getMsisdnMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub0);
            
        	getNetworkOperatorMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone",int.class); 
        	devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 0);

        	getNetworkTypeMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub0);
            // As in readTelephonyEx, an unknown data network type is replaced by the voice network
            // type before the generation is derived.
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub0);
            	devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC1);
            } else {
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC1);
            }

            devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
            
            onSimInfo(devInfo, devInfo.MNC1, 0);
        }
        
        /*读取SIM卡1的相关信息*/
        int sub1 = getFirstSubId(1);
        // Slot 1's IMEI uses getImei with index 1; the remaining slot-1 reads use sub1, except the
        // MNC, which uses phone index 1.
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getImei",int.class); 
        devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub1);
            
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub1);

        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone",int.class); 
        	devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 1);
            
        	getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub1);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub1);
            	devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC2);
            } else {
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC2);
            }

            devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
            
            onSimInfo(devInfo, devInfo.MNC2, 1);
        }
    }
    /*用于机型:ZTE BV0800, IMEI通过getDeviceId读取*/
    private void readTelephonyDeviceId(Context context, DeviceInfo devInfo) {
    	// Same flow again, with the IMEI from getDeviceId(slot) and the ids from getFirstSubId.
    	// This variant calls onSimInfo for neither slot.
    	Class telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getDeviceIdMethod;
        Method getSubscriberIdMethod;
        Method getSimSerialNumberMethod;
        Method getMsisdnMethod;
        Method getNetVoiceTypeMethod;
        int netType = 0;
        int netVoiceType = 0;
        Method getNetworkOperatorMethod;
        Method getNetworkTypeMethod;
        /*读取SIM卡0的相关信息*/
        int sub0 = getFirstSubId(0);
        // getDeviceId is called with the slot index, so the IMEI does not depend on whether a
        // subscription id was found.
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId",int.class);  
        devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 0);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);  
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
        	getSimSerialNumberMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub0);
            
        	getMsisdnMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub0);
            
        	getNetworkOperatorMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone",int.class); 
        	devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 0);

        	getNetworkTypeMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub0);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub0);
            	devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC1);
            } else {
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC1);
            }
            // Slot 0's cell id and LAC come from the saved preferences once the network generation
            // is set.
            devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
            devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
        } 
        /*读取SIM卡1的相关信息*/
        int sub1 = getFirstSubId(1);
        // Slot 1 repeats the sequence with index 1 for the IMEI and MNC and sub1 for the rest.
        getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId",int.class); 
        devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, tm, 1);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, sub1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, sub1);
            
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn",int.class); 
        	devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, sub1);

        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone",int.class); 
        	devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 1);
            
        	getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, sub1);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, sub1);
            	devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC2);
            } else {
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC2);
            }

            devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
            devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
        }
        
    }
    /*用于机型:ZTE BV0720, IMEI取自gsm.imei.id0/gsm.imei.id1*/
    private void readSubscriptionInfo(Context context, DeviceInfo devInfo) {
        // Resolves ids with getSubId, so an empty slot uses the default subscription. IMEIs come
        // from the system properties gsm.imei.id0 and gsm.imei.id1, each read in its own try so a
        // failure leaves only that IMEI unset. Cell locations are read live and stored through the
        // setCellLoc setters instead of from preferences.
        Class telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getSubscriberIdMethod;
        Method getSimSerialNumberMethod;
        Method getMsisdnMethod;
        Method getNetworkOperatorMethod;
        Method getCellLocationMethod;

        int subId0 = getSubId(0);
        try {
			// The IMEI is read before the IMSI check, so it is filled even when the slot has no
			// SIM.
			devInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.imei.id0", null);
		} catch (Exception e1) {
			Logger2.error("DeviceInfoReaderZTE", e1.getMessage());
		}
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, subId0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, subId0);
            
        	// MSISDN comes from getLine1NumberForSubscriber and the MNC from
        	// getNetworkOperatorForSubscription, both keyed by subscription id rather than phone
        	// index.
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class); 
        	devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, subId0);

        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class); 
        	devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, subId0);
            
            // The network type comes from readNetworkType with the manager and subscription id,
            // and it is mapped together with MNC1; this reader has no explicit voice-type
            // fallback.
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(readNetworkType(tm, subId0), devInfo.MNC1);

        	getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class); 
            // getCellLocation is called with the slot index 0, not subId0, and its result is cast
            // to CellLocation before setCellLoc1 stores it.
            devInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, tm, 0));
        }
        
        // Slot 1 follows the same steps with getSubId(1), the gsm.imei.id1 property and slot index
        // 1 for the cell location.
        int subId1 = getSubId(1);
        try {
		devInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.imei.id1", null);
		} catch (Exception e1) {
		Logger2.error("DeviceInfoReaderZTE", e1.getMessage());
		}
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, subId1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, subId1);
            
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class); 
        	devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, subId1);

        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class); 
        	devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, subId1);
            
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(readNetworkType(tm, subId1), devInfo.MNC2);

        	getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class); 
        	devInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, tm, 1));
        }
    }
    /*用于机型:ZTE A2017, IMEI通过ConfigServiceManager读取, 小区位置通过VendorTelephonyManager读取*/
    private void readVendorTelephony(Context context, DeviceInfo devInfo) {
        // Combines three sources. IMEIs come from a vendor ConfigServiceManager instance, SIM and
        // network fields from TelephonyManager keyed by subscription id, and cell locations from a
        // vendor VendorTelephonyManager object returned by its static getDefault.
        Object configManager = null;
        Class telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class VendorTelephonyManagerClass = ReflectionUtils.classForName("com.android.vts.VendorTelephonyManager");
        Method getDefaultMethod = ReflectionUtils.findMethod(VendorTelephonyManagerClass, "getDefault");
        // getDefault is static, so it is invoked with a null receiver; the object it returns is
        // the receiver of both getCellLocationForSubscriber calls.
        Object vtmanager = ReflectionUtils.invokeMethod(getDefaultMethod, null);
        Method getSubscriberIdMethod;
        Method getSimSerialNumberMethod;
        Method getMsisdnMethod;
        Method getNetVoiceTypeMethod;
        int netType = 0;
        int netVoiceType = 0;
        Method getNetworkOperatorMethod;
        Method getNetworkTypeMethod;
        Method getImeiMethod;
        Method getCellLocationForSubscriberMethod;
        
   		try {
			// ConfigServiceManager is created through Class.newInstance with its no-argument
			// constructor. An instantiation or access failure is logged and leaves configManager
			// null.
			configManager = ReflectionUtils.classForName("com.android.modem.serviceproxy.ConfigServiceManager").newInstance();
		} catch (InstantiationException e1) {
			Logger2.error("DeviceInfoReaderZTE", e1.getMessage());
		} catch (IllegalAccessException e1) {
			Logger2.error("DeviceInfoReaderZTE", e1.getMessage());
		}
   		
		int subId0 = getSubscriptionId(0);
        // The getImei method is looked up again by class name for each slot and invoked on the
        // instance created above with the slot index.
        getImeiMethod =  ReflectionUtils.findMethod(ReflectionUtils.classForName("com.android.modem.serviceproxy.ConfigServiceManager"), "getImei",int.class); 
        devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getImeiMethod, configManager, 0);

        getSubscriberIdMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, subId0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
        	getSimSerialNumberMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, subId0);
            
        	// MSISDN uses getLine1NumberForSubscriber keyed by subId0.
        	getMsisdnMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class); 
        	devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, subId0);

        	// Both slots' MNC here come from getSimOperatorNumericForPhone with the phone index, 0
        	// or 1.
        	getNetworkOperatorMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone",int.class); 
        	devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 0);
            
        	getNetworkTypeMethod =  ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, subId0);
            // An unknown data network type falls back to the voice network type, as in
            // readTelephonyEx.
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, subId0);
            	devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC1);
            } else {
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC1);
            }

        	// Cell location comes from the vendor manager keyed by subscription id, not slot
        	// index, and is stored via setCellLoc1.
        	getCellLocationForSubscriberMethod =  ReflectionUtils.findMethod(VendorTelephonyManagerClass, "getCellLocationForSubscriber",int.class); 
        	devInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(getCellLocationForSubscriberMethod, vtmanager, subId0));
        }
        
        // Slot 1 uses getSubscriptionId(1) for the TelephonyManager and vendor calls and index 1
        // for getImei and the MNC.
        int subId1 = getSubscriptionId(1);
        
        getImeiMethod =  ReflectionUtils.findMethod(ReflectionUtils.classForName("com.android.modem.serviceproxy.ConfigServiceManager"), "getImei",int.class); 
        devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getImeiMethod, configManager, 1);

        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, tm, subId1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
        	devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, tm, subId1);
            
        	getMsisdnMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class); 
        	devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getMsisdnMethod, tm, subId1);

        	getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone",int.class); 
        	devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, tm, 1);
            
        	getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
        	netType = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, tm, subId1);
            if(netType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            	getNetVoiceTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType",int.class); 
                netVoiceType = (Integer)ReflectionUtils.invokeMethod(getNetVoiceTypeMethod, tm, subId1);
            	devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netVoiceType, devInfo.MNC2);
            } else {
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(netType, devInfo.MNC2);
            }

        	getCellLocationForSubscriberMethod = ReflectionUtils.findMethod(VendorTelephonyManagerClass, "getCellLocationForSubscriber",int.class); 
        	devInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod(getCellLocationForSubscriberMethod, vtmanager, subId1));
        }
    }

    /*用于机型:NX573J/NX575J, 通过NBTelephonyManager读取*/
    private void readNubiaInfoBasic(Context context, DeviceInfo devInfo) {
		// Every read goes through one instance of a vendor telephony class that is loaded by name
		// and constructed with the Context. The outer try means any exception, such as a missing
		// class or constructor, stops the method and leaves later fields unassigned, including all
		// of slot 1. Ids come from getSubId, and onSimInfo is never called.
		Class nbTelephonyManagerClass = null;
		Object nbTelephonyManager = null;
		Constructor constructor = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getLacMethod = null;
		Method getCidMethod = null;

		try {
			nbTelephonyManagerClass = ReflectionUtils.classForName("cn.nubia.telframeadapter.common.NBTelephonyManager");
			// getConstructor asks for a public constructor taking a single Context.
			constructor = nbTelephonyManagerClass.getConstructor(new Class[] {Context.class});
			// newInstance receives the context as the constructor's single argument.
			nbTelephonyManager = constructor.newInstance(new Object[]{context});
			
			// getSubId returns the default subscription for an empty slot, while the IMEI below
			// still uses the raw slot index 0.
			int subId0 = getSubId(0);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 0);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);
			devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId0);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
    			getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId0);
    			getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId0);
    			getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId0);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			// The network type is unboxed from the vendor call and goes straight to
    			// getNetworkGeneration, with no voice-type fallback.
    			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId0);
                devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
				// LAC and CID have their own try, so a failure there is logged and the reader goes
				// on to slot 1 instead of aborting.
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            // The cast to Object selects String.valueOf(Object), so a null result becomes
		            // the text "null" instead of failing, and an Integer such as 20515 becomes
		            // "20515".
		            devInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId0));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId0));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
            
            // Slot 1 repeats the sequence with getSubId(1) and slot index 1 for the IMEI.
            int subId1 = getSubId(1);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);  
            devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 1);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);  
			devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId1);
			
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            	getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId1);
                getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId1);
                getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId1);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId1);
                devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId1));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId1));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}	
	}

    /*用于机型:NX529J/NX529J_CR/NX535J/NX541J, 通过NBTelephonyManager读取*/
    private void readNubiaInfoWithLac(Context context, DeviceInfo devInfo) {
		// Runs the same steps as readNubiaInfoBasic on the same vendor class. Each slot gets its
		// IMEI by slot index, IMSI-gated SIM and network fields, and LAC/CID in an inner try.
		// onSimInfo is not called.
		Class nbTelephonyManagerClass = null;
		Object nbTelephonyManager = null;
		Constructor constructor = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getLacMethod = null;
		Method getCidMethod = null;

		try {
			nbTelephonyManagerClass = ReflectionUtils.classForName("cn.nubia.telframeadapter.common.NBTelephonyManager");
			constructor = nbTelephonyManagerClass.getConstructor(new Class[] {Context.class});
			nbTelephonyManager = constructor.newInstance(new Object[]{context});
			
			// Slot 0's id comes from getSubId, so an empty slot resolves to the default
			// subscription.
			int subId0 = getSubId(0);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 0);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);
			devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId0);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
    			getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId0);
    			getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId0);
    			getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId0);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId0);
                devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            // LAC and CID are stored as text through String.valueOf(Object); a null result
		            // becomes "null".
		            devInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId0));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId0));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
            
            // Slot 1 repeats the same reads with getSubId(1) and IMEI index 1; an exception before
            // this point skips it entirely.
            int subId1 = getSubId(1);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);  
            devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 1);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);  
			devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId1);
			
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            	getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId1);
                getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId1);
                getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId1);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId1);
                devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId1));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId1));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
	}
    
    /*用于机型:NX591J/NX563J, 通过NBTelephonyManager读取, subId取getSubId返回数组的第一个*/
    private void readNubiaInfoWithSubIdExtra(Context context, DeviceInfo devInfo) {
		// Differs from the other vendor-class readers in two ways: ids come from
		// getSubIdOrMinusOne, and onSimInfo runs inside the LAC/CID try. The outer try still ends
		// the method on the first uncaught exception.
		Class nbTelephonyManagerClass = null;
		Object nbTelephonyManager = null;
		Constructor constructor = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getLacMethod = null;
		Method getCidMethod = null;

		try {
			nbTelephonyManagerClass = ReflectionUtils.classForName("cn.nubia.telframeadapter.common.NBTelephonyManager");
			constructor = nbTelephonyManagerClass.getConstructor(new Class[] {Context.class});
			nbTelephonyManager = constructor.newInstance(new Object[]{context});
			
			// An empty slot yields -1, which is then passed to getSubscriberId; the IMSI check
			// decides whether the rest of the slot is read.
			int subId0 = getSubIdOrMinusOne(0);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 0);	
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);
			devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId0);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
    			getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId0);
    			getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId0);
    			getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId0);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId0);
                devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId0));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId0));
		            // onSimInfo comes after the CID read inside the inner try, so a LAC or CID
		            // failure also skips onSimInfo for this slot.
		            onSimInfo(devInfo, devInfo.MNC1, 0);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
            
            // Slot 1 uses getSubIdOrMinusOne(1), so an empty slot 1 is also queried with -1.
            int subId1 = getSubIdOrMinusOne(1);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 1);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);  
			devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId1);

            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            	getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId1);
                getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId1);
                getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId1);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId1);
                devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId1));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId1));		
			        // As for slot 0, onSimInfo with index 1 runs only when both LAC and CID
			        // succeed.
			        onSimInfo(devInfo, devInfo.MNC2, 1);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
	}
    
    /*用于机型:NX551J, 通过NBTelephonyManager读取*/
    private void readNubiaInfoWithCellSet(Context context, DeviceInfo devInfo) {
		// Same as readNubiaInfoWithSubIdExtra, including onSimInfo inside the LAC/CID try, except
		// that ids come from getSubId, so an empty slot uses the default subscription.
		Class nbTelephonyManagerClass = null;
		Object nbTelephonyManager = null;
		Constructor constructor = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getLacMethod = null;
		Method getCidMethod = null;

		try {
			nbTelephonyManagerClass = ReflectionUtils.classForName("cn.nubia.telframeadapter.common.NBTelephonyManager");
			constructor = nbTelephonyManagerClass.getConstructor(new Class[] {Context.class});
			nbTelephonyManager = constructor.newInstance(new Object[]{context});
			
			int subId0 = getSubId(0);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 0);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);
			devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId0);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
    			getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId0);
    			getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId0);
    			getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId0);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId0);
                devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId0));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId0));
		            // onSimInfo shares the try with the LAC and CID calls and is skipped when
		            // either throws.
		            onSimInfo(devInfo, devInfo.MNC1, 0);		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
            
            // Slot 1 uses getSubId(1) and the IMEI index 1; the same IMSI gate applies.
            int subId1 = getSubId(1);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 1);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);  
			devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId1);
 
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            	getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId1);
                getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId1);
                getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId1);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId1);
                devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId1));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId1));		
			        onSimInfo(devInfo, devInfo.MNC2, 1);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
	}
    /*用于机型:NX569H/NX569J/NX523J/NX531J/NX549J, 通过NBTelephonyManager读取*/
    private void readNubiaInfoPlain(Context context, DeviceInfo devInfo) {
		// Same steps as readNubiaInfoWithLac. read2 sends several models here, some after
		// rewriting Model or appending a storage suffix, and onSimInfo is not called.
		Class nbTelephonyManagerClass = null;
		Object nbTelephonyManager = null;
		Constructor constructor = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getLacMethod = null;
		Method getCidMethod = null;

		try {
			nbTelephonyManagerClass = ReflectionUtils.classForName("cn.nubia.telframeadapter.common.NBTelephonyManager");
			constructor = nbTelephonyManagerClass.getConstructor(new Class[] {Context.class});
			nbTelephonyManager = constructor.newInstance(new Object[]{context});
			
			// Slot 0's id comes from getSubId, so the default subscription is used when the slot
			// gives none.
			int subId0 = getSubId(0);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);
            devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 0);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);
			devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId0);
            if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
    			getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId0);
    			getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId0);
    			getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId0);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId0);
                devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId0));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID1 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId0));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
            
            // Slot 1 runs only if nothing in slot 0 threw outside the inner LAC/CID try.
            int subId1 = getSubId(1);
			getDeviceIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getDeviceId",int.class);  
            devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, nbTelephonyManager, 1);
			getSubscriberIdMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSubscriberId",int.class);  
			devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, nbTelephonyManager, subId1);
			
            if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            	getSimSerialNumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getSimSerialNumber",int.class);
                devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, nbTelephonyManager, subId1);
                getLine1NumberMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLine1NumberForSubscriber",int.class);
                devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, nbTelephonyManager, subId1);
                getNetworkOperatorMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
                devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, nbTelephonyManager, subId1);
    			getNetworkTypeMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getNetworkType",int.class);
    			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, nbTelephonyManager, subId1);
                devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
				try {
					getLacMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getLAC",int.class);
		            devInfo.LAC2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getLacMethod, nbTelephonyManager, subId1));
		            getCidMethod = ReflectionUtils.findMethod(nbTelephonyManagerClass, "getCID",int.class);
		            devInfo.CellID2 = String.valueOf((Object) ReflectionUtils.invokeMethod(getCidMethod, nbTelephonyManager, subId1));		
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}
            }
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
	}

    /*用于机型:ZTE BA601, 通过TelephonyManager.getDefault读取, IMEI通过readImei读取*/
    private void readDefaultTelephonyWithImei(Context context, DeviceInfo devInfo) {
        // Uses the TelephonyManager returned by the hidden static getDefault instead of the
        // context's service, and takes ids from getSubId. IMEIs come from readImei with the
        // argument pairs (0, 1) for slot 0 and (1, 0) for slot 1. Cell locations are read live by
        // slot index.
        Class telephonyManagerClass = null;
        TelephonyManager manager = null;
		Method getDefaultMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getCellLocationMethod = null;

		telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
		getDefaultMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDefault");
		// getDefault is static and invoked with a null receiver; the result is cast to
		// TelephonyManager and used for every call below.
		manager = (TelephonyManager)ReflectionUtils.invokeMethod(getDefaultMethod, null);
		
		int subId0 = getSubId(0);
		// The IMEI is read before the IMSI check, so it is filled even for an empty slot.
		devInfo.IMEI1 = this.readImei(manager, 0, 1);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);
        devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, manager, subId0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
            getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class);
            devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, manager, subId0);
            getLine1NumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class);
            devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, manager, subId0);
            getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
            devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, manager, subId0);
            getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class);
            // The network type goes directly into getNetworkGeneration, with no voice-type
            // fallback.
            int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, manager, subId0);
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
            getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class);
            // The cell location is requested by slot index 0, while the other calls in this block
            // use subId0.
            devInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, manager, 0));
        }
        
        int subId1 = getSubId(1);
        // Slot 1 swaps the readImei arguments to (1, 0) and follows the slot-0 steps with subId1.
        devInfo.IMEI2 = this.readImei(manager, 1, 0);
        getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);
        devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, manager, subId1);
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
            getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class);
            devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, manager, subId1);
            getLine1NumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class);
            devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, manager, subId1);
            getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
            devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, manager, subId1);
            getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class);
            int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, manager, subId1);
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
            getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class);
            devInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, manager, 1));
        }
    }
    /*用于机型:ZTE BA610T/BA611T/BA910, 通过TelephonyManager.getDefault读取*/
    private void readDefaultTelephony(Context context, DeviceInfo devInfo) {
		// Same as readDefaultTelephonyWithImei, including getDefault, getSubId and cell location
		// by slot index. Here each IMEI comes from getDeviceId(slot) on the getDefault manager.
		Class telephonyManagerClass = null;
		TelephonyManager manager = null;
		Method getDefaultMethod = null;
		Method getDeviceIdMethod = null;
		Method getSubscriberIdMethod = null;
		Method getSimSerialNumberMethod = null;
		Method getLine1NumberMethod = null;
		Method getNetworkOperatorMethod = null;
		Method getNetworkTypeMethod = null;
		Method getCellLocationMethod = null;

		telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
		getDefaultMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDefault");
		manager = (TelephonyManager)ReflectionUtils.invokeMethod(getDefaultMethod, null);
		
		int subId0 = getSubId(0);
		// getDeviceId is called with the slot index 0 before the IMSI check.
		getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId",int.class);
        devInfo.IMEI1 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, manager, 0);
		getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class);
		devInfo.IMSI1 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, manager, subId0);
        if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
			getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class);
            devInfo.ICCID1 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, manager, subId0);
			getLine1NumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class);
            devInfo.MSISDN1 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, manager, subId0);
			getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class);
            devInfo.MNC1 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, manager, subId0);
			getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class);
			int nclas1 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, manager, subId0);
            devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(nclas1, devInfo.MNC1);
            getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class);
            devInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, manager, 0));   
        }
        
        int subId1 = getSubId(1);
		// Slot 1's IMEI uses getDeviceId with index 1; the other slot-1 reads use subId1 except
		// the cell location, which uses index 1.
		getDeviceIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getDeviceId",int.class); 
        devInfo.IMEI2 = (String)ReflectionUtils.invokeMethod(getDeviceIdMethod, manager, 1);
		getSubscriberIdMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId",int.class); 
		devInfo.IMSI2 = (String)ReflectionUtils.invokeMethod(getSubscriberIdMethod, manager, subId1);
		
        if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
        	getSimSerialNumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber",int.class); 
            devInfo.ICCID2 = (String)ReflectionUtils.invokeMethod(getSimSerialNumberMethod, manager, subId1);
            getLine1NumberMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber",int.class); 
            devInfo.MSISDN2 = (String)ReflectionUtils.invokeMethod(getLine1NumberMethod, manager, subId1);
            getNetworkOperatorMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForSubscription",int.class); 
            devInfo.MNC2 = (String)ReflectionUtils.invokeMethod(getNetworkOperatorMethod, manager, subId1);
			getNetworkTypeMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType",int.class); 
			int nclas2 = (Integer)ReflectionUtils.invokeMethod(getNetworkTypeMethod, manager, subId1);
            devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(nclas2, devInfo.MNC2);
            getCellLocationMethod = ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocation",int.class);
            devInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod(getCellLocationMethod, manager, 1));
        }
    }
    
    /**
     * Fills the common fields, then chooses a branch by exact, case-sensitive comparison of
     * Build.MODEL with literal model names. Each branch sets HWVersion and SWVersion, may rewrite
     * Model, and calls one reader last, so Model is already final when that reader runs. An
     * unmatched model is only logged.
     */
    @Override
    public void read2(Context context, DeviceInfo devInfo)
    {
        devInfo.Model   = android.os.Build.MODEL;
        // The manufacturer is looked up from DeviceManager.modelToManufacturer with the unmodified
        // Build.MODEL, before any branch rewrites Model.
        devInfo.Manuf   = DeviceManager.modelToManufacturer.get(devInfo.Model);
        devInfo.OS      = "Android";
        devInfo.OSVersion = android.os.Build.VERSION.RELEASE;

        // The conditions form one else-if chain, so only the first branch whose condition matches
        // runs.
        if (devInfo.Model.equals("ZTE BA610T")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
        	devInfo.SWVersion = Build.DISPLAY;
        	readDefaultTelephony(context, devInfo);
        }  else if (devInfo.Model.equals("ZTE A2018")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hw_internal_version", null);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	readTelephonyEx(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BV0850") || devInfo.Model.equals("ZTE BV0870")) {
            devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.baseband_version",null);
            devInfo.SWVersion = Build.DISPLAY;
            readTelephonyImei(context, devInfo);
        } else if (devInfo.Model.equals("ZTE C2017")) {
            devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hw_internal_version", null);
            devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            readTelephonyEx(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BV0800")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.baseband_version", null);
        	devInfo.SWVersion = Build.DISPLAY;
        	// Model gets the MemoryUtils storage and total-memory figures, in the form
        	// Model_storage_memory; this shared utility is separate from this class's private
        	// getStorageSize.
        	devInfo.Model = devInfo.Model + "_" + MemoryUtils.getStorageSize() +"_" +MemoryUtils.getTotalMemory();
        	readTelephonyDeviceId(context, devInfo);
        } else if (devInfo.Model.equals("ZTE iF1")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
        	devInfo.SWVersion = Build.DISPLAY;
        	// This branch uses fillSimInfo instead of one of the private telephony readers in this
        	// class.
        	fillSimInfo(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BA611T")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
			devInfo.SWVersion = Build.DISPLAY;
			/*根据存储芯片CID区分容量版本*/
			String cid = readFileLine("/sys/block/mmcblk0/device/cid");
			// The first line of the first MMC block device's CID picks a capacity label. The first
			// two hex substrings mark the 16G variant and the next two the 8G variant, and both
			// sides are lowercased so the match ignores case. A missing, empty or unmatched CID
			// leaves Model unchanged.
			if (cid != null && !cid.isEmpty()) {
				if (cid.toLowerCase().contains("150100514531334D42".toLowerCase()) || cid.toLowerCase().contains("450100444634303136".toLowerCase())) {
					devInfo.Model = "ZTE BA611T_16G";
				} else if (cid.toLowerCase().contains("150100514E31334D4206".toLowerCase()) || cid.toLowerCase().contains("90014A483847316505".toLowerCase())) {
					devInfo.Model = "ZTE BA611T_8G";
				}
			}
			// readDefaultTelephony runs after the Model relabel, so the reader sees the final
			// Model value.
			readDefaultTelephony(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BV0720")) {
        	// "MBV1.0" is passed as the default argument of SystemUtils.getSystemProperty for this
        	// property.
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hadword.id", "MBV1.0");
        	devInfo.SWVersion = Build.DISPLAY;
        	// When getRomSize gives null or an empty string, Model is left alone. The value "32"
        	// gives Model_32G_3G, and any other value, such as "16", gives Model_16G_2G.
        	String size = getRomSize(context);
        	if(size != null && !size.isEmpty()){
        		if("32".equals(size)){
        			devInfo.Model = devInfo.Model +"_"+size+"G_3G";
        		}else{
        			devInfo.Model = devInfo.Model +"_"+size+"G_2G";
        		}
        	}
        	readSubscriptionInfo(context, devInfo);
        } else if (devInfo.Model.equals("ZTE A2017")||devInfo.Model.equals("ZTE A2018")) {
			String hwVersion = "UnKnown";
			// Boolean.parseBoolean is true only for the text true, ignoring case; the "false"
			// default and any other value select the system-property branch.
			if(Boolean.parseBoolean(SystemUtils.getSystemProperty("ro.build.use_internal_hw_ver", "false"))) {
				File file = new File("/sys/devices/soc0/zte_hw_ver");
				File file1 = new File("/sys/devices/system/soc/soc0/zte_hw_ver");
				// The two sysfs paths are tried in order. If neither exists, hwVersion stays
				// UnKnown; if one exists but cannot be read, readFileLine gives null, which
				// becomes HWVersion.
				if (file.exists()) {
					hwVersion = readFileLine("/sys/devices/soc0/zte_hw_ver");
				} else if (file1.exists()) {
					hwVersion = readFileLine("/sys/devices/system/soc/soc0/zte_hw_ver");
				}
			} else {
				hwVersion = SystemUtils.getSystemProperty("ro.build.hardware_version", "UnKnown");
			}
			devInfo.HWVersion = hwVersion;
			devInfo.SWVersion = Build.DISPLAY;
			readVendorTelephony(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BV0710") || devInfo.Model.equals("ZTE BV0730") ||
        		devInfo.Model.equals("ZTE BA620") || devInfo.Model.equals("ZTE BA520")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hadword.id", "MBV1.0");
        	devInfo.SWVersion = Build.DISPLAY;
        	// These models use readSubscriptionFromAt, which wraps each telephony call in its own
        	// try.
        	readSubscriptionFromAt(context, devInfo);
        } else if (devInfo.Model.equals("ZTE BA601")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
        	devInfo.SWVersion = Build.DISPLAY;
        	readDefaultTelephonyWithImei(context, devInfo);
         } else if (devInfo.Model.equals("ZTE BA910")) {
        	devInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hadword.id", "MBV1.0");
        	devInfo.SWVersion = Build.DISPLAY;
        	readDefaultTelephony(context, devInfo);
        } else if(devInfo.Model.equals("NX591J") ||devInfo.Model.equals("NX563J")) {
        	// HWVersion comes from the pcb_version file and is null if that file cannot be read.
        	devInfo.HWVersion = readPcbVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	// The MemoryUtils storage and memory suffix is added before
        	// readNubiaInfoWithSubIdExtra runs.
        	devInfo.Model = devInfo.Model + "_" + MemoryUtils.getStorageSize() +"_" +MemoryUtils.getTotalMemory();
        	readNubiaInfoWithSubIdExtra(context, devInfo);
        } else if(devInfo.Model.equals("NX569H") ) {
        	devInfo.HWVersion = readPcbVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	devInfo.Model = devInfo.Model + "_" + MemoryUtils.getStorageSize() +"_" +MemoryUtils.getTotalMemory();
        	readNubiaInfoPlain(context, devInfo);
        } else if(devInfo.Model.equals("NX569J") ) {
        	devInfo.HWVersion = readPcbVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	readNubiaInfoPlain(context, devInfo);
        } else if(devInfo.Model.equals("NX551J") ) {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	readNubiaInfoWithCellSet(context, devInfo);
        } else if(devInfo.Model.equals("NX529J_CR") || devInfo.Model.equals("NX529J")) {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	// Both model names are reported under one Model value before the reader runs.
        	devInfo.Model = "NX529J" ;
        	readNubiaInfoWithLac(context, devInfo);
        } else if ((devInfo.Model.equals("NX573J")) || (devInfo.Model.equals("NX575J"))) {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	readNubiaInfoBasic(context, devInfo);
        } else if(devInfo.Model.equals("NX535J") || devInfo.Model.equals("NX541J")) {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	readNubiaInfoWithLac(context, devInfo);
        } else if(devInfo.Model.equals("NX523J_CR") || devInfo.Model.equals("NX523J_V1"))  {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	// Both variants are reported under the single Model value NX523J_V1.
        	devInfo.Model = "NX523J_V1" ;
        	readNubiaInfoPlain(context, devInfo);
        } else if(devInfo.Model.equals("NX531J")) {
        	devInfo.HWVersion = readZteHwVersion(context);
        	devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
        	devInfo.Model = devInfo.Model + "_" + MemoryUtils.getStorageSize() +"_" +MemoryUtils.getTotalMemory();
        	readNubiaInfoPlain(context, devInfo);
        } else if (devInfo.Model.equals("NX549J")) {
			devInfo.HWVersion = readZteHwVersion(context);
			devInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
			// Uses this class's own getStorageSize, so Model gets a rounded label such as 32G. If
			// storage is not mounted the label is null, and string concatenation appends the text
			// null.
			devInfo.Model = devInfo.Model + "_" + getStorageSize();
			readNubiaInfoPlain(context, devInfo);
		} else {
        	// No telephony reader runs; only Model, Manuf, OS and OSVersion are set.
        	Logger2.error("DeviceRegister", "DeviceInfoReaderZTE model unknow!!!");
        }
        
    }

	/*用于机型:ZTE BV0710/BV0730/BA620/BA520, IMEI取自gsm.imei.id0/gsm.imei.id1*/
	public void readSubscriptionFromAt(Context context, DeviceInfo devInfo) {
		// Each field is read in its own try, so a failing call is logged and the rest of the slot
		// is still read. Ids come from PlatformReflect.getSubIds and only element 0 is used. A
		// null array or a negative first id skips every field of that slot except the IMEI.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// IMEI1 is read from the gsm.imei.id0 system property before any SIM check.
			devInfo.IMEI1 = SystemUtils.getSystemProperty("gsm.imei.id0", null);
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
		int[] subIds0 = PlatformReflect.getSubIds(0);
		if (subIds0 != null && subIds0[0] >= 0) {
			try {
				// The IMSI call goes through PlatformReflect.invokeTelephony with the method name
				// and the first subscription id; a failure is logged and IMSI1 keeps its previous
				// value.
				devInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds0[0]);
			} catch (Exception e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			}
			if (devInfo.IMSI1 != null && devInfo.IMSI1.length() > 0) {
				try {
					devInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds0[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					devInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm,
							"getLine1NumberForSubscriber", subIds0[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					// Both the per-subscription and the plain operator method names are passed to
					// invokeTelephonyWithFallback, along with the id.
					devInfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm,
							"getNetworkOperatorForSubscription", "getNetworkOperator",subIds0[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					// readNetworkType's result is mapped to a generation with MNC1, which may
					// still be null if the operator call above failed.
					devInfo.NCLS1 = DeviceInfoReaderBase.getNetworkGeneration(readNetworkType(tm, subIds0[0]), devInfo.MNC1);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				// As in readTelephonyEx, cell id and LAC come from preferences saved under CellID0
				// and LAC0, with null as the default.
				devInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
				devInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
			}
		}

		// Slot 1's ids are fetched before its IMEI is read, but the two reads do not depend on
		// each other.
		int[] subIds1 = PlatformReflect.getSubIds(1);
		try {
			devInfo.IMEI2 = SystemUtils.getSystemProperty("gsm.imei.id1", null);
		} catch (Exception e) {
			Logger2.error("DeviceInfoReaderZTE", e.getMessage());
		}
		// The same guard as slot 0 applies: a null array or a negative first id leaves only IMEI2
		// filled.
		if (subIds1 != null && subIds1[0] >= 0) {
			try {
				devInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds1[0]);
			} catch (Exception e) {
				Logger2.error("DeviceInfoReaderZTE", e.getMessage());
			}
			if (devInfo.IMSI2 != null && devInfo.IMSI2.length() > 0) {
				try {
					devInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds1[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					devInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm,
							"getLine1NumberForSubscriber", subIds1[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					devInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm,
							"getNetworkOperatorForSubscription", "getNetworkOperator",subIds1[0]);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				try {
					devInfo.NCLS2 = DeviceInfoReaderBase.getNetworkGeneration(readNetworkType(tm, subIds1[0]), devInfo.MNC2);
				} catch (Exception e) {
					Logger2.error("DeviceInfoReaderZTE", e.getMessage());
				}

				// Slot 1's cell id and LAC come from the preference keys CellID1 and LAC1.
				devInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
				devInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
			}
		}
	}


}
