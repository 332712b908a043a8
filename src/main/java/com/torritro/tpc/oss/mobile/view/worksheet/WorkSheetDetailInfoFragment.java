/*
 * Shows one work sheet's details and starts the actions that sheet allows. onCreate reads the
 * sheet number, work item, user, type and a prebuilt result map from the arguments. onCreateView
 * inflates the layout, wires the section list and fills the detail views, section list and action
 * list from that map. Tapping a section pushes a fragment with that section's records. The action
 * bar item opens a popup of actions; station choices come back through onActivityResult, and
 * commit turns them into parameters for the hosting activity's CommitListener. The handlers and
 * commit read data and optList, so InitData must run first.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.GZDDetailViewAdapter;
import com.torritro.tpc.oss.mobile.widget.NestedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkSheetDetailInfoFragment extends BaseFragment{

	private static List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	private View view;
	private View view1;
	private View view2;
	private Bundle arguments;
	private DetailView detailView1;
	private DetailView detailView2;
	/**
	 * Whole detail payload taken from the "result" argument; every list and map below is pulled
	 * out of it by key in InitData.
	 */
	private Map<String,Object> result = new HashMap<String,Object>();
	/**
	 * The FB_J_FAULT_SHEET map. It feeds both detail views, supplies actNames for the action list
	 * and supplies the sub-sheet ids that the popup and commit send on.
	 */
	private Map<String,String> data = new HashMap<String,String>(); 
	private Map<String,String> basicData = new HashMap<String,String>();
	private Map<String,String> corporation = new HashMap<String,String>();
	private Map<String,String> epiboly = new HashMap<String,String>();
	private Map<String,String> endSheetData = new HashMap<String,String>();
	/**
	 * Each of these lists is replaced by the list stored under the same-named key in result. A
	 * list that is non-empty adds one row to the section list.
	 */
	private List<HashMap<String,String>> tackOverList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> tackOverListTemp = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> addDescList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> answerList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> sheetEndList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> sendList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> feedBackList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> otherOperList = new ArrayList<HashMap<String,String>>();
	private List<Map<String,String>> GZDInfoList = new ArrayList<Map<String,String>>();
	/**
	 * Actions offered in the popup. Each entry holds a single "name" that the popup click handler
	 * compares against fixed action names.
	 */
	private List<Map<String,String>> optList = new ArrayList<Map<String,String>>();
    private WorkSheetDetailInfoFragment self = this;
    public FragmentManager fm;
    private FragmentTransaction transaction;
	public LoadingDialog mDialog;
	private NestedListView listView;
	private GZDDetailViewAdapter GZDAdapter;
	private NestedListView GZDListView;
	private TextView tvFault;
	private SimpleAdapter adapter;
	private Bundle args;
	private ViewHolder viewHolder = null;
	
	/**
	 * Section rows, each a map holding only "key". The row's position in this list is the position
	 * the section list reports on click.
	 */
	private List<Map<String, String>> oper = new ArrayList<Map<String, String>>();
	private Map<String, String> operList = new HashMap<String, String>();
	private String sheetNo = "";
	private String userId = "";
	private String workItemID = "";
	private String type = "";
	private String actName = "";
	private String jsonString;
	private JSONObject object;
	private String query = "";
	private RequestParams params;
	
	private Map<String,String> dispatchOption;
	private Map<String,String> appendDispatchOption;
	private Map<String,String> appendDescOption;
	private Map<String,String> answerOption;
	private Map<String,String> transferOption;
	private Map<String,String> feedbackOption;
	private Map<String,String> ee;
	
	private RelativeLayout showTimeWater;
	private RelativeLayout showCircuit;
	private RelativeLayout showCustom;
	private RelativeLayout showFile;
	private TextView circuit;
	
	private PopupWindow mPopupWindow;
	private SortAdapter popAdapter;
	private ListView popListView;
	private View popupContentView;
	
	//向角色上送数据
	private String roleID;
	/**
	 * Parameters returned by commit. This map is kept as a field and refilled on each call instead
	 * of being created anew.
	 */
	final Map<String,String> commitInfo = new HashMap<String, String>();
	private String strList="";
	
	/**
	 * Creates the fragment and attaches the caller's bundle as its arguments. onCreate expects the
	 * bundle to hold sheetNo, workItemID, userId, type and a result map.
	 */
	public static WorkSheetDetailInfoFragment newInstance(Bundle bundle) {

		WorkSheetDetailInfoFragment test = new WorkSheetDetailInfoFragment();
		test.setArguments(bundle);
		return test;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments are read here rather than in onCreateView, so result and the ids are set
		// before any view is built.
		args = getArguments();
		sheetNo = args.getString("sheetNo");
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		type = args.getString("type");
		result = (Map<String, Object>) args.get("result");
		
		Log.i("ddddz这个是测试", result.toString());
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		resetActionBar();
		// onShow sets the action bar title and up button. invalidateOptionsMenu then makes the
		// host rebuild its menu, which brings in this fragment's action item.
		onShow();
		// 创建选项菜单
		mActivity.invalidateOptionsMenu();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be found before setListener and InitData, because both use listView and the
		// detail views.
		findComInfoView(inflater);
		setListener();
		InitData();
		return view;
	}
	
	/**
	 * Reads each part of result, builds the section rows and action list, and fills the detail
	 * views, choosing the layout by SHEET_TYPE.
	 */
	private void InitData(){
		
		tackOverList = (List<HashMap<String, String>>) result.get("tackOverList");
		addDescList = (List<HashMap<String, String>>) result.get("addDescList");
		answerList = (List<HashMap<String, String>>) result.get("answerList");
		sheetEndList = (List<HashMap<String, String>>) result.get("sheetEndList");
		sendList = (List<HashMap<String, String>>) result.get("sendList");
		feedBackList = (List<HashMap<String, String>>) result.get("feedBackList");
		endSheetData = (Map<String, String>) result.get("FB_VD_GZD_ENDSHEET_INFO");
		// otherOperList is optional: a missing key, or a value that is not a List, gives an empty
		// list, so the size check below still works.
		if(result.containsKey("otherOperList")){
			
			if(result.get("otherOperList") instanceof List){
				
				otherOperList = (List<HashMap<String, String>>) result.get("otherOperList");
			}else{
				
				otherOperList = new ArrayList<HashMap<String, String>>();
			}
			
		}else{
			otherOperList = new ArrayList<HashMap<String, String>>();
		}
		
		Log.i("工作单详情是怎么了", tackOverList.toString());
		
		// Rows are added in a fixed order and only for non-empty parts. For example, if only
		// answerList and feedBackList hold records, oper becomes [回单信息, 反馈信息]. The key strings
		// must match the ones setListener tests.
		if(tackOverList.size()>0){
			Map<String, String> tackOver = new HashMap<String, String>();
			tackOver.put("key", "交接信息");
			oper.add(tackOver);
		}
		if(addDescList.size()>0){
			Map<String, String> addDesc = new HashMap<String, String>();
			addDesc.put("key", "追加描述信息");
			oper.add(addDesc);
		}
		if(answerList.size()>0){
			Map<String, String> answer = new HashMap<String, String>();
			answer.put("key", "回单信息");
			oper.add(answer);
		}
		if(sheetEndList.size()>0){
			Map<String, String> sheetEnd = new HashMap<String, String>();
			sheetEnd.put("key", "工单终结信息");
			oper.add(sheetEnd);
		}
		if(sendList.size()>0){
			Map<String, String> send = new HashMap<String, String>();
			send.put("key", "转派信息");
			oper.add(send);
		}
		if(feedBackList.size()>0){
			Map<String, String> feedBack = new HashMap<String, String>();
			feedBack.put("key", "反馈信息");
			oper.add(feedBack);
		}
		if(endSheetData.size()>0){
			// This local map shadows the endSheetData field only inside this block; the field
			// keeps the end-sheet record that the click handler wraps in a list.
			Map<String, String> endSheetData = new HashMap<String, String>();
			endSheetData.put("key", "结单信息");
			oper.add(endSheetData);
		}
		if(otherOperList.size()>0){
			Map<String, String> otherOper = new HashMap<String, String>();
			otherOper.put("key", "其他处理对象信息");
			oper.add(otherOper);
		}
		
		// With no sections the list is hidden. The SimpleAdapter binds each row's "key" to the
		// oper_name text view.
		if(oper.size()>0){
			
			listView.setVisibility(View.VISIBLE);
			adapter = new SimpleAdapter(mContext, oper,
					R.layout.oper_list_item,
					new String[] { "key"},
					new int[] { R.id.oper_name});
			listView.setAdapter(adapter);
			
		}else{
			listView.setVisibility(View.GONE);
		}
		
		
		data = (Map<String, String>) result.get("FB_J_FAULT_SHEET");
		// The dispatch view gets data before the per-type edits further down change it.
		detailView2.showNull = false;
		detailView2.setContent(new int[] { R.array.work_sheet_param_paidan },data);
		
		actName = data.get("actNames");
		Log.i("操作类的名称",actName);
		// actNames is a comma-separated list of allowed actions. Each token equal to one of six
		// action names adds one popup entry, in token order. Other tokens are skipped. For
		// example, "回单,反馈" gives two entries.
		String[] operActs = actName.split(",");
		optList.clear();
		if("woksheetnomenu".equals(type)){
			optList.clear();
		}
		for(String acts : operActs){
			
			if("派单".equals(acts)){
				
				dispatchOption = new HashMap<String, String>();
				dispatchOption.put("name", "派单");
				optList.add(dispatchOption);
			}
			if("追加派单".equals(acts)){
				
				appendDispatchOption = new HashMap<String, String>();
				appendDispatchOption.put("name", "追加派单");
				optList.add(appendDispatchOption);
			}
			
			if("追加描述".equals(acts)){
				
				appendDescOption = new HashMap<String, String>();
				appendDescOption.put("name", "追加描述");
				optList.add(appendDescOption);
			}
			
			if("回单".equals(acts)){
				
				answerOption = new HashMap<String, String>();
				answerOption.put("name", "回单");
				optList.add(answerOption);
			}
			
			if("转派".equals(acts)){
				
				transferOption = new HashMap<String, String>();
				transferOption.put("name", "转派");
				optList.add(transferOption);
			}
			
			if("反馈".equals(acts)){
				
				feedbackOption = new HashMap<String, String>();
				feedbackOption.put("name", "反馈");
				optList.add(feedbackOption);
			}
		}
		
		String sheetType = data.get("SHEET_TYPE");
		
		// Sheet type "21" shows a merged record. Keys from corporation, then data, then epiboly
		// are put into basicData, so a key present in a later map overwrites the earlier value.
		if("21".equals(sheetType)){
			
			corporation = (Map<String, String>) result.get("FB_JC_J_CORPORATION");
			epiboly = (Map<String, String>) result.get("FB_J_EPIBOLY_SHEET");
			GZDInfoList = (List<Map<String, String>>) result.get("GZDInfoList");
			
			if(GZDInfoList.size()>0){
				GZDListView.setVisibility(View.VISIBLE);
			}else{
				GZDListView.setVisibility(View.GONE);
			}
			
			basicData.putAll(corporation);
			basicData.putAll(data);
			basicData.putAll(epiboly);
			
			// The coded SERV_TYPE becomes its display label. "1" maps to one label, and any other
			// value, including a missing one, maps to the other.
			if("1".equals(basicData.get("SERV_TYPE"))){
				
				basicData.remove("SERV_TYPE");
				basicData.put("SERV_TYPE", "按需上门");
			}else{
				
				basicData.remove("SERV_TYPE");
				basicData.put("SERV_TYPE", "巡检服务");
			}
			
			// IS_COOR_FLAG is shown as yes only when it is exactly "Y". Everything else shows as
			// no.
			if("Y".equals(basicData.get("IS_COOR_FLAG"))){
				
				basicData.remove("IS_COOR_FLAG");
				basicData.put("IS_COOR_FLAG", "是");
			}else{
				
				basicData.remove("IS_COOR_FLAG");
				basicData.put("IS_COOR_FLAG", "否");
			}
			
			detailView1.showNull = false;
			detailView1.setContent(new int[] { R.array.work_sheet_param_waibao },basicData);
			GZDAdapter = new GZDDetailViewAdapter(mContext,GZDInfoList,"GZDInfoList");
			GZDListView.setAdapter(GZDAdapter);
		}else{
			// For every type except A2, SHEET_TYPE is dropped and CONTENT is moved to CONTENTA2.
			// The basic layout can then show the content under a different field.
			if(!"A2".equals(sheetType)){
				data.remove("SHEET_TYPE");
				data.put("CONTENTA2", data.get("CONTENT"));
				data.remove("CONTENT");
			}
			// CRM-sourced sheets hide CORP_NO and keep only one customer identifier. CUSTOMER_CODE
			// is dropped when CUSTOMER_ID is non-empty. Other sources drop both customer fields.
			if("CRM".equals(data.get("QUERY_SOURCE"))){
				data.remove("CORP_NO");
				if(data.get("CUSTOMER_ID").length()>0){
					
					data.remove("CUSTOMER_CODE");
				}
			}else{
				data.remove("CUSTOMER_CODE");
				data.remove("CUSTOMER_ID");
			}
			
			// Types outside A3 to A7 lose the corporate-person fields. A4 moves the reporter phone
			// to REPORTER_PHONEAF. A3, A5, A6 and A7 move it to REPORTER_PHONEAT and drop CONTENT.
			if(!"A3".equals(sheetType)&& !"A4".equals(sheetType)&& !"A5".equals(sheetType)&& !"A6".equals(sheetType)&& !"A7".equals(sheetType)){
				data.remove("CORP_PERSON_NAME");
				data.remove("CORP_PERSON_TEL");
				data.remove("FALUT_PHOE_PRES");
			}else if("A4".equals(sheetType)){
				data.put("REPORTER_PHONEAF", data.get("REPORTER_PHONE"));
				data.remove("REPORTER_PHONE");
				data.remove("FALUT_PHOE_PRES");
			}else{
				data.put("REPORTER_PHONEAT", data.get("REPORTER_PHONE"));
				data.remove("REPORTER_PHONE");
				data.remove("CONTENT");
			}
			if(!"A3".equals(sheetType)){
				data.remove("BUG_KEYWORD");
			}
			detailView1.showNull = false;
			detailView1.setContent(new int[] { R.array.work_sheet_param_basic },data);
			
		}
		
	}

	/**
	 * Inflates the layout with no parent and keeps the root in view. onCreateView returns that
	 * root, and the popup uses it as its anchor.
	 */
	private void findComInfoView(LayoutInflater inflater){
		
		view = inflater.inflate(R.layout.work_sheet_detail_fragment, null);
		
		detailView1 = (DetailView) view.findViewById(R.id.detail_work_sheet_info);
		detailView2 = (DetailView) view.findViewById(R.id.detail_worksheet_send_info);

		listView = (NestedListView) view.findViewById(R.id.work_sheet_msg_list);
		GZDListView = (NestedListView) view.findViewById(R.id.work_sheet_GZDInfoList_list);
	}
	
	private void setListener(){
		
		// position indexes oper, the list the SimpleAdapter shows, so the clicked row's key
		// selects which record list is passed on.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				Map<String,String> mmm = new HashMap<String, String>();
				
				mmm = oper.get(position);
				Bundle bundle = new Bundle();
				String key = mmm.get("key");
				if("交接信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) tackOverList);
					
				}else if("追加描述信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) addDescList);
				}else if("回单信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) answerList);
				}else if("工单终结信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) sheetEndList);
				}else if("转派信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) sendList);
				}else if("反馈信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) feedBackList);
				}else if("结单信息".equals(key)){
					
					// The end-sheet data is one map, so it is wrapped in a one-element list. The
					// detail fragment then receives a list under "data" just as it does for the
					// other sections.
					List<Map<String,String>> list = new ArrayList<Map<String,String>>();
					
					list.add(endSheetData);
					bundle.putSerializable("data", (Serializable) list);
				}else if("其他处理对象信息".equals(key)){
					
					bundle.putSerializable("data", (Serializable) otherOperList);
				}
				bundle.putString("key", key);
				
				fm = mActivity.getSupportFragmentManager();
				
				WorkSheetDetailViewragment fragment = WorkSheetDetailViewragment.newInstance(bundle);
				transaction = fm.beginTransaction();
				// This fragment is hidden rather than replaced, and the detail fragment goes on
				// the back stack. Back then removes the detail fragment and shows this one again.
				transaction.hide(WorkSheetDetailInfoFragment.this);
				transaction.add(R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}
	
	
	/**
	 * Sets up the action bar for this screen: up navigation on, home icon hidden, and the title
	 * set to the sheet-detail label.
	 */
	@Override
	public void onShow() {

		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("工作单详情");

		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first; its one item opens the popup of this sheet's actions.
		menu.clear();
		menu.add("opt").setTitle("操作").setShowAsActionFlags(
				MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						getPopupWindowInstance();
						// getPopupWindowInstance makes sure mPopupWindow exists before it is shown
						// over the fragment's root view.
						mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 115);
						return true;
					}
				});
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Options-menu participation is enabled here, so onCreateOptionsMenu is called for this
		// fragment.
		setHasOptionsMenu(true);
	}
	
	/**
	 * The first call builds the popup. Later calls find it already built and only dismiss it,
	 * after which the menu handler shows the same instance again.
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
     * 创建PopupWindow
     */
    private void initPopuptWindow() {

    	// Builds the popup's list view and container once. The adapter is bound to the optList
    	// field itself, so it shows the actions InitData collected.
    	popupContentView = (LinearLayout) LayoutInflater.from(self.getActivity()).inflate(R.layout.opt_popup_window, null);
		popListView = (ListView) popupContentView.findViewById(R.id.popwindow_ListView);
		LinearLayout container = (LinearLayout) popupContentView.findViewById(R.id.parent);
		// Back pressed while the container has focus dismisses the popup. Returning false still
		// lets other handlers see the key.
		container.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN){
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
		            // 销毁弹出框
		            mPopupWindow.dismiss();
		        }
		    });
		
		
		// popAdapter wraps the optList reference, so the popup lists the same entries InitData
		// placed there.
		popAdapter = new SortAdapter(mContext,optList);
		popListView.setAdapter(popAdapter);
		popAdapter.notifyDataSetChanged();
		
		
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				
				// The tapped action is found by position in optList, which is the list popAdapter
				// displays.
				popAdapter.selectIndex = position;
				
				Map<String,String> map = optList.get(position);
				
                // Dispatch, append dispatch and transfer open SendWorkSheetFragment as a dialog.
                // Setting this fragment as its target with codes 205, 206 or 207 sends the chosen
                // stations back to onActivityResult under that code.
                if("派单".equals(map.get("name"))){
					
					int code = 205;
					Bundle bundle = new Bundle();
					bundle.putString("state", "all");
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("workItemID", workItemID);
					bundle.putString("type", "sendsheetdeal");
					bundle.putString("SUB_FAULT_SHEET_ID", data.get("SUB_FAULT_SHEET_ID"));
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
				    FragmentTransaction transaction = fragmentManager.beginTransaction();
				    SendWorkSheetFragment fragment = (SendWorkSheetFragment)SendWorkSheetFragment.newInstance(bundle);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragment.setTargetFragment(WorkSheetDetailInfoFragment.this, code);
					fragment.show(transaction, "xxx");
				}
                
                if("追加派单".equals(map.get("name"))){
				    
					int code = 206;
					Bundle bundle = new Bundle();
					bundle.putString("state", "add");
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("workItemID", workItemID);
					bundle.putString("type", "sheetadd");
					bundle.putString("SUB_FAULT_SHEET_ID", data.get("SUB_FAULT_SHEET_ID"));
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
				    FragmentTransaction transaction = fragmentManager.beginTransaction();
				    SendWorkSheetFragment fragment = (SendWorkSheetFragment)SendWorkSheetFragment.newInstance(bundle);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragment.setTargetFragment(WorkSheetDetailInfoFragment.this, code);
					fragment.show(transaction, "xxx");
				}
				
				// Reply, append description and feedback open a full-screen fragment on
				// R.id.content. Adding it to the back stack lets back return to this detail.
				if("回单".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					bundle.putString("userId", userId);
					bundle.putString("workItemID", workItemID);
					bundle.putString("SUB_SHEET_ID", data.get("SUB_SHEET_ID"));
					
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
					  FragmentTransaction fragmentTransaction = fragmentManager
					    .beginTransaction();
					 AnswerWorkSheetFragment fragment = AnswerWorkSheetFragment.newInstance(bundle);
					 FragmentTransaction transaction = fragmentManager
					    .beginTransaction();
					  transaction.add(R.id.content, fragment);
					  transaction.addToBackStack(null);
					  transaction.commit();
				}
				
				if("追加描述".equals(map.get("name"))){
					Bundle bundle = new Bundle();
					bundle.putString("SHEET_STREAM_NO", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("SUB_FAULT_SHEET_ID", data.get("SUB_FAULT_SHEET_ID"));
					bundle.putString("workItemID", workItemID);
					
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
					  FragmentTransaction fragmentTransaction = fragmentManager
					    .beginTransaction();
					 AddDescWorkSheetFragment fragment = AddDescWorkSheetFragment.newInstance(bundle);
					 FragmentTransaction transaction = fragmentManager
					    .beginTransaction();
					  transaction.add(R.id.content, fragment);
					  transaction.addToBackStack(null);
					  transaction.commit();
				}
				
				if("转派".equals(map.get("name"))){
					int code = 207;
					Bundle bundle = new Bundle();
					bundle.putString("state", "send");
					bundle.putString("sheetNo", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("workItemID", workItemID);
					bundle.putString("type", "sendother");
					bundle.putString("SUB_FAULT_SHEET_ID", data.get("SUB_FAULT_SHEET_ID"));
					// Transfer is the only action that also passes the process instance id taken
					// from data.
					bundle.putString("processInstID", data.get("processInstID"));
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
				    FragmentTransaction transaction = fragmentManager.beginTransaction();
				    SendWorkSheetFragment fragment = (SendWorkSheetFragment)SendWorkSheetFragment.newInstance(bundle);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragment.setTargetFragment(WorkSheetDetailInfoFragment.this, code);
					fragment.show(transaction, "xxx");
				
				}
				
			
				if("反馈".equals(map.get("name"))){
					
					
					Bundle bundle = new Bundle();
					bundle.putString("SHEET_STREAM_NO", sheetNo);
					bundle.putString("userId", userId);
					bundle.putString("SUB_SHEET_ID", data.get("SUB_SHEET_ID"));
					bundle.putString("workItemID", workItemID);
					
					FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
					  FragmentTransaction fragmentTransaction = fragmentManager
					    .beginTransaction();
					 FeedBackWorkSheetFragment fragment = FeedBackWorkSheetFragment.newInstance(bundle);
					 FragmentTransaction transaction = fragmentManager
					    .beginTransaction();
					  transaction.add(R.id.content, fragment);
					  transaction.addToBackStack(null);
					  transaction.commit();
				}
	    			
	    	 // After any choice the popup is dismissed. The same window object stays in
	    	 // mPopupWindow for later menu clicks.
	    	 popAdapter.notifyDataSetChanged();
    		 mPopupWindow.dismiss();
			}
		});
        
        // The popup fills the screen. The background drawable and outside-touchable setting let
        // touches outside the content close it, and being focusable lets it receive the back key.
        mPopupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0);  
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
    }

    
    /**
     * Caches the action label view of a recycled popup row, so getView does not look it up again.
     */
    class ViewHolder {
		TextView sort;
	}
    
    /**
     * Adapter for the popup's action list. Each row shows the "name" value of one map.
     */
    public class SortAdapter extends BaseAdapter {
    	/**
    	 * selectIndex is set to the tapped position in the popup click handler; getView does not
    	 * read it.
    	 */
    	protected int selectIndex = 8;
    	private LayoutInflater mInflater;
    	private List<Map<String,String>> listMap;

    	public SortAdapter(Context context, List<Map<String,String>> listMap) {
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

    	/**
    	 * Recycles convertView when present and reads its cached holder. Otherwise it inflates a
    	 * row and tags it with a new holder. The holder is stored in the fragment's viewHolder
    	 * field.
    	 */
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
            
    		Map<String,String> map = this.listMap.get(position);
    		if(convertView == null){
    			convertView = mInflater.inflate(R.layout.opt_pop_list_item, null);
    			viewHolder = new ViewHolder();
    			viewHolder.sort = (TextView) convertView.findViewById(R.id.tv_opt_button);
    			convertView.setTag(viewHolder);
    		}else{
    			viewHolder = (ViewHolder) convertView.getTag();
    		}
   

    		viewHolder.sort.setText(map.get("name"));

    		return convertView;
    	}
    }

	// 派单、追加派单、转派选择工位后的回调处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		
		// Only a RESULT_OK reply is handled. Here the Intent parameter named data shadows the
		// field, but commit still reads the field map.
		if (resultCode == Activity.RESULT_OK) {
				
			List<Map<String,String>> tmplist=(List<Map<String,String>>)data.getSerializableExtra("mapList");

			roleID="";
			JSONArray array=new JSONArray();
			JSONArray array2=new JSONArray();
			
			strList="";
			// roleID is built by prepending, and strList by appending one Participant element per
			// role. For roles r1 then r2, roleID becomes "r2,r1," and is trimmed to "r2,r1", while
			// strList holds r1's element then r2's.
			for(Map<String,String> role:tmplist){
				
				roleID=role.get("roleID")+","+roleID;
				String str="<Participant><id>"+role.get("roleID")+"</id><name>"+role.get("roleID")+"</name><type>role</type></Participant>";
				strList=strList+str;
			}
			
			if(roleID.length()>0){
				roleID=roleID.substring(0, roleID.length()-1);
			}	
			
			Log.i("转换成json字符串: ", strList);

			// The request code set in the popup picks the endpoint: 205 dispatch, 206 append
			// dispatch, 207 transfer. The host activity must implement CommitListener, since it is
			// cast without a check.
			if(requestCode==205){
				CommitListener listener = (CommitListener) mActivity;
				listener.OnBtnClick("/oss/ossSendSheetDeal", commit(requestCode));
			}else if(requestCode==206){
				CommitListener listener = (CommitListener) mActivity;
				listener.OnBtnClick("/oss/ossSendSheetDealAdd", commit(requestCode));
			}else if(requestCode==207){
				CommitListener listener = (CommitListener) mActivity;
				listener.OnBtnClick("/oss/ossChangeSendSheetDeal", commit(requestCode));
			}
		}
	}
	


	/**
	 * Returns null after showing a prompt when no station was chosen. Otherwise it fills
	 * commitInfo with the work item (an empty string when workItemID is null), sheet number and
	 * user. Code 207 adds the XML participant list and SUB_SHEET_ID; any other code adds the
	 * comma-separated role ids and SUB_FAULT_SHEET_ID.
	 */
	public Map<String,String> commit(int requestCode) {
		
		if("".equals(roleID)||roleID.length()==0||roleID==null){
			Toast.makeText(mContext, "请选择派单工位", Toast.LENGTH_SHORT).show();
			return null;
		}
		
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		commitInfo.put("SHEET_STREAM_NO", sheetNo);
		if(requestCode==207){
			commitInfo.put("strList", strList);
			commitInfo.put("SUB_SHEET_ID", data.get("SUB_SHEET_ID"));
		}else{
			commitInfo.put("roleList", roleID);
			commitInfo.put("SUB_FAULT_SHEET_ID", data.get("SUB_FAULT_SHEET_ID"));
		}
		commitInfo.put("userID", userId);
		Log.i("测试能否获得数值哈哈哈哈",commitInfo.toString());
		
		return commitInfo;

	}
	
	

	/**
	 * Both lifecycle overrides only call the base class; nothing is saved or refreshed on resume
	 * or pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
