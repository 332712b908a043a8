package com.mycompany.qinghua_sdk;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Listens for signal strength changes and reads a dBm value out of the SignalStrength text.
 */
public class GetSinalStrength extends PhoneStateListener {
    private TelephonyManager telephonyManager;
    private String sinalStrength;
    private volatile boolean isSinalStr = false;

    public GetSinalStrength(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        sinalStrength = signalStrength.toString();
        // The flag becomes true once a non-empty text has been reported; getStrength waits for it.
        if(!TextUtils.isEmpty(sinalStrength)){
            isSinalStr=true;
        }
    }

    private String dbm;

    /**
     * 获取手机信号强度
     */
    public String getStrength() {
        // Waits on the calling thread (not the one the listener reports on) until a signal text
        // has been reported, then keeps the last number between -113 and -30 exclusive: a token
        // itself, or in the key=value text of Android 10 and later the value after '='.
        while (isSinalStr == false) {
            Thread.yield();
        }
        String[] strArry = sinalStrength.split(" ");
        Log.i("xinhao", "数组长度：" + strArry.length);
        for (int i = 1; i < strArry.length - 1; i++) {
            String value = strArry[i].substring(strArry[i].lastIndexOf('=') + 1);
            if (value.matches("-?\\d{1,9}") && -113 < Integer.valueOf(value) && Integer.valueOf(value) < -30) {
                dbm = value;
            }
        }
        Log.i("xinhao", "信号强度：" + dbm);
        return dbm;
    }


}
