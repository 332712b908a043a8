/*
 * Fills a DeviceInfo for four phone models, with per-model software, hardware and OS fields chosen
 * by an exact Build.MODEL match in read2. Three models take SIM data from the inherited
 * fillDualSimInfo; the "BenWee V9" path uses fillMSimInfo instead, which calls the
 * MSimTelephonyManager class through reflection. That path addresses both SIMs by slot index 0 and
 * 1 throughout and reads IMSI first, skipping the other per-slot fields when it is empty.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;

import java.lang.reflect.Method;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.ReflectionUtils;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

public class DeviceInfoReaderBenWee extends DeviceInfoReaderBase {

    /**
     * Gets the MSimTelephonyManager instance from its static getDefault, invoked with a null
     * receiver, then calls each per-slot method on it. The slot index is passed directly instead
     * of a subscription ID. The network type comes only from getVoiceNetworkType, with no fallback
     * from a data network type.
     */
    private void fillMSimInfo(Context ctx,DeviceInfo dst)
    {
        Class<?> telephonyManagerClass = ReflectionUtils.classForName("android.telephony.MSimTelephonyManager");
        Method method = ReflectionUtils.findMethod(telephonyManagerClass,"getDefault");
        Object mgr = ReflectionUtils.invokeMethod(method,null);
        method = ReflectionUtils.findMethod(telephonyManagerClass,"getDeviceId",new Class[]{int.class});
        dst.IMEI1= (String) ReflectionUtils.invokeMethod(method,mgr,0);
        Method m= ReflectionUtils.findMethod(telephonyManagerClass,"getSubscriberId",new Class[]{int.class});
        dst.IMSI1= (String) ReflectionUtils.invokeMethod(m,mgr,0);

        // A null or empty IMSI is taken as no SIM in slot 0, leaving ICCID, MSISDN, MNC, NCLS and
        // cell location unset.
        if(dst.IMSI1!=null&&dst.IMSI1.length()>0){
            m= ReflectionUtils.findMethod(telephonyManagerClass,"getSimSerialNumber",new Class[]{int.class});
            dst.ICCID1= (String) ReflectionUtils.invokeMethod(m,mgr,0);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getLine1Number",new Class[]{int.class});
            dst.MSISDN1= (String) ReflectionUtils.invokeMethod(m,mgr,0);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkOperator",new Class[]{int.class});
            dst.MNC1= (String) ReflectionUtils.invokeMethod(m,mgr,0);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getVoiceNetworkType",new Class[]{int.class});
            int type= (Integer) ReflectionUtils.invokeMethod(m,mgr,0);
            dst.NCLS1=getNetworkGeneration(type,dst.MNC1);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getCellLocation",new Class[]{int.class});
            CellLocation cloc= (CellLocation) ReflectionUtils.invokeMethod(m,mgr,0);
            dst.setCellLoc1(cloc);

        }

        // Slot 1 repeats the same steps into the "2" fields, whatever slot 0 returned.
        method = ReflectionUtils.findMethod(telephonyManagerClass,"getDeviceId",new Class[]{int.class});
        dst.IMEI2= (String) ReflectionUtils.invokeMethod(method,mgr,1);
        m= ReflectionUtils.findMethod(telephonyManagerClass,"getSubscriberId",new Class[]{int.class});
        dst.IMSI2= (String) ReflectionUtils.invokeMethod(m,mgr,1);

        if(dst.IMSI2!=null&&dst.IMSI2.length()>0){
            m= ReflectionUtils.findMethod(telephonyManagerClass,"getSimSerialNumber",new Class[]{int.class});
            dst.ICCID2= (String) ReflectionUtils.invokeMethod(m,mgr,1);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getLine1Number",new Class[]{int.class});
            dst.MSISDN2= (String) ReflectionUtils.invokeMethod(m,mgr,1);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getNetworkOperator",new Class[]{int.class});
            dst.MNC2= (String) ReflectionUtils.invokeMethod(m,mgr,1);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getVoiceNetworkType",new Class[]{int.class});
            int type= (Integer) ReflectionUtils.invokeMethod(m,mgr,1);
            dst.NCLS2=getNetworkGeneration(type,dst.MNC2);

            m= ReflectionUtils.findMethod(telephonyManagerClass,"getCellLocation",new Class[]{int.class});
            CellLocation cloc= (CellLocation) ReflectionUtils.invokeMethod(m,mgr,1);
            dst.setCellLoc2(cloc);

        }



    }
    @Override
    public void read2(Context ctx,DeviceInfo dst) {

        dst.Model= android.os.Build.MODEL; //型号名称
        // Looked up before any branch may change Model, so the map key is the raw build model.
        dst.Manuf = DeviceManager.modelToManufacturer.get(dst.Model);
        dst.OS = "Android"; //系统名称
        dst.OSVersion = Build.VERSION.RELEASE;  //系统版本

        // "BenWee L5" and "BenWee_L5" are separate matches; they differ only in where the hardware
        // version is read from.
        if(dst.Model.equals("V6")){
            dst.SWVersion =Build.DISPLAY;  //软件版本
            dst.HWVersion =Build.HARDWARE;  //硬件版本
            fillDualSimInfo(ctx,dst);
        }else if(dst.Model.equals("BenWee L5")){
            dst.SWVersion =Build.DISPLAY;  //软件版本
            dst.HWVersion =SystemUtils.getSystemProperty("ro.hardware.version",null);  //硬件版本
            dst.OSVersion=SystemUtils.getSystemProperty("ro.yunos.version",null);
            dst.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS"); //系统名称
            fillDualSimInfo(ctx,dst);
        }else if(dst.Model.equals("BenWee_L5")){
            dst.SWVersion =Build.DISPLAY;  //软件版本
            dst.HWVersion =Build.HARDWARE;  //硬件版本
            dst.OSVersion=SystemUtils.getSystemProperty("ro.yunos.version",null);
            dst.OS = SystemUtils.getSystemProperty("ro.yunos.name","YunOS"); //系统名称
            fillDualSimInfo(ctx,dst);
        }else if(dst.Model.equals("BenWee V9")){
            dst.SWVersion =Build.DISPLAY;  //软件版本
            dst.HWVersion =SystemUtils.getSystemProperty("ro.hw_version",null);
            // Only this model uses the MSimTelephonyManager path; the others share the base
            // class's dual-SIM reader.
            fillMSimInfo(ctx,dst);
        }
        else{
            // Unmatched models keep only Model, Manuf, OS and OSVersion, and the model name is
            // logged.
            Logger2.init(ctx, "DeviceInfoReaderBenWee unknow model:" + dst.Model);
        }

    }
}
