/*
 * Shows a customer's details from the "customData" argument map in a DetailView. Before display,
 * onCreate rewrites two coded values in that same map into display text.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户信息
 */
public class ProCustomInfoFragment extends BaseFragment {

	private DetailView detailView;

	private RequestParams params;

	private Bundle args;

	private View view;

	private Map<String, String> data = new HashMap<String, String>();

	private String country;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// The arguments must carry "customData", or the lookups below throw NullPointerException.
		data = (Map<String, String>) args.getSerializable("customData");
		
		// The code "1" becomes "国内" and "0" becomes "国际". Any other value, including a missing
		// key, is left as it is.
		country = data.get("INTERNATIONAL_NAME");
		if ("1".equals(country)) {
			data.remove("INTERNATIONAL_NAME");
			country = "国内";
			data.put("INTERNATIONAL_NAME", country);
		}else if ("0".equals(country)) {
			data.remove("INTERNATIONAL_NAME");
			country = "国际";
			data.put("INTERNATIONAL_NAME", country);
		}
		String level = data.get("CORPORATION_LEVEL_NAME");
		// Only the exact value "非集团" is rewritten, to "省级"; other levels display unchanged.
		if ("非集团".equals(level)) {
			data.remove("CORPORATION_LEVEL_NAME");
			data.put("CORPORATION_LEVEL_NAME", "省级");
		}
		resetActionBar();
	}

	public static ProCustomInfoFragment newInstance(Bundle bundle) {
		ProCustomInfoFragment test = new ProCustomInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_custom_fragment, null);
		detailView = (DetailView) view.findViewById(R.id.pro_info_detail);
		detailView.showNull = false;

		// The DetailView takes its fields from this one array and their values from the rewritten
		// map.
		detailView.setContent(new int[] { 
				R.array.custom_msg_prarm_detail }, data);
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("客户信息");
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
