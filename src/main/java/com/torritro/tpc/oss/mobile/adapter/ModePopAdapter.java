/*
 * Supplies the popup's rows from a fixed array of labels, each a TextView styled as chosen or
 * plain by comparing its position with chooseId; positions double as item ids.
 */
package com.torritro.tpc.oss.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.R;

/**
 * Rows of a FilterSpinner's popup: one per choice, the one chosen last marked.
 */
public class ModePopAdapter extends BaseAdapter {

	private final Activity act;
	private final String[] items;
	/** Position of the choice made last, -1 for none. */
	private final int chooseId;

	public ModePopAdapter(Activity act, String[] items, int chooseId) {
		this.act = act;
		this.items = items;
		this.chooseId = chooseId;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; either way the row layout's root must be a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: act.getLayoutInflater().inflate(R.layout.mode_pop_item, parent, false));
		row.setText(items[position]);
		// With chooseId -1 no position matches and every row gets the plain colours; both colours
		// are set on each call because a recycled row may still carry the chosen ones.
		boolean chosen = position == chooseId;
		row.setBackgroundResource(chosen ? R.color.filter_popup_chosen : R.color.filter_popup_row);
		row.setTextColor(act.getResources().getColor(chosen ? R.color.spinner_pressed : R.color.spinner_normal));
		return row;
	}
}
