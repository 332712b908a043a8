/*
 * Shows device and network details on one screen: OS release, model, screen size, device id, first
 * IPv4 address, WiFi SSID, SIM operator name and PLMN, live signal strength, and the city from a
 * one-shot AMap location fix. onCreate binds the views first and then reads the active network. It
 * obtains the TelephonyManager before calling getSamePhoneInfo and setViewText, because both use
 * it. A PhoneStateListener rewrites the dBm text whenever signal strength changes, and the
 * location listener fills in the city when a fix succeeds. The TelephonyManager and listener live
 * in static fields shared by all instances, and onDestroy unregisters the listener and destroys
 * the location client.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class VideoTestInfoActivity extends TpcActivity {
    private TextView cityTv, simTv,signalStrenghtTv,PLMN_Tv,mobileResolutionTv,systemVersionTv,phoneModelTv,wifiSsidTv,udidTv,ipTv;
    private int netType;// 0：wifi；1：2G；2：3G；3：4G；
    /**
     * This field is static and reassigned in each onCreate; onDestroy stops whichever listener is
     * stored here at the moment it runs.
     */
    private static TelephonyManager telephonyManager;
    private static MyPhoneStateListener phoneStateListener;
    private int netFlag;// 判断基站上网卡类型，如：中国移动、中国联通、中国电信等等
    private String diviceId="";//IMEI
    private int CID ;//基站ID
    private int LAC ;//区域网络码
    private String netFlagName="";//网络名称
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.video_test_info);
        this.initActionBar();
        this.initView();
        // Must come after initView, because it writes wifiSsidTv.
        this.getNetWorkTypeInfo();

        // Must be assigned before getSamePhoneInfo and setViewText, which both read it.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        this.getSamePhoneInfo();
       // 注册信号强度监听器
        phoneStateListener = new MyPhoneStateListener();
		// Signal changes trigger onSignalStrengthsChanged. The message-waiting flag is also
		// requested, but MyPhoneStateListener does not override that callback.
		telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS|PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR);
        
        this.setViewText();
        
        //初始化AMapLocationClient
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    @Override
    public void onDestroy() {
        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE stops all callbacks to this listener before the field is cleared.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        // Releases the AMap client created in onCreate.
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    private void initActionBar() {
        TextView titleTv=(TextView)this.findViewById(R.id.top_title);
        LinearLayout backBtLL=(LinearLayout)this.findViewById(R.id.top_back_ll);
        titleTv.setText("信息");
        backBtLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VideoTestInfoActivity.this.finish();
            }
        });
    }

    private void initView() {
        cityTv=(TextView)this.findViewById(R.id.city_tv);
        simTv = (TextView)this.findViewById(R.id.sim_tv);
        signalStrenghtTv = (TextView)this.findViewById(R.id.signal_strenght_tv);
        PLMN_Tv = (TextView)this.findViewById(R.id.PLMN_tv);
        mobileResolutionTv = (TextView)this.findViewById(R.id.mobile_resolution_tv);
        systemVersionTv = (TextView)this.findViewById(R.id.system_version_tv);
        phoneModelTv = (TextView)this.findViewById(R.id.phone_model_tv);
        wifiSsidTv = (TextView)this.findViewById(R.id.wifi_ssid_tv);
        udidTv = (TextView)this.findViewById(R.id.udid_tv);
        ipTv = (TextView)this.findViewById(R.id.ip_tv);
    }

    private void setViewText() {
        systemVersionTv.setText(Build.VERSION.RELEASE);
        phoneModelTv.setText(Build.MODEL);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width and height are reported in pixels; for example, 1080 and 1920 are shown as
        // "1080*1920".
        int screenWidth  = display.getWidth();
        int screenHeight = display.getHeight();
        mobileResolutionTv.setText(screenWidth+"*"+screenHeight);
        diviceId=telephonyManager.getDeviceId();//IMEI
        udidTv.setText(diviceId);
        ipTv.setText(getPhoneIp());
    }

    /**
     * Turns each signal report into a dBm string; the value is only written to signalStrenghtTv
     * and nothing else reads it.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			
			   signalStrength.getGsmSignalStrength();
			   // Stays at 0, shown as "0dBm", when no token falls in the range.
			   String singal = "0";
			   // 从信号强度描述中取第一个落在 -113..-30 之间的 dBm 值
			   String[] signalInfo = signalStrength.toString().split(" ");
	            try {
	            	// Scans tokens 1 through length-2 of the space-split description, skipping the
	            	// first and last, and skips non-numeric tokens through the inner catch. For
	            	// example, if the middle tokens were 99, -85 and -120, then 99 fails the range
	            	// test and "-85dBm" is shown.
	            	for (int i=1; i<=signalInfo.length-2; i++) {
					int value;
					try {
						value = Integer.parseInt(signalInfo[i]);
					} catch (NumberFormatException e) {
						continue;
					}
					if (value >= -113 && value <= -30) {
						singal = signalInfo[i];
						break;
					}
				}
	            	
				} catch (Exception e) {
				}
	           
			signalStrenghtTv.setText(singal + "dBm");
        }
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public String locationCity = "";
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with error code 0 updates the city; a null or failed fix leaves the
            // previous text in place.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    locationCity = amapLocation.getCity();
                    cityTv.setText(locationCity);
                }
            }

        }
    };

    /**
     * 检测当前的网络类型，0：WIFI；1：2G；2：3G；3：4G；
     */
    private void getNetWorkTypeInfo() {
        ConnectivityManager conMan = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = conMan.getActiveNetworkInfo();
        // With no active network, netType keeps its previous value, which is 0 at first.
        if (netWorkInfo != null) {
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 0;
            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // mobile network
                int networkType = netWorkInfo.getSubtype();
                // Subtypes not listed below leave netType unchanged.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // 2G network
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // 3G network
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 4G network
                        netType = 3;
                        break;
                }
            }
            // The SSID is only read when the active network is WiFi. If there is no active network,
            // neither text is set.
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiSsidTv.setText(wifiInfo.getSSID());
            }else{
                wifiSsidTv.setText("No WiFi");
            }

        }
    }

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * non-loopback IPv4 address as dotted text; an empty string means none was found or the
     * enumeration threw.
     */
    public static String getPhoneIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
    /**
	 * 获取同一网络下上网卡类型、基站id（CID）、区域网络码（LAC）等
	 */
	private void getSamePhoneInfo() {
		//IMSI用于区分SIM卡的类型，它遵从ITU_T E.212，由3部分组成，其中前两部分用于国内区分哪一个移动运营商的卡。
		//中国移动：46000,46002,46007,中国联通：46001,46006,中国电信：46003,46005
        String IMSI = telephonyManager.getSubscriberId();
        // Reset before matching, so an unrecognised prefix yields 0, while LAC, CID and
        // netFlagName keep their earlier values (0, 0 and empty on the first call).
        netFlag = 0;
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
				// The GSM prefixes read a GsmCellLocation; a null location leaves LAC and CID as
				// they were.
				GsmCellLocation gl = (GsmCellLocation) telephonyManager.getCellLocation();
				if (gl != null) {
				LAC = gl.getLac();
		        CID = gl.getCid();
				}
				netFlag = 1;
				netFlagName = "中国移动";
				} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
					GsmCellLocation gl = (GsmCellLocation) telephonyManager.getCellLocation();
					if (gl != null) {
					LAC = gl.getLac();
			        CID = gl.getCid();
					}
					netFlag = 2;
					netFlagName = "中国联通";
					} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")){
						// The CDMA prefixes read a CdmaCellLocation instead, using the network id
						// as LAC and the base station id as CID.
						CdmaCellLocation cdma= (CdmaCellLocation)telephonyManager.getCellLocation();
						if (cdma != null) {
						LAC = cdma.getNetworkId();
				        CID = cdma.getBaseStationId(); 
						}
						netFlag = 3;
						netFlagName = "中国电信";
						}
			
		        // The branch depends on the number of decimal digits in CID. For example,
		        // 123456789 has 9 digits and becomes 123456789 % 65536 = 52501.
		        int length_cid=("" + CID).length();
		        if (length_cid == 9) {
				  // 电信站号位移
				  CID = CID % 65536;
		         } else if (length_cid == 8) {
				  // 十六进制拆分：末两位为 CID，其余为 LAC
			      String cid_hex = Integer.toHexString(CID); 
			      // Example for 8 digits: 12345678 is hex bc614e, so LAC becomes 0xbc61 = 48225
			      // and CID becomes 0x4e = 78.
			      LAC=Integer.parseInt(cid_hex.substring(0, cid_hex.length() - 2), 16); 
				  CID=Integer.parseInt(cid_hex.substring(cid_hex.length() - 2),16); 
	            }
			simTv.setText(netFlagName);
            if (IMSI != null) {
                // The first six IMSI digits are shown as the PLMN text.
                PLMN_Tv.setText(IMSI.substring(0, 6));
            }
			
		}
	}


}
