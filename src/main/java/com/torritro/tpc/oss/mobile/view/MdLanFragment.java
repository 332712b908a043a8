/*
 * Shows a network speed test report as a web page inside a bridge-enabled WebView. The hosting
 * activity passes the test values as fragment arguments. onCreate keeps those arguments, and
 * onCreateView joins them into two display strings that are added, with the account and device
 * info, to the page URL. The page can call the navBack handler to close the hosting activity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.jsbridge.BridgeHandler;
import com.torritro.tpc.oss.jsbridge.BridgeWebView;
import com.torritro.tpc.oss.jsbridge.CallBackFunction;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

public class MdLanFragment extends BaseFragment{
	private BridgeWebView contentWebView;
	@SuppressWarnings("unused")
	private ApplicationEx app; 
	private SharedPreferences sp;
	private MdLanFragment self = this;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		app = (ApplicationEx) mActivity.getApplication();
		sp = self.getActivity().getSharedPreferences("jsmobile", self.getActivity().MODE_PRIVATE);
		// Every test value in onCreateView is read from this bundle, so the fragment must be built
		// through newInstance with a non-null bundle.
		bundle = getArguments();
	}
	public static MdLanFragment newInstance(Bundle bundle) {
		MdLanFragment test = new MdLanFragment();
		test.setArguments(bundle);
		return test;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.wowebview, null);
		String mobileInfo=ApplicationEx.getMobileInfo();
		
		// A missing key gives null, which the string concatenation below writes as the text null.
		String ping=bundle.getString("ping");
		String time=bundle.getString("time");
		String upload=bundle.getString("upLoad");
		String download=bundle.getString("downLoad");
		String http=bundle.getString("http");
		String type=bundle.getString("type");
		
		String lac=bundle.getString("lac");
		String cellid=bundle.getString("cellid");
		String signal=bundle.getString("signal");
		
		// Fields are separated by %7c%7c, the percent-encoded form of two pipe characters. For
		// example, ping 20, upload 5, download 30 and http 1 give
		// Ping:20ms%7c%7c上传:5Mbps%7c%7c下载:30Mbps%7c%7cHTTP:1s.
		String speed="Ping:"+ping+"ms%7c%7c"+"上传:"+upload+"Mbps%7c%7c"+"下载:"+download+"Mbps%7c%7cHTTP:"+http+"s";
		// Uses the same separator: the test time and network type go in the leading parenthesis,
		// followed by LAC, cell id and signal in dBm.
		String info="(数据来源于网络测速"+time+";"+type+")%7c%7cLAC:"+lac+"%7c%7cCID:"+cellid+"%7c%7c信号强度:"+signal+"dbm";

		contentWebView = (BridgeWebView) view.findViewById(R.id.wo_webview);

		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setBuiltInZoomControls(false);
		contentWebView.getSettings().setDatabaseEnabled(true);
		String dir = mContext.getDir("database",Context.MODE_PRIVATE).getPath();
		contentWebView.getSettings().setGeolocationEnabled(true);
		contentWebView.getSettings().setGeolocationDatabasePath(dir);
		contentWebView.getSettings().setDomStorageEnabled(true);
		// Loads the server page with account, speed, info and mobileInfo appended as query
		// parameters.
		contentWebView
				.loadUrl(RestClient.buildUrl("/app_service/home/NetProblem?")
						+ "account="+app.getwotc()
						+ "&speed="+speed
						+ "&info="+info
						+ "&mobileInfo="+mobileInfo
						);
		// Grants every geolocation prompt for the requesting origin; the false argument means the
		// grant is not remembered.
		contentWebView.setWebChromeClient(new WebChromeClient(){
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			};
		});
		
		// Called from page JavaScript: it first replies with an empty result, then finishes the
		// hosting activity.
		contentWebView.registerHandler("navBack", new BridgeHandler(){
			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack("");
				self.getActivity().finish();
			}
		});
		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		setHasOptionsMenu(true);
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
}
