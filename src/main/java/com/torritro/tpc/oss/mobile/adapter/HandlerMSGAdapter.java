/*
 * Binds handling records to the handle_msg_item row layout, showing assignee description, sign-in
 * time, status and a duration line. The duration appears only for a non-empty DEAL_DURATION, and
 * SUB_SHEET_OVERTIME_FLAG decides its colour.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class HandlerMSGAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	class ViewHolder {
		TextView tvgGongWei;
		TextView tvTime;
		TextView tvState;
		TextView tvOverTime;
	}

	public HandlerMSGAdapter(Context context, List<Map<String, String>> listMap) {
		mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	public int getCount() {
		return listMap.size();
	}

	public Object getItem(int location) {
		return listMap.get(location);
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(int postion, View convertView, ViewGroup parent) {
		Map<String, String> map = listMap.get(postion);
		Log.i("查看map", map.toString());
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.handle_msg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvgGongWei = (TextView) convertView
					.findViewById(R.id.tv_handle_province);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_handle_time);
			viewHolder.tvState = (TextView) convertView
					.findViewById(R.id.tv_handel_type);
			viewHolder.tvOverTime = (TextView) convertView
					.findViewById(R.id.tv_pro_handle_overtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvgGongWei.setText(map.get("ASSIGN_DESC"));
		// The time column here comes from SIGNIN_TIME.
		viewHolder.tvTime.setText(map.get("SIGNIN_TIME"));
		viewHolder.tvState.setText(map.get("SHEET_STATUS_NAME"));
		// DEAL_DURATION must be present in every row; an empty value hides the line with GONE.
		if (map.get("DEAL_DURATION").length() > 0) {
			viewHolder.tvOverTime.setVisibility(View.VISIBLE);
			// Only the exact string 0 gets the first colour; any other value, null included, gets
			// the second. Example: DEAL_DURATION 12 with flag 1 shows 12分钟 in the second colour.
			if ("0".equals(map.get("SUB_SHEET_OVERTIME_FLAG"))) {
				viewHolder.tvOverTime.setText(map.get("DEAL_DURATION") + "分钟");
				viewHolder.tvOverTime.setTextColor(0xFF6BBF07);
			} else {
				viewHolder.tvOverTime.setText(map.get("DEAL_DURATION") + "分钟");
				viewHolder.tvOverTime.setTextColor(0xFFF7625F);
			}
		} else {
			// Set on each bind because a reused row may still be VISIBLE from an earlier item.
			viewHolder.tvOverTime.setVisibility(View.GONE);
		}
		return convertView;
	}

}
