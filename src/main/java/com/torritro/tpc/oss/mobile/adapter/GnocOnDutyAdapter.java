/*
 * Shows on-duty rows: each row's title and time go into two TextViews. Its bz, pt and gcs values
 * are renamed to monitor, staff and engineer for a DetailView laid out by gnoc_info_onduty. Every
 * row is reported as disabled.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GnocOnDutyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;
	private Context content;

	class ViewHolder {
		TextView Name;
		TextView Time;
		private DetailView	 detailView;
	}

	public GnocOnDutyAdapter(Context context, List<Map<String, String>> listData) {
		mInflater = LayoutInflater.from(context);
		this.listData = listData;
		content = context;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int location) {
		return listData.get(location);
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> map = listData.get(position);
		// A new map is built on each bind so the source row keeps its original keys; absent source
		// keys become null values.
		Map<String,String> mp = new HashMap<String, String>();
		String bz = map.get("bz");
		String pt = map.get("pt");
		String gcs = map.get("gcs");
		mp.put("monitor", bz);
		mp.put("staff", pt);
		mp.put("engineer", gcs);

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gnoc_query_item, null);
			holder = new ViewHolder();
			holder.Name = (TextView) convertView.findViewById(R.id.gnoc_info_number);
			holder.Time = (TextView) convertView.findViewById(R.id.gonoc_time);
			holder.detailView = (DetailView) convertView.findViewById(R.id.gnoc_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.Name.setText(map.get("title"));
		holder.Time.setText(map.get("time"));
		// showNull is not touched here, so whatever value the view already holds applies.
		holder.detailView.setContent(new int[]{R.array.gnoc_info_onduty}, mp);
		return convertView;
	}
	
    /**
     * With both overrides returning false, every row is treated as disabled and the list delivers
     * no item clicks for it.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
