/*
 * Runs the login screen: it prefills the account and password from the application object and
 * makes sure the "jsmobile" preferences hold a home module list. A tap swaps the button to its
 * pressed drawable and disables it, copies the fields into params, checks that neither is empty,
 * then posts them to /oss/login. A reply with flag "1" stores the user, operator and organization
 * values, saves or clears the credentials according to the checkbox, and opens FirstActivity
 * tagged "DZYW" before finishing. The account, password and params fields are filled by the click
 * handler and read later by the response callbacks.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MapHandler;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.HashMap;
import java.util.Map;

public class DZYWLoginActivity extends Activity {
	private Button btnLogin;
	private CheckBox vremember;
	private EditText vpassword;
	private String account;
	private String password;
	private EditText vuserId;
	/**
	 * Reused on every tap; each tap overwrites the userID and password entries, so the map holds
	 * only those two keys.
	 */
	private Map<String, String> params = new HashMap<String, String>();// 参数列表
	private Map<String, String> map;
	/**
	 * Captured before any tap so resetLoginButton can put back the original look after the pressed
	 * drawable has replaced it.
	 */
	private Drawable btnLoginBg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dzyw_login);
		// Must run before initView and setListener, which both use the view fields it assigns.
		findViewsById();
		initView();
		setListener();
	}
	private void initView() {
		ApplicationEx app = (ApplicationEx) this.getApplication();
		vuserId.setText(app.getLoginId());
		vpassword.setText(app.getPassword());
		
		//首页模块存储，以“，”开头时清空
		String id=app.getHomeId();
		// Guards substring(0, 1), which would throw on an empty id.
		if(id.length()>=1){
			String str=id.substring(0, 1);
			Log.i("看看这个homeId", id);
			// For example, ",2,3" starts with a comma, so HOME_ID is stored as empty; the trimmed
			// "2,3" stays only in the local variable.
			if(",".equals(str)){
				//截取从下标1开始的字符串
				id=id.substring(1, id.length());
				SharedPreferences setPerferences = getSharedPreferences(
						"jsmobile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = setPerferences.edit();
				editor.putString("HOME_ID", "");
				editor.commit();// 提交修改
			}
		}
		// An empty home id is seeded with all seven modules, "0,1,2,3,4,5,6".
		if(app.getHomeId().length()==0||"".equals(app.getHomeId())){
			SharedPreferences setPerferences = getSharedPreferences(
					"jsmobile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setPerferences.edit();
			editor.putString("HOME_ID", "0,1,2,3,4,5,6");
			editor.commit();// 提交修改
		}
	}
	private void findViewsById() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLoginBg = btnLogin.getBackground();
		vuserId = (EditText) findViewById(R.id.tv_userid);
		vpassword = (EditText) findViewById(R.id.tv_pwd);
		vremember = (CheckBox) findViewById(R.id.cb_savepwd);
	}

	private void setListener() {

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button stays disabled until resetLoginButton runs, either right after a
				// failed check or from the request's onFinish, so a second post cannot start from
				// this button meanwhile.
				btnLogin.setBackgroundResource(R.drawable.btn_login_p);
				btnLogin.setEnabled(false);

				account = vuserId.getText().toString();
				password = vpassword.getText().toString();
				params.put("userID", account);
				params.put("password", password);
				// On false, validateLoginInfo has already shown its toast.
				Boolean b = validateLoginInfo(account, password);
				if (b.equals(true)) {
					login();
				} else {
					resetLoginButton();
				}
			}

		});
	}

	private void resetLoginButton() {
		btnLogin.setBackgroundDrawable(btnLoginBg);
		btnLogin.setEnabled(true);
	}
	
	private void login(){
		RestClient.post(RestClient.buildUrl("/oss/login"), params,
				new HttpJsonHandler<Map<String,String>>(DZYWLoginActivity.this, new HttpCallback<Map<String,String>>(){

					@Override
					public void onSuccess(Map<String, String> data) {
						// Any flag other than "1", including a missing one, is reported as a wrong
						// user name or password.
						if (!"1".equals(data.get("flag"))) {
							Toast.makeText(DZYWLoginActivity.this, "您输入的用户名或密码有误，请重输", Toast.LENGTH_LONG).show();
						}else{
							SharedPreferences setPerferences = getSharedPreferences(
									"jsmobile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = setPerferences.edit();
							editor.putString("userId", account);
							editor.putString("DZYWUSER", account);
							Log.i("用户名", account);
							editor.putString("UserName", data.get("operatorName"));
							// The number is wrapped in parentheses, e.g. PTel1 "12345" is stored
							// as "(12345)"; a missing value becomes "(null)" through string
							// concatenation.
							editor.putString("phone", "(" + data.get("PTel1") + ")");
							editor.putString("operatorID", data.get("operatorID"));
							editor.putString("PROVINCE_ID", data.get("PROVINCE_ID"));
							editor.putString("ORG_ID", data.get("orgID"));
							editor.putString("APPNAME", "DZYW");// 应用类型
							// When unchecked, all three credential keys are removed, not just left
							// as they are.
							if (vremember.isChecked()) {
								// 保存账号密码
								editor.putString("loginId", account);
								editor.putString("password", password);
								editor.putString("DZYWPSW", password);
							} else {
								// 清除账号密码
								editor.remove("loginId");
								editor.remove("password");
								editor.remove("DZYWPSW");
							}

							editor.commit();// 提交修改
							Intent intent = new Intent(DZYWLoginActivity.this,
									FirstActivity.class);
							intent.putExtra("appName", "DZYW");
							startActivity(intent);

							// Finishing takes the login screen off the back stack after
							// FirstActivity starts.
							finish();
						}
					}

					@Override
					public void onFinish() {
						// Runs after onSuccess, so after a rejected login the user can edit the
						// fields and try again.
						resetLoginButton();
					}
					
				},new MapHandler()));
	}

	/********************************************** 登录 ******************************************************/

	/**
	 * 验证用户密码是否输入
	 */
	private Boolean validateLoginInfo(String account, String password) {

		// Only empty strings are rejected; input made only of spaces passes.
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(DZYWLoginActivity.this, "请输入用户或密码",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Its onPostExecute ignores the result and writes a subset of the same preference keys that
	 * the login callback writes, then opens FirstActivity the same way.
	 */
	class LoginTask extends AsyncTask<String, String, Map<String, String>>{

	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);
			
			SharedPreferences setPerferences = getSharedPreferences(
					"jsmobile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setPerferences.edit();
			editor.putString("userId", account);
			if (vremember.isChecked()) {
				// 保存账号密码
				editor.putString("loginId", account);
				editor.putString("password", password);
			} else {
				// 清除账号密码
				editor.remove("loginId");
				editor.remove("password");
			}

			editor.commit();// 提交修改
			Intent intent = new Intent(DZYWLoginActivity.this,
					FirstActivity.class);
			intent.putExtra("appName", "DZYW");
			startActivity(intent);

			finish();

		}

	

	@Override
	protected Map<String, String> doInBackground(String... arg0) {
		return null;
	}
	
}
}
