/*
 * Posts the given user name to the getphonecity service and stores the returned "result" value as
 * "cityname" in the "jsmobile" preferences. The editor is created before the request and is used
 * later by the asynchronous success callback.
 */
package com.torritro.sz.oss.mobile.view;

import android.app.Activity;
import android.content.SharedPreferences;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.HashMap;
import java.util.Map;

public class GetPhoneCity extends Activity{
	
	/**
	 * Held as a field so that the callback, which runs after getCity returns, can write through
	 * it.
	 */
	private SharedPreferences.Editor editor;
	public void getCity(String userName){
		editor = getSharedPreferences("jsmobile", MODE_PRIVATE).edit();
		Map<String, String> para = new HashMap<String, String>();
		para.put("userName", userName);
		RestClient.post(
				RestClient.savePhoneInfoUrl("/ustc/getphonecity"),
				para, new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {

							@Override
							public void onSuccess(MultiResult t) {
								String s=(String) t.getData().get("result");
								System.out.println("方法体内部s:"+s);
								// A missing "result" fails here.
								editor.putString("cityname",t.getData().get("result").toString());
								// commit writes synchronously, so the value is on disk before the
								// callback ends.
								editor.commit();
							}

							@Override
							public void onFinish() {
							}
				}, new MultiHandler()));
	}
}
