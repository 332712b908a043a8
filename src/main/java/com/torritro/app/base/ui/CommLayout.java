/*
 * Builds a vertical layout with a coloured top bar (menu button, title, option strip, hidden
 * overflow button) above a centre area that holds one content view. The left button calls
 * backListener, which by default pops the fragment back stack or, when the stack is empty, toggles
 * the sliding menu. setOptList puts the first option as a button in the strip and the rest in a
 * drop-down list opened from the right button; both report the option's index in the full list to
 * one OnItemListener. setCenterView swaps the centre content and setTitleString sets the title.
 */
package com.torritro.app.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torritro.app.base.R;
import com.torritro.app.base.slidingview.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommLayout extends LinearLayout {

	private TextView title;
	private LinearLayout optLayout, centerLayout;
	private Button btnRight;
	private Context context;
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	/**
	 * popList is never cleared, so each call to setOptList appends its extra options after those
	 * of earlier calls.
	 */
	private List<Map<String, Object>> popList = new ArrayList<Map<String, Object>>();

	public CommLayout(Context c) {
		super(c);
		init(c);
	}

	public CommLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	private void init(Context c) {
		this.context = c;
		setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The top bar stacks over centerLayout.
		setOrientation(VERTICAL);
		Button btnLeft = new Button(getContext());
		btnLeft.setBackgroundResource(R.drawable.btn_menu);
		btnLeft.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so a listener set later through setBackListener
				// takes effect.
				backListener.back();
			}
		});

		btnRight = new Button(getContext());
		btnRight.setBackgroundResource(R.drawable.more_opra);
		btnRight.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btnRight.setVisibility(GONE);
		// optLayout and title both have weight 1, so they share the bar's spare width; right
		// gravity keeps option buttons next to btnRight.
		optLayout = new LinearLayout(getContext());
		optLayout.setLayoutParams(new LayoutParams(0,
				LayoutParams.FILL_PARENT, 1));
		optLayout.setPadding(15, 0, 15, 0);
		optLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		title = new TextView(getContext());
		title.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		title.setClickable(true);
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(20, 0, 0, 0);

		LinearLayout topLayout = new LinearLayout(getContext());
		topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		topLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		topLayout.setBackgroundColor(0xff005092);
		topLayout.addView(btnLeft);
		topLayout.addView(title);
		topLayout.addView(optLayout);
		topLayout.addView(btnRight);

		centerLayout = new LinearLayout(getContext());
		centerLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		centerLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		addView(topLayout);
		addView(centerLayout);
	}

	/**
	 * Default back action; the casts throw ClassCastException unless context is a FragmentActivity
	 * and, when the stack is empty, a SlidingFragmentActivity.
	 */
	private BackListener backListener = new BackListener() {

		@Override
		public void back() {
			FragmentManager fm = ((FragmentActivity) context)
					.getSupportFragmentManager();
			// Example: with two entries on the back stack a click pops one; at zero it opens or
			// closes the menu instead.
			if (fm.getBackStackEntryCount() == 0)
				((SlidingFragmentActivity) context).getSlidingMenu().toggle();
			else
				fm.popBackStack();
		}
	};

	public void setBackListener(BackListener listener) {
		backListener = listener;
	}

	public interface OnItemListener {
		public void onClick(int position);
	}

	public interface BackListener {
		/** 由于返回键点击后触发的返回的方法 */
		public void back();
	}

	/**
	 * Each option map needs an Integer drawable id under image; drop-down rows also show name. An
	 * empty list adds nothing, and a single option adds only the strip button, leaving btnRight
	 * hidden.
	 */
	public void setOptList(List<Map<String, Object>> optList,
			final OnItemListener l) {
		if (optList.size() >= 1) {
			this.optList = optList;
			Button t1 = new Button(getContext());
			t1.setBackgroundResource((Integer) optList.get(0).get("image"));
			t1.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			t1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					l.onClick(0);
				}
			});
			optLayout.addView(t1);
		}
		if (optList.size() > 1) {
			for (int i = 1; i < optList.size(); i++) {
				popList.add(optList.get(i));
			}

			ListView orderTypeList = new ListView(getContext());
			orderTypeList.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			SimpleAdapter adapter = new SimpleAdapter(getContext(), popList,
					R.layout.top_menu_item, new String[] { "image", "name" },
					new int[] { R.id.desktop_list_child_icon,
							R.id.desktop_list_child_name });
			orderTypeList.setAdapter(adapter);
			// Focusable popup 150 pixels wide; with a background drawable set, touching outside
			// closes it.
			final PopupWindow pop = new PopupWindow(orderTypeList, 150,
					LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.menu_dropdown_panel));
			pop.setOutsideTouchable(true);
			btnRight.setVisibility(VISIBLE);
			btnRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pop.showAsDropDown(view);
				}
			});
			orderTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Row positions start at 0 for the second option, so adding 1 gives the index
					// in the full list: tapping the first row reports 1.
					l.onClick(arg2 + 1);
					pop.dismiss();
				}

			});
		}
	}

	public void setCenterView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Only one centre view at a time: the previous one is removed first.
		centerLayout.removeAllViews();
		centerLayout.addView(view, params);
	}

	public void setTitleString(String t) {
		title.setText(t);
		// Colour 0 is transparent; clearing the listener drops any earlier click action on the
		// title.
		title.setBackgroundColor(0);
		title.setOnClickListener(null);
	}

}
