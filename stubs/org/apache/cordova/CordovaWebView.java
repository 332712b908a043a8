package org.apache.cordova;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Apache Cordova's CordovaWebView (Cordova is served only as an AAR): a WebView that
 * shows the page and carries the page's calls to the plug-ins. The page calls
 * cordovaNative.exec(service, action, callbackId, argsJson); the answer comes back as
 * cordovaCallback(callbackId, ok, message) in the page.
 */
public class CordovaWebView {
    final WebView view;
    final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    CordovaWebView(Context context) {
        view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(this, "cordovaNative");
    }

    /** Runs action on the plug-in named service; false when either is unknown or args are not a JSON array. */
    @JavascriptInterface
    public boolean exec(String service, String action, String callbackId, String args) {
        CallbackContext callback = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            callback.error("no plug-in " + service);
            return false;
        }
        try {
            return plugin.execute(action, new JSONArray(args == null ? "[]" : args), callback);
        } catch (JSONException e) {
            callback.error(e.getMessage());
            return false;
        }
    }

    void sendResult(String callbackId, boolean ok, String message) {
        final String js = "window.cordovaCallback && cordovaCallback(" + JSONObject.quote(callbackId)
                + "," + ok + "," + (message == null ? "null" : JSONObject.quote(message)) + ")";
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(js, null);
            }
        });
    }
}
