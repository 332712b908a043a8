/*
 * Fragment that shows the server's help page in a BridgeWebView and closes its host activity when
 * the page calls the "navBack" bridge handler. onCreate opens the "jsmobile" preferences and an
 * editor before the view is built.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.SharedPreferences;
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

public class HelpFragment extends BaseFragment {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private HelpFragment self = this;

	private BridgeWebView contentWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = self.getActivity().getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Factory that attaches the given bundle as the fragment's arguments.
	 */
	public static HelpFragment newInstance(Bundle bundle) {
		HelpFragment test = new HelpFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated with a null parent, so no container layout params are applied to
		// its root.
		View view = inflater.inflate(R.layout.wowebview, null);  
		contentWebView = (BridgeWebView) view.findViewById(R.id.wo_webview);  
		// The page address is built by RestClient from the help path.
		contentWebView.loadUrl(RestClient.buildUrl("/app_service/home/Help"));
		// When the page calls navBack, the callback is answered with an empty string first, and
		// then the hosting activity is finished.
		contentWebView.registerHandler("navBack", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {  
				function.onCallBack("");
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
