/*
 * Collects device identity and per-SIM telephony data into a DeviceInfo for a fixed list of
 * handset model strings. read2 fills the model, manufacturer and OS fields, then picks one of five
 * SIM readers by exact match on Build.MODEL. Each reader handles slot 0 and then slot 1 the same
 * way: it reads the device identifier by slot index and fetches a subscription id from a helper.
 * It then reads the subscriber id, and only when that is non-empty goes on to the serial number,
 * line number, operator code, network generation and cell location. The readers reach int-taking
 * TelephonyManager methods through reflection, and each call is keyed either by slot index or by
 * subscription id.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * read2 is the entry point; fillSimInfo is also an override and can be called on its own.
 */
public class BbkDeviceInfoReader extends DeviceInfoReaderBase
{
    /**
     * Reads both SIMs using getFirstSubId for subscription ids and takes the operator code from
     * getSimOperatorNumericForPhone keyed by slot index. Network type comes from getNetworkType
     * with a voice-network fallback, and onSimInfo is called for each SIM whose subscriber id is
     * non-empty.
     */
    private void readSimsWithOperatorNumeric(Context context, DeviceInfo deviceInfo)
    {
        // subId is passed to the subscription-scoped calls; subIdFake holds the slot index, 0 or
        // 1, for calls that take a slot.
        int subId = 0;
        int subIdFake = 0;
        // The Class object is looked up once and reused for every findMethod call in this method.
        Class<?> c_telephonyManager = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getFirstSubId maps slot 0 to a subscription id, while the IMEI call below still gets the
        // literal slot index 0.
        subId = getFirstSubId(0);

        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, 0);

        // The subscriber id decides whether the SIM is treated as present. If it is null or empty,
        // every remaining SIM 1 field is skipped and keeps whatever value deviceInfo already held.
        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
        {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1Number", int.class),
                    mTelephonyManager, subId);

            // Keyed by slot index 0, not by subId like the calls around it.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperatorNumericForPhone", int.class),
                    mTelephonyManager, 0);

            // invokeMethod must return a non-null Integer here, because unboxing null throws
            // NullPointerException.
            int ncls1 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getNetworkType", int.class),
                    mTelephonyManager, subId);

            // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the voice network type is asked for
            // instead. For example, data type 0 and voice type 13 end up as
            // getNetworkGeneration(13, MNC1).
            if (ncls1 == 0)
            {
                ncls1 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                        mTelephonyManager, subId);
            }

            // The operator code goes in with the type, so MNC1 has to be read before this line.
            deviceInfo.NCLS1 = getNetworkGeneration(ncls1, deviceInfo.MNC1);

            // Cell location is keyed by slot index, not by subscription id.
            deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, 0));

            // onSimInfo receives slot index 0 and the operator code just read.
            onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
        }

        // Second SIM: the same sequence with slot index 1 in place of 0.
        subIdFake = 1;

        // For example, if getFirstSubId(1) gives 5, the subscriber id, serial, line number and
        // network type are queried with 5, while IMEI, operator code and cell location use 1.
        subId = getFirstSubId(subIdFake);

        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, subIdFake);

        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        // Same presence gate as SIM 1: an empty or null subscriber id leaves the other SIM 2
        // fields untouched.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
        {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1Number", int.class),
                    mTelephonyManager, subId);

            // The operator code is keyed by slot index 1, matching the SIM 1 call above.
            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperatorNumericForPhone", int.class),
                    mTelephonyManager, subIdFake);

            int ncls2 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getNetworkType", int.class),
                    mTelephonyManager, subId);

            // Same unknown-type fallback to the voice network type as for SIM 1.
            if (ncls2 == 0)
            {
                ncls2 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                        mTelephonyManager, subId);
            }

            deviceInfo.NCLS2 = getNetworkGeneration(ncls2, deviceInfo.MNC2);

            deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, subIdFake));

            // onSimInfo receives slot index 1 for the second SIM.
            onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
        }
    }

    /**
     * Same two-slot pattern, but subscription ids come from getSubscriptionId. The line number
     * comes from getLine1NumberForSubscriber and the operator code from getSimOperator, both keyed
     * by subscription id. This reader makes no onSimInfo call.
     */
    private void readSimsWithOperatorName(Context context, DeviceInfo deviceInfo)
    {
        int subId = 0;
        int subIdFake = 0;

        Class<?> c_telephonyManager = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Subscription id for slot 0; the IMEI and cell location calls keep using the slot index.
        subId = getSubscriptionId(0);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, 0);

        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        // Nothing else about SIM 1 is read unless a non-empty subscriber id came back.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
        {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1NumberForSubscriber", int.class),
                    mTelephonyManager, subId);

            // The operator code is keyed by subscription id here, whereas
            // readSimsWithOperatorNumeric keys it by slot.
            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperator", int.class),
                    mTelephonyManager, subId);

            int ncls1 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getNetworkType", int.class),
                    mTelephonyManager, subId);
            // A zero (unknown) data network type falls back to the voice network type before the
            // generation is derived.
            if (ncls1 == 0)
            {
                ncls1 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                        mTelephonyManager, subId);
            }
            deviceInfo.NCLS1 = getNetworkGeneration(ncls1, deviceInfo.MNC1);

            // Cell location stays keyed by slot index 0.
            deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, 0));
        }

        subIdFake = 1;

        // Subscription id for slot 1; only the subscription-scoped calls below use it.
        subId = getSubscriptionId(subIdFake);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, subIdFake);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        // Same presence gate for SIM 2.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
        {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1NumberForSubscriber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperator", int.class),
                    mTelephonyManager, subId);

            int ncls2 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getNetworkType", int.class),
                    mTelephonyManager, subId);

            if (ncls2 == 0)
            {
                // Same zero fallback for SIM 2.
                ncls2 = (Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                        mTelephonyManager, subId);
            }

            deviceInfo.NCLS2 = getNetworkGeneration(ncls2, deviceInfo.MNC2);

            // Slot index 1 selects the second SIM's cell location.
            deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, subIdFake));
        }
    }

    /**
     * Variant that takes network type only from getVoiceNetworkType, with no getNetworkType
     * attempt and no fallback. Its other calls match readSimsWithOperatorName, and it makes no
     * onSimInfo call.
     */
    private void readSimsWithVoiceNetwork(Context context, DeviceInfo deviceInfo)
    {
        int subId = 0;
        int subIdFake = 0;
        Class<?> c_telephonyManager = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Slot 0 is mapped to a subscription id; IMEI and cell location use the slot index
        // directly.
        subId = getSubscriptionId(0);
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, 0);

        deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        // Only a non-empty subscriber id lets the remaining SIM 1 fields be read.
        if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
        {
            deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1NumberForSubscriber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperator", int.class),
                    mTelephonyManager, subId);

            // The voice type goes straight into getNetworkGeneration, so a 0 (unknown) is passed
            // on unchanged. This needs a non-null Integer, since unboxing null throws.
            deviceInfo.NCLS1 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                    mTelephonyManager, subId), deviceInfo.MNC1);

            // Cell location is keyed by slot index 0.
            deviceInfo.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, 0));
        }

        subIdFake = 1;

        // Subscription id for slot 1.
        subId = getSubscriptionId(subIdFake);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getImei", int.class),
                mTelephonyManager, subIdFake);
        deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSubscriberId", int.class),
                mTelephonyManager, subId);

        // Same presence gate for SIM 2.
        if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
        {
            deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimSerialNumber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getLine1NumberForSubscriber", int.class),
                    mTelephonyManager, subId);

            deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getSimOperator", int.class),
                    mTelephonyManager, subId);

            // Voice network type only, as for SIM 1.
            deviceInfo.NCLS2 = getNetworkGeneration((Integer) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getVoiceNetworkType", int.class),
                    mTelephonyManager, subId), deviceInfo.MNC2);

            // Slot index 1 selects the second SIM's cell location.
            deviceInfo.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(c_telephonyManager, "getCellLocation", int.class),
                    mTelephonyManager, subIdFake));
        }
    }

    /*
     * read device and SIM information, chosen by vivo model
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo)
    {
        // Manufacturer is looked up in DeviceManager.modelToManufacturer keyed by the exact
        // Build.MODEL string.
        deviceInfo.Model = Build.MODEL;
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";

        deviceInfo.OSVersion = Build.VERSION.RELEASE;

        // Models are matched with case-sensitive equals on the full string, so one that differs in
        // case or spacing falls through to the final else. Every branch reads the same two system
        // properties before picking a SIM reader.
        if (deviceInfo.Model.equals("vivo Y31A") || deviceInfo.Model.equals("vivo Y51A") || deviceInfo.Model.equals("vivo X7Plus")
                || deviceInfo.Model.equals("vivo V3M A"))
        {
            // The null default is what HWVersion gets when the property is unset.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);
            // This first group reads network type from the voice network only.
            readSimsWithVoiceNetwork(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo X9Plus") || deviceInfo.Model.equals("vivo X9s Plus") || deviceInfo.Model.equals("vivo X9") || deviceInfo.Model.equals("vivo Xplay6")
                || deviceInfo.Model.equals("vivo X9s") || deviceInfo.Model.equals("vivo X20A"))
        {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);
            // This group takes the operator code by slot index and reports each present SIM
            // through onSimInfo.
            readSimsWithOperatorNumeric(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo Y53") || deviceInfo.Model.equals("vivo Y53n") || deviceInfo.Model.equals("vivo Y55"))
        {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);
            // This group reads the operator code per subscription and gets subscription ids from
            // getSubscriptionId.
            readSimsWithOperatorName(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo Y69A"))
        {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);
            // This single model goes through the PlatformReflect-based reader, where each failing
            // call is caught on its own.
            readDualSimReflective(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo Y67") || deviceInfo.Model.equals("vivo Y67A"))
        {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);

            // These models use fillSimInfo, which reads the device identifier with getDeviceId.
            fillSimInfo(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo Y55A") || deviceInfo.Model.equals("vivo X9A") || deviceInfo.Model.equals("vivo Y66") || deviceInfo.Model.equals("vivo Y55n")
                || deviceInfo.Model.equals("vivo X9i"))
        {
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);
            // Same reader as the third branch.
            readSimsWithOperatorName(context, deviceInfo);
        }
        else if (deviceInfo.Model.equals("vivo X6S A") || deviceInfo.Model.equals("vivo Xplay5A") || deviceInfo.Model.equals("vivo X6SPlus A") || deviceInfo.Model.equals("vivo X6SPlus")
                || deviceInfo.Model.equals("vivo V3Max A") || deviceInfo.Model.equals("vivo Xplay5S") || deviceInfo.Model.equals("vivo X6SPlus D") || deviceInfo.Model.equals("vivo X7")
                || deviceInfo.Model.equals("vivo V3Max+ A") || deviceInfo.Model.equals("vivo V3A"))
        {

            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.vivo.hardware.version", null);
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.vivo.product.version", null);

            // Same reader as the first branch.
            readSimsWithVoiceNetwork(context, deviceInfo);

        }
        else
        {
            // Unrecognised models get only Model, Manuf, OS and OSVersion; the hardware, software
            // and SIM fields are not set.
            Logger2.error("DeviceRegister", "DeviceInfoReaderBBK module unknow!!!");
        }
    }

    /**
     * Reads both slots through PlatformReflect.invokeTelephony, with each call in its own try
     * block. A failing method leaves only its own field unset and the later calls still run.
     * Subscription ids come from PlatformReflect.getSubIds, and only the first element is used.
     * IMEI, operator code and cell location are keyed by slot index; the other calls are keyed by
     * subscription id.
     */
    public void readDualSimReflective(Context ctx, DeviceInfo deviceInfo)
    {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        try
        {
            // The IMEI is read before and independently of the subscription check, so it is filled
            // even when slot 0 has no subscription, provided the call succeeds.
            deviceInfo.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getImei", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A null array or a negative first element skips every SIM 1 field. A non-null array must
        // hold at least one element, because slot1[0] is read.
        int slot1[] = PlatformReflect.getSubIds(0);

        if (slot1 != null && slot1[0] >= 0)
        {
            try
            {
                // For example, if getSubIds(0) gives {2}, the subscriber id is queried with 2
                // while IMEI used 0.
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", slot1[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
            {
                try
                {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", slot1[0]);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1Number", slot1[0]);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    // The operator code is keyed by slot index 0 rather than by slot1[0].
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimOperatorNumericForPhone", 0);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }

                try
                {
                    // readNetworkType takes the subscription id, and its result and MNC1 feed
                    // getNetworkGeneration. An exception here leaves NCLS1 unchanged.
                    deviceInfo.NCLS1 = getNetworkGeneration(readNetworkType(telephonyManager, slot1[0]), deviceInfo.MNC1);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }

                try
                {
                    // Only these four exception types are caught here, so any other exception,
                    // such as a ClassCastException from the cast, leaves the method.
                    deviceInfo.setCellLoc1((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocation", 0));
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }

                // onSimInfo runs only for a SIM with a non-empty subscriber id, and it gets slot
                // index 0.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        // Slot 1's id array is fetched before its IMEI; neither call depends on the other.
        int slot2[] = PlatformReflect.getSubIds(1);
        try
        {
            deviceInfo.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getImei", 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The same null or negative check gates every SIM 2 field.
        if (slot2 != null && slot2[0] >= 0)
        {
            try
            {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", slot2[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
            {
                try
                {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", slot2[0]);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1Number", slot2[0]);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                try
                {
                    // Keyed by slot index 1, not by slot2[0].
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimOperatorNumericForPhone", 1);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }

                try
                {
                    // Network generation for SIM 2 comes from its subscription id's network type
                    // and MNC2.
                    deviceInfo.NCLS2 = getNetworkGeneration(readNetworkType(telephonyManager, slot2[0]), deviceInfo.MNC2);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }

                try
                {
                    // Slot index 1 selects the second SIM's cell location; the same four exception
                    // types are caught as for SIM 1.
                    deviceInfo.setCellLoc2((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocation", 1));
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }

                // Second SIM reported with slot index 1.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }

    /**
     * Reads the device identifier with getDeviceId instead of getImei. Otherwise it follows
     * readSimsWithVoiceNetwork's choice of calls: line number and operator code per subscription,
     * and voice network type only. Every call goes through PlatformReflect with its own error
     * handling, as in readDualSimReflective. It makes no onSimInfo call.
     */
    @Override
    public void fillSimInfo(Context ctx, DeviceInfo deviceInfo)
    {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        try
        {
            // Slot index 0 is used directly for the device identifier, and a failure leaves IMEI1
            // unchanged.
            deviceInfo.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        int slot1[] = PlatformReflect.getSubIds(0);
        // A null array or a negative first element skips all SIM 1 fields; only the first element
        // of the array is used.
        if (slot1 != null && slot1[0] >= 0)
        {
            try
            {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", slot1[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0)
            {
                try
                {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", slot1[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", slot1[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // The operator code is keyed by subscription id, unlike readDualSimReflective,
                    // which keys it by slot.
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimOperator", slot1[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // The unboxing happens inside the try, so a null result throws there and is
                    // caught, leaving NCLS1 as before.
                    deviceInfo.NCLS1 = getNetworkGeneration((Integer) PlatformReflect.invokeTelephony(telephonyManager, "getVoiceNetworkType", slot1[0]), deviceInfo.MNC1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Cell location is keyed by slot index 0, and only these four exception types
                    // are caught.
                    deviceInfo.setCellLoc1((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocation", 0));
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Subscription ids for slot 1, fetched before the second device identifier.
        int slot2[] = PlatformReflect.getSubIds(1);
        try
        {
            deviceInfo.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Same null or negative check, applied to the second slot's first id.
        if (slot2 != null && slot2[0] >= 0)
        {
            try
            {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", slot2[0]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0)
            {
                try
                {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", slot2[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", slot2[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimOperator", slot2[0]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // A voice type of 0 (unknown) is passed to getNetworkGeneration unchanged,
                    // since this reader has no fallback call.
                    deviceInfo.NCLS2 = getNetworkGeneration((Integer) PlatformReflect.invokeTelephony(telephonyManager, "getVoiceNetworkType", slot2[0]), deviceInfo.MNC2);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Slot index 1 selects the second SIM's cell location.
                    deviceInfo.setCellLoc2((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocation", 1));
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
