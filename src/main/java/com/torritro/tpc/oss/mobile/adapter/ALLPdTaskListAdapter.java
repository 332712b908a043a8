/*
 * Binds a list of string maps, one per task sheet, to list rows showing organisation, sheet title,
 * issue time and a priority icon. getView reuses a recycled row when the list hands one in,
 * reading its cached ViewHolder from the view tag, and inflates and looks up child views only for
 * new rows.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ALLPdTaskListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> listMap;

	public ALLPdTaskListAdapter(Context context, List<Map<String, String>> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listData;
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
		// The id is simply the position, so it changes when rows are inserted or removed.
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {

		Map<String, String> map = listMap.get(postion);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.allpd_task_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tvSheetTime = (TextView) convertView.findViewById(R.id.tv_sheet_time);
			viewHolder.tvSheetTitle = (TextView) convertView.findViewById(R.id.tv_sheet_title);
			viewHolder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org);
			viewHolder.imgSecure = (ImageView) convertView.findViewById(R.id.img_secure);

			convertView.setTag(viewHolder);
		} else { // View存在
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 显示内容
		viewHolder.tvOrg.setText(map.get("orgName"));
		viewHolder.tvSheetTitle.setText(map.get("SHEET_TITLE"));
		viewHolder.tvSheetTime.setText(map.get("ISSUETIME"));
		// Any PRIORITY_CLASS other than "1", for example "2" or "0", shows the icon; "1" hides it
		// with INVISIBLE, which keeps its space so the rows stay aligned.
		if (!map.get("PRIORITY_CLASS").equals("1")) {
			viewHolder.imgSecure.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgSecure.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row so they are found once, not on every bind.
	 */
	class ViewHolder {
		TextView tvOrg;
		TextView tvSheetTime;
		TextView tvSheetTitle;
		ImageView imgSecure;
	}

}
