/*
 * Shows send records as DetailView rows. getView copies SEND_TIME, SEND_EMAIL and ACCEPT_EMAIL
 * into a fresh map and hands it to the DetailView with the cut_detail_issuelist array resource.
 * New rows inflate cmmdetailitem_dv; recycled rows read their DetailView from a ViewHolder tag.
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

public class CutIssueListAdapter  extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;

	private Context content;
	
	public CutIssueListAdapter(Context context,List<Map<String, String>> listData)
	{
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		content = context;
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int location) {
		return listData.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> map = listData.get(position);	
		// A new map on each bind keeps keys from earlier rows out, and keys absent from the record
		// map to null.
		Map<String, String> mp=new HashMap<String, String>();
		
		String sendTime=map.get("SEND_TIME");
		String sendEmail=map.get("SEND_EMAIL");
		String acceptEmail=map.get("ACCEPT_EMAIL");
	
		mp.put("SEND_TIME", sendTime);
		mp.put("SEND_EMAIL", sendEmail);
		mp.put("ACCEPT_EMAIL", acceptEmail);
	
		
		ViewHolder holder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cmmdetailitem_dv, null);
			holder = new ViewHolder();
			holder.detailView = (DetailView)convertView.findViewById(R.id.dv_cmm_listConfirm);
			convertView.setTag(holder);

		} else { // View存在
			holder = (ViewHolder) convertView.getTag();
		}
		// Set before setContent on every bind, including for recycled rows.
		holder.detailView.showNull = true;
		holder.detailView.setContent(new int[] { R.array.cut_detail_issuelist }, mp);
		
		return convertView;
	}
	class ViewHolder {
		DetailView detailView;
		
	}

}
