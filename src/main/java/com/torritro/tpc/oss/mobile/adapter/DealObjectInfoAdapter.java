/*
 * Feeds an ExpandableListView whose groups are plain strings and whose children are field maps,
 * with mChild indexed in step with mGroup so group i owns the child list mChild.get(i). Group rows
 * show the name and an arrow that tracks expansion. Child rows pick a DetailView layout array from
 * their OPER_NAME value, falling back to pro_other_oper. For some operation names the JSON text in
 * OPER_EXT is flattened by jsonObjToMap and merged into the child map before display. Neither
 * groups nor children are selectable, and ids are positions.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DealObjectInfoAdapter extends BaseExpandableListAdapter {
    private Context mContext = null;
    private List<String> mGroup = null;
    /**
     * One child list per group; getChildrenCount and getChild expect mChild to have an entry for
     * every group index.
     */
    private List<List<Map<String,String>>> mChild = null;
    private LayoutInflater mInflater = null;

    public DealObjectInfoAdapter(Context mContext, List<String> mGroup,
            List<List<Map<String,String>>> mChild) {
        super();
        this.mContext = mContext;
        this.mGroup = mGroup;
        this.mChild = mChild;
        mInflater = LayoutInflater.from(mContext);
    }

    public Object getChild(int groupPosition, int childPosition) {

        return mChild.get(groupPosition).get(childPosition);
    }
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    /**
     * Binds one child map; the OPER_NAME chain below is tested top to bottom and only the first
     * match is applied.
     */
    @SuppressWarnings("deprecation")
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detailview_item, null);
            holder = new ViewHolder();
            holder.detailView = (DetailView) convertView.findViewById(R.id.dv_deal_detail_item);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // map is the list's own object, so keys merged into it below stay in mChild after this
        // call and are present on later binds.
        Map<String,String> map = mChild.get(groupPosition).get(childPosition);
        // Example: OPER_NAME 回单 with OPER_EXT {"A":"1"} parses to {A=1}, map gains A=1, and
        // pro_response_sheet_msg is used. A null OPER_EXT is parsed as an empty object, so nothing
        // is merged.
        if("回单".equals(map.get("OPER_NAME"))){
			String opt = map.get("OPER_EXT");
			Map<String,String> mm = new HashMap<String, String>();
			Log.i("opt的字符串", String.valueOf(opt));
			JSONObject obj;
			try {
				obj = new JSONObject(opt == null ? "{}" : opt);
				mm = jsonObjToMap(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Merged values overwrite any existing key of the same name in map.
			Set<String> keys = mm.keySet();
			for(String str : keys){
				map.put(str, mm.get(str));
			}
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_response_sheet_msg}, map);
		}else if("子单_工单终结".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_subSheet_end_msg}, map);
		}
		else if("退单".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_return_sheet_msg}, map);
		}
		else if("反馈".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_feed_back_msg}, map);
		}
		else if("签收".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_sign_msg}, map);
		}
		else if("故障定位反馈".equals(map.get("OPER_NAME"))){
			String opt = map.get("OPER_EXT");
			Map<String,String> mm = new HashMap<String, String>();
			Log.i("opt的字符串", String.valueOf(opt));
			JSONObject obj;
			try {
				obj = new JSONObject(opt == null ? "{}" : opt);
				mm = jsonObjToMap(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Set<String> keys = mm.keySet();
			for(String str : keys){
				map.put(str, mm.get(str));
			}
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_fault_find_msg}, map);
		}
		else if("转派".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_seng_to_oper}, map);
		}	
		else if("交接".equals(map.get("OPER_NAME"))||"批量交接".equals(map.get("OPER_NAME"))){
			String opt = map.get("OPER_EXT");
			Map<String,String> mm = new HashMap<String, String>();
			Log.i("opt的字符串", String.valueOf(opt));
			JSONObject obj;
			try {
				obj = new JSONObject(opt == null ? "{}" : opt);
				mm = jsonObjToMap(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Set<String> keys = mm.keySet();
			for(String str : keys){
				map.put(str, mm.get(str));
			}
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_jiaojie_param_msg}, map);
		}	
		else if("挂起信息".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_hang_up_msg}, map);
		}
		else if("工单终结确认".equals(map.get("OPER_NAME"))){
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_end_ensure_param_msg}, map);
		}
		else{
			holder.detailView.showNull = false;
			holder.detailView.setContent(new int[]{R.array.pro_other_oper}, map);
		}
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {

        return mChild.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {

        return mGroup.get(groupPosition);
    }

    public int getGroupCount() {

        return mGroup.size();
    }

    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.deal_list_group, null);
            holder = new ViewHolder();
            holder.mGroupName = (TextView) convertView.findViewById(R.id.deal_list_group_name);
            holder.mGroupArrow = (ImageView) convertView.findViewById(R.id.deal_group_arrow);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow drawable is reset on each bind since a recycled group view still carries the
        // previous group's state.
        holder.mGroupName.setText(mGroup.get(groupPosition));
        if (!isExpanded) {
            holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow);
        }
        else {
            holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow_down);
        }
        return convertView;
    }

    /**
     * Ids are positions, so they do not stay with an item when the lists change.
     */
    public boolean hasStableIds() {

        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    /**
     * One holder type serves both row kinds: group views fill only mGroupName and mGroupArrow,
     * child views only detailView.
     */
    class ViewHolder {
        private TextView mGroupName;
        private ImageView  mGroupArrow;
        private DetailView  detailView;
    }
    
	/**
	 * Copies every top-level key of jsonObj into a LinkedHashMap in the order keys() yields them.
	 * getString turns non-string values such as numbers or nested objects into text. Returns null
	 * for a null argument and passes any JSONException to the caller.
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
