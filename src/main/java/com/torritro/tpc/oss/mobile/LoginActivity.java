/*
 * Signs a user in with a phone number and a six-digit code. The code button asks the server
 * whether the number belongs to a user, generates the code locally and has the server text it;
 * number and code wait in param until the login button compares the entered values with them. A
 * match saves login state in the jsmobile preferences and opens GestureActivity2, while the number
 * is also posted to /home/qzlogin and the reply stored in jsmobile_001. A code must be requested
 * before login can pass, and an earlier login sends the user straight to the gesture screen.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 登录类
 */
public class LoginActivity extends Activity {

	private Button btnLogin;// 登录
	private EditText vuserId; // 用户名
	private EditText vpassword; // 密码
	private Button vremember;  //获取短信验证码
	private LinearLayout loading;// 蒙层

	public FragmentManager fm;

	private String account;//帐号
	private String password;//密码
	private ApplicationEx app;
	/**
	 * params receives tel, psw and name on each login click; param holds the number and code from
	 * the last code request and is what validateLoginInfo checks against.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> param = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		app = (ApplicationEx) getApplication();  
		// IS_FIRST is "-1" once login() has run, so a returning user goes to gesture verification;
		// finish() only schedules closing, so the layout and listeners below are still set up.
		if(("-1".equals(app.getISFIRST()))){
			Intent intent = new Intent(LoginActivity.this, GestureActivity2.class);
			intent.putExtra(GestureActivity2.INTENT_MODE,GestureActivity2.GESTURE_MODE_VERIFY);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_login);
		findViewsById();
		initView();
		setListener();
		
		
	}

	
	/**
	 * 初始化控件
	 */
	private void initView() {
		ApplicationEx app = (ApplicationEx) getApplication();
		
		vuserId.setText(app.getLoginId());
		vpassword.setText(app.getPassword());
		
		//首次进入，默认存入常用应用所有节点ID
		String id = app.getHOMENAME();
		SharedPreferences sp = getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The length guard keeps substring(0,1) from failing on an empty value; with a leading
		// comma, as in ",1001", the local copy becomes "1001" and HOMENAMES is cleared.
		if(id.length() >= 1){
			String firstChar = id.substring(0,1);
			if(",".equals(firstChar)){
				id = id.substring(1,id.length());
				editor.putString("HOMENAMES", "");
				editor.commit();
			}
		}
		
		
			// Rereads the application value, and when it is empty stores the default list of node
			// ids.
			if((app.getHOMENAME().length()==0) || ("".equals(app.getHOMENAME()))){
				editor.putString("HOMENAMES", "1001,1002,1003,1004,2001,2002,2003,3001,3002,3003,4001,4002,5003,5002,6001,6002,6003");
				editor.commit();
			}
		
	}

	/**
	 * 根据id查找控件
	 */
	private void findViewsById() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		vuserId = (EditText) findViewById(R.id.tv_userid);
		vpassword = (EditText) findViewById(R.id.tv_pwd);
		vremember = (Button) findViewById(R.id.cb_savepwd);
		loading = (LinearLayout) findViewById(R.id.loading);
	}

	/**
	 * 根据用户名，密码分别获取值
	 */
	private void setListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnLogin.setBackgroundResource(R.drawable.btn_login_p);
				btnLogin.setSaveEnabled(false);
				account = vuserId.getText().toString();
				password = vpassword.getText().toString();
				params.put("tel", account);
				params.put("psw", password);
				params.put("name","none");
				// The gesture screen and the qzlogin request start only when validation returns
				// true; the Boolean result is compared with an autoboxed true.
				if(validateLoginInfo(account,password).equals(true)){
					loading.setVisibility(View.VISIBLE);
					login();
					checkUse_qz(account);
				}
			
				
			}
		});
		
		vremember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(vuserId.getText().toString().equals("")){//帐号为空
					Toast.makeText(LoginActivity.this,"请输入手机号码！", Toast.LENGTH_SHORT).show();
				}else{
					param.put("mobile",vuserId.getText().toString());
					// The code is generated and stored before the user check, so it is what both
					// validation and the SMS request use; pressing again replaces it.
					param.put("message", loginPassword()+"");
						hasUser();
				}
			}
		});
	}
	
    /*保存登录状态并跳转手势界面*/
    private void login(){
        SharedPreferences sp = LoginActivity.this.getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // IS_FIRST "-1" is what onCreate checks on later launches; HasHand and FINISH are reset to
        // "0", and the number is saved as pno, which GestureActivity2 reads for the push alias.
        editor.putString("IS_FIRST", "-1");
        editor.putString("HasHand", "0");
        editor.putString("FINISH", "0");
        
        editor.putString("pno", vuserId.getText().toString());
        editor.commit();
        loading.setVisibility(View.INVISIBLE);
        Intent intent =new Intent(LoginActivity.this, GestureActivity2.class);
		intent.putExtra(GestureActivity2.INTENT_MODE, GestureActivity2.GESTURE_MODE_VERIFY);
		startActivity(intent);
		finish();
    }
	
	/*发送短信验证码*/
    public void sendSmsCode(){
    	String url = RestClient.smUrl("/home/sendMessage");
		RestClient.post(url, param,
				new HttpJsonHandler<MultiResult>(this,new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult response) {
						// A result of "0" counts as sent; any other value asks the user to tap
						// again.
						if(response.getData().get("result").equals("0")){
							Toast.makeText(LoginActivity.this,"短信发送成功！",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(LoginActivity.this,"短信发送失败,请重新点击发送！",Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFinish() {
					}
				}, new MultiHandler()));
    }
    
    /*判断用户是否存在*/
    public void hasUser(){
    	String url = RestClient.smUrl("/home/hasUser");
		RestClient.post(url, param,
				new HttpJsonHandler<MultiResult>(this,new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult response) {
						// An empty userInfo means the number is unknown; otherwise the same param,
						// holding the code made in the click handler, is posted to the SMS
						// endpoint.
						if(response.getData().get("userInfo").equals("")){
							Toast.makeText(LoginActivity.this,"用户不存在，请联系管理员！",Toast.LENGTH_LONG).show();
						}else{
							sendSmsCode();
						}
					}
					@Override
					public void onFinish() {
						
					}
				}, new MultiHandler()));
    }
    
    /**
	 * 判断用户或者密码是否存在为空。
	 */
	private Boolean validateLoginInfo(String account, String password) {
		Boolean user_password = false;
		// Both fields must be non-empty, then the entered number and code must equal those in
		// param; before any code is requested param is empty, the comparison with null is false
		// and the wrong-code toast shows.
		if (account.length() != 0 && password.length() != 0) {
			if(password.length() != 0){
				if(password.equals(param.get("message")) && account.equals(param.get("mobile"))){
					user_password = true;
				}else{
					Toast.makeText(LoginActivity.this, "您输入的验证码不正确", Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(LoginActivity.this, "请输入用户或密码", Toast.LENGTH_LONG).show();
		}
		return user_password;
	}
	
	
	/*生成6位登陆密码*/
	public String loginPassword(){
		//打乱0-9，取前6位组成密码
	    int []num = new int[]{0,1,2,3,4,5,6,7,8,9};
	    
	    // Fisher–Yates shuffle of the ten digits with SecureRandom, so the first six are distinct.
	    Random rand = new SecureRandom();
		int tmp = 0;
		int position = 0;
		int n = 10;
		for (int i = n; i > 1; i--) {
			position = rand.nextInt(i);
			tmp = num[position];
			num[position] = num[i - 1];
			num[i - 1] = tmp;
		}
		ArrayList<Integer> matcharray = new ArrayList<Integer>();
	     
	    int m = 6;
	    int matchPwd = 0;
		// Builds the number digit by digit and keeps every prefix; index 5 is the full value.
		// Digits 3,7,1,9,4,0 give 371940, while a leading 0, as in 0,3,7,1,9,4, gives 37194, five
		// characters.
		for (int i = 0; i < m; i++) {
			matchPwd =matchPwd * 10 + num[i];
			matcharray.add(matchPwd);
		}
		return matcharray.get(5).toString();
	}
	
    @Override
    public void onResume() {		
    	super.onResume();
    }
    
    public void onPause() {
    	super.onPause();

    }
    
    
    
    
    //登录验证
	private void checkUse_qz(String userName){
				
 		//查询用户信息
 		String url = RestClient.smUrl("/home/qzlogin");
 		// This local map shadows the param field, so the request sends only userName and leaves
 		// the pending code untouched.
 		Map<String, String> param = new HashMap<String, String>();

 		param.put("userName", userName);
 		RestClient.post(url, param,
 				new HttpJsonHandler<MultiResult>(this,new HttpCallback<MultiResult>() {
 					@Override
 					public void onSuccess(MultiResult response) {
								Toast.makeText(LoginActivity.this, "验证成功！",Toast.LENGTH_SHORT).show();
 							   // Writes to jsmobile_001, a separate preference file from the one
 							   // login() uses, storing the reply's result entry as a string.
 							   SharedPreferences sp = LoginActivity.this.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE);
		                       SharedPreferences.Editor editor = sp.edit();
		                       editor.putString("qz_rtn", response.getData().get("result").toString());
		                       editor.commit();
 					}
 					@Override
 					public void onFinish() {
 					}
 				}, new MultiHandler()));
 		
	}

}
