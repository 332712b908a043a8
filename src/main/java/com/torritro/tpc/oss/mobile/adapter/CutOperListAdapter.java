/*
 * Binds a list of operation-record maps to list rows, each row showing one record through a
 * DetailView laid out by the cut_detail_operlist array. getView copies the five OPERATE_* fields
 * of the row into a new map and hands that map to the view, so other keys in the source map are
 * not shown and the source list is not changed by binding.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutOperListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;
	private Context content;

	class ViewHolder {
		private DetailView	detailView;
	}

	public CutOperListAdapter(Context context, List<Map<String, String>> listData) {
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
		// A missing key yields null, which is still put into mp, so mp always holds exactly these
		// five keys.
		Map<String, String> map = listData.get(position);
		Map<String,String> mp = new HashMap<String, String>();
		String operateName = map.get("OPERATE_NAME");
		String operateTime = map.get("OPERATE_TIME");
		String operateManName = map.get("OPERATE_MAN_NAME");
		String operateOrgName = map.get("OPERATE_ORG_NAME");
		String operateReason = map.get("OPERATE_REASON");
		mp.put("OPERATE_NAME", operateName);
		mp.put("OPERATE_TIME", operateTime);
		mp.put("OPERATE_MAN_NAME", operateManName);
		mp.put("OPERATE_ORG_NAME", operateOrgName);
		mp.put("OPERATE_REASON", operateReason);

		// Rows are recycled: a fresh view is inflated and its DetailView cached in the tag only
		// when convertView is null.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cmmdetailitem_dv, null);
			holder = new ViewHolder();
			holder.detailView = (DetailView) convertView
					.findViewById(R.id.dv_cmm_listConfirm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a reused holder keeps whatever value was set last.
		holder.detailView.showNull = true;
		holder.detailView.setContent(new int[]{R.array.cut_detail_operlist}, mp);
		return convertView;
	}
}
