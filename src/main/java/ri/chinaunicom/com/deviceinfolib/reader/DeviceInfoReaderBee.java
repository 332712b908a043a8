/*
 * Collects device, OS and per-SIM identity data into a DeviceInfo for two phone models, chosen by
 * exact match on the build model string in read2. Each model has its own path: one reads SIM
 * fields and then cell identity through fillDualSimInfo2 and fillCellInfo, the other reads SIM
 * fields and cell location through fillSimInfo2. Nearly every telephony call goes through
 * reflection with an int slot or subscription argument, so only methods that exist with that
 * signature on the device's TelephonyManager are reached. The density and screen-type fields are
 * computed once when an instance is built, but read2 recomputes the screen type from density
 * itself.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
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
import java.util.List;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.MemoryUtils;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderBee extends DeviceInfoReaderBase {

    /**
     * Runs at construction time, before any method is called; when the property cannot be read,
     * "240" is used, which maps to "FW".
     */
    String densityProp= getSystemProperty("ro.sf.lcd_density","240");
    int density = Integer.parseInt(densityProp);
    String screenType=getScreenType(density);

    /**
     * Reads a platform system property through reflection because the SystemProperties class is
     * not in the public SDK. The return sits in finally, so any reflection failure is printed and
     * swallowed and the caller gets defaultValue unchanged.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String)(get.invoke(c, key, defaultValue ));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * Fills CellID and LAC for one SIM from the registered cells that getAllCellInfo(int) reports
     * for the given slot. Slot 0 writes the "1" fields and any other slot writes the "2" fields.
     * When several registered cells are listed, each one overwrites the last, so the final
     * registered entry wins.
     */
    private void fillCellInfo(TelephonyManager mgr,DeviceInfo dst,int slot){
        // Both values start at 0 and are not reset per iteration, so a registered cell of a type
        // other than GSM, WCDMA or LTE writes whatever the previous match left, or 0 if none
        // matched.
        int cellid=0;
        int lac=0;
        // Looks the method up on the runtime class of mgr, not on TelephonyManager, so a vendor
        // subclass's overload is found.
        Method m= ReflectionUtils.findMethod(mgr.getClass(),"getAllCellInfo",new Class[]{int.class});
        List<CellInfo> infos = (List<CellInfo>)ReflectionUtils.invokeMethod(m, mgr, slot);
        if(infos!=null){
            for(CellInfo info:infos){
                if(info.isRegistered()){
                    if(info instanceof CellInfoGsm){
                        CellInfoGsm gsm=(CellInfoGsm)info;
                        CellIdentityGsm identity=gsm.getCellIdentity();
                        cellid=identity.getCid();
                        lac=identity.getLac();
                    }else  if(info instanceof CellInfoWcdma){
                        CellInfoWcdma wcdma=(CellInfoWcdma)info;
                        CellIdentityWcdma identity=wcdma.getCellIdentity();
                        cellid=identity.getCid();
                        lac=identity.getLac();
                    }else  if(info instanceof CellInfoLte){
                        CellInfoLte lte=(CellInfoLte)info;
                        CellIdentityLte identity=lte.getCellIdentity();
                        // LTE reports a cell identity and tracking area code instead of CID and
                        // LAC; they land in the same CellID and LAC fields.
                        cellid=identity.getCi();
                        lac=identity.getTac();
                    }

                    // A value of -1 leaves the existing field untouched; 0 is written as "0".
                    if(cellid!=-1){
                        if(slot==0){
                            dst.CellID1= String.valueOf(cellid);
                        }else{
                            dst.CellID2= String.valueOf(cellid);
                        }
                    }

                    if(lac!=-1){
                        if(slot==0){
                            dst.LAC1= String.valueOf(lac);
                        }else{
                            dst.LAC2= String.valueOf(lac);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads both SIM slots through subscription-aware TelephonyManager methods. For each slot the
     * IMEI is always read by slot index, while the remaining fields need both a valid subscription
     * ID and a non-empty IMSI. Cell location is fetched by slot index, not subscription ID, and
     * onSimInfo runs last with the MNC just read.
     */
    private void fillSimInfo2(Context ctx,DeviceInfo dst)
    {
        TelephonyManager mgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int subid=getSubscriptionId(0);
        boolean hasSim=isValidSubscription(subid);
        // getDeviceId is called with the slot index 0, not the subscription ID, so the IMEI is
        // read even when no SIM is present.
        Method m= ReflectionUtils.findMethod(TelephonyManager.class,"getDeviceId",new Class[]{int.class});
        dst.IMEI1= (String) ReflectionUtils.invokeMethod(m,mgr,0);
        if(hasSim){
            Method m2= ReflectionUtils.findMethod(TelephonyManager.class,"getSubscriberId",new Class[]{int.class});
            int defaultSubId = subid;
            dst.IMSI1= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
            if(dst.IMSI1!=null&&dst.IMSI1.length()>0){
                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getSimSerialNumber",new Class[]{int.class});
                dst.ICCID1= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getMsisdn",new Class[]{int.class});
                dst.MSISDN1= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkOperatorForSubscription",new Class[]{int.class});
                dst.MNC1= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkType",new Class[]{int.class});
                int type= (Integer) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
                // Type 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN; the voice network type replaces
                // it so getNetworkGeneration still has a usable value when data is not attached.
                if(type==0){
                    m2= ReflectionUtils.findMethod(TelephonyManager.class,"getVoiceNetworkType",new Class[]{int.class});
                    int type2=  (Integer) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
                    type =type2;
                }
                dst.NCLS1=getNetworkGeneration(type,dst.MNC1);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getCellLocationForPhone",new Class[]{int.class});
                CellLocation cloc= (CellLocation) ReflectionUtils.invokeMethod(m2,mgr,0);
                dst.setCellLoc1(cloc);

                // Runs after MNC1 and cell location are set, so it sees the fields filled above
                // for slot 0.
                onSimInfo(dst,dst.MNC1,0);

            }
        }


        // The second slot repeats the first slot's sequence with index 1 and writes the "2"
        // fields; its outcome does not depend on slot 0.
        subid=getSubscriptionId(1);
        hasSim=isValidSubscription(subid);
        m= ReflectionUtils.findMethod(TelephonyManager.class,"getDeviceId",new Class[]{int.class});
        dst.IMEI2= (String) ReflectionUtils.invokeMethod(m,mgr,1);
        if(hasSim){
            Method m2= ReflectionUtils.findMethod(TelephonyManager.class,"getSubscriberId",new Class[]{int.class});
            int defaultSubId = subid;
            dst.IMSI2= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
            if(dst.IMSI2!=null&&dst.IMSI2.length()>0){
                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getSimSerialNumber",new Class[]{int.class});
                dst.ICCID2= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getMsisdn",new Class[]{int.class});
                dst.MSISDN2= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkOperatorForSubscription",new Class[]{int.class});
                dst.MNC2= (String) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getNetworkType",new Class[]{int.class});
                int type= (Integer) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
                if(type==0){
                    m2= ReflectionUtils.findMethod(TelephonyManager.class,"getVoiceNetworkType",new Class[]{int.class});
                    int type2=  (Integer) ReflectionUtils.invokeMethod(m2,mgr,defaultSubId);
                    type =type2;
                }
                dst.NCLS2=getNetworkGeneration(type,dst.MNC2);

                m2= ReflectionUtils.findMethod(TelephonyManager.class,"getCellLocationForPhone",new Class[]{int.class});
                CellLocation cloc= (CellLocation) ReflectionUtils.invokeMethod(m2,mgr,1);
                dst.setCellLoc2(cloc);

                onSimInfo(dst,dst.MNC2,1);

            }
        }


    }

    /**
     * Maps LCD density to a screen class: 240 gives "FW", 320 gives "HD", and any other value,
     * e.g. 480, also gives "FW".
     */
    private String getScreenType(int lcdDensity){
        String screenType;
        if(240 == lcdDensity){
            screenType="FW";
        }else if(320 == lcdDensity){
            screenType="HD";
        }else{
            screenType="FW";
        }
        return screenType;
    }


    /**
     * Calls SubscriptionManager.isValidSubscriptionId by reflection; it is static, so the receiver
     * passed to invoke is not used. Any reflection or invocation failure is printed and yields
     * false, so the slot's SIM fields are skipped.
     */
    private boolean isValidSubscription(int sub){
        boolean res=false;
        Method m=null;
        Class<?> clazz =ReflectionUtils.classForName("android.telephony.SubscriptionManager");
        try {
            m= clazz.getMethod("isValidSubscriptionId",int.class);
            m.setAccessible(true);
            res= (Boolean) m.invoke(clazz, sub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Same per-slot sequence as fillSimInfo2, with three differences. No subscription validity
     * check is made, so the IMSI is requested for whatever ID getSubscriptionId returns. MSISDN
     * comes from getLine1NumberForSubscriber. Cell data comes from fillCellInfo instead of
     * getCellLocationForPhone, and onSimInfo is not called.
     */
    private void fillDualSimInfo2(Context ctx,DeviceInfo dst){
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.TelephonyManager");
        TelephonyManager mgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        int defaultSubId = getSubscriptionId(0);
        Method m= ReflectionUtils.findMethod(telephonyManagerClass,"getDeviceId",new Class[]{int.class});
        dst.IMEI1= (String) ReflectionUtils.invokeMethod(m,mgr,0);
        m= ReflectionUtils.findMethod(telephonyManagerClass,"getSubscriberId",new Class[]{int.class});
        dst.IMSI1= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

        // The IMSI acts as a presence test: a null or empty result leaves ICCID, MSISDN, MNC, NCLS
        // and cell fields for that slot unset.
        if(dst.IMSI1!=null&&dst.IMSI1.length()>0){
            m= ReflectionUtils.findMethod(telephonyManagerClass,"getSimSerialNumber",new Class[]{int.class});
            dst.ICCID1= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getLine1NumberForSubscriber",new Class[]{int.class});
            dst.MSISDN1= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkOperatorForSubscription",new Class[]{int.class});
            dst.MNC1= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkType",new Class[]{int.class});
            int type= (Integer) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);
            if(type==0){
                m= ReflectionUtils.findMethod(telephonyManagerClass,"getVoiceNetworkType",new Class[]{int.class});
                int type2=  (Integer) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);
                 type =type2;
            }
            dst.NCLS1=getNetworkGeneration(type,dst.MNC1);

            // Passes the slot index, not the subscription ID, so fillCellInfo writes the "1"
            // fields.
            fillCellInfo(mgr,dst,0);
        }

        defaultSubId=getSubscriptionId(1);
        m= ReflectionUtils.findMethod(telephonyManagerClass,"getDeviceId",new Class[]{int.class});
        dst.IMEI2= (String) ReflectionUtils.invokeMethod(m,mgr,1);
        m= ReflectionUtils.findMethod(telephonyManagerClass,"getSubscriberId",new Class[]{int.class});
        dst.IMSI2= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

        if(dst.IMSI2!=null&&dst.IMSI2.length()>0){
            m= ReflectionUtils.findMethod(telephonyManagerClass,"getSimSerialNumber",new Class[]{int.class});
            dst.ICCID2= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getLine1NumberForSubscriber",new Class[]{int.class});
            dst.MSISDN2= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkOperatorForSubscription",new Class[]{int.class});
            dst.MNC2= (String) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkType",new Class[]{int.class});
            int type= (Integer) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);
            if(type==0){
                m= ReflectionUtils.findMethod(telephonyManagerClass,"getVoiceNetworkType",new Class[]{int.class});
                int type2=  (Integer) ReflectionUtils.invokeMethod(m,mgr,defaultSubId);
                type =type2;
            }
            dst.NCLS2=getNetworkGeneration(type,dst.MNC2);

            fillCellInfo(mgr,dst,1);
        }
    }






    /**
     * Picks a model-specific reading path from Build.MODEL; an unlisted model only gets the four
     * generic fields and a log entry.
     */
    @Override
    public void read2(Context ctx,DeviceInfo dst) {
        dst.Model= android.os.Build.MODEL; //型号名称
        // The lookup must use the raw model string, because both branches below append suffixes to
        // dst.Model.
        dst.Manuf = DeviceManager.modelToManufacturer.get(dst.Model);
        dst.OS = "Android"; //系统名称
        dst.OSVersion =android.os.Build.VERSION.RELEASE;  //系统版本
        if(dst.Model.equals("bee E7S")){
            dst.SWVersion =SystemUtils.getSystemProperty("ro.sw_version",null);
            dst.HWVersion =SystemUtils.getSystemProperty("ro.hw_version",null);
            // Model becomes e.g. "bee E7S_<storage>_<memory>" using whatever MemoryUtils returns.
            dst.Model += "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();
            try {
                // Wrapped so an exception during SIM reading keeps every field already written,
                // including the suffixed Model; the X9 branch has no such guard.
                fillDualSimInfo2(ctx,dst);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(dst.Model.equals("bee X9")) {
            dst.SWVersion =SystemUtils.getSystemProperty("ro.build.display.id",null);
            dst.HWVersion =SystemUtils.getSystemProperty("ro.product.hardware",null);
            // On this model the OS fields come from YunOS properties; the OS name falls back to
            // "YunOS", but OSVersion becomes whatever getSystemProperty returns for a null
            // default.
            dst.OSVersion=SystemUtils.getSystemProperty("ro.yunos.version",null);
            dst.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS"); //系统名称
            dst.Model += "_" + MemoryUtils.getStorageSize() + "_" + MemoryUtils.getTotalMemory();
            // This local hides the field of the same name and is recomputed from the density read
            // at construction, e.g. density 320 gives Model "bee X9_<storage>_<memory>_HD".
            String screenType =getScreenType(density);
            dst.Model+="_"+screenType;
            fillSimInfo2(ctx,dst);
        }else{
            Logger2.init(ctx, "DeviceInfoReaderBee unknow model:" + dst.Model);
        }



    }
}
