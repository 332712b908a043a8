/*
 * Shows a report screen whose evaluation button opens a full-screen popup listing four report
 * titles. Picking a title opens a WebViewFragment on top, passing that title as its "title"
 * argument. The titles live in title_list, which onCreateView fills and the adapter binds when the
 * popup is first built. The popup is built once and reused: getPopupWindowInstance creates it on
 * the first call and on later calls dismisses it, after which the click handler shows it again.
 */
package com.torritro.tpc.oss.mobile.report;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的报表
 */
public class MyReportFragment extends BaseFragment {

	/**
	 * Built lazily by initPopuptWindow and kept for the fragment's life; every dismiss listener
	 * reaches the window through this field.
	 */
	private PopupWindow mPopupWindow;
	private View vtwo;
	private View view;
	static final int PD_DELAIL_REQUEST = 1;
	final MyReportFragment self = this;
	/**
	 * Rows for the popup list; each map holds one report title under the key "title", the key the
	 * adapter binds and the value WebViewFragment.reportUrl matches by suffix.
	 */
	private List<Map<String, String>> title_list = new ArrayList<Map<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetActionBar();
	}

	/**
	 * Builds the fragment with the given string stored in its arguments under "val".
	 */
	public static MyReportFragment newInstance(String val) {
		MyReportFragment test = new MyReportFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", val);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 报表标题数据
			final HashMap<String, String> x = new HashMap<String, String>();
			x.put("title", "生产电路任务完成及时率全年统计图");
			final HashMap<String, String> y = new HashMap<String, String>();
			y.put("title", "生产电路完成及时率汇总");
			final HashMap<String, String> z = new HashMap<String, String>();
			z.put("title", "全网生产电路及时率-电路类别纬度");
			final HashMap<String, String> s = new HashMap<String, String>();
			s.put("title", "全网生产完成及时率");

			// Insertion order sets the list order, so position 0 is the yearly chart title.
			title_list.add(x);
			title_list.add(y);
			title_list.add(z);
			title_list.add(s);
		
		view = inflater.inflate(R.layout.myreport, null);
		 Button btn_report_evelu = (Button) view.findViewById(R.id.report_evelu);
		 Button button = (Button) view.findViewById(R.id.report_4G);
		 
		// A tap builds or resets the popup and anchors it below the tapped button; showAsDropDown
		// needs mPopupWindow to be set, which getPopupWindowInstance ensures.
		btn_report_evelu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getPopupWindowInstance();
				mPopupWindow.showAsDropDown(arg0);
			}
		});
		return view;
	}
	  // 获取弹出窗口实例
	private void getPopupWindowInstance() {
		// On a later tap the window already exists, so it is dismissed rather than rebuilt,
		// keeping the same adapter and listeners.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	// 创建弹出窗口
	@SuppressLint("InflateParams")
	private void initPopuptWindow() {
		vtwo = (LinearLayout) LayoutInflater.from(self.getActivity())
				.inflate(R.layout.popup_window, null);

		ListView popwindow_list = (ListView) vtwo
				.findViewById(R.id.popwindow_ListView);
		LinearLayout parent =(LinearLayout) vtwo.findViewById(R.id.parent);
		
		parent.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if(arg2.getAction()==KeyEvent.ACTION_DOWN&&arg1 ==KeyEvent.KEYCODE_BACK){//点击了返回键
					mPopupWindow.dismiss();
				}
				// Returning false leaves the back key event unconsumed after the popup is closed.
				return false;
			}
		});
		
		// The root layout fills the window, so a tap that no child view handles closes the popup.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		

		// Binds each map's "title" value to the popupwindow_sc_select text view of one row.
		SimpleAdapter adapter = new SimpleAdapter(mContext, title_list,
				R.layout.popup_window_item,
				new String[] { "title"},
				new int[] { R.id.popupwindow_sc_select });
		popwindow_list.setAdapter(adapter);

		popwindow_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView sc_process = (TextView) view
						.findViewById(R.id.popupwindow_sc_select);
				Bundle b = new Bundle();
				// The title is read back from the row's text view, so it equals the map value at
				// that position.
				b.putString("title", sc_process.getText().toString());

				FragmentManager fm = mActivity.getSupportFragmentManager();
				WebViewFragment f = WebViewFragment.newInstance(b);
				f.setArguments(b);
				FragmentTransaction ft = fm.beginTransaction();
				// Adding the transaction to the back stack lets the back key remove the report
				// page and return here.
				ft.add(R.id.content, f);
				ft.addToBackStack(null);
				ft.commit();
				mPopupWindow.dismiss();
			}
		});

		// Both dimensions match the parent, so the popup's root layout covers the screen and
		// catches the dismissing taps.
		mPopupWindow = new PopupWindow(vtwo,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// A transparent background, together with the focusable and outside-touchable settings,
		// lets the popup take key events and close on outside touches.
		ColorDrawable dw = new ColorDrawable(0x0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
