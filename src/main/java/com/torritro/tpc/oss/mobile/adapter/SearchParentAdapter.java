/*
 * Shows a list of LeftSideInfo items by title and marks the item last passed to setSelected with a
 * different text color and background. setSelected only stores the reference and doesn't refresh
 * the list, so the mark appears when the list next redraws its rows.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;

import java.util.List;

public class SearchParentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LeftSideInfo> data;
    private LeftSideInfo selected;


    /**
     * 构造函数
     */

    public SearchParentAdapter(Context context, List<LeftSideInfo> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * 设置选中的item标记
     */
    public void setSelected(LeftSideInfo org) {
        this.selected = org;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftSideInfo org = data.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.report_item_parent, null);
        }
        // Matching uses LeftSideInfo.equals. With no selection, every row takes the plain branch,
        // since equals(null) is false by contract. Both branches set the text color and
        // background, so a recycled view never keeps the other state.
        if (org.equals(selected)) {
            ((TextView) convertView.findViewById(R.id.search_report_name)).setTextColor(0xff387bee);
            convertView.setBackgroundResource(R.color.leftlistbg);
        } else {
            ((TextView) convertView.findViewById(R.id.search_report_name)).setTextColor(0xff1e1e1e);
            convertView.setBackgroundResource(R.color.lightleftlistbg);
        }
        ((TextView) convertView.findViewById(R.id.search_report_name)).setText(org.getTitle());

        return convertView;
    }
}
