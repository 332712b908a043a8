/*
 * Fills a DeviceInfo with model, OS and version strings and, for each of two SIM slots, the IMEI,
 * IMSI, ICCID, line number, operator code, network generation and cell location. read2 matches
 * Build.MODEL exactly against fixed model lists and runs one of four readers: readDualSimInfo,
 * readDeviceInfoFallback, readReflectedDeviceInfo or readHisiDeviceInfo. Three of these store a
 * TelephonyManager in a shared field before resolving the IMEI through getImeiForSlot or
 * getDeviceIdForSlot, which read that field, so the assignment has to come first. Every reader
 * handles slot 0 and then slot 1, and fills the rest of a slot only when its IMSI is non-empty.
 * Hidden and vendor telephony APIs are reached by reflection, and most helpers here catch their
 * exceptions and leave a null or -1 result.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * A per-model reader built on DeviceInfoReaderBase, which supplies the inherited
 * getNetworkGeneration and onSimInfo used below; read2 is its entry point.
 */
public class DeviceInfoReaderHuawei
        extends DeviceInfoReaderBase
{
    /**
     * Slot 0 fills the fields of DeviceInfo that end in 1, and slot 1 fills those ending in 2.
     */
    final int primarySlot = 0;
    final int secondarySlot = 1;
    /**
     * Shared handle, assigned by readHisiDeviceInfo, readReflectedDeviceInfo and
     * readDeviceInfoFallback and then read by getImeiFromTelephony and getDeviceIdFromTelephony;
     * it keeps the value from the most recent read.
     */
    TelephonyManager telephonyManager = null;
    /**
     * Read only by getImeiFromTelephony, as the source of a TelephonyManager when the field above
     * is still null.
     */
    Context appContext = null;

    /**
     * Gets a slot's IMEI through the vendor ITelephonyEx binder: it looks up the "phoneEx" service
     * from ServiceManager, wraps it with the stub's asInterface and calls getSvlteImei(slot). Any
     * exception, such as a missing class or method, is printed and null is returned; the context
     * argument is not used.
     */
    public static String readMtkImei(Context context, int slot) {
        String imei = null;
        try {
            Class<?> cls = Class.forName("com.mediatek.internal.telephony.ITelephonyEx$Stub");
            Method method = cls.getDeclaredMethod("asInterface", IBinder.class);
            Class<?> cls2 = Class.forName("com.mediatek.internal.telephony.ITelephonyEx");
            Method method2 = cls2.getDeclaredMethod("getSvlteImei", int.class);
            // The receivers passed to getService and asInterface below are placeholders, because
            // Method.invoke ignores the receiver when the target method is static.
            Object obj = new Object();
            Method method3 = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder iBinder = (IBinder) method3.invoke(obj, "phoneEx");
            Object tObject = method.invoke(cls, iBinder);
            imei = (String) method2.invoke(tObject, slot);
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Asks the vendor multi-SIM manager whether multi-SIM is enabled, defaulting to true. Only a
     * Boolean false from isMultiSimEnabled gives false; a missing class, a null singleton, a
     * non-Boolean result or any exception all give true.
     */
    public static boolean isMultiSimDevice() {
        boolean isMulti = true;
        try {
            Class<?> cls = Class.forName("com.huawei.internal.telephony.msim.MSimTelephonyManagerEx");
            Method method = cls.getDeclaredMethod("getDefault");
            Method method2 = cls.getDeclaredMethod("isMultiSimEnabled");
            Object obj = method.invoke(cls);
            if (obj != null) {
                Object tObject = method2.invoke(obj);
                if (tObject instanceof Boolean) {
                    boolean bVal = (boolean) tObject;
                    isMulti = bVal;
                } else {
                    isMulti = true;
                }
            } else {
                isMulti = true;
            }
            return isMulti;
        } catch (Exception e) {
            isMulti = true;
        }
        return isMulti;
    }

    /**
     * Maps a slot index to its first subscription id through the hidden
     * SubscriptionManager.getSubId(int), which may return either long[] or int[]. The result is -1
     * when isMultiSimDevice reports false, when the call throws, or when the array is null or
     * empty. For example, a return of long[]{3} gives 3, narrowed to int.
     */
    public static int getSubscriptionId7(int simid) {
        int subId = -1;
        boolean isMulti = isMultiSimDevice();
        try {
            if (isMulti) {
                Class<?> cls = Class.forName("android.telephony.SubscriptionManager");
                Method method2 = cls.getDeclaredMethod("getSubId", int.class);
                // The class object is passed as the receiver, which works only because getSubId is
                // invoked as a static method.
                Object tObject = method2.invoke(cls, simid);
                if (tObject != null) {
                    if (tObject instanceof long[]) {
                        long[] lval = (long[]) tObject;
                        if (lval.length > 0) {
                            subId = (int) lval[0];
                        }
                    } else if (tObject instanceof int[]) {
                        int[] xval = (int[]) tObject;
                        if (xval.length > 0) {
                            subId = xval[0];
                        }
                    }
                }
            }
            return subId;
        } catch (Exception e) {
            subId = -1;
        }
        return subId;
    }

    /**
     * Reads both slots through slot-indexed TelephonyManager overloads found by reflection. For
     * the line number and the operator code it prefers getLine1Number(int) and
     * getNetworkOperator(int), and falls back to getLine1NumberForSubscriber(int) and
     * getSimOperator(int) when the preferred overload is absent. Unlike readReflectedDeviceInfo,
     * it makes no onSimInfo call.
     */
    private void readHisiDeviceInfo(Context context, DeviceInfo deviceInfo) {
        Class<?> cls = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // Must be set before getImeiForSlot below, because getImeiFromTelephony reads this field
        // and turns to appContext only when it is null.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // read slot 0
        deviceInfo.IMEI1 = getImeiForSlot(primarySlot);

        Method method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);
        // A null or empty IMSI is taken to mean no SIM in the slot, and the slot's ICCID, line
        // number, operator code, network generation and cell location are then left as they were.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);
            Method msisdnGetter;
            if (ReflectionUtils.findMethod(cls, "getLine1Number", int.class) != null) {
                Logger2.debug("DeviceInfoReaderHUAWEI", "readHisi->getMethodByName getLine1Number");
                msisdnGetter = ReflectionUtils.findMethod(cls, "getLine1Number", int.class);
            } else {
                Logger2.debug("DeviceInfoReaderHUAWEI", "readHisi->getMethodByName getLine1NumberForSubscriber");
                msisdnGetter = ReflectionUtils.findMethod(cls, "getLine1NumberForSubscriber", int.class);
            }
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(msisdnGetter, telephonyManager, primarySlot);

            if (ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class) != null) {
                Logger2.debug("DeviceInfoReaderHUAWEI", "readHisi->getMethodByName getNetworkOperator");
                method = ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class);
            } else {
                Logger2.debug("DeviceInfoReaderHUAWEI", "readHisi->getMethodByName getSimOperator");
                method = ReflectionUtils.findMethod(cls, "getSimOperator", int.class);
            }
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            // The network type is paired with the operator code read just above, so MNC1 has to be
            // filled before this line.
            deviceInfo.NCLS1 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot), deviceInfo.MNC1);

            // The cell location comes from the vendor manager rather than from TelephonyManager,
            // and is null when that lookup fails.
            deviceInfo.setCellLoc1(getHwCellLocation(primarySlot));
        }

        // read slot 1
        deviceInfo.IMEI2 = getImeiForSlot(secondarySlot);

        // Slot 1 repeats the slot 0 lookups; the checks for the line number and operator overloads
        // are done again rather than reused, and without debug logging.
        method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);
            if (ReflectionUtils.findMethod(cls, "getLine1Number", int.class) != null) {
                method = ReflectionUtils.findMethod(cls, "getLine1Number", int.class);
            } else {
                method = ReflectionUtils.findMethod(cls, "getLine1NumberForSubscriber", int.class);
            }
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            if (ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class) != null) {
                method = ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class);
            } else {
                method = ReflectionUtils.findMethod(cls, "getSimOperator", int.class);
            }
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            deviceInfo.NCLS2 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot), deviceInfo.MNC2);

            deviceInfo.setCellLoc2(getHwCellLocation(secondarySlot));
        }
    }

    /**
     * Gets the vendor telephony manager from its static getDefault and calls getCellLocation(slot)
     * on it. It returns null, after logging, when the singleton is null or any reflective step
     * throws; a result of another type fails the CellLocation cast and also ends in the catch.
     */
    private CellLocation getHwCellLocation(int slot) {
        try {
            Class<?> cls = Class.forName("android.telephony.HwTelephonyManager");
            Method method = cls.getDeclaredMethod("getDefault");
            Method method2 = cls.getDeclaredMethod("getCellLocation", int.class);
            Object mhuaweiTelephonyManager = method.invoke(cls);
            if (mhuaweiTelephonyManager != null) {
                CellLocation cellLocation = (CellLocation) method2.invoke(mhuaweiTelephonyManager, slot);
                return cellLocation;
            } else {
                Log.i("DeviceInfoReaderHUAWEI", "mHuaweiTelephonyManager object is null");
            }
        } catch (Exception e) {
            Log.e("DeviceInfoReaderHUAWEI", "meet exception", e);
        }
        return null;
    }

    /**
     * Follows the same slot flow as readHisiDeviceInfo, but with fixed overload names,
     * getLine1Number(int) and getNetworkOperator(int), and no fallback. After each slot with a
     * non-empty IMSI it passes the operator code and the zero-based slot index to onSimInfo, so
     * that hook runs at most once per slot.
     */
    private void readReflectedDeviceInfo(Context context, DeviceInfo deviceInfo) {
        Class<?> cls = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // Assigned before getImeiForSlot for the same reason as in readHisiDeviceInfo.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // read slot 0
        deviceInfo.IMEI1 = getImeiForSlot(primarySlot);

        Method method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getLine1Number", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            deviceInfo.NCLS1 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot), deviceInfo.MNC1);

            deviceInfo.setCellLoc1(getHwCellLocation(primarySlot));
            // Called last, so that onSimInfo sees every slot 0 field already filled.
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }

        // read slot 1
        deviceInfo.IMEI2 = getImeiForSlot(secondarySlot);

        method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getLine1Number", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            deviceInfo.NCLS2 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot), deviceInfo.MNC2);

            deviceInfo.setCellLoc2(getHwCellLocation(secondarySlot));
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }

    /**
     * Calls TelephonyManager.getImei(int) by reflection on the shared handle, first taking the
     * handle from appContext when the field is null. Every exception is swallowed, so the result
     * is null when no handle is available or the call fails.
     */
    private String getImeiFromTelephony(int slot) {
        String result = null;
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            if (telephonyManager == null && appContext != null) {
                telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            }
            Method method = null;
            if (cls != null) {
                // getMethod finds only public methods; if getImei(int) is missing it throws
                // NoSuchMethodException, which is caught below and leaves the result null.
                method = cls.getMethod("getImei", int.class);
            }
            if (telephonyManager != null && method != null) {
                result = (String) (method.invoke(telephonyManager, slot));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reads the IMEI through getDeviceIdForSlot, and so through getDeviceId rather than getImei,
     * and always uses getLine1NumberForSubscriber(int) and getSimOperator(int) for the line number
     * and operator code. The slot index itself is passed as the int argument to these overloads,
     * with no subscription id lookup. Like readHisiDeviceInfo, it makes no onSimInfo call.
     */
    private void readDeviceInfoFallback(Context context, DeviceInfo deviceInfo) {
        Class<?> cls = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        // Must come before getDeviceIdForSlot, because getDeviceIdFromTelephony dereferences this
        // field and has no fallback source.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // read slot 0
        deviceInfo.IMEI1 = getDeviceIdForSlot(primarySlot);

        Method method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getSimOperator", int.class);
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            deviceInfo.NCLS1 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, primarySlot), deviceInfo.MNC1);

            deviceInfo.setCellLoc1(getHwCellLocation(primarySlot));
        }

        // read slot 1
        deviceInfo.IMEI2 = getDeviceIdForSlot(secondarySlot);

        method = ReflectionUtils.findMethod(cls, "getSubscriberId", int.class);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
            method = ReflectionUtils.findMethod(cls, "getSimSerialNumber", int.class);
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getLine1NumberForSubscriber", int.class);
            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getSimOperator", int.class);
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot);

            method = ReflectionUtils.findMethod(cls, "getNetworkType", int.class);
            deviceInfo.NCLS2 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(method, telephonyManager, secondarySlot), deviceInfo.MNC2);

            deviceInfo.setCellLoc2(getHwCellLocation(secondarySlot));
        }
    }
    /**
     * Relies on telephonyManager having been set by the calling read method. On a multi-SIM device
     * the slot index is passed to getDeviceId as is; its subscription id is only looked up for
     * logging. If the indexed call throws, the unindexed getDeviceId() is tried, then null. The
     * single-SIM branch has no catch, so its exceptions reach the caller.
     */
    private String getDeviceIdFromTelephony(int slot) {
        String Imei;
        // With a null handle, the multi-SIM branch returns null after both calls throw, while the
        // single-SIM branch throws NullPointerException to the caller.
        if(isMultiSimDevice()) {
            try{
                int subId = getSubscriptionId7(slot);
                Logger2.debug("DeviceInfoReaderHUAWEI", "getDeviceIdFromTelephony slot: " + slot + ", subId: " + subId);
                Imei = telephonyManager.getDeviceId(slot);
            }catch(Exception e){
                try{
                    Imei = (String) telephonyManager.getDeviceId();
                }catch (Exception e2){
                    Imei = null;
                }
            }
        }else{
            Imei = (String) telephonyManager.getDeviceId(slot);
        }
        return Imei;
    }
    /**
     * Fills the model, the OS name and release, and a manufacturer looked up by model in
     * DeviceManager.modelToManufacturer rather than taken from Build.MANUFACTURER. It then picks
     * the version sources and a SIM reader by an exact, case-sensitive match of the model against
     * four lists. A model in none of the lists gets only these common fields and an error log, and
     * HWVersion, SWVersion and every SIM field stay as they were.
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo)
    {
        deviceInfo.Model = Build.MODEL;
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = android.os.Build.VERSION.RELEASE;
        // In this first group the hardware version is a fixed string and the software version is
        // the ro.build.version property, and SIM data comes from readDualSimInfo.
        if(deviceInfo.Model.equals("CUN-AL00") || deviceInfo.Model.equals("HUAWEI TAG-AL00")
                || deviceInfo.Model.equals("HUAWEI TAG-TL00") || deviceInfo.Model.equals("HUAWEI TAG-CL00")) {
            deviceInfo.HWVersion = "Ver.A";
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.version", null);
            readDualSimInfo(context, deviceInfo);
        }else if(deviceInfo.Model.equals("HUAWEI VNS-DL00") || deviceInfo.Model.equals("HUAWEI VNS-TL00")
                || deviceInfo.Model.equals("NEM-UL10") || deviceInfo.Model.equals("CAM-UL00")
                || deviceInfo.Model.equals("HUAWEI MLA-UL00") || deviceInfo.Model.equals("HUAWEI MLA-TL00")) {
            // The remaining groups take the hardware version from the ro.product.hardwareversion
            // property, with null as the default, and the software version from Build.DISPLAY;
            // only the reader they call differs.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardwareversion", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            readDeviceInfoFallback(context, deviceInfo);
        }
        else if(deviceInfo.Model.equals("VTR-AL00") || deviceInfo.Model.equals("VTR-TL00") || deviceInfo.Model.equals("VKY-AL00")
                || deviceInfo.Model.equals("VKY-TL00") || deviceInfo.Model.equals("TRT-AL00") || deviceInfo.Model.equals("PRA-AL00")
                || deviceInfo.Model.equals("PRA-AL00X") || deviceInfo.Model.equals("DUK-AL20") || deviceInfo.Model.equals("SLA-AL00")
                || deviceInfo.Model.equals("TRT-AL00A") || deviceInfo.Model.equals("BAC-AL00") || deviceInfo.Model.equals("PIC-AL00")){
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardwareversion", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            readReflectedDeviceInfo(context, deviceInfo);
        }else if(deviceInfo.Model.equals("HUAWEI MLA-AL00") || deviceInfo.Model.equals("HUAWEI NXT-DL00")
                || deviceInfo.Model.equals("HUAWEI NXT-TL00") || deviceInfo.Model.equals("HUAWEI NXT-AL00")
                || deviceInfo.Model.equals("HUAWEI NXT-AL10") || deviceInfo.Model.equals("PLK-UL00")
                || deviceInfo.Model.equals("PLK-TL00") || deviceInfo.Model.equals("PLK-AL10")

                || deviceInfo.Model.equals("ALE-TL00") || deviceInfo.Model.equals("ALE-UL00")
                || deviceInfo.Model.equals("HUAWEI MT7-TL00") || deviceInfo.Model.equals("HUAWEI MT7-TL10")
                || deviceInfo.Model.equals("HUAWEI MT7-CL00") || deviceInfo.Model.equals("HUAWEI MT7-UL00")

                || deviceInfo.Model.equals("EVA-AL00") || deviceInfo.Model.equals("EVA-AL10") || deviceInfo.Model.equals("EVA-DL00")
                || deviceInfo.Model.equals("EVA-TL00")

                || deviceInfo.Model.equals("FRD-AL10") || deviceInfo.Model.equals("FRD-AL00") || deviceInfo.Model.equals("FRD-AL00A")
                || deviceInfo.Model.equals("FRD-AL10T") || deviceInfo.Model.equals("FRD-DL00")

                || deviceInfo.Model.equals("KNT-AL10") || deviceInfo.Model.equals("KNT-AL20") || deviceInfo.Model.equals("KNT-TL10")
                || deviceInfo.Model.equals("KNT-UL10")

                || deviceInfo.Model.equals("MHA-TL00") || deviceInfo.Model.equals("MHA-AL00")

                || deviceInfo.Model.equals("BLN-AL10") || deviceInfo.Model.equals("BLN-AL20") || deviceInfo.Model.equals("BLN-AL40")
                || deviceInfo.Model.equals("HUAWEI VNS-AL00")

                || deviceInfo.Model.equals("DLI-AL10") || deviceInfo.Model.equals("DLI-TL20")

                || deviceInfo.Model.equals("STF-AL10") || deviceInfo.Model.equals("STF-AL20") || deviceInfo.Model.equals("STF-AL00")
                || deviceInfo.Model.equals("STF-TL10")){
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardwareversion", null);
            deviceInfo.SWVersion = Build.DISPLAY;
            readHisiDeviceInfo(context, deviceInfo);
        }else{
            Logger2.error("DeviceRegister", "DeviceInfoReaderHUAWEI module unknow!!!");
        }
    }

    // 读取MTK平台的DualSimInfo
    public void readDualSimInfo(Context context, DeviceInfo deviceInfo) {
        // A local handle is used here and the shared telephonyManager field is not touched; the
        // IMEI comes from readMtkImei instead of getImeiForSlot.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simId1 = 0;
        try {
            deviceInfo.IMEI1 = readMtkImei(context, simId1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The slot index is mapped to a subscription id with PlatformReflect.getSubIds, taking the
        // first element. A null array gives -1, which skips every SIM field for the slot, while
        // the IMEI read just before stays set.
        int[] sub_ids = PlatformReflect.getSubIds(simId1);
        int subId1;
        if(sub_ids == null) {
            subId1 = -1;
        }else{
            subId1 = sub_ids[0];
        }
        // The telephony calls below are given the subscription id, not the slot index. Each call
        // is wrapped on its own, so a failing getter leaves only its own field unset and the
        // remaining getters are still tried.
        if(subId1 >= 0) {
            try {
                deviceInfo.IMSI1 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getSubscriberId", subId1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getSimSerialNumber", subId1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getLine1NumberForSubscriber", subId1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // getSimOperator and getNetworkOperator are passed to
                    // invokeTelephonyWithFallback in that order, both with the subscription id.
                    deviceInfo.MNC1 = (String) (PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager, "getSimOperator", "getNetworkOperator", subId1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.NCLS1 = getNetworkGeneration((Integer) (PlatformReflect.invokeTelephony(mTelephonyManager, "getNetworkType", subId1)), deviceInfo.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Cell id and LAC are read from stored preferences rather than from the radio.
                    // The keys use the zero-based slot, so CellID0 and LAC0 fill CellID1 and LAC1.
                    deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                    deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSimInfo receives the zero-based index 0, although the fields it concerns are
                // the set ending in 1.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        int simId2 = 1;
        // Slot 1 mirrors slot 0, using the subscription id from index 1; here getSubIds is called
        // before the IMEI read.
        int[] sub_ids2 = PlatformReflect.getSubIds(simId2);
        try {
            deviceInfo.IMEI2 = readMtkImei(context, simId2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int subId2;
        if(sub_ids2 == null) {
            subId2 = -1;
        }else{
            subId2 = sub_ids2[0];
        }
        if(subId2 >= 0) {
            try {
                deviceInfo.IMSI2 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getSubscriberId", subId2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getSimSerialNumber", subId2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String) (PlatformReflect.invokeTelephony(mTelephonyManager, "getLine1NumberForSubscriber", subId2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC2 = (String) (PlatformReflect.invokeTelephonyWithFallback(mTelephonyManager, "getSimOperator", "getNetworkOperator", subId2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.NCLS2 = getNetworkGeneration((Integer) (PlatformReflect.invokeTelephony(mTelephonyManager, "getNetworkType", subId2)), deviceInfo.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The preference keys CellID1 and LAC1 fill CellID2 and LAC2.
                    deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                    deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * Maps a logical slot to a physical one using the vendor's default 4G slot id, then reads
     * getImei through getImeiFromTelephony. If the default 4G slot is 0, or the lookup throws so
     * the value stays 0, each slot maps to itself; any other value, including the -1 set for a
     * non-Integer result, swaps the slots. For example, if getDefault4GSlotId returns 1, then
     * getImeiForSlot(0) reads getImei(1) and getImeiForSlot(1) reads getImei(0). Slot ids other
     * than 0 and 1 return null.
     */
    public String getImeiForSlot(int slotId) {
        String imei = null;
        int isGet4GSubscription = 0;
        try {
            Class<?> cls = Class.forName("com.huawei.android.telephony.TelephonyManagerEx");
            Method declaredMethod = cls.getDeclaredMethod("getDefault4GSlotId");
            Object invoke = declaredMethod.invoke(cls);
            if (invoke instanceof Integer) {
                isGet4GSubscription = (Integer)invoke;
            } else {
                Log.i("DeviceInfoReaderHUAWEI", "getDefault4GSlotId return null");
                isGet4GSubscription = -1;
            }
        } catch (Exception e) {
        }
        Log.d("DeviceInfoReaderHUAWEI", "isGet4GSubscription: " + isGet4GSubscription);
        if (slotId == 0) {
            if (isGet4GSubscription == 0) {
                imei = this.getImeiFromTelephony(slotId);
            } else {
                imei = this.getImeiFromTelephony(1);
            }
        } else if (slotId == 1) {
            if (isGet4GSubscription == 0) {
                imei = this.getImeiFromTelephony(1);
            } else {
                imei = this.getImeiFromTelephony(0);
            }
        }
        return imei;
    }
    /**
     * Uses the same slot mapping as getImeiForSlot, including the swap for any default 4G slot
     * other than 0, but reads through getDeviceIdFromTelephony. Exceptions from that method's
     * single-SIM branch therefore propagate out of this method, and the 4G slot id is not logged
     * here.
     */
    public String getDeviceIdForSlot(int slotId) {
        String imei = null;
        int isGet4GSubscription = 0;
        try {
            Class<?> cls = Class.forName("com.huawei.android.telephony.TelephonyManagerEx");
            Method declaredMethod = cls.getDeclaredMethod("getDefault4GSlotId");
            Object invoke = declaredMethod.invoke(cls);
            if (invoke instanceof Integer) {
                isGet4GSubscription = (Integer)invoke;
            } else {
                Log.i("DeviceInfoReaderHUAWEI", "getDefault4GSlotId return null");
                isGet4GSubscription = -1;
            }
        } catch (Exception e) {
        }
        if (slotId == 0) {
            if (isGet4GSubscription == 0) {
                imei = this.getDeviceIdFromTelephony(slotId);
            } else {
                imei = this.getDeviceIdFromTelephony(1);
            }
        } else if (slotId == 1) {
            if (isGet4GSubscription == 0) {
                imei = this.getDeviceIdFromTelephony(1);
            } else {
                imei = this.getDeviceIdFromTelephony(0);
            }
        }
        return imei;
    }
}
