/*
 * Reports phone network details. Building an instance registers a listener, and that listener
 * shows a toast with the GSM signal strength each time the strength changes; getSignalStrength
 * later unregisters it. The context, listener and telephony manager are static, so each new
 * instance replaces the values the previous one stored, and getSignalStrength acts on the most
 * recent ones. getCurrentNetType is independent of that state and maps the active connection to a
 * short label.
 */
package com.torritro.jsmobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class MobileInfo {
	private static Context context;
	private static MyPhoneStateListener phoneStateListener;
	private static TelephonyManager telephonyManager;
	
	public MobileInfo(Context context,TelephonyManager tManager){
		MobileInfo.context = context;
		phoneStateListener = new MyPhoneStateListener();
		MobileInfo.telephonyManager = tManager;
		tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	//停止监听信号强弱
	public void getSignalStrength(){
		// Passing LISTEN_NONE stops the toast updates. Nothing is read or returned here.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	/**
	 * 获取当前网络状态
	 * @param context
	 * @return "null":无网络,"wifi","4g","3g","2g",其他为空串
	 */
	public static String getCurrentNetType(Context context){
		String cNetType = "";
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
	            Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    // With no active network the result is the literal text "null", not a null reference.
	    if (info == null) {
	    	cNetType = "null";//无网络
	    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	    	cNetType = "wifi";
	    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
	        // Mobile subtypes not listed below, for example HSPA or HSUPA, leave the result as the
	        // empty string. Connection types other than wifi and mobile also return the empty
	        // string.
	        int subType = info.getSubtype();
	        if (subType == TelephonyManager.NETWORK_TYPE_CDMA
	                || subType == TelephonyManager.NETWORK_TYPE_GPRS
	                || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
	        	cNetType = "2g";
	        } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
	                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
	                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
	                || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
	                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
	        	cNetType = "3g";
	        } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// LTE
	        	cNetType = "4g";
	        }
	    }
		return cNetType;
	}
	
	private class MyPhoneStateListener extends PhoneStateListener{

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			Toast.makeText(context.getApplicationContext(), "Go to Firstdroid!!! GSM Cinr = "
					+ String.valueOf(signalStrength.getGsmSignalStrength()),
					Toast.LENGTH_SHORT).show();
		}
	}
}
