/*
 * Feeds a sectioned list in which each map of the outer list is one section, and that map's "zb"
 * value holds the section's rows as a list of maps. The section count is the outer list size, and
 * each section's row count is the size of its "zb" list, so every outer map must carry a "zb" list
 * or those lookups fail with a cast or null error. Headers show the operator name and time keys of
 * the section map. Rows show title, time and an on-duty detail block built from the row's "bz" and
 * "pt" values.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.headerlistview.SectionedBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryQueryAdapter extends SectionedBaseAdapter {
	/**
	 * The constructor stores the caller's list itself rather than a copy, so the adapter reads
	 * whatever that list holds when a view is drawn.
	 */
	List<HashMap<String, Object>> list;

	public HistoryQueryAdapter(List<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return list.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Example: a section map whose "zb" list holds 3 maps gives that section 3 rows, at
		// positions 0 to 2.
		return ((List<Map<String, Object>>) list.get(section).get("zb")).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		Map<String, Object> map = ((List<Map<String, Object>>) list.get(section)
				.get("zb")).get(position);
		// "bz" is stored under "monitor" and "pt" under "staff", the keys the on-duty detail block
		// is filled from.
		Map<String, String> mp = new HashMap<String, String>();
		String bz = (String) map.get("bz");
		String pt = (String) map.get("pt");
		mp.put("monitor", bz);
		mp.put("staff", pt);

		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.history_query_item, null);
			ViewHolder holder = new ViewHolder();
		} else {
			layout = (LinearLayout) convertView;
		}

		// Title and time are each set only when their key has a non-null value in the row map.
		if (map.get("title") != null) {
			TextView name = (TextView) layout
					.findViewById(R.id.gnoc_historyinfo_number);
			name.setText(map.get("title").toString());
		}

		if (map.get("time") != null) {
			TextView time = (TextView) layout
					.findViewById(R.id.gonoc_historyitem_time);
			time.setText(map.get("time").toString());
		}

		// The detail block is filled only when both values are present; if either is null, the
		// block is not touched on this bind.
		if (mp.get("monitor") != null && mp.get("staff") != null) {
			DetailView dv = (DetailView) layout
					.findViewById(R.id.gnoc_history_info);
			dv.setContent(new int[] { R.array.gnoc_info_onduty }, mp);
		}

		return layout;

	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		Map<String, Object> map = list.get(section);

		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		// Each header field is set only when its key has a non-null value in the section map.
		if (map.get("OPERTOR_NAME") != null) {
			TextView name = (TextView) layout.findViewById(R.id.gonoc_title);
			name.setText(map.get("OPERTOR_NAME").toString());
		}

		if (map.get("OPERTE_TIME") != null) {
			TextView time = (TextView) layout
					.findViewById(R.id.gonoc_history_time);
			time.setText(map.get("OPERTE_TIME").toString());
		}

		return layout;
	}

	class ViewHolder {
		DetailView detailView;
	}

}
