/*
 * Samples cellular signal strength, screen brightness, ambient light and network type over a
 * window of a given number of seconds. The signal-strength and light-sensor callbacks only store
 * the latest reading in fields. startTimer starts four single-thread schedulers that poll those
 * fields, the brightness setting or the network info every 0.5, 1, 5 and 1 seconds, appending
 * quoted strings to one list per metric while it is below a cap derived from the window. After the
 * window all four are shut down; the constructor creates the lists, registers the listeners and
 * captures the network info once.
 */
package com.mycompany.qinghua_sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GetPhoneBaseInfo extends PhoneStateListener implements SensorEventListener {
    private static final String TAG = "GetPhoneBaseInfo";
    private TelephonyManager telephonyManager;
    private Timer phoneSignalTimer;
    private int flag = 30;
    /**
     * Last dBm text accepted by the signal sampler; stays "0" until one is found.
     */
    private String phoneSignal = "0";
    /**
     * Latest SignalStrength text; while it is still empty, split gives one token and the parse
     * loop in timerGetSingal runs no iteration.
     */
    private String temsignalStrength = "";
    private Context mContext;
    private List<String> signalList;// 手机信号集合
    private List<String> brightnessList;//屏幕亮度集合
    private List<String> lightIntensityList;//光照强度
    private List<String> netTypeList;//网络类型
    /**
     * Window length in seconds set by startTimer; the caps are 2×mCount signal values, mCount
     * brightness and light values, and mCount/5 network values.
     */
    private int mCount = 0;
    private ContentResolver contentResolver;
    public double systemBrightness = 0;
    /**
     * Latest lux reading from the light sensor, 0.0 until the sensor first reports.
     */
    private float value;
    private int timeFlag = 0;
    /*
    网络类型0： unknown，1：wifi
            2：移动网络 4g
            3：移动网络 3g
     */
    private String netType = "0";
    private SensorManager sensorManager;
    private ConnectivityManager conMan;
    private NetworkInfo netWorkInfo;
    /**
     * Schedulers of the latest startTimer call, added in the order signal, brightness, network
     * type, light.
     */
    private final List<ScheduledExecutorService> services = new ArrayList<>();

    public GetPhoneBaseInfo(Context context) {
        this.mContext = context;
        // Runs before any listener is registered, so the lists exist before a callback or sampler
        // can touch them.
        ClearData();
        telephonyManager = (TelephonyManager) context.getSystemService(mContext.TELEPHONY_SERVICE);
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);//获取传感器管理者
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read only here: getNet checks this same NetworkInfo on every run, so each sample
        // reflects the network active at construction. If none was active this is null, getNet
        // throws each time, the sampler's catch logs it and netTypeList stays empty.
        netWorkInfo = conMan.getActiveNetworkInfo();

    }

    /**
     * Stops the schedulers of any earlier call before starting new ones; the lists are not
     * cleared, so samples already collected count toward the caps unless ClearData runs first.
     */
    public void startTimer(int countTime) {
        this.mCount = countTime;
        for (ScheduledExecutorService s : services) {
            s.shutdownNow();
        }
        services.clear();
        timerGetSingal();
        getBrightness();
        getNetworkType();
        getLigth();
        // Sampling lasts countTime seconds, by when each list is full; then the schedulers stop.
        final List<ScheduledExecutorService> started = new ArrayList<>(services);
        started.get(0).schedule(new Runnable() {
            @Override
            public void run() {
                for (ScheduledExecutorService s : started) {
                    s.shutdown();
                }
            }
        }, countTime, TimeUnit.SECONDS);
    }

    /**
     * Each field gets a new list; a list already handed out by a getter keeps its entries and
     * receives no more samples.
     */
    public void ClearData() {
        if (signalList != null) {
            signalList = null;
        }
        signalList = new ArrayList<>();
        if (brightnessList != null) {
            brightnessList = null;
        }
        brightnessList = new ArrayList<>();
        if (lightIntensityList != null) {
            lightIntensityList = null;
        }
        lightIntensityList = new ArrayList<>();
        if (netTypeList != null) {
            netTypeList = null;
        }
        netTypeList = new ArrayList<>();

    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        temsignalStrength = signalStrength.toString();
    }

    /**
     * 获取手机信号
     */
    private void timerGetSingal() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Splits the SignalStrength text on spaces and keeps every number between -113
                    // and -30 exclusive as a dBm value: a token itself, or the value after '=' in
                    // the key=value text of Android 10 and later; a token that is no number is passed over.
                    if (signalList.size() < mCount * 2) {
                        String[] strArry = temsignalStrength.split(" ");
                        // The bounds skip the first token and the last two; with six tokens, i
                        // runs over 1, 2 and 3 only.
                        for (int i = 1; i < strArry.length - 2; i++) {
                            // For "rssi=-85" this yields "-85", which is accepted; a token without
                            // '=' is taken whole, and "-20" or "99" fail the range check.
                            String value = strArry[i].substring(strArry[i].lastIndexOf('=') + 1);
                            if (value.matches("-?\\d{1,9}") && -113 < Integer.valueOf(value) &&
                                    Integer.valueOf(value) < -30) {
                                phoneSignal = value;
                                // One tick can add several values and the size check comes before
                                // the loop, so the list may end a few entries above 2×mCount.
                                signalList.add("\"" + phoneSignal + "\"");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The 500 ms period gives two ticks per second over the window.
        ScheduledExecutorService service = Executors
                .newSingleThreadScheduledExecutor();

// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
//每500毫秒执行一次轮询
        service.scheduleAtFixedRate(runnable, 0, 500, TimeUnit.MILLISECONDS);
        services.add(service);
    }

    /**
     * 获取手机信号
     */
    public List<String> getSignalList() {
        printListSize(signalList, "Get手机信号:");
        return signalList;
    }

    /**
     * 获取屏幕亮度，系统最大值为255
     */
    public void getBrightness() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (brightnessList.size() < mCount) {
                        contentResolver = mContext.getContentResolver();
                        // US symbols force '.' as the decimal separator, so Double.valueOf can
                        // parse the formatted text in any device locale.
                        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        int brightValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                        // The 0–255 setting is divided by 256 and rounded to two decimals: 128
                        // gives 0.50, stored as 0.5; 255 gives 0.996, rounded to 1.00. If the
                        // setting is missing, the catch skips that tick.
                        systemBrightness = Double.valueOf(df.format((double) brightValue / (double) 256));
                        brightnessList.add("\"" + systemBrightness + "\"");
                        Log.i(TAG, "当前亮度：" + systemBrightness);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        ScheduledExecutorService service = Executors
                .newSingleThreadScheduledExecutor();

// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
        service.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
        services.add(service);
    }

    /**
     * 获取屏幕亮度
     */
    public List<String> getBrightnessList() {
        printListSize(brightnessList, "屏幕亮度");
        return brightnessList;
    }


    private void getLigth() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (lightIntensityList.size() < mCount) {
                        Log.i(TAG, "光照强度e:" + value);
                        // Appends whatever the sensor last reported, so before its first event the
                        // entries read "0.0".
                        lightIntensityList.add("\"" + value + "\"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ScheduledExecutorService service = Executors
                .newSingleThreadScheduledExecutor();

// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
        service.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
        services.add(service);


    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        value = sensorEvent.values[0];
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 获取光照强度
     */
    public List<String> getLightIntensityList() {
        printListSize(lightIntensityList, "光照强度");
        return lightIntensityList;
    }

    /**
     * 获取网络类型
     */
    public List<String> getNetTypeList() {
        printListSize(netTypeList, "网络类型");
        return netTypeList;
    }

    /**
     * 获取网络类型
     */
    public void getNetworkType() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // mCount/5 is integer division: a 30 s window allows 6 entries, one every 5 s;
                    // a window under 5 s allows none.
                    if (netTypeList.size() < mCount / 5) {
                        getNet();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ScheduledExecutorService service = Executors
                .newSingleThreadScheduledExecutor();

// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
        service.scheduleAtFixedRate(runnable, 0, 5, TimeUnit.SECONDS);
        services.add(service);
    }

    /**
     * 获取网络状态
     */
    private void getNet() {
        // Wi-Fi gives "1", LTE "2" and the listed 3G subtypes "3".
        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "1";
        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = netWorkInfo.getSubtype();
            // Any other mobile subtype, and any connection neither Wi-Fi nor mobile, leaves
            // netType as the previous run set it, "0" at first.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "3";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "2";
                    break;
            }
        }
        netTypeList.add("\"" + netType + "\"");
    }


    /**
     * Static and independent of instance state; queries the active network afresh on each call.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Returns false for a null context or when no network is active; otherwise isAvailable
            // decides.
            if (mNetworkInfo != null) {
                // 判断当前网络是否已经连接
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private void printListSize(List list, String cant) {
    }
}
