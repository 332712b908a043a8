/*
 * Fills a DeviceInfo for two Haipainoble models and reports the OS name and version from YunOS
 * system properties. The S9 path, readDualSim, reads each IMEI with getDeviceId by slot. The S18
 * path, readSimInfo, gets each IMEI from the MediaTek phoneEx binder service through
 * readImeiForSlot. Both paths read the subscriber id first and only go on to serial, line number,
 * operator, network generation and cell location when it is non-empty. After a slot's cell
 * location is stored they call onSimInfo with that slot's operator and index. Both use one
 * TelephonyManager from the Context, call hidden per-subscription methods by name, and read cell
 * locations through TelephonyManager.getCellLocation(int) by reflection.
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

public class HaipainobleDeviceInfoReader extends DeviceInfoReaderBase {

  /**
   * Looks up the binder of the phoneEx system service through the hidden ServiceManager.getService
   * and turns it into an ITelephonyEx with the stub's asInterface. It then asks getSvlteImei for
   * the given slot. Any missing class or method, or any failed remote call, is printed and null is
   * returned.
   */
  public static String readImeiForSlot(Context context, int slotId) {
    String imei = null;
    try {
      // 先获取ITelephonyEx$Stub的类的文件句柄
      Class stubClass = Class.forName("com.mediatek.internal.telephony.ITelephonyEx$Stub");
      // 获取asInterface方法的句柄
      Method asInterface = stubClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
      // 获取ITelephonyEx的句柄.
      Class telephonyExClass = Class.forName("com.mediatek.internal.telephony.ITelephonyEx");
      // 获取远程对象的方法的句柄
      Method getSvlteImei = telephonyExClass.getDeclaredMethod("getSvlteImei", new Class[]{int.class});

      Class servicemanager = Class.forName("android.os.ServiceManager");
      Method getService = servicemanager.getMethod("getService", String.class);
      Object retbinder = new Object();
      // getService is static, so the object passed as receiver is ignored. The placeholder Object
      // is simply replaced by the returned binder.
      retbinder = (IBinder) getService.invoke(retbinder,new Object[]{"phoneEx"});


      // 获取远程电话服务
      Object telephonyEx = asInterface.invoke(stubClass,new Object[]{retbinder});
      imei = (String) getSvlteImei.invoke(telephonyEx,new Object[]{slotId});

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    return imei;
  }

  /**
   * For both known models, OS and OSVersion are set generically first and then overwritten from
   * the YunOS properties. For example, when ro.yunos.name is absent OS becomes "YunOS", while an
   * absent ro.yunos.version makes OSVersion null rather than the Android release.
   */
  @Override
  public void read2(Context ctx, DeviceInfo info) {
    info.Model = Build.MODEL;
    info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
    info.OS = "Android";
    info.OSVersion = Build.VERSION.RELEASE;

    if (info.Model.equals("Haipainoble S9")) {
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
      info.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
      info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
      info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
      try {
        readDualSim(ctx, info);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (info.Model.equals("Haipainoble S18")) {
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
      info.HWVersion = SystemUtils.getSystemProperty("ro.hardware.version", null);
      info.OSVersion = SystemUtils.getSystemProperty("ro.yunos.version", null);
      info.OS = SystemUtils.getSystemProperty("ro.yunos.name", "YunOS");
      try {
        readSimInfo(ctx, info);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Logger2.init(ctx, "DeviceInfoReaderHAIPAINOBLE unknow model:" + info.Model);
    }
  }


  /**
   * tm and tmEx come from the same getSystemService call. tm receives the PlatformReflect reads
   * and tmEx is the receiver of the reflective getCellLocation(int).
   */
  public void readSimInfo(Context ctx, DeviceInfo info) {
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    Class tmClazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager tmEx = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

    try{
      // readImeiForSlot catches its own failures and returns null, so this catch only sees what
      // escapes that method.
      info.IMEI1 = readImeiForSlot(ctx, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    int[] subId = PlatformReflect.getSubIds(0);

    // Only the first subscription id of the slot is used, and a negative one counts as no SIM.
    if (subId != null && subId[0] >= 0) {

      try {
        info.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (info.IMSI1 != null && info.IMSI1.length() > 0) {

        try {
          info.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          // The network type is read directly with getNetworkType. If it comes back null, unboxing
          // through the int cast throws, and the catch leaves NCLS1 unset.
          info.NCLS1 = getNetworkGeneration((int) PlatformReflect.invokeTelephony(tm, "getNetworkType", subId[0]), info.MNC1);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Cell location is requested by slot index 0, not subscription id, and has no catch of its
        // own. A failure here skips onSimInfo and all of slot 1.
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmClazz, "getCellLocation", int.class), tmEx, 0);
        info.setCellLoc1(cl);
        // onSimInfo runs only for a slot whose subscriber id was non-empty, after that slot's
        // operator and cell location are stored.
        onSimInfo(info, info.MNC1, 0);

      }

    }

    // From here on subId holds slot 1's ids. IMEI2 is read whether or not slot 1 has a
    // subscription.
    subId = PlatformReflect.getSubIds(1);
    try {
      info.IMEI2 = readImeiForSlot(ctx, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (subId != null && subId[0] >= 0) {

      try {
        info.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (info.IMSI2 != null && info.IMSI2.length() > 0) {

        try {
          info.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          // Same direct getNetworkType read as slot 0; a null result is caught here and leaves
          // NCLS2 unset.
          int nt = (int)PlatformReflect.invokeTelephony(tm, "getNetworkType", subId[0]);
          info.NCLS2 = getNetworkGeneration(nt, info.MNC2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmClazz, "getCellLocation", int.class), tmEx, 1);
        info.setCellLoc2(cl);
        // Called with slot index 1 and slot 1's operator, which may be null if the operator read
        // failed.
        onSimInfo(info, info.MNC2, 1);

      }

    }

  }

  /**
   * Follows the same steps as readSimInfo, except that each IMEI comes from getDeviceId by slot
   * index and the network type goes through readNetworkType. Here too, a cell-location failure is
   * not caught locally, so it ends the method.
   */
  public void readDualSim(Context ctx, DeviceInfo info) {
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    Class tmClazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager tmEx = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      // The IMEI is read before the subscription lookup and is stored even when the slot turns out
      // to have no SIM.
      info.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    int[] subId = PlatformReflect.getSubIds(0);
    if (subId != null && subId[0] >= 0) {
      try {
        info.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (info.IMSI1 != null && info.IMSI1.length() > 0) {
        try {
          info.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.NCLS1 = getNetworkGeneration(readNetworkType(tm, subId[0]), info.MNC1);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The slot index 0, not subId[0], selects the cell location.
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmClazz, "getCellLocation", int.class), tmEx, 0);
        info.setCellLoc1(cl);
        onSimInfo(info, info.MNC1, 0);
        
      }
      
    }
    
    subId = PlatformReflect.getSubIds(1);
    
    try {
      info.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // The same rule applies as for slot 0: a null array or a negative first id leaves every slot 1
    // subscriber field untouched.
    if (subId != null && subId[0] >= 0) {
      
      try {
        info.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      if (info.IMSI2 != null && info.IMSI2.length() > 0) {
        
        try {
          info.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          info.NCLS2 = getNetworkGeneration(readNetworkType(tm, subId[0]), info.MNC2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The slot index 1 selects the cell location. onSimInfo is then told this is slot 1.
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmClazz, "getCellLocation", int.class), tmEx, 1);
        info.setCellLoc2(cl);
        onSimInfo(info, info.MNC2, 1);

      }
      
    }
    
  }
  
}
