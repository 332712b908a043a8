/*
 * Fills a DeviceInfo with model, OS, version and per-SIM identity data for a small set of handset
 * models, choosing a reading strategy by exact model string. read2 is the entry point. It sets the
 * common build fields, then dispatches to one of four readers: a vendor multi-SIM telephony class
 * reached by reflection, hidden per-subscription TelephonyManager methods, the PlatformReflect
 * helpers, or the inherited fillSimInfo. Each reader shown here works slot by slot. It reads the
 * IMEI and IMSI first and gathers ICCID, number, operator, network generation and cell location
 * only when the IMSI is non-empty. Results go straight into the public fields of the passed
 * DeviceInfo, the only state these methods share.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Overrides read2 and relies on the superclass for getNetworkGeneration, onSimInfo,
 * getSubscriptionId, readNetworkType and fillSimInfo, none of which are declared here.
 */
public class UnnoDeviceInfoReader extends DeviceInfoReaderBase {

    // Reads cell id and LAC/TAC of the registered cell on the first slot via MSimTelephonyManager
    private void readMsimCellInfo(DeviceInfo device, int id) {
        // Both start at 0 and only -1 is filtered below, so a 0 that was never overwritten is
        // still stored as "0".
        int cellID = 0;
        int LAC = 0;
        // Parameter type list for getAllCellInfo(int); defC is the empty list used to find the
        // no-argument getDefault.
        Class[] c = new Class[1];
        c[0] = int.class;
        Class[] defC = {};
        List<CellInfo> allCellInfo = new ArrayList<CellInfo>();
        try {
            // Class.forName throws on builds without this class. The catch below absorbs that and
            // leaves allCellInfo as the empty list, so the loop body never runs and CellID1/LAC1
            // keep their earlier values.
            Class<?> clazzMSim = Class.forName("android.telephony.MSimTelephonyManager");
            Method s_getDefaultMSim = clazzMSim.getDeclaredMethod("getDefault", defC);
            // getDefault is static, so Method.invoke ignores the receiver argument; the returned
            // instance is the target of getAllCellInfo.
            Object mMSimTel = s_getDefaultMSim.invoke(clazzMSim);
            Method getAllCellInfo = clazzMSim.getDeclaredMethod("getAllCellInfo", c);

            allCellInfo = (List<CellInfo>) getAllCellInfo.invoke(mMSimTel, Integer.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The writes to device sit inside the loop after the registered check, so they run for
        // every entry. With several entries, the last one processed decides CellID1 and LAC1, and
        // an unregistered entry repeats the values left by the entry before it.
        for (CellInfo cellInfo : allCellInfo) {
            if (cellInfo.isRegistered()) {
                if (cellInfo instanceof CellInfoGsm) {
                    CellIdentityGsm cellId = ((CellInfoGsm) cellInfo).getCellIdentity();
                    cellID = cellId.getCid();
                    LAC = cellId.getLac();
                } else if (cellInfo instanceof CellInfoWcdma) {
                    CellIdentityWcdma cellId = ((CellInfoWcdma) cellInfo).getCellIdentity();
                    cellID = cellId.getCid();
                    LAC = cellId.getLac();
                } else if (cellInfo instanceof CellInfoLte) {
                    CellIdentityLte cellId = ((CellInfoLte) cellInfo).getCellIdentity();
                    // LTE reports ci and tac, which fill the same cellID and LAC variables as the
                    // GSM/WCDMA cid and lac, so LAC1 may hold a tracking area code.
                    cellID = cellId.getCi();
                    LAC = cellId.getTac();
                }
            }

            // A value of -1 leaves the field as it was; any other value, including 0, is written
            // as its decimal string.
            if (cellID != -1) {
                device.CellID1 = String.valueOf(cellID);
            }

            if (LAC != -1) {
                device.LAC1 = String.valueOf(LAC);
            }
        }
    }

    // Reads cell id and LAC/TAC of the registered cell on the second slot via MSimTelephonyManager
    private void readMsimCellInfoSlot2(DeviceInfo device, int id) {
        int cellID = 0;
        int LAC = 0;
        Class[] c = new Class[1];
        c[0] = int.class;
        Class[] defC = {};
        List<CellInfo> allCellInfo = new ArrayList<CellInfo>();
        try {
            Class<?> clazzMSim = Class.forName("android.telephony.MSimTelephonyManager");
            Method s_getDefaultMSim = clazzMSim.getDeclaredMethod("getDefault", defC);
            Object mMSimTel = s_getDefaultMSim.invoke(clazzMSim);
            Method getAllCellInfo = clazzMSim.getDeclaredMethod("getAllCellInfo", c);

            // Identical to the first-slot reader except that slot index 1 is requested and results
            // go to CellID2 and LAC2. A change to one copy needs mirroring in the other.
            allCellInfo = (List<CellInfo>) getAllCellInfo.invoke(mMSimTel, Integer.valueOf(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (CellInfo cellInfo : allCellInfo) {
            if (cellInfo.isRegistered()) {
                if (cellInfo instanceof CellInfoGsm) {
                    CellIdentityGsm cellId = ((CellInfoGsm) cellInfo).getCellIdentity();
                    cellID = cellId.getCid();
                    LAC = cellId.getLac();
                } else if (cellInfo instanceof CellInfoWcdma) {
                    CellIdentityWcdma cellId = ((CellInfoWcdma) cellInfo).getCellIdentity();
                    cellID = cellId.getCid();
                    LAC = cellId.getLac();
                } else if (cellInfo instanceof CellInfoLte) {
                    CellIdentityLte cellId = ((CellInfoLte) cellInfo).getCellIdentity();
                    cellID = cellId.getCi();
                    LAC = cellId.getTac();
                }
            }

            if (cellID != -1) {
                device.CellID2 = String.valueOf(cellID);
            }

            if (LAC != -1) {
                device.LAC2 = String.valueOf(LAC);
            }
        }
    }

    /**
     * Reads both slots through the vendor multi-SIM manager obtained by reflection, passing slot
     * indexes 0 and 1 directly as the int argument. The getDeviceId and getSubscriberId handles
     * are looked up once and reused for slot 1, while the remaining lookups are repeated inside
     * each slot's block.
     */
    private void readMsimDeviceInfo(Context context, DeviceInfo device) {
        Class<?> clazz = ReflectionUtils.classForName("android.telephony.MSimTelephonyManager");

        Method getDefault = ReflectionUtils.findMethod(clazz, "getDefault");
        // getDefault is invoked with no target object, and its result tm is the receiver for every
        // later call in this method.
        Object tm = ReflectionUtils.invokeMethod(getDefault, null);

        Method getDeviceId = ReflectionUtils.findMethod(clazz, "getDeviceId", int.class);
        device.IMEI1 = (String) ReflectionUtils.invokeMethod(getDeviceId, tm, Integer.valueOf(0));

        Method getSubscriberId = ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class);
        device.IMSI1 = (String) ReflectionUtils.invokeMethod(getSubscriberId, tm, Integer.valueOf(0));

        // A null or empty IMSI is taken as no usable SIM in slot 0, so ICCID, number, operator,
        // generation and cell data stay unset. IMEI1 is read regardless.
        if ((device.IMSI1 != null) && (device.IMSI1.length() > 0)) {
            Method getSimSerialNumber = ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class);
            device.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumber, tm, Integer.valueOf(0));

            Method getLine1Number = ReflectionUtils.findMethod(clazz, "getLine1Number", int.class);
            device.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1Number, tm, Integer.valueOf(0));

            Method getNetworkOperator = ReflectionUtils.findMethod(clazz, "getNetworkOperator", int.class);
            device.MNC1 = (String) ReflectionUtils.invokeMethod(getNetworkOperator, tm, Integer.valueOf(0));

            Method getVoiceNetworkType = ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class);
            int networkType = ((Integer) ReflectionUtils.invokeMethod(getVoiceNetworkType, tm, Integer.valueOf(0)));
            // The voice network type and the operator string just read are combined by
            // getNetworkGeneration, so MNC1 must be read before this line.
            device.NCLS1 = getNetworkGeneration(networkType, device.MNC1);

            // Cell id and LAC come from the reflective cell list. onSimInfo then receives the
            // operator string and slot index 0, after every slot-0 field has been filled.
            readMsimCellInfo(device, 0);
            onSimInfo(device, device.MNC1, 0);
        }

        // Slot 1 is read whatever slot 0 returned, so a phone with only the second SIM still gets
        // IMSI2 and its details.
        device.IMEI2 = (String) ReflectionUtils.invokeMethod(getDeviceId, tm, Integer.valueOf(1));
        device.IMSI2 = (String) ReflectionUtils.invokeMethod(getSubscriberId, tm, Integer.valueOf(1));
        if ((device.IMSI2 != null) && (device.IMSI2.length() > 0)) {
            Method getSimSerialNumber = ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class);
            device.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumber, tm, Integer.valueOf(1));

            Method getLine1Number = ReflectionUtils.findMethod(clazz, "getLine1Number", int.class);
            device.MSISDN2 = (String) ReflectionUtils.invokeMethod(getLine1Number, tm, Integer.valueOf(1));

            Method getNetworkOperator = ReflectionUtils.findMethod(clazz, "getNetworkOperator", int.class);
            device.MNC2 = (String) ReflectionUtils.invokeMethod(getNetworkOperator, tm, Integer.valueOf(1));

            Method getVoiceNetworkType = ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class);
            int networkType = ((Integer) ReflectionUtils.invokeMethod(getVoiceNetworkType, tm, Integer.valueOf(1)));
            device.NCLS2 = getNetworkGeneration(networkType, device.MNC2);

            readMsimCellInfoSlot2(device, 1);
            onSimInfo(device, device.MNC2, 1);
        }
    }

    /**
     * Reads both slots through TelephonyManager methods looked up by name. IMEI, operator and cell
     * location are requested with the slot index (0 or 1). IMSI, ICCID, number and network type
     * take the subscription id from getSubscriptionId.
     */
    private void readTelephonyDeviceInfo(Context context, DeviceInfo device) {

        // The class object is used only for method lookup; every call goes to the system
        // TelephonyManager instance tm.
        Class<?> clazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        Method m = null;

        // Subscription id for slot 0, reused by every subscription-keyed call until it is
        // reassigned for slot 1.
        int id = getSubscriptionId(0);

        m = ReflectionUtils.findMethod(clazz, "getImei", int.class);
        device.IMEI1 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(0));

        m = ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class);
        device.IMSI1 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));
        if ((device.IMSI1 != null) && (device.IMSI1.length() > 0)) {
            m = ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class);
            device.ICCID1 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));

            m = ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class);
            device.MSISDN1 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));

            m = ReflectionUtils.findMethod(clazz, "getNetworkOperatorForPhone", int.class);
            device.MNC1 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(0));

            m = ReflectionUtils.findMethod(clazz, "getNetworkType", int.class);
            int networkType = ((Integer) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id)));
            // When getNetworkType reports NETWORK_TYPE_UNKNOWN (0), the voice network type is
            // tried instead, so a voice-only registration can still yield a generation.
            if (networkType == 0) {
                m = ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class);
                networkType = ((Integer) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id)));
            }
            device.NCLS1 = getNetworkGeneration(networkType, device.MNC1);

            m = ReflectionUtils.findMethod(clazz, "getCellLocation", int.class);
            CellLocation loc = (CellLocation) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(0));
            // The raw CellLocation is handed to DeviceInfo, which decides how to extract cell id
            // and area code from it.
            device.setCellLoc1(loc);
            onSimInfo(device, device.MNC1, 0);
        }

        // id is reassigned here, so every subscription-keyed call below targets slot 1's
        // subscription.
        id = getSubscriptionId(1);

        m = ReflectionUtils.findMethod(clazz, "getImei", int.class);
        device.IMEI2 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(1));

        m = ReflectionUtils.findMethod(clazz, "getSubscriberId", int.class);
        device.IMSI2 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));
        if ((device.IMSI2 != null) && (device.IMSI2.length() > 0)) {

            m = ReflectionUtils.findMethod(clazz, "getSimSerialNumber", int.class);
            device.ICCID2 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));

            m = ReflectionUtils.findMethod(clazz, "getLine1NumberForSubscriber", int.class);
            device.MSISDN2 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id));

            // Unlike slot 0, which asks getNetworkOperatorForPhone, slot 1 reads
            // getSimOperatorNumericForPhone. MNC1 and MNC2 therefore come from different telephony
            // queries before both are fed to getNetworkGeneration.
            m = ReflectionUtils.findMethod(clazz, "getSimOperatorNumericForPhone", int.class);
            device.MNC2 = (String) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(1));

            m = ReflectionUtils.findMethod(clazz, "getNetworkType", int.class);
            int networkType = ((Integer) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id)));
            if (networkType == 0) {
                m = ReflectionUtils.findMethod(clazz, "getVoiceNetworkType", int.class);
                networkType = ((Integer) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(id)));
            }
            device.NCLS2 = getNetworkGeneration(networkType, device.MNC2);

            m = ReflectionUtils.findMethod(clazz, "getCellLocation", int.class);
            CellLocation loc = (CellLocation) ReflectionUtils.invokeMethod(m, tm, Integer.valueOf(1));
            device.setCellLoc2(loc);
            onSimInfo(device, device.MNC2, 1);
        }
    }

    /**
     * Entry point. It fills the common build fields, then dispatches on the exact, case-sensitive
     * Build.MODEL string to one SIM reader. An unmatched model only logs and leaves all SIM fields
     * untouched.
     */
    @Override
    public void read2(Context context, DeviceInfo device) {
        device.Model = android.os.Build.MODEL;
        // Manufacturer is looked up by model in DeviceManager.modelToManufacturer, so Manuf
        // depends on that table having an entry for this model string.
        device.Manuf = DeviceManager.modelToManufacturer.get(device.Model);
        device.OS = "Android";
        device.OSVersion = android.os.Build.VERSION.RELEASE;

        // This branch and the fifth replace OS and OSVersion with vendor system properties,
        // overriding the values set just above.
        if (device.Model.equals("E5020M")) {
            device.SWVersion = android.os.Build.DISPLAY;
            device.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            device.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            device.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            // The first, fourth and fifth branches catch any exception from their reader and print
            // it, so read2 returns normally with whatever fields were filled before the failure.
            try {
                fillSimInfo(context, device);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (device.Model.equals("UNNO E5")) {
            device.SWVersion = android.os.Build.DISPLAY;
            device.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware.id", "P1");
            // No try/catch surrounds this call or the one in the next branch, so an exception from
            // the reflective reads propagates out of read2.
            readTelephonyDeviceInfo(context, device);
        } else if ((device.Model.equals("UNNO F3"))) {
            device.SWVersion = android.os.Build.DISPLAY;
            device.HWVersion = SystemUtils.getSystemProperty("ro.build.display.hardware.id", null);
            readMsimDeviceInfo(context, device);
        } else if ((device.Model.equals("UNNOE3+"))) {
            device.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            device.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware", null);
            try {
                readDualSimInfo(context, device);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ((device.Model.equals("V5512M"))) {
            device.SWVersion = android.os.Build.DISPLAY;
            device.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
            device.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
            device.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");

            try {
                readYunosDualSimInfo(context, device);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The unknown model is passed to Logger2.init inside the message. Beyond Model, Manuf,
            // OS and OSVersion, no field is set.
            Logger2.init(context, "DeviceInfoReaderUNNO unknow model:" + device.Model + "");
        }
    }

    /**
     * Reads both slots through PlatformReflect. Each call has its own try/catch, so a missing or
     * failing method leaves just that field unset and the remaining reads still run. IMEI and cell
     * location are requested by slot index. IMSI, ICCID, number, operator and network type use the
     * first subscription id that getSubIds returns for the slot.
     */
    public void readDualSimInfo(Context context, DeviceInfo device) {
        int[] subIds;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        try {
            device.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        subIds = PlatformReflect.getSubIds(0);
        // Only subIds[0] is used. A null array or a negative first id skips the whole slot, IMSI
        // included, though IMEI1 has already been read.
        if ((subIds != null) && (subIds[0] >= 0)) {
            try {
                device.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if ((device.IMSI1 != null) && (device.IMSI1.length() > 0)) {
                try {
                    device.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Two method names, getNetworkOperatorForSubscription and getNetworkOperator,
                    // are passed with the same subscription id; PlatformReflect decides which one
                    // supplies the value.
                    device.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // readNetworkType receives the subscription id. If it or getNetworkGeneration
                    // throws, NCLS1 stays unset, but the cell location read below still runs.
                    int networkType = readNetworkType(tm, subIds[0]);
                    device.NCLS1 = getNetworkGeneration(networkType, device.MNC1);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    CellLocation loc = (CellLocation) PlatformReflect.invokeTelephony(tm, "getCellLocationForPhone", 0);
                    device.setCellLoc1(loc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // onSimInfo runs after every slot-0 read has been attempted, even if some of them
                // failed and left fields null.
                onSimInfo(device, device.MNC1, 0);
            }
        }
        // subIds is overwritten with slot 1's ids before IMEI2 is read. The IMEI call takes the
        // fixed slot index 1 and does not use subIds.
        subIds = PlatformReflect.getSubIds(1);
        try {
            device.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if ((subIds != null) && (subIds[0] >= 0)) {
            try {
                device.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if ((device.IMSI2 != null) && (device.IMSI2.length() > 0)) {
                try {
                    device.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int networkType = readNetworkType(tm, subIds[0]);
                    device.NCLS2 = getNetworkGeneration(networkType, device.MNC2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    CellLocation loc = (CellLocation) PlatformReflect.invokeTelephony(tm, "getCellLocationForPhone", 1);
                    device.setCellLoc2(loc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                onSimInfo(device, device.MNC2, 1);
            }
        }
    }

    /**
     * Follows the same slot-by-slot flow as readDualSimInfo, with three differences. IMEI1 and
     * IMEI2 come from the persist.sys.tt.imei1/imei2 system properties instead of a telephony
     * call. Cell location uses getCellLocation with the slot index. onSimInfo is not called for
     * either slot.
     */
    public void readYunosDualSimInfo(Context context, DeviceInfo device) {
        int[] subIds;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        try {
            device.IMEI1 = SystemUtils.getSystemProperty("persist.sys.tt.imei1", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        subIds = PlatformReflect.getSubIds(0);
        // Same gate as the other readers: a null array or a negative first subscription id skips
        // the rest of slot 0.
        if ((subIds != null) && (subIds[0] >= 0)) {
            try {
                device.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if ((device.IMSI1 != null) && (device.IMSI1.length() > 0)) {
                try {
                    device.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int networkType = readNetworkType(tm, subIds[0]);
                    device.NCLS1 = getNetworkGeneration(networkType, device.MNC1);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // The slot index 0, not the subscription id, is passed for cell location,
                    // matching the IMEI call convention of readDualSimInfo.
                    CellLocation loc = (CellLocation) PlatformReflect.invokeTelephony(tm, "getCellLocation", 0);
                    device.setCellLoc1(loc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        subIds = PlatformReflect.getSubIds(1);
        try {
            device.IMEI2 = SystemUtils.getSystemProperty("persist.sys.tt.imei2", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Slot 1 is checked independently of slot 0, so its fields fill even when slot 0 had no
        // subscription.
        if ((subIds != null) && (subIds[0] >= 0)) {
            try {
                device.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subIds[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if ((device.IMSI2 != null) && (device.IMSI2.length() > 0)) {
                try {
                    device.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    device.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    int networkType = readNetworkType(tm, subIds[0]);
                    device.NCLS2 = getNetworkGeneration(networkType, device.MNC2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    CellLocation loc = (CellLocation) PlatformReflect.invokeTelephony(tm, "getCellLocation", 1);
                    device.setCellLoc2(loc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
