/*
 * Shows a contact screen with two tappable phone entries and a return button whose target depends
 * on the "model" extra. When the extra is "login", the action bar is hidden and returning goes to
 * LoginActivity; otherwise the bar shows an up arrow and returning goes to FirstActivity. onCreate
 * stores the extra in the model field, and both the return button and the back-key handler read it
 * later. Both phone numbers are read from the layout's text views once, in onCreate.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.LoginActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.util.PhoneUtil;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

public class TelUsActivity extends TpcActivity{
    private TextView wuTel;
    private TextView lvTel;
    private TextView returnHome;
    private LinearLayout tel1;
    private LinearLayout tel2;
    private FragmentTransaction transaction; 
    public LoadingDialog mDialog;
	private String telWu;
	private String telLv;
	/**
	 * Only the value "login" changes behavior; any other value, including null, takes the
	 * home-page path.
	 */
	private String model;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		Intent intent=getIntent();
		Bundle bundle = intent.getExtras();
		// Reads getExtras() directly, so the activity expects to be started with an extras bundle
		// present.
		model=bundle.getString("model");
		if("login".equals(model)){
			bar.hide();
		}else{
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowHomeEnabled(true);
			// A transparent color is used as the icon so no logo is drawn next to the up arrow.
			bar.setIcon(android.R.color.transparent);
			bar.setTitle("联系我们");
		}
		setContentView(R.layout.tel_us);
		wuTel=(TextView) findViewById(R.id.tv_wu_tel);
		lvTel=(TextView) findViewById(R.id.tv_lv_tel);
		tel1=(LinearLayout) findViewById(R.id.layoutTel);
		tel2=(LinearLayout) findViewById(R.id.layoutTel1);
		returnHome=(TextView) findViewById(R.id.tv_return_home);		
		// The numbers are copied from the layout text here and trimmed. The click handlers dial
		// these copies, so later changes to the text views are not picked up.
		telWu=wuTel.getText().toString().trim();
		telLv=lvTel.getText().toString().trim();
		//return home or return login
		if("login".equals(model)){
			returnHome.setText("返回登录");
		}else{
			returnHome.setText("返回主页");
		}
		
		tel1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtil.callPhone(mContext,telWu);
				
			}
		});
		tel2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtil.callPhone(mContext,telLv);
			}
		});
		returnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("login".equals(model)){
					Intent intent=new Intent(TelUsActivity.this,LoginActivity.class);
					// Before returning to login, this edits the "jsmobile" preferences: it drops
					// the stored password, blanks user_key_lock_pwd, and sets IS_FIRST to "2" and
					// HasHand to "0". SharedPreferences applies removals before puts at commit, so
					// IS_FIRST ends up as "2" despite the remove above.
					SharedPreferences sp = TelUsActivity.this.getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
	                SharedPreferences.Editor editor= sp.edit();
	                editor.remove("IS_FIRST");
	                editor.remove("password");
	                editor.putString("user_key_lock_pwd", "");
	                editor.putString("IS_FIRST","2");
	                editor.putString("HasHand","0");
	                editor.commit();
	                // CLEAR_TOP closes any activities above an existing LoginActivity in the task,
	                // and finish() also closes this screen.
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();					
				}else{
					Intent intent=new Intent(TelUsActivity.this,FirstActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
			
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
	 @Override
	    public void onResume()
	    {
	        super.onResume();
	         
	    }
	    @Override
	    public void onPause()
	    {
	        super.onPause();
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the "login" case is intercepted, by opening LoginActivity and finishing. The
	        // event is still passed to super in every case, so other modes get the default back
	        // behavior.
	        if(keyCode==KeyEvent.KEYCODE_BACK){
	        	if("login".equals(model)){
	        		Intent intent=new Intent(TelUsActivity.this,LoginActivity.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();					
				}
	        }	        
	        return super.onKeyDown(keyCode, event);
	        
	    }
	 
}
