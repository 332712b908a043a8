/*
 * Shows read-only switch circuit details. The argument bundle holds a serializable map under
 * "switchInfo": its "circuit" entry fills a labelled DetailView and its "list" entry feeds a
 * nested list through SubSwitchLIstAdapter. onCreate unpacks the map and onCreateView binds both
 * parts.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.SubSwitchLIstAdapter;
import com.torritro.tpc.oss.mobile.widget.NestedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页面
 * <p>
 *
 */
public class ProSwitchInfoFragment extends BaseFragment {

	private Map<String, String> data = new HashMap<String, String>();
	private Map<String, Object> switchData = new HashMap<String, Object>();
	private Bundle args;
	private List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
	private SubSwitchLIstAdapter adapter;
	private NestedListView listView;
	private DetailView detailView;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// Unchecked casts: a value that is not a Map or List at all fails here with
		// ClassCastException, while entries of the wrong type inside them only fail when they are
		// read.
		switchData = (Map<String, Object>) args.getSerializable("switchInfo");
		listData = (List<Map<String, String>>) switchData.get("list");
		data = (Map<String, String>) switchData.get("circuit");
		resetActionBar();
	}

	public static ProSwitchInfoFragment newInstance(Bundle bundle) {
		ProSwitchInfoFragment test = new ProSwitchInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.switch_detail_fragment, null);
		detailView = (DetailView) view.findViewById(R.id.detail_switch_info);
		listView = (NestedListView) view.findViewById(R.id.sub_switch_msg_list);
		// The adapter is given the list unpacked in onCreate, so this view depends on onCreate
		// having run first.
		adapter = new SubSwitchLIstAdapter(mContext, listData);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		detailView.showNull = false;
		// Which fields appear is set by the pro_switch_param_msg array resource; their values come
		// from the circuit map.
		detailView.setContent(new int[] { R.array.pro_switch_param_msg }, data);
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("交换电路信息");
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
