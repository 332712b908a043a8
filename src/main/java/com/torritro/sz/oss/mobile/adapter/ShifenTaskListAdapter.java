/*
 * Lists tasks kept in one map whose keys are the row positions as strings, each value being a map
 * of task fields. The row count is the number of keys, so the keys must run "0", "1" and onward
 * with no gaps for each row to find its entry. Each row shows TaskName and Duration with a fixed
 * arrow image.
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

import java.util.Map;

public class ShifenTaskListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Map<String, Object> data;

    public ShifenTaskListAdapter(Context context, Map<String, Object> mapData) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = mapData;
    }

    @Override
    public int getCount() {
        // Three entries keyed "0", "1" and "2" give three rows.
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Always null; row contents come only from the data map inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskViewHolder taskholder;
        // The shared TaskViewHolder caches the row's views in the view's tag for reuse.
        if (convertView == null) {
            taskholder = new TaskViewHolder();

            convertView = (View) mInflater.inflate(R.layout.shifen_task_item, null);
            taskholder.task_name = (TextView) convertView.findViewById(R.id.task_name);
            taskholder.task_time = (TextView) convertView.findViewById(R.id.task_time);
            taskholder.task_state = (TextView) convertView.findViewById(R.id.task_state);

            taskholder.task_image = (ImageView) convertView.findViewById(R.id.task_image);

            convertView.setTag(taskholder);
        } else {
            taskholder = (TaskViewHolder) convertView.getTag();
        }
        // entries are keyed by their position as a string
        Map<String, String> m = (Map<String, String>) data.get("" + position);

        // TaskName and Duration are read by key from the task's field map.
        taskholder.task_name.setText(m.get("TaskName"));

        taskholder.task_time.setText(m.get("Duration"));
        // Every row gets the same disabled-arrow image.
        taskholder.task_image.setImageResource(R.drawable.right_disable);


        return convertView;
    }
}
