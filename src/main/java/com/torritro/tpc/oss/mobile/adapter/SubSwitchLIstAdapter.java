/*
 * Shows each map from the list as a DetailView row laid out by the pro_sub_switch_param_msg
 * resource array, after rewriting its RE_CALL_NO value to a 是 or 否 label. Recycled rows reuse the
 * DetailView that was found once and stored in the view's tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 端口状态显示
 */
public class SubSwitchLIstAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Entries are mutated while rows are bound; see getView.
	 */
	private List<Map<String, String>> listMap;

	public SubSwitchLIstAdapter(Context context,
			List<Map<String, String>> listMap) {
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
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		Map<String, String> map = listMap.get(postion);
		// Logs the full map on every bind, including rebinds while scrolling.
		Log.i("查看map", map.toString());
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detailview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.detailView = (DetailView) convertView
					.findViewById(R.id.dv_deal_detail_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rewrites RE_CALL_NO in the backing map in place: "0" becomes 是 and any other code 否;
		// a row bound again keeps its 是.
		if ("0".equals(map.get("RE_CALL_NO"))) {
			map.remove("RE_CALL_NO");
			map.put("RE_CALL_NO", "是");
		} else if (!"是".equals(map.get("RE_CALL_NO"))) {
			map.remove("RE_CALL_NO");
			map.put("RE_CALL_NO", "否");
		}
		// Set on every bind before content, so every recycled row gets the same value.
		viewHolder.detailView.showNull = false;
		viewHolder.detailView
				.setContent(new int[] { R.array.pro_sub_switch_param_msg }, map);

		return convertView;
	}

	class ViewHolder {
		DetailView detailView;
	}
}
