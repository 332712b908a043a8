/*
 * Shows a paged list of work sheets loaded from the server and lets the user switch between list
 * queries with radio buttons, narrow the list through a popup search form, and open a detail
 * screen for any row. Most state lives in shared fields. dataList feeds the adapter, CUR_PAGE
 * counts the pages received, urlType holds the active query, and the filter strings are sent with
 * every request. Each query passes through querysheet. On a non-empty page, onSuccess adds the
 * rows and posts a message to handler, which updates the total label and refreshes the list.
 * onFinish then restores the list and picks which radio bar to show.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.WorkSheetListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.SegmentedRadioGroup;
import com.torritro.tpc.oss.mobile.widget.time.ScreenInfo;
import com.torritro.tpc.oss.mobile.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkSheetFragment extends BaseFragment{
	/**
	 * Request code for the detail screen. onActivityResult reloads only when the result carries
	 * this code.
	 */
	static final int PD_DELAIL_REQUEST = 1;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private Bundle args;
	private WorkSheetSelectFragment fragment;
	/**
	 * Lets the anonymous listeners below reach the fragment, where this would mean the listener
	 * itself.
	 */
	private WorkSheetFragment self = this;

	/**
	 * Row maps shared with WorkSheetListAdapter, keyed by server field names such as workItemID
	 * and SHEET_STREAM_NO. Tab switches reset the paging, a successful refresh clears the rows,
	 * and each non-empty page is appended.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// 首次加载、刷新、加载更多
	protected String FLAG = "REFRESH";
	// 从第一页开始
	protected int CUR_PAGE = 0;
	private XListView xListView;
	private WorkSheetListAdapter adapter;
	private PopupWindow mPopupWindow;
	
	private EditText etSheetNo;
	private EditText etCircuitNo;
	private EditText etCustomNo;
	private TextView startTime;
	private TextView endTime;
	private TextView totalSheet;
	private Button btn;
	private Button resetBtn;
	private View view;
	private View vtwo;
	
	private String provid;
	
	private String userId;
	/**
	 * Replaced with a fresh Bundle on every row tap, so extras from an earlier tap never carry
	 * over.
	 */
	private Bundle arguments = new Bundle();
	
	/**
	 * Filter values sent on every request. An empty string puts no limit on that field.
	 */
	private String sheetNo = "";
	private String customNo = "";
	private String circuitNo = "";
	// 查询时间
	private DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stays false here, so both pickers offer only year, month and day. changeTimeFormat depends
	 * on that when it parses the yyyy-M-d form.
	 */
	private boolean hasTime = false;
	private String beginTime = "";
	private String finishTime = "";
	// 查询Url
	private String urlType = "";
	/**
	 * The type argument from the fragment's arguments. It is sent as the type parameter, and the
	 * value gzdAssign makes onFinish show lay1 instead of lay3.
	 */
	private String query = "";
	private LinearLayout lay1;
	private LinearLayout lay2;
	private LinearLayout lay3;
	private LinearLayout layLoad;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private SegmentedRadioGroup rg1;
	private SegmentedRadioGroup rg2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present. newInstance supplies them.
		args = getArguments();
		query = args.getString("type");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		userId = args.getString("userId");
		resetActionBar();
	}
	public static WorkSheetFragment newInstance(Bundle bundle) {
		WorkSheetFragment test = new WorkSheetFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.protect_list_fragment, null);
		
		//实例化listview的id
		xListView  = (XListView) view.findViewById(R.id.pandan_xlistview);
		rg1  = (SegmentedRadioGroup) view.findViewById(R.id.rg_two_rb);
		rg2 = (SegmentedRadioGroup) view.findViewById(R.id.rg_one_rb);
		lay1 = (LinearLayout) view.findViewById(R.id.parent_1);
		lay2 = (LinearLayout) view.findViewById(R.id.parent_2);
		lay3 = (LinearLayout) view.findViewById(R.id.parent_3);
		rb1 = (RadioButton) view.findViewById(R.id.same_level_sheet);
		rb2 = (RadioButton) view.findViewById(R.id.province_level_sheet);
		rb3 = (RadioButton) view.findViewById(R.id.protect_list_my_sheet);
		rb4 = (RadioButton) view.findViewById(R.id.protect_list_same_level_sheet);
		layLoad = (LinearLayout) view.findViewById(R.id.lay_unload);
		totalSheet = (TextView) view.findViewById(R.id.tv_total_sheet_number);
		// The total label, all three radio bars and the loading panel stay hidden until the first
		// query's onFinish decides what to show.
		totalSheet.setVisibility(View.GONE);
		lay3.setVisibility(View.GONE);
		lay1.setVisibility(View.GONE);
		lay2.setVisibility(View.GONE);
		layLoad.setVisibility(View.GONE);
		// 跳转至详细信息
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View viwe, int position, long arg3) {
				arguments = new Bundle();
				// List positions run one ahead of dataList, so position 1 reads dataList index 0.
				String workItemID = dataList.get(position - 1).get("workItemID");
				String sheetNo = dataList.get(position - 1).get("SHEET_STREAM_NO");
				arguments.putString("workItemID", workItemID);
				arguments.putString("sheetNo", sheetNo);
				arguments.putString("userId", userId);
				arguments.putInt("index", position - 1);
				// The list query and the type argument go to the detail screen along with the row
				// index.
				arguments.putString("type", urlType);
				arguments.putString("query", query);
				Intent intent = new Intent();
				intent.putExtras(arguments);
				intent.setClass(mContext, WorkSheetActivity.class);
				// Started from the fragment so the result arrives in this fragment's
				// onActivityResult.
				self.startActivityForResult(intent, PD_DELAIL_REQUEST);
			}
		});
		// Switches to the other-level list. It clears the filters and rows, restarts at page 0,
		// shows lay2 and unchecks rb3 and rb4.
		rb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list stays hidden behind the loading panel until the request's onFinish
				// runs.
				xListView.setVisibility(View.GONE);
				layLoad.setVisibility(View.VISIBLE);
				sheetNo = "";
				customNo = "";
				circuitNo = "";
				beginTime = "";
				finishTime = "";
				urlType = "ossOtherGzdListQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG,"ossOtherGzdListQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				rb3.setChecked(false);
				rb4.setChecked(false);
				
			}
		});
		
		rb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				xListView.setVisibility(View.GONE);
				layLoad.setVisibility(View.VISIBLE);
				sheetNo = "";
				customNo = "";
				circuitNo = "";
				beginTime = "";
				finishTime = "";
				urlType = "ossProGzdListQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG,"ossProGzdListQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				rb3.setChecked(false);
				rb4.setChecked(false);
				
			}
		});
		
		// Switches to the user's own list and shows lay3. Unlike the other buttons, it leaves the
		// remaining radio buttons as they are.
		rb3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				xListView.setVisibility(View.GONE);
				layLoad.setVisibility(View.VISIBLE);
				sheetNo = "";
				customNo = "";
				circuitNo = "";
				beginTime = "";
				finishTime = "";
				urlType = "ossMyGzdListQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG,"ossMyGzdListQuery");
				lay2.setVisibility(View.GONE);
				lay1.setVisibility(View.GONE);
				lay3.setVisibility(View.VISIBLE);
			}
		});
		
		rb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				xListView.setVisibility(View.GONE);
				layLoad.setVisibility(View.VISIBLE);
				sheetNo = "";
				customNo = "";
				circuitNo = "";
				beginTime = "";
				finishTime = "";
				urlType = "ossOtherGzdListQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG,"ossOtherGzdListQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		});
		// Initial state: the user's own list with no filters, starting at page 0.
		urlType = "ossMyGzdListQuery";
		sheetNo = "";
		customNo = "";
		circuitNo = "";
		CUR_PAGE = 0;
		adapter = new WorkSheetListAdapter(mContext, dataList);
		xListView.setAdapter(adapter);
		// 注册刷新和加载更多监听器
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				CUR_PAGE = 0;
				querysheet(FLAG,"ossMyGzdListQuery");
			}

			@Override
			public void onLoadMore() {
				querysheet("LOADMORE","ossMyGzdListQuery");
			}
		});
		querysheet(FLAG, urlType);
		return view;
		
	}
	
	/**
	 * 
	 * @param type
	 *            是否是首次或者刷新
	 * @param url
	 *            查询Url
	 */
	public void querysheet(String type,String url) {
		// Load-more stays off while the request runs. onFinish turns it back on, which stops a
		// second page request from overlapping this one.
		xListView.setPullLoadEnable(false);
		RequestParams params = new RequestParams();
		// A refresh always asks for page 0. Otherwise CUR_PAGE is sent, which counts the non-empty
		// pages since the last reset. For example, a refresh returns rows and CUR_PAGE becomes 1.
		// The next load-more sends 1, and if that returns rows CUR_PAGE becomes 2.
		if ("REFRESH".equals(type)) {
			params.put("page", "0");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		params.put("type", query);
		params.put("userID",userId);
		params.put("SHEET_STREAM_NO", sheetNo);
		params.put("CUSTOM_NAME_TEMP", customNo);
		params.put("BACK_CIRCUIT_NO_TEMP", circuitNo);
		params.put("BEGIN_REPORT_TIME", beginTime);
		params.put("END_REPORT_TIME", finishTime);
		// Copied into a final local so onFinish can choose the radio bar by the URL this request
		// actually used.
		final String urlNow = url;
		// The endpoint is /oss/ plus the query name. The response is parsed through MultiHandler
		// into a MultiResult.
		RestClient.get(RestClient.buildUrl("/oss/"+url), params,
				new HttpJsonHandler<MultiResult>(mContext, new HttpCallback<MultiResult>() {

					@Override
					public void onSuccess(MultiResult a) {
						// Kept in a field because handler later reads count from it.
						result = a.getData();
						// Rows are cleared only once a refresh succeeds, so the old rows stay on
						// screen while the request is in flight.
						if ("REFRESH".equals(type)) {
							dataList.clear();
						}
						// An empty page leaves CUR_PAGE as it is and shows an end-of-list toast.
						// If nothing has loaded yet, the total label is hidden as well.
						if(((List<Map<String, Object>>) result.get("list")).size() == 0){
							if(CUR_PAGE == 0){
								totalSheet.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
						} else {
						dataList.addAll((List<Map<String, String>>) result
								.get("list"));
						// The count label and adapter refresh run through handler as message 1.
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						// Incremented only for non-empty pages, so the next load-more asks for the
						// following page.
						CUR_PAGE++;
						}
					}
					
					
					@Override
					public void onFinish() {
						xListView.setVisibility(View.VISIBLE);
						if("ossMyGzdListQuery".equals(urlNow)){
							if("gzdAssign".equals(query))
							{
							lay1.setVisibility(View.VISIBLE);
							lay2.setVisibility(View.GONE);
							lay3.setVisibility(View.GONE);
				
							}else{
								lay1.setVisibility(View.GONE);
								lay2.setVisibility(View.GONE);
								lay3.setVisibility(View.VISIBLE);
							}
						}else {
							lay1.setVisibility(View.GONE);
							lay2.setVisibility(View.VISIBLE);
							lay3.setVisibility(View.GONE);
						}
						layLoad.setVisibility(View.GONE);
						xListView.setPullLoadEnable(true);
						xListView.onLoad();
					}

				}, new MultiHandler()));

	}

	@Override
	public void onShow() {
		// Shows an up arrow, hides the home logo, and uses a transparent icon beside the title.
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("客保工作单在途工单");
	}
	
	
	/**
	 * 
	 * @category 从详细信息返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // PD_DELAIL_REQUEST is the one passed to startActivityForResult in the item click handler.
		 if(requestCode==PD_DELAIL_REQUEST){
			 // Only RESULT_OK reloads. It restarts from page 0 with the current urlType and
			 // filters, and any other result leaves the list untouched.
			 switch (resultCode) {
			case Activity.RESULT_OK:
				CUR_PAGE = 0;
				querysheet(FLAG,urlType);
				if (data != null) {
					// The reload above refreshes the adapter again when its response arrives.
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
     }
	
	/**
	 * No item ids are handled here, and true is returned for any item. The search item is handled
	 * by its own click listener.
	 */
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch(item.getItemId()){
			}
		return true;
	}

	public void onCreateOptionsMenu(Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		// Clearing first leaves only the search item added here before super runs.
		menu.clear();
		menu.add("select").setTitle("查询").setShowAsActionFlags(
				com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS
						| com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								// The popup is built on the first tap and kept. On later taps the
								// existing popup is dismissed, then shown again by the next call,
								// offset 115 pixels down.
								getPopupWindowInstance();
								mPopupWindow.showAtLocation(view, item.getItemId(), 0,
										115);
								return true;
							}

						});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Menu participation is requested in onStart, so onCreateOptionsMenu runs for this
		// fragment.
		setHasOptionsMenu(true);
	}
	
	/**
	 * Builds the popup only when none exists. Otherwise it dismisses the existing one, which the
	 * caller then shows again.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * @description:初始化popupWindow
	 */
	private WheelMain wheelMain;
	/**
	 * Builds the search form once. Its fields keep their text between showings because the same
	 * popup instance is reused.
	 */
	private void initPopuptWindow() {
		vtwo = (LinearLayout) LayoutInflater.from(self.getActivity()).inflate(
				R.layout.protect_popup_window, null);

		// 自定义布局中的组建
		btn = (Button) vtwo.findViewById(R.id.btn_pop);
		resetBtn = (Button) vtwo.findViewById(R.id.btn_reset);
		etCircuitNo = (EditText) vtwo.findViewById(R.id.edit_circuit_no);
		etCustomNo = (EditText) vtwo.findViewById(R.id.edit_custom_no);
		etSheetNo = (EditText) vtwo.findViewById(R.id.edit_sheet_no);
		// 开始时间
		startTime = (TextView) vtwo.findViewById(R.id.tv_start_time);
		// 结束时间
		endTime = (TextView) vtwo.findViewById(R.id.tv_finish_time);
		/**
		 * @category 确定按钮，跳转查询结果
		 */
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sheetNo = etSheetNo.getText().toString();
				customNo = etCustomNo.getText().toString();
				circuitNo = etCircuitNo.getText().toString();
				beginTime = startTime.getText().toString();
				finishTime = endTime.getText().toString();
				// 请选择 is the placeholder that reset writes into the time fields. If every field is
				// empty or still shows the placeholder, a toast asks for a condition and the popup
				// stays open.
				if (sheetNo.length() == 0 && customNo.length() == 0 && circuitNo.length() == 0 && "请选择".equals(beginTime) && "请选择".equals(finishTime)) {
					Toast.makeText(mContext, "请输入查询条件", Toast.LENGTH_SHORT).show();
				}else {
					CUR_PAGE = 0;
					mPopupWindow.dismiss();
					xListView.setVisibility(View.GONE);
					layLoad.setVisibility(View.VISIBLE);
					// A placeholder or empty time becomes no bound. A picked value in yyyy-M-d
					// form becomes yyyy-MM-dd HH:mm:ss, with the time at 00:00:00.
					if("请选择".equals(beginTime)||"".equals(beginTime)){
						beginTime = "";
					}else{
						beginTime = changeTimeFormat(beginTime);
					}
					if("请选择".equals(finishTime)||"".equals(finishTime)){
						finishTime = "";
					}else{
						finishTime = changeTimeFormat(finishTime);
					}
					// The search runs against the active tab's query, with the filters just read.
					querysheet(FLAG,urlType);
					// A new adapter over the same dataList, with listeners tied to urlType, so
					// refresh and load-more keep the search filters.
					adapter = new WorkSheetListAdapter(mContext, dataList);
					Log.i("列表的时间值aaa", dataList.toString());
					xListView.setAdapter(adapter);
					xListView.setXListViewListener(new XListView.IXListViewListener() {

						@Override
						public void onRefresh() {
							CUR_PAGE = 0;
							querysheet(FLAG,urlType);
						}

						@Override
						public void onLoadMore() {
							querysheet("LOADMORE",urlType);
						}
					});
				}
			}
		});
		/**
		 * @category 重置按钮，重新输入查询条件
		 */
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Restores the placeholders that the search button treats as no condition.
				etSheetNo.setText("");
				etCircuitNo.setText("");
				etCustomNo.setText("");
				startTime.setText("请选择");
				endTime.setText("请选择");
			}
		});
		/**
		 * @category 跳转至选择时间
		 */
		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View timepickerview = LayoutInflater.from(self.getActivity()).inflate(R.layout.timepicker, null);
				//得到屏幕的高度；
				ScreenInfo screenInfo = new ScreenInfo(self.getActivity());
				// hasTime decides whether the picker also offers hour and minute.
				wheelMain = new WheelMain(timepickerview,hasTime);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				if(hasTime){
					wheelMain.initDateTimePicker(year, month, day, hour, min);
				}else {
					//只返回年月日
					wheelMain.initDateTimePicker(year, month, day);
				}
				
				// OK copies the picker's value into the start field, and cancel leaves it
				// unchanged. wheelMain is shared with the end picker and rebuilt each time a
				// picker opens.
				new AlertDialog.Builder(self.getActivity()).setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						startTime.setText(wheelMain.getTime());
						view.invalidate();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).show();
			}
		});
		/**
		 * @category 跳转至选择时间
		 */
		endTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View timepickerview = LayoutInflater.from(self.getActivity()).inflate(R.layout.timepicker, null);
				//得到屏幕的高度；
				ScreenInfo screenInfo = new ScreenInfo(self.getActivity());
				wheelMain = new WheelMain(timepickerview,hasTime);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				if(hasTime){
					wheelMain.initDateTimePicker(year, month, day, hour, min);
				}else {
					//只返回年月日
					wheelMain.initDateTimePicker(year, month, day);
				}
				
				// Same flow as the start picker, but OK writes into the end field.
				new AlertDialog.Builder(self.getActivity()).setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						endTime.setText(wheelMain.getTime());
						view.invalidate();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).show();
			}
		});

		// The popup's root layout closes the popup on a tap or the back key.
		LinearLayout container = (LinearLayout) vtwo.findViewById(R.id.parent);

		// 自定义布局加监听 键盘、点击事件
		container.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false, so the key event still passes on after the popup is dismissed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						mPopupWindow.dismiss();
					}
				}
				return false;
			}
		});
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// 创建popupwindow
		mPopupWindow = new PopupWindow(vtwo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// A background drawable is set, here fully transparent, because without one PopupWindow
		// does not react to outside touches or the back key.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
	}
	
	/**
	 * Data from the most recent successful response, read by handler for the count value.
	 */
	private Map<String, Object> result = new HashMap<String, Object>();
	private String count = "";
	/**
	 * Bound to the looper of the thread that creates the fragment, so handleMessage touches the
	 * views on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A count of 0 or -1 hides the total label. Any other value is shown as 查询结果共N条,
				// so 25 becomes 查询结果共25条.
				count = (String) result.get("count");
				if("0".equals(count)||"-1".equals(count))
				{	count = "";
					totalSheet.setVisibility(View.GONE);
				} else {
				totalSheet.setVisibility(View.VISIBLE);
				count = "查询结果共"+count+"条";
				totalSheet.setText(count);
				}
				adapter.notifyDataSetChanged();
				// Replaces the list listeners so refresh and load-more use urlType instead of the
				// hard-coded own-list query.
				xListView.setXListViewListener(new XListView.IXListViewListener() {

                    @Override
                    public void onRefresh() {
                            CUR_PAGE = 0;
                            querysheet(FLAG,urlType);
                    }

                    @Override
                    public void onLoadMore() {
                    	querysheet("LOADMORE",urlType);
	           	    }
		        });
				break;
			}
			super.handleMessage(msg);
		}
	};	
	/**
	 * Parses a date in the loose yyyy-M-d form, which accepts one- or two-digit month and day. It
	 * returns the value as yyyy-MM-dd HH:mm:ss with the time at midnight.
	 */
	public static String changeTimeFormat(String time) { 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
		Date reTime = null;
		SimpleDateFormat formatter = null;
		try {
			reTime = df.parse(time);
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = formatter.format(reTime);
		return dateString;
	}
	public LoadingDialog mDialog;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
