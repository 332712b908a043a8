/*
 * Loads the server's device-inspection page into a bridge web view, with the username and staff_id
 * arguments in its query, and lets the page close the hosting activity through the "navBack"
 * handler.
 */
package com.torritro.tpc.oss.mobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.jsbridge.BridgeHandler;
import com.torritro.tpc.oss.jsbridge.BridgeWebView;
import com.torritro.tpc.oss.jsbridge.CallBackFunction;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

/**
 * 设备巡检: the server's device-inspection page for the 装维 account in the arguments (username,
 * staff_id); its "navBack" closes the screen.
 */
public class SbxjFragment extends BaseFragment {

	public static SbxjFragment newInstance(Bundle bundle) {
		SbxjFragment fragment = new SbxjFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wowebview, null);
		BridgeWebView webView = (BridgeWebView) view.findViewById(R.id.wo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Both keys are read from the arguments; a missing one is joined into the query as the
		// text "null".
		Bundle args = getArguments();
		webView.loadUrl(RestClient.serverRoot + "/app_service/sbxj/index?username="
				+ args.getString("username") + "&staff_id=" + args.getString("staff_id"));
		webView.registerHandler("navBack", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Answers the page's callback with an empty string, then finishes the whole
				// hosting activity, not just this fragment.
				function.onCallBack("");
				getActivity().finish();
			}
		});
		return view;
	}
}
