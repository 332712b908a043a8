/*
 * Lists LeftSideInfo organisations by title and marks the item passed to setSelected with blue
 * text and the leftlistbg background. Every other row gets dark grey text and the lightleftlistbg
 * background. The rows do not cache their views, so each bind looks up the title view again.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;

import java.util.List;

public class OrgParentAdapter extends BaseAdapter {

	private Context mContext;
	private List<LeftSideInfo> data;
	
	public OrgParentAdapter(Context mContext, List<LeftSideInfo> data) {
		this.mContext = mContext;
		this.data = data;
	}
	/**
	 * Null until setSelected is called. With null, no row matches under a normal equals, so all
	 * rows use the unselected style.
	 */
	private LeftSideInfo selected;

	/**
	 * Only stores the item. getView reads it on each bind, so rows show the change as they are
	 * next drawn.
	 */
	public void setSelected(LeftSideInfo org) {
		this.selected = org;
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LeftSideInfo org = this.data.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.report_item_parent,
					null);
		}
		
		// Both branches set the colour and the background, because a recycled row would otherwise
		// keep the style of the row it last showed.
		if (org.equals(selected)) {
			((TextView) convertView.findViewById(R.id.search_report_name)).setTextColor(0xff387bee);
			convertView.setBackgroundResource(R.color.leftlistbg);
		}else{
			((TextView) convertView.findViewById(R.id.search_report_name)).setTextColor(0xff1e1e1e);
			convertView.setBackgroundResource(R.color.lightleftlistbg);
		}
		((TextView) convertView.findViewById(R.id.search_report_name)).setText(org.getTitle());
		return convertView;
	}
}
