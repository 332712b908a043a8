/*
 * Adapts a list of string maps to speed-result rows, copying the type, time, downLoad, upLoad,
 * ping and http values into six TextViews. A row is inflated only when no recycled view is
 * supplied, and its lookups are cached in a ViewHolder stored as the view's tag, so later binds
 * only set text.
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
 * 网络测速列表Ada
 */
public class SpeedListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private List<Map<String, String>> listMap;

	public SpeedListAdapter(Context context, List<Map<String, String>> listMap) {
		mContext=context;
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
		Map<String, String> map = listMap.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// A new row also builds its holder. The tag must be set here, because the else branch
			// casts getTag back to ViewHolder.
			convertView = View.inflate(mContext, R.layout.speedlist_item,null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.downLoad = (TextView)convertView.findViewById(R.id.tv_download);
			viewHolder.upLoad = (TextView)convertView.findViewById(R.id.tv_upload);
			viewHolder.ping = (TextView)convertView.findViewById(R.id.tv_ping);
			viewHolder.http = (TextView)convertView.findViewById(R.id.tv_http);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Keys must match exactly, including case. A key absent from the map yields null from get.
		viewHolder.type.setText(map.get("type"));
		viewHolder.time.setText(map.get("time"));
		viewHolder.downLoad.setText(map.get("downLoad"));
		viewHolder.upLoad.setText(map.get("upLoad"));
		viewHolder.ping.setText(map.get("ping"));
		viewHolder.http.setText(map.get("http"));

		return convertView;
	}

	class ViewHolder {
		TextView type;
		TextView time;
		TextView downLoad;
		TextView upLoad;
		TextView ping; 
		TextView http;

	}
}
