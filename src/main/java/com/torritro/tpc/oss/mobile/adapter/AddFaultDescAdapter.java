/*
 * Shows each record of a fault-description history as a row with organisation, operator, time,
 * status, importance and detail text. Each row is a string map. The importance label is not a
 * top-level key: it sits inside JSON text stored under OPER_EXT, which getView parses into a map
 * with jsonObjToMap before binding. Rows reuse recycled views through a ViewHolder kept in the
 * view tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFaultDescAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public AddFaultDescAdapter(Context context, List<Map<String, String>> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listData;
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

	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {
		Map<String, String> map = listMap.get(postion);
		// Starts empty, so if parsing fails the importance lookup below returns null and the field
		// is cleared rather than keeping a recycled row's text.
		Map<String, String> operExt = new HashMap<String, String>();
		
		Log.i("查看map", map.toString());
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.protect_detail_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tvOrgName = (TextView) convertView.findViewById(R.id.txt_org_name);
			viewHolder.tvOperName = (TextView) convertView.findViewById(R.id.txt_staff_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.txt_pro_time);
			viewHolder.tvState = (TextView) convertView.findViewById(R.id.txt_pro_state);
			viewHolder.tvImportance = (TextView) convertView.findViewById(R.id.txt_pro_importance);
			viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.txt_pro_desc);

			convertView.setTag(viewHolder);
		} else { // View存在
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 显示内容
		viewHolder.tvOrgName.setText(map.get("OPERMAN_ORG_NAME"));
		viewHolder.tvOperName.setText(map.get("OPERMAN_NAME"));
		viewHolder.tvTime.setText(map.get("OPER_TIME"));
		
		String opt = map.get("OPER_EXT");//(是个json字符串)
		// A row without OPER_EXT is logged as "null" and read as an empty object, so no importance
		// text is shown.
		Log.i("opt的字符串",String.valueOf(opt));
		
		try {
			JSONObject obj = new JSONObject(opt == null ? "{}" : opt);
			operExt = jsonObjToMap(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		viewHolder.tvState.setText(map.get("SHEET_STATUS_NAME"));
		// The label comes from the parsed OPER_EXT object, so {"DESC_LVL_CODEDESC":"High"} shows
		// High.
		viewHolder.tvImportance.setText(operExt.get("DESC_LVL_CODEDESC"));
		viewHolder.tvDesc.setText(map.get("OPER_DETAIL"));

		return convertView;
	}

	class ViewHolder {

		TextView tvOrgName;
		TextView tvOperName;
		TextView tvTime;
		TextView tvState;
		TextView tvImportance;
		TextView tvDesc;

	}

	/**
	 * Copies every key of a JSON object into a LinkedHashMap, keeping the order in which the
	 * object's key iterator returns them. A null object gives null, and a failing getString throws
	 * JSONException to the caller.
	 */
	protected Map<String, String> jsonObjToMap(JSONObject jsonObj)
			throws JSONException {

		if (jsonObj == null) {
			return null;
		}
		Map<String, String> map = new LinkedHashMap<String, String>();
		@SuppressWarnings("unchecked")
		Iterator<String> it = jsonObj.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = jsonObj.getString(key);
			map.put(key, value);
		}
		return map;
	}
}
