/*
 * Shows a list of notice maps, one row per map, with title, author, send time and comment count
 * read from fixed keys. Each row view is inflated once, and its four text views are cached in a
 * ViewHolder stored as the view's tag.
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

public class NoticeListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public NoticeListAdapter(Context context,
			List<Map<String, String>> listMap) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return this.listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return this.listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		final Map<String, String> map = this.listMap.get(postion);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_list, null);
			viewHolder = new ViewHolder();

			viewHolder.tvSheetTitle = (TextView) convertView
					.findViewById(R.id.tv_sheet_notice_title);
			viewHolder.tvSheetauthor = (TextView) convertView
					.findViewById(R.id.tv_sheet_notice_author);
			viewHolder.tvSheettime = (TextView) convertView
					.findViewById(R.id.tv_sheet_notice_time);
			viewHolder.tvDiscuss = (TextView) convertView
					.findViewById(R.id.tv_notice_discuss);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvSheetTitle.setText(map.get("BULLETIN_TITLE"));
		viewHolder.tvSheetauthor.setText(map.get("operatorName"));
		viewHolder.tvSheettime.setText(map.get("SEND_TIME"));
		// A count value that is blank after trimming leaves the field as it was. A non-numeric
		// value makes parseInt throw NumberFormatException.
		if (map.containsKey("COMMENT_NUM")) {
			String num = map.get("COMMENT_NUM").trim();
			if (num.length() > 0) {
				int i = Integer.parseInt(num);
				// Counts below 10 get two trailing spaces, so "7" shows as "7  " while "12" shows
				// as "12".
				if (i < 10) {
					viewHolder.tvDiscuss.setText(i + "  ");
				} else {
					viewHolder.tvDiscuss.setText(i + "");
				}
			}
		} else {
			// With no count key at all, the field shows four spaces rather than a number.
			viewHolder.tvDiscuss.setText("    ");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvSheetTitle;
		TextView tvSheetauthor;
		TextView tvSheettime;
		TextView tvDiscuss;
	}

}
