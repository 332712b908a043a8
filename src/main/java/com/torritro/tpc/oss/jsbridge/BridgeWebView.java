package com.torritro.tpc.oss.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page calls Java handlers by name, and to which Java sends messages.
 * Each page that finishes loading gets window.WebViewJavascriptBridge:
 * <ul>
 * <li>callHandler(name, data, callback): runs the BridgeHandler registered under name; what it
 * passes to its CallBackFunction reaches callback;</li>
 * <li>init(handler): handler(data, respond) receives what send passes; respond(answer) reaches
 * send's CallBackFunction.</li>
 * </ul>
 * The page learns that the bridge is there from the document event WebViewJavascriptBridgeReady.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	private static final String NATIVE = "WebViewJavascriptBridgeNative";
	private static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var cbs={},n=0,receiver=null;function s(v){return v==null?'':String(v);}"
			+ "window.WebViewJavascriptBridge={"
			+ "callHandler:function(name,data,cb){var id='';if(cb){id='p'+(++n);cbs[id]=cb;}"
			+ NATIVE + ".callHandler(s(name),s(data),id);},"
			+ "init:function(h){receiver=h;},"
			+ "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
			+ "_receive:function(data,id){if(receiver)receiver(data,function(a){if(id)"
			+ NATIVE + ".respond(id,s(a));});}};"
			+ "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
	private int lastCallbackId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new NativeSide(), NATIVE);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadUrl("javascript:" + PAGE_SIDE);
			}
		});
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		String id = "";
		if (responseCallback != null) {
			id = "n" + (++lastCallbackId);
			callbacks.put(id, responseCallback);
		}
		callPage("_receive", data, id);
	}

	private void callPage(String function, String first, String second) {
		loadUrl("javascript:WebViewJavascriptBridge." + function + "("
				+ JSONObject.quote(first).replace("%", "\\u0025") + ","
				+ JSONObject.quote(second).replace("%", "\\u0025") + ")");
	}

	/** What the page calls; its calls arrive on a background thread and run on the UI thread. */
	private class NativeSide {

		@JavascriptInterface
		public void callHandler(final String name, final String data, final String callbackId) {
			post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = handlers.get(name);
					if (handler == null) {
						return;
					}
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							if (callbackId.length() > 0) {
								callPage("_answer", callbackId, answer);
							}
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void respond(final String callbackId, final String data) {
			post(new Runnable() {
				@Override
				public void run() {
					CallBackFunction callback = callbacks.remove(callbackId);
					if (callback != null) {
						callback.onCallBack(data);
					}
				}
			});
		}
	}
}
