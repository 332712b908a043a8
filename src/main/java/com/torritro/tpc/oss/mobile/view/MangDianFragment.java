/*
 * Fragment that loads the server's NetProblem page in a BridgeWebView. The URL carries the account
 * from the application and device info, plus location values taken from the activity's Intent. The
 * fragment grants the page geolocation when asked. onCreate must run first so the extras are in
 * fields when onCreateView builds the URL, and the page can close the activity through the
 * "navBack" bridge handler.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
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

public class MangDianFragment extends BaseFragment {

	private MangDianFragment self = this;

	private BridgeWebView contentWebView;  

	private ApplicationEx app; 

	private String itemId;
	private String lat;
	private String lng;
	private String city;
	private String locationName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is inherited, and its application is cast to ApplicationEx, so the app must
		// run with that Application class.
		app = (ApplicationEx) mActivity.getApplication();
		Intent intent = self.getActivity().getIntent();
		this.itemId = intent.getStringExtra("ItemId");
		// Coordinates and place names arrive as strings and are passed through unchanged, so
		// Latitude "31.2" becomes lat=31.2 and a missing extra becomes the text "null".
		this.lat = intent.getStringExtra("Latitude"); 
		this.lng=intent.getStringExtra("Longitude"); 
		this.city=intent.getStringExtra("LocationCity"); 
		this.locationName=intent.getStringExtra("LocationName"); 
	}

	public static MangDianFragment newInstance(Bundle bundle) {
		MangDianFragment test = new MangDianFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.wowebview, null); 
		String mobileInfo = ApplicationEx.getMobileInfo();
		// speed and info are always empty here, so the URL carries speed=&info=.
		String speed = ""; 
		String info = ""; 
		contentWebView = (BridgeWebView) view.findViewById(R.id.wo_webview);   
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setBuiltInZoomControls(false); 
		contentWebView.getSettings().setDomStorageEnabled(true);
		// Geolocation takes effect only together with the chrome client set below, which answers
		// the permission prompt.
		contentWebView.getSettings().setGeolocationEnabled(true);
		// Only the path up to "account=" goes through buildUrl. The account and every later
		// parameter are concatenated onto its result.
		contentWebView.loadUrl(RestClient.buildUrl("/app_service/home/NetProblem?account=")+app.getwotc()+"&speed="+speed+"&info="+info+ "&mobileInfo="+mobileInfo+"&city="+city+"&lat="+lat+"&lng="+lng+"&locationName="+locationName);

		contentWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Allow geolocation for this origin without remembering the choice
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		contentWebView.registerHandler("navBack", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {  
				function.onCallBack("");
				// The page gets its empty callback first, and then the host activity is finished.
				self.getActivity().finish();
			}

		});

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Called on each start, so the host activity delivers its options menu callbacks to this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
