package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A work sub-sheet's handling, grouped as DealObjectInfoAdapter groups it; a child row shows its
 * fields by its group's name ("交接信息", "回单信息", ...), as GZDDetailViewAdapter does.
 */
public class WorkSheetObjectInfoAdapter extends DealObjectInfoAdapter {
	/**
	 * Kept because every child row needs it to build its own GZDDetailViewAdapter.
	 */
	private Context context;

	public WorkSheetObjectInfoAdapter(Context context, List<String> mGroup,
			List<List<Map<String, String>>> mChild) {
		super(context, mGroup, mChild);
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Each child is wrapped as a one-item list and drawn as row 0 of a new adapter. getGroup
		// must return the group's title as a String.
		List<Map<String, String>> row = Collections.singletonList(
				(Map<String, String>) getChild(groupPosition, childPosition));
		return new GZDDetailViewAdapter(context, row, (String) getGroup(groupPosition))
				.getView(0, convertView, parent);
	}
}
