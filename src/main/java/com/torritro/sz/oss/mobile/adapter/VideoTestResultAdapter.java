/*
 * Displays video test results, one map of string fields per row. Each bind fills the start time,
 * network type, clarity, bitrate and vMOS, turning the numeric network code into a label. Rows are
 * reused through a holder stored in the view's tag.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class VideoTestResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 动态布局映射
	private Context mContext;
	private List<Map<String, String>> listMap;

	public VideoTestResultAdapter(Context context, List<Map<String, String>> listMap) {
		mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing key yields null, which setText shows as empty text.
		Map<String, String> map = listMap.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.video_reslult_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.testStartTime = (TextView) convertView.findViewById(R.id.test_time_tv);
			viewHolder.networkType = (TextView) convertView.findViewById(R.id.net_type_tv);
			viewHolder.videoClarity = (TextView) convertView.findViewById(R.id.video_clarity_tv);
			viewHolder.videoBitrate = (TextView) convertView.findViewById(R.id.video_bitrate_tv);
			viewHolder.vMOS = (TextView) convertView.findViewById(R.id.vMOS_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.testStartTime.setText(map.get("testStartTime"));

		String netType = map.get("networkType");
		// Codes map as 1 to WiFi, 2 to 4G and 3 to 3G. Any other value, null included, sets no
		// text, so the label keeps whatever it showed before.
		if ("1".equals(netType)) {
			viewHolder.networkType.setText("WiFi");
		} else if ("2".equals(netType)) {
			viewHolder.networkType.setText("4G");
		} else if ("3".equals(netType)) {
			viewHolder.networkType.setText("3G");
		}

		viewHolder.videoClarity.setText(map.get("videoClarity"));
		viewHolder.videoBitrate.setText(map.get("videoBitrate"));
		viewHolder.vMOS.setText(map.get("vMOS"));

		return convertView;
	}

	/**
	 * Caches the five result fields of a row.
	 */
	class ViewHolder {
		TextView testStartTime;
		TextView networkType;
		TextView videoClarity;
		TextView videoBitrate;
		TextView vMOS;
	}
}
