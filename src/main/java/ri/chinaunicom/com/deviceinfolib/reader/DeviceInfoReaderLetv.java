/*
 * Fills a DeviceInfo for several Letv phone models. read2 first sets the model, manufacturer and
 * OS fields, then matches the exact model string to choose the system property keys for the
 * software and hardware versions and one of four SIM readers. Each SIM reader handles slot 0 and
 * then slot 1 the same way. It reads the IMEI by slot index, then the IMSI by subscription id, and
 * only when that IMSI is non-empty does it read the ICCID, phone number, operator code, network
 * generation and cell location. readSimsReflective resolves hidden TelephonyManager overloads
 * through ReflectionUtils. The other three readers go through PlatformReflect and wrap each field
 * in its own try block, so a failing call leaves that field as it was and reading goes on.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderLetv extends DeviceInfoReaderBase {
    /**
     * Slot-scoped calls (getImei, getCellLocationFromSlotId) get the literal slot index 0 or 1,
     * while subscriber-scoped calls get the id from getSubscriptionId. The code keeps these two
     * kinds of number apart. Nothing here catches exceptions.
     */
    private void readSimsReflective(Context context, DeviceInfo info) {
        // The class is looked up by name so that findMethod can reach the int-parameter overloads
        // that the public TelephonyManager API does not expose.
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int subscription0 = getSubscriptionId(0);
        info.IMEI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class), telephonyManager, 0);
        info.IMSI1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class), telephonyManager, subscription0);
        // A null or empty IMSI stops slot 0 here, so ICCID1, MSISDN1, MNC1, NCLS1 and the cell
        // location keep whatever values they held before this call.
        if (info.IMSI1 != null && info.IMSI1.length() > 0) {
            info.ICCID1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class), telephonyManager, subscription0);
            info.MSISDN1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber", int.class), telephonyManager, subscription0);

            // For this reader, MNC1 is the SIM's operator code, not the serving network's. It is
            // also the second input to getNetworkGeneration below.
            info.MNC1 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator", int.class), telephonyManager, subscription0);

            int networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class), telephonyManager, subscription0);
            // When the data network type reads NETWORK_TYPE_UNKNOWN (0), the voice network type
            // for the same subscription is used in its place. A voice-only registration still
            // yields a generation this way.
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class), telephonyManager, subscription0);

            info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);

            // The cell location is asked for by slot index 0, not by subscription id, and is
            // stored through setCellLoc1 rather than in separate fields.
            info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocationFromSlotId", int.class), telephonyManager, 0));
        }

        // Slot 1 repeats the slot 0 sequence, with index 1 for the slot-scoped calls and
        // getSubscriptionId(1) for the rest.
        int subscription1 = getSubscriptionId(1);
        info.IMEI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getImei", int.class), telephonyManager, 1);
        info.IMSI2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSubscriberId", int.class), telephonyManager, subscription1);
        if (info.IMSI2 != null && info.IMSI2.length() > 0) {
            info.ICCID2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimSerialNumber", int.class), telephonyManager, subscription1);
            info.MSISDN2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getLine1NumberForSubscriber", int.class), telephonyManager, subscription1);

            info.MNC2 = (String) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getSimOperator", int.class), telephonyManager, subscription1);

            int networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getNetworkType", int.class), telephonyManager, subscription1);
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                networkType = (int) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getVoiceNetworkType", int.class), telephonyManager, subscription1);

            info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);

            info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerClass, "getCellLocationFromSlotId", int.class), telephonyManager, 1));
        }
    }

    /**
     * Entry point for this reader. It fills the common fields, then dispatches on Build.MODEL. A
     * model outside the listed ones only has its name passed to Logger2.init, and its version and
     * SIM fields are not set.
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        deviceInfo.Model = android.os.Build.MODEL;
        // The manufacturer comes from a lookup keyed by the model string, not from
        // Build.MANUFACTURER, so a model missing from modelToManufacturer gets whatever that
        // lookup returns for an unknown key.
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        deviceInfo.OS = "Android";
        deviceInfo.OSVersion = android.os.Build.VERSION.RELEASE;

        // Matching uses exact, case-sensitive equals. "Letv X500" and "LEX626" are different
        // strings, so a new model needs its own branch even if it shares a reader.
        if (deviceInfo.Model.equals("Letv X500")) {
            // An absent property gives "" rather than null, so trim() is safe.
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            // For the X500, the hardware version is taken from the letv_model property rather than
            // from a hardware-version key.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.letv_model", "").trim();
            // The X500 is the only model that uses fillDualSimInfo from the base class; every
            // other branch uses one of the readers in this class.
            fillDualSimInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("LEX626")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.config.le_hardware_version", "").trim();
            // Among the listed models, only LEX626 uses readSimsTelephony, which also reports each
            // filled slot to onSimInfo.
            readSimsTelephony(context, deviceInfo);
        } else if (deviceInfo.Model.equals("LEX622") || deviceInfo.Model.equals("LEX652")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            // LEX622 and LEX652 share one branch but read the hardware version from different
            // keys. LEX622 uses ro.config.le_hardware_version, and LEX652 uses
            // ro.product.hardware.version.
            deviceInfo.HWVersion = SystemUtils.getSystemProperty((deviceInfo.Model.equals("LEX622")) ?
                    "ro.config.le_hardware_version" : "ro.product.hardware.version", "").trim();
            fillSimInfo(context, deviceInfo);
        } else if (deviceInfo.Model.equals("Le X820")) {
            // Unlike the other branches, Le X820 passes null as the default and skips trim(). An
            // absent property therefore leaves SWVersion or HWVersion null rather than "", and a
            // present value keeps any surrounding whitespace.
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.config.hardware_version", null);
            readSimsReflective(context, deviceInfo);
        } else if (deviceInfo.Model.equals("LEX659") || deviceInfo.Model.equals("LEX555")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware.version", "").trim();
            // LEX659 and LEX555 read cell locations through the MediaTek extension class, so their
            // branch goes to readSimsMediatek.
            readSimsMediatek(context, deviceInfo);
        } else if (deviceInfo.Model.equals("Le X620")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.letv_model", "").trim();
            readSimsMediatek(context, deviceInfo);
        } else if (deviceInfo.Model.equals("Le X525")) {
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", "").trim();
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", "").trim();
            // Le X525 shares the reflective reader with Le X820 but reads its hardware version
            // from ro.hardware.version.
            readSimsReflective(context, deviceInfo);
        } else Logger2.init(context, "DeviceInfoReaderLETV unknow model:" + deviceInfo.Model);
    }

    /**
     * Does the same per-slot work as fillSimInfo, and also calls onSimInfo once for each slot
     * whose IMSI came back non-empty, passing the operator code and slot index.
     */
    public void readSimsTelephony(Context context, DeviceInfo info) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // The IMEI is requested by slot index through getDeviceId. A failure is printed and
            // the method goes on to the subscription lookup.
            info.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first subscription id for slot 0 is used. A null array or a negative first id
        // skips the IMSI and every field after it for this slot, but the IMEI above is still kept.
        int[] subIds = PlatformReflect.getSubIds(0);
        if (subIds != null && subIds[0] >= 0) {
            try {
                info.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As in every reader here, a null or empty IMSI counts as "no usable SIM", and the
            // remaining slot 0 fields are not touched.
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                try {
                    info.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Here the operator code comes from the network-operator getters, not
                    // getSimOperator. getNetworkOperatorForSubscription and getNetworkOperator are
                    // handed over as the pair of method names for the same subscription.
                    info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The network type and the generation share one try block, so if either call
                    // throws, NCLS1 keeps its previous value.
                    int networkType = readNetworkType(telephonyManager, subIds[0]);
                    info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The cell location is again looked up by slot index 0, although the fields
                    // above used the subscription id.
                    info.setCellLoc1((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationFromSlotId", 0/*slotId*/));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // onSimInfo runs last, so it sees the MNC1 just read. If the operator lookup
                // failed, it receives the earlier value of MNC1.
                onSimInfo(info, info.MNC1, 0);
            }
        }

        // Slot 1's subscription ids are fetched before its IMEI, unlike slot 0. The two calls do
        // not depend on each other, so the order has no effect.
        int[] subIds2 = PlatformReflect.getSubIds(1);
        try {
            info.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same guard as slot 0 applies: a null array or a negative first id leaves IMSI2 and
        // everything after it unread.
        if (subIds2 != null && subIds2[0] >= 0) {
            try {
                info.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                try {
                    info.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int networkType = readNetworkType(telephonyManager, subIds2[0]);
                    info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    info.setCellLoc2((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationFromSlotId", 1/*slotId*/));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reports slot 1 with index 1 and the freshly read MNC2.
                onSimInfo(info, info.MNC2, 1);
            }
        }
    }

    /**
     * Overrides the base reader with the same two-slot sequence as readSimsTelephony but without
     * the onSimInfo calls. In read2 it serves LEX622 and LEX652.
     */
    @Override
    public void fillSimInfo(Context context, DeviceInfo info) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            info.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first id for slot 0 is used. A null array or a negative id skips the whole
        // subscription part for this slot.
        int[] subIds = PlatformReflect.getSubIds(0);
        if (subIds != null && subIds[0] >= 0) {
            try {
                info.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                try {
                    info.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The operator code is read from the serving network rather than the SIM, with
                    // getNetworkOperator named as the alternative getter.
                    info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int networkType = readNetworkType(telephonyManager, subIds[0]);
                    info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The cell location is keyed by slot index 0, not by subscription id.
                    info.setCellLoc1((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationFromSlotId", 0/*slotId*/));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int[] subIds2 = PlatformReflect.getSubIds(1);
        try {
            info.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Slot 1 is guarded the same way as slot 0. A missing or negative first subscription id
        // leaves IMSI2 and the fields after it unset.
        if (subIds2 != null && subIds2[0] >= 0) {
            try {
                info.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                try {
                    info.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    info.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int networkType = readNetworkType(telephonyManager, subIds2[0]);
                    info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Slot index 1 selects the second SIM's cell location.
                    info.setCellLoc2((CellLocation) PlatformReflect.invokeTelephony(telephonyManager, "getCellLocationFromSlotId", 1/*slotId*/));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same per-slot sequence as fillSimInfo, except that cell locations come from the
     * MediaTek TelephonyManagerEx class, called by slot index. Those two calls sit outside any try
     * block.
     */
    public void readSimsMediatek(Context context, DeviceInfo info) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Class<?> telephonyManagerExClass = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
        // getDefault is static, so it is invoked with a null target. The resulting instance is the
        // receiver for both getCellLocation calls below.
        Object telephonyManagerEx = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerExClass, "getDefault"), null);

        try {
            info.IMEI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 0/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int[] subIds = PlatformReflect.getSubIds(0);
        // Only the first subscription id is used. A null array or a negative value skips the IMSI
        // and all later slot 0 fields.
        if (subIds != null && subIds[0] >= 0) {
            try {
                info.IMSI1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.IMSI1 != null && info.IMSI1.length() > 0) {
                try {
                    info.ICCID1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN1 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int networkType = readNetworkType(telephonyManager, subIds[0]);
                    info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The MediaTek getCellLocation(int) is given slot index 0, matching the slot-based
                // lookups in the other readers.
                info.setCellLoc1((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerExClass, "getCellLocation", int.class), telephonyManagerEx, 0/*slotId*/));
            }
        }

        int[] subIds2 = PlatformReflect.getSubIds(1);
        try {
            info.IMEI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", 1/*slotId*/);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Slot 1 repeats the slot 0 guard on the first subscription id.
        if (subIds2 != null && subIds2[0] >= 0) {
            try {
                info.IMSI2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", subIds2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info.IMSI2 != null && info.IMSI2.length() > 0) {
                try {
                    info.ICCID2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MSISDN2 = (String) PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", subIds2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int networkType = readNetworkType(telephonyManager, subIds2[0]);
                    info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second cell location comes from the same TelephonyManagerEx instance with
                // slot index 1.
                info.setCellLoc2((CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(telephonyManagerExClass, "getCellLocation", int.class), telephonyManagerEx, 1/*slotId*/));
            }
        }
    }
}
