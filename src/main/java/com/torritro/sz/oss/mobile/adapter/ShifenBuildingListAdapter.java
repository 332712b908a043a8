/*
 * Lists buildings as flat rows, one map per building, using the same group row layout as the
 * expandable list. Each row shows BUILDINGNAME with its distance and is green unless STATUS is
 * "0". Its CQT button forwards the row's position to the handler through
 * ExpandableListAdapter.sendPosition, so the handler gets the same message shape the expandable
 * list sends.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ShifenBuildingListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Map<String, Object>> listMap;
    private Handler handler;

    public ShifenBuildingListAdapter(Context context, List<Map<String, Object>> listMap, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listMap = listMap;
        this.handler = handler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each map must hold STATUS and BUILDINGNAME, since both are converted with toString().
        Map<String, Object> map = listMap.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_group_layout, null);
            viewHolder.building_name = (TextView) convertView.findViewById(R.id.group_title);
            viewHolder.cqt_testButton = (Button) convertView.findViewById(R.id.cqt_test_bt);
            viewHolder._image = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Always the right arrow, as these rows never expand.
        viewHolder._image.setImageResource(R.drawable.group_right);

        String status = map.get("STATUS").toString();
        // Both branches set a color because a recycled row may still carry the other one.
        if ("0".equals(status)) {
            viewHolder.building_name.setTextColor(mContext.getResources().getColor(R.color.commo_text_color));
        } else {
            viewHolder.building_name.setTextColor(mContext.getResources().getColor(R.color.oss_green));
        }

        if (map.containsKey("DISTANCE")) {
            // Building B with DISTANCE 85 gives "B(85m)"; a map without the key gives "B(*m)".
            viewHolder.building_name.setText(map.get("BUILDINGNAME").toString() + "(" + map.get("DISTANCE") + "m)");
        } else {
            viewHolder.building_name.setText(map.get("BUILDINGNAME").toString() + "(*m)");
        }
        // The CQT button hands the row's position to the handler, which opens position selection.
        viewHolder.cqt_testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, and the listener is replaced on every bind, so it sends the
                // position of the row the view now shows.
                ExpandableListAdapter.sendPosition(handler, position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's title, arrow icon and CQT button.
     */
    class ViewHolder {
        public TextView building_name;
        public ImageView _image;
        public Button cqt_testButton;
    }

}
