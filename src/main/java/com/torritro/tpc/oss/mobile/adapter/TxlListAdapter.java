/*
 * Fills a list where each row shows a map's operatorName and orgName values in two TextViews. It
 * inflates txl_org_list_item only when no recycled view is supplied, and caches both lookups in a
 * ViewHolder stored as the tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 通讯录组织列表显示Ada
 */
public class TxlListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public TxlListAdapter(Context context,List<Map<String, String>> listMap) {
		mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		// The id is the row position, so it changes whenever the list is reordered.
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		Map<String, String> map = listMap.get(postion);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.txl_org_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTxlName=(TextView) convertView.findViewById(R.id.txl_list_name);
			viewHolder.orgName=(TextView) convertView.findViewById(R.id.txl_list_orgName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both keys are case-sensitive. A missing key gives null from the map.
		viewHolder.tvTxlName.setText(map.get("operatorName"));
		viewHolder.orgName.setText(map.get("orgName"));

		return convertView;
	}

	class ViewHolder {
		TextView tvTxlName;
		TextView orgName;
	}
}
