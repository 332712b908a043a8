/*
 * Supplies cells and sticky section headers to a grid from one list of HomeItem objects, one item
 * per cell. Each cell shows its item's text, image and text colour. The header for a position
 * shows that same item's title and header image. getHeaderId returns the item's section number,
 * which the sticky-header grid uses to group consecutive cells under one header, so items of one
 * section need to sit next to each other in the list. Both view kinds keep their child views in
 * holder objects stored as the view's tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.HomeItem;

import java.util.List;

public class HomeStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private LayoutInflater mInflater;	

	private GridView mGridView;
	private List<HomeItem> headList;

	public HomeStickyGridAdapter(Context context, List<HomeItem> headList,
			GridView mGridView) {
		this.headList = headList;
		this.mInflater = LayoutInflater.from(context);
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		return this.headList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.headList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		childViewHolder mViewHolder;
		
		if (convertView == null) {
			mViewHolder = new childViewHolder();
			
			// Inflating with the parent and attachToRoot false applies the layout parameters from
			// the XML without adding the view to the grid yet.
			convertView = mInflater.inflate(R.layout.home_center_child_layout,parent, false);
			mViewHolder.childTextView = (TextView) convertView.findViewById(R.id.home_center_item1);
			mViewHolder.childImg =(ImageView) convertView.findViewById(R.id.home_child_image);
			// The holder is kept in the tag, so a recycled view skips the findViewById lookups on
			// later binds.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (childViewHolder) convertView.getTag();
		}
		mViewHolder.childTextView.setText(this.headList.get(position).getItem());
		mViewHolder.childImg.setImageResource(this.headList.get(position).getGroupImage());
		// getColorNum is passed straight to setTextColor, so it must be a colour value such as
		// 0xff1e1e1e and not a colour resource id.
		mViewHolder.childTextView.setTextColor(this.headList.get(position).getColorNum());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.home_center_group_layout, parent, false);
			mHeaderHolder.headTextView = (TextView) convertView.findViewById(R.id.home_center_head);
			mHeaderHolder.img = (ImageView) convertView.findViewById(R.id.home_group_imgview);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		mHeaderHolder.headTextView.setText(this.headList.get(position).getTitle());
		mHeaderHolder.img.setImageResource(this.headList.get(position).getImage());
		return convertView;
	}

	/**
	 * Consecutive positions with equal section numbers share one header. For example, items with
	 * sections 0, 0 and 1 give two headers: one above the first two cells and one above the third.
	 */
	@Override
	public long getHeaderId(int position) {
		return headList.get(position).getSection();
	}
	public static class HeaderViewHolder {
		public TextView headTextView;
		public ImageView img;
	}
	public static class childViewHolder {
		public TextView childTextView;
		public ImageView childImg;
	}
}
