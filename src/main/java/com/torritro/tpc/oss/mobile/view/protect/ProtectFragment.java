/*
 * Loads pages of work-order rows from "/oss/" endpoints and shows them in a pull-to-refresh list.
 * Radio buttons switch the endpoint, a popup form narrows the query, and tapping a row opens
 * ProtectActivity. querysheet builds each request from shared fields: urlType, CUR_PAGE and the
 * filter strings. On success it fills dataList and stores the response in result, then posts
 * message 1 so handler can update the total label, the adapter and the list listener. onFinish
 * picks the visible panel from the endpoint that was queried. onCreate must run before
 * onCreateView, because the first query needs query and userId.
 */
package com.torritro.tpc.oss.mobile.view.protect;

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
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.ProtectListAdapter;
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

/**
 * Expects an arguments Bundle holding "type" and "userId"; onCreate reads it directly, so create
 * the fragment through newInstance with a non-null Bundle.
 */
public class ProtectFragment extends BaseFragment {
	private XListView xListView;
	/**
	 * Lets anonymous listeners reach getActivity() of this fragment.
	 */
	private ProtectFragment self = this;
	private View view;
	/**
	 * The same List object is handed to every ProtectListAdapter created here, so querysheet's
	 * clear and addAll change what the adapter shows once it is notified.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Holds "REFRESH", the request type that makes querysheet send page 0 and clear dataList on
	 * success; any other type appends.
	 */
	protected String FLAG = "REFRESH";
    /**
     * Next page to request on load-more; raised by one after each non-empty result and set to 0 by
     * every caller before it passes FLAG.
     */
    protected int CUR_PAGE = 0;
    private Bundle arguments=new Bundle();
    private Bundle args;
    private List<Map<String, String>> title_list = new ArrayList<Map<String, String>>();
    private String sheetNo="";
	private String customNo="";
	private String circuitNo="";
	/**
	 * Endpoint suffix of the list in view, appended to "/oss/"; refresh, load-more, search and the
	 * return from details all query it.
	 */
	private String urlType="";
	static final int PD_DELAIL_REQUEST = 1; // 工单详情时的请求码
	private ProtectSelectFragment detailFragment;
	public FragmentManager fm;
	private FragmentTransaction transaction;
	private SegmentedRadioGroup rg1;
	private SegmentedRadioGroup rg2;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private LinearLayout layLoad;
	private LinearLayout lay2;
	private LinearLayout lay3;
	private LinearLayout lay1;
	private String userId;
	private PopupWindow mPopupWindow;
	private View vtwo;
	private Button  btn;
	private Button resetBtn;
	private EditText etCircuitNo;
	private EditText etCustomNo;
	private EditText etSheetNo;
	private TextView startTime;
	private TextView endTime;
	private TextView totalSheet;
	private ProtectListAdapter adapter;
	/**
	 * The "type" argument, sent as the type parameter on every request; onFinish shows lay1 when
	 * it equals "assign".
	 */
	private String query="";
	public LoadingDialog mDialog;
	private DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Never set to true in this class, so both pickers build date-only wheels.
	 */
	private boolean hasTime=false;
	private WheelMain wheelMain;
	/**
	 * Sent as the report-time bounds; empty means no bound, otherwise the value has already been
	 * converted by changeTimeFormat.
	 */
	private String beginTime="";
	private String finishTime="";
	/**
	 * Data map of the latest successful response; handler reads its "count" after message 1, so it
	 * is assigned before the message is posted.
	 */
	private Map<String, Object> result=new HashMap<String,Object>();
	private String count = "";
	private String provid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, before any view exists, because onCreateView starts a query that sends query
		// and userId.
		args = getArguments();
		query=args.getString("type");
		mDialog = new LoadingDialog(mContext,R.style.dialog);
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		userId = args.getString("userId");
		provid = app.getProvinceID();
		resetActionBar();
	}
	public static ProtectFragment newInstance(Bundle bundle) {
		ProtectFragment test = new ProtectFragment();
		test.setArguments(bundle);
		return test;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.protect_list_fragment, null);
		xListView = (XListView) view.findViewById(R.id.pandan_xlistview);
		rg1 = (SegmentedRadioGroup) view.findViewById(R.id.rg_two_rb);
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
		totalSheet.setVisibility(View.GONE);
		lay3.setVisibility(View.GONE);
		lay1.setVisibility(View.GONE);
		lay2.setVisibility(View.GONE);
		layLoad.setVisibility(View.GONE);
		

		
		xListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View viwe,
							int position, long arg3){		
						arguments = new Bundle();
						String workItemID = "";
						String sheetNo = "";
						// List positions run one ahead of dataList indexes, hence position-1 for
						// the row lookup and for "index"; tapping position 1 opens dataList entry
						// 0.
						workItemID = dataList.get(position-1).get("workItemID");
						sheetNo = dataList.get(position-1).get("SHEET_STREAM_NO");
						arguments.putString("workItemID", workItemID);
						arguments.putString("sheetNo", sheetNo);
						arguments.putString("userId", userId);
						arguments.putString("provid", provid);//传输省份id
						// 将当前pos传递到详情页
						arguments.putInt("index", position - 1);
						arguments.putString("urlType", urlType);
						Intent intent = new Intent();
						intent.putExtras(arguments);
						intent.setClass(mContext, ProtectActivity.class);
						// Started for a result so onActivityResult can reload the list when the
						// detail screen returns RESULT_OK.
						ProtectFragment.this.startActivityForResult(intent, PD_DELAIL_REQUEST);
					}
			       }
			);

		// Switching lists drops every filter, empties the rows and resets paging before the new
		// query, so old rows and filters never mix with the new endpoint; rb2 and rb4 do the same
		// for their endpoints.
		rb1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				xListView.setVisibility(View.GONE);
				layLoad.setVisibility(View.VISIBLE);
				sheetNo = "";
				customNo = "";
				circuitNo = "";
				beginTime = "";
				finishTime = "";
				urlType = "ossOtherKBSheetQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG, "ossOtherKBSheetQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				// Unchecks both buttons of the other group while this list shows.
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
				urlType = "ossProKBSheetQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG, "ossProKBSheetQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		});
        // Same reset for the ossMyKBSheetQuery list; it shows lay1 and leaves the other group's
        // buttons untouched.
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
				urlType = "ossMyKBSheetQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG, urlType);
				lay2.setVisibility(View.GONE);
				lay1.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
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
				urlType="ossOtherKBSheetQuery";
				CUR_PAGE = 0;
				dataList.clear();
				querysheet(FLAG, "ossOtherKBSheetQuery");
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				lay3.setVisibility(View.GONE);
				rb3.setChecked(false);
				rb4.setChecked(false);
			}
		});
//初始化视图
		CUR_PAGE=0;
		// The first load uses ossMyKBSheetQuery with no filters.
		urlType="ossMyKBSheetQuery";
		sheetNo = "";
		customNo = "";
		circuitNo = "";
		CUR_PAGE = 0;
		adapter=new ProtectListAdapter(mContext, dataList);
		xListView.setAdapter(adapter);
		// Until the first non-empty result, pull-to-refresh and load-more here always query
		// ossMyKBSheetQuery; handler then installs a listener that follows urlType.
		xListView.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				CUR_PAGE = 0;
				querysheet(FLAG, "ossMyKBSheetQuery");
			}
			
			@Override
			public void onLoadMore() {
				querysheet("LOADMORE", "ossMyKBSheetQuery");
			}

		});
		querysheet(FLAG, urlType);
		return view;
	}	
	/**
	 * Sends one GET with paging and the current filter fields, then merges the rows into dataList.
	 * After a refresh that returns ten rows, page "0" was sent and CUR_PAGE becomes 1. The next
	 * "LOADMORE" sends page "1" and, if rows come back, raises CUR_PAGE to 2.
	 */
	public void querysheet(final String type, final String url) {
		// Load-more is offered again only in onFinish, so the list asks for no further page while
		// this request runs.
		xListView.setPullLoadEnable(false);
		RequestParams params = new RequestParams();
		if ("REFRESH".equals(type)) {
			params.put("page", "0");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		params.put("type", query);
		params.put("userID", userId);
		params.put("SHEET_STREAM_NO", sheetNo);
		params.put("CUSTOM_NAME_TEMP", customNo);
		params.put("BACK_CIRCUIT_NO_TEMP", circuitNo);
		params.put("BEGIN_REPORT_TIME", beginTime);
		params.put("END_REPORT_TIME", finishTime);
		final String urlNow = url;
	    RestClient.get(RestClient.buildUrl("/oss/"+url), params, new HttpJsonHandler<MultiResult>(mContext, new HttpCallback<MultiResult>(){
			@Override
			public void onSuccess(MultiResult a) {
				result=a.getData();
				// Clearing waits for the reply, so on pull-to-refresh the old rows stay visible
				// until new ones arrive.
				if ("REFRESH".equals(type)) {
					dataList.clear();
					adapter.notifyDataSetChanged();
				}
				Log.i("工单数的值",result.get("count").toString());			
				// An empty page leaves CUR_PAGE unchanged, so the next load-more asks for the same
				// page again; on the first page the total label is also hidden.
				if (((List<Map<String, String>>) result.get("list")).size()  == 0) {
					if (CUR_PAGE==0) {
						totalSheet.setVisibility(View.GONE);
					}
					Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
				} else {
					dataList.addAll((List<Map<String, String>>) result.get("list"));
					// The count label and adapter update run in handler on message 1, after result
					// has been stored above.
					Message message= new Message();
					message.what=1;
					handler.sendMessage(message);
					CUR_PAGE++;
				}
			}
			
			@Override
			public void onFinish() {	
				xListView.setVisibility(View.VISIBLE);
				// Chooses the panel from urlNow, the endpoint this request used, not from urlType,
				// which may have changed while the request ran.
				if ("ossMyKBSheetQuery".equals(urlNow)) {
					if ("assign".equals(query)) {
						lay1.setVisibility(View.VISIBLE);
						lay2.setVisibility(View.GONE);
						lay3.setVisibility(View.GONE);
					}else{
						lay1.setVisibility(View.GONE);
						lay2.setVisibility(View.GONE);
						lay3.setVisibility(View.VISIBLE);
					}
				}else{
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
		super.onShow();
		mActionBar.setTitle("客保工单");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// RESULT_OK from ProtectActivity reloads page 0 of the list in view; other result codes
		// leave the list as it is.
		case PD_DELAIL_REQUEST:
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 通知列表更新
			CUR_PAGE = 0;
			querysheet(FLAG, urlType);
			break;
		}
		break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled; the search item does its work through its own click
		// listener.
		switch (item.getItemId()) {
        default:
        }
        return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated calls from stacking duplicate "查询" items.
		menu.clear();
        menu.add("select").setTitle("查询").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				getPopupWindowInstance();
				// The popup is built once and reused afterward, so text typed into the filter form
				// is still there the next time it opens.
				mPopupWindow.showAtLocation(view, item.getItemId(), 0, 115);
				return true;
			}
        	
        });
        super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		 // Registers for the options menu here, so the search item appears once the fragment
		 // starts.
		 setHasOptionsMenu(true);  
	}

	/**
	 * Builds the popup on the first call; later calls dismiss the existing one, and the caller
	 * then shows it again.
	 */
	private void getPopupWindowInstance() {		
        if (mPopupWindow != null) {
        	mPopupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
		
	}
	

    //创建PopupWindow  
    private void initPopuptWindow() {   
        vtwo = (LinearLayout) LayoutInflater.from(
        		self.getActivity())  
                .inflate(R.layout.protect_popup_window, null);  
        vtwo.setFocusable( true );
        vtwo.setFocusableInTouchMode( true );
        btn = (Button)vtwo.findViewById(R.id.btn_pop);
        resetBtn = (Button)vtwo.findViewById(R.id.btn_reset);
        etCircuitNo = (EditText)vtwo.findViewById(R.id.edit_circuit_no);
        etCustomNo = (EditText)vtwo.findViewById(R.id.edit_custom_no);
        etSheetNo = (EditText)vtwo.findViewById(R.id.edit_sheet_no);
        startTime = (TextView)vtwo.findViewById(R.id.tv_start_time);
        endTime = (TextView)vtwo.findViewById(R.id.tv_finish_time);

//查询响应事件
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sheetNo = etSheetNo.getText().toString();
				customNo = etCustomNo.getText().toString();
				circuitNo = etCircuitNo.getText().toString();
				beginTime = startTime.getText().toString();
				finishTime = endTime.getText().toString();
				// A search needs at least one criterion: a non-empty text field or a picked date.
				// "请选择" is the placeholder that reset writes into the date fields.
				if ((sheetNo.length() == 0 
						&& customNo.length() == 0 
						&& circuitNo.length() == 0) 	
						&&("请选择".equals(beginTime))
						&&("请选择".equals(finishTime))
						) {
					Toast.makeText(mContext, "请输入查询条件", Toast.LENGTH_SHORT).show();
				} else {
					CUR_PAGE = 0;
					mPopupWindow.dismiss();
					xListView.setVisibility(View.GONE);
					layLoad.setVisibility(View.VISIBLE);
					//类型转化
					if (!"请选择".equals(beginTime)&&!"".equals(beginTime)) {
						beginTime = changeTimeFormat(beginTime);
					}else {
						beginTime="";
					}
					if (!"请选择".equals(finishTime)&&!"".equals(finishTime)) {
						finishTime = changeTimeFormat(finishTime);
					}else {
						finishTime="";
					}
					// The search runs against urlType, so it narrows whichever list is in view.
					querysheet(FLAG, urlType);
					// The new adapter wraps the same dataList, and the new listener makes refresh
					// and load-more keep using urlType and the stored filters.
					adapter=new ProtectListAdapter(mContext, dataList);
					xListView.setAdapter(adapter);
					xListView.setXListViewListener(new XListView.IXListViewListener(){
						@Override
						public void onRefresh() {
							CUR_PAGE = 0;
							xListView.setClickable(false);
							querysheet(FLAG, urlType);
						}
						
						@Override
						public void onLoadMore() {
							querysheet("LOADMORE", urlType);
						}

					});
				}
			}
		});
	    // Reset only restores the form; filters already stored in the fields stay in force until
	    // the next search or list switch.
	    resetBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					etSheetNo.setText("");
					etCircuitNo.setText("");
					etCustomNo.setText("");
					startTime.setText("请选择");
					endTime.setText("请选择");
				}
			});
//        设置时间
	    startTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View  timepickerview=LayoutInflater.from(self.getActivity()).inflate(R.layout.timepicker, null); 
					ScreenInfo screenInfo = new ScreenInfo(self.getActivity());
					// hasTime is false, so the date-only initDateTimePicker branch runs with the
					// wheels starting at today's date.
					wheelMain=new WheelMain(timepickerview,hasTime);
					wheelMain.screenheight = screenInfo.getHeight();
					Calendar calendar = Calendar.getInstance();   
					int year = calendar.get(Calendar.YEAR);   
					int month = calendar.get(Calendar.MONTH);   
					int day = calendar.get(Calendar.DAY_OF_MONTH);   
					int hour = calendar.get(Calendar.HOUR_OF_DAY);   
					int min = calendar.get(Calendar.MINUTE);   

					if(hasTime){
					   wheelMain.initDateTimePicker(year,month,day,hour,min);
				    }else{
					   wheelMain.initDateTimePicker(year,month,day);
					}
					new AlertDialog.Builder(self.getActivity())
						  .setTitle("选择时间")
					      .setView(timepickerview)
					        .setPositiveButton("确定",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the positive button writes the picked value; cancel
									// leaves the field as it was.
									startTime.setText(wheelMain.getTime());	
									view.invalidate();
								}
							})
					        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {}
                          })
					       .show();
				}
			});
			endTime.setOnClickListener(new View.OnClickListener() {
				 @Override
				    public void onClick(View arg0) {
					  // Same picker as for the start field, but it writes into the end field.
					  View  timepickerview=LayoutInflater.from(self.getActivity()).inflate(R.layout.timepicker, null); 
					  ScreenInfo screenInfo = new ScreenInfo(self.getActivity());
					   wheelMain=new WheelMain(timepickerview,hasTime);
					   wheelMain.screenheight = screenInfo.getHeight();
					   
					   Calendar calendar = Calendar.getInstance();   
					   int year = calendar.get(Calendar.YEAR);   
					   int month = calendar.get(Calendar.MONTH);   
					   int day = calendar.get(Calendar.DAY_OF_MONTH);   
					   int hour = calendar.get(Calendar.HOUR_OF_DAY);   
					   int min = calendar.get(Calendar.MINUTE);   
					   
						if(hasTime){
						   wheelMain.initDateTimePicker(year,month,day,hour,min);
						}else{
								wheelMain.initDateTimePicker(year,month,day);			
							}
						new AlertDialog.Builder(self.getActivity())
							  .setTitle("选择时间")
						      .setView(timepickerview)
						      .setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								endTime.setText(wheelMain.getTime());
								view.invalidate(); 
							}
						})
						
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
								}
							}).show();
					}
				});
			
        // A tap that reaches the outer container closes the popup.
        LinearLayout container = (LinearLayout) vtwo.findViewById(R.id.parent);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Full-screen popup with a transparent background drawable; it is focusable so its
        // EditTexts take input, and it accepts touches outside its content.
        mPopupWindow = new PopupWindow(vtwo,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.setFocusable(true);  
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);  
        mPopupWindow.update();
    }  
    /**
     * Parses a year-month-day string whose month and day may have one or two digits and rewrites
     * it zero-padded as "yyyy-MM-dd HH:mm:ss" at 00:00:00; a month of 3 and a day of 7 come out as
     * 03 and 07. Callers pass only picked dates, never the placeholder.
     */
    public static String changeTimeFormat(String time) {
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
    	Date reTime = null;
    	SimpleDateFormat formatter=null;
    	try {
        	reTime = df.parse(time);
        	formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	} catch (ParseException e) {
        	e.printStackTrace();
    	}
    	String dateString = formatter.format(reTime);
    	return dateString;
    }
    /**
     * Handles message 1 from querysheet: shows the server's total, notifies the adapter and
     * installs a refresh and load-more listener that follows urlType.
     */
    private Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	count=(String) result.get("count");
        		Log.i("工单的总条数",count);
        		// A count of "0" or "-1" hides the total; any other value, for example "25", shows
        		// "查询结果共25条".
        		if("0".equals(count)||"-1".equals(count)){
        			count="";
					totalSheet.setVisibility(View.GONE);
        		}else {
        			totalSheet.setVisibility(View.VISIBLE);
        			count = "查询结果共"+count+"条";
        			totalSheet.setText(count);
				}
				adapter.notifyDataSetChanged();
				// Replacing the listener here moves pull actions off the fixed ossMyKBSheetQuery
				// listener set in onCreateView.
				xListView.setXListViewListener(new XListView.IXListViewListener(){
					@Override
					public void onRefresh() {
						CUR_PAGE = 0;
						xListView.setClickable(false);
						querysheet(FLAG, urlType);
					}
					@Override
					public void onLoadMore() {
						querysheet("LOADMORE", urlType);
					}

				});
                break;
             default:
            	 break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onResume() {
    super.onResume();
    }
    
    @Override
    public void onPause() {
    super.onPause();
    }
}
