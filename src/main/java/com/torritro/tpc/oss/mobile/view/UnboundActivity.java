/*
 * Shows the phone number stored under "pno" in the "jsmobile" preferences and lets the user unbind
 * it. onCreate fills a read-only field with that number. The button opens a confirmation dialog,
 * and confirming posts the number to the "/home/unbound" endpoint. A "result" of "0" in the
 * response data shows a success toast and calls exitApp on the application. Any other value only
 * shows a failure toast and leaves this screen open.
 */
package com.torritro.tpc.oss.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

public class UnboundActivity extends TpcActivity {

	private EditText username;
	private Button unbound_btn;
	private String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbound);
		findViewsById();
		initActionBar();
		// An absent key yields an empty string, which is then shown and later posted unchanged.
		SharedPreferences sp = getSharedPreferences("jsmobile",
				Context.MODE_PRIVATE);
		phoneNumber = sp.getString("pno", "");
		username.setText(phoneNumber);
		// The field is display-only; onbound posts the phoneNumber field, not the field's current
		// text.
		username.setEnabled(false);
		// Must come after findViewsById has assigned unbound_btn, otherwise the button reference
		// is still null.
		setListener();
	}

	public void initActionBar() {
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("解绑账号");
		backBtLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back closes this screen without sending any request.
				finish();
			}
		});
	}

	public void findViewsById() {
		username = (EditText) findViewById(R.id.username);
		unbound_btn = (Button) findViewById(R.id.unbound_btn);
	}

	private void setListener() {
		unbound_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog();
			}
		});
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("解绑后将退出登陆，您确定要解绑该账号？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The request starts only from the positive button; the negative button just
				// dismisses the dialog.
				onbound();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Posts the single parameter phoneNum to the path built by RestClient.smUrl. HttpJsonHandler
	 * and MultiHandler turn the response into a MultiResult, whose data map onSuccess reads.
	 */
	public void onbound() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("phoneNum", phoneNumber);
		RestClient.post(
				RestClient.smUrl("/home/unbound"),
				param,
				new HttpJsonHandler<MultiResult>(UnboundActivity.this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult result) {
								// The "result" entry is compared as a string. Example: data
								// {"result":"0"} shows the success toast and exits; {"result":"1"}
								// shows the failure toast and stays here.
								if (result.getData().get("result")
										.equals("0")) {
									Toast.makeText(UnboundActivity.this,
											"解绑成功！", Toast.LENGTH_LONG)
											.show();
									ApplicationEx app = (ApplicationEx) getApplication();
									app.exitApp();

								} else {
									Toast.makeText(UnboundActivity.this,
											"解绑失败，请联系管理员！", Toast.LENGTH_LONG)
											.show();
								}

							}

							// Nothing to reset when the request ends, so this is left empty.
							@Override
							public void onFinish() {

							}
						}, new MultiHandler()));

	}
}
