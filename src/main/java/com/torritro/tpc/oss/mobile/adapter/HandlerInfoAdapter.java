/*
 * Fills each row of a handling-record list with the assignee description, assign time, sheet
 * status and an optional duration line. The duration line is shown only when DEAL_DURATION is
 * non-empty, and its colour depends on whether IS_OVERTIME_FLAG_NAME equals 否.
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

import java.util.List;
import java.util.Map;

public class HandlerInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String,String>> listMap;

    class ViewHolder {
        TextView tvgGongWei;
        TextView tvTime;
        TextView tvState;
        TextView tvOverTime;
    }

    public HandlerInfoAdapter(Context context, List<Map<String,String>> listMap) {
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
        Map<String,String> map = listMap.get(postion);
        // Every bind logs the full row map at info level.
        Log.i("查看map", map.toString());
        ViewHolder viewHolder;
        // Views are inflated and looked up once per new row, then reused from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.handle_msg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvgGongWei = (TextView) convertView.findViewById(R.id.tv_handle_province);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_handle_time);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_handel_type);
            viewHolder.tvOverTime = (TextView) convertView.findViewById(R.id.tv_pro_handle_overtime);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvgGongWei.setText(map.get("ASSIGN_DESC"));
        viewHolder.tvTime.setText(map.get("ASSIGN_TIME"));
        viewHolder.tvState.setText(map.get("SHEET_STATUS_NAME"));
        // Each row must carry DEAL_DURATION; an empty string hides the duration line with GONE so
        // it takes no space.
        if(map.get("DEAL_DURATION").length() > 0){
        	 viewHolder.tvOverTime.setVisibility(View.VISIBLE);
             // Example: DEAL_DURATION 35 with flag 否 shows 35分钟 in the first colour; any other
             // flag, including null, shows it in the second.
             if("否".equals(map.get("IS_OVERTIME_FLAG_NAME"))){
             	viewHolder.tvOverTime.setText(map.get("DEAL_DURATION") + "分钟");
             	viewHolder.tvOverTime.setTextColor(0xFF6BBF07);
             }else{
             	viewHolder.tvOverTime.setText(map.get("DEAL_DURATION") + "分钟");
             	viewHolder.tvOverTime.setTextColor(0xFFF7625F);
             }
        }else{
       	 	// Reset on each bind, since a recycled row may have been made visible by an earlier
       	 	// item.
       	 	viewHolder.tvOverTime.setVisibility(View.GONE);
        }
        return convertView;
    }

}
