/*
 * Shows one circuit's details from the "data" argument map in a DetailView. onCreateView chooses
 * the DetailView's field-list array by the "name" argument; any other name reuses the loading
 * panel to show a no-circuit message. onShow titles the screen with the "val" argument, or a
 * default title when it is empty.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 电路信息详情
 */
public class ProCircuitInfoFragment extends BaseFragment {

	private DetailView detailView;

	private RequestParams params;

	private String name;

	private Bundle args;

	private View view;

	private Map<String, String> data = new HashMap<String, String>();

	private String val = "";

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		data = (Map<String, String>) args.getSerializable("data");
		// Selects which field-list array onCreateView passes to the DetailView.
		name = args.getString("name");// 电路单号名称
		// onShow calls val.length(), so the arguments must include "val"; an empty value selects
		// the default title.
		val = args.getString("val");
		resetActionBar();
	}

	public static ProCircuitInfoFragment newInstance(Bundle bundle) {
		ProCircuitInfoFragment test = new ProCircuitInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_custom_fragment, null);
		detailView = (DetailView) view.findViewById(R.id.pro_info_detail);
		detailView.showNull = false;

		LinearLayout lin = (LinearLayout) view
				.findViewById(R.id.queryprodect_loading);
		ProgressBar b = (ProgressBar) view.findViewById(R.id.protect_progress);
		TextView t = (TextView) view.findViewById(R.id.tv_cutdetailload);
		// 专线电路
		if ("spclCircuitInfo".equals(name)) {
			detailView.setContent(new int[] {R.array.spclCircuitInfo_msg_prarm_detail}, data);
		}
		// vpn电路
		else if ("vpnCircuitInfo".equals(name)) {
			detailView.setContent(
					new int[] { R.array.protect_vpnCircuitInfo_param_info }, data);
		}
		// vpls电路
		else if ("vplsCircuitInfo".equals(name)) {
			detailView.setContent(
					new int[] { R.array.protect_vplsCircuitInfo_param_info },
					data);
		}
		// VLL电路
		else if ("VllCircuitInfo".equals(name)) {
			detailView.setContent(new int[] {R.array.VllCircuitInfo_msg_prarm_detail }, data);
		}
		// 新产品
		else if ("NewProductInfo".equals(name)) {
			detailView.setContent(new int[] {R.array.newProduct_msg_prarm_detail}, data);
		}
		// 如果没有对应信息
		else {
			// The loading panel doubles as the empty-state notice: it is made visible, its spinner
			// is hidden, and its text is replaced.
			lin.setVisibility(View.VISIBLE);
			b.setVisibility(View.GONE);
			t.setText("无电路信息");
		}
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (val.length() > 0) {
			mActionBar.setTitle(val);
		} else {
			mActionBar.setTitle("电路信息");
		}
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
