/*
 * Dispatches Cordova calls from JavaScript by action name. dismiss finishes the hosting activity.
 * getUserInfo and saveUserInfo read and write string values in one private shared-preferences
 * file, keyed by the first argument. Each known action reports success to its callback and returns
 * true; an unknown action reports an error and returns false.
 */
package com.torritro.plugin;

import android.app.Activity;
import android.content.SharedPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles dismiss and user info storage calls from JavaScript.
 */
public class JSMobilePlugin extends CordovaPlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        if (action.equals("dismiss")) {
            //关闭当前页面
            cordova.getActivity().finish();
            callbackContext.success();
        } else if (action.equals("getUserInfo")) {
        	SharedPreferences preference = cordova.getActivity().getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
        	// A key that was never saved returns the empty string. A missing first argument makes
        	// getString throw JSONException instead of calling back.
        	String username = preference.getString(data.getString(0), "");
        	callbackContext.success(username);
        }else if (action.equals("saveUserInfo")) {
        	SharedPreferences preference = cordova.getActivity().getSharedPreferences("jsmobile_001", Activity.MODE_PRIVATE);
        	SharedPreferences.Editor editor = preference.edit();
        	editor.putString(data.getString(0),data.getString(1));
        	editor.commit();
        	callbackContext.success();
        }else {
        	callbackContext.error("未定义的方法");
            result =false;
        }
        return result;
    }
}
