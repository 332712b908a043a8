/*
 * Lists plain strings, one text view per row from the oper_list_item layout. Each row uses its
 * position as its item id.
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

public class OperAdapter extends BaseAdapter {

	protected int selectIndex = 8;

	/**
	 * The holder is kept in a field rather than a local, so each getView call overwrites it with
	 * the holder of the row being drawn.
	 */
	private ViewHolder viewHolder;
	private List<String> listMap;
	private LayoutInflater mInflater;

	public OperAdapter(Context context, List<String> listMap) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final String map = this.listMap.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oper_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.operName = (TextView) convertView
					.findViewById(R.id.oper_name);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.operName.setText(map);
		return convertView;
	}

}
