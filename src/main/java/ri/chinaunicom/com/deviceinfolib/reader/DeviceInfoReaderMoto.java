/*
 * Fills a DeviceInfo for the single Motorola model it recognises, XT1710-08. The software and
 * hardware versions are read from lines of /etc/version.conf, and the SIM fields from
 * TelephonyManager overloads resolved by reflection. Both slots are read only when their IMSI is
 * non-empty, but they differ in detail. Slot 0 takes its operator code from
 * getNetworkOperatorForPhone and its cell id and LAC from the default GsmCellLocation. Slot 1
 * takes its operator code from getSimOperatorNumericForPhone and its cell data from the ril.p1.gsm
 * property. Each slot that gets filled is passed to onSimInfo.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderMoto extends DeviceInfoReaderBase {
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = android.os.Build.MODEL;
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = Build.VERSION.RELEASE;

        // Only the exact string XT1710-08 is handled. Any other model just passes its name to
        // Logger2.init and leaves the version and SIM fields unset.
        if (deviceInfo.Model.equals("XT1710-08")) {
            deviceInfo.SWVersion = readVersionConf("build_number");
            deviceInfo.HWVersion = readVersionConf("hardware");
            readSims(context, deviceInfo);
        } else
            Logger2.init(context, "DeviceInfoReaderMOTO unknow model:" + deviceInfo.Model);
    }

    // Returns the text after the first comma of the first line in /etc/version.conf containing the key.
    private String readVersionConf(String katostr) {
        // The key matches anywhere in a line, and the first matching line wins. A matching line
        // with no comma is returned whole, because indexOf gives -1 and the substring starts at 0.
        // An I/O error or no match gives null, and the finally block closes the reader even on the
        // early return. For example, the line "build_number,ABC" yields "ABC".
        try {
            BufferedReader sReader = new BufferedReader(new FileReader("/etc/version.conf"), 1024);
            try {
                String line;
                while ((line = sReader.readLine()) != null) {
                    if (line.indexOf(katostr) != -1) {
                        return line.substring(line.indexOf(',') + 1, line.length());
                    }
                }
            } finally {
                sReader.close();
            }
        } catch (IOException ignored) {
        }

        return null;
    }

    private void readSims(Context context, DeviceInfo info) {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getFirstSubId's result is held as an Integer here and passed boxed to the reflective
        // calls, whereas slot 1 unboxes it into an int.
        Integer subscription0 = getFirstSubId(0);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class), telephonyManager, 0);
        info.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class), telephonyManager, subscription0);
        if (info.IMSI1 != null && info.IMSI1.length() > 0) {
            info.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class), telephonyManager, subscription0);
            // The phone number comes from getMsisdn, not getLine1NumberForSubscriber as in the
            // Letv readers.
            info.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn", int.class), telephonyManager, subscription0);

            // Slot 0's operator code is the serving network's, looked up by phone index 0. Slot 1
            // below uses the SIM operator numeric instead.
            info.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class), telephonyManager, 0);

            int networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class), telephonyManager, subscription0);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class), telephonyManager, subscription0);

            info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

            // The cell location comes from the default getCellLocation, not a per-slot call. A
            // null or CDMA result leaves CellID1 and LAC1 unchanged. A GSM location with cid 12345
            // and lac 678 gives "12345" and "678".
            CellLocation cellLoc = telephonyManager.getCellLocation();
            if (cellLoc != null && !(cellLoc instanceof CdmaCellLocation)) {
                if (cellLoc instanceof GsmCellLocation) {
                    GsmCellLocation location = ((GsmCellLocation) cellLoc);
                    info.CellID1 = String.valueOf(location.getCid());
                    info.LAC1 = String.valueOf(location.getLac());
                }
            }

            // onSimInfo is called last, after MNC1 and the cell fields are set.
            onSimInfo(info, info.MNC1, 0);
        }

        int subscription1 = getFirstSubId(1);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class), telephonyManager, 1);
        info.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class), telephonyManager, subscription1);
        if (info.IMSI2 != null && info.IMSI2.length() > 0) {
            info.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class), telephonyManager, subscription1);
            info.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getMsisdn", int.class), telephonyManager, subscription1);

            // This uses the SIM's operator code for phone index 1, unlike slot 0.
            info.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperatorNumericForPhone", int.class), telephonyManager, 1);

            int networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class), telephonyManager, subscription1);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class), telephonyManager, subscription1);

            info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

            // Property format: lac_cid_...
            String _lac_cid[] = SystemUtils.getSystemProperty("ril.p1.gsm", "-1_-1_-1").split("_");
            // The first underscore-separated part is the LAC and the second is the cell id. When
            // the property is absent, the default "-1_-1_-1" splits into three "-1" parts, so both
            // fields become "-1".
            info.CellID2 = _lac_cid[1];
            info.LAC2 = _lac_cid[0];

            // Reports slot 1 with the MNC2 just read and index 1.
            onSimInfo(info, info.MNC2, 1);
        }
    }
}
