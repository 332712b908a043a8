/*
 * Lets the user enter nine username and password pairs, check each one against its own server, and
 * keep a pair in a private SharedPreferences file only after its check passes. onCreate opens the
 * preferences and one shared editor. findViewsById then fills every field from saved values, and
 * setListener wires each verify button to its check method behind an empty-field test. Some checks
 * go through RestClient.post with a callback that runs when the reply arrives. The rest run on a
 * plain Thread that sends a result code to one of three Handlers, which show the toast and save on
 * the main thread. Every save path ends with editor.commit().
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.domain.HttpGetDataResult;
import com.torritro.tpc.oss.mobile.handler.GetDataHandler;
import com.torritro.tpc.oss.mobile.http.MD5;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.InsWebService;
import com.torritro.tpc.oss.mobile.util.Sha256;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号配置界面
 *
 */

public class UserConfigActivity extends TpcActivity {
	/**
	 * Input fields, one username and password pair per check. Each is assigned in findViewsById
	 * and read again when a check succeeds, so the text saved is whatever the field holds at that
	 * moment.
	 */
	private EditText xj_username, xj_password;
	private EditText shifen_xj_username, shifen_xj_password;
	private EditText zongbu_zw_username, zongbu_zw_password;
	private EditText zw_username, zw_password;//装维支撑账号密码输入框
	private EditText znjk_username, znjk_password;//智能监控账号密码输入框
	private EditText zh_username, zh_password;//综合账号密码输入框
	private EditText zy_username, zy_password;//装维支撑
	private EditText yingji_username, yingji_password;//应急用户名、密码
    private EditText anquan_username, anquan_password;//安全用户名、密码
	/**
	 * Verify buttons, one per credential pair. Each gets its click listener in setListener, which
	 * must run after findViewsById has assigned them.
	 */
	private Button xj_yz, shifen_xj_yz,zw_yz,zongbu_zw_yz,znjk_yz,zh_yz,zy_yz,yingji_yz,anquan_yz;
	/**
	 * Connection opened and read by checkUser_znjk's worker thread.
	 */
	private HttpURLConnection conn;
    /**
     * Connection opened by checkUser_anquan's worker thread, which writes the JSON body to it
     * before reading the reply.
     */
    private HttpURLConnection anquan_conn;
	/**
	 * Single editor taken in onCreate and shared by every save path in this activity. Each path
	 * puts its keys and then commits.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	/**
	 * Name of the private preferences file opened in onCreate. Every key read or written in this
	 * activity lives in it.
	 */
	public static final String SP_USER = "jsmobile_001";
	/**
	 * Receives codes from checkUsername_xj's worker thread. The handler is created with the
	 * activity, so handleMessage runs on the main thread, where toasts and field reads are
	 * allowed. Code 0 saves the pair, 1 reports wrong credentials and 2 reports that no reply came
	 * back.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_LONG).show();
				// Saved under xj_username and xj_password, the same keys findViewsById reads back
				// into the fields.
				editor.putString("xj_username",
						xj_username.getText().toString());
				editor.putString("xj_password",
						xj_password.getText().toString());
				editor.commit();
				break;
			case 1:
				Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(UserConfigActivity.this, "网络问题，验证失败，请重新验证！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Receives codes from checkUser_znjk's thread: 1 for an HTTP 200, 2 for any other status, and
	 * 3 when the request threw. Only code 1 writes to preferences.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				editor.putString("znjk_username",
						znjk_username.getText().toString());
				editor.putString("znjk_password",
						znjk_password.getText().toString());
				editor.commit();
				Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
			}break;
			case 2: {
				Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
			}break;
			case 3: {
				Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
			}break;
			}
		}
	};
	
    /**
     * Receives codes from checkUser_anquan's thread. For code 1, msg.obj holds the reply body as a
     * String.
     */
    private Handler handler2 = new Handler() {
    	
    	
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    try {
                        // Parses the body, then re-parses its data member from its text form, so
                        // data may be either a nested object or a string holding JSON. For
                        // example, {"data":{"token":"t"}} reaches the save below, while a body
                        // without data throws JSONException before anything is put.
                        JSONObject json = new JSONObject((String) msg.obj);
                        JSONObject json1 = new JSONObject(json.get("data").toString());
                        // a successful login must carry a token
                        json1.get("token");
                        editor.putString("anquan_username",
                        		anquan_username.getText().toString());
                        editor.putString("anquan_password",
                        		anquan_password.getText().toString());
                        editor.commit();
                        Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }break;
                case 2: {
                    Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                }break;
                case 3: {
                    Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                }break;
            }
        }
    };

    /**
     * The order of steps matters. sp must exist before findViewsById reads saved values into the
     * fields, and setListener uses the buttons that findViewsById assigns, so swapping either pair
     * would dereference null.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usernamecfg);

		
		// 获取SharedPreferences对象
		sp = getSharedPreferences(SP_USER, MODE_PRIVATE);
		// One editor for the whole activity; the handlers and the HTTP callbacks all write through
		// it.
		editor = sp.edit();
		
		initActionBar();
        
        findViewsById();
        setListener();
	}
    /**
     * 头部标题的初始化
     */
    public void initActionBar() {
        // Both views come from the usernamecfg layout, so this must run after setContentView.
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);

        titleTv.setText("账号配置");

        // Tapping the back area closes the screen. Only a successful check writes to preferences,
        // so unverified edits are not kept.
        backBtLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
    
    /**
     * 各组件获取ID
     */
    public void findViewsById(){
    	// The casts assume these ids are EditText views in usernamecfg.
    	zh_username = (EditText) findViewById(R.id.zh_username);
    	zw_username = (EditText)findViewById(R.id.zw_username);
    	zy_username = (EditText) findViewById(R.id.zy_username);
    	xj_username = (EditText) findViewById(R.id.xj_username);
    	shifen_xj_username = (EditText) findViewById(R.id.shifen_xj_username);
    	zongbu_zw_username = (EditText) findViewById(R.id.zongbu_zw_username);
    	znjk_username = (EditText) findViewById(R.id.znjk_username);
    	yingji_username = (EditText)findViewById(R.id.yingji_username);
        anquan_username = (EditText)findViewById(R.id.anquan_username);
    	
    	zh_password = (EditText) findViewById(R.id.zh_password);
    	zw_password = (EditText)findViewById(R.id.zw_password);
    	zy_password = (EditText) findViewById(R.id.zy_password);
    	xj_password = (EditText) findViewById(R.id.xj_password);
    	shifen_xj_password = (EditText) findViewById(R.id.shifen_xj_password);
    	zongbu_zw_password = (EditText) findViewById(R.id.zongbu_zw_password);
    	znjk_password = (EditText) findViewById(R.id.znjk_password);
    	yingji_password = (EditText)findViewById(R.id.yingji_password);
        anquan_password = (EditText)findViewById(R.id.anquan_password);
    	
    	// 显示保存的账号和密码信息
    	zh_username.setText(sp.getString("zh_username", ""));
    	// A key that was never saved yields an empty string, so a pair not yet verified shows
    	// blank fields.
    	zw_username.setText(sp.getString("zw_username", ""));
    	zy_username.setText(sp.getString("zy_username", ""));
    	xj_username.setText(sp.getString("xj_username", ""));
    	shifen_xj_username.setText(sp.getString("shifen_xj_username", ""));
    	// The zongbu fields use the keys zongbu_username and zongbu_password rather than their
    	// field names. checkUser_zongbu_zw writes the same keys, so both places must change
    	// together.
    	zongbu_zw_username.setText(sp.getString("zongbu_username", ""));
    	znjk_username.setText(sp.getString("znjk_username", ""));
    	yingji_username.setText(sp.getString("yingji_username", ""));
        anquan_username.setText(sp.getString("anquan_username", ""));
    	
    	zh_password.setText(sp.getString("zh_password", ""));
    	zw_password.setText(sp.getString("zw_password", ""));
    	zy_password.setText(sp.getString("zy_password", ""));
    	xj_password.setText(sp.getString("xj_password", ""));
    	shifen_xj_password.setText(sp.getString("shifen_xj_password", ""));
    	zongbu_zw_password.setText(sp.getString("zongbu_password", ""));
    	znjk_password.setText(sp.getString("znjk_password", ""));
    	yingji_password.setText(sp.getString("yingji_password", ""));
        anquan_password.setText(sp.getString("anquan_password", ""));
    	
    	// Buttons are looked up here as well, after the fields, so this method has to finish
    	// before setListener runs.
    	zy_yz =(Button) findViewById(R.id.zy_yz);
    	zw_yz = (Button) findViewById(R.id.zw_yz);
    	zh_yz = (Button)findViewById(R.id.zh_yz);
    	xj_yz = (Button) findViewById(R.id.xj_yz);
    	shifen_xj_yz = (Button) findViewById(R.id.shifen_xj_yz);
    	zongbu_zw_yz = (Button) findViewById(R.id.zongbu_zw_yz);
    	znjk_yz = (Button)findViewById(R.id.znjk_yz);
    	yingji_yz = (Button)findViewById(R.id.yingji_yz);
        anquan_yz = (Button)findViewById(R.id.anquan_yz);

        
    }
    
    /**
     * Every listener follows one rule: both fields must be non-empty, or a prompt toast is shown
     * and no request is made. The text is compared with the empty string as is, so a field holding
     * only spaces passes the test.
     */
    private void setListener(){
    	zy_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!zy_username.getText().toString().equals("") && !zy_password.getText().toString().equals("")) {
                	// The zy check posts to the same endpoint as the zw check. The two differ only
                	// in the keys they save.
                	checkUsername_zy(zy_username.getText().toString(), zy_password
                            .getText().toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
			}
		});
    	
    	zw_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!zw_username.getText().toString().equals("") && !zw_password.getText().toString().equals("")) {
                	// Starts the zw check; on success it writes zw_-prefixed keys.
                	checkUsername_zw(zw_username.getText().toString(), zw_password
                            .getText().toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
			}
		});
    	
    	zh_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!zh_username.getText().toString().equals("") && !zh_password.getText().toString().equals("")) {
                	// The zh check sends the pair in plain form to a different base URL,
                	// RestClient.smUrl.
                	checkUser_zh(zh_username.getText()
                            .toString(), zh_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
			}
		});
    	
        //设置生分巡检"验证"按钮的监听
        xj_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!xj_username.getText().toString().equals("") && !xj_password.getText().toString().equals("")) {
                	//验证通过后，会保存账号和密码在sp中
                    checkUsername_xj(xj_username
                            .getText().toString(), xj_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Starts the shifen check, which saves under shifen_xj_ keys on success.
        shifen_xj_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!shifen_xj_username.getText().toString().equals("") && !shifen_xj_password.getText().toString().equals("")) {
                	//验证通过后，会保存账号和密码在sp中
                    checkUser_shifen(shifen_xj_username.getText()
                            .toString(), shifen_xj_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Starts the zongbu check, which sends a digest in place of the typed password.
        zongbu_zw_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!zongbu_zw_username.getText().toString().equals("") && !zongbu_zw_password.getText().toString().equals("")) {
                	//验证通过后，会保存账号和密码在sp中
                    checkUser_zongbu_zw(zongbu_zw_username.getText()
                            .toString(), zongbu_zw_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Starts the znjk check on a background thread; the outcome comes back through handler1.
        znjk_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!znjk_username.getText().toString().equals("") && !znjk_password.getText().toString().equals("")) {
                	//验证通过后，会保存账号和密码在sp中
                    checkUser_znjk(znjk_username.getText()
                            .toString(), znjk_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Starts the yingji check, which sends the pair together with two fixed form fields.
        yingji_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!yingji_username.getText().toString().equals("") && !yingji_password.getText().toString().equals("")) {
                	//验证通过后，会保存账号和密码在sp中
                    checkUser_yingji(yingji_username.getText()
                            .toString(), yingji_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the anquan check on a background thread; the outcome comes back through handler2
        // carrying the reply body.
        anquan_yz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证账号还是密码，或者账号和密码不能为空，否则验证出现问题
                if (!anquan_username.getText().toString().equals("") && !anquan_password.getText().toString().equals("")) {
                    //验证通过后，会保存账号和密码在sp中
                    checkUser_anquan(anquan_username.getText()
                            .toString(), anquan_password.getText()
                            .toString());
                }else{
                    Toast.makeText(UserConfigActivity.this, "请输入账号或密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    
	/**
	 * Posts the getLoginValidationParams map to /sas/invokePost through RestClient.checkUrl. On
	 * the reply, a result of "1" copies ten members of the Public map into zy_-prefixed keys along
	 * with the typed pair; any other result shows the error toast. The name Public given to
	 * GetDataHandler is the same key read back through getMapData.
	 */
	private void checkUsername_zy(String username, String password){
		RestClient.post(RestClient.checkUrl("/sas/invokePost"),
				getLoginValidationParams(username, password),
				new HttpJsonHandler<HttpGetDataResult>(UserConfigActivity.this,
						new HttpCallback<HttpGetDataResult>() {
					@Override
					public void onSuccess(HttpGetDataResult response) {
                            if (response.getResult().equals("1")) {
                            	//保存装维支撑账号 密码，以及其他信息
                                editor.putString("zy_StaffId", (String) response.getMapData("Public").get("StaffId"));
                                // Each value is cast to String, so a Public member of another type
                                // would throw ClassCastException inside the callback.
                                editor.putString("zy_Result", (String) response.getMapData("Public").get("Result"));
                                editor.putString("zy_AreaId", (String) response.getMapData("Public").get("AreaId"));
                                editor.putString("zy_OrgId", (String) response.getMapData("Public").get("OrgId"));
                                editor.putString("zy_ErrorDesc", (String) response.getMapData("Public").get("ErrorDesc"));
                                editor.putString("zy_OrgName", (String) response.getMapData("Public").get("OrgName"));
                                editor.putString("zy_type", (String) response.getMapData("Public").get("type"));
                                editor.putString("zy_appPower", (String) response.getMapData("Public").get("appPower"));
                                editor.putString("zy_MobileTel", (String) response.getMapData("Public").get("MobileTel"));
                                editor.putString("zy_StaffName", (String) response.getMapData("Public").get("StaffName"));
                                // The pair saved is read from the fields when the reply arrives,
                                // not taken from the username and password arguments.
                                editor.putString("zy_username",
                                        zy_username.getText().toString());
                                editor.putString("zy_password",
                                        zy_password.getText().toString());
                                editor.commit();
                                Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
                            }else{
                            	 Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                            }
					}
					@Override
					public void onFinish() {
						
					}
				}, new GetDataHandler(new String[]{"Public"}, null)));
	}
    
	/**
	 * Same request as checkUsername_zy. On result "1" it also saves ten members of Public, under
	 * zw_ keys. It stores UserName where the zy variant stores Result.
	 */
	private void checkUsername_zw(String username, String password){
		RestClient.post(RestClient.checkUrl("/sas/invokePost"),
				getLoginValidationParams(username, password),
				new HttpJsonHandler<HttpGetDataResult>(UserConfigActivity.this,
						new HttpCallback<HttpGetDataResult>() {
					@Override
					public void onSuccess(HttpGetDataResult response) {
                            if (response.getResult().equals("1")) {
                            	//保存装维支撑账号 密码，以及其他信息
                                editor.putString("zw_StaffId", (String) response.getMapData("Public").get("StaffId"));
                                editor.putString("zw_AreaId", (String) response.getMapData("Public").get("AreaId"));
                                editor.putString("zw_OrgId", (String) response.getMapData("Public").get("OrgId"));
                                editor.putString("zw_ErrorDesc", (String) response.getMapData("Public").get("ErrorDesc"));
                                editor.putString("zw_OrgName", (String) response.getMapData("Public").get("OrgName"));
                                editor.putString("zw_UserName", (String) response.getMapData("Public").get("UserName"));
                                editor.putString("zw_type", (String) response.getMapData("Public").get("type"));
                                editor.putString("zw_appPower", (String) response.getMapData("Public").get("appPower"));
                                editor.putString("zw_MobileTel", (String) response.getMapData("Public").get("MobileTel"));
                                editor.putString("zw_StaffName", (String) response.getMapData("Public").get("StaffName"));
                                editor.putString("zw_username",
                                        zw_username.getText().toString());
                                editor.putString("zw_password",
                                        zw_password.getText().toString());
                                editor.commit();
                                Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
                            }else{
                            	 Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                            }
					}
					@Override
					public void onFinish() {
						
					}
				}, new GetDataHandler(new String[]{"Public"}, null)));
	}
	
	/** 账号密码验证
	 *   综合账号密码的验证 */
	public void checkUser_zh(String userName, final String passWord) {
		// Sends the pair as userName and passWord to /home/loginUser on RestClient.smUrl, with a
		// MultiHandler passed alongside the callback.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", userName);
		param.put("passWord", passWord);
        RestClient.post(RestClient.smUrl("/home/loginUser"),param,new HttpJsonHandler<MultiResult>(
				this, new HttpCallback<MultiResult>() {

					@Override
					public void onSuccess(MultiResult response) {
                            // Success is the string "000" under result in the reply's data. Any
                            // other value shows the error toast and leaves the saved pair
                            // unchanged.
                            if (response.getData().get("result").equals("000")) {
                                Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
                                editor.putString("zh_username",
                                        zh_username.getText().toString());
                                editor.putString("zh_password",
                                        zh_password.getText().toString());
                                editor.commit();
                            }else{
                                Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                            }
					}
					@Override
					public void onFinish() {

					}
				}, new MultiHandler()));
	}
	
	
	
	
	
	/** 账号密码验证
	 *   生分巡检账号密码的验证 */
	private void checkUsername_xj(String userName, String password) {
		// quote() escapes the input so it cannot break the JSON structure
		final String params = "{\"Method\":\"loginForWoYunWei\","
				+ "\"Params\":{\"UserName\":"+ JSONObject.quote(userName) + ",\"Password\":"+ JSONObject.quote(password) + "}}";
		
				// getRemoteInfo's return value is used directly, so the call waits for the reply
				// on this background thread rather than the main thread. The outcome goes back to
				// the UI only as a code sent to handler.
				new Thread(){
					@Override
					public void run() {
						try {
							String jsonStr = InsWebService.getRemoteInfo(
									"loginForWoYunWei", params,
									"loginForWoYunWeiReturn");

							// A null reply is treated as a network failure and sent as code 2.
							if (jsonStr == null) {
								handler.sendEmptyMessage(2);
							} else {
								JSONObject jsonObj = new JSONObject(jsonStr);
								String result = jsonObj.getString("Result");

								// Result "000" leads to code 0, which saves the pair; "001" leads
								// to code 1, the wrong-credentials toast. For example, user "ab"
								// with password "cd" sends
								// {"Method":"loginForWoYunWei","Params":{"UserName":"ab","Password":"cd"}}.
								if (result.equals("000")) {

									handler.sendEmptyMessage(0);

								} else if (result.equals("001")) {
									handler.sendEmptyMessage(1);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();
	}
	
	
	/** 智能机房的生分巡检账号密码的验证
	 *   生分账号验证 */
	public void checkUser_shifen(String userName, String passWord) {

		// Posts UserName and Password to /room/loginRoomSystem. The reply's data carries result as
		// text that is itself JSON with its own result member.
		Map<String,String> param = new HashMap<String,String>();
		param.put("UserName", userName);
		param.put("Password", passWord);
        RestClient.post(RestClient.smUrl("/room/loginRoomSystem"),param,new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {


                    @Override
                    public void onSuccess(MultiResult response) {
                            try {
                                    JSONObject json = new JSONObject(response.getData().get("result").toString());

                                    // Any inner result other than "0" counts as success.
                                    // {"result":"1"} saves the pair, {"result":"0"} shows the
                                    // error toast, and text that is not JSON goes to the catch,
                                    // which shows the same error toast.
                                    if(!json.getString("result").equals("0")){
                                            Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
                                            editor.putString("shifen_xj_username",
                                                            shifen_xj_username.getText().toString());
                                            editor.putString("shifen_xj_password",
                                                            shifen_xj_password.getText().toString());
                                            editor.commit();
                                    }else{
                                            Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
                            }

                    }

                    @Override
                    public void onFinish() {

                    }
            }, new MultiHandler()));
	}
	
	
	/** 总部装维支撑账号密码的验证 */
	public void checkUser_zongbu_zw(String userName, String passWord) {

		// The server receives userId and, as pwd, MD5.doEncrypt of the username followed by the
		// password. For example, user "ab" with password "cd" gives doEncrypt the string "abcd".
		// The typed password itself is not put in the map.
		Map<String,String> param = new HashMap<String,String>();
	    		//md5将密码加密
				String user_pwd = MD5.doEncrypt(userName+passWord);
				
				param.put("userId", userName);
				param.put("pwd", user_pwd);
				// Uses a plain AsyncHttpResponseHandler, so onSuccess receives the body as a
				// String and parses it itself.
				RestClient.post(RestClient.check_ZW_HQ_Url("/login/loginApp"),param,new AsyncHttpResponseHandler(){
				       
				        @Override
				        public void onSuccess(String content) {
				            System.out.println("--------onSuccess方法,总部装维支撑账号密码验证返回的JSON:"+content);
				            try {
				                JSONObject json = new JSONObject(content);
				                // getInt accepts either a number or a numeric string, so
				                // {"result":1} and {"result":"1"} both save the pair. A missing or
				                // non-numeric result throws and shows the error toast.
				                int result = json.getInt("result");
				                if(result==1){
				                    Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
				                    // Written under the zongbu_ keys that findViewsById reads
				                    // back.
				                    editor.putString("zongbu_username",
				                            zongbu_zw_username.getText().toString());
				                    editor.putString("zongbu_password",
				                            zongbu_zw_password.getText().toString());
				                    editor.commit();
				                }else{
				                    Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
				                }

				            } catch (JSONException e) {
				                Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
				            }
				        }
				        

				        @Override
				        public void onFinish() {
				            
				        }				        
								
				});
			}

    
	/** 智能监控登录账号密码的验证 */
	public void checkUser_znjk(final String userName, final String passWord) {

        // HttpURLConnection calls block, so the work runs on its own thread. Only a code goes back
        // to handler1, which shows the toast and saves on the main thread.
        new Thread() {
            public void run() {
                try {
                    //创建连接
                    URL url = new URL(RestClient.serverRoot + "/cjgk/api/v1/authenticate");
                    conn = (HttpURLConnection) url.openConnection();
                    // Read timeout is 2000 ms and connect timeout is 3000 ms. Exceeding either
                    // throws, which ends in code 3.
                    conn.setReadTimeout(2000);
                    conn.setConnectTimeout(3000);
                    conn.setDoInput(true);
                    conn.setUseCaches(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestMethod("POST");

                    // The credentials travel as request headers. No body is written, so output is
                    // never enabled on this connection.
                    conn.setRequestProperty("X-Auth-Username", userName);
                    conn.setRequestProperty("X-Auth-Password", passWord);

                    // 返回值结果码; the body is read here, off the UI thread (a missing error body ends in 3)
                    readBody(conn);
                    // getResponseCode was already called inside readBody. The connection keeps the
                    // status it received, so this second call returns the same value.
                    if(conn.getResponseCode()==200){
                        handler1.sendEmptyMessage(1);
                    }else{
                        handler1.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler1.sendEmptyMessage(3);
                }
            };
        }.start();
	}
	
	/** 应急app账号密码的验证 */
	public void checkUser_yingji(String userName, String passWord) {
	    		// Sends the pair as userName and userPass, plus two fixed fields, imme and
	    		// clientCode.
	    		Map<String,String> param = new HashMap<String,String>();
				param.put("userName", userName);
				param.put("userPass", passWord);
				param.put("imme", "a00000552883ec");
				param.put("clientCode", "android");
				RestClient.post(RestClient.serverRoot + "/yjapp/em/user/login",param,new AsyncHttpResponseHandler(){
				       
				        @Override
				        public void onSuccess(String content) {
				            System.out.println("--------onSuccess方法,应急app账号密码验证返回的JSON:"+content);
				            try {
				                JSONObject json = new JSONObject(content);
				                // Here success is error equal to 0. {"error":0} saves the pair,
				                // {"error":1} shows the error toast, and a reply without error
				                // throws into the catch, which shows that same toast.
				                int result = json.getInt("error");
				                if(result==0){
				                    Toast.makeText(UserConfigActivity.this, "验证成功,账号和密码已保存！", Toast.LENGTH_SHORT).show();
				                    editor.putString("yingji_username",
				                            yingji_username.getText().toString());
				                    editor.putString("yingji_password",
				                            yingji_password.getText().toString());
				                    editor.commit();
				                }else{
				                    Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
				                }

				            } catch (JSONException e) {
				                Toast.makeText(UserConfigActivity.this, "账号或密码有误，请重新输入！", Toast.LENGTH_SHORT).show();
				            }
				        }
				        

				        @Override
				        public void onFinish() {
				            
				        }				        
								
				});
    }

    /** 安全账号密码的验证 */
    public void checkUser_anquan(final String userName, final String passWord) {
        // The username is escaped by JSONObject.quote. The password is replaced by
        // Sha256.getSHA256 applied to Sha256.getSHA256(password) followed by the password, and
        // placed between plain quotes. For user "ab" the body is
        // {"username":"ab","password":"..."}, with that digest as the password.
        final String param = "{\"username\":"+ JSONObject.quote(userName)+",\"password\":\""+Sha256.getSHA256(Sha256.getSHA256(passWord)+passWord)+"\"}";

        new Thread() {
            public void run() {

                try {
                    //创建连接
                    URL url = new URL(RestClient.serverRoot + "/safety/sys/mobile/login");
                    anquan_conn = (HttpURLConnection) url.openConnection();
                    anquan_conn.setReadTimeout(2000);
                    anquan_conn.setConnectTimeout(3000);
                    anquan_conn.setDoInput(true);
                    // Output must be enabled before connect, or getOutputStream below would throw.
                    anquan_conn.setDoOutput(true);// the JSON below is written as the request body
                    anquan_conn.setUseCaches(true);
                    anquan_conn.setRequestProperty("Content-Type","application/json");

                    anquan_conn.setRequestMethod("POST");
                    // connect comes after every setter, because request properties and the method
                    // cannot be changed once the connection is open.
                    anquan_conn.connect();

                    // 获取URLConnection对象对应的输出流
                    OutputStream out = anquan_conn.getOutputStream();
                    // 发送请求参数
                    PrintWriter pw = new PrintWriter(out);
                    // Closing the writer and then the stream completes the body. readBody must
                    // come after this, since asking for the response ends the request.
                    pw.print(param);
                    // flush输出流的缓冲
                    pw.flush();
                    pw.close();
                    out.close();
                    // 返回值结果码; the body is read here, off the UI thread (a missing error body ends in 3)
                    String result = readBody(anquan_conn);
                    if(anquan_conn.getResponseCode()==200){
                        // The body travels to handler2 as msg.obj, so JSON parsing and saving
                        // happen on the main thread.
                        handler2.sendMessage(handler2.obtainMessage(1, result));
                    }else{
                        handler2.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler2.sendEmptyMessage(3);
                }
            };
        }.start();
    }
	
    /** The reply's body, or its error body when the code isn't 200; read on the checking thread. */
    private static String readBody(HttpURLConnection connection) throws IOException {
        // The same status test decides which stream to read, so a non-200 reply returns its error
        // text. Calling getInputStream on such a reply would throw instead.
        InputStream is = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        // Chunks of up to one megabyte are appended until read returns -1 at end of stream. Each
        // chunk is decoded with the platform default charset.
        byte[] buf = new byte[1024 * 1024];
        int len = 0;
        StringBuilder result = new StringBuilder();
        while ((len = is.read(buf)) != -1) {
            result.append(new String(buf, 0, len));
        }
        // The stream is closed once fully read; the caller still uses the connection afterwards
        // for getResponseCode.
        is.close();
        return result.toString();
    }

	 /**
	  * Builds the form fields for the zy and zw checks. QueryParams names two paths, and
	  * QueryValues gives their values joined by a comma in the same order. For example, userId
	  * "u1" with password "p1" yields "u1,p1".
	  */
	 public Map<String,String> getLoginValidationParams(String userId, String password){
	        Map<String,String> params = new HashMap<String,String>();
	        params.put("QueryMethod", "loginIom");
	        params.put("QueryParams", "Params/UserName,Params/Password");
	        params.put("QueryValues", userId+","+password);
	        return params;
	}
    
}
