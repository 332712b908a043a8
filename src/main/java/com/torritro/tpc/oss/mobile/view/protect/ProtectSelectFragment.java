/*
 * Fetches one work order's detail from the server and then swaps this fragment out for a detail
 * screen. onCreate reads the work item id, sheet number, user id, sender and URL type from the
 * arguments and sets up the action bar. onCreateView shows a loading layout and starts the
 * request. On success, the response map is stored in data and an empty message is posted to the
 * handler. The handler groups the response rows and bundles them. It then replaces R.id.content
 * with either the list or the info fragment.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectSelectFragment extends BaseFragment { 
	private BaseFragment self;
	private Intent onHomeIntent;
	private Bundle bundle;
	private FragmentManager fm ;
	private FragmentTransaction transaction;
	private ProDetailListFragment detailFragment;
	private ProDetailInfoFragment detailInfoFragment;
	private RequestParams params;
	private String workItemID;
	private String sheetNo ;
	private String userId="",provid="",sender="",urlType="";
	/**
	 * Response payload from the last successful request, read by the handler; starts empty and is
	 * replaced whole in onSuccess.
	 */
	public Map<String,Object> data = new HashMap<String, Object>();
	private List<Map<String,Object>> sheetOperInfoList = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> sheetDealObjInfoList = new ArrayList<Map<String,Object>>();
	/**
	 * Rows of sheetOperInfoList that carry a sub-sheet id, keyed by that id; each value is a list
	 * of rows in response order.
	 */
	private Map<String,Object> subSheet = new HashMap<String,Object>();
	/**
	 * Rows with no sub-sheet id, keyed by OPER_NAME instead.
	 */
	private Map<String,Object>noSubSheet = new HashMap<String,Object>();
	/**
	 * Operation names, each mapped to itself, so repeated names collapse to one key; passed on as
	 * "operList".
	 */
	private Map<String,Object>operList = new HashMap<String,Object>();
	/**
	 * Runs on the main thread after the request succeeds, so the fragment transaction happens on
	 * the UI thread. It reads the response from the data field, which onSuccess sets before
	 * posting the message. A reply that arrives after the screen has gone is dropped.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			Log.i("工单详情数据", data.toString());
			Map<String,Object>mmp = new HashMap<String, Object>();
			// The response's optList entry is itself a map, and the comma-separated names sit
			// under its own "optList" key.
			final Map<String,Object>oper=(Map<String, Object>) data.get("optList");
			Log.i("操作名称", oper.toString());
			if (oper.size()> 0) {
				String strOper = (String) oper.get("optList");
				Log.i("操作的名称", oper.toString());
				if (strOper != null && strOper.length() > 0) {
					// For example, "a,b,a" yields keys a and b.
					String[] strs = strOper.split(",");
					for (String str : strs) {
						operList.put(str, str);
					}
				} else {
					operList = new HashMap<String, Object>();
				}
				Log.i("操作名称", operList.toString());
			} else {
				operList = new HashMap<String, Object>();
			}
			
			sheetOperInfoList =(List<Map<String, Object>>) data.get("sheetOperInfoList");
			for(int i = 0 ;i<sheetOperInfoList.size();i++){
				Map<String,Object> mapItem = sheetOperInfoList.get(i);
				String subSheetId = (String) mapItem.get("SUB_SHEET_ID");
				String OPER_NAME = (String) mapItem.get("OPER_NAME");	
				// A null and an empty SUB_SHEET_ID are treated alike. For example, rows with ids
				// "", "7", "7" give one noSubSheet entry under the first row's OPER_NAME and
				// subSheet "7" holding two rows.
				if(subSheetId == null || subSheetId.length()==0){
					if(!noSubSheet.containsKey(OPER_NAME)){
						List<Map<String,Object>> temp= new ArrayList<Map<String,Object>>();
						temp.add(mapItem);
						noSubSheet.put(OPER_NAME,temp);
					}else{
						List<Map<String,Object>> temp =(List<Map<String,Object>>) noSubSheet.get(OPER_NAME);
						temp.add(mapItem);
						noSubSheet.put(OPER_NAME,temp);
					}
				}else{
					if(!subSheet.containsKey(subSheetId)){
						List<Map<String,Object>> temp= new ArrayList<Map<String,Object>>();
						temp.add(mapItem);
						subSheet.put(subSheetId,temp);
					}else{
						List<Map<String, Object>> temp = (List<Map<String, Object>>) subSheet.get(subSheetId);
						temp.add(mapItem);
						subSheet.put(subSheetId,temp);
					}
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data",(Serializable)data);
			bundle.putString("sheetNo", sheetNo);
			bundle.putString("userId", userId);
			bundle.putString("sender", sender);
			bundle.putString("workItemID", workItemID);
			bundle.putSerializable("operList", (Serializable) operList);
			bundle.putString("urlType",  urlType);
			Log.i("获得的数据sender", sender);
			// Only the presence of this key picks the screen: the list fragment also gets
			// SubSheet, while the info fragment gets only noSubSheet.
			if(data.containsKey("sheetDealObjInfoList") ){
				sheetDealObjInfoList =(List<Map<String, Object>>) data.get("sheetOperInfoList");
				bundle.putSerializable("SubSheet",(Serializable)subSheet);	
				Log.i("传入的subSheet的值啊",subSheet.toString());
				bundle.putSerializable("noSubSheet", (Serializable)noSubSheet);				
				fm =mActivity.getSupportFragmentManager(); 
				detailFragment= ProDetailListFragment.newInstance(bundle);
				transaction=fm.beginTransaction();
				transaction.replace(R.id.content,detailFragment);
				// The reply arrives asynchronously, so the commit may come after the activity
				// saved its state; commitAllowingStateLoss lets the replace go through instead of
				// throwing.
				transaction.commitAllowingStateLoss();
			}else{
				bundle.putSerializable("noSubSheet", (Serializable)noSubSheet);	

				fm =mActivity.getSupportFragmentManager(); 
				detailInfoFragment= ProDetailInfoFragment.newInstance(bundle);
				transaction=fm.beginTransaction();
				transaction.replace(R.id.content,detailInfoFragment);
				transaction.commitAllowingStateLoss();
			}  
		
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		// Arguments are required: with none, bundle.toString() throws a NullPointerException.
		bundle = getArguments();
		Log.i("来了吗", bundle.toString());
		workItemID =bundle.getString("workItemID");
		sheetNo =bundle.getString("sheetNo");
		userId=bundle.getString("userId");
		sender=bundle.getString("sender");
		urlType=bundle.getString("urlType");
		onShow();
		mActivity.invalidateOptionsMenu();
		resetActionBar();
		mActionBar.show();
	}
		
	public ProtectSelectFragment() {
	}

	/**
	 * Factory that attaches the given bundle as arguments, which onCreate then reads.
	 */
	public static ProtectSelectFragment newInstance(Bundle bundle) {
		ProtectSelectFragment test = new ProtectSelectFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loading,null);
		// The request starts every time the view is created; the loading layout stays until the
		// handler replaces this fragment.
		queryDetaiSheet();
		return view;
	}

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("工单详情");
	}
	public void queryDetaiSheet() {
		params = new RequestParams();
		params.put("workItemID",workItemID);
		params.put("sheetNo", sheetNo);
		RestClient.get(RestClient.buildUrl("/oss/sa_cf_wm_awdq"), params,new HttpJsonHandler<MultiResult>(mContext,new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult response) {
						data = response.getData();
						// The message carries nothing; the handler reads only the data field.
						Message message = new Message();
						handler.sendMessage(message);
					}
					@Override
					public void onFinish() {
					}}, new MultiHandler()));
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
