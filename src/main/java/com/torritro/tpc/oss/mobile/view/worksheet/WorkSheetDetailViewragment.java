/*
 * Shows one history section of a work sheet as a list, its rows rendered by GZDDetailViewAdapter
 * and its name used as the action bar title.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.GZDDetailViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One history section of a work sheet ("key" its name, "data" its rows), each row through
 * GZDDetailViewAdapter.
 */
public class WorkSheetDetailViewragment extends BaseFragment {

	/**
	 * Build instances through this method: onCreateView reads "key" and "data" from the arguments,
	 * so a fragment made without a bundle fails there.
	 */
	public static WorkSheetDetailViewragment newInstance(Bundle bundle) {
		WorkSheetDetailViewragment test = new WorkSheetDetailViewragment();
		test.setArguments(bundle);
		return test;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String key = getArguments().getString("key");
		List<Map<String, String>> rows = (List<Map<String, String>>) getArguments().getSerializable("data");
		// The layout must contain a ListView with the id android.R.id.list.
		View view = inflater.inflate(R.layout.commen_list_view, container, false);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setAdapter(new GZDDetailViewAdapter(mContext,
				rows == null ? new ArrayList<Map<String, String>>() : rows, key));
		// The section name serves both as the adapter's key and as the screen title.
		mActionBar.setTitle(key);
		return view;
	}
}
