/*
 * Lays out a grid of shortcut cells from a list of maps, plus one extra "more" cell at the end.
 * Each call inflates a new cell. Positions inside the list show the map's icon and name, and the
 * position one past the end shows the more entry.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.tpc.oss.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGridAdapter extends BaseAdapter{
	
	private Context 		mContext;			

	/**
	 * These hold the views of the most recently bound cell; each getView overwrites them.
	 */
	private TextView 		name_tv;
	private ImageView 		imgView;
	private ArrayList<HashMap<String, Object>> myList = null;
	
	public MyGridAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		mContext = context ;
		myList = list ;
	}

	@Override
	public int getCount() {
		// One slot beyond the data: 3 maps give 4 cells, with position 3 being the more cell; a
		// null list gives only that cell.
		return (null != myList) ? myList.size()+1: 1 ;
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View localView = LayoutInflater.from(mContext).inflate(R.layout.home_grid_item, null);
		
		imgView = (ImageView)localView.findViewById(R.id.iv_item);
		name_tv = (TextView)localView.findViewById(R.id.tv_item) ;
		
		if(myList != null && position < myList.size()){
			
			// An image URL that is present and non-empty is loaded with Glide; otherwise ItemImage
			// is used as a drawable resource.
			if(myList.get(position).get("ItemImageUrl") != null && !TextUtils.isEmpty(myList.get(position).get("ItemImageUrl").toString())){
				Glide.with(mContext).load(myList.get(position).get("ItemImageUrl").toString()).into(imgView);
			}else{
				// For an Integer, hashCode() is its own value, so a stored resource id passes
				// through unchanged.
				imgView.setBackgroundResource(myList.get(position).get("ItemImage").hashCode());
			}
			name_tv.setText(myList.get(position).get("ItemName").toString());
		}else{
			// trailing "more" entry
			name_tv.setText("更多");							
			
			imgView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.more));
		}

		return localView;
	}

	public ArrayList<HashMap<String, Object>> getMyList() {
		return myList;
	}

	public void setMyList(ArrayList<HashMap<String, Object>> myList) {
		this.myList = myList;
	}
	

}
