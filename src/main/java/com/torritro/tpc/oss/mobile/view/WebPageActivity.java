package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;

import com.torritro.tpc.oss.jsbridge.BridgeHandler;
import com.torritro.tpc.oss.jsbridge.BridgeWebView;
import com.torritro.tpc.oss.jsbridge.CallBackFunction;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

/**
 * A screen that is one web page of the server (RestClient.serverRoot + pagePath()); the page's
 * "navBack" closes it, as on the other web pages (wowebview).
 */
public abstract class WebPageActivity extends TpcActivity {

	protected BridgeWebView webView;

	/** The page's path and query under the server root. */
	protected abstract String pagePath();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowebview);
		webView = (BridgeWebView) findViewById(R.id.wo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// pagePath() is called during onCreate, so a subclass can only build it from what is ready
		// then, such as the intent and the prefs.
		webView.loadUrl(RestClient.serverRoot + pagePath());
		webView.registerHandler("navBack", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// The page's callback is answered before the activity finishes.
				function.onCallBack("");
				finish();
			}
		});
	}

	/** The user's phone number (prefs "jsmobile", "pno"), which the pages take as account. */
	protected String account() {
		// Empty when no number is stored; the page then gets "account=".
		return getSharedPreferences("jsmobile", MODE_PRIVATE).getString("pno", "");
	}
}
