package com.torritro.tpc.oss.mobile.widget.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections: each section shows as its header row followed by its item rows.
 * Subclasses answer per section and position; this class maps list positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int HEADER_VIEW_TYPE = 0, ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			// One extra row per section for its header: sections of 2 and 0 items give 3 + 1 = 4
			// rows.
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/**
	 * The section and the position in it of a list position; the position is -1 for the
	 * section's header row.
	 */
	private int[] locate(int listPosition) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int rows = getCountForSection(s) + 1;
			// With section sizes 2 and 3: position 0 gives {0,-1}, 2 gives {0,1}, 3 gives {1,-1}
			// and 5 gives {1,1}.
			if (listPosition < start + rows) {
				return new int[] { s, listPosition - start - 1 };
			}
			start += rows;
		}
		// Only positions at or past getCount() get here. A negative position returns a section-0
		// position below -1.
		throw new IndexOutOfBoundsException("position " + listPosition);
	}

	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		// Header rows have no item, so this returns null and getItemId returns -1.
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
				: getItemView(at[0], at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep recycled header views and item views apart, so convertView always matches
		// the row kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}
}
