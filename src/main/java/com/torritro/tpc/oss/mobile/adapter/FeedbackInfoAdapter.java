/*
 * Feeds an ExpandableListView from two parallel lists: mGroup holds one map per group, whose
 * "name" is the header, and mChild holds that group's record maps at the same index. The list view
 * asks for counts, then calls getGroupView or getChildView for each visible header and row, which
 * reuse a passed-in view or inflate one and fill it from the maps. The adapter reads the caller's
 * lists directly, so their sizes and order must match while they are shown.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * A task's feedback history: one group per organisation ("name"), its records below it
 * ("userName", "opttime", "detail"); the children of group i are mChild.get(i).
 */
public class FeedbackInfoAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mGroup;
	private List<List<Map<String, Object>>> mChild;

	public FeedbackInfoAdapter(Context context, List<Map<String, Object>> group,
			List<List<Map<String, Object>>> child) {
		this.mInflater = LayoutInflater.from(context);
		this.mGroup = group;
		this.mChild = child;
	}

	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// mChild needs an entry for every group index or this throws IndexOutOfBoundsException; an
		// empty inner list gives a group with no rows.
		return mChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChild.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so the list view cannot follow a record
	 * across changes to the lists.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// The group layout's root must be a TextView, because the cast that follows applies to
			// the whole inflated view, not a child of it.
			convertView = mInflater.inflate(R.layout.pd_history_group, null);
		}
		((TextView) convertView).setText((String) mGroup.get(groupPosition).get("name"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pd_history_item, null);
		}
		// Each value is cast to String, so another type under these keys throws
		// ClassCastException; a missing key sets null, which a TextView shows as empty.
		Map<String, Object> map = mChild.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.pd_item_user)).setText((String) map.get("userName"));
		((TextView) convertView.findViewById(R.id.pd_item_time)).setText((String) map.get("opttime"));
		((TextView) convertView.findViewById(R.id.pd_item_detail)).setText((String) map.get("detail"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows only display history, so taps on them are not handled.
		return false;
	}
}
