/*
 * Shows one page of a home-screen function grid. The constructor copies at most SIZE entries for
 * the given page from the full list. getView then fills a freshly inflated cell with that entry's
 * icon, name, name colour and message hint.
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
import com.torritro.tpc.oss.mobile.widget.Info;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {

	private Context context;
	private List<Info> lstDate;
	/**
	 * Items per page, so page p covers indices p*SIZE through p*SIZE+5.
	 */
	public static final int SIZE = 6;

	/**
	 * These are overwritten on each getView call and point only at the most recently built cell.
	 */
	private ImageView image;
	private TextView show_name, home_msghint;

	public AppAdapter(Context context, List<Info> list, int page) {
		this.context = context;
		lstDate = new ArrayList<Info>();
		// For page 1 of an 8-item list, i takes the values 6 and 7 and then stops at list.size();
		// a page past the end yields an empty adapter.
		for (int i = page * SIZE, iEnd = i + SIZE; i < list.size() && i < iEnd; i++) {
			lstDate.add(list.get(i));
		}

	}

	@Override
	public int getCount() {

		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Info user = lstDate.get(position);

		View view = LayoutInflater.from(context).inflate(R.layout.home_center_item, null);
		image = (ImageView) view.findViewById(R.id.home_img_function);
		show_name = (TextView) view.findViewById(R.id.tv_home_funcname);
		home_msghint = (TextView) view.findViewById(R.id.tv_home_msghint);
		image.setImageResource(user.getImage());

		show_name.setText(user.getShow_name());
		show_name.setTextColor(user.getColorNum());
		home_msghint.setText(user.getMsghint());
		// A hint that is "0" or blank after trimming means there is nothing to report, so the
		// badge is removed from the layout with GONE.
		if (home_msghint.getText().toString().trim().equals("0") || home_msghint.getText().toString().trim().equals("")) {
			home_msghint.setVisibility(View.GONE);
		} else {
			home_msghint.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
