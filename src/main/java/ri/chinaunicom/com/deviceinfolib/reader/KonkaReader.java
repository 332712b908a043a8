/*
 * Fills a DeviceInfo for the devices this reader handles. read2 sets the model, a manufacturer
 * lookup and the OS release from Build, then branches on two exact model strings. The first model
 * takes its versions and OS name from system properties and appends storage and RAM size labels to
 * the model; the second takes its versions from Build. Both then call readSimInfo, which walks SIM
 * slots 0 and 1 through reflective TelephonyManager calls, using isSubscriptionValid to decide
 * whether a slot's subscriber data is read at all. Any other model is only logged.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class KonkaReader extends DeviceInfoReaderBase {

    @Override
    public void read2(Context context, DeviceInfo info) {
        info.Model = Build.MODEL;
        // The manufacturer is looked up with the bare Build model, before the first branch appends
        // size labels to info.Model, so moving that append above this line would make the lookup
        // miss.
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";
        info.OSVersion = Build.VERSION.RELEASE;

        // Model matching is exact and case-sensitive; a model outside both branches gets only the
        // four fields set above from this method.
        if (info.Model.equals("SOP-W1")) {
            info.SWVersion = SystemUtils.getSystemProperty(
                    "persist.sys.update.version", null);
            info.HWVersion = SystemUtils.getSystemProperty(
                    "persist.sys.hardware.version", null);
            info.OSVersion = SystemUtils.getSystemProperty(
                    "ro.yunos.version", null);
            // Unlike the two version properties, which default to null, the OS name has a non-null
            // default, so info.OS is replaced either way.
            info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            // The result has the form model_storage_ram; for example 16 GB of storage and
            // 1,900,000 kB of RAM give the model plus "_16G_2G".
            info.Model += "_" + getStorageSize(context) + "_" + getRamSize();

            // Any exception from the reflective SIM reads is printed and dropped, so the model,
            // version and OS fields already set are kept and the SIM fields after the failing call
            // are not filled.
            try {
                readSimInfo(context, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (info.Model.equals("SOP-W2")) {
            info.SWVersion = android.os.Build.DISPLAY;
            info.HWVersion = android.os.Build.HARDWARE;

            try {
                readSimInfo(context, info);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Unknown models are reported through Logger2.init with the model string, and no
            // further fields are read.
            Logger2.init(context, "DeviceInfoReaderKONKA unknow model:"
                    + info.Model);
        }
    }

    /**
     * Reads the first line of /proc/meminfo, whose second whitespace-separated token is the total
     * memory in kB, and maps it to the label of the bucket it falls under.
     */
    private String getRamSize() {
        long total = 0;
        try {
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fstream, 8192);
            String value = reader.readLine();
            // Splitting on runs of whitespace turns "MemTotal:   1900000 kB" into ["MemTotal:",
            // "1900000", "kB"], hence index 1.
            String[] strValues = value.split("\\s+");

            total = Integer.parseInt(strValues[1]);
            reader.close();
        } catch (IOException e) {
            // unreadable meminfo leaves the size at 0
        }
        // A total of zero, as left by an unreadable file, returns "1G" rather than "0".
        if (total <= 0)
            return "1G";
        // Each bound is in kB and the label is the bound itself: 262144 kB is 256 MB, and
        // 1,900,000 kB is under 2*1024*1024 = 2,097,152, so it returns "2G".
        if (total < 262144)
            return "256M";
        if (total < 512 * 1024)
            return "512M";
        if (total < 768 * 1024)
            return "768M";
        if (total < 1024 * 1024)
            return "1G";
        if (total < 2 * 1024 * 1024)
            return "2G";
        if (total < 3 * 1024 * 1024)
            return "3G";
        if (total < 4 * 1024 * 1024)
            return "4G";
        if (total < 8 * 1024 * 1024)
            return "8G";
        if (total < 16 * 1024 * 1024)
            return "16G";
        if (total < 32 * 1024 * 1024)
            return "32G";
        if (total < 64 * 1024 * 1024)
            return "64G";
        // Totals of 64 GB or more also fall through to "1G".
        return "1G";
    }

    /**
     * Reports the total size of the data partition (block size times block count), not its free
     * space, as a whole-number label ending in "G".
     */
    private String getStorageSize(Context context) {
        String path = Environment.getDataDirectory().getPath();
        StatFs fs = new StatFs(path);
        long blockSize = fs.getBlockSize();
        long blockCount = fs.getBlockCount();
        // formatFileSize picks the unit and the decimal separator from the context's locale, which
        // is why both "." and "," are stripped below.
        String value = Formatter.formatFileSize(context,
                blockSize * blockCount);
        // Removing the decimal part first stops "16.00" from collapsing to "1600".
        value = value.replaceAll("[.,]\\d+", "");
        // The whole part alone is kept, so "7.45 GB" becomes "7G", and a unit other
        // than GB still gets "G".
        value = value.replaceAll("\\D+", "") + "G";
        return value;
    }

    /**
     * Each slot follows the same order: resolve the subscription id, read the IMEI by slot index
     * whatever the subscription state, then read the IMSI only for a valid subscription, and the
     * remaining fields only when that IMSI is non-empty.
     */
    private void readSimInfo(Context context, DeviceInfo info) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int subId;
        boolean subValid;

        // Slot0
        subId = getSubscriptionId(0);
        // getSubscriptionId comes from the base class; its result is checked here before any
        // subscriber-level call uses it.
        subValid = isSubscriptionValid(subId);

        Method getDeviceId = ReflectionUtils.findMethod(TelephonyManager.class,
                "getDeviceId", int.class);
        // The IMEI call is keyed by slot index 0, not by the subscription id, so it is read even
        // with no usable SIM.
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceId,
                telMgr, 0);

        if (subValid) {
            Method getSubscriberId = ReflectionUtils.findMethod(
                    TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberId,
                    telMgr, subId);
            // A null or empty IMSI is taken as no SIM data, leaving the ICCID, MSISDN, operator,
            // generation and cell fields unset for this slot.
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                Method getSimSerialNumber = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID1 = (String) ReflectionUtils.invokeMethod(
                        getSimSerialNumber, telMgr, subId);
                Method getMsisdn = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getMsisdn", int.class);
                info.MSISDN1 = (String) ReflectionUtils.invokeMethod(getMsisdn,
                        telMgr, subId);
                Method getNetworkOperatorForSubscription = ReflectionUtils
                        .findMethod(TelephonyManager.class,
                                "getNetworkOperatorForSubscription", int.class);
                info.MNC1 = (String) ReflectionUtils.invokeMethod(
                        getNetworkOperatorForSubscription, telMgr, subId);

                Method getNetworkType = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getNetworkType", int.class);
                int networkType = (int) ReflectionUtils.invokeMethod(
                        getNetworkType, telMgr, subId);
                // A data network type of 0, the platform's unknown type, falls back to the voice
                // network type before the generation is derived together with the operator code.
                if (networkType == 0) {
                    Method getVoiceNetworkType = ReflectionUtils.findMethod(
                            TelephonyManager.class, "getVoiceNetworkType",
                            int.class);
                    networkType = (int) ReflectionUtils.invokeMethod(
                            getVoiceNetworkType, telMgr, subId);
                }
                info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

                // Cell id and LAC are not queried here but taken from stored preferences keyed by
                // slot index, so slot 0 reads "CellID0" and "LAC0" into the fields numbered 1.
                info.CellID1 = SystemUtils.getPreference(context, "CellID0",
                        null);
                info.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                // onSimInfo receives the operator code and slot index 0 after every slot-0 field
                // is filled.
                onSimInfo(info, info.MNC1, 0);
            }
        }

        // Slot1
        subId = getSubscriptionId(1);
        subValid = isSubscriptionValid(subId);

        // Slot 1 repeats the slot-0 steps with index 1 and writes the fields numbered 2.
        getDeviceId = ReflectionUtils.findMethod(TelephonyManager.class,
                "getDeviceId", int.class);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceId,
                telMgr, 1);

        if (subValid) {
            Method getSubscriberId = ReflectionUtils.findMethod(
                    TelephonyManager.class, "getSubscriberId", int.class);
            info.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberId,
                    telMgr, subId);
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                Method getSimSerialNumber = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getSimSerialNumber", int.class);
                info.ICCID2 = (String) ReflectionUtils.invokeMethod(
                        getSimSerialNumber, telMgr, subId);
                Method getMsisdn = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getMsisdn", int.class);
                info.MSISDN2 = (String) ReflectionUtils.invokeMethod(getMsisdn,
                        telMgr, subId);
                Method getNetworkOperatorForSubscription = ReflectionUtils
                        .findMethod(TelephonyManager.class,
                                "getNetworkOperatorForSubscription", int.class);
                info.MNC2 = (String) ReflectionUtils.invokeMethod(
                        getNetworkOperatorForSubscription, telMgr, subId);

                Method getNetworkType = ReflectionUtils.findMethod(
                        TelephonyManager.class, "getNetworkType", int.class);
                int networkType = (int) ReflectionUtils.invokeMethod(
                        getNetworkType, telMgr, subId);
                if (networkType == 0) {
                    Method getVoiceNetworkType = ReflectionUtils.findMethod(
                            TelephonyManager.class, "getVoiceNetworkType",
                            int.class);
                    networkType = (int) ReflectionUtils.invokeMethod(
                            getVoiceNetworkType, telMgr, subId);
                }
                info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

                // Preferences for slot 1 use the keys ending in 1, matching the fields ending in
                // 2.
                info.CellID2 = SystemUtils.getPreference(context, "CellID1",
                        null);
                info.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                onSimInfo(info, info.MNC2, 1);
            }
        }
    }

    /**
     * Calls the static SubscriptionManager.isValidSubscriptionId through reflection; any exception
     * while looking it up or calling it yields false.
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

            // For a static method, Method.invoke ignores the receiver, so passing the Class object
            // works.
            result = method.invoke(manager, subId);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        ret = (Boolean) result;

        return ret;
    }
}
