/*
 * Lets the user bind this device to the account or unbind it, and shows the device id, model,
 * Android release and manufacturer. The switch starts out matching whether app.getMAC() is
 * non-empty. Flipping it opens a confirm dialog; confirming posts tel, psw, name and mac to
 * /oss/change_User_Pwd, with the device id to bind or an empty mac to unbind. The shared disBundle
 * flag, set by whichever dialog was confirmed, decides both the mac sent and which messages
 * appear. A reply whose nested data JSON has success "true" stores the new value under "MAC" in
 * the "jsmobile" preferences and returns to FirstActivity; any other reply leaves the state
 * unchanged and shows a toast.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.SwitchButton;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BundlingTelActivity extends TpcActivity {
	private TextView deviceId,phoneVersion,androidVersion,phoneFactory;
	private SwitchButton  isBundling;
	private String phoneStr,deviceStr,userID,psw, mac;
	private ApplicationEx app;
	/**
	 * True after the bind dialog is confirmed and false after the unbind dialog; sendMsg and its
	 * reply handler read it to pick the mac sent, the value saved and every message shown.
	 */
	private Boolean disBundle = false;
	/**
	 * Set while the switch listener runs, so that if its own setChecked calls fire the listener
	 * again, that call returns at once instead of opening a second dialog.
	 */
	private boolean resetting = false;
	/**
	 * Request body for sendMsg; the same map is refilled on each send, so its keys are overwritten
	 * rather than piling up.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, Object> Savemap = new HashMap<String, Object>();	
	private Map<String, String> SaveLoginMap = new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		app = (ApplicationEx) getApplication();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setTitle("绑定手机");
		setContentView(R.layout.bundling_tel);
		deviceId = (TextView) findViewById(R.id.device_id);
		phoneVersion = (TextView) findViewById(R.id.tel_vesion);
		androidVersion = (TextView) findViewById(R.id.android_vesion);
		phoneFactory = (TextView) findViewById(R.id.tel_factory);
		isBundling = (SwitchButton) findViewById(R.id.isbundling);
		deviceStr = app.getdeviceId();
		userID = app.getUserId_2();
		psw = app.getPassword();
		mac = app.getMAC();
        Log.i("绑定的设备号", mac);
		deviceId.setText(deviceStr);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		phoneVersion.setText(android.os.Build.MODEL);
		androidVersion.setText(android.os.Build.VERSION.RELEASE);
		phoneFactory.setText(android.os.Build.MANUFACTURER);
		// Initial switch state: a non-empty stored MAC counts as bound, so null or "" leaves the
		// switch off.
		if (mac != null && mac.length() > 0) {
			isBundling.setChecked(true);
		}else {
			isBundling.setChecked(false);
		}
		isBundling.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (resetting) {
					return;
				}
				resetting = true;
				// show() returns before the user answers, so the lines after it put the switch
				// back to the stored state at once; that state changes only through a successful
				// reply in sendMsg.
				if (isChecked) {
					dialog();
					mac = app.getMAC();
					if (mac != null && mac.length() > 0) {
						isBundling.setChecked(true);
					}else {
						isBundling.setChecked(false);
					}
				}else {
					dialogDis();
					mac = app.getMAC();
					if (mac != null && mac.length() > 0) {
						isBundling.setChecked(true);
					}else {
						isBundling.setChecked(false);
					}
				}
				resetting = false;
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
        AlertDialog.Builder builder = new Builder(mContext);  
        builder.setMessage("您确定绑定此手机吗？");  
        builder.setTitle("绑定");  
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) { 
            	// Marks this as a bind request before sendMsg reads the flag.
            	disBundle = true;
            	sendMsg();
            }  
        });  
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                // Cancel re-reads the stored MAC and sets the switch to match it.
                mac = app.getMAC();
    			if (mac != null && mac.length() > 0) {
    				isBundling.setChecked(true);
    			}else {
    				isBundling.setChecked(false);
    			}
            }  
        });  
        builder.create().show();  
    }
	protected void dialogDis() {  
        AlertDialog.Builder builder = new Builder(mContext);  
        builder.setMessage("您确定解绑此手机吗？");  
        builder.setTitle("解绑");  
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) { 
            	disBundle = false;
            	sendMsg();
            }  
        });  
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                 // Uses the mac field that the listener refreshed just before it opened this
                 // dialog.
                 if (mac != null && mac.length() > 0) {
     				isBundling.setChecked(true);
     			}else {
     				isBundling.setChecked(false);
     			}
            }  
        });  
        builder.create().show();  
    }
	/**
	 * Builds the request from the credentials read in onCreate; mac is the device id when
	 * disBundle is true, otherwise the empty value.
	 */
	private void sendMsg() {
			params.put("tel", userID);
			params.put("psw", psw);
			params.put("name", "none");// 不用修改
			if (disBundle) {
				params.put("mac", deviceStr);
			}else {
				params.put("mac", "");// 空字符串表示解绑
			}
		
        final String url = RestClient.buildUrl("/oss/change_User_Pwd");
        RestClient.post(url, params, new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {

            @Override
            public void onSuccess(MultiResult json) {
            	// The reply nests a JSON string under the "data" key, which is parsed before its
            	// success field is compared with the text "true". A false or unparsable answer
            	// shows the failure toast for the current mode and returns before anything is
            	// saved.
            	Savemap = json.getData();
				String data  = (String) Savemap.get("data");
				JSONObject object;
				try {
					object = new JSONObject(data);
					SaveLoginMap = jsonObjToMap(object);
					String success = SaveLoginMap.get("success");
					// On success control falls out of the try block to the toast, the preference
					// write and the navigation below.
					if ("true".equals(success)) {
						
					}else {
						if (disBundle) {
							Toast.makeText(mContext, "绑定手机不成功，请重试", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(mContext, "解绑手机不成功，请重试", Toast.LENGTH_LONG).show();
						}
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (disBundle) {
						Toast.makeText(mContext, "绑定手机不成功，请重试", Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(mContext, "解绑手机不成功，请重试", Toast.LENGTH_LONG).show();
					}
					return;
				}
				
            	if (disBundle) {
					Toast.makeText(mContext, "绑定手机成功", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(mContext, "解绑手机成功", Toast.LENGTH_LONG).show();
				}
            	// Records the outcome under "MAC": the device id after binding, or an empty string
            	// after unbinding. commit writes it synchronously before this screen navigates
            	// away.
            	SharedPreferences sp = getSharedPreferences("jsmobile",Activity.MODE_PRIVATE);
				Editor editor = sp.edit();	
				if (disBundle) {
					editor.putString("MAC", deviceStr);
					editor.commit();
				}else {
					editor.putString("MAC", "");
					editor.commit();
				}
            	// Returns to FirstActivity with the "appName" extra; CLEAR_TOP removes activities
            	// stacked above an existing FirstActivity, and finish closes this screen.
            	Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        		intent.putExtra("appName", "JTOSS");
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(intent);
        		finish();
            }

            @Override
            public void onFinish() {
            }
        }, new MultiHandler()));
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Copies every top-level key of jsonObj into an insertion-ordered map, reading each value with
	 * getString, which on Android turns non-string values into text; for example {"success":true}
	 * yields success -> "true". A null object yields null.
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
}
