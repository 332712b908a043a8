/*
 * Binds a list of field maps to rows that each show one DetailView, with every row using the same
 * layout array chosen from the name passed to the constructor. getView compares name against a
 * fixed set of section titles and falls back to work_sheet_param_sheetfinish when none matches.
 * jsonObjToMap turns a JSONObject into an ordered string map.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GZDDetailViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String,String>> listMap;
    /**
     * Fixed for the adapter's life; it selects the array resource for all rows, not per row.
     */
    private String name;

    class ViewHolder {
        DetailView detailView;
    }

    public GZDDetailViewAdapter(Context context, List<Map<String,String>> listMap,String name) {
        mInflater = LayoutInflater.from(context);
        this.listMap = listMap;
        this.name = name;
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

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        Map<String,String> map = listMap.get(postion);
        ViewHolder viewHolder;
        // Inflates and caches the DetailView only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detailview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.detailView = (DetailView) convertView.findViewById(R.id.dv_deal_detail_item);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: name 回单信息 fails the first three tests and binds with work_sheet_param_answer. A
        // null name fails every equals test and takes the final branch.
        if("GZDInfoList".equals(name)){
        	// showNull is set in each branch before setContent, so a recycled view always gets the
        	// value again.
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_GZDInfoList}, map);
        }
        else if("交接信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_tackover}, map);
        }
        else if("追加描述信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_adddesc}, map);
        }
        else if("回单信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_answer}, map);
        }
        else if("工单终结信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_sheetend}, map);
        }
        else if("转派信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_send}, map);
        }
        else if("反馈信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_feedback}, map);
        }
        else if("其他处理对象信息".equals(name)){
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_otheroper}, map);
        }
        else{
        	viewHolder.detailView.showNull = false;
    		viewHolder.detailView.setContent(new int[]{R.array.work_sheet_param_sheetfinish}, map);
        }
        return convertView;
    }
    
	/**
	 * Returns null for a null object. Otherwise it walks keys() into a LinkedHashMap, so the
	 * result keeps the order in which keys() yields them, and getString turns non-string values
	 * into text. A JSONException from getString propagates to the caller.
	 */
	protected Map<String,String> jsonObjToMap(JSONObject jsonObj) throws JSONException {
    	Map<String,String> map = null;
    	String key,value;
    	if(jsonObj==null){
    		map=null;
    	}else{
    		map = new LinkedHashMap<String, String>();
    		@SuppressWarnings("unchecked")
			Iterator<String> keysIt = jsonObj.keys();
    		while (keysIt.hasNext()) {
    			key = keysIt.next();
    			value = jsonObj.getString(key);
    			map.put(key,value);
    		}
    	}
    	return map;
    }  

}
