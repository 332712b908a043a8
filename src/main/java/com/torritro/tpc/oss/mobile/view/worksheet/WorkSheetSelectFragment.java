/*
 * Acts as a routing step for a work sheet. It shows a loading layout and queries the sheet's
 * operation list by SHEET_STREAM_NO and userID. When the request succeeds, it adds one of two
 * fragments over itself in R.id.content: WorkSheetDetailListFragment, with the rows under "data",
 * when there are any rows, or WorkSheetDetailInfoFragment with the plain arguments when there are
 * none. The incoming arguments are passed on to whichever fragment is chosen.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkSheetSelectFragment extends BaseFragment {
	private Bundle bundle ,arguments;
	private WorkSheetDetailListFragment detailFragment;
	private WorkSheetDetailInfoFragment detailInfoFragment;
	/**
	 * Filled from the arguments in onCreate; sheetNo and userId become the request parameters.
	 */
	private String userId = "",sheetNo = "", workItemID = "" ,type ="",query="";
	private BaseFragment self;
	private RequestParams params;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private List<Map<String, String>> sheetOperInfoList = new ArrayList<Map<String, String>>();
	
	public WorkSheetSelectFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		bundle = getArguments();
		sheetNo = bundle.getString("sheetNo");
		userId = bundle.getString("userId");
		workItemID = bundle.getString("workItemID");
		type = bundle.getString("type");
		// Called directly here, so the action bar is set up before the view exists.
		onShow();
		mActivity.invalidateOptionsMenu();
		resetActionBar();
		mActionBar.show();
	}

	public static WorkSheetSelectFragment newInstance(Bundle args) {
		WorkSheetSelectFragment test = new WorkSheetSelectFragment();
		test.setArguments(args);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// This loading layout stays underneath until the callback adds the next fragment over it.
		View view = inflater.inflate(R.layout.loading, null); 
		queryDetaiSheet();	
		return view; 
		}	

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);		
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("工作单详情");
}
	
	public void queryDetaiSheet() {
		
		params = new RequestParams();
		params.put("SHEET_STREAM_NO", sheetNo);
		params.put("userID", userId);
		RestClient.get(RestClient.buildUrl("/oss/ossGzdOperListQuery"), params, new HttpJsonHandler<ListResult>(
				mContext, new HttpCallback<ListResult>() {
					@Override
					public void onFinish() {

					}
					@Override
					public void onSuccess(ListResult data) {
						// The response can arrive after the fragment is detached; getActivity()
						// then returns null, and the code returns before it needs the fragment
						// manager.
						if (getActivity() == null) {
							return;
						}
						sheetOperInfoList = data.getListMap();
						arguments = new Bundle();
						// arguments now refers to this fragment's own arguments Bundle, so the
						// "data" entry below is added to that same object.
						arguments = bundle;
						if(sheetOperInfoList.size()>0){
							arguments.putSerializable("data", (Serializable)sheetOperInfoList);
							fm = getActivity().getSupportFragmentManager();
							detailFragment = WorkSheetDetailListFragment
									.newInstance(arguments);
						
							transaction = fm.beginTransaction();
							// Added without a back-stack entry, so Back does not return to the
							// loading view.
							transaction.add(R.id.content, detailFragment); 
							// commitAllowingStateLoss lets the commit go through even after the
							// activity has saved its state; it is skipped once the activity is
							// destroyed.
							if(!mActivity.isDestroyed()){
								transaction.commitAllowingStateLoss();
							}
							
						}
						else{
							// No rows, so the info fragment gets the arguments without a "data"
							// entry.
							fm = getActivity().getSupportFragmentManager();
							detailInfoFragment = WorkSheetDetailInfoFragment.newInstance(arguments);
							transaction = fm.beginTransaction();
							transaction.add(R.id.content, detailInfoFragment);
							if(!mActivity.isDestroyed()){
								transaction.commitAllowingStateLoss();
							}
						}

					}

				}, new ListHandler("list")));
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
