/*
 * Shows the dispatch rows of one work order and opens a processing-detail screen for the row the
 * user taps. onCreate reads the "data" map, whose "sheetDealObjInfoList" supplies the rows, and
 * the "SubSheet" map, which maps each sub-sheet id to its operation list. onCreateView binds the
 * rows to a HandlerInfoAdapter, and setListener installs the tap handler. A tap looks up the row's
 * SUB_SHEET_ID in the "SubSheet" map, packs the row's fields into a fresh Bundle, and stacks a
 * DealInfoFragment over this screen.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.HandlerInfoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单详情
 */
public class HandleProtectMsgFragment extends BaseFragment {

	private ListView listView;

	private View view;

	private Bundle args;

	/**
	 * Serialized argument map holding the row list; onCreate replaces the initial empty map.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * The adapter receives this same list, and the tap handler indexes it by list position, so
	 * rows and positions line up only while it is left unchanged.
	 */
	private List<Map<String, String>> objInfoList = new ArrayList<Map<String, String>>();

	public LoadingDialog mDialog;

	private HandlerInfoAdapter simpleAdapter;

	private Bundle arguments;
	
	private String sheetNo= "";

	/**
	 * Maps a sub-sheet id to that sub-sheet's list of operation records; filled from the
	 * "SubSheet" argument.
	 */
	private Map<String, Object> subSheet = new HashMap<String, Object>();
	
	private List<Map<String, Object>> operList = new ArrayList<Map<String, Object>>();
	
	private Map<String, Object> TempMap = new HashMap<String, Object>();
	
	private List<String> mGroup=new ArrayList<String>();//组列表
	private List<List<Map<String, String>>> mChild=new ArrayList<List<Map<String,String>>>();//子列表
	private List<Map<String, String>> hangMap = new ArrayList<Map<String, String>>();
	
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		args = getArguments();
		// The arguments must carry both "data" and "SubSheet" maps, or the key loop and the row
		// lookup below throw NullPointerException.
		data = (Map<String, Object>) args.getSerializable("data");
		subSheet = (Map<String, Object>) args.getSerializable("SubSheet");
		sheetNo = args.getString("sheetNo");
		for (String key : subSheet.keySet()) {
			Log.i("key的取值", key);
		}
		Log.i("subSheet的值", subSheet.toString());
		objInfoList = (List<Map<String, String>>) data.get("sheetDealObjInfoList");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		userId = args.getString("userId");
		resetActionBar();
	}

	/**
	 * Stores the bundle as the fragment arguments that onCreate later reads.
	 */
	public static HandleProtectMsgFragment newInstance(Bundle bundle) {
		HandleProtectMsgFragment test = new HandleProtectMsgFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.commen_list_view, null);
		listView = (ListView) view.findViewById(android.R.id.list);

		simpleAdapter = new HandlerInfoAdapter(mContext, objInfoList);
		listView.setAdapter(simpleAdapter);
		setListener();
		return view;
	}

	private FragmentTransaction transaction;
	public FragmentManager fm;
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A new Bundle on every tap, so values from an earlier tap never leak into the
				// next detail screen.
				arguments = new Bundle();
				Map<String, Object> childTemp = new HashMap<String, Object>();
				Map<String, String> moepMap = objInfoList.get(position);
				String subSheetId = moepMap.get("SUB_SHEET_ID");//点击工位的子单id
				String gongwei = moepMap.get("ASSIGN_DESC"); //点击的工位的名称
				String state = moepMap.get("SHEET_STATUS_NAME"); //工单状态
				String useTime = moepMap.get("DEAL_DURATION"); //工单占用时长
				String overTime = moepMap.get("IS_OVERTIME_FLAG_NAME");//工单是否超时
				String ASSIGN_OBJ = moepMap.get("ASSIGN_OBJ");
				Log.i("子单Id",String.valueOf(subSheetId));
				
				// A sub-sheet id that is missing, or absent from the map, yields null here and
				// sends the tap down the "noData" branch.
				operList =  (List<Map<String, Object>>) subSheet.get(subSheetId);
				
				mGroup.clear();
				mChild.clear();
				TempMap.clear();
				// Both branches put the same row fields and differ only in the "noData" flag and
				// in whether "operList" is included. For example, if the map is {"S1": [op]},
				// tapping row S1 sends "data" plus the list, and tapping row S2 sends only
				// "noData".
				if (operList !=null && operList.size()>0) {
					Log.i("点击工位要显示的数据",operList.toString());
					Log.i("mGroup的值",mGroup.toString());
					Log.i("mChild的值", mChild.toString());
					// The cast succeeds only when the stored list object implements Serializable.
					arguments.putSerializable("operList", (Serializable)operList);
					arguments.putString("sheetNo",sheetNo);
					arguments.putString("state", state);//工单状态
					arguments.putString("useTime", useTime);
					arguments.putString("overTime", overTime);
					arguments.putString("noData", "data");
					arguments.putString("ASSIGN_OBJ", ASSIGN_OBJ);
					arguments.putString("subSheetId", subSheetId);
					arguments.putString("gongwei", gongwei);
				}else {
					arguments.putString("noData", "noData");
					arguments.putString("state", state);//工单状态
					arguments.putString("sheetNo",sheetNo);
					arguments.putString("useTime", useTime);
					arguments.putString("overTime", overTime);
					arguments.putString("ASSIGN_OBJ", ASSIGN_OBJ);
					arguments.putString("subSheetId", subSheetId);
					arguments.putString("gongwei", gongwei);
				}
				
				
				fm = mActivity.getSupportFragmentManager();
				DealInfoFragment fragment = DealInfoFragment.newInstance(arguments);
				transaction = fm.beginTransaction();
				// add rather than replace leaves this list beneath the detail screen, and the
				// back-stack entry lets Back pop the detail screen and show the list again.
				transaction.add(R.id.content,fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
	}

	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("工单详情");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so this fragment reports each menu selection as handled.
		int itemId_ = item.getItemId();
		return true;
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
