/*
 * Shows the operation records of one protect sheet in a list. onCreateView binds dataList to a
 * TimeWaterListAdapter, then requests /oss/sa_cf_wm_awdq with the sheetNo argument. On success,
 * the answer's sheetOperInfoList replaces the list's content and the adapter is notified.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.TimeWaterListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 操作流水: every operation on the sheet "sheetNo" in the order done (operator, detail, time),
 * read from the sheet's sheetOperInfoList.
 */
public class TimeWaterInfoFragment extends BaseFragment {
	/**
	 * The adapter holds this list object, so it is only ever changed in place; final keeps it from
	 * being swapped.
	 */
	private final List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private TimeWaterListAdapter adapter;

	public static TimeWaterInfoFragment newInstance(Bundle bundle) {
		TimeWaterInfoFragment test = new TimeWaterInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.commen_list_view, null);
		// A new adapter for each view made, always over the same dataList.
		adapter = new TimeWaterListAdapter(mContext, dataList);
		((ListView) view.findViewById(android.R.id.list)).setAdapter(adapter);
		RequestParams params = new RequestParams();
		params.put("sheetNo", getArguments().getString("sheetNo"));
		// The request runs asynchronously, so the list stays empty until onSuccess fills it.
		RestClient.get(RestClient.buildUrl("/oss/sa_cf_wm_awdq"), params, new HttpJsonHandler<MultiResult>(mContext,
				new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult result) {
						dataList.clear();
						// The answer must carry sheetOperInfoList as a list of string maps; the
						// cast is unchecked, and addAll on a null list throws.
						dataList.addAll((List<Map<String, String>>) result.getData().get("sheetOperInfoList"));
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
					}
				}, new MultiHandler()));
		// Set right away, before any answer arrives.
		mActionBar.setTitle("操作流水");
		return view;
	}
}
