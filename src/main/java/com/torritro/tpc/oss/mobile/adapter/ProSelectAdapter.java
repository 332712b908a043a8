/*
 * Shows a list of operation records, each a string map, in a DetailView whose field set is chosen
 * from the record's "OPER_NAME" value. getView picks one of six string-array resources by name, or
 * a catch-all one, and passes it to setContent together with the row map. For handover-type
 * operations and for customer restore confirmation, the JSON in "OPER_EXT" is first flattened by
 * jsonObjToMap. Its keys are then copied into the row map, so the DetailView can show them as
 * ordinary fields.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Row maps are held by reference; getView writes extra keys into them.
	 */
	private List<Map<String, String>> listMap;

	public ProSelectAdapter(Context context, List<Map<String, String>> listMap) {
		mInflater = LayoutInflater.from(context);
		this.listMap = listMap;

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
	public View getView(int postion, View convertView, ViewGroup parent) {
		
		
		Map<String, String> map = listMap.get(postion);
		// Stays an empty map if parsing fails, so the later copy loop adds nothing.
		Map<String, String> operExt = new HashMap<String, String>();
		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.detailview_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.detailView = (DetailView) convertView
					.findViewById(R.id.dv_deal_detail_item);
			

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
			// Names are matched by exact string equality, and a missing OPER_NAME falls through to
			// the last branch; every branch clears showNull before calling setContent.
			if("追加派单".equals(map.get("OPER_NAME"))){
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_add_paidan_param_msg}, map);
				
			}else if("交接".equals(map.get("OPER_NAME")) || "交接信息".equals(map.get("OPER_NAME")) || "批量交接".equals(map.get("OPER_NAME"))){
				String opt =map.get("OPER_EXT");
				Map<String, String> mm = new HashMap<String, String>();
				// A row with no OPER_EXT is logged as "null" and read as an empty object.
				Log.i("opt的字符串",String.valueOf(opt));
				try {
					// A missing OPER_EXT is parsed as an empty object; malformed JSON throws, is
					// printed, and leaves mm empty.
					JSONObject obj = new JSONObject(opt == null ? "{}" : opt);
					mm =jsonObjToMap(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Copied keys overwrite same-named keys in the row map, and because this map is
				// the list's own entry they remain there for later binds of the same row.
				for(String key : mm.keySet()){
					
					map.put(key, mm.get(key));
							
				}
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_jiaojie_param_msg}, map);
			}else if("发布公告".equals(map.get("OPER_NAME"))){
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_notice_param_msg}, map);
					
			}else if("工单终结确认".equals(map.get("OPER_NAME"))){
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_end_ensure_param_msg}, map);
					
				
			}else if("挂起信息".equals(map.get("OPER_NAME"))){
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_hang_up_msg}, map);
				
			}else if("客户恢复确认".equals(map.get("OPER_NAME"))){
				String opt =map.get("OPER_EXT");
				try{
					// Same parse as the handover branch, but the result goes into operExt, which
					// stays empty on failure.
					JSONObject obj = new JSONObject(opt == null ? "{}" : opt);
					operExt = jsonObjToMap(obj);	
				}catch(JSONException e){
					e.printStackTrace();
				}
				for(String key : operExt.keySet()){
					
					map.put(key, operExt.get(key));
							
				}
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_custom_insure_msg}, map);
				
			}else if("派单升级".equals(map.get("OPER_NAME"))){
				
				viewHolder.detailView.showNull = false;					
				viewHolder.detailView.setContent(new int[] {R.array.pro_sheet_up_oper}, map);
			
			}else{
				
					viewHolder.detailView.showNull = false;					
					viewHolder.detailView.setContent(new int[] {R.array.pro_other_oper}, map);
					
			}
		
		
		
		
		return convertView;
	}
	/**
	 * Returns null for a null object; otherwise it maps each key to its getString value, in the
	 * order keys() yields them, which the LinkedHashMap keeps. A failing getString propagates
	 * JSONException to the caller.
	 */
	protected Map<String, String> jsonObjToMap(JSONObject jsonObj) throws JSONException {

		HashMap<String, String> map = null;

		if (jsonObj != null) {

			map = new LinkedHashMap<String, String>();
			for (Iterator<String> iter = jsonObj.keys(); iter.hasNext();) {

				String key = iter.next();

				String value = jsonObj.getString(key);

				map.put(key, value);

			}

		}

		return map;

	}


	/**
	 * Caches the DetailView so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		DetailView detailView;
		
	}

}
