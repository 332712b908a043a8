package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.util.LockPatternUtils;
import com.torritro.tpc.oss.mobile.util.LockPatternView;
import com.torritro.tpc.oss.mobile.util.ToastUtil;
import com.torritro.tpc.oss.mobile.view.FirstTelUsActivity;
import com.torritro.tpc.oss.mobile.widget.UserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gesture-pattern lock screen built on UserActivity's hooks (getContentViewID, getIntentInfo,
 * initView, setListener). The mode comes from the stored hasHand flag: "0" means set a pattern,
 * any other value means verify one. Setting takes up to three drawings: match the stored pattern
 * if one exists, draw a new one, then draw it again to confirm. The confirmed pattern is saved
 * under user_key and the HasHand preference is set. Verifying checks against user_key, then opens
 * FirstActivity or just closes depending on the finish flag, appName, config and the number of
 * activities ApplicationEx tracks. While shown, ApplicationEx.stopVerify is in effect; onDestroy
 * calls startVerify.
 */
public class GestureActivity extends UserActivity implements View.OnClickListener {

    /**
     * 设置手势
     */
    public static final int GESTURE_MODE_SET = 1;
    /**
     * 验证手势
     */
    public static final int GESTURE_MODE_VERIFY = 3;
    /**
     * Key of the int extra that must be present in the starting intent, although getIntentInfo
     * then replaces its value.
     */
    public static final String INTENT_MODE = "mode";
    //锁屏显示或隐藏
    public static boolean IS_SHOW = false;
	/**
	 * Static; reassigned from ApplicationEx.getActivity after a successful verification to decide
	 * whether FirstActivity must be opened.
	 */
	public static List<Activity> runingActivities=new ArrayList<Activity>();
	//声明一个标识位，来判断是否重新新设置密码，默认为true
	public static boolean isFirstSet = true;
	/**
	 * True while waiting for the first drawing of the new pattern and false while waiting for its
	 * confirming drawing. It is static, so it must be reset after each completed flow.
	 */
	public static boolean setNewPwd=true;
    /**
     * Holds GESTURE_MODE_SET (1) or GESTURE_MODE_VERIFY (3) after getIntentInfo.
     */
    int MODE;
    private LockPatternView lockPatternView;
    private TextView tv_tip_gesture;
    private TextView forgetPwd;
    private List<LockPatternView.Cell> temp;
    /**
     * Normalised to "0" when the stored value is null, empty or "0"; it chooses the branch taken
     * after a correct pattern.
     */
    private String finish = "0";
    private String hasHand = "0";
    private ApplicationEx app;
    private String appName ;
    private String config ;
    /**
     * Preference key of the confirmed pattern. The unconfirmed new pattern is kept under
     * "user_key_temp".
     */
    private String user_key="user_key";
    int verify_count = 0;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void getIntentInfo() {
        super.getIntentInfo();
        MODE = getIntent().getIntExtra(INTENT_MODE, -1);
        // A missing extra ends the screen with a RuntimeException, even though the mode is
        // recomputed below.
        if (MODE == -1) {
            throw new RuntimeException("请输入跳转模式");
        }
        app=(ApplicationEx)getApplication();
        finish = app.getFinish();
        // "".equals(null) is false, so a null value also reaches the null check without a
        // NullPointerException. Example: null, "" and "0" all become "0".
        if ("".equals(finish) || finish == null ||"0".equals(finish) ) {
			finish="0";
		}
		
		Log.i("finish的值", finish);
		hasHand=app.getHasHand();
		if ("".equals(hasHand) || hasHand == null ||"0".equals(hasHand) ) {
			hasHand="0";
		}
		Log.i("hasHand的值", hasHand);
		// Example: no stored flag or "0" gives set mode 1; "1", which a successful set writes to
		// the HasHand preference, gives verify mode 3.
		if ("0".equals(hasHand)) {
			MODE = 1;
		}else{
			MODE=3;
		}
		appName = app.getAappName();
		config = app.getCONFIG();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lockPatternView = (LockPatternView) getView(R.id.lpv_lock);
        tv_tip_gesture = (TextView) getView(R.id.tv_tip_gesture);
        forgetPwd = (TextView) getView(R.id.tv_forget_pwd);
        forgetPwd.setOnClickListener(this);
        // The static flags are reset each time the screen is built, so a set flow always begins at
        // the first step.
        IS_SHOW =true;
        isFirstSet = true;
        setNewPwd = true;
        setVerify(false);
		ApplicationEx.stopVerify();
    }

    @Override
    protected void setListener() {
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {

            }
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (MODE == GESTURE_MODE_SET) {
                	// A null or empty stored string means no pattern exists, so the first step
                	// then checks only the pattern length.
                	String templockPatternString= LockPatternUtils.getInstance(mContext).getLockPaternString(user_key);
            		LockPatternUtils.getInstance(mContext);
            		String newlockPatternString = LockPatternUtils.patternToString(pattern);
				    
            		 // isFirstSet and setNewPwd are static; each new screen and a successful save
            		 // reset both, so every set flow starts from the first step.
            		 if (isFirstSet) {
            			 // First step: the drawn pattern must match the stored one (user_key)
            			 // before a new one may be drawn.
            			 if(templockPatternString != null && !"".equals(templockPatternString)
            					 && !templockPatternString.equals(newlockPatternString)){
            				 ToastUtil.showShort(mContext, "与原密码不一致！");
            			 } else if (pattern.size() <= 4) {
	                            ToastUtil.showShort(mContext, "密码太简单了，请重新设置");
	                        } else {
	                        	isFirstSet = false;
	                            tv_tip_gesture.setText("请绘制新密码");
	                        }
                       }else{
                    	   if (setNewPwd) {
                    		   if (pattern.size() <= 4) {
   	                            ToastUtil.showShort(mContext, "密码太简单了，请重新设置");
   	                        } else {
   	                        	setNewPwd = false;
   	                        	// The first drawing goes to the temporary key, so the pattern
   	                        	// under user_key stays in force until the new one is confirmed.
   	                        	LockPatternUtils.getInstance(mContext).saveLockPattern(pattern,"user_key_temp");
   	                            tv_tip_gesture.setText("请再次绘制新密码");
   	                        }
                    		   
                    	   }else{
                    		 // Only 1 counts as a match. 0 is reported as differing from the
                    		 // previous drawing, and any other value as no pattern having been
                    		 // set.
                    		 int result= LockPatternUtils.getInstance(mContext).checkPattern(pattern,
                     				"user_key_temp");
                    		 if (result==1) {
                    			 ToastUtil.showShort(mContext, "设置成功!");
                    			 //设置登陆标识 是否上次使用密码
                    			 SharedPreferences  sp = getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
                    		     SharedPreferences.Editor editor = sp.edit();
	     				    	 editor.putString("HasHand", "1");
	     				    	 editor.putString("IS_FIRST", "-1");
	     				    	 editor.commit();
	     				    	 //删除临时密码，不占用内存
	     				    	LockPatternUtils.getInstance(mContext).clearLock("user_key_temp");
	     				    	LockPatternUtils.getInstance(mContext).saveLockPattern(pattern,user_key);
	                    		 finish();
	                    		 // The flags are static and outlive this activity, so they are
	                    		 // reset after finish() for the next set flow.
	                    		 isFirstSet = true;
	                    		 setNewPwd = true;
                        	}else if (result==0) {
   	                            ToastUtil.showShort(mContext, "与上次绘制不一致!");
                        	}else{
                        		ToastUtil.showShort(mContext, "请设置密码");
                        	}
                    	   }
                      }
                } else if (MODE == GESTURE_MODE_VERIFY) {
                    tv_tip_gesture.setText("请输入解锁密码");
                    int result= LockPatternUtils.getInstance(mContext).checkPattern(pattern,
                    		user_key);
                    // Any result other than 1 is treated as a wrong pattern, and the view stays
                    // open for another try.
                    if (result!=1) {
                        ToastUtil.showShort(mContext, "密码错误!");
                    }else{
                        ToastUtil.showShort(mContext, "密码正确!");                   
                        // With finish "0", the DZYW app or config "config" always opens
                        // FirstActivity. Otherwise the tracked activity count decides. Example: a
                        // count of 0 or 1 opens FirstActivity, and a count of 3 only closes this
                        // screen, revealing the activity beneath.
                        if("0".equals(finish)){
                        	if (("DZYW").equals(appName)||("config").equals(config)) {
                        		Intent main = new Intent(GestureActivity.this, FirstActivity.class);
								main.putExtra("appName", appName);
								GestureActivity.this.startActivity(main);
								GestureActivity.this.finish();
							} else {
								runingActivities = ApplicationEx.getActivity();
								if (runingActivities.size() == 0
										|| runingActivities.size() == 1) {
									Intent main = new Intent(GestureActivity.this,
											FirstActivity.class);
									main.putExtra("appName", appName);
									GestureActivity.this.startActivity(main);
									finish();
								}
								if (runingActivities.size() > 1) {
									finish();

								}
							}
                        	
						}else{
							// With any other finish value the same count rule applies, after
							// logging the tracked activities' class names.
							runingActivities = ApplicationEx.getActivity();
							Log.i("活动的数量", runingActivities.size()+"");
							for(int i=0;i<runingActivities.size();i++){
								Log.i("活动是什么", runingActivities.get(i).getClass().getName());
							}
							if (runingActivities.size() == 0
									|| runingActivities.size() == 1) {
								Intent main = new Intent(GestureActivity.this,
										FirstActivity.class);
								main.putExtra("appName", appName);
								GestureActivity.this.startActivity(main);
								finish();
							}else{
								finish();
							}
							
						}

                        
                    }
                }
                // Runs after every detected pattern, so each attempt starts on an empty grid.
                lockPatternView.clearPattern();
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> list) {

            }
        });

    }
    
    /** 忘记手势密码：联系我们，由那里返回登录（清掉手势） */
    @Override
    public void onClick(View v) {
        // This screen stays open beneath the started activity.
        startActivity(new Intent(this, FirstTelUsActivity.class).putExtra("model", "login"));
    }

    @Override
	protected void onDestroy() {
    	// The flag is cleared and startVerify is called before super.onDestroy, undoing what
    	// initView did.
    	IS_SHOW =false;
		mApplication.startVerify();
		super.onDestroy();
	}
	/**
	 * Starts at 0, so the first back press always shows the toast.
	 */
	private double lastPressedBack = 0;
   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			double currentTime = System.currentTimeMillis();
			// Example: presses 1500 ms apart pass this check and reach the exit path, while
			// presses 2500 ms apart show the toast again.
			if (currentTime - lastPressedBack > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				lastPressedBack = currentTime;
				// Returning without super stops the first press from closing the screen.
				return false;
			}
			SharedPreferences  sp = getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
	 
		    // FINISH is stored as an empty string and IS_FIRST as "-1" before the app exits.
		    editor.remove("FINISH");
		    editor.putString("FINISH", "");
		    editor.remove("IS_FIRST");
		    editor.putString("IS_FIRST", "-1");
		    editor.commit();
		   
			ApplicationEx app = (ApplicationEx)getApplication();
			app.exitGest();
		}
		// The confirming press still goes to the default handling after exitGest.
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		HashMap<String,String> map = new HashMap<String,String>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss");
		map.put("userId", ((ApplicationEx)getApplication()).getUserId_2());
		map.put("loginTime", formatter.format(System.currentTimeMillis()));
		Log.i("登陆点击事件", "event");
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
