/*
 * Renders a list of operation records, where each row shows the OPERMAN_NAME, OPER_DETAIL and
 * OPER_TIME values from one map. The holder caches seven views when a row is first inflated, and
 * each later bind sets only the three texts.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 操作流水列表
 */
public class TimeWaterListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list, read directly by getCount and getView without a copy.
	 */
	private List<Map<String, String>> listMap;

	public TimeWaterListAdapter(Context context, List<Map<String, String>> listMap) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.time_water_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTimeWaterTime = (TextView) convertView.findViewById(R.id.tv_time_water_time);
			viewHolder.tvTimeWaterOrg = (TextView) convertView.findViewById(R.id.time_water_org);
			viewHolder.tvTimeWaterDesc = (TextView) convertView.findViewById(R.id.time_water_desc);
			viewHolder.imgLine=(ImageView) convertView.findViewById(R.id.time_water_img);
			viewHolder.linout=(LinearLayout) convertView.findViewById(R.id.time_water_linlayout);
			viewHolder.imgPoint=(ImageView) convertView.findViewById(R.id.time_water_img_point);
			viewHolder.imgPointTop=(ImageView) convertView.findViewById(R.id.time_water_img_point_top);
			// Storing the holder as the tag lets a recycled row skip all seven findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Note the pairing: tvTimeWaterOrg shows OPERMAN_NAME, tvTimeWaterDesc shows OPER_DETAIL
		// and tvTimeWaterTime shows OPER_TIME.
		viewHolder.tvTimeWaterOrg.setText(map.get("OPERMAN_NAME"));
		viewHolder.tvTimeWaterDesc.setText(map.get("OPER_DETAIL"));
		viewHolder.tvTimeWaterTime.setText(map.get("OPER_TIME"));

		return convertView;
	}

	/**
	 * Seven references, found once per row inflated from time_water_item.
	 */
	class ViewHolder {
		TextView tvTimeWaterTime;
		TextView tvTimeWaterOrg;
		TextView tvTimeWaterDesc;
		ImageView imgLine;
		LinearLayout linout;
		ImageView imgPoint;
		ImageView imgPointTop;
	}
}
