/*
 * Shows the detail page of a protection work sheet and launches the actions allowed on it.
 * onCreate reads every input from the fragment arguments: the popup action labels, chosen by the
 * "urlType" value, and the sheet data maps. onCreateView fills the DetailView sections, picks
 * which circuit type is present and starts the hang-up query. The query's success posts a message
 * to the handler, which merges the hang-up records into the operation-history map and builds the
 * list at the bottom of the page. Taps on sections, history rows or popup actions push other
 * fragments into R.id.content, and dispatch dialogs return chosen roles through onActivityResult,
 * which builds the commit map and hands it to the host activity.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.NestedListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 保障工单详情界面
 */
public class ProDetailInfoFragment extends BaseFragment {
	public LoadingDialog mDialog;
	private SimpleAdapter adapter;
	public FragmentManager fm;
	private FragmentTransaction transaction;
	private  Bundle args;
	private Map<String, String> sheetBasicInfo = new HashMap<String, String>(); 
	private Map<String, String> customData = new HashMap<String, String>(); 
	private Map<String, String> circuitInfo = new HashMap<String, String>(); 
	private Map<String, String> spareInfoMap;
	/**
	 * Filled only for a switch circuit, with the "circuit" map and the "list" of sub-circuits; a
	 * non-empty map is what makes the circuit click open the switch page.
	 */
	private Map<String, Object> circuitData = new HashMap<String, Object>();
	private List<Map<String, String>> circuitList = new ArrayList<Map<String,String>>();
	/**
	 * Popup action entries, each a map with one "name" label, built in onCreate; a tap reads the
	 * entry by position and its label text alone selects the action.
	 */
	private List<Map<String, String>> optList = new ArrayList<Map<String,String>>();
	private Map<String, String> spareOptMap;
	private Bundle arguments;
	private ProDetailInfoFragment self = this;
	private ViewHolder viewHolder = null;
	private PopupWindow mPopupWindow;
	private ListView popListView;
	private SortAdapter popAdapter;
	private Map<String,String> sendSheetOpt;
	private Map<String,String> addiSendSheetOpt;
	private Map<String,String> custRecoverOpt;
	private Map<String,String> addFaultDescOpt;
	private Map<String,String> hangUpOpt;
	private Map<String,String> fallbackCustRecoverOpt;
	private Map<String,String> fallbackFaultDescOpt;
	private View view;
	private View vtwo;
	private DetailView detailView1, detailView2, detailView3, detailView4;
	private RelativeLayout showCustom,showTimeWater,showCircuit,showFile;
	private TextView circuit,tvFault;
	private Map<String, Object> result = new HashMap<String, Object>();
	private Map<String,Object> data = new HashMap<String,Object>();
	/**
	 * Operation-history map from the arguments, keyed by operation name; the handler rewrites its
	 * hang-up and hand-over keys, and a history row passes the whole map plus its own key.
	 */
	private Map<String,Object> noSubSheet = new HashMap<String,Object>();
	/**
	 * Rows of the history list, one map with a "key" per shown operation name; row positions equal
	 * indexes here because the adapter is built from this list.
	 */
	private List<Map<String, String>> oper = new ArrayList<Map<String,String>>();
	private View view1,view2;
	/**
	 * Only one of these circuit maps is filled, by the first matching key in findComInfoView; they
	 * start empty so a missing type reads as size zero in the circuit click.
	 */
	private Map<String,String> spclCircuitInfo = new HashMap<String,String>();
	private Map<String,String> faultInfo = new HashMap<String,String>();
	private Map<String,String> vpnCircuitInfo = new HashMap<String,String>();
	private Map<String,String> vplsCircuitInfo = new HashMap<String,String>();
	private Map<String,String> VllCircuitInfo = new HashMap<String,String>();
	private Map<String,String> NewProductInfo = new HashMap<String,String>();
	/**
	 * Allowed action keys for this sheet; only its keys are read, and only when urlType is
	 * "ossMyKBSheetQuery".
	 */
	private Map<String,String>  operList = new HashMap<String, String>();
	private String sheetNo = "";
	private String userId = "";
	private String workItemID = "";
	private String sender = "";
	private String urlType = "";
	/**
	 * Static, so every instance shares it: each onCreate replaces it with the current sheet's
	 * basic info, which the detail sections and the customer-recovery action read.
	 */
	private static Map<String, String> data1 = new HashMap<String, String>(); 
	private static Map<String, String> data4 = new HashMap<String, String>(); 
	private NestedListView listView; 
	private static List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	/**
	 * Comma-joined role IDs picked in the dispatch dialog; set in onActivityResult and read by
	 * commit.
	 */
	private String roleID;
	private List<Map<String, String>> hangMap = new ArrayList<Map<String,String>>();
	/**
	 * Collects tagged hang-up records; nothing in this class clears it, so each handled message
	 * appends to it.
	 */
	private List<Map<String, String>> hangUpList = new ArrayList<Map<String,String>>();
	/**
	 * One map reused by every commit call: entries are overwritten and the same instance is
	 * returned, so a caller holding an earlier result sees the newer values.
	 */
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private String operID = "";
	private String workSheetNo = "";
	private RequestParams params;
	private String send = "";
	private String userID = "";

	/**
	 * 创建实例
	 */
	public static ProDetailInfoFragment newInstance(Bundle argument) {
		// Storing the bundle with setArguments lets the system rebuild the fragment with the same
		// inputs, which onCreate reads back.
		ProDetailInfoFragment test = new ProDetailInfoFragment();
		test.setArguments(argument);
		return test;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			  
		args = getArguments();
		urlType = args.getString("urlType");
		Log.i("这个市操作的接口名",urlType);
		operList.clear();
		operList = (Map<String,String>) args.getSerializable("operList");
		Log.i("这个操作名称",operList.toString());
				// Only this source takes its actions from operList, adding one label per allowed
				// key in this fixed order; e.g. keys send_sheet and hang_mainsheet give "派单" then
				// "派单人挂起".
				if("ossMyKBSheetQuery".equals(urlType)){
					if(operList.containsKey("send_sheet")){
						sendSheetOpt = new HashMap<String, String>();
						sendSheetOpt.put("name", "派单");
						optList.add(sendSheetOpt);
					}
					if(operList.containsKey("addi_send_sheet")){
						addiSendSheetOpt = new HashMap<String, String>();
						addiSendSheetOpt.put("name", "追加派单");
						optList.add(addiSendSheetOpt);
					}
					if(operList.containsKey("cust_recover_affirm")){
						custRecoverOpt = new HashMap<String, String>();
						custRecoverOpt.put("name", "客户恢复确认");
						optList.add(custRecoverOpt);
					}
					if(operList.containsKey("addi_fault_desc")){
						addFaultDescOpt = new HashMap<String, String>();
						addFaultDescOpt.put("name", "追加故障描述");
						optList.add(addFaultDescOpt);
					}
					if(operList.containsKey("hang_mainsheet")){
						hangUpOpt = new HashMap<String, String>();
						hangUpOpt.put("name", "派单人挂起");
						optList.add(hangUpOpt);
					}
				}else if("sheetSearch".equals(urlType)){
					operList.clear();
				}else{
					operList.clear();
					fallbackCustRecoverOpt = new HashMap<String, String>();
					fallbackCustRecoverOpt.put("name", "客户恢复确认");
					optList.add(fallbackCustRecoverOpt);
					
					fallbackFaultDescOpt = new HashMap<String, String>();
					fallbackFaultDescOpt.put("name", "追加故障描述");
					optList.add(fallbackFaultDescOpt);
				}
		data = (Map<String, Object>) args.getSerializable("data");
		Log.i("data的值",data.toString());
		sheetNo = args.getString("sheetNo");
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		sender = args.getString("sender");
		// sheetBasicInfo feeds three detail sections; customerInfo may be absent, which the
		// customer click handles with its null test.
		data1 = (Map<String, String>) data.get("sheetBasicInfo");
		customData = (Map<String, String>) data.get("customerInfo");
		noSubSheet = (Map<String, Object>) args.getSerializable("noSubSheet");
		Log.i("提交页面",workItemID+","+userId+","+sheetNo+","+sender);
		mDialog = new LoadingDialog(mContext, R.style.dialog);
	    // Title and menu are set up here, before any view exists; invalidateOptionsMenu asks the
	    // activity to rebuild its menu.
	    resetActionBar();
		onShow();
		mActivity.invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		// Listeners are set after findComInfoView because they attach to the views it looks up.
		findComInfoView(inflater);
		setListener();
		return view;
	}
	
	private void findComInfoView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.protect_detail_fragment, null);
		detailView1 = (DetailView) view.findViewById(R.id.detail_sheet_info);
		detailView2 = (DetailView) view.findViewById(R.id.detail_declaration_info);
		detailView3 = (DetailView) view.findViewById(R.id.detail_fault_info);
		detailView4 = (DetailView) view.findViewById(R.id.detail_accept_info);

		showFile = (RelativeLayout) view.findViewById(R.id.show_protect_files);

		showCircuit = (RelativeLayout) view.findViewById(R.id.show_circuit_msg);
		circuit = (TextView) view.findViewById(R.id.tv_circuit_msg);
		
		showCustom = (RelativeLayout) view.findViewById(R.id.show_custom_msg);
		showTimeWater = (RelativeLayout) view.findViewById(R.id.show_time_water);
		listView = (NestedListView) view.findViewById(R.id.fault_msg_list);
		
		tvFault = (TextView) view.findViewById(R.id.tv_fault_msg);
		view1 = view.findViewById(R.id.view_pro_view5);
		view2 = view.findViewById(R.id.view_pro_view6);
		// showNull is turned off on each section before setContent; the three sections share data1
		// and differ only in which array resource of fields they show.
		detailView1.showNull = false;
		//基本信息
		detailView1.setContent(new int[]{R.array.pro_detail_param_msg}, data1);
		//申告信息
		detailView2.showNull = false;
		detailView2.setContent(new int[]{R.array.pro_shengao_param_msg}, data1);
		//受理信息
		detailView4.showNull = false;
		detailView4.setContent(new int[]{R.array.pro_accept_param_msg}, data1);
		
		// The first key found in this order picks the circuit type and its title, so a sheet
		// carrying two kinds shows only the first; the circuit click checks the filled maps in the
		// same order.
		if(data.containsKey("switchInfo")){
			circuit.setText("交换电路信息");
				circuitInfo = (Map<String, String>) data.get("switchInfo");
			circuitList =(List<Map<String, String>>) data.get("subSwitchInfoList");
			circuitData.put("list", circuitList);
			circuitData.put("circuit", circuitInfo);
			// Hidden here for switch circuits, but the faultInfo test below sets this section's
			// final visibility either way.
			detailView3.setVisibility(View.GONE);
		}else if(data.containsKey("spclCircuitInfo")){
			circuit.setText("带宽电路信息");
			spclCircuitInfo = (Map<String, String>) data.get("spclCircuitInfo");
		}else if(data.containsKey("vpnCircuitInfo")){
			circuit.setText("VPN电路信息");
			vpnCircuitInfo = (Map<String, String>) data.get("vpnCircuitInfo");
		}else if(data.containsKey("vplsCircuitInfo")){
			circuit.setText("二层VPN-VPLS电路信息");
		vplsCircuitInfo = (Map<String, String>) data.get("vplsCircuitInfo");
		}else if(data.containsKey("VllCircuitInfo")){
			circuit.setText("二层VPN-VLL电路信息");
			VllCircuitInfo = (Map<String, String>) data.get("VllCircuitInfo");
		}else if(data.containsKey("NewProductInfo")){
			circuit.setText("新产品信息");
			Log.i("新产品的值",data.get("NewProductInfo").toString());
			NewProductInfo = (Map<String, String>) data.get("NewProductInfo");
		}
		// The fault section, its title and its two divider views are shown or hidden together.
		if(data.containsKey("faultInfo")){
			faultInfo = (Map<String, String>) data.get("faultInfo");
			Log.i("故障信息",faultInfo.toString());
			detailView3.setVisibility(View.VISIBLE);
			tvFault.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			detailView3.showNull = false;
			detailView3.setContent(new int[]{R.array.pro_fault_param_msg}, faultInfo);
		}else{
			detailView3.setVisibility(View.GONE);
			tvFault.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		// Runs after listView is found, because the handler that receives the result sets the
		// history adapter on it.
		queryHangUp();
		
		
	}

	private void setListener() {
		//客户信息跳转
		showCustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// customData comes straight from the arguments and can be null or empty; either
				// way only a toast is shown.
				if(customData != null && customData.size()>0){
					arguments = new Bundle();
					arguments.putSerializable("customData", (Serializable)customData);
					fm = mActivity.getSupportFragmentManager();
					ProCustomInfoFragment fragment = ProCustomInfoFragment.newInstance(arguments);
					transaction = fm.beginTransaction();
					// Each page opened from here hides this fragment and adds the new one on the
					// back stack, so Back removes it and shows this page again with its state
					// kept.
					transaction.hide(ProDetailInfoFragment.this);
					transaction.add(R.id.content, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}else{
					Toast.makeText(mContext,"该工单无客户信息" ,Toast.LENGTH_SHORT).show();
				}
			}	
		});
		
		//电路信息
		showCircuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				arguments = new Bundle();
				fm = mActivity.getSupportFragmentManager();
				// At most one map is filled, so one branch applies; e.g. a sheet with
				// vpnCircuitInfo sends that map as "data", "vpnCircuitInfo" as "name" and its
				// title as "val".
				if(circuitData.size() > 0 ){
					arguments.putSerializable("switchInfo", (Serializable)circuitData);
					arguments.putSerializable("val", "交换电路信息");
				}else if(spclCircuitInfo.size() > 0){
					arguments.putSerializable("data", (Serializable)spclCircuitInfo);
					arguments.putString("name", "spclCircuitInfo");
					arguments.putSerializable("val", "带宽电路信息");
				}else if(vpnCircuitInfo.size() > 0){
					arguments.putSerializable("data", (Serializable)vpnCircuitInfo);
					arguments.putString("name", "vpnCircuitInfo");
					arguments.putSerializable("val", "VPN电路信息");
				}else if(vplsCircuitInfo.size() > 0){
					arguments.putSerializable("data", (Serializable)vplsCircuitInfo);
					arguments.putString("name", "vplsCircuitInfo");
					arguments.putSerializable("val", "二层VPN-VPLS电路信息");
				}else if(VllCircuitInfo.size() > 0){
					arguments.putSerializable("data", (Serializable)VllCircuitInfo);
					arguments.putString("name", "VllCircuitInfo");
					arguments.putSerializable("val", "二层VPN-VLL电路信息");
				}else if(NewProductInfo.size() > 0){
					arguments.putSerializable("data", (Serializable)NewProductInfo);
					arguments.putString("name", "NewProductInfo");
					arguments.putSerializable("val", "新产品信息");
				}else{
					// With no circuit data nothing is opened.
					Toast.makeText(mContext,"该工单无电路信息" ,Toast.LENGTH_SHORT).show();
					return;
				}
				// A switch circuit opens the page that reads "switchInfo".
				BaseFragment fragment = circuitData.size() > 0 ? ProSwitchInfoFragment.newInstance(arguments)
						: ProCircuitInfoFragment.newInstance(arguments);
				transaction = fm.beginTransaction();
				transaction.hide(ProDetailInfoFragment.this);
				transaction.add(R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		
		//跳转到时限
		showTimeWater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				arguments = new Bundle();
				// The time-limit page needs only the sheet number.
				arguments.putString("sheetNo", sheetNo);
				fm = mActivity.getSupportFragmentManager();
				TimeWaterInfoFragment fragment = TimeWaterInfoFragment.newInstance(arguments);
				transaction = fm.beginTransaction();
				transaction.hide(ProDetailInfoFragment.this);
				transaction.add(R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> viewGroup, View view,int position, long arg3) {
				Map<String,String> mmm =  new HashMap<String, String>();
				// Positions map straight to oper because the adapter was built from that list;
				// "key" tells the next page which entry of the passed history map to show.
				mmm = oper.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("val", (Serializable)noSubSheet);
				bundle.putString("key", mmm.get("key"));
				fm = mActivity.getSupportFragmentManager();
				CustomConfFragment fragment = CustomConfFragment.newInstance(bundle);
				transaction = fm.beginTransaction();
				transaction.hide(ProDetailInfoFragment.this);
				transaction.add(R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}
	/**
	 * 查询挂起信息
	 */
	public void queryHangUp() {
		RequestParams params = new RequestParams();
		params.put("SHEET_STREAM_NO", sheetNo);
		params.put("QUERY_LVL", "MAIN_SHEET");
		params.put("SUB_SHEET_ID", "");
		RestClient.get(RestClient.buildUrl("/oss/hangupQuery"), params,
				new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult listResult) {
						// The callback only stores the list and posts message 1; the history list
						// is built in the handler. Since the message is sent only here, the list
						// gets no adapter unless onSuccess runs.
						hangMap = listResult.getListMap();
						Message message = new Message();
						message.what=1;
						handler.sendMessage(message);
						Log.i("hangMAp的值取到了没有",hangMap.toString());
						
					}

					@Override
					public void onFinish() {
					}
				}, new ListHandler("list")));
	}
	
	@Override
	public void onShow() {
		// Called from onCreate as well as by the base class, so the title is set before the view
		// is created.
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("工单详情");
		
	}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the superclass call, so no items from the hosting activity or
        // earlier fragments appear while this fragment is showing; its one item opens the popup of
        // this sheet's actions.
        menu.clear();
        menu.add("opt").setTitle("操作").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The popup is built on the first tap; on later taps
                        // getPopupWindowInstance dismisses the existing one and the next line
                        // shows it again, so the same popup and action list are reused.
                        getPopupWindowInstance();
                        mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 115);
                        return true;
                    }
                });
        super.onCreateOptionsMenu(menu, inflater);
    }
	@Override
	public void onStart() {
		super.onStart();
		// Only after this call does onCreateOptionsMenu run for this fragment, clearing the
		// activity's items and adding the action item.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	/**
	 * Builds the full-screen popup once: a list of the optList labels over a layout whose click or
	 * Back press dismisses it, where each list tap launches the matching sheet action.
	 */
	@SuppressWarnings("deprecation")
	private void initPopuptWindow() {

        // 获取自定义布局文件opt_popup_window.xml的视图
        vtwo = (LinearLayout) LayoutInflater.from(self.getActivity()).inflate(
                R.layout.opt_popup_window, null);

        // 获取自定义布局文件opt_popup_window.xml中的控件
        popListView = (ListView) vtwo.findViewById(R.id.popwindow_ListView);
        
        
        LinearLayout parent = (LinearLayout) vtwo.findViewById(R.id.parent);
		parent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false, so the Back event stays unconsumed after the dismiss.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				mPopupWindow.dismiss();
			}
		});
		
		// The adapter keeps the optList reference itself, so it shows exactly the entries built in
		// onCreate.
		popAdapter = new SortAdapter(mContext, optList);
		popListView.setAdapter(popAdapter);
		popAdapter.notifyDataSetChanged();

		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				popAdapter.selectIndex = arg2;
				int requestCode = 0;
				// Each label is added at most once in onCreate and the labels differ, so at most
				// one of the branches below runs per tap.
				Map<String,String> map = optList.get(arg2);
				//判断操作名称
				if("派单".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					// 305 and 306 tag the dispatch and added-dispatch dialogs; setTargetFragment
					// lets the dialog deliver its result to onActivityResult here with that code.
					requestCode = 305;
					bundle.putString("type", "good");
					bundle.putString("state", "all");
					bundle.putString("SHEET_STREAM_NO", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("sender",  sender);
					bundle.putString("workItemID",  workItemID);
					bundle.putString("operID", "send_sheet");
					fm = mActivity.getSupportFragmentManager();
					transaction = fm.beginTransaction();
					SendSheetFragment fragment = (SendSheetFragment) SendSheetFragment.newInstance(bundle);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragment.setTargetFragment(ProDetailInfoFragment.this,requestCode);
					// The dialog is shown through the open transaction and this page stays visible
					// under it.
					fragment.show(transaction, "xxx");
				}
				//判断操作名称
				if("追加派单".equals(map.get("name"))){
					requestCode = 306;
					Bundle bundle = new Bundle();
					bundle.putString("type", "good");
					// Besides the request code and operID, "add" instead of "all" is the only
					// difference from the plain dispatch.
					bundle.putString("state", "add");
					bundle.putString("SHEET_STREAM_NO", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("sender",  sender);
					bundle.putString("workItemID",  workItemID);
					bundle.putString("operID", "addi_send_sheet");
					fm = mActivity.getSupportFragmentManager();
					transaction = fm.beginTransaction();
					SendSheetFragment fragment = (SendSheetFragment) SendSheetFragment.newInstance(bundle);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragment.setTargetFragment(ProDetailInfoFragment.this,requestCode);
					fragment.show(transaction, "xxx");
				}
				//判断操作名称
				if("追加故障描述".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("sender",  sender);
					bundle.putString("workItemID",  workItemID);
					bundle.putString("operID", "addi_fault_desc");
					Log.i("提交页面",workItemID+","+userId+","+sheetNo+","+sender);
					fm = mActivity.getSupportFragmentManager();
					ProAddFaultFragment fragment = ProAddFaultFragment.newInstance(bundle);
					transaction = fm.beginTransaction();
					// Unlike the section pages, these action pages are added without hiding this
					// fragment.
					transaction.add(R.id.content, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
				//判断操作名称
				if("客户恢复确认".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("sender",  sender);
					bundle.putString("workItemID",  workItemID);
					bundle.putString("operID", "cust_recover_affirm");
					// Reporter name and phone come from the shared basic-info map.
					bundle.putString("custName",data1.get("REPORTER_NAME"));
					bundle.putString("phoneNo",data1.get("REPORTER_PHONE"));
					fm = mActivity.getSupportFragmentManager();
					ProCustomInsureFragment fragment = ProCustomInsureFragment.newInstance(bundle);
					transaction = fm.beginTransaction();
					transaction.add(R.id.content, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
				//判断操作名称
				if("派单人挂起".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("sender",  sender);
					bundle.putString("workItemID",  workItemID);
					// The hang-up page is opened with an empty operID.
					bundle.putString("operID", "");
					fm = mActivity.getSupportFragmentManager();
					ProHangUpFragment fragment = ProHangUpFragment.newInstance(bundle);
					transaction = fm.beginTransaction();
					transaction.add(R.id.content, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
				popAdapter.notifyDataSetChanged();
				// The popup closes after any tap, whether or not a branch matched.
				mPopupWindow.dismiss();
			}
		});

		// Filling the screen lets a click anywhere on the parent layout outside the list dismiss
		// it.
		mPopupWindow = new PopupWindow(vtwo, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(0x000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// 设置动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		// 点其他地方消失
		mPopupWindow.setFocusable(true);
		// Focus lets the popup's views receive key events such as the Back press handled above.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
	}
	/**
	 * Handles the dispatch dialogs' result: only RESULT_OK is used, the chosen roles are joined
	 * into roleID, and codes 305 and 306 both post commit's map to "/oss/sa_cf_wrd_wd" through the
	 * host activity.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The loop below needs mapList to be present whenever the result is OK.
			List<Map<String, String>> tmplist = (List<Map<String, String>>) data.getSerializableExtra("mapList");
			operID = data.getStringExtra("operID");
			roleID = "";
			// Each ID is put in front of the previous text; e.g. roles R1 then R2 give "R1," then
			// "R2,R1,", and removing the last comma leaves "R2,R1". An empty list leaves "".
			for(Map<String, String> role : tmplist){
				roleID = role.get("roleID")+","+roleID;
			}
			if(roleID.length() > 0){
				roleID = roleID.substring(0,roleID.length()-1);
			}
			Log.i("选择的派单工位: ", roleID);
			 if(requestCode == 305){
				 // The host activity must implement CommitListener, or this cast throws
				 // ClassCastException.
				 CommitListener listener = (CommitListener) mActivity;
				 listener.OnBtnClick("/oss/sa_cf_wrd_wd", commit(requestCode));
			}else if(requestCode == 306){
				CommitListener listener = (CommitListener) mActivity;
				 listener.OnBtnClick("/oss/sa_cf_wrd_wd", commit(requestCode));
			}
		}
	}
	/**
	 * Returns the shared commitInfo filled for a dispatch, or null after a toast when no role was
	 * chosen; null fields become empty strings and sheetNo is trimmed, while userId is stored as
	 * is and type is always "send_sheet".
	 */
	public Map<String, String> commit(int requestCode) {
		if(!"".equals(roleID) && roleID.length() != 0 && roleID != null ){
			Date date = new Date();
			// Millisecond precision, in the device's default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); 
			String time = format.format(date); 
			commitInfo.put("sender", sender==null ? "": sender);
			commitInfo.put("operDetail", "");
			commitInfo.put("workItemID",workItemID == null ? "" :workItemID);
			commitInfo.put("userId", userId);
			commitInfo.put("sheetNo",sheetNo == null ? "" :  sheetNo.trim());
			commitInfo.put("operID", operID == null ? "" :operID );
			commitInfo.put("operTime", time);
			commitInfo.put("type", "send_sheet");
			commitInfo.put("roleList", roleID);
			return commitInfo;
		}else{
			Toast.makeText(mContext, "请选择派单工位", Toast.LENGTH_SHORT).show();
		}
		return null;
	}
	
	
	/**
	 * Holds a row's TextView so a recycled row skips the lookup.
	 */
	class ViewHolder {
		TextView sort;
	}
	
	
	/**
	 * Adapter over a list of maps that shows each map's "name"; items are the maps themselves and
	 * IDs are their positions.
	 */
	public class SortAdapter extends BaseAdapter {
		private List<Map<String, String>> listMap;
		private LayoutInflater mInflater;
		protected int selectIndex = 8;

		public SortAdapter(Context context, List<Map<String, String>> listMap) {
			super();
			mInflater = LayoutInflater.from(context);
			this.listMap = listMap;
		}

		@Override
		public int getCount() {
			return this.listMap.size();
		}

		@Override
		public Object getItem(int location) {
			return this.listMap.get(location);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String,String> map = listMap.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.opt_pop_list_item, null);
				// viewHolder is an outer-class field reassigned for each row, so it is only
				// meaningful within one getView call.
				viewHolder = new ViewHolder();

				viewHolder.sort = (TextView) convertView.findViewById(R.id.tv_opt_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.sort.setText(map.get("name"));
			return convertView;
		}
	}
	/**
	 * Created with no Looper argument, so messages run on the looper of the thread that constructs
	 * the fragment; only what 1, sent by queryHangUp's success, is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.i("挂起查到没有",hangMap.toString());
				// Hang-up entries already in the history map are dropped, so the records just
				// queried, added below under one key, take their place.
				if(noSubSheet.containsKey("挂起")){
					noSubSheet.remove("挂起");
				}
				if(noSubSheet.containsKey("解挂")){
					noSubSheet.remove("解挂");
				}
				if(noSubSheet.containsKey("删除挂起")){
					noSubSheet.remove("删除挂起");
				}
				if(noSubSheet.containsKey("同意挂起")){
					noSubSheet.remove("同意挂起");
				}
				if(noSubSheet.containsKey("否决挂起")){
					noSubSheet.remove("否决挂起");
				}
				if(noSubSheet.containsKey("申请挂起")){
					noSubSheet.remove("申请挂起");
				}
				if(noSubSheet.containsKey("删除预设挂起")){
					noSubSheet.remove("删除预设挂起");
				}
				if(noSubSheet.containsKey("子单_挂起")){
					noSubSheet.remove("子单_挂起");
				}
				if(noSubSheet.containsKey("子单_解挂")){
					noSubSheet.remove("子单_解挂");
				}
				if(noSubSheet.containsKey("删除子单挂起")){
					noSubSheet.remove("删除子单挂起");
				}
				if(noSubSheet.containsKey("子单_不同意挂起")){
					noSubSheet.remove("子单_不同意挂起");
				}
				// The batch hand-over entry is moved under the hand-over info key, keeping its
				// list value.
				if(noSubSheet.containsKey("批量交接")){
					List<Map<String,String>> tack = new ArrayList<Map<String,String>>();
					tack = (List<Map<String, String>>) noSubSheet.get("批量交接");
					noSubSheet.remove("批量交接");
					noSubSheet.put("交接信息",tack);
				}
				// Each record is tagged in place, so the maps held by hangMap change too; e.g. two
				// records append two items, and the hang-up info key then maps to hangUpList.
				if(hangMap.size()> 0){
					for(int i =0; i<hangMap.size(); i++){
						Map<String,String> hang = new HashMap<String, String>();
						hang =  hangMap.get(i);
						hang.put("OPER_NAME", "挂起信息");
						hangUpList.add(hang);
					}
					noSubSheet.put("挂起信息", hangUpList);
				 }
				// HashMap key order is not defined, so rows follow no fixed order; the reception
				// and dispatch keys are left out, and oper is not cleared, so a repeated message
				// appends again.
				Iterator iter = noSubSheet.keySet().iterator();  
				while (iter.hasNext()) {
					Object key = iter.next();
					Log.i("操作的名称",key.toString());
					Map<String,String> mm = new HashMap<String, String>();
					//过滤受理、派单操作
					if("受理".equals(key) || "派单".equals(key)){
					}else{
						mm.put("key", (String) key);
						oper.add(mm);
					}
					//批量交接 与交接信息 合并
					if("批量交接".equals(key)){
						mm.remove((String) key);
						mm.put("key", "交接信息");
					}
				}
				// Each row shows its "key" in the oper_name view.
				adapter = new SimpleAdapter(mContext,
						oper, R.layout.oper_list_item,
						new String[]{ "key" }, new int[]{R.id.oper_name});
				listView.setAdapter(adapter);  
			
				break;
			}
			super.handleMessage(msg);
		};
	};
	

	
}
