/*
 * Shows one report page in a WebView. The URL is chosen from the "title" argument and the current
 * year and month. An options menu item opens a popup with a date picker, and its OK button reloads
 * the page through reportUrl for the same title and the picked year and month. The popup and its
 * views are created on first use and shared between the menu handler and the button handlers
 * through fields.
 */
package com.torritro.tpc.oss.mobile.report;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.Calendar;

public class WebViewFragment extends BaseFragment  {

	/**
	 * Last URL loaded; reportUrl returns null for a title it does not match.
	 */
	private String url;
	private String title;
	private WebViewFragment self = this;
	private PopupWindow mPopupWindow;
	private View vtwo, view;
	/**
	 * Looked up from the popup on each menu tap; the OK handler reads the chosen year and month
	 * from it.
	 */
	private DatePicker datePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The bundle must carry "title", which onCreateView reads to pick the report.
	 */
	public static WebViewFragment newInstance(Bundle bundle) {
		WebViewFragment test = new WebViewFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.webview, null);
		WebView wv = (WebView) view.findViewById(R.id.webview1);
		title = getArguments().getString("title");

		WebSettings webSettings = wv.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// JavaScript is enabled, and the Callback client keeps followed links inside this view.
		webSettings.setJavaScriptEnabled(true);
		wv.setWebViewClient(new Callback());

		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based
		url = reportUrl(title, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		//加载url
		wv.loadUrl(url);
		return view;
	}

	/**
	 * The report page for a title (matched by its end) in a year and month (1-12) under the
	 * server root: the yearly reports take the year, the monthly ones "staticMonth=yyyy-MM". Null
	 * for a title that names no report.
	 */
	static String reportUrl(String title, int year, int month) {
		// Pads the month to two digits: month 3 gives "03" and month 12 gives "12".
		String sMonth = (month < 10 ? "0" : "") + month;
		String page = RestClient.serverRoot + "/ibi_apps/WFServlet?IBIF_ex=";
		// Matching uses endsWith, so a longer title must stay ahead of any shorter title that is
		// its suffix.
		if(title.endsWith("生产电路任务完成及时率全年统计图")){
			return page + "t_om_bj_prod_rate_customer_phone_1&IBIAPP_app=oss_production&province=江苏"+"&year="+year;
		}
		else if(title.endsWith("生产电路完成及时率汇总")){
			return page + "t_om_bj_prod_rate_customer_phone&IBIAPP_app=oss_production&province=江苏"+"&year="+year;
		}
		else if(title.endsWith("全网生产电路及时率-电路类别纬度")){
			return page + "t_om_bj_prod_rate_phone_1&IBIAPP_app=oss_production"+"&staticMonth="+year+"-"+sMonth;
		}
		else if(title.endsWith("全网生产完成及时率")){
			return page + "t_om_bj_prod_rate&IBIAPP_app=oss_production"+"&staticMonth="+year+"-"+sMonth;
		}
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves the date filter as the only item, dropping any items already in
		// the menu.
		menu.clear();
		final MenuItem item = menu.add("select");
		item.setTitle("日期筛选").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final MenuItem arg0) {

						// Creates the popup on first use; otherwise dismisses it so it can be
						// shown again.
						getPopupWindowInstance();
						mPopupWindow.showAtLocation(view, arg0.getItemId(),
								0, 115);

						Button btn_cancle = (Button) vtwo
								.findViewById(R.id.wv_cancle);

						datePicker = (DatePicker) vtwo
								.findViewById(R.id.datePicker1);

						// 设置隐藏日
						ViewGroup group = (ViewGroup) datePicker.getChildAt(0);
						// Hides the third child of the picker's inner layout, the day field
						// according to the comment above, so only year and month can be chosen;
						// this relies on the DatePicker's internal view order.
						LinearLayout tag = (LinearLayout) group.getChildAt(0);
						tag.getChildAt(2).setVisibility(View.GONE);

						// Listeners are set on every menu tap, but setOnClickListener replaces the
						// previous one, so each button keeps a single handler.
						btn_cancle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mPopupWindow.dismiss();
							}
						});
						Button btn_ok = (Button) vtwo.findViewById(R.id.wv_ok);
						btn_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								int y = datePicker.getYear();
								// DatePicker months are zero-based, so adding 1 gives the 1-12
								// range that reportUrl expects.
								int m = datePicker.getMonth() + 1;
								
								WebView wv = (WebView) view
										.findViewById(R.id.webview1);

								WebSettings webSettings = wv.getSettings();
								webSettings.setBuiltInZoomControls(true);
								webSettings.setJavaScriptEnabled(true);
								wv.setWebViewClient(new Callback());

								// The title stays the one from the arguments; only the year and
								// month change.
								url = reportUrl(title, y, m);
								wv.loadUrl(url);
								System.out.println("y:"+y+" m:"+m);
								mPopupWindow.dismiss();
							}
						});

						// Returning true marks the menu click as handled.
						return true;
					}

				});

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Declaring the options menu here makes the host call onCreateOptionsMenu and show the
		// date filter item.
		setHasOptionsMenu(true);
	}

	private void getPopupWindowInstance() {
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
				.inflate(R.layout.webviewpopupwindow, null);
		LinearLayout parent = (LinearLayout) vtwo.findViewById(R.id.parent);
		parent.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				if (arg2.getAction() == KeyEvent.ACTION_DOWN
						&& arg1 == KeyEvent.KEYCODE_BACK) {// 点击了返回键
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});

		// Full width but only as tall as its content, unlike the report list popup.
		mPopupWindow = new PopupWindow(vtwo,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// A transparent background with focusable and outside-touchable set lets the popup receive
		// the back key and close on outside touches.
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

	/**
	 * Returning false from shouldOverrideUrlLoading lets the WebView load followed links itself
	 * instead of handing them to another app.
	 */
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

}
