/*
 * Shows one row per RRU from a list of maps, taking the name from RruName and the color from
 * Status. Rows are reused through a holder kept in the view's tag, and every visible property is
 * set again on each bind.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ShifenRruListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Map<String, Object>> listMap;

    public ShifenRruListAdapter(Context context, List<Map<String, Object>> listMap) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each map needs RruName and Status; both go through toString().
        Map<String, Object> map = listMap.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.rru_item_layout, null);
            viewHolder.rru_name = (TextView) convertView.findViewById(R.id.rru_name);
            viewHolder._image = (ImageView) convertView.findViewById(R.id.rru_img_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset on each bind so every recycled row shows the same arrow.
        viewHolder._image.setImageResource(R.drawable.group_right);
        viewHolder.rru_name.setText(map.get("RruName").toString());

        String status = map.get("Status").toString();
        // "0" gives the common text color and any other status gives green. Both cases are set so
        // a recycled row never keeps its old color.
        if ("0".equals(status)) {
            viewHolder.rru_name.setTextColor(mContext.getResources().getColor(R.color.commo_text_color));
        } else {
            viewHolder.rru_name.setTextColor(mContext.getResources().getColor(R.color.oss_green));
        }

        return convertView;

    }

    /**
     * Caches the name text and arrow icon.
     */
    class ViewHolder {
        public TextView rru_name;
        public ImageView _image;
    }

}
