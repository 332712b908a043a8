/*
 * Settings screen that wires each row of its layout to a screen it opens, a version check, a
 * gesture-lock reset, or a logout dialog. Logout first sets the push service alias through
 * mHandler and then calls exitApp on ApplicationEx. The push service reports the alias result to
 * mAliasCallback. On a timeout, the callback posts the same alias back to mHandler a minute later.
 * The handler and callback thus form a retry loop that runs until a non-timeout result arrives.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.actionbarsherlock.view.Menu;
import com.example.jpushdemo.Logger;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.GestureActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.util.UpdateManger;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.Set;

public class SettingActivity extends TpcActivity {
	
	private LinearLayout ll_mail;
	private Context mContext=this;
	private RelativeLayout ll_about;
	private Button backButton;
	private RelativeLayout ll_help;
	private RelativeLayout ll_config;
	private RelativeLayout ll_changepwd;
	private RelativeLayout ll_unbound;
	private RelativeLayout ll_update;
	private Button login_out;
	private RelativeLayout ll_feedback;
	ApplicationEx appLication;
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created without a Looper, so it belongs to the thread that builds the activity, and delayed
	 * retries run there. MSG_SET_ALIAS carries the alias string in msg.obj; tags are always passed
	 * as null.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Logger.d("TAG", "Set alias in handler.");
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
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Logger.i("TAG", logs);
				break;

			// 1000 * 60 below is 60000 ms, matching the 60 s in the log text. The alias sent back
			// is the one this callback received, so each timeout schedules exactly one more
			// attempt.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Logger.i("TAG", logs);
				// Retry setting the alias after a delay
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Logger.e("TAG", logs);
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// setContentView must come before initActionBar and the findViewById calls, or they would
		// find no views.
		setContentView(R.layout.setting_fragment);
		initActionBar();
		
		ll_mail=(LinearLayout)findViewById(R.id.ll_mail);
		ll_about=(RelativeLayout)findViewById(R.id.ll_about);
		ll_update=(RelativeLayout)findViewById(R.id.ll_update);
		ll_config=(RelativeLayout)findViewById(R.id.ll_config);
		ll_changepwd=(RelativeLayout)findViewById(R.id.ll_change_pwd);
		login_out=(Button)findViewById(R.id.login_out);
		ll_help=(RelativeLayout)findViewById(R.id.ll_help);
		ll_unbound=(RelativeLayout)findViewById(R.id.ll_unbound);
		// These four rows all go through open(), so each target screen receives model "setting".
		open(ll_unbound, UnboundActivity.class);
		open(ll_mail, TelUsActivity.class);
		open(findViewById(R.id.ll_change_oss_pwd), ChangePwdActivity.class);
		open(findViewById(R.id.ll_bundling), BundlingTelActivity.class);
		appLication=(ApplicationEx) getApplication();
		ll_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mContext, AboutActivity.class);
				// With CLEAR_TOP, if AboutActivity is already in the task, the activities above it
				// are closed and it comes to the front instead of stacking on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ll_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mContext, HelpActivity.class);
				startActivity(intent);
			}
		});
		ll_config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mContext, UserConfigActivity.class);
				// UserConfigActivity gets model "second", unlike the "setting" value that open()
				// sends.
				intent.putExtra("model", "second");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ll_changepwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mode 0 is Context.MODE_PRIVATE.
				SharedPreferences sp = getSharedPreferences(
						"jsmobile", 0);
				SharedPreferences.Editor editor = sp.edit();
				Intent intent=new Intent();
				intent.setClass(mContext, GestureActivity.class);
				intent.putExtra("mode", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				editor.putString("CONFIG", "config");
				editor.putString("HasHand", "0");
				// commit() writes synchronously, so both values are stored before GestureActivity
				// starts in mode 1. finish() then removes settings from the back stack.
				editor.commit();
				startActivity(intent);
				finish();
			}
		});
		ll_update.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// A new UpdateManger is built on each tap with the activity context, the
				// application and true, and isUpdate() is called on it.
				UpdateManger updateManager=new UpdateManger(mContext,appLication,true);
				updateManager.isUpdate();
			}
		});
		login_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dialog();
			}
		});
	}
	
	/** row opens screen (TelUsActivity reads a "model": any but "login" returns home) */
	private void open(View row, final Class<?> screen) {
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext, screen).putExtra("model", "setting"));
			}
		});
	}

	private void initActionBar()
	{
		// These views come from the layout set in onCreate; tapping the back row only finishes
		// this activity.
		TextView titleTv=(TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("设置");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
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

	protected void dialog() {
		// Opened by the logout button. Only the positive button acts; the negative one just
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您确定要退出沃运维？（退出后将清空沃运维的所有数据）");

		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {					
						dialog.dismiss();
						// The push alias changes only once the user confirms; it is set at once,
						// since exitApp ends the process.
						mHandler.dispatchMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "null1111"));
						ApplicationEx app=(ApplicationEx) getApplication();
						app.exitApp();
						
					}
				});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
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
