/*
 * Binds person rows, each a map read by the "USER_NAME" and "ORGNAME" keys, to list rows that have
 * a name, an organisation, a check box and an inline section header. Sections come from two
 * parallel lists: the titles and the ascending start position of each section.
 * getSectionForPosition and getPositionForSection translate between rows and sections through
 * these lists. onScroll asks a PinnedHeaderListView to refresh its floating header, which then
 * uses getPinnedHeaderState and configurePinnedHeader.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torritro.app.base.ui.PinnedHeaderListView;
import com.torritro.tpc.oss.mobile.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PersonListAdapter extends BaseAdapter implements SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{
	private List<Map<String, String>> listMap;
	private List<String> mSections;  
	/**
	 * Start row of each section, in the same order and with the same length as mSections; it must
	 * be ascending for the binary search in getSectionForPosition.
	 */
	private List<Integer> mPositions;    
	/**
	 * Keyed by row position; getView unboxes the entry for every row it shows, so each position
	 * from 0 to getCount()-1 needs a value.
	 */
	private Map<Integer, Boolean> isSelected;   //用来控制CheckBox的选中状况  
	private LayoutInflater mInflater; 
	/**
	 * Compared with the requested position in getPinnedHeaderState, and reset to -1 there once the
	 * hidden check has passed.
	 */
	private int mLocationPosition = -1;
	
	
	/**
	 * Keeps the caller's collections by reference, so later changes to them, including the check
	 * map, are shared with this adapter.
	 */
	public PersonListAdapter(Context context,
			List<Map<String, String>> listMap, List<String> sections,  
            List<Integer> positions, Map<Integer, Boolean> isSelected) {
		mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
		this.mPositions = positions;
		this.mSections = sections; 
		this.isSelected = isSelected; 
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
		
		int section = getSectionForPosition(position);
		Map<String, String> map = listMap.get(position);  
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_person_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
		TextView  mHeaderText = (TextView) convertView.findViewById(R.id.friends_item_header_text);
		// A row is a section's first row when that section's start equals it; with starts [0,3,7]
		// the header shows on rows 0, 3 and 7 only, and is hidden elsewhere because a recycled
		// view may still show it.
		if (getPositionForSection(section) == position) {
			mHeaderParent.setVisibility(View.VISIBLE);
			mHeaderText.setText(mSections.get(section));
		} else {
			mHeaderParent.setVisibility(View.GONE);
		}
			
		viewHolder.tvName.setText(map.get("USER_NAME"));
		viewHolder.tvOrg.setText(map.get("ORGNAME"));
		// 根据isSelected来设置checkbox的选中状况  
		viewHolder.cb.setChecked(isSelected.get(position));
		// Toggles the stored state for this row's position instead of reading the box, so the map
		// stays the source of truth across recycling; each bind replaces the previous listener.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = position;
				System.out.println(index);
				if (isSelected.get(index)) {
					isSelected.put(index, false);
				} else {
					isSelected.put(index, true);
				}
			}
		};
		viewHolder.cb.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
	           ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	       }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
	       int realPosition = position;
	       // State 0 hides the pinned header, for negative positions or the position held in
	       // mLocationPosition.
	       if (realPosition < 0
	               || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
	           // header hidden
	           return 0;
	       }
	       mLocationPosition = -1;
	       int section = getSectionForPosition(realPosition);
	       int nextSectionPosition = getPositionForSection(section + 1);
	       // State 2 means the top row is a section's last row, so the next header pushes this one
	       // up; with starts [0,3,7], row 2 is in section 0, the next start is 3, and 3-1 equals
	       // 2. For the last section getPositionForSection returns -1, so the header stays
	       // visible.
	       if (nextSectionPosition != -1
	               && realPosition == nextSectionPosition - 1) {
	           // header pushed up by the next section
	           return 2;
	       }
	       // header visible
	       return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.friends_list_header_text))
		.setText(title);
	}

	@Override
		public int getPositionForSection(int section) {
            // Out-of-range sections map to -1, which getPinnedHeaderState relies on to detect the
            // last section.
            if(section < 0 || section >= mSections.size()){
	            return -1;
	        }
	        return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
	      if(position < 0 || position >= getCount()){
	            return -1;
	        }
	        // Binary search returns index if key found, - index -1 where it should
	        // be inserted if not.
	        int index = Arrays.binarySearch(mPositions.toArray(), position);
	        // A miss returns -(insertion point)-1, so -index-2 is the section whose start precedes
	        // the position; with starts [0,3,7], row 5 misses with -3 and gives 3-2 = 1, while row
	        // 3 hits index 1 directly.
	        return (index >= 0) ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		 return mSections.toArray();
	}
	
	class ViewHolder {
		TextView tvName;
		TextView tvOrg;
		CheckBox cb;
	}
	
}
