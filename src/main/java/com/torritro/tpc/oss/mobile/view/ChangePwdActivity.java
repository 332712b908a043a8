/*
 * Lets the signed-in user change the login password, or log in again before resetting the gesture
 * password. The save button checks the three fields in a fixed order; when all checks pass,
 * sendPwd posts the new password with the current MAC to /oss/change_User_Pwd and, on success,
 * saves it in the "jsmobile" preferences. Tapping the gesture row shows a full-screen popup that
 * asks for the login password; login posts it to /oss/mobile_login_First and then opens
 * GestureActivity. Both requests share the params map and the post helper, which decides success
 * from a JSON string nested in the reply.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.GestureActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends TpcActivity {
	private RelativeLayout handPwd;
	private EditText oldPwd,newPwd,configPwd;
	private TextView tip,telUs;
	private Button sendPwd;
	private String pwdOld, pwdNew, pwdConfig;
	private ApplicationEx app;
	/**
	 * Password and user id as ApplicationEx held them when the screen was created; the
	 * old-password check and both requests use these copies.
	 */
	private String password,userId;
	public LoadingDialog mDialog;
	/**
	 * Request body shared by sendPwd and the popup's login button; keys put there by one call stay
	 * in the map for the next.
	 */
	private Map<String, String> params = new HashMap<String, String>();	
	private Map<String, Object> Savemap = new HashMap<String, Object>();	
	private Map<String, String> SaveLoginMap = new HashMap<String, String>();	
	private PopupWindow mPopupWindow;
	private TextView loginId, logPwd;
	private Button logButton;
	 private ChangePwdActivity self = this;
	 private FragmentTransaction transaction;
	 private Map<String, String> param = new HashMap<String, String>();	
	 private Map<String, Object> map = new HashMap<String, Object>();	
	 private Map<String, String> LoginMap = new HashMap<String, String>();	
	 private List<Map<String, String>> LoginList = new ArrayList<Map<String, String>>();
	 private View vtwo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationEx) getApplication();
		password = app.getPassword();
		userId = app.getUserId_2();
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setTitle("修改密码");
		setContentView(R.layout.change_oss_pwd);
		
		oldPwd = (EditText) findViewById(R.id.tv_old_pwd);
		newPwd = (EditText) findViewById(R.id.tv_new_pwd);
		configPwd = (EditText) findViewById(R.id.tv_config_pwd);
		tip = (TextView) findViewById(R.id.err_tip);
		sendPwd = (Button) findViewById(R.id.send_pwd);
		telUs = (TextView) findViewById(R.id.tel_us);
		handPwd = (RelativeLayout) findViewById(R.id.ll_change_hand_pwd);
		// The first tap builds the popup. Later taps find it already built, dismiss it and show
		// the same instance again, so text typed earlier stays in its password field.
		handPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPopupWindowInstance();
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				
			}
		});
		telUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens TelUsActivity with model "changePwd" and closes this screen.
				Intent intent = new Intent(ChangePwdActivity.this,TelUsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("model", "changePwd");
				startActivity(intent);
				finish();
			}
		});
		sendPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is trimmed, so leading and trailing spaces never reach the checks or the
				// request.
				pwdOld = oldPwd.getText().toString().trim();
				pwdNew = newPwd.getText().toString().trim();
				pwdConfig = configPwd.getText().toString().trim();
				
				// The fill-all message appears only when all three fields are empty. Otherwise the
				// rules below run in order and the first failing rule sets the tip; for example, a
				// correct old password with new and confirm both "abc12" stops at the format rule,
				// because 5 characters is below 6.
				if (pwdOld.length() ==0  && pwdNew.length() == 0  && pwdConfig.length() ==0 ) {
					tip.setVisibility(View.VISIBLE);
					tip.setText("请将信息填写完整");
				}else{
					tip.setVisibility(View.GONE);
					if (pwdOld.length() == 0 ) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("旧密码不能为空");
					}else if (pwdOld.length() > 0 && !password.equals(pwdOld)) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("旧密码输入不正确，请重试");
					}else if (pwdNew.length() == 0) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("新密码不能为空");
					}else if (pwdNew.equals(pwdOld)) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("新旧密码不能一致");
					}else if (!pwdNew.matches("^[a-zA-Z0-9]{6,12}$")) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("新密码格式错误，必须由非空的大小写字母、数字组成，长度6至12位");
					}else if (pwdConfig.length() ==0) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("确认密码不能为空");
					}else if ( !pwdNew.equals(pwdConfig)) {
						tip.setVisibility(View.VISIBLE);
						tip.setText("两次输入密码不一致，请重试");
					}else {
						// Reached only when the old password matches, and the new one differs from
						// it, has the right format and equals the confirmation.
						sendPwd();
					}
				}
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	
	/**
	 * Copies each top-level key of jsonObj into a LinkedHashMap in key order, reading each value
	 * through getString; null input gives null. post uses the result to read the success field.
	 */
	protected Map<String, String> jsonObjToMap(JSONObject jsonObj)throws JSONException {
        Map<String, String> destMap = null;
        if (jsonObj == null) {
            destMap = null;
        } else {
            destMap = new LinkedHashMap<String, String>();

            Iterator<String> keyIter = jsonObj.keys();

            while (keyIter.hasNext()) {
                String key = keyIter.next();
                String value = jsonObj.getString(key);
                destMap.put(key, value);
            }
        }
        return destMap;
    }
	
	 /**
     * 获取PopupWindow的实例
     */
    private void getPopupWindowInstance() {
        // The popup is created once and kept in mPopupWindow; when it already exists this method
        // only dismisses it, and the caller shows it again.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            return;
        }else {
            initPopuptWindow();
        }
    }
    /**
     * 创建PopupWindow
     */
    private void initPopuptWindow() {
    	SharedPreferences sp = getSharedPreferences("jsmobile",Activity.MODE_PRIVATE);
    			
    	//第二个视图
    	vtwo = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.check_login_right, null);
    	loginId = (TextView) vtwo.findViewById(R.id.tv_userid);
    	logPwd = (TextView) vtwo.findViewById(R.id.tv_pwd);
    	logButton = (Button) vtwo.findViewById(R.id.btn_login);
    	loginId.setText(userId);
    	// The password field is cleared only here, when the popup is first built.
    	logPwd.setText("");
    	final RelativeLayout container = (RelativeLayout) vtwo.findViewById(R.id.parent);
    	container.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A back press while the popup has focus closes it; returning false lets the event
				// continue.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
    	// Tapping the backdrop closes the popup.
    	container.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mPopupWindow.dismiss();
    		}
    	});
    	logButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed login password is sent untrimmed; an empty field only shows a toast
				// and sends nothing.
				String typedPwd = logPwd.getText().toString();
              if (typedPwd.length() > 0) {
      			params.put("tel", userId);
      			params.put("psw", typedPwd);
      			params.put("name", "none");// 不用修改
      			login();
              }else {
				Toast.makeText(getApplicationContext(), "请输入登录密码", Toast.LENGTH_LONG).show();
			}
			}
		});
    	// -1 by -1 is MATCH_PARENT on both sides, so the popup covers the window, and the fully
    	// transparent ColorDrawable lets the screen behind show through. Focusable and
    	// outside-touchable let the popup take key events and react to touches outside it.
    	mPopupWindow = new PopupWindow(vtwo, -1, -1);
    	ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
    	mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
    	mPopupWindow.setFocusable(true);
    	mPopupWindow.setOutsideTouchable(true);
    	mPopupWindow.setTouchable(true);
    	mPopupWindow.update();
    }
    /** 修改登录密码：旧密码已核对，新密码经 /oss/change_User_Pwd 保存（mac 不变） */
    private void sendPwd() {
        params.put("tel", userId);
        params.put("psw", pwdNew);
        params.put("name", "none");// 不用修改
        // Sends the MAC that ApplicationEx currently holds along with the new password.
        params.put("mac", app.getMAC());
        post("/oss/change_User_Pwd", "修改密码不成功，请重试", new Runnable() {
            @Override
            public void run() {
                // Saves the new password under "password" with a synchronous commit before the
                // toast and finish.
                getSharedPreferences("jsmobile", Activity.MODE_PRIVATE).edit().putString("password", pwdNew).commit();
                Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void login() {
        // Uses the params filled by the popup button. On success it sets CONFIG to "config" and
        // HasHand to "0" in "jsmobile", opens GestureActivity in mode 1 with CLEAR_TOP and closes
        // this screen.
        post("/oss/mobile_login_First", "您输入的用户名或密码有误，请重输", new Runnable() {
            @Override
            public void run() {
					Toast.makeText(getApplicationContext(), "登录成功，请修改手势密码", Toast.LENGTH_LONG).show();
					SharedPreferences sp = getSharedPreferences("jsmobile",Activity.MODE_PRIVATE);
					Editor editor = sp.edit();	
					Intent intent = new Intent(ChangePwdActivity.this, GestureActivity.class);
		    		intent.putExtra("mode", 1);
		    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					editor.putString("CONFIG", "config");
					editor.putString("HasHand", "0");
					editor.commit();
					editor.commit();
					startActivity(intent);
					finish();
            }
        });
    }

    /** Posts params to path; done runs when the reply's data says success "true", else failed shows. */
    private void post(String path, final String failed, final Runnable done) {
        RestClient.post(RestClient.buildUrl(path), params, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {

            @Override
            public void onSuccess(MultiResult json) {
            	// The reply's data map holds a JSON string under "data". {"success":true} reads
            	// back as "true" and runs done, which then returns so the failure toast is
            	// skipped. {"success":false}, a missing field or unparsable text all fall through
            	// to the toast.
            	map = json.getData();
				try {
					LoginMap = jsonObjToMap(new JSONObject((String) map.get("data")));
					if ("true".equals(LoginMap.get("success"))) {
						done.run();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(getApplicationContext(), failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
            }
        }, new MultiHandler()));
    }
    
    
    /**
     * Converts each element of jsonArray into a key-to-text map with jsonObjToMap and collects the
     * maps in order; getJSONObject throws if an element is not an object, and a null array gives
     * null.
     */
    protected List<Map<String, String>> jsonArrayToListMap(JSONArray jsonArray)throws JSONException {
        List<Map<String, String>> listMap = null;
        if (jsonArray == null) {
            listMap = null;
        } else {
        	listMap = new LinkedList<Map<String, String>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, String> map = jsonObjToMap(jsonObj);
                if (null != map) {
                	listMap.add(map);
                }
            }
        }
        return listMap;
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	
}
