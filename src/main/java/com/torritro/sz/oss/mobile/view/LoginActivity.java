/*
 * Runs a phone-number and SMS-code login screen. The send-code button checks the number with
 * hasUser, then sendMessage asks the server to text a code and keeps the code it returns in param
 * under "message", next to "mobile". The login button goes ahead only when the typed number and
 * code match those two entries. login() then writes first-run flags to the "jsmobile" preferences
 * and hands off to GestureActivity2, while checkUse_qz stores a server result in the
 * "jsmobile_001" preferences. Every server call posts through RestClient and answers in a
 * MultiResult callback.
 */
package com.torritro.sz.oss.mobile.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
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
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.GestureActivity2;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;

public class LoginActivity extends Activity {


	private Button btnLogin;//登录按钮
	private EditText vuserId;//用户名
	private EditText vpassword;//密码
	private Button vremember;
	private LinearLayout loading;
	private String account;
	private String password;
	/**
	 * Not sent by any request here; the login click fills it with "tel", "psw" and "name" on each
	 * tap.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Shared request body for the send-code chain and isFirst; it also holds the expected "mobile"
	 * and "message" values that validateLoginInfo checks against.
	 */
	private Map<String, String> param = new HashMap<String, String>();
	private DeviceInfo deviceInfo;
	/**
	 * Opened on "jsmobile_001" in onCreate; checkUse_qz writes through this editor, apart from the
	 * "jsmobile" file that login and hasUser write to.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	public FragmentManager fm;
	private ApplicationEx app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		sp = getSharedPreferences("jsmobile_001", MODE_PRIVATE);
		editor = sp.edit();
		app = (ApplicationEx) getApplication();
		//如果是第一次加载程序则进入手势密码创建页面，否则进入手势密码验证页面
		if("-1".equals(app.getISFIRST())){
			Intent intent = new Intent(this, GestureActivity2.class);
			intent.putExtra("mode",3);
			//移除其他页面，避免通过手机返回键直接退出登录
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// finish() does not return from onCreate, so the layout and listeners below are still
			// set up before the activity is torn down.
			finish();
		}
		setContentView(R.layout.activity_login);		

		findViewsById();
		setListener();	
	}
	private void findViewsById() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		vuserId = (EditText) findViewById(R.id.tv_userid);
		vpassword = (EditText) findViewById(R.id.tv_pwd);
		vremember=(Button)findViewById(R.id.cb_savepwd);
		loading=(LinearLayout)findViewById(R.id.loading);
	}

	private void setListener() {
		// 为登录按钮添加点击事件
		btnLogin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				account = vuserId.getText().toString();					
				password = vpassword.getText().toString();

				params.put("tel", account);
				params.put("psw", password);
				params.put("name", "none");
	
				// validateLoginInfo shows its own toast on failure, so a false result just ends
				// the click with the spinner hidden.
				if (validateLoginInfo(account, password).equals(true))
				{
					loading.setVisibility(View.VISIBLE);
					//登陆验证
					login();
					// login() has already called finish(), which only schedules teardown, so this
					// request is still sent with the typed number.
					checkUse_qz(account);   
				}
			}
		});
		vremember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vuserId.getText().toString().equals(""))
				{
					Toast.makeText(LoginActivity.this,"请输入手机号码！",Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Drops any code from an earlier send, so an old code cannot pass
					// validateLoginInfo until sendMessage stores the new one.
					param.remove("message");
					param.put("mobile",vuserId.getText().toString());
					hasUser();
				}
			}
		});
	}
	
	/**
	 * Uses commit, which writes synchronously, so the flags and typed number are on disk before
	 * GestureActivity2 starts in mode 3 and this screen closes.
	 */
	private void login() {
		SharedPreferences sp = getSharedPreferences("jsmobile", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("IS_FIRST", "-1");
		editor.putString("HasHand", "0");
		editor.putString("FINISH", "0");
		editor.putString("pno",vuserId.getText().toString());
		editor.commit();
		loading.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(this, GestureActivity2.class);
		intent.putExtra("mode",3);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Posts param, holding "mobile", to /home/sendMessage; a "result" of "0" means sent, and the
	 * response's "password" becomes the code expected at login, with "" + turning a missing field
	 * into the text "null".
	 */
	public void sendMessage(){
		  RestClient.post(RestClient.smUrl("/home/sendMessage"),
		  param,new HttpJsonHandler<>(LoginActivity.this,
		  new HttpCallback<MultiResult>() {
		  @Override
		   public void onSuccess(MultiResult result) {
			  if (result.getData().get("result").equals("0")) {
			 param.put("message",""+result.getData().get("password"));
		     Toast.makeText(LoginActivity.this, "短信发送成功！", Toast.LENGTH_LONG).show();
			  } else { 
			    Toast.makeText(LoginActivity.this, "短信发送失败,请重新点击发送！", Toast.LENGTH_LONG).show();
			}
		  }
		  public void onFinish() { } },new MultiHandler()));
		  } 
	

	/**
	 * Sends the ANDROID_ID as "macAddress" with the rest of param; status "0" leads to saveMac,
	 * "2" to updateMac, both reposting the same param, and any other status does nothing.
	 */
	public void isFirst()
	{
		String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
		System.out.println("android-id-------"+ANDROID_ID);//此处显示的是android的id
		param.put("macAddress", ANDROID_ID);
		RestClient.post(RestClient.smUrl("/home/isFirst"), 
				param, new HttpJsonHandler<>(
				LoginActivity.this, new HttpCallback<MultiResult>() {
				@Override
				public void onSuccess(MultiResult result) {
					if (result.getData().get("status").equals("0")) {
						saveMac();
					}
                   if (result.getData().get("status").equals("2")) 
                   {
                	   updateMac();
                   }
				} 
				public void onFinish() { } 
				},new MultiHandler()));	
	}
	
	 /**
	  * Posts param, with the "macAddress" set by isFirst, to /home/updateMac and ignores the
	  * reply.
	  */
	 public void updateMac(){
		 RestClient.post(RestClient.smUrl("/home/updateMac"),
				 param, new HttpJsonHandler<>(
				 LoginActivity.this, new HttpCallback<MultiResult>() {
				 @Override
				 public void onSuccess(MultiResult result) {
				  } 
				 public void onFinish() { }
				  }, new MultiHandler()));

	 }
	 public void saveMac()
	 {
		 // Same as updateMac but to /home/saveMac; the reply is ignored.
		 RestClient.post(RestClient.smUrl("/home/saveMac"),
				 param, new HttpJsonHandler<>(
				 LoginActivity.this, new HttpCallback<MultiResult>() {
				 @Override
				 public void onSuccess(MultiResult result) {
				  } 
				 public void onFinish() {
				 }
                 },new MultiHandler()));

	 }
	 
		//判断用户在不在
		public void hasUser()
		{
			 // An empty "userInfo" means the number is unknown and ends the chain; otherwise
			 // "UserName" is saved to "jsmobile" and sendMessage runs, so a code is only requested
			 // for a known number.
			 RestClient.post(RestClient.smUrl("/home/hasUser"),
					 param, new HttpJsonHandler<>(
					 LoginActivity.this, new HttpCallback<MultiResult>() {
					 @Override
					 public void onSuccess(MultiResult result) {
						 if (result.getData().get("userInfo").equals("")) {
								Toast.makeText(LoginActivity.this, "手机号码不存在，请联系管理员！", Toast.LENGTH_LONG).show();
								return;
						 }
						 else{
							   String  userName=(String)result.getData().get("UserName");
							   SharedPreferences sp = getSharedPreferences("jsmobile", MODE_PRIVATE);
							   SharedPreferences.Editor editor = sp.edit();
							   editor.putString("UserName", userName);
							   editor.commit();
							   //发送短信
							   sendMessage();
						   }
					  } 
					 public void onFinish() {
					 }
					}, new MultiHandler()));		   
		}
	 
	/**
	 * 验证用户名和密码是否合法
	 * 
	 * @param account
	 *            用户名
	 * @param password
	 *            密码
	 * @return 合法性
	 */
	private Boolean validateLoginInfo(String account, String password) {
		Boolean isValidate = true;
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入手机号码或验证码", Toast.LENGTH_LONG).show();
			isValidate = false;
		}
		else{
			// Before any code is sent, param has no "message", so equals(null) is false and every
			// non-empty code is rejected; a number edited after sending fails the "mobile" check.
			if(password.length()!= 0 && (!password.equals(param.get("message")) || !account.equals(param.get("mobile"))))
			{
				Toast.makeText(this, "您输入的验证码不正确", Toast.LENGTH_LONG).show();
				isValidate = false;
			}
		}
		return isValidate;
	}	
	//生成六位随机数
	public String loginPassword () {  
		 int[] a={0,1,2,3,4,5,6,7,8,9};  
		 
		 Random rand=new SecureRandom();  
		 
		 // Fisher-Yates shuffle: each pass swaps a random slot among the first i with slot i-1,
		 // leaving a random order of the ten digits, so the six taken below are all different.
		 for (int i = 10; i >1; i--) 
		 {  
			 int index = rand.nextInt(i); 
			 int tmp = a[index];
			 a[index]=a[i-1];
			 a[i - 1] = tmp;
		 }  
		 
		 int number=0;  
		 ArrayList<Integer> al = new ArrayList<Integer>();;    
		 // Builds the number digit by digit while al keeps each prefix; digits 3,0,7,1,9,4 give 3,
		 // 30, 307, 3071, 30719, 307194, and the last is returned.
		 for (int i=0;i<6;i++) 
		 {  
			 number=number*10+a[i];  
			 al.add(number);
		 }   
		 
		 return al.get(5).toString();
	} 
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void checkUse_qz(final String userName){
        // A local map shadows the field, so "userName" never lands in the shared param.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userName", userName);
        
        RestClient.post(RestClient.smUrl("/home/qzlogin"), 
                     param, new HttpJsonHandler<>(
                     LoginActivity.this, new HttpCallback<MultiResult>() {
                                @Override
				                public void onSuccess(MultiResult result) {
						        	Toast.makeText(LoginActivity.this,"验证成功！",Toast.LENGTH_SHORT).show();

						        	// Stored as "qz_rtn" through the field editor, that is in
						        	// "jsmobile_001", and committed right after.
						        	editor.putString("qz_rtn", result.getData().get("result").toString());


						        	editor.commit();

					 }
							 
                      		public void onFinish() {
					 
					
					 }
					}, new MultiHandler()));
	}


}
