/*
 * Fills a DeviceInfo for one handset model. read2 always copies the build fields, but only when
 * Build.MODEL is "S156" does it add the hardware property, the display build, a model name
 * suffixed with storage and a rounded RAM size, and per-SIM data; any other model only logs an
 * error. The rounded RAM comes from getMemorySize, which buckets the MemTotal figure from
 * /proc/meminfo. readSimInfo walks slots 0 and 1, maps each slot to a subscription id through
 * getSubId, checks it with isValidSubId, and pulls identifiers through reflective TelephonyManager
 * calls before passing each filled slot to onSimInfo.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

@SuppressLint("DefaultLocale")
public class ZteDeviceInfoReader2 extends DeviceInfoReaderBase
{
    /**
     * Returns a RAM label by rounding the MemTotal value up to the next listed size; a zero value,
     * a read failure, or 64G and above all fall back to "1G".
     */
    private String getMemorySize()
    {
        long memSize = 0;
        String realMem = "1G";

        try
        {
            String line = null;

            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

            // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so the second
            // whitespace-separated token is the size in kilobytes.
            line = localBufferedReader.readLine();
            line = line.split("\\s+")[1];

            memSize = Integer.parseInt(line);

            localBufferedReader.close();
        }
        catch (IOException e)
        {
            memSize = 0;
        }

        // Thresholds are in kilobytes, e.g. 256 * 1024 = 262144 kB is 256 MiB; a reading of
        // 1900000 kB is not below 1048576 but is below 2097152, so it gives "2G".
        if (memSize <= 0)
        {
            realMem = "1G";
        }
        else if (memSize < 256 * 1024)
        {
            realMem = "256M";
        }
        else if (memSize < 512 * 1024)
        {
            realMem = "512M";
        }
        else if (memSize < 768 * 1024)
        {
            realMem = "768M";
        }
        else if (memSize < 1024 * 1024)
        {
            realMem = "1G";
        }
        else if (memSize < 2 * 1024 * 1024)
        {
            realMem = "2G";
        }
        else if (memSize < 3 * 1024 * 1024)
        {
            realMem = "3G";
        }
        else if (memSize < 4 * 1024 * 1024)
        {
            realMem = "4G";
        }
        else if (memSize < 8 * 1024 * 1024)
        {
            realMem = "8G";
        }
        else if (memSize < 16 * 1024 * 1024)
        {
            realMem = "16G";
        }
        else if (memSize < 32 * 1024 * 1024)
        {
            realMem = "32G";
        }
        else if (memSize < 64 * 1024 * 1024)
        {
            realMem = "64G";
        }
        else
        {
            realMem = "1G";
        }

        return realMem;
    }

    /**
     * Slots are handled in order, 0 then 1; IMEI, operator and cell location are queried by slot
     * index, while IMSI, ICCID, MSISDN and network type are queried by the subscription id.
     */
    private void readSimInfo(Context context, DeviceInfo info)
    {
        Class<?> cls = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // sim1
        int subid = getSubId(0);
        // Only a subscription id accepted by SubscriptionManager leads to the IMSI lookup;
        // otherwise slot 0 keeps only its IMEI.
        boolean validSubId = isValidSubId(getSubId(0));
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                "getDeviceId", int.class), tm, Integer.valueOf(0));
        if (validSubId)
        {
            info.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                    "getSubscriberId", int.class), tm, Integer.valueOf(subid));
            // A non-empty IMSI is taken as a present card; if it is empty, the remaining fields
            // and onSimInfo are skipped and those fields stay unset.
            if (info.IMSI1 != null && info.IMSI1.length() > 0) // sim1 card exist
            {
                info.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getSimSerialNumber", int.class), tm,
                        Integer.valueOf(subid));
                info.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getMsisdn", int.class), tm, Integer.valueOf(subid));
                info.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                        "getNetworkOperatorForPhone", int.class), tm,
                        Integer.valueOf(0));
                // The voice network type is combined with the operator code read just above, so
                // MNC1 must be set before this line runs.
                info.NCLS1 = getNetworkGeneration(((Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                                "getVoiceNetworkType", int.class), tm, Integer.valueOf(subid))).intValue(),
                                info.MNC1);
                info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getCellLocationForPhone", int.class), tm,
                        Integer.valueOf(0)));
                // Passes slot index 0 along with that slot's operator code.
                this.onSimInfo(info, info.MNC1, 0);
            }
        }

        // sim2

        subid = getSubId(1);
        // Slot 1 repeats the slot 0 steps, writing the fields ending in 2 and passing index 1.
        validSubId = isValidSubId(getSubId(1));
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                "getDeviceId", int.class), tm, Integer.valueOf(1));
        if (validSubId)
        {
            info.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                    "getSubscriberId", int.class), tm, Integer.valueOf(subid));
            if (info.IMSI2 != null && info.IMSI2.length() > 0)
            {
                info.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getSimSerialNumber", int.class), tm,
                        Integer.valueOf(subid));
                info.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getMsisdn", int.class), tm, Integer.valueOf(subid));
                info.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                        "getNetworkOperatorForPhone", int.class), tm,
                        Integer.valueOf(1));
                info.NCLS2 = getNetworkGeneration(((Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(cls,
                                "getVoiceNetworkType", int.class), tm, Integer.valueOf(subid))).intValue(),
                                info.MNC2);
                info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(
                        cls, "getCellLocationForPhone", int.class), tm,
                        Integer.valueOf(1)));
                this.onSimInfo(info, info.MNC2, 1);
            }
        }
    }

    /**
     * Any failure to find or call SubscriptionManager.isValidSubscriptionId yields false. The
     * method is static, so Method.invoke ignores the class object passed as the receiver.
     */
    private boolean isValidSubId(int subid)
    {
        boolean result = false;

        Class<?> SubscriptionManagerClz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object valid;
        try
        {
            Method methodIsValidSubscriptionId = SubscriptionManagerClz.getMethod("isValidSubscriptionId", int.class);
            methodIsValidSubscriptionId.setAccessible(true);
            valid = methodIsValidSubscriptionId.invoke(SubscriptionManagerClz, subid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return result;
        }

        result = (Boolean) valid;
        return result;
    }

    /**
     * Maps a slot index to the first subscription id returned by SubscriptionManager.getSubId, or
     * to -1 when the lookup throws; this includes a null or empty array and a result that is not
     * an int[].
     */
    private int getSubId(int simId)
    {
        int subId = -1;
        try
        {
            Class<?> SubscriptionManagerClz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
            Method method = ReflectionUtils.findMethod(SubscriptionManagerClz, "getSubId", int.class);
            final int[] subIds = (int[]) ReflectionUtils.invokeMethod(method,
                    null, Integer.valueOf(simId));
            subId = subIds[0];
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return subId;

    }

    @Override
    public void read2(Context context, DeviceInfo info)
    {
        info.Model = Build.MODEL;
        info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
        info.OS = "Android";

        info.OSVersion = android.os.Build.VERSION.RELEASE;


        // Only the S156 is handled; its model name becomes, for example, "S156_<storage>_2G"
        // before the SIM data is read.
        if (info.Model.equals("S156"))
        {
            info.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            info.SWVersion = Build.DISPLAY;
            info.Model = info.Model + "_" + MemoryUtils.getStorageSize() + "_" + this.getMemorySize();

            readSimInfo(context, info);
        }
        else
        {
            Logger2.error("DeviceRegister",
                    "DeviceInfoReaderZTETech model unknow!!!");
        }
    }
}
