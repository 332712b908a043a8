/*
 * Shows confirmation records, each as a DetailView row. getView copies four keys of the record
 * (role name, operator name, confirm time and content) into a fresh map. It then passes that map
 * to the DetailView together with the cmm_detail_listConfirm array resource. Recycled rows keep
 * their DetailView in a ViewHolder tag.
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

public class CmmDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;
	private Context content;
	
	public CmmDetailAdapter(Context context,List<Map<String, String>> listData)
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
		// The map is built on each bind, so only these four keys reach the DetailView; a key
		// missing from the record is stored with a null value.
		Map<String, String> mp=new HashMap<String, String>();
		
		String roleName=map.get("roleName");
		String operatorName=map.get("operatorName");
		String confirmTime=map.get("CONFIRM_TIME");
		String confirmContent=map.get("CONFIRM_CONTENT");
		
		mp.put("roleName", roleName);
		mp.put("operatorName", operatorName);
		mp.put("CONFIRM_TIME", confirmTime);
		mp.put("CONFIRM_CONTENT", confirmContent);
		
		ViewHolder holder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cmmdetailitem_dv, null);
			holder = new ViewHolder();
			holder.detailView = (DetailView)convertView.findViewById(R.id.dv_cmm_listConfirm);
			convertView.setTag(holder);

		} else { // View存在
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, before setContent, because a recycled row's DetailView may have last
		// shown any other position.
		holder.detailView.showNull = true;
		holder.detailView.setContent(new int[] { R.array.cmm_detail_listConfirm }, mp);
		
		return convertView;
	}
	class ViewHolder {
		DetailView detailView;
	}
}
