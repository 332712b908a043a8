/*
 * Fills a DeviceInfo with model, OS, version and per-SIM identity data for a fixed set of device
 * models, and read2 picks the read path by exact Build.MODEL match. There are three SIM read
 * paths. readDualSim looks up hidden TelephonyManager overloads by reflection. readSimInfo gets
 * IMEIs through the phoneEx binder service via getSvlteImei. fillSimInfo takes IMEIs from
 * getDeviceId. The last two resolve subscription IDs through PlatformReflect. Every path handles
 * slot 0 and then slot 1 the same way: it reads the IMEI first, and reads carrier fields only when
 * the slot has a subscription and a non-empty IMSI. Each filled slot ends with a call to
 * onSimInfo, which gets the slot's operator string and its zero-based index.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * getNetworkGeneration, invokeIntOrZero, readNetworkType, getSubscriptionId and onSimInfo are not
 * defined here, so they come from DeviceInfoReaderBase; read2 and fillSimInfo override it.
 */
public class DeviceInfoReaderBror extends DeviceInfoReaderBase {


    /**
     * 使用android.os.ServiceManager.getService的方法来获取MTK的EX接口以及IMEI
     *
     * @param context android.content.Context的使用上下文
     * @param simId 0为第一个卡 1为第二个卡
     * @return IMEI，失败时为null
     */
    public static String getSvlteImei(Context context, int simId) {
        // Stays null when any reflective step fails, so callers get null rather than an exception.
        String result = null;
        try {
            // The chain fetches the raw binder registered as phoneEx from ServiceManager, wraps it
            // with the Stub's static asInterface into an ITelephonyEx proxy, then calls
            // getSvlteImei(simId) on that proxy.
            Class localClass1 = Class.forName("com.mediatek.internal.telephony.ITelephonyEx$Stub");
            Method localMethodAsInterface = localClass1.getDeclaredMethod("asInterface", new Class[]{IBinder.class});

            Class localClass2 = Class.forName("com.mediatek.internal.telephony.ITelephonyEx");
            Method localMethodGetDeviceIdGemini = localClass2.getDeclaredMethod("getSvlteImei", new Class[]{int.class});
            Class localClass3 = Class.forName("android.os.ServiceManager");
            Method localMethodGetServiceString = localClass3.getMethod("getService", new Class[]{String.class});
            // getService is static, so the receiver given to invoke is ignored and this object
            // only fills that argument; the Class passed to asInterface's invoke below is ignored
            // the same way.
            Object localObject = new Object();
            IBinder obj = (IBinder) localMethodGetServiceString.invoke(localObject, new Object[]{"phoneEx"});
            Object ITelephonyExStub = localMethodAsInterface.invoke(localClass1, new Object[]{obj});
            Object ret = localMethodGetDeviceIdGemini.invoke(ITelephonyExStub, new Object[]{simId});

            // The cast is inside the try, so a non-String return is caught like any other failure
            // and result stays null.
            result = (String) ret;
        } catch (Exception ex) {
            // One handler covers hidden classes missing on the build, missing methods and
            // exceptions thrown by the remote call.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Asks SubscriptionManager.isValidSubscriptionId, found by reflection, whether subId is
     * usable; if the lookup or the call throws, it returns false and the slot is treated as having
     * no subscription.
     */
    private boolean isValidSubscription(int subId) {
        boolean value = false;
        Class<?> subscriptionManagerClass = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        Object result;
        try {
            Method isValidsubscriptionIdMethod = subscriptionManagerClass.getMethod("isValidSubscriptionId", int.class);
            isValidsubscriptionIdMethod.setAccessible(true);
            result = isValidsubscriptionIdMethod.invoke(subscriptionManagerClass, subId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
        value = (Boolean) result;
        return value;
    }

    /**
     * Runs TelephonyManager's int-parameter overloads through ReflectionUtils. IMEI and cell
     * location take the slot index, while subscriber ID, serial, MSISDN, operator and network type
     * take the ID from getSubscriptionId. If slot 0 maps to subscription 3, getDeviceId receives 0
     * but getSubscriberId receives 3.
     */
    private void readDualSim(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //SIM1
        int subId1 = getSubscriptionId(0);
        boolean valid0 = isValidSubscription(subId1);
        Method method = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        // The IMEI is read before the validity check, so a slot without a SIM still reports IMEI1.
        deviceInfo.IMEI1 = (String) ReflectionUtils.invokeMethod(method, tm, 0);
        if (valid0) {
            Method subscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI1 = (String) ReflectionUtils.invokeMethod(subscriberIdMethod, tm, subId1);
            // A valid subscription with a null or empty IMSI leaves ICCID1, MSISDN1, MNC1, NCLS1
            // and the cell location unchanged and skips onSimInfo.
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                Method simSerialNumberMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID1 = (String) ReflectionUtils.invokeMethod(simSerialNumberMethod, tm, subId1);
                Method msisdnMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN1 = (String) ReflectionUtils.invokeMethod(msisdnMethod, tm, subId1);
                Method networkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                // MNC1 holds the operator string and is later passed to both getNetworkGeneration
                // and onSimInfo.
                deviceInfo.MNC1 = (String) ReflectionUtils.invokeMethod(networkOperator, tm, subId1);
                int networkType;
                Method getNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                // A missing method or a null result reads as 0 (unknown).
                networkType = invokeIntOrZero(getNetworkTypeMethod, tm, subId1);

                // 数据网络类型未知时改用语音网络类型
                if (networkType == 0) {
                    Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    int nType = invokeIntOrZero(getVoiceNetworkTypeMethod, tm, subId1);
                    // Example: a data type of 0 and a voice type of 13 give 13 here. If the voice
                    // lookup also yields 0, the value stays 0 and is passed on as unknown.
                    networkType = nType;
                }

                // The result depends on the operator string as well as the type, so MNC1 must be
                // set before this call.
                deviceInfo.NCLS1 = getNetworkGeneration(networkType, deviceInfo.MNC1);

                Method getCellLocationForPhoneMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // Passes the slot index 0, not subId1, just as getDeviceId does.
                CellLocation cellLocation0 = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationForPhoneMethod, tm, 0);
                deviceInfo.setCellLoc1(cellLocation0);
                // Runs after every slot-0 field is set, so onSimInfo sees the finished slot.
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }

        //SIM2

        int subId2 = getSubscriptionId(1);
        // Slot 1 repeats the slot-0 steps with index 1 and subId2. The two blocks share no state
        // beyond tm, so slot 1 is read even when slot 0 is empty.
        boolean valid1 = isValidSubscription(subId2);
        method = ReflectionUtils.findMethod(TelephonyManager.class, "getDeviceId", int.class);
        deviceInfo.IMEI2 = (String) ReflectionUtils.invokeMethod(method, tm, 1);
        if (valid1) {
            Method subscriberIdMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSubscriberId", int.class);
            deviceInfo.IMSI2 = (String) ReflectionUtils.invokeMethod(subscriberIdMethod, tm, subId2);
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                Method simSerialNumberMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getSimSerialNumber", int.class);
                deviceInfo.ICCID2 = (String) ReflectionUtils.invokeMethod(simSerialNumberMethod, tm, subId2);
                Method msisdnMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getMsisdn", int.class);
                deviceInfo.MSISDN2 = (String) ReflectionUtils.invokeMethod(msisdnMethod, tm, subId2);
                Method networkOperator = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", int.class);
                deviceInfo.MNC2 = (String) ReflectionUtils.invokeMethod(networkOperator, tm, subId2);

                int networkType;
                Method getNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", int.class);
                networkType = invokeIntOrZero(getNetworkTypeMethod, tm, subId2);
                // Same fallback as slot 0: a zero data-network type is replaced by the
                // voice-network type.
                if (networkType == 0) {
                    Method getVoiceNetworkTypeMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", int.class);
                    int nType = invokeIntOrZero(getVoiceNetworkTypeMethod, tm, subId2);
                    networkType = nType;
                }
                deviceInfo.NCLS2 = getNetworkGeneration(networkType, deviceInfo.MNC2);
                Method getCellLocationForPhoneMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getCellLocationForPhone", int.class);
                // Slot index 1 again, matching the getDeviceId call for this slot.
                CellLocation cellLocation1 = (CellLocation) ReflectionUtils.invokeMethod(getCellLocationForPhoneMethod, tm, 1);
                deviceInfo.setCellLoc2(cellLocation1);
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }


    /**
     * Sets the common fields, then branches on the exact model string. Manuf is looked up in
     * DeviceManager.modelToManufacturer and is null for a model that map does not hold.
     */
    @Override
    public void read2(Context context, DeviceInfo deviceInfo) {
        //手机型号
        deviceInfo.Model = Build.MODEL;
        //手机生产商
        deviceInfo.Manuf = DeviceManager.modelToManufacturer.get(deviceInfo.Model);
        //OS名称
        deviceInfo.OS = "Android";
        //OS版本号
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        //自定义数据

        if (deviceInfo.Model.equals("NOAIN K11 Plus")) {
            //软件版本
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id",null);
            //硬件版本
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version",null);
            // Failures are printed and swallowed, so the fields already set on deviceInfo are
            // kept.
            try {
                this.readSimInfo(context, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (deviceInfo.Model.equals("NOAIN X13L")) {
            //软件版本
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.bird.update.version",null);
            //硬件版本
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.product.hardware",null);

            // readDualSim is not wrapped in a try here, so an exception from it leaves read2 and
            // reaches the caller, unlike the first and third branches.
            readDualSim(context, deviceInfo);
        } else if (deviceInfo.Model.equals("NOAIN X11")) { // 软件版本
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id",null);
            // 硬件版本
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version",null);
            try {
                // This branch takes IMEIs from getDeviceId rather than the binder service.
                this.fillSimInfo(context, deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (deviceInfo.Model.equals("NOAIN X15L")) {
            //软件版本
            deviceInfo.SWVersion = SystemUtils.getSystemProperty("ro.software.version",null);
            //硬件版本
            deviceInfo.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version",null);
            // For this model, the OS name and version set at the top of read2 are overwritten from
            // system properties.
            deviceInfo.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version",null);
            deviceInfo.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS");
            readDualSim(context, deviceInfo);
        } else {
            // Any other model gets only the four common fields; its name goes into the message
            // given to Logger2.init.
            Logger2.init(context, "DeviceInfoReaderBROR unknow model:" + deviceInfo.Model);
        }

    }


    /**
     * IMEIs come from getSvlteImei and subscription IDs from PlatformReflect.getSubIds. Each field
     * is read in its own try, so a failing call leaves only that field unset and the remaining
     * fields are still read.
     */
    public void readSimInfo(Context context, DeviceInfo deviceInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //SIM1
        try {
            deviceInfo.IMEI1 = getSvlteImei(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] subidList = PlatformReflect.getSubIds(0);
        // Only the first subscription ID for the slot is used; a negative value means the slot has
        // none.
        if (subidList != null && subidList[0] >= 0) {
            //参数0表示第一个卡
            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The line number comes from getLine1NumberForSubscriber here, not from the
                    // getMsisdn used by readDualSim.
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // invokeTelephonyWithFallback is given a second method name,
                    // getNetworkOperator, next to the per-subscription one.
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The Integer cast and unboxing are inside the try, so a null or non-Integer
                    // network type leaves NCLS1 unset. This path has no voice-type fallback.
                    deviceInfo.NCLS1 = getNetworkGeneration( (Integer) PlatformReflect.invokeTelephony(tm, "getNetworkType", subidList[0]), deviceInfo.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Cell ID and LAC come from preferences, not telephony. The key suffix is the
                    // zero-based slot, so the "1" fields read CellID0/LAC0 and the "2" fields read
                    // CellID1/LAC1.
                    deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                    deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }
        //SIM2
        int[] subidList2 = PlatformReflect.getSubIds(1);
        try {
            // IMEI2 is read whether or not slot 1 has a subscription.
            deviceInfo.IMEI2 = getSvlteImei(context, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subidList2 != null && subidList2[0] >= 0) {
            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.NCLS2 = getNetworkGeneration((Integer) PlatformReflect.invokeTelephony(tm, "getNetworkType", subidList2[0]), deviceInfo.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Suffix 1 keys belong to the second slot, following the zero-based rule used
                    // for slot 0.
                    deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                    deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Index 1 tells onSimInfo this is the second slot.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }
    }


    /**
     * Follows the readSimInfo flow, but IMEIs come from getDeviceId with the slot index and the
     * network type comes from readNetworkType. The preference reads for cell ID and LAC are
     * outside any try, so an exception there ends the method before onSimInfo; read2 catches it.
     */
    @Override
    public void fillSimInfo(Context context, DeviceInfo deviceInfo) {
        //SIM信息
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //手机设备编号，唯一识别码
        //参数0表示第一个卡
        try {
            // getDeviceId takes the slot index; the calls below take the subscription ID.
            deviceInfo.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int[] subidList = PlatformReflect.getSubIds(0);
        if (subidList != null && subidList[0] >= 0) {
            //参数0表示第一个卡

            try {
                deviceInfo.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (deviceInfo.IMSI1 != null && deviceInfo.IMSI1.length() > 0) {
                try {
                    deviceInfo.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator",subidList[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // readNetworkType receives the subscription ID, not the slot index.
                    deviceInfo.NCLS1 = getNetworkGeneration(readNetworkType(tm, subidList[0]), deviceInfo.MNC1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Not guarded, unlike the telephony calls above.
                deviceInfo.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
                deviceInfo.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
                onSimInfo(deviceInfo, deviceInfo.MNC1, 0);
            }
        }


        int[] subidList2 = PlatformReflect.getSubIds(1);
        try {
            // IMEI2 is read before the slot-1 subscription check, so it is set even without a SIM.
            deviceInfo.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (subidList2 != null && subidList2[0] >= 0) {

            try {
                deviceInfo.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subidList2[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (deviceInfo.IMSI2 != null && deviceInfo.IMSI2.length() > 0) {
                try {
                    deviceInfo.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deviceInfo.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator",subidList2[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    deviceInfo.NCLS2 = getNetworkGeneration(readNetworkType(tm, subidList2[0]), deviceInfo.MNC2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                deviceInfo.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
                deviceInfo.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
                // Only reached when slot 1 has a subscription ID of 0 or more and a non-empty
                // IMSI.
                onSimInfo(deviceInfo, deviceInfo.MNC2, 1);
            }
        }

    }


}
