/*
 * Fills a DeviceInfo for one family of handsets, choosing by exact model name which system
 * properties and which SIM-reading path to use. read2 first sets generic build fields, then one
 * model branch overrides the software, hardware and OS fields and runs either readDualSimInfo,
 * readDualSimInfoBasic or readMtkDeviceInfo. Each SIM path goes through slot 0 and then slot 1,
 * calling platform telephony methods by reflection. In each slot the device ID is attempted first,
 * the subscriber ID only for a usable subscription, and the remaining SIM fields only when that
 * subscriber ID is non-empty. All results are written straight into the passed DeviceInfo, and the
 * reader keeps no state of its own.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * read2 is the entry point; getSubscriptionId, getNetworkGeneration, readNetworkType and onSimInfo
 * are called here without a local definition, so they are inherited from DeviceInfoReaderBase or
 * its supertypes.
 */
public class OnefiveDeviceInfoReader extends DeviceInfoReaderBase {

    // Reads MemTotal (kB) from /proc/meminfo and maps it to a nominal RAM size label
    private String getRamSize() {
        // Stays 0 when the file cannot be read, which the first branch below turns into the "1G"
        // default.
        long totalMemory = 0l;
        try{
            FileReader localFileReader= new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader= new BufferedReader(localFileReader, 8192);
            String memTotalStr = localBufferedReader.readLine();
            // The first line of /proc/meminfo holds a label, a number and a unit separated by
            // whitespace, so index 1 is the kilobyte count.
            memTotalStr = memTotalStr.split("\\s+")[1];
            totalMemory = Integer.parseInt(memTotalStr);
            localBufferedReader.close();
        } catch (IOException ignored) {
            totalMemory = 0;
        }

        // The bounds are in kB and each one is exclusive. For example, 3,900,000 kB fails every
        // test up to 3072 * 1024 = 3,145,728 and passes 4096 * 1024 = 4,194,304, giving "4G".
        // Exactly 1,048,576 kB fails the "< 1024 * 1024" test and lands in "2G".
        if (totalMemory <= 0) {
            // A zero count or a failed read is reported as "1G" rather than as an error.
            return "1G";
        } else if (totalMemory < 256 * 1024) {
            return "256M";
        } else if (totalMemory < 512 * 1024) {
            return "512M";
        } else if (totalMemory < 768 * 1024) {
            return "768M";
        } else if (totalMemory < 1024 * 1024) {
            return "1G";
        } else if (totalMemory < 2048 * 1024) {
            return "2G";
        } else if (totalMemory < 3072 * 1024) {
            return "3G";
        } else if (totalMemory < 4096 * 1024) {
            return "4G";
        } else if (totalMemory < 8192 * 1024) {
            return "8G";
        } else if (totalMemory < 16384 * 1024) {
            return "16G";
        } else if (totalMemory < 32768 * 1024) {
            return "32G";
        } else if (totalMemory < 65536 * 1024) {
            return "64G";
        } else {
            return "1G";
        }
    }

    private String getRomSize(Context context) {
        //得到手机Rom总空间
        File dir = Environment.getDataDirectory();
        // StatFs is queried for the data partition, so the figure is the size of that partition
        // only.
        StatFs stat= new StatFs(dir.getPath());
        // The int results of getBlockSize and getBlockCount are held in longs, so their product is
        // computed in 64-bit arithmetic and a large partition does not overflow.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // formatFileSize gives a human-readable string with a unit, and its decimal separator
        // depends on the locale, which is why the next pattern accepts both '.' and ','.
        String totalSize = Formatter.formatFileSize(context, blockSize * totalBlocks);
        // For example, "16.00 GB" becomes "16 GB" here and then "16" after the non-digits are
        // stripped, giving "16G"; any decimal part is dropped.
        totalSize = totalSize.replaceAll("[.,]\\d+", "");
        totalSize = totalSize.replaceAll("\\D+","");

        // Only the digits remain at this point, and a "G" suffix is always appended to them.
        return totalSize + "G";
    }

    /**
     * Calls the static SubscriptionManager.isValidSubscriptionId through reflection, so the
     * receiver passed to invoke is ignored. Callers pass the value returned by getSubscriptionId.
     * Any exception thrown while looking up or invoking the method is printed and turned into
     * false, so the slot is then treated as having no usable subscription.
     */
    private boolean isSubscriptionValid(int slotId) {
        Class<?> clazz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method method = clazz.getMethod("isValidSubscriptionId", Integer.TYPE);
            method.setAccessible(true);
            result = method.invoke(clazz, slotId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Unboxes the reflected Boolean result.
        return (Boolean) result;
    }


    /**
     * Fills the slot 1 and slot 2 fields using per-subscription TelephonyManager methods found by
     * reflection. After each slot's SIM fields are set, it reports them through onSimInfo.
     */
    private void readDualSimInfo(Context context, DeviceInfo devInfo){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // phoneId picks the radio slot for the device ID and the cell location, while subId is the
        // subscription used for every SIM-specific query.
        int phoneId = 0;
        int subId = getSubscriptionId(phoneId);
        boolean bValid = isSubscriptionValid(subId);

        // The device ID is read before the validity check, so IMEI1 is filled even when the slot
        // has no valid subscription.
        Method getDeviceId= ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", Integer.TYPE);
        devInfo.IMEI1= (String)ReflectionUtils.invokeMethod(getDeviceId, tm, phoneId);

        if(bValid) {
            Method getSubscriberId= ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", Integer.TYPE);
            devInfo.IMSI1= (String)ReflectionUtils.invokeMethod(getSubscriberId, tm, subId);

            // A null or empty IMSI ends this slot's work, so ICCID1, MSISDN1, MNC1, NCLS1 and the
            // cell location keep whatever values they had before.
            if(null!=devInfo.IMSI1 && devInfo.IMSI1.length()>0) {
                Method getSimSerialNumber= ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", Integer.TYPE);
                devInfo.ICCID1= (String)ReflectionUtils.invokeMethod(getSimSerialNumber, tm, subId);

                Method getMsisdn= ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", Integer.TYPE);
                devInfo.MSISDN1= (String)ReflectionUtils.invokeMethod(getMsisdn, tm, subId);

                Method getNetworkOperator= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", Integer.TYPE);
                devInfo.MNC1= (String)ReflectionUtils.invokeMethod(getNetworkOperator, tm, subId);

                Method getNetworkType= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", Integer.TYPE);
                // A data network type of 0 (NETWORK_TYPE_UNKNOWN) makes the code retry with the
                // voice network type before the generation is derived.
                int nclt= (int)ReflectionUtils.invokeMethod(getNetworkType, tm, subId);
                if(nclt==0) {
                    Method getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", Integer.TYPE);
                    nclt = (int) ReflectionUtils.invokeMethod(getVoiceNetworkType, tm, subId);
                }
                // The generation is computed from both the network type and the operator code just
                // read, so MNC1 has to be set before this call.
                devInfo.NCLS1 = getNetworkGeneration(nclt, devInfo.MNC1);

                Method getCellLocationForPhone= ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", Integer.TYPE);
                // Cell location is queried by phoneId, not subId, unlike the SIM queries above.
                CellLocation loc= (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone, tm, phoneId);
                devInfo.setCellLoc1(loc);

                // onSimInfo runs only after all of this slot's fields are populated, and it
                // receives the slot index 0.
                onSimInfo(devInfo, devInfo.MNC1, phoneId);
            }
        }

        // The second slot repeats the same sequence, reusing the local variables and writing the
        // "2" fields, with slot index 1 passed to onSimInfo.
        phoneId=1;
        subId= getSubscriptionId(phoneId);
        bValid = isSubscriptionValid(subId);
        Method getDeviceId2= ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", Integer.TYPE);
        devInfo.IMEI2= (String)ReflectionUtils.invokeMethod(getDeviceId2, tm, phoneId);
        if(bValid) {
            Method getSubscriberId2= ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", Integer.TYPE);
            devInfo.IMSI2= (String)ReflectionUtils.invokeMethod(getSubscriberId2, tm, subId);

            if(null!=devInfo.IMSI2 && devInfo.IMSI2.length()>0) {
                Method getSimSerialNumber2= ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", Integer.TYPE);
                devInfo.ICCID2= (String)ReflectionUtils.invokeMethod(getSimSerialNumber2, tm, subId);

                Method getMsisdn2= ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", Integer.TYPE);
                devInfo.MSISDN2= (String)ReflectionUtils.invokeMethod(getMsisdn2, tm, subId);

                Method getNetworkOperator2= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", Integer.TYPE);
                devInfo.MNC2= (String)ReflectionUtils.invokeMethod(getNetworkOperator2, tm, subId);

                Method getNetworkType2= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", Integer.TYPE);
                int nclt2= (int)ReflectionUtils.invokeMethod(getNetworkType2, tm, subId);
                if(nclt2==0) {
                    Method getVoiceNetworkType2 = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", Integer.TYPE);
                    nclt2 = (int) ReflectionUtils.invokeMethod(getVoiceNetworkType2, tm, subId);
                }
                devInfo.NCLS2 = getNetworkGeneration(nclt2, devInfo.MNC2);

                Method getCellLocationForPhone2= ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", Integer.TYPE);
                CellLocation loc2= (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone2, tm, phoneId);
                devInfo.setCellLoc2(loc2);

                onSimInfo(devInfo, devInfo.MNC2, phoneId);
            }
        }
    }


    // Same as readDualSimInfo, but without the onSimInfo callbacks
    private void readDualSimInfoBasic(Context context, DeviceInfo devInfo){
        // In the shown code, only the "Onefive C3" branch of read2 calls this method.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int phoneId = 0;
        int subId = getSubscriptionId(phoneId);
        boolean bValid = isSubscriptionValid(subId);

        Method getDeviceId= ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", Integer.TYPE);
        devInfo.IMEI1= (String)ReflectionUtils.invokeMethod(getDeviceId, tm, phoneId);

        if(bValid) {
            Method getSubscriberId= ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", Integer.TYPE);
            devInfo.IMSI1= (String)ReflectionUtils.invokeMethod(getSubscriberId, tm, subId);

            if(null!=devInfo.IMSI1 && devInfo.IMSI1.length()>0) {
                Method getSimSerialNumber= ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", Integer.TYPE);
                devInfo.ICCID1= (String)ReflectionUtils.invokeMethod(getSimSerialNumber, tm, subId);

                Method getMsisdn= ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", Integer.TYPE);
                devInfo.MSISDN1= (String)ReflectionUtils.invokeMethod(getMsisdn, tm, subId);

                Method getNetworkOperator= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", Integer.TYPE);
                devInfo.MNC1= (String)ReflectionUtils.invokeMethod(getNetworkOperator, tm, subId);

                Method getNetworkType= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", Integer.TYPE);
                int nclt= (int)ReflectionUtils.invokeMethod(getNetworkType, tm, subId);
                if(nclt==0) {
                    Method getVoiceNetworkType = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", Integer.TYPE);
                    nclt = (int) ReflectionUtils.invokeMethod(getVoiceNetworkType, tm, subId);
                }
                devInfo.NCLS1 = getNetworkGeneration(nclt, devInfo.MNC1);

                Method getCellLocationForPhone= ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", Integer.TYPE);
                CellLocation loc= (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone, tm, phoneId);
                devInfo.setCellLoc1(loc);
            }
        }

        // Slot 2 repeats slot 1's sequence, with phoneId 1 used for the device ID and the cell
        // location.
        phoneId=1;
        subId= getSubscriptionId(phoneId);
        bValid = isSubscriptionValid(subId);
        Method getDeviceId2= ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", Integer.TYPE);
        devInfo.IMEI2= (String)ReflectionUtils.invokeMethod(getDeviceId2, tm, phoneId);
        if(bValid) {
            Method getSubscriberId2= ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", Integer.TYPE);
            devInfo.IMSI2= (String)ReflectionUtils.invokeMethod(getSubscriberId2, tm, subId);

            if(null!=devInfo.IMSI2 && devInfo.IMSI2.length()>0) {
                Method getSimSerialNumber2= ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", Integer.TYPE);
                devInfo.ICCID2= (String)ReflectionUtils.invokeMethod(getSimSerialNumber2, tm, subId);

                Method getMsisdn2= ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", Integer.TYPE);
                devInfo.MSISDN2= (String)ReflectionUtils.invokeMethod(getMsisdn2, tm, subId);

                Method getNetworkOperator2= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", Integer.TYPE);
                devInfo.MNC2= (String)ReflectionUtils.invokeMethod(getNetworkOperator2, tm, subId);

                Method getNetworkType2= ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", Integer.TYPE);
                int nclt2= (int)ReflectionUtils.invokeMethod(getNetworkType2, tm, subId);
                if(nclt2==0) {
                    Method getVoiceNetworkType2 = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", Integer.TYPE);
                    nclt2 = (int) ReflectionUtils.invokeMethod(getVoiceNetworkType2, tm, subId);
                }
                devInfo.NCLS2 = getNetworkGeneration(nclt2, devInfo.MNC2);

                Method getCellLocationForPhone2= ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", Integer.TYPE);
                CellLocation loc2= (CellLocation)ReflectionUtils.invokeMethod(getCellLocationForPhone2, tm, phoneId);
                devInfo.setCellLoc2(loc2);
            }
        }
    }

    @Override
    public void read2(Context context, DeviceInfo devInfo){
        // These generic values are set first, and each model branch below overwrites only the
        // fields it cares about.
        devInfo.Model= Build.MODEL;
        // The manufacturer comes from a static lookup keyed by the exact Build.MODEL string.
        devInfo.Manuf = DeviceManager.modelToManufacturer.get(devInfo.Model);
        devInfo.OS= "Android";
        devInfo.OSVersion= Build.VERSION.RELEASE;

        String DEVICE_MODEL_2= "Onefive C2";
        String DEVICE_MODEL_3= "Onefive T5";
        String DEVICE_MODEL_4= "Onefive T3";

        String DEVICE_MODEL_5= "Onefive T2S";
        String DEVICE_MODEL_6= "Onefive C5";

        String DEVICE_MODEL_7= "Onefive C3";

        String DEVICE_MODEL_8= "Onefive M1";

        // Matching uses exact, case-sensitive equals, so a model string with a different suffix or
        // case falls through to the unknown-model log.
        if(devInfo.Model.equals(DEVICE_MODEL_2) || devInfo.Model.equals(DEVICE_MODEL_8)) {

            devInfo.SWVersion= SystemUtils.getSystemProperty("ro.bird.custom.sw.version", null);
            devInfo.HWVersion= Build.HARDWARE;
            // The second argument to getSystemProperty is the fallback, so OS defaults to "YunOS"
            // while the version fields may be left null.
            devInfo.OSVersion= SystemUtils.getSystemProperty("ro.yunos.version", null);
            devInfo.OS= SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            readDualSimInfo(context, devInfo);
        }
        else if(devInfo.Model.equals(DEVICE_MODEL_3) || devInfo.Model.equals(DEVICE_MODEL_4)) {
            devInfo.SWVersion= SystemUtils.getSystemProperty("ro.bd.cmcc_software_version", null);
            devInfo.HWVersion= SystemUtils.getSystemProperty("ro.bd.cmcc_hardware_version", null);
            devInfo.OSVersion= SystemUtils.getSystemProperty("ro.yunos.version", null);
            devInfo.OS= SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            // T5 and T3 use the MediaTek extension path rather than the plain TelephonyManager
            // reflection path.
            readMtkDeviceInfo(context, devInfo);
        }
        else if(devInfo.Model.equals(DEVICE_MODEL_5) || devInfo.Model.equals(DEVICE_MODEL_6)) {
            devInfo.SWVersion= SystemUtils.getSystemProperty("ro.build.description", null);
            devInfo.HWVersion= Build.HARDWARE;
            devInfo.OSVersion= SystemUtils.getSystemProperty("ro.yunos.version", null);
            devInfo.OS= SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            readDualSimInfo(context, devInfo);
        }
        else if(devInfo.Model.equals(DEVICE_MODEL_7)) {
            devInfo.SWVersion= SystemUtils.getSystemProperty("ro.build.description", null);
            devInfo.HWVersion= Build.HARDWARE;
            devInfo.OSVersion= SystemUtils.getSystemProperty("ro.yunos.version", null);
            devInfo.OS= SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
            // Model is rewritten only after the branch has been chosen, so the match is
            // unaffected. A 16 GB data partition and 1,900,000 kB of RAM give "Onefive C3_16G_2G".
            devInfo.Model= devInfo.Model + "_" + getRomSize(context) + "_" + getRamSize();
            // The basic variant is used here, so onSimInfo is not called for this model.
            readDualSimInfoBasic(context, devInfo);
        }
        else if(devInfo.Model.equals("Onefive S1")) {
            // This branch leaves OS and OSVersion at their generic Build values and sets only the
            // software and hardware versions.
            devInfo.SWVersion= Build.DISPLAY;
            devInfo.HWVersion= SystemUtils.getSystemProperty("ro.product.hardware", null);

            readDualSimInfo(context, devInfo);
        }
        else {
            // For an unlisted model, only the generic fields from the top of the method are set;
            // no SIM data is read and the model name is passed to Logger2.init.
            Logger2.init(context, "DeviceInfoReaderONEFIVE unknow model:" + devInfo.Model);
        }
    }

    /**
     * Fills both slots through PlatformReflect helpers and the MediaTek TelephonyManagerEx class.
     * Each telephony call is wrapped in its own try block, so one failing call leaves only its own
     * field unchanged and the rest still run.
     */
    public void readMtkDeviceInfo(Context context, DeviceInfo devInfo) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // The extension object comes from its static getDefault method, invoked with a null
        // receiver. Here it is used only to read cell locations.
        Class<?> tpClass= ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        Method getDefault = ReflectionUtils.findMethod(tpClass, "getDefault");
        Object telephonyEx = ReflectionUtils.invokeMethod(getDefault, null);

        try{
         // The device ID is attempted whether or not the slot has a subscription.
         devInfo.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSubIds returns an array for the slot and only its first element is used. A null array
        // or a negative first ID skips every SIM field for slot 1.
        int[] devSubIds = PlatformReflect.getSubIds(0);
        if (devSubIds != null && devSubIds[0] >= 0){
            try {
                devInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", devSubIds[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(null!=devInfo.IMSI1 && devInfo.IMSI1.length()>0) {
                try{
                    devInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", devSubIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // This path reads the phone number through getLine1NumberForSubscriber,
                    // whereas readDualSimInfo uses getMsisdn.
                    devInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", devSubIds[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // The helper is given getNetworkOperator as a second method name to use as an
                    // alternative to the per-subscription operator query.
                    String mnc = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", devSubIds[0]);
                    devInfo.MNC1 = mnc;
                }catch (Exception e){
                    e.printStackTrace();
                }


                try{
                    // The type comes from the inherited readNetworkType. If MNC1 could not be read
                    // above, the generation is computed with whatever value MNC1 still holds.
                    int networkType = readNetworkType(telephonyManager, devSubIds[0]);
                    devInfo.NCLS1 = getNetworkGeneration(networkType, devInfo.MNC1);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Cell location is looked up on the MediaTek extension by slot index 0, outside
                // any try block.
                Method getCellLocation= ReflectionUtils.findMethod(tpClass, "getCellLocation", Integer.TYPE);
                android.telephony.CellLocation loc= (android.telephony.CellLocation)ReflectionUtils.invokeMethod(getCellLocation, telephonyEx, 0);
                devInfo.setCellLoc1(loc);

                // Slot 1's fields are reported with slot index 0, matching the numbering used by
                // readDualSimInfo.
                onSimInfo(devInfo, devInfo.MNC1, 0);
            }
        }

        // Slot 2's subscription IDs are fetched before its device ID, but the two are independent,
        // so this order does not affect the result.
        int[] devSubIds2 = PlatformReflect.getSubIds(1);
        try
        {
            devInfo.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 11);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same guard as slot 1 applies: a null array or a negative first ID leaves all SIM
        // fields for slot 2 untouched.
        if (devSubIds2 != null && devSubIds2[0] >= 0){
            try {
                devInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", devSubIds2[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(null!=devInfo.IMSI2 && devInfo.IMSI2.length()>0) {
                try{
                    devInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", devSubIds2[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    devInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", devSubIds2[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    String mnc2Str = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", devSubIds2[0]);
                    devInfo.MNC2 = mnc2Str;
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // This uses the same helper and generation mapping as slot 1, fed with slot
                    // 2's subscription and MNC2.
                    int networkType = readNetworkType(telephonyManager, devSubIds2[0]);
                    devInfo.NCLS2 = getNetworkGeneration(networkType, devInfo.MNC2);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                Method getCellLocation2= ReflectionUtils.findMethod(tpClass, "getCellLocation", Integer.TYPE);
                // Slot 2's cell location uses extension slot index 1.
                CellLocation loc2= (CellLocation)ReflectionUtils.invokeMethod(getCellLocation2, telephonyEx, 1);
                devInfo.setCellLoc2(loc2);

                // onSimInfo is called last with slot index 1, after every field for slot 2 has
                // been attempted.
                onSimInfo(devInfo, devInfo.MNC2, 1);
            }
        }
    }

}
