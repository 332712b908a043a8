/*
 * Shows a list of LeftSideInfo items where the item that equals the stored selection displays the
 * select marker, and every other row displays the alternative view instead.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;

import java.util.List;

public class SearchSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeftSideInfo> data;
	private LeftSideInfo selected;

	public SearchSelectAdapter(Context mContext, List<LeftSideInfo> data) {
		this.mContext = mContext;
		this.data = data;
	}

	/**
	 * Only stores the reference. Rows change on the next getView call, so the list must be redrawn
	 * before the new selection shows.
	 */
	public void setSelected(LeftSideInfo org) {
		selected = org;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftSideInfo org = data.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.report_item_select,
					null);
		}
		// Both branches set both views, because a recycled convertView keeps whatever visibility
		// its previous row left on it.
		if (org.equals(selected)) {
			((ImageView)convertView.findViewById(R.id.search_report_select)).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.search_report_view).setVisibility(View.GONE);
		} else {
			((ImageView)convertView.findViewById(R.id.search_report_select)).setVisibility(View.GONE);
			convertView.findViewById(R.id.search_report_view).setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
