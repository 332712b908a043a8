/*
 * Fills a DeviceInfo with device, SIM and cell data for a fixed set of handset models, and only
 * read2 is public. read2 sets model, manufacturer and OS fields, matches Build.MODEL against three
 * branches, and sends each match to one of three private dual-SIM readers. Each reader does the
 * same per-slot work: it reads the IMEI from a system property, resolves the slot's subscription
 * id, and reads the IMSI. Only when that IMSI is non-empty does it go on to ICCID, phone number,
 * operator, network generation and cell data. The readers differ only in where cell data comes
 * from and whether onSimInfo is called.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Inherits getNetworkGeneration, readNetworkType and onSimInfo from DeviceInfoReaderBase or above,
 * since they are called unqualified and no static imports are present; PlatformReflect is used
 * without an import, so it is resolved from this package.
 */
public class DeviceInfoReaderOrange extends DeviceInfoReaderBase
{

    // ---------------------------------------------------------------------------------
    // Dual SIM read, cell location taken through TelephonyManager.getCellLocation(int)
    // ---------------------------------------------------------------------------------
    private void readDualSimWithCellLocation(Context context, DeviceInfo deviceinfo)
    {
        // Reads cell data live through the hidden getCellLocation(int) overload, found by
        // reflection. telephonymanager drives every subscription-indexed call, while tm and
        // telClass are only used for the cell-location step. Both managers come from the same
        // service name, since Context.TELEPHONY_SERVICE is "phone".
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");

        // 获取CellId，lac
        Class telClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // ------------------------------------------------------------------------------------
        // get IMEI
        // ------------------------------------------------------------------------------------
        try
        {
            // The IMEI comes from a system property with a null default, and it is read before and
            // apart from the SIM check, so it is filled even when slot 1 holds no SIM.
            deviceinfo.IMEI1 = SystemUtils.getSystemProperty("gsm.rgk.imei1", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // ------------------------------------------------------------------------------------
        // get SIM 1
        // ------------------------------------------------------------------------------------
        int sub[] = PlatformReflect.getSubIds(0);
        // getSubIds(0) returns an array for slot 0, and only its first element is used as the
        // subscription id. A null array or a negative id such as -1 skips the whole SIM 1 block,
        // leaving its fields at whatever values they already held.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI1
            try
            {
                // The subscription id sub[0], not the slot index, is passed to every
                // subscription-indexed lookup below.
                deviceinfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }

            // The IMSI acts as the presence gate: a null or empty result means no readable SIM, so
            // ICCID, MSISDN, MNC, NCLS and cell data are not read for this slot.
            if ((deviceinfo.IMSI1 != null) && (deviceinfo.IMSI1.length() > 0))
            {
                // get ICCID1
                try
                {
                    deviceinfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MNC
                try
                {
                    // Both a per-subscription method name and a plain method name are handed to
                    // invokeTelephonyWithFallback. The MNC field holds the full operator string
                    // that this call returns.
                    deviceinfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get NCLS
                try
                {
                    // This must run after the MNC read, because it takes MNC1 as input. If the MNC
                    // read threw, MNC1 still holds its earlier value, which may be null.
                    deviceinfo.NCLS1 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC1);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // 获取CellId，lac
                Method getLocation = ReflectionUtils.findMethod(telClass, "getCellLocation",
                        int.class);
                // Unlike the steps above, this lookup and call are not inside a try block.
                // Anything they throw leaves this method and is caught in read2, so SIM 2 is then
                // not read at all. The argument here is the slot index 0, not sub[0].
                CellLocation cellLoc = (CellLocation) ReflectionUtils.invokeMethod(getLocation,
                        tm, 0);
                // setCellLoc1 receives the cast result as is, including null if the reflective
                // call yields nothing.
                deviceinfo.setCellLoc1(cellLoc);

                // notify extra informations ...
                onSimInfo(deviceinfo, deviceinfo.MNC1, 0);
            }
        }

        // ------------------------------------------------------------------------------------
        // get SIM 2
        // ------------------------------------------------------------------------------------
        sub = PlatformReflect.getSubIds(1);

        // get SIM 2 IMEI
        try
        {
            // The SIM 2 IMEI is read after getSubIds(1) but before its check, so, like IMEI1, it
            // is set whether or not slot 2 holds a SIM.
            deviceinfo.IMEI2 = SystemUtils.getSystemProperty("gsm.rgk.imei2", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // This is the same gate as for slot 1: a null array or a negative first id skips all SIM 2
        // fields.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI2
            try
            {
                deviceinfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }

            // An empty or null IMSI2 ends the SIM 2 read here, so MNC2 and cell location 2 stay
            // untouched.
            if ((deviceinfo.IMSI2 != null) && (deviceinfo.IMSI2.length() > 0))
            {
                // get ICCID2
                try
                {
                    deviceinfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MNC
                try
                {
                    // The operator read uses the same fallback pair as slot 1, keyed on the SIM 2
                    // subscription id.
                    deviceinfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get NCLS
                try
                {
                    // This depends on MNC2 from the step just above, so the two reads must keep
                    // this order.
                    deviceinfo.NCLS2 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC2);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // 获取CellId，lac
                Method getLocation2 = ReflectionUtils.findMethod(telClass, "getCellLocation",
                        int.class);
                // The slot index 1 is passed here while the other reads use sub[0]. As for slot 1,
                // this step is not guarded, so an exception ends the method before onSimInfo is
                // called for slot 2.
                CellLocation cellLoc2 = (CellLocation) ReflectionUtils.invokeMethod(getLocation2,
                        tm, 1);
                deviceinfo.setCellLoc2(cellLoc2);

                // notify extra informations
                onSimInfo(deviceinfo, deviceinfo.MNC2, 1);
            }
        }
    }

    // ---------------------------------------------------------------------------------
    // Dual SIM read, cell ids taken from stored preferences
    // ---------------------------------------------------------------------------------
    private void readDualSimWithCellIds(Context context, DeviceInfo deviceinfo)
    {
        // Works like readDualSimWithCellLocation, but cell id and LAC are not queried live: they
        // come from stored preferences. onSimInfo is still called for each slot that has a SIM.
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");

        // ------------------------------------------------------------------------------------
        // get IMEI
        // ------------------------------------------------------------------------------------
        try
        {
            // The IMEI1 system property is read with a null default, and this happens outside the
            // SIM gate.
            deviceinfo.IMEI1 = SystemUtils.getSystemProperty("gsm.rgk.imei1", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // ------------------------------------------------------------------------------------
        // get SIM 1
        // ------------------------------------------------------------------------------------
        int sub[] = PlatformReflect.getSubIds(0);
        // A null or negative first subscription id for slot 0 skips every SIM 1 field below.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI1
            try
            {
                deviceinfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }

            // Only a non-empty IMSI1 lets the remaining SIM 1 reads and the onSimInfo call happen.
            if ((deviceinfo.IMSI1 != null) && (deviceinfo.IMSI1.length() > 0))
            {
                // get ICCID1
                try
                {
                    deviceinfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MNC
                try
                {
                    // The operator string is read first because the network-generation step below
                    // takes MNC1 as an argument.
                    deviceinfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get NCLS
                try
                {
                    // readNetworkType gets the subscription id, and its result is combined with
                    // MNC1 by getNetworkGeneration.
                    deviceinfo.NCLS1 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC1);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // 获得CellId，LAC等信息
                deviceinfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                // The preference keys are zero-based while the fields are one-based: SIM 1 reads
                // "CellID0" and "LAC0", and SIM 2 reads "CellID1" and "LAC1". A missing key yields
                // the null default. These reads are not in a try block, so a failure here skips
                // SIM 2 through read2's catch.
                deviceinfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);

                // notify extra informations ...
                onSimInfo(deviceinfo, deviceinfo.MNC1, 0);
            }
        }

        // ------------------------------------------------------------------------------------
        // get SIM 2
        // ------------------------------------------------------------------------------------
        sub = PlatformReflect.getSubIds(1);

        // get SIM 2 IMEI
        try
        {
            // IMEI2 is read whether or not getSubIds(1) returned a usable id.
            deviceinfo.IMEI2 = SystemUtils.getSystemProperty("gsm.rgk.imei2", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // Slot 2 is skipped on a null array or a negative first id.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI2
            try
            {
                deviceinfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

            }

            // Only a non-empty IMSI2 lets the SIM 2 details be read.
            if ((deviceinfo.IMSI2 != null) && (deviceinfo.IMSI2.length() > 0))
            {
                // get ICCID2
                try
                {
                    deviceinfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // get MNC
                try
                {
                    // The MNC2 read must come before NCLS2, which takes it as input.
                    deviceinfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get NCLS
                try
                {
                    // The generation is computed from the subscription network type and the MNC2
                    // just read.
                    deviceinfo.NCLS2 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC2);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // 获得CellId，LAC等信息
                deviceinfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                // These use the preference keys ending in 1, which belong to the second slot. A
                // missing key leaves CellID2 or LAC2 null.
                deviceinfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);

                // notify extra informations
                onSimInfo(deviceinfo, deviceinfo.MNC2, 1);
            }
        }

    }

    // ---------------------------------------------------------------------------------
    // Dual SIM read, cell ids from stored preferences, no extra notification
    // ---------------------------------------------------------------------------------
    private void readDualSimBasic(Context context, DeviceInfo deviceinfo)
    {
        // Does the same per-slot reads as readDualSimWithCellIds, taking cell id and LAC from
        // preferences, but it never calls onSimInfo. Anything derived in that callback is
        // therefore not produced for the models routed here.
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");

        // ------------------------------------------------------------------------------------
        // get IMEI
        // ------------------------------------------------------------------------------------
        try
        {
            // The IMEI1 system property read does not depend on SIM presence.
            deviceinfo.IMEI1 = SystemUtils.getSystemProperty("gsm.rgk.imei1", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // ------------------------------------------------------------------------------------
        // get SIM 1
        // ------------------------------------------------------------------------------------
        int sub[] = PlatformReflect.getSubIds(0);
        // A missing or negative subscription id for slot 0 leaves all SIM 1 fields unset.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI1
            try
            {
                deviceinfo.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }

            // The IMSI1 gate decides whether the SIM 1 details and cell values are read.
            if ((deviceinfo.IMSI1 != null) && (deviceinfo.IMSI1.length() > 0))
            {
                // get ICCID1
                try
                {
                    deviceinfo.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MNC
                try
                {
                    // The MNC1 read comes before the network-generation step that consumes it.
                    deviceinfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get NCLS
                try
                {
                    // Network generation is derived from the subscription's network type together
                    // with MNC1.
                    deviceinfo.NCLS1 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC1);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // 获得CellId，LAC等信息
                deviceinfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                // Cell values for SIM 1 come from the keys ending in 0, with a null default when
                // the key is absent.
                deviceinfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
            }
        }

        // ------------------------------------------------------------------------------------
        // get SIM 2
        // ------------------------------------------------------------------------------------
        sub = PlatformReflect.getSubIds(1);

        // get SIM 2 IMEI
        try
        {
            // IMEI2 is read for every call, before the slot 2 check.
            deviceinfo.IMEI2 = SystemUtils.getSystemProperty("gsm.rgk.imei2", null);
        } catch (Exception e)
        {
            Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
        }

        // A null array or negative first id for slot 1 skips all SIM 2 reads.
        if ((sub != null) && (sub[0] >= 0))
        {
            // get IMSI2
            try
            {
                deviceinfo.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                        "getSubscriberId", sub[0]);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }

            // An empty or null IMSI2 stops the SIM 2 read here.
            if ((deviceinfo.IMSI2 != null) && (deviceinfo.IMSI2.length() > 0))
            {
                // get ICCID2
                try
                {
                    deviceinfo.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonymanager,
                            "getSimSerialNumber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
                }

                // get MSISDN
                try
                {
                    deviceinfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(
                            telephonymanager, "getLine1NumberForSubscriber", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // get MNC
                try
                {
                    // MNC2 is read before NCLS2, which depends on it.
                    deviceinfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(
                            telephonymanager, "getNetworkOperatorForSubscription",
                            "getNetworkOperator", sub[0]);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // get NCLS
                try
                {
                    // The generation for SIM 2 uses its own subscription id and MNC2.
                    deviceinfo.NCLS2 = getNetworkGeneration(
                            readNetworkType(telephonymanager, sub[0]), deviceinfo.MNC2);
                } catch (Exception e)
                {
                    Logger2.error("DeviceInfoReaderORANGE", e.getMessage());

                }

                // 获得CellId，LAC等信息
                deviceinfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                // Cell values for SIM 2 come from the keys ending in 1, with a null default.
                deviceinfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
            }
        }
    }

    //------------------- Public API ----------------------

    @Override
    public void read2(Context context, DeviceInfo deviceinfo)
    {
        // Entry point: it fills the common fields and then picks a reader by exact model string.
        // For example, "D5277CT" or "D5377CT" goes to readDualSimBasic, "GO 55307" goes to
        // readDualSimWithCellLocation, and "D5287CT" goes to readDualSimWithCellIds.
        deviceinfo.Model = Build.MODEL;
        // The manufacturer is looked up by model in DeviceManager.modelToManufacturer, so it is
        // set only as far as that lookup yields a value.
        deviceinfo.Manuf = DeviceManager.modelToManufacturer.get(deviceinfo.Model);
        deviceinfo.OS = "Android";
        deviceinfo.OSVersion = Build.VERSION.RELEASE;
        // Matching uses String.equals, so it is exact and case-sensitive. Any other model string
        // falls through to the final else.
        if (deviceinfo.Model.equals("D5277CT") || deviceinfo.Model.equals("D5377CT"))
        {
            // Software and hardware versions come from the same two system properties in all three
            // branches, and both have null defaults.
            deviceinfo.SWVersion = SystemUtils.getSystemProperty("ro.qc.softversion", null);
            deviceinfo.HWVersion = SystemUtils.getSystemProperty("ro.qc.hardwareversion", null);
            try
            {
                // Any exception that leaves the reader is caught and logged here. Fields filled
                // before the failure stay in deviceinfo, and the ones after it are not filled.
                readDualSimBasic(context, deviceinfo);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }
        } else if (deviceinfo.Model.equals("GO 55307"))
        {
            deviceinfo.SWVersion = SystemUtils.getSystemProperty("ro.qc.softversion", null);
            deviceinfo.HWVersion = SystemUtils.getSystemProperty("ro.qc.hardwareversion", null);
            try
            {
                // This is the only branch whose reader queries cell location live instead of
                // reading stored preferences.
                readDualSimWithCellLocation(context, deviceinfo);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }
        } else if (deviceinfo.Model.equals("D5287CT"))
        {
            deviceinfo.SWVersion = SystemUtils.getSystemProperty("ro.qc.softversion", null);
            deviceinfo.HWVersion = SystemUtils.getSystemProperty("ro.qc.hardwareversion", null);
            try
            {
                // This reader takes cell values from preferences and also calls onSimInfo for each
                // slot that has a SIM.
                readDualSimWithCellIds(context, deviceinfo);
            } catch (Exception e)
            {
                Logger2.error("DeviceInfoReaderORANGE", e.getMessage());
            }
        } else
        {
            // For an unmatched model, only Model, Manuf, OS and OSVersion are set. No SIM, version
            // or cell fields are read, and the model name is passed to Logger2.init.
            Logger2.init(context, "DeviceInfoReaderORANGE unknow model:" + deviceinfo.Model);
        }
    }

}
