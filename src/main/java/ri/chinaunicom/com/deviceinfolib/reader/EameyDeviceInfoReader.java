/*
 * Fills a DeviceInfo with build, OS and SIM details for two handset models, picking a dual-SIM
 * reading path by the exact Build.MODEL string. Both paths handle slot 0 and then slot 1. For each
 * slot they read the IMEI first, then the subscriber id, and only when that id is non-empty do
 * they go on to the card serial, line number, network operator, network generation and cell
 * location. Calls that take a slot or subscription id are made by name through ReflectionUtils and
 * PlatformReflect, and the MediaTek TelephonyManagerEx default instance supplies the per-slot cell
 * location. In readMtkDualSim most reads have their own catch, so one failure leaves the rest to
 * run; in readDualSim most reads are unguarded, so a failure ends that method and read2's catch
 * prints it.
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

public class EameyDeviceInfoReader extends DeviceInfoReaderBase {
  /**
   * Model, manufacturer and OS fields are set for every model. Only the two exact model names get
   * version properties and SIM data; any other model is only logged, and its SIM fields stay as
   * they were.
   */
  @Override
  public void read2(Context ctx, DeviceInfo info) {
    info.Model = Build.MODEL;
    info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
    info.OS = "Android";
    info.OSVersion = Build.VERSION.RELEASE;

    // Both models read the same two version properties, with null as the default when a property
    // is missing. EAMEY-M9 takes the PlatformReflect path and EAMEY-L9 takes the
    // SubscriptionManager path.
    if (info.Model.equals("EAMEY-M9")) {
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.tyd.custom.hw_version", null);
      try {
        readMtkDualSim(ctx, info);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (info.Model.equals("EAMEY-L9")) {
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.display.id", null);
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.tyd.custom.hw_version", null);
      try {
        readDualSim(ctx, info);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Logger2.init(ctx, "DeviceInfoReaderEAMEY unknow model:" + info.Model);
    }
  }

  /**
   * Calls the static SubscriptionManager.getSubId(int) by reflection with a null receiver. For
   * example, if getSubId(1) yields an empty array, the default subscription id is returned
   * instead, and that id need not belong to slot 1.
   */
  private int getSubIdForSlot(int slot) {
    Class smClazz = ReflectionUtils.classForName("android.telephony.SubscriptionManager");
    Method getSubIdBySlot = ReflectionUtils.findMethod(smClazz, "getSubId", int.class);
    int[] subId = (int[]) ReflectionUtils.invokeMethod(getSubIdBySlot, null, slot);
    // The slot's own id is returned before the default is looked up; a null or empty array falls
    // back to the default id.
    if (subId != null && subId.length > 0) {
      return subId[0];
    }

    Method getDefaultSubId = ReflectionUtils.findMethod(smClazz, "getDefaultSubId");
    return (int) ReflectionUtils.invokeMethod(getDefaultSubId, null);
  }

  /** Reports whether the slot has a subscription id of its own, without the default fallback. */
  private boolean slotHasSubId(int slot) {
    return getSubIds(slot) != null;
  }

  /**
   * Reads the IMEI for each slot from a system property instead of the telephony service. The
   * subscriber-scoped reads use ids from getSubIdForSlot, while the cell-location reads pass the
   * plain slot index to TelephonyManagerEx.
   */
  private void readDualSim(Context ctx, DeviceInfo info) {
    Class tmClazz = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    Class tmExClass = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
    Object tmEx = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmExClass, "getDefault"), null);
    // If slot 0 has no subscription this is the default id, so the SIM 1 reads below are skipped.
    int subId = getSubIdForSlot(0);

    try {
      // A missing property gives null, so IMEI1 can be null even on a working device.
      info.IMEI1 = SystemUtils.getSystemProperty("ril.imei.sim1", null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Method getSubscriberId = ReflectionUtils.findMethod(tmClazz, "getSubscriberId", int.class);
    // The presence check uses getSubIds, not getSubIdForSlot. This stops an id that came from the
    // default fallback from being used to read slot 0's subscriber id.
    info.IMSI1 = slotHasSubId(0) ? (String) ReflectionUtils.invokeMethod(getSubscriberId, tm, subId) : null;

    //skip if sim1 is absent
    if (info.IMSI1 != null && info.IMSI1.length() > 0) {
      Method getSimSerialNumber = ReflectionUtils.findMethod(tmClazz, "getSimSerialNumber", int.class);
      info.ICCID1 = (String) ReflectionUtils.invokeMethod(getSimSerialNumber, tm, subId);

      Method getLine1NumberForSubscriber = ReflectionUtils.findMethod(tmClazz, "getLine1NumberForSubscriber", int.class);
      info.MSISDN1 = (String) ReflectionUtils.invokeMethod(getLine1NumberForSubscriber, tm, subId);

      Method getNetworkOperatorForSubscription = ReflectionUtils.findMethod(tmClazz, "getNetworkOperatorForSubscription", int.class);
      info.MNC1 = (String) ReflectionUtils.invokeMethod(getNetworkOperatorForSubscription, tm, subId);
      // The generation is derived from both the network type of this subscription and the operator
      // string just read. If MNC1 is null, the generation is still computed from the type alone.
      info.NCLS1 = getNetworkGeneration(readNetworkType(tm, subId), info.MNC1);


      Method method = ReflectionUtils.findMethod(tmExClass, "getCellLocation", int.class);
      // getCellLocation here takes the slot index 0, not the subscription id.
      CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(method, tmEx, 0); //sim 1
      info.setCellLoc1(cl);
    }

    // Slot 1 repeats the slot 0 steps with its own id in subId1. IMEI2 is read whether or not a
    // SIM is present.
    int subId1 = getSubIdForSlot(1);
    // 获取IMEI2
    try {
      info.IMEI2 = SystemUtils.getSystemProperty("ril.imei.sim2", null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Method getSubscriberId1 = ReflectionUtils.findMethod(tmClazz, "getSubscriberId", int.class);
    // As with slot 0, a slot with no id of its own leaves IMSI2 null, which skips every remaining
    // slot 1 read.
    info.IMSI2 = slotHasSubId(1) ? (String) ReflectionUtils.invokeMethod(getSubscriberId1, tm, subId1) : null;
    if (info.IMSI2 != null && info.IMSI2.length() > 0) {
      Method getSimSerialNumber = ReflectionUtils.findMethod(tmClazz, "getSimSerialNumber", int.class);
      info.ICCID2 = (String) ReflectionUtils.invokeMethod(getSimSerialNumber, tm, subId1);

      Method getLine1NumberForSubscriber = ReflectionUtils.findMethod(tmClazz, "getLine1NumberForSubscriber", int.class);
      info.MSISDN2 = (String) ReflectionUtils.invokeMethod(getLine1NumberForSubscriber, tm, subId1);

      Method getNetworkOperatorForSubscription = ReflectionUtils.findMethod(tmClazz, "getNetworkOperatorForSubscription", int.class);
      info.MNC2 = (String) ReflectionUtils.invokeMethod(getNetworkOperatorForSubscription, tm, subId1);
      info.NCLS2 = getNetworkGeneration(readNetworkType(tm, subId1), info.MNC2);

      Method method = ReflectionUtils.findMethod(tmExClass, "getCellLocation", int.class);
      CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(method, tmEx, 1); //sim 2
      info.setCellLoc2(cl);
    }
  }

  /**
   * Reads the IMEI with getDeviceId by slot index, and takes the first entry of
   * PlatformReflect.getSubIds as the subscription id for the other reads. Each telephony read has
   * its own catch, so a failed read leaves its field as it was and the next read still runs.
   */
  public void readMtkDualSim(Context context, DeviceInfo info) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    Class tmExClass = ReflectionUtils.classForName("com.mediatek.telephony.TelephonyManagerEx");
    Object tmEx = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(tmExClass, "getDefault"), null);

    try {
      info.IMEI1 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    int[] subId = PlatformReflect.getSubIds(0);

    // 不存在sim1的情况，不用做了
    if (subId != null && subId[0] >= 0) {
      try {
        info.IMSI1 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      if (info.IMSI1 != null && info.IMSI1.length() > 0) {
        try {
          info.ICCID1 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          info.MSISDN1 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          // getNetworkOperator, which takes no subscription, is named as the fallback for the
          // per-subscription call.
          info.MNC1 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          info.NCLS1 = getNetworkGeneration(readNetworkType(tm, subId[0]), info.MNC1);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        // The cell-location read has no catch of its own. An exception here skips all of slot 1
        // and ends up in read2's catch.
        Method method = ReflectionUtils.findMethod(tmExClass, "getCellLocation", int.class);
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(method, tmEx, 0);
        info.setCellLoc1(cl);
      }
    }

    // The same array variable is reused for slot 1, and from this point subId holds slot 1's ids.
    subId = PlatformReflect.getSubIds(1);

    try {
      info.IMEI2 = (String) PlatformReflect.invokeTelephony(tm, "getDeviceId", 1);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (subId != null && subId[0] >= 0) {
      try {
        info.IMSI2 = (String) PlatformReflect.invokeTelephony(tm, "getSubscriberId", subId[0]);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
      if (info.IMSI2 != null && info.IMSI2.length() > 0) {
        try {
          info.ICCID2 = (String) PlatformReflect.invokeTelephony(tm, "getSimSerialNumber", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          info.MSISDN2 = (String) PlatformReflect.invokeTelephony(tm, "getLine1NumberForSubscriber", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }
        try {
          info.MNC2 = (String) PlatformReflect.invokeTelephonyWithFallback(tm, "getNetworkOperatorForSubscription", "getNetworkOperator", subId[0]);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        try {
          info.NCLS2 = getNetworkGeneration(readNetworkType(tm, subId[0]), info.MNC2);
        } catch (Exception e1) {
          e1.printStackTrace();
        }

        Method method = ReflectionUtils.findMethod(tmExClass, "getCellLocation", int.class);
        CellLocation cl = (CellLocation) ReflectionUtils.invokeMethod(method, tmEx, 1);
        info.setCellLoc2(cl);
      }
    }

  }
}
