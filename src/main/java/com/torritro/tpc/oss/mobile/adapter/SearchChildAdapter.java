/*
 * Shows a list of RightSideInfo items, each as an icon and a name read from the item's getters.
 * Both views are cached in a ViewHolder kept as the row's tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import java.util.List;

public class SearchChildAdapter extends BaseAdapter {
	private List<RightSideInfo> humanData;
	private LayoutInflater mInflater;
	private int index;

	private Context mContext;

	public SearchChildAdapter(Context mContext, List<RightSideInfo> humanData, int index) {
		this.mContext = mContext;
		this.humanData = humanData;
		this.index = index;
	}


	@Override
	public int getCount() {
		return humanData.size();
	}

	@Override
	public Object getItem(int position) {
		return humanData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each bind logs the item's show name at info level.
		RightSideInfo human = humanData.get(position);
        Log.i("为什么只打印一个呢",human.getShow_name()) ;
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.report_search_child, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.report_serach_textName);
            viewHolder.imgtitle = (ImageView) convertView.findViewById(R.id.report_serach_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
	    // Padding, text and image are set on every bind, so a recycled row shows only the current
	    // item's values.
	    viewHolder.imgtitle.setPadding(6, 0,0, 0);
        viewHolder.tvName.setText(human.getShow_name());
        // getImage must return a drawable resource id, because the value goes straight to
        // setImageResource.
        viewHolder.imgtitle.setImageResource(human.getImage());


		return convertView;
	}

	/**
	 * Holds the two views found once, at inflation.
	 */
	class ViewHolder {
		ImageView imgtitle;
		TextView tvName;
	}
}
