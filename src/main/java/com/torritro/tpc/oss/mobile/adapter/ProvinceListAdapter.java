/*
 * Binds a list of province rows to views that show a name and a checkbox. Each row's checked state
 * lives in a position-keyed map that the caller passes in and shares. getView reads the state from
 * that map on every bind, and checkbox clicks write the flipped value back, so the map holds the
 * state rather than the recycled checkbox.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ProvinceListAdapter extends BaseAdapter {

	private int mLocationPosition = -1;
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	/**
	 * Keyed by row position. It must hold an entry for each position in listMap, because getView
	 * and the click handler both unbox its values.
	 */
	private Map<Integer, Boolean> isSelected;

	public ProvinceListAdapter(Context context,
			List<Map<String, String>> listMap, Map<Integer, Boolean> isSelected) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;

		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int location) {
		return listMap.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	class ViewHolder {
		TextView tvName;
		CheckBox cb;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> map = listMap.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gjprovince_item, null);

			viewHolder = new ViewHolder();

			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_province);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_pselect);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvName.setText(map.get("PROVINCE_NAME"));

		// The state is read back from the map on every bind, so a recycled checkbox shows the
		// value of the row it now displays.
		viewHolder.cb.setChecked(isSelected.get(Integer.valueOf(position)));

		// A new listener is set on every bind, so a recycled checkbox always toggles the map entry
		// of the position it currently shows.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				int index = position;
				System.out.println(index);

				boolean isCheck = isSelected.get(index);
				if (isCheck)
					isSelected.put(index, false);
				else
					isSelected.put(index, true);
			}
		};

		viewHolder.cb.setOnClickListener(listener);

		return convertView;
	}
}
