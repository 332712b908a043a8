/*
 * Subclasses supply only convert. getView inflates a row only when no recycled view is passed in,
 * gets that row's ViewHolderAdapter back from the view's tag, and hands convert the holder, item
 * and position. The list is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items, each row inflated from one layout; convert binds an item to
 * its row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<T> mDatas;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderAdapter holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, parent, false);
			// The holder constructor stores itself as the row's tag, which the else branch reads
			// back for recycled rows.
			holder = new ViewHolderAdapter(convertView);
		} else {
			holder = (ViewHolderAdapter) convertView.getTag();
		}
		convert(holder, getItem(position), position, convertView);
		return convertView;
	}

	public abstract void convert(ViewHolderAdapter holder, T item, int pos, View convertView);
}
