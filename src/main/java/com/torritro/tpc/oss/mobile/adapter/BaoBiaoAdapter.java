/*
 * Adapts a list of report items to cells that each show a title and an image resource. It inflates
 * the cell layout only for new views and reuses the ViewHolder01 stored in the view tag for
 * recycled ones.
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
import com.torritro.tpc.oss.mobile.widget.BaoBiaoItem;

import java.util.ArrayList;
import java.util.List;

public class BaoBiaoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BaoBiaoItem> baoBiaoItem = new ArrayList<BaoBiaoItem>();

	public BaoBiaoAdapter(List<BaoBiaoItem> item, Context context) {
		inflater = LayoutInflater.from(context);
		baoBiaoItem = item;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor replaces the initial empty list, so the count
		// falls back to 0 and no cells are requested.
		return baoBiaoItem != null ? baoBiaoItem.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return baoBiaoItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder01 viewHolder01 = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baobiao_item, null);
			viewHolder01 = new ViewHolder01();
			viewHolder01.title = (TextView) convertView.findViewById(R.id.ItemText);
			viewHolder01.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(viewHolder01);
		} else {
			viewHolder01 = (ViewHolder01) convertView.getTag();
		}

		// Both values are set again on every bind, because a recycled cell still shows its
		// previous item.
		viewHolder01.title.setText(baoBiaoItem.get(position).getTitle());
		viewHolder01.image.setImageResource(baoBiaoItem.get(position).getImage());
		return convertView;
	}
}
