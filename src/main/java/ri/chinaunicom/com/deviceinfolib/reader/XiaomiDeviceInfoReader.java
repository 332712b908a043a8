/*
 * Fills one DeviceInfo with the model, manufacturer, OS, build properties and per-slot SIM data
 * for a set of handset models. read2 picks the branch from the raw Build.MODEL string, normalizes
 * the model name, reads two system properties and then hands the same DeviceInfo to at most one
 * SIM reader. The readers differ in how they get a subscription id, which line-number method they
 * call, whether the IMEI goes through a 15-character check, where the cell location comes from,
 * and whether onSimInfo is called. Every reader puts slot 0 into the fields ending in 1 and slot 1
 * into the fields ending in 2. Past the IMSI, a slot's fields are filled only when its IMSI is
 * non-null and non-empty. Most telephony calls look up int-parameter methods by name through
 * ReflectionUtils or PlatformReflect, and readHardwareName parses /proc/cpuinfo so that one model
 * name can be split between two readers.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * read2 is the entry point and fills the DeviceInfo it is given in place. The private readers are
 * called only from read2, while readDualSimCells and fillSimInfo are public and can also be called
 * directly with a Context and a DeviceInfo.
 */
public class XiaomiDeviceInfoReader
  extends DeviceInfoReaderBase
{
  /**
   * Only checks that the file exists. Both places in read2 that call readHardwareName do so only
   * after this returns true.
   */
  private boolean hasCpuInfo()
  {
    return new File("/proc/cpuinfo").exists();
  }
  
  // Returns the value of the first "Hardware" line in /proc/cpuinfo, or "" if there is none.
  private String readHardwareName()
  {
    // Starting from an empty string keeps the result non-null on every exit path, including the
    // I/O failure paths. read2 relies on that when it calls contains or equals on the returned
    // value without a null check.
    String hardware = "";
    try
    {
      // The same local holds the File first and then the BufferedReader wrapped around it, which
      // is why every later use casts it back to BufferedReader.
      Object cpuInfo = new File("/proc/cpuinfo");
      cpuInfo = new BufferedReader(new FileReader((File)cpuInfo));
      try
      {
        for (;;)
        {
          // Reads one line at a time until readLine returns null at end of file. Reaching the end
          // without a match leaves hardware as the empty string.
          String line = ((BufferedReader)cpuInfo).readLine();
          if (line == null) {
            break;
          }
          // trim drops leading and trailing blanks, and replace removes every remaining space. A
          // line "Hardware : MT6797M" becomes "Hardware:MT6797M". A tab before the colon survives,
          // but that does not matter because only the text after the colon is kept.
          line = line.trim().replace(" ", "");
          int lineLength = line.length();
          // The length test keeps substring(0, 8) from throwing on short lines, so any line of 7
          // characters or fewer is skipped. The prefix comparison is case-sensitive, so a line
          // beginning "hardware" does not match.
          if ((lineLength > 7) && 
            (line.substring(0, 8).equals("Hardware"))) {
            // Takes everything after the first colon. If the line has no colon, indexOf returns -1
            // and the +1 makes the start index 0, so the whole compacted line, such as
            // "HardwareX", is returned.
            hardware = line.substring(line.indexOf(":") + 1);
            // Stops at the first matching line, so a later Hardware line never overrides an
            // earlier one.
            break;
          }
        }
        // Returning from inside the try still runs the finally block, so the reader is closed
        // before the caller gets the value.
        return hardware;
      }
      catch (FileNotFoundException e)
      {
        // The handler prints the trace and returns the value collected so far. The finally block
        // still closes the reader on this path.
        e.printStackTrace();
        return hardware;
      }
      finally
      {
        ((BufferedReader)cpuInfo).close();
      }
    }
    catch (IOException e)
    {
      // A missing file raises FileNotFoundException from the FileReader constructor, which sits
      // outside the inner try, so it lands here. An IOException from readLine or from close in the
      // finally block also ends up here. Either way the method falls through and returns whatever
      // hardware held at that point.
      e.printStackTrace();
    }
    return hardware;
  }
  
  /**
   * Reads both slots using getSubscriptionId for subscription ids and the int overload of
   * getLine1Number for the phone number. The cell location comes from TelephonyManagerEx by slot
   * index, and onSimInfo is called once for each slot whose IMSI is non-empty. The IMEI goes
   * through the getDeviceId-then-getImei check inside a try block.
   */
  private void readSimsMiui(Context context, DeviceInfo info)
  {
    // The class object is used only for findMethod lookups of the int-parameter overloads, which
    // are not called directly on the TelephonyManager reference.
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    // The "phone" service is the platform TelephonyManager. Every subsequent invokeMethod call on
    // telephonyClass methods uses it as the receiver.
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    // getDefault is invoked with a null receiver, which only works through reflection when the
    // method is static. The returned object is used solely as the receiver for
    // getCellLocationForSlot.
    Class miuiClass = ReflectionUtils.classForName("miui.telephony.TelephonyManagerEx");
    Object miuiManager = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(miuiClass, "getDefault"), null);
    // The subscription id for slot 0 keys the subscriber id, serial number, line number, operator
    // and network type calls. The IMEI and cell-location calls take the slot index 0 directly
    // instead.
    int firstSubId = getSubscriptionId(0);
    try
    {
      // fall back to getImei when getDeviceId does not return a 15-digit IMEI
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0));
      // A null result skips the fallback and is stored as null. Only a non-null value whose length
      // is not exactly 15, for example a 14-character value, triggers the getImei call.
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(0));
        }
      }
      info.IMEI1 = imei;
    }
    catch (Exception e)
    {
      // Any exception from either IMEI call leaves IMEI1 null. The subscriber id lookup below
      // still runs, so one bad slot does not stop the rest of the method.
      e.printStackTrace();
      info.IMEI1 = null;
    }
    // The looked-up Method is held as Object and cast back at each invoke. The same variable is
    // reused for every slot-0 lookup that follows.
    Object firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object firstTarget = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    Integer firstSubscriberIdParam = Integer.valueOf(firstSubId);
    firstSubscriberIdArgs[0] = firstSubscriberIdParam;
    // firstTarget is overwritten with the returned subscriber id. That is why each later call
    // resets it to telephonyManager before invoking; otherwise the next method would be invoked on
    // a String.
    firstTarget = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstTarget);
    // The null check and the length check together gate every remaining slot-0 field. With no SIM,
    // a null or empty IMSI1 leaves ICCID1, MSISDN1, MNC1, NCLS1 and the cell location untouched.
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        // The serial number is read with the subscription id, the same key as the subscriber id,
        // not the slot index.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(firstSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, simSerialArgs);
        info.ICCID1 = ((String)result);
        // This reader uses the plain int overload of getLine1Number. readSimsLine1Subscriber calls
        // getLine1NumberForSubscriber instead.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1Number", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(firstSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        // MNC1 receives the full string from getSimOperator, and it is passed into
        // getNetworkGeneration and onSimInfo below. It must therefore be set before those calls.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(firstSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        // TelephonyManager.class names the same class that telephonyClass was loaded from, so this
        // lookup resolves the same method table.
        firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(firstSubId);
        networkTypeArgs[0] = networkTypeParam;
        // The result is unboxed with intValue, so this line expects the invoked method to return
        // an Integer.
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, networkTypeArgs)).intValue();
        // Zero is the platform's NETWORK_TYPE_UNKNOWN. When the data network type is unknown, the
        // voice network type for the same subscription is tried. For example, a slot that reports
        // 0 here but is registered for voice gets its voice type instead.
        if (networkType == 0)
        {
          firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          firstTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(firstSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, voiceTypeArgs)).intValue();
        }
        // The generation is derived from whichever network type survived the fallback, together
        // with the operator string just stored.
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        // The cell location is looked up on the TelephonyManagerEx object by slot index 0, not by
        // subscription id, so it follows the physical slot.
        firstMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        firstTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        // resultInfo is another name for the same info object. The cast requires
        // getCellLocationForSlot to return a CellLocation or null.
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, cellLocationArgs));
        // onSimInfo runs only after every slot-0 field, including the cell location, has been
        // written, so it sees the complete slot.
        onSimInfo(info, info.MNC1, 0);
      }
    }
    // Slot 1 repeats the slot-0 sequence with index 1 and subscription id secondSubId, writing the
    // fields ending in 2.
    int secondSubId = getSubscriptionId(1);
    try
    {
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1));
      if (imei != null)
      {
        int imeiLength = imei.length();
        // The same 15-character rule applies to slot 1, with getImei called for index 1.
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(1));
        }
      }
      info.IMEI2 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure on slot 1 clears IMEI2 only and does not affect the slot-0 fields already
      // written.
      info.IMEI2 = null;
    }
    Object secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object secondTarget = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondTarget = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondTarget);
    // As for slot 0, an empty or null IMSI2 leaves every other slot-1 field untouched.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        // The target is reset because secondTarget was overwritten with the subscriber-id string
        // when IMSI2 was read.
        secondTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, simSerialArgs);
        info.ICCID2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1Number", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, networkTypeArgs)).intValue();
        // Same unknown-type fallback as slot 0, keyed by secondSubId.
        if (networkType == 0)
        {
          secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          secondTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        secondMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        secondTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        // The cell location for slot 1 uses index 1 on TelephonyManagerEx, independent of
        // secondSubId.
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, cellLocationArgs));
        // Called with slot index 1 and MNC2, after all slot-1 fields are written.
        onSimInfo(info, info.MNC2, 1);
      }
    }
  }
  
  /**
   * Reads the IMEI directly through the int overload of getImei, with no getDeviceId step and no
   * surrounding try block. Subscription ids come from getSubscriptionId, the line number from
   * getLine1Number(int) and the cell location from TelephonyManagerEx. onSimInfo is called for
   * each slot with a non-empty IMSI. read2 uses it for several models and as the default path when
   * cpuinfo gives no MT hardware name.
   */
  private void readSimsGeneric(Context context, DeviceInfo info)
  {
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    Class miuiClass = ReflectionUtils.classForName("miui.telephony.TelephonyManagerEx");
    // As in readSimsMiui, getDefault is invoked with a null receiver, and the result serves only
    // as the receiver for getCellLocationForSlot.
    Object miuiManager = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(miuiClass, "getDefault"), null);
    int firstSubId = getSubscriptionId(0);
    // The IMEI is read by slot index 0, not by subscription id, and whatever comes back, including
    // null, is stored without a length check.
    Object firstMethod = ReflectionUtils.findMethod(telephonyClass, "getImei", new Class[] { Integer.TYPE });
    Object firstTarget = telephonyManager;
    Object[] firstImeiArgs = new Object[1];
    Integer firstImeiParam = Integer.valueOf(0);
    firstImeiArgs[0] = firstImeiParam;
    Object firstResult = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])firstImeiArgs);
    info.IMEI1 = ((String)firstResult);
    // firstMethod and firstTarget are reassigned for each call. Because the result goes into
    // firstResult rather than firstTarget, the receiver reset on each following call is a plain
    // reassignment.
    firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    firstTarget = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    firstSubscriberIdArgs[0] = Integer.valueOf(firstSubId);
    firstResult = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstResult);
    // Same gate as the other readers: a null or empty IMSI1 skips every remaining slot-0 field.
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        simSerialArgs[0] = Integer.valueOf(firstSubId);
        Object result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, simSerialArgs);
        info.ICCID1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1Number", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        line1Args[0] = Integer.valueOf(firstSubId);
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        simOperatorArgs[0] = Integer.valueOf(firstSubId);
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        // Unlike readSimsMiui, both network-type lookups here go through telephonyClass rather
        // than the class literal, which names the same class.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getNetworkType", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        networkTypeArgs[0] = Integer.valueOf(firstSubId);
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, networkTypeArgs)).intValue();
        // A zero network type falls back to getVoiceNetworkType for the same subscription id.
        if (networkType == 0)
        {
          firstMethod = ReflectionUtils.findMethod(telephonyClass, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          firstTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          voiceTypeArgs[0] = Integer.valueOf(firstSubId);
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, voiceTypeArgs)).intValue();
        }
        // Computed from the network type after the fallback, with the operator string stored just
        // above as the second argument.
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        firstMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        firstTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        // The cell location uses slot index 0 on the TelephonyManagerEx object.
        cellLocationArgs[0] = Integer.valueOf(0);
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, cellLocationArgs));
        // onSimInfo is called last for slot 0, after the cell location has been set.
        onSimInfo(info, info.MNC1, 0);
      }
    }
    // The second slot is read after the first has finished. It uses index 1 for the IMEI and cell
    // location and secondSubId for the other calls.
    int secondSubId = getSubscriptionId(1);
    Object secondMethod = ReflectionUtils.findMethod(telephonyClass, "getImei", new Class[] { Integer.TYPE });
    Object secondTarget = telephonyManager;
    Object[] secondImeiArgs = new Object[1];
    Integer secondImeiParam = Integer.valueOf(1);
    secondImeiArgs[0] = secondImeiParam;
    Object secondResult = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondImeiArgs);
    // IMEI2 is stored as returned, with no length check and no local exception handling.
    info.IMEI2 = ((String)secondResult);
    secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    secondTarget = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondResult = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondResult);
    // A null or empty IMSI2 skips all remaining slot-1 fields.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, simSerialArgs);
        info.ICCID2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1Number", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getNetworkType", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])networkTypeArgs)).intValue();
        // Same unknown-type fallback as slot 0, keyed by secondSubId.
        if (networkType == 0)
        {
          secondMethod = ReflectionUtils.findMethod(telephonyClass, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          secondTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        secondMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        secondTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, cellLocationArgs));
        // Slot 1 is reported with index 1 and MNC2 once its fields are set.
        onSimInfo(info, info.MNC2, 1);
      }
    }
  }
  
  /**
   * This variant uses getFirstSubId for subscription ids and getLine1NumberForSubscriber for the
   * phone number. It keeps the 15-digit IMEI check, the MIUI cell location and the onSimInfo
   * calls.
   */
  private void readSimsLine1Subscriber(Context context, DeviceInfo info)
  {
    // The class object and the context service are used together: the class supplies the int
    // overloads by name, and the service instance is the receiver.
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    Class miuiClass = ReflectionUtils.classForName("miui.telephony.TelephonyManagerEx");
    Object miuiManager = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(miuiClass, "getDefault"), null);
    // getFirstSubId is used here rather than getSubscriptionId. The two readers differ only in that
    // choice and in which line-number method they call.
    int firstSubId = getFirstSubId(0);
    try
    {
      // getDeviceId is tried first for slot index 0, and the result only goes to getImei when it
      // is non-null and not exactly 15 characters.
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0));
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(0));
        }
      }
      info.IMEI1 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure in either IMEI call clears IMEI1 and lets the rest of slot 0 proceed.
      info.IMEI1 = null;
    }
    Object firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object firstTarget = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    Integer firstSubscriberIdParam = Integer.valueOf(firstSubId);
    firstSubscriberIdArgs[0] = firstSubscriberIdParam;
    // firstTarget is reused to hold the subscriber id, which is why it is reset to
    // telephonyManager before every later invoke.
    firstTarget = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstTarget);
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(firstSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, simSerialArgs);
        info.ICCID1 = ((String)result);
        // The line number comes from getLine1NumberForSubscriber, keyed by the subscription id
        // from getFirstSubId.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(firstSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(firstSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(firstSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, networkTypeArgs)).intValue();
        // Zero is NETWORK_TYPE_UNKNOWN, and in that case the voice network type for the same
        // subscription replaces it.
        if (networkType == 0)
        {
          firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          firstTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(firstSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        // The cell location is looked up by slot index on the TelephonyManagerEx object, not by
        // subscription id.
        firstMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        firstTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, cellLocationArgs));
        // onSimInfo receives the slot-0 operator and index 0 after every slot-0 field is written.
        onSimInfo(info, info.MNC1, 0);
      }
    }
    // Slot 1 takes its subscription id from getFirstSubId with index 1, matching slot 0.
    int secondSubId = getFirstSubId(1);
    try
    {
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1));
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(1));
        }
      }
      info.IMEI2 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      info.IMEI2 = null;
    }
    Object secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object secondTarget = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondTarget = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondTarget);
    // A null or empty IMSI2 skips every remaining slot-1 field.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, simSerialArgs);
        info.ICCID2 = ((String)result);
        // As for slot 0, the number is read with getLine1NumberForSubscriber and secondSubId.
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, networkTypeArgs)).intValue();
        if (networkType == 0)
        {
          secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          secondTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        secondMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        secondTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, cellLocationArgs));
        // Slot 1 is reported only when IMSI2 was non-empty, and after its cell location is set.
        onSimInfo(info, info.MNC2, 1);
      }
    }
  }
  
  /**
   * Obtains its TelephonyManager through a reflective call to the static getDefault rather than
   * from the Context. Subscription ids come from getFirstSubId and the line number from
   * getLine1NumberForSubscriber. The IMEI is read with getImei(int) and stored with no length
   * check or try block, and the cell location comes from getCellLocation(int) on the same manager.
   * This reader fills the slot fields in place and does not call onSimInfo. read2 uses it for one
   * model pair only.
   */
  private void readSimsDefaultManager(Context context, DeviceInfo info)
  {
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    Object method = ReflectionUtils.findMethod(telephonyClass, "getDefault");
    // The cast requires getDefault to return a TelephonyManager or null. This instance is the
    // receiver for every call in the method, including the cell-location lookups.
    TelephonyManager telephonyManager = (TelephonyManager)ReflectionUtils.invokeMethod((Method)method, null);
    int firstSubId = getFirstSubId(0);
    method = ReflectionUtils.findMethod(telephonyClass, "getImei", new Class[] { Integer.TYPE });
    // A single method variable and a single target variable serve both slots, so each call
    // reassigns both before invoking.
    Object target = telephonyManager;
    Object[] firstImeiArgs = new Object[1];
    Integer firstImeiParam = Integer.valueOf(0);
    firstImeiArgs[0] = firstImeiParam;
    Object firstResult = ReflectionUtils.invokeMethod((Method)method, target, firstImeiArgs);
    // IMEI1 is whatever getImei returned for slot index 0, including null.
    info.IMEI1 = ((String)firstResult);
    method = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    target = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    Integer firstSubscriberIdParam = Integer.valueOf(firstSubId);
    firstSubscriberIdArgs[0] = firstSubscriberIdParam;
    firstResult = ReflectionUtils.invokeMethod((Method)method, target, firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstResult);
    // A null or empty IMSI1 skips every remaining slot-0 field.
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        method = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(firstSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)method, target, simSerialArgs);
        info.ICCID1 = ((String)result);
        method = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(firstSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)method, target, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        method = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(firstSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)method, target, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(firstSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)method, target, networkTypeArgs)).intValue();
        // A zero network type triggers the voice-network lookup for the same subscription id.
        if (networkType == 0)
        {
          method = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          target = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(firstSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)method, target, voiceTypeArgs)).intValue();
        }
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        // The cell location comes from getCellLocation(int) on the same manager, keyed by slot
        // index 0 rather than by the subscription id.
        method = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)method, target, cellLocationArgs));
      }
    }
    // Slot 1 reuses method and target from slot 0; the calls that follow reassign both before each
    // invoke.
    int secondSubId = getFirstSubId(1);
    method = ReflectionUtils.findMethod(telephonyClass, "getImei", new Class[] { Integer.TYPE });
    target = telephonyManager;
    Object[] secondImeiArgs = new Object[1];
    Integer secondImeiParam = Integer.valueOf(1);
    secondImeiArgs[0] = secondImeiParam;
    Object secondResult = ReflectionUtils.invokeMethod((Method)method, target, (Object[])secondImeiArgs);
    info.IMEI2 = ((String)secondResult);
    method = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    target = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondResult = ReflectionUtils.invokeMethod((Method)method, target, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondResult);
    // A null or empty IMSI2 skips every remaining slot-1 field.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        method = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)method, target, simSerialArgs);
        info.ICCID2 = ((String)result);
        method = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)method, target, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        method = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)method, target, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        method = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)method, target, networkTypeArgs)).intValue();
        if (networkType == 0)
        {
          method = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          target = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)method, target, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        // Slot 1's cell location is read with index 1 from the same manager as slot 0.
        method = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        target = telephonyManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)method, target, cellLocationArgs));
      }
    }
  }
  
  /**
   * Uses the context TelephonyManager for everything, getFirstSubId for subscription ids, the
   * 15-character IMEI check and getLine1NumberForSubscriber. Cell locations come from
   * getCellLocation(int) on that same manager, so no TelephonyManagerEx lookup is made. This
   * reader does not call onSimInfo. read2 routes the 2016033 family of model strings here.
   */
  private void readSimsCellOnly(Context context, DeviceInfo info)
  {
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    int firstSubId = getFirstSubId(0);
    try
    {
      // getDeviceId is tried for slot index 0 and replaced by getImei only when the result is
      // non-null and its length is not 15.
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0));
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(0));
        }
      }
      info.IMEI1 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // An exception in either call sets IMEI1 to null, and the subscriber-id read still follows.
      info.IMEI1 = null;
    }
    Object firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object firstTarget = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    Integer firstSubscriberIdParam = Integer.valueOf(firstSubId);
    firstSubscriberIdArgs[0] = firstSubscriberIdParam;
    // firstTarget becomes the subscriber-id string here, which is why every following call resets
    // it to telephonyManager.
    firstTarget = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstTarget);
    // A null or empty IMSI1 skips every remaining slot-0 field.
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(firstSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, simSerialArgs);
        info.ICCID1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(firstSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(firstSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(firstSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, networkTypeArgs)).intValue();
        // A zero network type falls back to the voice network type for the same subscription.
        if (networkType == 0)
        {
          firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          firstTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(firstSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        // The cell location comes from getCellLocation(int) on the context manager, by slot index
        // 0.
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, cellLocationArgs));
      }
    }
    // Slot 1 uses getFirstSubId with index 1 and repeats the slot-0 sequence into the fields
    // ending in 2.
    int secondSubId = getFirstSubId(1);
    try
    {
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1));
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(1));
        }
      }
      info.IMEI2 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure here clears IMEI2 only.
      info.IMEI2 = null;
    }
    Object secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object secondTarget = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondTarget = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondTarget);
    // A null or empty IMSI2 skips every remaining slot-1 field.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, simSerialArgs);
        info.ICCID2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])networkTypeArgs)).intValue();
        if (networkType == 0)
        {
          secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          secondTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        // Slot 1's cell location uses index 1 on the same context manager.
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, cellLocationArgs));
      }
    }
  }
  
  /**
   * Matches readSimsLine1Subscriber step for step, using getFirstSubId, the 15-character IMEI
   * check, getLine1NumberForSubscriber and TelephonyManagerEx cell locations. The one difference
   * is that no onSimInfo call is made for either slot. read2 sends the largest group of models
   * here.
   */
  private void readSimsMiuiCellLine1(Context context, DeviceInfo info)
  {
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    Class miuiClass = ReflectionUtils.classForName("miui.telephony.TelephonyManagerEx");
    // getDefault is invoked with a null receiver, and the result is the receiver only for the
    // getCellLocationForSlot calls.
    Object miuiManager = ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(miuiClass, "getDefault"), null);
    // The subscription id for slot 0 keys every per-subscription call. The IMEI and cell location
    // use the slot index 0 directly.
    int firstSubId = getFirstSubId(0);
    try
    {
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0));
      if (imei != null)
      {
        int imeiLength = imei.length();
        // Any non-null value whose length is not exactly 15 is replaced by the getImei result for
        // the same slot index.
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(0));
        }
      }
      info.IMEI1 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      info.IMEI1 = null;
    }
    Object firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object firstTarget = telephonyManager;
    Object[] firstSubscriberIdArgs = new Object[1];
    Integer firstSubscriberIdParam = Integer.valueOf(firstSubId);
    firstSubscriberIdArgs[0] = firstSubscriberIdParam;
    // firstTarget now holds the subscriber id. Each later call sets it back to telephonyManager
    // before invoking.
    firstTarget = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])firstSubscriberIdArgs);
    info.IMSI1 = ((String)firstTarget);
    // A null or empty IMSI1 skips every remaining slot-0 field.
    if (info.IMSI1 != null)
    {
      int imsiLength = info.IMSI1.length();
      if (imsiLength > 0)
      {
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(firstSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, simSerialArgs);
        info.ICCID1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(firstSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])line1Args);
        info.MSISDN1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(firstSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, (Object[])simOperatorArgs);
        info.MNC1 = ((String)result);
        firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        firstTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(firstSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, networkTypeArgs)).intValue();
        // When the data network type is 0, meaning unknown, the voice network type for the same
        // subscription id is used instead.
        if (networkType == 0)
        {
          firstMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          firstTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(firstSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        // The cell location is read from the TelephonyManagerEx object by slot index 0.
        firstMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        firstTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)firstMethod, firstTarget, cellLocationArgs));
      }
    }
    // Slot 1 follows the same order with getFirstSubId(1), filling the fields ending in 2.
    int secondSubId = getFirstSubId(1);
    try
    {
      String imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1));
      if (imei != null)
      {
        int imeiLength = imei.length();
        if (imeiLength != 15) {
          imei = (String)PlatformReflect.invokeTelephony(telephonyManager, "getImei", Integer.valueOf(1));
        }
      }
      info.IMEI2 = imei;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      info.IMEI2 = null;
    }
    Object secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSubscriberId", new Class[] { Integer.TYPE });
    Object secondTarget = telephonyManager;
    Object[] secondSubscriberIdArgs = new Object[1];
    Integer secondSubscriberIdParam = Integer.valueOf(secondSubId);
    secondSubscriberIdArgs[0] = secondSubscriberIdParam;
    secondTarget = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])secondSubscriberIdArgs);
    info.IMSI2 = ((String)secondTarget);
    // A null or empty IMSI2 skips every remaining slot-1 field.
    if (info.IMSI2 != null)
    {
      int imsiLength = info.IMSI2.length();
      if (imsiLength > 0)
      {
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimSerialNumber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simSerialArgs = new Object[1];
        Integer simSerialParam = Integer.valueOf(secondSubId);
        simSerialArgs[0] = simSerialParam;
        Object result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, simSerialArgs);
        info.ICCID2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getLine1NumberForSubscriber", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] line1Args = new Object[1];
        Integer line1Param = Integer.valueOf(secondSubId);
        line1Args[0] = line1Param;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])line1Args);
        info.MSISDN2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(telephonyClass, "getSimOperator", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] simOperatorArgs = new Object[1];
        Integer simOperatorParam = Integer.valueOf(secondSubId);
        simOperatorArgs[0] = simOperatorParam;
        result = ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])simOperatorArgs);
        info.MNC2 = ((String)result);
        secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getNetworkType", new Class[] { Integer.TYPE });
        secondTarget = telephonyManager;
        Object[] networkTypeArgs = new Object[1];
        Integer networkTypeParam = Integer.valueOf(secondSubId);
        networkTypeArgs[0] = networkTypeParam;
        int networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, (Object[])networkTypeArgs)).intValue();
        if (networkType == 0)
        {
          secondMethod = ReflectionUtils.findMethod(TelephonyManager.class, "getVoiceNetworkType", new Class[] { Integer.TYPE });
          secondTarget = telephonyManager;
          Object[] voiceTypeArgs = new Object[1];
          Integer voiceTypeParam = Integer.valueOf(secondSubId);
          voiceTypeArgs[0] = voiceTypeParam;
          networkType = ((Integer)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, voiceTypeArgs)).intValue();
        }
        info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        // Slot 1's cell location uses index 1 on TelephonyManagerEx. No onSimInfo call follows for
        // either slot.
        secondMethod = ReflectionUtils.findMethod(miuiClass, "getCellLocationForSlot", new Class[] { Integer.TYPE });
        secondTarget = miuiManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)secondMethod, secondTarget, cellLocationArgs));
      }
    }
  }
  
  /**
   * Writes the model, manufacturer and OS fields, then walks an if-else chain of model strings.
   * Each matched branch reads two build properties, usually rewrites Model to a single display
   * name shared by the branch's strings, and calls one SIM reader. The first matching branch wins,
   * so a string listed in more than one condition only ever reaches the earliest of them. A model
   * that matches nothing keeps only the fields set before the chain.
   */
  @Override
  public void read2(Context context, DeviceInfo info)
  {
    // Model holds the raw Build.MODEL value here. Every branch condition below compares against
    // this raw string before any rewrite.
    info.Model = Build.MODEL;
    // The manufacturer is looked up with the raw model string, before any branch rewrites Model.
    // For example, a device reporting "2015811" is looked up under "2015811", not under the
    // display name it is later given.
    info.Manuf = DeviceManager.modelToManufacturer.get(info.Model);
    // OS and OSVersion are set for every device, including models that match no branch.
    info.OS = "Android";
    info.OSVersion = Build.VERSION.RELEASE;
    // Each branch pairs a display name with an alternative model code. Build.MODEL "2015811"
    // matches here, has Model rewritten to the branch's display name, and is then read by
    // readSimsDefaultManager.
    if ((info.Model.equals("Redmi 3")) || (info.Model.equals("2015811")))
    {
      // Both properties are read with a null default, so HWVersion and SWVersion carry whatever
      // getSystemProperty returns when a property is absent.
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi 3";
      // This is the only branch that uses readSimsDefaultManager.
      readSimsDefaultManager(context, info);
    }
    else if ((info.Model.equals("Redmi Note 5A")) || (info.Model.equals("MDE6")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi Note 5A";
      // readSimsGeneric reads the IMEI straight from getImei(int) with no length check.
      readSimsGeneric(context, info);
    }
    else if ((info.Model.equals("MI 5X")) || (info.Model.equals("MDE2")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "MI 5X";
      readSimsGeneric(context, info);
    }
    else if ((info.Model.equals("MI MAX 2")) || (info.Model.equals("MDE40")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "MI MAX 2";
      readSimsGeneric(context, info);
    }
    else if ((info.Model.equals("MI 6")) || (info.Model.equals("MCE16")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "MI 6";
      readSimsGeneric(context, info);
    }
    else if ((info.Model.equals("Redmi Note 4")) || (info.Model.equals("MBE6A5")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi Note 4";
      // This branch reads through readDualSimCells, which takes its subscription ids from
      // PlatformReflect.getSubIds and guards each field with its own try block.
      readDualSimCells(context, info);
    }
    else if (info.Model.equals("Redmi Note 3"))
    {
      // This branch leaves Model as reported, and the reader is chosen from the hardware name
      // rather than fixed.
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      // When /proc/cpuinfo is missing, readHardwareName is skipped and readSimsGeneric is used.
      if (hasCpuInfo())
      {
        String hardwareName = readHardwareName();
        // contains is case-sensitive and matches anywhere in the value. A Hardware value such as
        // "MT6797M" routes to readDualSimCells, while any value without "MT", including the empty
        // string from a failed read, routes to readSimsGeneric.
        if (hardwareName.contains("MT")) {
          readDualSimCells(context, info);
        } else {
          readSimsGeneric(context, info);
        }
      }
      else
      {
        readSimsGeneric(context, info);
      }
    }
    else if ((info.Model.equals("Redmi 4X")) || (info.Model.equals("MAE136")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi 4X";
      // readSimsLine1Subscriber is used only for this model pair.
      readSimsLine1Subscriber(context, info);
    }
    else if ((info.Model.equals("Redmi Note 4X")) || (info.Model.equals("2016101")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi Note 4X";
      // readSimsMiuiCellLine1 does not call onSimInfo, unlike readSimsLine1Subscriber.
      readSimsMiuiCellLine1(context, info);
    }
    else if ((info.Model.equals("Redmi 4")) || (info.Model.equals("2016060")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi 4";
      readSimsMiuiCellLine1(context, info);
    }
    else if ((info.Model.equals("Mi Note 2")) || (info.Model.equals("2015211")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Mi Note 2";
      // readSimsMiui is the reader that uses getSubscriptionId and the int overload of
      // getLine1Number.
      readSimsMiui(context, info);
    }
    else if ((info.Model.equals("MI 5s")) || (info.Model.equals("2015711")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "MI 5s";
      readSimsMiui(context, info);
    }
    else if ((info.Model.equals("MI 5")) || (info.Model.equals("MI 5s Plus")))
    {
      // Unlike most branches, this one keeps Model exactly as reported, so either of the two
      // matched strings remains in the field.
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      readSimsMiui(context, info);
    }
    else if ((info.Model.equals("2016111")) || (info.Model.equals("rolex")) || (info.Model.equals("Redmi 4A")))
    {
      // Three different reported strings, including "2016111", all end up with the same rewritten
      // Model value.
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      info.Model = "Redmi 4A";
      readSimsMiuiCellLine1(context, info);
    }
    else if ((info.Model.equals("Redmi Note 4")) || (info.Model.equals("2016050")) || (info.Model.equals("Redmi Pro")) || (info.Model.equals("2016020")) || (info.Model.equals("2016021")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      // hardware stays empty when /proc/cpuinfo is absent, which sends an omega device to the else
      // branch below.
      String hardware = "";
      // The product device property, not the model string, decides whether the model is rewritten
      // in this branch.
      String device = SystemUtils.getSystemProperty("ro.product.device", null);
      if (hasCpuInfo()) {
        hardware = readHardwareName();
      }
      // Only an omega device is rewritten. An exact Hardware value of "MT6797M" gives "2016020",
      // and any other value, including the empty string, gives "2016021". Any other device keeps
      // its reported Model.
      if (device.equals("omega")) {
        if (hardware.equals("MT6797M")) {
          info.Model = "2016020";
        } else {
          info.Model = "2016021";
        }
      }
      // This branch is the only caller of fillSimInfo within read2, so it alone gets CellID and
      // LAC from saved preferences rather than a live cell location.
      fillSimInfo(context, info);
    }
    else if ((info.Model.equals("2016033")) || (info.Model.equals("Redmi 3X")) || (info.Model.equals("Redmi 3S")) || (info.Model.equals("REDMI 3S")) || (info.Model.equals("REDMI 3X")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      // Only the numeric code "2016033" is rewritten. The other four spellings, including the
      // upper-case variants, keep their reported form in Model.
      if (info.Model.equals("2016033")) {
        info.Model = "Redmi 3X";
      }
      // readSimsCellOnly takes cell locations from getCellLocation(int) on the context manager and
      // never touches TelephonyManagerEx.
      readSimsCellOnly(context, info);
    }
    else if ((info.Model.equals("2016007")) || (info.Model.equals("MI MAX")))
    {
      info.HWVersion = SystemUtils.getSystemProperty("ro.build.hardware.version", null);
      info.SWVersion = SystemUtils.getSystemProperty("ro.build.version.incremental", null);
      // Both "2016007" and the branch's other string end up with the same Model value and the same
      // reader.
      info.Model = "MI MAX";
      readSimsMiuiCellLine1(context, info);
    }
    else
    {
      // Reached for any unmatched model. Model, Manuf, OS and OSVersion are already set, but no
      // build properties or SIM fields are read.
      Logger2.error("DeviceRegister", "DeviceInfoReaderXiaomi module unknow!!!");
    }
  }
  
  /**
   * Uses two TelephonyManager instances: the context one receives every PlatformReflect call, and
   * a reflectively obtained default one is used only for getCellLocation(int). Subscription ids
   * come from the first element of PlatformReflect.getSubIds. Each field read sits in its own try
   * block, so a failing call leaves only that field unchanged and the rest of the slot continues.
   * onSimInfo is called for each slot whose IMSI is non-empty.
   */
  public void readDualSimCells(Context context, DeviceInfo info)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    Class telephonyClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
    Object getDefaultMethod = ReflectionUtils.findMethod(telephonyClass, "getDefault");
    // getDefault is invoked with a null receiver, and this instance serves only as the receiver
    // for the two cell-location calls.
    TelephonyManager defaultManager = (TelephonyManager)ReflectionUtils.invokeMethod((Method)getDefaultMethod, null);
    try
    {
      // There is no 15-character check here. On failure IMEI1 keeps whatever value it held before,
      // rather than being set to null as in the readers with the length check.
      info.IMEI1 = ((String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Only element 0 of the returned array is used. A null array or a negative first id, such as
    // {-1}, skips everything for slot 0 after the IMEI.
    int[] firstSubIds = PlatformReflect.getSubIds(0);
    if ((firstSubIds != null) && (firstSubIds[0] >= 0))
    {
      try
      {
        // The subscriber id is requested with the subscription id from getSubIds rather than the
        // slot index.
        String imsi = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", Integer.valueOf(firstSubIds[0]));
        info.IMSI1 = imsi;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // IMSI1 is checked after the try, so if the call threw, whatever IMSI1 already held decides
      // whether the remaining fields are read.
      if ((info.IMSI1 != null) && (info.IMSI1.length() > 0))
      {
        try
        {
          String iccid = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", Integer.valueOf(firstSubIds[0]));
          info.ICCID1 = iccid;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // The number comes from getLine1NumberForSubscriber with the same subscription id.
          String msisdn = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", Integer.valueOf(firstSubIds[0]));
          info.MSISDN1 = msisdn;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // Two method names are passed, the per-subscription one first. The operator string lands
          // in MNC1 for use by getNetworkGeneration and onSimInfo below.
          String mnc = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", Integer.valueOf(firstSubIds[0]));
          info.MNC1 = mnc;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // Reading the type and computing the generation share one try block, so a failure in
          // either leaves NCLS1 unchanged.
          int networkType = readNetworkType(telephonyManager, firstSubIds[0]);
          info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // The cell-location lookup is outside any try block. It is keyed by slot index 0 and
        // invoked on the default manager, not the context manager.
        Object cellLocationMethod = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        Object cellTarget = defaultManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(0);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        resultInfo.setCellLoc1((CellLocation)ReflectionUtils.invokeMethod((Method)cellLocationMethod, cellTarget, cellLocationArgs));
        // Runs only inside the IMSI gate, after the cell location is stored, with index 0 and
        // MNC1.
        onSimInfo(info, info.MNC1, 0);
      }
    }
    // Slot 1's ids are fetched before its IMEI read. The two steps do not depend on each other,
    // and IMEI2 is read even when the ids are null.
    int[] secondSubIds = PlatformReflect.getSubIds(1);
    try
    {
      // As for slot 0, a failure here leaves IMEI2 at its previous value.
      info.IMEI2 = ((String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A null array or a negative first element skips everything for slot 1 after the IMEI.
    if ((secondSubIds != null) && (secondSubIds[0] >= 0))
    {
      try
      {
        String imsi = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", Integer.valueOf(secondSubIds[0]));
        info.IMSI2 = imsi;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // IMSI2 is tested after its try block, so a failed call falls back to whatever IMSI2 held
      // before.
      if ((info.IMSI2 != null) && (info.IMSI2.length() > 0))
      {
        try
        {
          String iccid = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", Integer.valueOf(secondSubIds[0]));
          info.ICCID2 = iccid;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          String msisdn = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", Integer.valueOf(secondSubIds[0]));
          info.MSISDN2 = msisdn;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // The same pair of operator method names is used for slot 1, keyed by the slot-1
          // subscription id.
          String mnc = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", Integer.valueOf(secondSubIds[0]));
          info.MNC2 = mnc;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // Type and generation for slot 1 share one try block, just as for slot 0.
          int networkType = readNetworkType(telephonyManager, secondSubIds[0]);
          info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        Object cellLocationMethod = ReflectionUtils.findMethod(telephonyClass, "getCellLocation", new Class[] { Integer.TYPE });
        Object cellTarget = defaultManager;
        Object[] cellLocationArgs = new Object[1];
        Integer cellSlotParam = Integer.valueOf(1);
        cellLocationArgs[0] = cellSlotParam;
        DeviceInfo resultInfo = info;
        // Slot 1's cell location is read with index 1 from the default manager, and onSimInfo
        // follows with index 1.
        resultInfo.setCellLoc2((CellLocation)ReflectionUtils.invokeMethod((Method)cellLocationMethod, cellTarget, cellLocationArgs));
        onSimInfo(info, info.MNC2, 1);
      }
    }
  }
  
  /**
   * Follows the same per-field try-block structure and getSubIds gating as readDualSimCells, but
   * it takes no live cell location. Instead, CellID and LAC for each slot are read from stored
   * preferences, and onSimInfo is not called. Within this file, read2 reaches it only through the
   * branch that can rewrite the model from the product device property.
   */
  @Override
  public void fillSimInfo(Context context, DeviceInfo info)
  {
    // Every telephony call in this method uses the context service; no default manager is
    // obtained.
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    try
    {
      // A failure leaves IMEI1 at its previous value. No length check or getImei fallback is
      // applied.
      info.IMEI1 = ((String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(0)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Only the first element of the array is used. A null array or a negative first id skips the
    // rest of slot 0.
    int[] firstSubIds = PlatformReflect.getSubIds(0);
    if ((firstSubIds != null) && (firstSubIds[0] >= 0))
    {
      try
      {
        String imsi = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", Integer.valueOf(firstSubIds[0]));
        info.IMSI1 = imsi;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // IMSI1 is checked after its own try block, so a failed subscriber-id call leaves the
      // earlier value in charge of this gate.
      if ((info.IMSI1 != null) && (info.IMSI1.length() > 0))
      {
        try
        {
          String iccid = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", Integer.valueOf(firstSubIds[0]));
          info.ICCID1 = iccid;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          String msisdn = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", Integer.valueOf(firstSubIds[0]));
          info.MSISDN1 = msisdn;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // The per-subscription operator method is named first and getNetworkOperator second. The
          // result becomes MNC1, which is then passed to getNetworkGeneration.
          String mnc = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", Integer.valueOf(firstSubIds[0]));
          info.MNC1 = mnc;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // A failure while reading the type or computing the generation leaves NCLS1 unchanged.
          int networkType = readNetworkType(telephonyManager, firstSubIds[0]);
          info.NCLS1 = getNetworkGeneration(networkType, info.MNC1);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // The preference keys are zero-based while the fields are one-based, so slot 0 reads
        // "CellID0" and "LAC0" into CellID1 and LAC1. A missing key yields the null default that
        // is passed in.
        info.CellID1 = SystemUtils.getPreference(context, "CellID0", null);
        info.LAC1 = SystemUtils.getPreference(context, "LAC0", null);
      }
    }
    // Slot 1 ids are fetched before the slot-1 IMEI read, which does not depend on them.
    int[] secondSubIds = PlatformReflect.getSubIds(1);
    try
    {
      info.IMEI2 = ((String)PlatformReflect.invokeTelephony(telephonyManager, "getDeviceId", Integer.valueOf(1)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // A null array or a negative first id skips the rest of slot 1.
    if ((secondSubIds != null) && (secondSubIds[0] >= 0))
    {
      try
      {
        String imsi = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSubscriberId", Integer.valueOf(secondSubIds[0]));
        info.IMSI2 = imsi;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if ((info.IMSI2 != null) && (info.IMSI2.length() > 0))
      {
        try
        {
          String iccid = (String)PlatformReflect.invokeTelephony(telephonyManager, "getSimSerialNumber", Integer.valueOf(secondSubIds[0]));
          info.ICCID2 = iccid;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          String msisdn = (String)PlatformReflect.invokeTelephony(telephonyManager, "getLine1NumberForSubscriber", Integer.valueOf(secondSubIds[0]));
          info.MSISDN2 = msisdn;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          // Same operator lookup as slot 0, keyed by the slot-1 subscription id.
          String mnc = (String)PlatformReflect.invokeTelephonyWithFallback(telephonyManager, "getNetworkOperatorForSubscription", "getNetworkOperator", Integer.valueOf(secondSubIds[0]));
          info.MNC2 = mnc;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          int networkType = readNetworkType(telephonyManager, secondSubIds[0]);
          info.NCLS2 = getNetworkGeneration(networkType, info.MNC2);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Slot 1 reads the keys ending in 1 into CellID2 and LAC2, following the same zero-based
        // to one-based shift as slot 0.
        info.CellID2 = SystemUtils.getPreference(context, "CellID1", null);
        info.LAC2 = SystemUtils.getPreference(context, "LAC1", null);
      }
    }
  }
}
