/*
 * Lists entries that each have a title, a start time, an end time and a level, with the level
 * drawn as up to three stars. New rows inflate the item layout and cache their six child views in
 * a ViewHolder. Recycled rows read that holder back from the view tag.
 */
package com.torritro.tpc.oss.mobile.adapter;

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

public class CmmListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listData;
	

	public CmmListAdapter(Context context,List<Map<String, String>> listData)
	{
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int location) {
		return listData.get(location);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {
		// Every row map needs IMPT_ENSR_LEVEL, because the level value is dereferenced and
		// compared as text below.
		Map<String, String> map = listData.get(postion);	
		
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.query_cmm_list_item, null);
			viewHolder = new ViewHolder();
		
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_cmmlist_title);
			viewHolder.startTime = (TextView)convertView.findViewById(R.id.tv_cmmlist_starttime);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.tv_cmmlist_endtime);
			viewHolder.imageOne=(ImageView)convertView.findViewById(R.id.iv_cmmstarone);
			viewHolder.imageTwo=(ImageView)convertView.findViewById(R.id.iv_cmmstartwo);
			viewHolder.imageThree=(ImageView)convertView.findViewById(R.id.iv_cmmstarthree);
		
			convertView.setTag(viewHolder);

		} else { // View存在
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//显示内容
		viewHolder.title.setText(map.get("IMPT_ENSR_TITLE"));
		viewHolder.startTime.setText(map.get("MIN_START_TIME"));
		viewHolder.endTime.setText(map.get("MAX_END_TIME"));
		String level=map.get("IMPT_ENSR_LEVEL");
		
		// Level n sets the first n stars to icon_star_h and the rest to icon_star; for example,
		// "2" gives two highlighted stars and one plain one. A level string other than "1", "2" or
		// "3" matches no branch and sets no star backgrounds.
		if(level.equals("1"))
	    {
	    	// The star drawables go into the image views' backgrounds, not into their image
	    	// sources.
	    	viewHolder.imageOne.setBackgroundResource(R.drawable.icon_star_h);
		    viewHolder.imageTwo.setBackgroundResource(R.drawable.icon_star);
	    	viewHolder.imageThree.setBackgroundResource(R.drawable.icon_star);
	    }else if(level.equals("2"))
	    {
	    	viewHolder.imageOne.setBackgroundResource(R.drawable.icon_star_h); 
	    	viewHolder.imageTwo.setBackgroundResource(R.drawable.icon_star_h);
	    	viewHolder.imageThree.setBackgroundResource(R.drawable.icon_star);
	    }else if(level.equals("3"))
	    {
	    	viewHolder.imageOne.setBackgroundResource(R.drawable.icon_star_h);
	    	viewHolder.imageTwo.setBackgroundResource(R.drawable.icon_star_h);
	    	viewHolder.imageThree.setBackgroundResource(R.drawable.icon_star_h); 
	    	
	    }
		return convertView;
	}
	/**
	 * Holds the title, the two time fields and the three star images of one row, filled once per
	 * inflated view.
	 */
	class ViewHolder {
		
		TextView title;
		TextView startTime;
		TextView endTime;
		ImageView imageOne;
		ImageView imageTwo;
		ImageView imageThree;
	}
    
	

}
