/*
 * A TextView that works as a dropdown filter. Clicking it inflates a full-screen popup list of
 * string items. Choosing an item sets the view's text, remembers the item's index for the next
 * popup and passes the item text to a listener. Items come from the view's styled attribute array,
 * from setItems or from a string-array resource. While the popup is open the view shows its
 * pressed look, and it returns to the normal look when the popup is dismissed.
 */
package com.torritro.tpc.oss.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritro.tpc.oss.mobile.adapter.ModePopAdapter;

public class FilterSpinner extends TextView {
	
	/**
	 * init casts the context to this type, so the view must be created with an Activity context;
	 * any other context throws ClassCastException from every constructor.
	 */
	private Activity act;
	private String title;
	/**
	 * Must be filled, by the XML attribute or setItems, before the first click, because alert
	 * hands it to the adapter and the item click indexes it by list position.
	 */
	public String[] items;
	private PopupWindow mPopupWindow;
	
	public FilterSpinner(Context context) {
		super(context);
		init();
	}

	public FilterSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FilterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterSpinner, 0, 0);
		// Index 0 is the first attribute of the FilterSpinner styleable; if the attribute is
		// absent getTextArray returns null and items stay unset until setItems is called.
		CharSequence[] entries = ta.getTextArray(0);
		if (entries != null) {
			this.items = new String[entries.length];
			for (int i = 0; i < entries.length; i++) {
					this.items[i] = entries[i].toString();
			}
		}
		ta.recycle();
	}
	
	/**
	 * Position of the last chosen item, with -1 meaning none yet. It is handed to ModePopAdapter
	 * each time the popup opens.
	 */
	private int mChooseId = -1;
	
	/**
	 * Default listener that only prints the chosen item; setItemClickListener replaces it.
	 */
	private OnItemTitleListener itemClickListener = new OnItemTitleListener(){
		@Override
		public void onClick(String item) {
			System.out.println("选择的位置"+item);
		}
	};
	
	public void setItemClickListener(OnItemTitleListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * Runs from every constructor before any attributes are read, so the view starts in the normal
	 * look and a click always opens the popup.
	 */
	private void init() {
		act = (Activity)this.getContext();
		
		setCommonBackground();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert();
			}
		});
	}

	/**
	 * The title stays as the text only until an item is chosen, because the item click overwrites
	 * the text.
	 */
	public void setTitle(String title) {
		this.title = title;
		this.setText(title);
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	/**
	 * Replaces any current items with the string array from the given resource id.
	 */
	public void setItems(int resourceid) {
		items = act.getResources().getStringArray(resourceid);
	}

	/**
	 * Builds a new layout, adapter and PopupWindow on every call and stores the popup in
	 * mPopupWindow. The listeners below read that field, which is assigned before the popup is
	 * shown and so before any of them can fire.
	 */
	public void alert(){
		//自定义布局
		LinearLayout ll;
		ll = (LinearLayout) act.getLayoutInflater().inflate(R.layout.alert_dialog, null);
		ListView listView = (ListView) ll.findViewById(android.R.id.list);
		LinearLayout parent = (LinearLayout) ll.findViewById(R.id.parent);
		parent.setOnKeyListener(new OnKeyListener() {
		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handles only the down action of the back key, so one press dismisses once.
				// Returning false lets the event go on to other handlers.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				
				return false;
			}
		});
		parent.setOnClickListener(new OnClickListener() {
			//点击外边时，关闭popupwindow
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
		// The adapter is created from the current items and mChooseId, so changes made by setItems
		// show up the next time the popup opens.
		ModePopAdapter adapter = new ModePopAdapter(act, items,mChooseId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Dismissing first fires the dismiss listener, which restores the normal look.
				// Then the view records the choice. Example: tapping row 2 sets the text to
				// items[2] and mChooseId to 2, and the next alert passes 2 to the adapter.
				mPopupWindow.dismiss();
				FilterSpinner.this.setText(items[arg2]);
				mChooseId=arg2;
				itemClickListener.onClick(items[arg2]);
			}
		});
		// The popup is sized MATCH_PARENT in both directions and is focusable, so it covers the
		// area below the anchor and receives key events such as back.
		mPopupWindow=new PopupWindow(ll,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true);
		// The literal 00000000 is octal zero, so this is a fully transparent colour. Setting a
		// background drawable lets the popup react to outside touches.
		ColorDrawable dw = new ColorDrawable(00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		// The popup is anchored directly below this view with no offset. The pressed look is
		// applied only after the popup is shown.
		mPopupWindow.showAsDropDown(FilterSpinner.this,0,0);
		this.setSelecteBackground();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				FilterSpinner.this.setCommonBackground();
				
			}
		});
	}
	/**
	 * Normal look, used at construction and after every dismiss. It sets the background, a
	 * right-hand arrow icon, centred single-line text ending in an ellipsis, padding in pixels and
	 * the normal colour list.
	 */
	public void setCommonBackground(){
		setBackgroundResource(R.drawable.select_spinner);
		Resources r = act.getResources();
		Drawable drawable=r.getDrawable(R.drawable.icon_sift_arrow_normal);
		// setCompoundDrawables draws using the drawable's own bounds, so without this line the
		// icon would have zero size and not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
        //setCompoundDrawables函数的作用是把图片显示在文字的什么位置，有四个参数，分别是左，上，右，下。初始值都为null，如果想放在文字下边，则在下边参数传入drawable，如果想放在文字的右边，则在右边的参数传入drawable。
        setCompoundDrawables(null, null, drawable,null);
        setCompoundDrawablePadding(10);
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(true);
        setPadding(10, 15, 10, 15);
        ColorStateList csl = r.getColorStateList(R.color.spinner_normal);
        setTextColor(csl);
	}
	/**
	 * Pressed look while the popup is open. It changes only the background, the icon, the padding
	 * and the text colour. Gravity, ellipsizing and single-line mode stay as setCommonBackground
	 * left them.
	 */
	public void setSelecteBackground(){
		setBackgroundResource(R.drawable.wb_sift_btn_bg_pressed);
		Resources r = act.getResources();
		Drawable drawable=r.getDrawable(R.drawable.icon_sift_arrow_pressed);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
        //setCompoundDrawables函数的作用是把图片显示在文字的什么位置，有四个参数，分别是左，上，右，下。初始值都为null，如果想放在文字下边，则在下边参数传入drawable，如果想放在文字的右边，则在右边的参数传入drawable。
        setCompoundDrawables(null, null, drawable,null);
        setPadding(10, 15, 10, 15);
        ColorStateList csl = r.getColorStateList(R.color.spinner_pressed);
        setTextColor(csl);
	}
	
	/**
	 * Callback that receives the chosen item's text rather than its index.
	 */
	public interface OnItemTitleListener{
		void onClick(String item); 
	}
}
