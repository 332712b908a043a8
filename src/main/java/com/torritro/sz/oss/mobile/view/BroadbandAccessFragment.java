package com.torritro.sz.oss.mobile.view;

import android.net.Uri;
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
 * 接入查询: the broadband-access page for the caller's user name (HomeCenterFragment) or city
 * (MoreHomeItemActivity2), taken from the arguments, on the server root.
 */
public class BroadbandAccessFragment extends BaseFragment {

	private BridgeWebView contentWebView;

	public static BroadbandAccessFragment newInstance(Bundle bundle) {
		BroadbandAccessFragment fragment = new BroadbandAccessFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.broadband_access, null);
		Bundle bundle = getArguments();
		String username = bundle.getString("username");
		String cityName = bundle.getString("cityName");
		contentWebView = (BridgeWebView) view.findViewById(R.id.broadband_webview);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.loadUrl(RestClient.buildUrl("/app_service/home/BroadbandAccess")
				+ "?username=" + Uri.encode(username == null ? "" : username)
				+ "&cityName=" + Uri.encode(cityName == null ? "" : cityName));
		contentWebView.registerHandler("navBack", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack("");
				getActivity().finish();
			}
		});
		return view;
	}
}
