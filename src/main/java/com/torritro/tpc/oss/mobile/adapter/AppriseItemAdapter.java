/*
 * Binds appraisal records, one string map per row, to a detail list showing task, time, score,
 * task comment and an element text whose first characters are drawn in an accent colour. Recycled
 * rows are reused through a ViewHolder held in the view tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class AppriseItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;

	public AppriseItemAdapter(Context context, List<Map<String, String>> listData) {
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

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.check_detail_item, null);
			viewHolder = new ViewHolder();

			// selfComment is never shown, so it stays unset.
			viewHolder.Task = (TextView) convertView.findViewById(R.id.tv_appraise);
			viewHolder.Time = (TextView) convertView.findViewById(R.id.tv_check_time);
			viewHolder.score = (TextView) convertView.findViewById(R.id.tv_check_score);
			viewHolder.TaskComment = (TextView) convertView.findViewById(R.id.tv_check_taskcontent);
			viewHolder.element = (TextView) convertView.findViewById(R.id.tv_check_elementcontent);

			convertView.setTag(viewHolder);
		} else { // View存在
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// 显示内容
		viewHolder.Task.setText(map.get("Task"));
		viewHolder.Time.setText(map.get("Time"));
		viewHolder.score.setText(map.get("score"));
		viewHolder.TaskComment.setText(map.get("TaskComment"));
		
		// setSpan throws for an end past the text, hence the Math.min below. For example, element
		// text "abcde" is coloured from 0 to 5, and twelve-character text from 0 to 8.
		int start = 0;
    	// The coloured span covers characters 0 to 8, clipped to the end of shorter element
    	// text.
    	int end = 8;
		// A new builder is made on each bind, so spans from a previous row never carry over to a
		// recycled view.
		SpannableStringBuilder style=new SpannableStringBuilder(map.get("element"));
		// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted later right after the span end would take
		// the colour, while text inserted before the start would not.
		style.setSpan(new ForegroundColorSpan(0xFffd9543),start,Math.min(end, style.length()),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.element.setText(style);

		return convertView;
	}

	/**
	 * The fields are filled once, when a row is first inflated, and read back whenever the row is
	 * reused.
	 */
	class ViewHolder {

		TextView Task;
		TextView Time;
		TextView selfComment;
		TextView score;
		TextView TaskComment;
		TextView element;
	}

}
