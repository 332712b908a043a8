/*
 * Backs a two-level expandable list of buildings and their child entries. Group rows come from
 * list, with one map per building. Children come from child_array, indexed as
 * [group][child][field], where field 1 is a finish flag and field 2 is the text shown. Both
 * sources are read with the same group index, so they must stay aligned, and setList replaces them
 * together. Tapping a group's CQT button posts that group's position to the supplied handler.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Map<String,Object>> list;
	private Handler handler;
	/**
	 * Three levels: group, then child, then field; each child needs at least three fields because
	 * index 2 is read.
	 */
	private String [][][] child_array ;
	
	public ExpandableListAdapter(Context context, List<Map<String,Object>> list, String[][][] child_array,Handler handler){
		this.context = context ;
		this.list = list ;
		this.child_array = child_array;
		this.handler = handler;
	}
	

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexes child_array with the group position, so it needs at least as many groups as list
		// holds.
		return child_array[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return list.get(groupPosition).get("txt");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return child_array[groupPosition][childPosition][2];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition ;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition ;
	}

	@Override
	public boolean hasStableIds() {
		return true ;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		

		// A fresh row is inflated on every call, so color and text start from the layout defaults.
		LinearLayout ll = (LinearLayout) LinearLayout.inflate(context, R.layout.item_group_layout, null);
		
		//找到资源文件
		ImageView group_icon = (ImageView) ll.findViewById(R.id.img_icon);
		TextView group_title = (TextView) ll.findViewById(R.id.group_title);
		Button cqt_testButton = (Button)ll.findViewById(R.id.cqt_test_bt);
		
		// The arrow points down while the group is expanded and right while it is collapsed.
		if(isExpanded){
			group_icon.setImageResource(R.drawable.group_down);
		}else {
			group_icon.setImageResource(R.drawable.group_right);
		}
		
		String status = list.get(groupPosition).get("STATUS").toString();
		
		// Any status other than "0" turns the title green; "0" keeps the layout's default color.
		if(!"0".equals(status)){
			group_title.setTextColor(context.getResources().getColor(R.color.oss_green));
		}
		
		// A building named A with DISTANCE 120 shows "A(120m)"; without the key it shows "A(*m)".
		if(list.get(groupPosition).containsKey("DISTANCE")){
			group_title.setText(list.get(groupPosition).get("BUILDINGNAME").toString()+"("+list.get(groupPosition).get("DISTANCE")+"m)");
		}else{
			group_title.setText(list.get(groupPosition).get("BUILDINGNAME").toString()+"(*m)");
		}
		
		 
		// groupPosition is final, so the listener captures the position of the row it was bound
		// for.
		cqt_testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendPosition(handler, groupPosition);
			}
		});
		
		return ll;
	}

	/**
	 * Shared with ShifenBuildingListAdapter. The receiver reads the index from the bundle key
	 * "position"; the message's what stays 0, so the bundle is the only payload.
	 */
	static void sendPosition(Handler handler, int groupPosition) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("position", groupPosition);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		RelativeLayout rl = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_child_layout, null);
		TextView child_text = (TextView) rl.findViewById(R.id.child_text);
		// Field 1 of a child is its finish flag; anything but "0" paints the text green.
		String finishFlag = child_array[groupPosition][childPosition][1];
		if(!"0".equals(finishFlag)){
			child_text.setTextColor(context.getResources().getColor(R.color.oss_green));  
		}
		if(child_array[groupPosition].length != 0 ){
			child_text.setText( child_array[groupPosition][childPosition][2] );
		}
		return rl;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public List<Map<String, Object>> getList() {
		return list;
	}
	
	/**
	 * Replaces both sources in one call so group and child indices stay in step.
	 */
	public void setList(List<Map<String, Object>> list,String[][][] child_array) {
		this.list = list;
		this.child_array = child_array;
	}

	

}
