/*
 * A title bar made of a menu button, a title, a weighted centre area for extra views, and a right
 * button added only when optRight returns true. The menu button toggles the sliding menu of the
 * hosting SlidingFragmentActivity. The title can be plain text, a clickable title with a caller's
 * listener, or a selector. setTitleArray builds the selector: it shows a popup list of titles and
 * reports the chosen index to an OnItemTitleListener. setCurrentItem relies on the array stored by
 * setTitleArray.
 */
package com.torritro.app.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchBar extends LinearLayout {

	private LinearLayout centerLayout;
	private Button btnLeft;
	private TextView btnTitle;
	private Button btnRight;
	/**
	 * Shared by all instances; TextView.setTextSize(float) reads this as 20 sp.
	 */
	private static int TEXTSIZE = 20;
	private String[] titleArray;
	/**
	 * Each row map also carries orderCount, which the adapter does not bind.
	 */
	private List<Map<String, String>> orderInfo;

	public SwitchBar(Context context) {
		super(context);
		init();
	}

	public SwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from both constructors, so child views exist before any setter is called.
	 */
	public void init() {
		this.setClickable(true);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(0xff005092);

		btnLeft = new Button(getContext());
		btnLeft.setBackgroundResource(R.drawable.btn_menu);
		btnLeft.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		btnLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((SlidingFragmentActivity) getContext()).toggle();
			}
		});

		btnTitle = new TextView(getContext());
		btnTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		btnTitle.setClickable(true);
		btnTitle.setTextSize(TEXTSIZE);
		btnTitle.setTextColor(0xffffffff);

		centerLayout = new LinearLayout(getContext());
		// Width 0 with weight 1 lets the centre area fill the gap, which pushes btnRight to the
		// right edge. RIGHT gravity packs added views against that side.
		centerLayout.setLayoutParams(new LayoutParams(0,
				LayoutParams.FILL_PARENT, 1));
		centerLayout.setPadding(8, 0, 8, 0);
		centerLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		this.addView(btnLeft);
		this.addView(btnTitle);
		this.addView(centerLayout);

		// optRight is called from the constructor, so an override runs before the subclass's own
		// fields are initialised.
		if( optRight() ){
			btnRight = new Button(getContext());
			btnRight.setBackgroundResource(R.drawable.btn_userinfo);
			btnRight.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			this.addView(btnRight);
		}
	}

	public void setLeftClickListener(OnClickListener l) {
		btnLeft.setOnClickListener(l);
	}
	
	/**
	 * btnRight exists only when optRight returned true, and each setRight method depends on it.
	 */
	public void setRightClickListener(OnClickListener l){
		btnRight.setOnClickListener(l);
	}

	public void setLeftBackResource(int id) {
		btnLeft.setBackgroundResource(id);
	}

	public void setRightBackResource(int id) {
		btnRight.setBackgroundResource(id);
	}

	public void setLeftVisibility(int value) {
		btnLeft.setVisibility(value);
	}

	public void setRightVisibility(int value) {
		btnRight.setVisibility(value);
	}

	/**
	 * Clears the background and click listener, undoing an earlier clickable title or selector
	 * title.
	 */
	public void setTitleString(String title) {
		btnTitle.setText(title);
		btnTitle.setBackgroundColor(0);
		btnTitle.setOnClickListener(null);
	}

	public void setClickableTitleString(String title, OnClickListener l) {
		btnTitle.setText(title);
		btnTitle.setBackgroundResource(R.drawable.spinner_title);
		btnTitle.setOnClickListener(l);
	}

	/**
	 * Changes only the text and keeps any background and listener, for example to relabel a
	 * selector.
	 */
	public void setTitleText(String title) {
		btnTitle.setText(title);
	}

	/**
	 * index must lie within array. The listener is called right away with that index. For example,
	 * {"A","B"} with index 1 shows "B" and calls l.onClick(1) before the popup exists.
	 */
	public void setTitleArray(String[] array, final OnItemTitleListener l, int index) {
		this.titleArray = array;
		System.out.println(array);
		System.out.println(index);
		btnTitle.setText(array[index]);
		btnTitle.setBackgroundResource(R.drawable.spinner_title);
		l.onClick(index);

		ListView orderTypeList = new ListView(getContext());
		orderTypeList.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		orderInfo = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("orderName", array[i]);
			map.put("orderCount", "0");
			orderInfo.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(getContext(), orderInfo,
				R.layout.action_item, new String[] { "orderName" },
				new int[] { R.id.orderName });
		orderTypeList.setAdapter(adapter);

		// The list popup has a fixed width of 300 px.
		final PopupWindow pop = new PopupWindow(orderTypeList, 300,
				LayoutParams.WRAP_CONTENT, true);// 注意调整这里的高，宽
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_dropdown_panel));
		pop.setOutsideTouchable(true);

		orderTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice is reported, but the title text is not changed here; the caller can
				// update it with setCurrentItem.
				l.onClick(position);

				pop.dismiss();
			}
		});

		btnTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This replaces any listener set earlier and anchors the list just below the
				// title.
				pop.showAsDropDown(v);
			}
		});
	}

	public void addButton(View... view) {
		// A null or empty argument adds nothing; views are appended in the order given.
		if (view != null && view.length > 0)
			for (int i = 0; i < view.length; i++)
				centerLayout.addView(view[i]);
	}

	public interface OnItemTitleListener {
		public void onClick(int index);
	}

	/**
	 * Needs an earlier setTitleArray call, and index must lie within that array. This method does
	 * not notify the listener.
	 */
	public void setCurrentItem(int index) {
		btnTitle.setText(titleArray[index]);
	}
	
	public boolean optRight(){
		return false;
	}
}
