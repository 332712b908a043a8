/*
 * Lists role names under section headers with a checkbox per row, and also serves as pinned-header
 * adapter and scroll listener. mPositions holds each section's start row, parallel to mSections,
 * and every section lookup binary-searches it. Checkbox state lives in the caller's isSelected map
 * keyed by row position, and clicks toggle it in place, so the caller reads the selections from
 * its own map.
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

public class SendSheetListAdapter extends BaseAdapter implements
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private List<Map<String, String>> listMap;
	/**
	 * Ascending start rows, one per section. Arrays.binarySearch in getSectionForPosition depends
	 * on this order.
	 */
	private List<Integer> mPositions;
	private List<String> mSections;
	private int mLocationPosition = -1;
	private Map<Integer, Boolean> isSelected;

	public SendSheetListAdapter(Context context, List<Map<String, String>> listMap,List<String> mSections, List<Integer> mPositions, Map<Integer, Boolean> isSelected) {
		this.mInflater = LayoutInflater.from(context);
		this.listMap = listMap;
		this.mPositions = mPositions;
		this.mSections = mSections;
		this.isSelected=isSelected;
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
		int section = getSectionForPosition(position);
		Map<String, String> map = listMap.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_send_sheet, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName=(TextView) convertView.findViewById(R.id.tv_send_name);
			viewHolder.cb=(CheckBox) convertView.findViewById(R.id.cb_name_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LinearLayout mHeaderParent=(LinearLayout) convertView.findViewById(R.id.send_item_header_parent);
		TextView mHeaderText=(TextView) convertView.findViewById(R.id.send_item_header_text);
		// The header shows only on a section's first row, where that section's start equals this
		// position.
		if (getPositionForSection(section) == position) {
			mHeaderParent.setVisibility(View.VISIBLE);
			mHeaderText.setText(mSections.get(section));
		} else {
			mHeaderParent.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(map.get("roleName"));
		// Every position needs an entry in isSelected, since a missing one unboxes null and
		// throws. Re-reading it here also resets a recycled checkbox.
		viewHolder.cb.setChecked(isSelected.get(position));
		//设置监听，使得选中值根据Item位置变化
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The captured position makes the toggle write to the row this view shows now.
				// Each bind replaces the previous listener, so a recycled checkbox never toggles
				// its old row.
				int index=position;
				System.out.println(index);
				if(isSelected.get(index)){
					isSelected.put(index, false);
				}else{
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
		if (realPosition < 0
				|| (mLocationPosition != -1 && mLocationPosition == realPosition)) {
			return 0;
		}
		mLocationPosition = -1;
		int section = getSectionForPosition(realPosition);
		// With mPositions [0,3,7], position 2 is in section 0 and the next start is 3, so it is
		// the section's last row and yields 2. Position 8 finds no section 3, gets -1, and yields
		// 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		// 2: the last item of a section, the header is pushed up
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// Expects a position at or after the first section start, because section -1 would index
		// outside the array.
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.friends_list_header_text))
				.setText(title);

	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.size()) {
			return -1;
		}

		return mPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}

		int index = Arrays.binarySearch(mPositions.toArray(), position);

		// A miss returns -(insertion point)-1, so -index-2 is the section just before the
		// insertion point. With [0,3,7], position 5 gives -3 and then section 1. A position before
		// the first start gives -1.
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	class ViewHolder {
		TextView tvName;
		CheckBox cb;

	}
}
