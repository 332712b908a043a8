/*
 * Binds a contacts cursor to list rows, showing each row's display name and, for some rows, a
 * heading above it. The group map links a heading text to a cursor position. A row shows its
 * heading only when its position appears among the map's values, and otherwise the heading layout
 * is hidden. swapCursor replaces the map together with the cursor, so positions and headings are
 * always switched as a pair.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

import java.util.Map;

/**
 * 本地联系人列表适配器
 */
public class LocalContactsAdapter extends CursorAdapter {
	private Context mContext;
	private Map<String, Integer> mGroup;

	public LocalContactsAdapter(Context context, Cursor c,
			Map<String, Integer> group) {
		super(context, c, 0);
		mContext = context;
		mGroup = group;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// 设置姓名
		String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		((TextView) view.findViewById(R.id.textName)).setText(name);

		// 设置头
		if (mGroup.containsValue(cursor.getPosition())) {
			view.findViewById(R.id.layoutHead).setVisibility(View.VISIBLE);
			String headName = getHeadNameByPosition(cursor.getPosition());
			((TextView) view.findViewById(R.id.textHead)).setText(headName);
		} else {
			view.findViewById(R.id.layoutHead).setVisibility(View.GONE);
		}
	}

	/**
	 * Scans the keys for one whose value equals the position. It returns the first match in the
	 * map's iteration order, or null if no value matches.
	 */
	private String getHeadNameByPosition(int position) {
		String headName = null;
		for (String key : mGroup.keySet()) {
			if (mGroup.get(key).equals(position)) {
				headName = key;
				break;
			}
		}
		return headName;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		view = View.inflate(mContext, R.layout.txl_item_local, null);
		return view;
	}

	/**
	 * Replacing the map before the cursor means any bind that follows the swap already looks up
	 * headings against the new positions.
	 */
	public Cursor swapCursor(Cursor newCursor, Map<String, Integer> newGroup) {
		mGroup = newGroup;
		return super.swapCursor(newCursor);
	}

}
