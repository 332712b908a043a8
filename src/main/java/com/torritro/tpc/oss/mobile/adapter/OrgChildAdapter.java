/*
 * Shows a list of RightSideInfo people, one row each, with the person's show name and a rounded
 * image taken from an image resource id. Rows are inflated from org_txl_child, and their two views
 * are cached in a ViewHolder stored as the view's tag.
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
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;
import com.torritro.tpc.oss.mobile.widget.RoundedImageView;

import java.util.List;

public class OrgChildAdapter extends BaseAdapter {

	private Context mContext;
	private int index;
	private List<com.torritro.tpc.oss.mobile.widget.RightSideInfo> humanData;
	private LayoutInflater mInflater;

	public OrgChildAdapter(Context mContext, List<RightSideInfo> humanData,
			int index) {
		this.mContext = mContext;
		this.humanData = humanData;
		this.index = index;
	}

	@Override
	public int getCount() {
		return this.humanData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.humanData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RightSideInfo human = this.humanData.get(position);
		// Writes each bound person's show name to the info log every time a row is drawn.
		Log.i("为什么只打印一个呢", human.getShow_name());
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.org_txl_child, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.report_serach_textName);
			viewHolder.imgtitle = (RoundedImageView) convertView
					.findViewById(R.id.report_serach_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The padding is set on every bind, for new and reused views alike, and gives the image 6
		// pixels on its left edge.
		viewHolder.imgtitle.setPadding(6, 0, 0, 0);
		viewHolder.tvName.setText(human.getShow_name());
		// getImage must return a drawable resource id, because it is passed to setImageResource.
		viewHolder.imgtitle.setImageResource(human.getImage());
		return convertView;
	}

	class ViewHolder {
		TextView tvName; // 组织人名称
		RoundedImageView imgtitle;// 组织人头像
	}
}
