/*
 * Contact screen with two tappable phone rows and a return button, whose behaviour depends on the
 * "model" extra of the launching Intent. When model is "login", the action bar is hidden, and both
 * the button and the Back key open LoginActivity. Otherwise the action bar shows a title and up
 * arrow, and the button opens FirstActivity. The numbers dialled are read from the layout's text
 * views once, in onCreate.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.LoginActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.util.PhoneUtil;

public class FirstTelUsActivity extends Activity {

	private FragmentTransaction transaction;
	public LoadingDialog mDialog;
	private TextView wuTel;
	private TextView lvTel;
	private String telWu;
	private String telLv;
	private LinearLayout tel1;
	private LinearLayout tel2;
	private TextView returnHome;

	private String model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		Intent intent = getIntent();
		// The launching Intent must carry extras, since getExtras() is dereferenced here without a
		// check.
		model = intent.getExtras().getString("model");
		if ("login".equals(model)) {
			bar.hide();
		} else {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowHomeEnabled(true);
			bar.setIcon(android.R.color.transparent);
			bar.setTitle("联系我们");
		}
		setContentView(R.layout.tel_us);
		wuTel = (TextView) findViewById(R.id.tv_wu_tel);
		lvTel = (TextView) findViewById(R.id.tv_lv_tel);
		tel1 = (LinearLayout) findViewById(R.id.layoutTel);
		tel2 = (LinearLayout) findViewById(R.id.layoutTel1);
		returnHome = (TextView) findViewById(R.id.tv_return_home);
		// Numbers are taken as the layout shows them, trimmed, so changing the text in tel_us
		// changes what is dialled.
		telWu = wuTel.getText().toString().trim();
		telLv = lvTel.getText().toString().trim();
		if ("login".equals(model)) {
			returnHome.setText("返回登录");
		} else {
			returnHome.setText("返回主页");
		}
		tel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhoneUtil.callPhone(FirstTelUsActivity.this, telWu);
			}
		});

		tel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PhoneUtil.callPhone(FirstTelUsActivity.this, telLv);
			}
		});

		returnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("login".equals(model)) {
					Intent intent = new Intent(FirstTelUsActivity.this,
							LoginActivity.class);
					// Before returning to login, the "jsmobile" preferences drop the stored
					// password and set IS_FIRST to "2", HasHand to "0" and user_key_lock_pwd to
					// empty. commit writes them synchronously before LoginActivity starts.
					SharedPreferences sp = getSharedPreferences("jsmobile",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.remove("IS_FIRST");
					editor.remove("password");
					editor.putString("user_key_lock_pwd", "");
					editor.putString("IS_FIRST", "2");
					editor.putString("HasHand", "0");
					editor.commit();

					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of
					// the target in the task, and finish closes this screen as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(FirstTelUsActivity.this,
							FirstActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is redirected to LoginActivity only in login mode. Unlike the return button, this
		// path leaves the stored preferences as they are, and the key is still passed on to the
		// superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && "login".equals(model)) {
			Intent intent = new Intent(FirstTelUsActivity.this,
					LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
