package com.torritro.sz.oss.mobile.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holder of one row of a CommonAdapter: finds each view of the row once and keeps it.
 */
public class ViewHolderAdapter {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	ViewHolderAdapter(View convertView) {
		this.convertView = convertView;
		// Tagging the row lets CommonAdapter get this holder back when the row is recycled.
		convertView.setTag(this);
	}

	/** The row's view with this id. */
	public View getView(int viewId) {
		View view = views.get(viewId);
		// A null result is stored too, so an id absent from the row is searched again on every
		// call.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}
}
