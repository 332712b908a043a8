package com.torritro.tpc.oss.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Bottom bar of buttons, one per option: "name" is its text and "index" (an Integer) is what its
 * click reports.
 */
public class OptLayout extends LinearLayout {

	public OptLayout(Context c) {
		super(c);
	}

	public OptLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public interface OnItemListener {
		public void onClick(int index);
	}

	/**
	 * Appends buttons and never clears the bar, so a second call adds a second set. Each map needs
	 * an Integer "index"; a missing one throws on unboxing.
	 */
	public void setOptList(List<Map<String, Object>> optList, final OnItemListener l) {
		for (Map<String, Object> opt : optList) {
			final int index = (Integer) opt.get("index");
			Button button = new Button(getContext());
			button.setText((String) opt.get("name"));
			// Equal weights share the bar's width between the buttons.
			button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is only used on a click, so a null l throws only once a button
					// is pressed.
					l.onClick(index);
				}
			});
			addView(button);
		}
	}
}
