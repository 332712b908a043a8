/*
 * A search bar laid out as a back icon, a weighted text field and a search button, shown in a
 * popup laid over a SwitchBar. initView builds these children, wraps this view in a PopupWindow,
 * and returns a separate button that opens the popup; the caller must place that button somewhere.
 * setSwitchBar has to be called before that button is clicked, because the popup is anchored to
 * the switch bar. A search closes the popup, passes the typed text to the listener and clears the
 * field.
 */
package com.torritro.app.base.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torritro.app.base.R;
import com.torritro.app.base.inter.SearchListener;

public class SearchView extends LinearLayout {

	String TAG = getClass().getName();
	private SearchListener searchListener;
	private Context ctx;
	private EditText editText;
	private SwitchBar switchBar;

	public SearchView(Context context) {
		super(context);
		this.ctx = context;
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
	}

	public void setSearchListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	public void setSwitchBar(SwitchBar switchBar) {
		this.switchBar = switchBar;
	}

	public View initView() {
		return initView("请输入要查询的工单号");
	}

	/**
	 * Each call appends three more children to this layout and creates another PopupWindow around
	 * it.
	 */
	public View initView(String hint) {

		Button btnSearch = new Button(ctx);
		btnSearch.setBackgroundResource(R.drawable.btn_search);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ImageView btnCancel = new ImageView(ctx);
		btnCancel.setLayoutParams(new LayoutParams(72, 72));
		btnCancel.setBackgroundResource(R.drawable.lightblue);
		btnCancel.setScaleType(ScaleType.CENTER_INSIDE);
		btnCancel.setImageResource(R.drawable.abs__ic_ab_back_holo_dark);
		this.addView(btnCancel);

		editText = new EditText(ctx);
		// Width 0 with weight 1 gives the field all the width left between the 72 px icon and the
		// 80 px button.
		LayoutParams textParams = new LayoutParams(0,
				LayoutParams.FILL_PARENT, 1);
		textParams.setMargins(12, 12, 12, 12);
		editText.setLayoutParams(textParams);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setBackgroundResource(R.drawable.abs__textfield_search_selected_holo_light);
		editText.setHint(hint);
		editText.setTextColor(0xfff0f0f0);
		this.addView(editText);

		Button searchBtn = new Button(ctx);
		searchBtn.setLayoutParams(new LayoutParams(80, LayoutParams.FILL_PARENT));
		searchBtn.setPadding(16, 12, 16, 12);
		searchBtn.setTextSize(16);
		searchBtn.setBackgroundResource(R.drawable.lightblue);
		searchBtn.setText("搜索");
		searchBtn.setTextColor(0xff999999);
		this.addView(searchBtn);

		final InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The popup is focusable so that the EditText inside it can take keyboard input; its 72 px
		// height matches the cancel icon.
		final PopupWindow window = new PopupWindow(this,
				LayoutParams.FILL_PARENT, 72, true);

		window.setBackgroundDrawable(new ColorDrawable(0xee222222));
		window.setOutsideTouchable(true);

		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// showAsDropDown places the popup below its anchor, and a y offset of minus the
				// bar's height lifts it back up. For a 96 px bar, the 72 px popup starts at the
				// bar's top edge and covers most of it.
				window.showAsDropDown(switchBar, 0,
						(0 - switchBar.getHeight()));
				// SHOW_FORCED opens the keyboard at once so the user can type straight away.
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
				// Without a listener the query is dropped, but the field is still cleared.
				if( searchListener != null )
					searchListener.query(editText.getText().toString());
				editText.setText("");
			}
		});
		// The returned button is not added to any parent here.
		return btnSearch;
	}

}
