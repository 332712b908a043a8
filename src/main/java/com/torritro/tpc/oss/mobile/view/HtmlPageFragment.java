/*
 * Fragment that picks a web page from the "ItemId" extra of its activity's Intent and shows it in
 * a BridgeWebView, passing the "PhoneNum" extra as the mobile query parameter. onCreate stores
 * both extras before onCreateView uses them, and the "navBack" bridge handler finishes the host
 * activity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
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

public class HtmlPageFragment extends BaseFragment {
	private HtmlPageFragment self = this;

	private BridgeWebView contentWebView; 

	private String itemId;

	private String phoneNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values come from the host activity's Intent, not from the fragment arguments, so
		// they must be put on the Intent that launched that activity.
		Intent intent = self.getActivity().getIntent();
		this.itemId = intent.getStringExtra("ItemId"); 

		this.phoneNum = intent.getStringExtra("PhoneNum");
	}

	public static HtmlPageFragment newInstance(Bundle bundle) {
		HtmlPageFragment test = new HtmlPageFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.wowebview, null); 
		contentWebView = (BridgeWebView) view.findViewById(R.id.wo_webview);  
		contentWebView.getSettings().setJavaScriptEnabled(true);  
		contentWebView.getSettings().setAllowFileAccess(true);   
		contentWebView.getSettings().setBuiltInZoomControls(false);
		// Each recognised id loads a fixed path under RestClient.serverRoot. An id with no branch,
		// or a null id, loads no URL at all.
		String serverUrl = RestClient.serverRoot;
		if ("7002".equals(itemId)) {
			// The phone number is appended by string concatenation, so a PhoneNum of "123" gives
			// mobile=123, and a missing extra gives the text "null".
			contentWebView.loadUrl(serverUrl+"/zhfx/plugin/XYQK/html/MXSC.html?mobile="+this.phoneNum+"&catelog=校园市场&fromFlag=WOYUNWEI");
		} else if ("7003".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/zhfx/plugin/XYQK/html/MXYW.html?mobile="+this.phoneNum+"&catelog=校园网络&fromFlag=WOYUNWEI");
		} else if ("7004".equals(itemId)) {
			// Ids 7004 to 7007 share the AlarmStatisticsCell plugin. 7004 and 7007 load the same
			// page and differ only in listid.
			contentWebView.loadUrl(serverUrl+"/alarm_tj/plugin/AlarmStatisticsCell/html/chartTotalCell.htm?listid=-1451720088&mobile="+this.phoneNum);
		} else if ("7005".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/alarm_tj/plugin/AlarmStatisticsCell/html/chartTopTitleCell.htm?listid=950971947&mobile="+this.phoneNum);
		} else if ("7006".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/alarm_tj/plugin/AlarmStatisticsCell/html/chartTotalLevelCell.htm?listid=-1013814170&mobile="+this.phoneNum);
		} else if ("7007".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/alarm_tj/plugin/AlarmStatisticsCell/html/chartTotalCell.htm?listid=2029181844&mobile="+this.phoneNum);
		} else if ("7008".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/zhfx/plugin/LanXin/AlermAnalysisCell/3GBuilding.html?mobile="+this.phoneNum);
		} else if ("7009".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/zhfx/plugin/dailyreport/index.html?mobile="+this.phoneNum);
		} else if ("7011".equals(itemId)) {
			contentWebView.loadUrl(serverUrl+"/zhfx/plugin/ZNXJ/html/ZNXJ.html?mobile="+this.phoneNum+"&catelog=智能巡检&fromFlag=WOYUNWEI");
		} 

		// Answers the page with an empty string before finishing the host activity.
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
