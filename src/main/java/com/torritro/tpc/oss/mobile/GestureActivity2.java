/*
 * Shows a nine-cell lock pattern that either records a new gesture, drawn twice to confirm, or
 * checks a drawn gesture against the saved one, and on success opens HomePageActivity with the app
 * name. getIntentInfo requires a mode extra but then picks the mode from the application's hasHand
 * value, and the pattern listener branches on that mode. Gestures are kept through
 * LockPatternUtils under a temporary key while confirming and under user_key once set. After a
 * correct check the stored phone number goes through mHandler to JPush as the push alias.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.jpushdemo.Logger;
import com.torritro.sz.oss.mobile.view.HomePageActivity;
import com.torritro.tpc.oss.mobile.util.LockPatternUtils;
import com.torritro.tpc.oss.mobile.util.LockPatternView;
import com.torritro.tpc.oss.mobile.util.ToastUtil;
import com.torritro.tpc.oss.mobile.widget.UserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 * 设置手势 或者 验证手势
 * 
 * 
 */
public class GestureActivity2 extends UserActivity implements View.OnClickListener {

	/**
	 * 手势界面模式
	 */
	int MODE;// 1为设置模式，3为验证模式
	/**
	 * True from initView until onDestroy, so other code can tell whether this screen is open.
	 */
	public static boolean IS_SHOW = false; 
	public static List<Activity> runingActivities = new ArrayList<Activity>();
	
	public static final int GESTURE_MODE_SET = 1;          //设置手势
	public static final int GESTURE_MODE_VERIFY = 3;         //手势验证
	/**
	 * Static, so it is shared by every instance; initView and a successful confirmation reset it
	 * to true, while a mismatched second drawing leaves it false so the next drawing is compared
	 * again.
	 */
	public static boolean isFirstSet = true;                 //是否第一次绘制
	public static final String INTENT_MODE = "mode";         //传参数
	
	private LockPatternView lockPatternView;       //九宫格
	/**
	 * 提示信息
	 */
	private TextView tv_tip_gesture;               //提示信息
	
	private List<LockPatternView.Cell> temp;
	
	private String finish="0";
	
	private String hasHand="0";

	private String user_key="user_key";
    int verify_count = 0;
	private ApplicationEx app;
    private String appName;
    private String config;
	
   

	@Override
	protected int getContentViewID() {
		return R.layout.activity_gesture2;
	}
	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		// A missing extra gives -1 and aborts with an exception; any other value only passes this
		// gate, because the mode is replaced below.
		MODE = getIntent().getIntExtra(INTENT_MODE, -1);
		if (MODE == -1) {
			throw new RuntimeException("请输入跳转模式");
		}
		app = (ApplicationEx) getApplication();
		finish = app.getFinish();
		// Empty, null and "0" all end up as "0"; "".equals(null) returns false rather than
		// throwing, so the null test after it is still reached.
		if("".equals(finish) || finish== null || "0".equals(finish)){
			finish = "0";
		}
		Log.i("finish的值",finish);
		
		hasHand = app.getHasHand();
		if("".equals(hasHand) || hasHand== null || "0".equals(hasHand)){
			hasHand = "0";
		}
		Log.i("hasHand的值",hasHand);
		//查找账号是否设置密码
		if("0".equals(hasHand)){
			// Only the exact value "0" selects setting mode; any other value, such as the "1"
			// saved after a successful set, selects verification.
			MODE = 1;
		}else{
			MODE = 3;
		}
		appName = app.getAappName();
		config = app.getCONFIG();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		lockPatternView = (LockPatternView) getView(R.id.lpv_lock);
		tv_tip_gesture=(TextView) getView(R.id.tv_tip_gesture);
		IS_SHOW = true;
		isFirstSet = true;
		setVerify(false);
		// Verification is stopped while this screen is up and started again in onDestroy.
		mApplication.stopVerify();
	}

	@Override
	protected void setListener() {
		lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternStart() {
			}

			/**
			 * 绘制完成
			 */
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {

				if (MODE == GESTURE_MODE_SET) {

					if (isFirstSet) {          //是否第一次绘制
					    // Patterns of four cells or fewer are rejected: a 4-cell drawing shows the
					    // toast and stays in the first step, a 5-cell one moves on to
					    // confirmation.
					    if (pattern.size()<= 4){
                            ToastUtil.showShort(mContext, "密码太简单了，请重新设置");
                        } else {
							isFirstSet = false;
							LockPatternUtils.getInstance(mContext).saveLockPattern(pattern, "user_key_temp");   //保存手势
							temp=pattern;
							ToastUtil.showShort(mContext, "请再次绘制密码");
							tv_tip_gesture.setText("请再次绘制密码");
						}
					} else {
						// The second drawing is compared with the one saved under the temporary
						// key; 1 counts as a match, 0 as a mismatch, and any other value as
						// nothing to compare against.
						int flag = LockPatternUtils.getInstance(mContext).checkPattern(pattern, "user_key_temp");
						  switch (flag) {
		                    default:
		                    	 ToastUtil.showShort(mContext, "请设置密码");
		                        break;
		                    case 0:
		                    	 ToastUtil.showShort(mContext, "与上次绘制不一致!");
		                        break;
		                    case 1:
		                    	ToastUtil.showShort(mContext, "设置成功!");
		            			// Persists HasHand as "1" in the jsmobile preferences, drops the
		            			// temporary copy and stores the pattern under the permanent key
		            			// before moving to the home page.
		            			SharedPreferences sp =getSharedPreferences("jsmobile",Context.MODE_PRIVATE);
		            			SharedPreferences.Editor editor = sp.edit();
		            			editor.putString("HasHand", "1");
		            			editor.commit();
		            			LockPatternUtils.getInstance(mContext).clearLock("user_key_temp");        //清除手势
		            			LockPatternUtils.getInstance(mContext).saveLockPattern(pattern, user_key);          //保存手势
		            			isFirstSet = true;
							//跳转主页面
		            			Intent intent = new Intent(GestureActivity2.this, HomePageActivity.class);
		                        intent.putExtra("appName", appName);
		                        startActivity(intent);
		            			finish();
		                        break;
						  }
						}
				    
				} else if (MODE == GESTURE_MODE_VERIFY) {
					tv_tip_gesture.setText("请输入解锁密码");
					// Only a result of 1 unlocks; every other value counts as a wrong gesture.
					int flag = LockPatternUtils.getInstance(mContext).checkPattern(pattern,user_key);
					  switch (flag) {
	                    default:
	                    	ToastUtil.showShort(mContext, "密码错误!");
	                    	break;
	                    case 1:
	                    	ToastUtil.showShort(mContext, "密码正确!");
	                        Intent intent = new Intent(GestureActivity2.this, HomePageActivity.class);
	                        intent.putExtra("appName", appName);
	                        startActivity(intent);
	        				finish();

							// finish() only schedules closing, so this still runs and queues alias
							// registration with the saved phone number, or an empty string if none
							// is stored.
							SharedPreferences sp =getSharedPreferences("jsmobile",Context.MODE_PRIVATE);
							String useName=sp.getString("pno", "");
							mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,useName));
	                        break;
					  }
				}
				// Resets the grid after every detection, whatever the outcome, so the next attempt
				// starts empty.
				lockPatternView.clearPattern();
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}
		});
	}
		@Override
		protected void onDestroy() {
			IS_SHOW = false;
			mApplication.startVerify();
			super.onDestroy();
		}
		
		/**
		 * 极光推送设置Tag和Alias
		 */
		private static final int MSG_SET_ALIAS = 1001;
		
		/**
		 * Each MSG_SET_ALIAS message passes its String obj to JPush as the alias with no tags, and
		 * mAliasCallback reports the outcome.
		 */
		private final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					Logger.d("TAG", "Set alias in handler.");
					// 调用 JPush 接口来设置别名。
					JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj,null, mAliasCallback);
					break;
				default:
					Logger.i("TAG", "Unhandled msg - " + msg.what);
				}
			}
		};
		
		private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
			
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				String logs ;
				switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Logger.i("TAG", logs);
					break;
				// Code 6002 re-queues the same alias after 1000 * 6 = 6000 ms, so timeouts keep
				// retrying; other non-zero codes are only logged.
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Logger.i("TAG", logs);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 6);
					break;				
				default:
					logs = "Failed with errorCode = " + code;
					Logger.e("TAG", logs);
				}				
			}
		};
		
	    @Override
	    public void onResume() {		
	    	super.onResume();
	    	HashMap<String, String> m = new HashMap<String, String>();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss"); 
			m.put("userId",((ApplicationEx)this.getApplication()).getUserId_2());
			m.put("loginTime", format.format(System.currentTimeMillis()));
			Log.i("登陆点击事件", "event");
	    }
	    
	    public void onPause() {
	    	super.onPause();

	    }

	
}
