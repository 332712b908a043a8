/*
 * Acts as the process-wide application object. On start it loads configuration, initialises the
 * database helpers and caches screen metrics. Until a registration flag is stored, it also reports
 * the install to the server. Static fields and methods give the rest of the app one shared HTTP
 * client, image loader, data provider and list of live activities. Most instance methods each read
 * a single key from the SP_USER preferences file, which exitApp clears before exitApp and exitGest
 * finish every tracked activity and end the process.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MapHandler;
import com.torritro.app.base.util.AsyncImageLoader;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.txl.dao.DbHelper;
import com.torritro.tpc.oss.mobile.txl.dao.HumanDao;
import com.torritro.tpc.oss.mobile.util.LockPatternUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ApplicationEx extends Application {

	public static final String CONNECT_METHOD = "http:";

	public static String username = "";
	public static String userid = "1231";//userId
	
	/**
	 * Read only when a client is built, so a new value takes effect only for clients made
	 * afterwards, for example after createNewHttpClient.
	 */
	public static int timeoutSec = 30;
	
	public static String SERV_ROOT_ADDR = "JSLT_ESS_SERVICE/";// 默认值

	/**
	 * Shared by all callers; built lazily by getHttpClient and replaced by createNewHttpClient.
	 */
	private static HttpClient httpClient;

	private static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private static final String TAG = "ApplicationEx";
	
	//手机信息
	public static String IMEI;
	/**
	 * Filled once by getDensity during onCreate; onConfigurationChanged only calls super, so these
	 * keep the metrics taken at launch.
	 */
	public static int width ;
	public static int height ;
	public static float density;
	public static int densityDpi;
	
	//首页筛选专用标识
	public static final String INDEX_SP = "ess_sas_userIndex";
	//登录信息专用
	public static final String SP_USER = "jsmobile";
	
	
	/**
	 * MODE is read only once, when the class initialises data below, so changing it later does not
	 * switch the provider; with the value shown, data is the run implementation.
	 */
	public static String MODE = "RUN_MODE";

	public static ESSDataProvider data = (MODE.equals("RUN_MODE")) ? new ESSDataProviderRunImpl(): new ESSDataProviderDemoImpl();
	
	/**
	 * Activities join and leave through addActivity and removeActivity; exitApp, exitGest and
	 * clearAllActivity finish entries and drop them from this list.
	 */
	public static List<Activity> runingActivities = new ArrayList<Activity>();
	
	private ApplicationEx self = this;
	
	/**
	 * Assigned only in stopVerify, which sets it to false.
	 */
	private static boolean isRunning;
	
	private static Timer timer;

	private static TimerTask timerTask;
	
	public ApplicationEx getInstance(){
		return this.self;
	}
	
	private static TelephonyManager telephonyManager;
	
	
	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex must be installed here, before onCreate runs, so classes kept in secondary dex
		// files can be loaded during startup.
		super.attachBaseContext(base);
		// 安装MultiDex
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		//加载AppConfig
		AppConfig.load(this);
		DbHelper.init(this);
		HumanDao.init();
		
		getDensity();
		
		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		//首次登录，安装应用
		String saverStutas = getSharedPreferences(SP_USER, Context.MODE_PRIVATE).getString("_ISREGISTERED_", "");
		// installApp stores "2" under this key only when the server reports success, so a failed
		// request is retried on the next launch; exitApp clears the file, so registration also
		// reruns after a full exit.
		if(!"2".equals(saverStutas)){
			installApp();
		}
	}

	/**
	 * Creates the shared client on first use; later calls return that same instance until
	 * createNewHttpClient replaces it.
	 */
	public static HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
		return httpClient;
	}

	/**
	 * Replaces the shared client unconditionally; callers that already hold the old instance keep
	 * using it.
	 */
	public static void createNewHttpClient() {
		httpClient = createHttpClient();
	}

	private static HttpClient createHttpClient() {
		Log.d(TAG, "createHttpClient()...");
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);

		// Both timeouts are given in milliseconds, hence the multiply: the default timeoutSec of
		// 30 gives 30000 for the connect and for the socket timeout.
		HttpConnectionParams.setConnectionTimeout(params, timeoutSec * 1000);
		HttpConnectionParams.setSoTimeout(params, timeoutSec * 1000);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// The thread-safe manager pools connections so that the one static client can serve
		// requests from several threads at once.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	public static AsyncImageLoader GetAsyncImageLoader() {
		return asyncImageLoader;
	}
	
	
	/******************************从preference里获取SharedPrefernce里面保存的数据************************************/
	public String getFinish() {
		// Like the getters below, this opens the SP_USER file and returns one key, giving the
		// empty string when the key is absent.
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("FINISH", "");
	}
	
	public String getHasHand() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("HasHand", "");
	}
	
	public String getMAC() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("MAC", "");
	}
	
	public String getUserId_2() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("userId", "");
	}
	public String getLoginId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("loginId", "");
	}
	public String getPassword() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("password", "");
	}

	public String getUserName() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("UserName", "");
	}

	public String getUserPhone() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("phone", "");
	}

	/***
	 * 获得操作员ID
	 */
	public String getOperatorID() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("operatorID", "");
	}
	/***
	 * 获得号码
	 */
	public String getPhoneNumber() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		// Unlike the other getters, this returns null rather than an empty string when no number
		// is stored, so callers must check for null.
		return setPerferences.getString("phoneNumber", null);
	}

	/***
	 * 获得省份ID
	 */
	public String getProvinceID() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("PROVINCE_ID", "");
	}

	/***
	 * 获得首页模块ID
	 */
	public String getHomeId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("HOME_ID", "");
	}

	// 登录动态用户信息获取
	public String getDzywUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("DZYWUSER", "");
	}
	public String getDzywPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("DZYWPSW", "");
	}
	// 登录动态用户信息获取
	public String getDzywRT() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("DZYWRT", "");
	}

	public String getKtjhRT() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("KTJHRT", "");
	}

	// KTJH用户账号获取
	public String getKtjhUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("KTJHUSER", "");

	}

	// KTJH密码获取
	public String getKtjhPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("KTJHPSW", "");

	}

	// WLFX用户账号获取
	public String getwlfxUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("WLFXUSER", "");

	}
	// WLFX密码获取
	public String getWlfxPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("WLFXPSW", "");

	}
	// JCPT用户账号获取
	public String getJcptUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("JCPTUSER", "");

	}
	// JCPT密码获取
	public String getJcptPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("JCPTPSW", "");

	}
	// CTZY用户账号获取
	public String getCtzyUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("CTZYUSER", "");

	}
	
	// CTZY密码获取
	public String getCtzyPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("CTZYPSW", "");

	}
	// ITSM用户ID获取
	public String getItsmUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("ITSMUSER", "");

	}
	
	// ITSM密码获取
	public String getItsmPsw() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("ITSMPSW", "");

	}
	// 用户登录权限
	public String getUserPr() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("USERPR", "");

	}
	// 机构user所属机构
	public String getORGID() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("ORG_ID", "");

	}
	// 应用的状态（是第一次还是重新登录）
	public String getISFIRST() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("IS_FIRST", "");

	}
	// 应用类型
	public String getAappName() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("APPNAME", "");

	}

	// 首页名字数组
	public String getHOMENAME() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("HOMENAMES", "");

	}
	
	public String getZhgdUserId() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("zhgd-userId", "");
	}
	public String getQzRtn() {
		// Reads from a separate file, "jsmobile_001", so exitApp's clear of SP_USER leaves this
		// value in place.
		SharedPreferences setPerferences = getSharedPreferences("jsmobile_001",
				Context.MODE_PRIVATE);
		return setPerferences.getString("qz_rtn", "");
	}
	
	public String getwotc() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		// The value under "pno" is what installApp and openApp send as phoneNo.
		return setPerferences.getString("pno", "");
	}
	
	public String getCONFIG() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("CONFIG", "");
	}
	
	public String getHOMECLICK() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		return setPerferences.getString("HOME_SELECT", "");
	}
	
	public String getLockPwd() {
		SharedPreferences setPerferences = getSharedPreferences(SP_USER,
				Context.MODE_PRIVATE);
		// exitApp writes this key back after clearing the file, so the stored pattern survives an
		// exit.
		return setPerferences.getString("user_key_lock_pwd", "");
	}

	/**
	 * Clears stored login data, keeping only the lock pattern, user id and HasHand flag, then
	 * finishes every tracked activity, stops the verify timer and kills the process.
	 */
	public void exitApp() {
		// The pattern is read from LockPatternUtils before the clear and saved under
		// user_key_lock_pwd, the key getLockPwd reads.
		String Pswstr = LockPatternUtils.getInstance(
				getApplicationContext()).getLockPaternString(
				"user_key");
		
		String userId = getUserId_2();
		
		String hasHand=getHasHand();
		
		SharedPreferences setPerferences = getSharedPreferences(
				SP_USER, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = setPerferences.edit();
		// SharedPreferences applies clear() before any puts made on the same editor, whatever the
		// call order. The three values put below therefore survive, while every other key,
		// including _ISREGISTERED_, is removed.
		editor.clear();
		editor.putString("user_key_lock_pwd", Pswstr);
		editor.putString("userId", userId);
		editor.putString("HasHand", hasHand);
		// commit writes synchronously, so the new contents are on disk before System.exit ends the
		// process.
		editor.commit();// 提交修改
		if(runingActivities!=null){
			// Always removes index 0: after each removal i drops to -1 and the loop increment
			// brings it back to 0, until the list is empty. With [A, B], A is finished and
			// removed, then B.
			for(int i=0;runingActivities.size()>0;i++){
				Activity item = runingActivities.get(i);
				item.finish();
				runingActivities.remove(item);
				i--;
			}
		}
		stopVerify();
		
		System.exit(0);// 完全退出应用
	}
	
	/**
	 * Same shutdown as exitApp, but stored preferences are left untouched.
	 */
	public void exitGest() {
		
		if(runingActivities!=null){
			for(int i=0;runingActivities.size()>0;i++){
				Activity item = runingActivities.get(i);
				item.finish();
				runingActivities.remove(item);
				i--;
			}
		}
		stopVerify();
		System.exit(0);// 完全退出应用
	}
	
	public void getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		width  = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Set only on the first call of setLastTouchTime and never advanced afterwards.
	 */
	long lastTimeMillis = 0;
	
	/**
	 * The first call records the time and creates the timer. Later calls within 300000 ms (five
	 * minutes) of that first touch cancel and recreate it, and later calls change nothing.
	 * Example: first touch at t, a touch at t+60 s restarts, a touch at t+6 min does nothing.
	 */
	public void setLastTouchTime(){
		long currentTimeMillis = System.currentTimeMillis();
		if(lastTimeMillis == 0){
			lastTimeMillis = currentTimeMillis;
			startVerify();
		}else if(currentTimeMillis - lastTimeMillis < 300000){
			stopVerify();
			startVerify();
		}
	}
	
	/**
	 * Built on the main thread with the application object, so messages posted by the timer task
	 * are handled there; handleMessage only defers to the base class.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 准备验证用的定时器和任务
	 */
	public void startVerify() {
		// Timer and task are created only when absent, so repeated calls reuse them; the task,
		// when run, posts message 0 to mHandler.
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			};
		}
	}

	/**
	 * 停止验证，取消定时器和任务
	 */
	public static void stopVerify() {
		// A cancelled Timer cannot be scheduled again, so the fields are nulled to make
		// startVerify build fresh ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		isRunning = false;
	}
	
	/**
	 * 方法描述：判断某一应用程序是否运行在手机的最前端
	 */
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task, the most recent, and compares the package of its top activity with
		// this app's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}
	
	public static void addActivity(Activity activity){
		runingActivities.add(activity);
	}
	
	public static void removeActivity(Activity activity){
		runingActivities.remove(activity);
	}
	
	public static List<Activity> getActivity(){
		return runingActivities;
	}
	
	/**
	 * Finishes every tracked activity whose simple class name differs from the caller's, so all
	 * instances of the caller's class are kept. i is decremented after a removal because the next
	 * element shifts into the same index. Example: [A, B, A2 of class A] with an A caller skips
	 * index 0, removes B, then skips A2, now at index 1.
	 */
	public static void clearAllActivity(Activity context){
		for(int i=0;i<runingActivities.size();i++){
			Activity item = runingActivities.get(i);
			if(context.getClass().getSimpleName().equals(item.getClass().getSimpleName())){
				continue;
			}else{
				item.finish();
				runingActivities.remove(item);
				i--;
			}
		}
	}

	
	public String getdeviceId( )
	{
	TelephonyManager tm = (TelephonyManager) this.getBaseContext()
	.getSystemService(Context.TELEPHONY_SERVICE);

	String tmDevice, tmSerial, androidId;
	// String concatenation turns a null result into the text "null", so a missing value still
	// gives a string to hash.
	tmDevice = "" + tm.getDeviceId();
	tmSerial = "" + tm.getSimSerialNumber();
	androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
	android.provider.Settings.Secure.ANDROID_ID);

	// The UUID's first half comes from the Android id hash, and its second from the device id hash
	// shifted up 32 bits, ORed with the SIM serial hash. The same three inputs always give the
	// same id.
	UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32)
	| tmSerial.hashCode());
	String uniqueId = deviceUuid.toString();
	return uniqueId;
	}
	
	/**首次登录，安装应用**/
	private void installApp(){
		// Sends the stored pno number, the Android id and the type "android" to /sys/installApp.
		String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Map<String,String> param = new HashMap<String,String>();
		param.put("phoneNo", getwotc());
		param.put("deviceId", ANDROID_ID);
		param.put("deviceType", "android");
		RestClient.post(RestClient.buildUrl("/sys/installApp"), param,
				new HttpJsonHandler<Map<String,String>>(ApplicationEx.this, new HttpCallback<Map<String,String>>(){

					@Override
					public void onSuccess(Map<String, String> data) {
						// "jsmobile" is the same file as SP_USER; the "2" written here is what
						// onCreate checks to skip this call on later launches.
						SharedPreferences setPerferences = getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = setPerferences.edit();
						editor.putString("_ISREGISTERED_", "2");
						editor.commit();// 提交修改
					}

					@Override
					public void onFinish() {
						
					}
					
				},new MapHandler()));
	}
	
	/**点击应用，上送应用id**/
	public void openApp(String appId){
		// Reports that the app with appId was opened, sending the same device fields as
		// installApp; the response is ignored.
		String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Map<String,String> param = new HashMap<String,String>();
		param.put("phoneNo", getwotc());
		param.put("deviceId", ANDROID_ID);
		param.put("deviceType", "android");
		param.put("appId", appId);
		RestClient.post(RestClient.buildUrl("/sys/openApp"), param,
				new HttpJsonHandler<Map<String,String>>(ApplicationEx.this, new HttpCallback<Map<String,String>>(){

					@Override
					public void onSuccess(Map<String, String> data) {
						
					}

					@Override
					public void onFinish() {
						
					}  
					
				},new MapHandler()));
	}
	
	
	
	public static String getMobileInfo() {
		// Joins 22 values in a fixed order with "-/-" between them: Android release, SDK level,
		// then Build fields. MODEL appears third and again sixteenth, after MANUFACTURER, so a
		// reader must split on the separator and pick values by position.
		String ss=android.os.Build.VERSION.RELEASE+"-/-"+android.os.Build.VERSION.SDK_INT+"-/-"+android.os.Build.MODEL+"-/-"+android.os.Build.BOARD+"-/-"+android.os.Build.BOOTLOADER+"-/-"+android.os.Build.BRAND+"-/-"+android.os.Build.CPU_ABI
					+"-/-"+android.os.Build.CPU_ABI2+"-/-"+android.os.Build.DEVICE
					+"-/-"+android.os.Build.DISPLAY
					+"-/-"+android.os.Build.FINGERPRINT
					+"-/-"+android.os.Build.HARDWARE
					+"-/-"+android.os.Build.HOST
					+"-/-"+android.os.Build.ID
					+"-/-"+android.os.Build.MANUFACTURER
					+"-/-"+android.os.Build.MODEL
					+"-/-"+android.os.Build.PRODUCT
					+"-/-"+android.os.Build.SERIAL
					+"-/-"+android.os.Build.TAGS
					+"-/-"+android.os.Build.TIME
					+"-/-"+android.os.Build.TYPE
					+"-/-"+android.os.Build.USER;
		
		return ss;
	}
	
}
