/*
 * Shows the operation records of one sub work sheet in an expandable list, with a time banner
 * above it. onCreate reads the sheet, user and timing values from the arguments. onCreateView
 * inflates the layout, sets the banner from those values and starts an asynchronous GET that sends
 * SUB_SHEET_ID and userID. When the request succeeds, each non-empty list among four keys in the
 * response becomes one group, and every group starts expanded. If the response is empty, or all
 * four lists are empty, a "no info" tip replaces both the list and the banner. The single menu
 * item pushes QueryAssginInfoFragment for ASSIGN_OBJ onto the back stack.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.WorkSheetObjectInfoAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作信息
 */

public class WorkSheetDealInfoFragment extends BaseFragment {
	/**
	 * 主视图
	 */
	private View view;
	public LoadingDialog mDialog;
	/**
	 * All are read from the arguments in onCreate; useTime must be non-null there, because
	 * findComInfoView calls length() on it.
	 */
	private String state,useTime,overTime,ASSIGN_OBJ,subSheetId,userId;
	private WorkSheetObjectInfoAdapter adapter;
	private Bundle args,arguments;
	private ExpandableListView listView;
	/**
	 * Parallel lists: mGroup.get(i) is the title of the group whose rows are mChild.get(i), so
	 * both must be filled in the same order and kept the same length for the adapter.
	 */
	private List<String> mGroup = new ArrayList<String>();
	private List<List<Map<String, String>>> mChild = new ArrayList<List<Map<String, String>>>();
	/**
	 * Holds the latest response map; keys whose lists are empty are removed from it in the success
	 * callback.
	 */
	Map<String, Object> data = new HashMap<String, Object>();
	private LinearLayout tip,sheetTip;
	private RelativeLayout duTime;
	private String noData = "";
	private TextView useState,tv_pb;
	private ImageView img;
	private View viewLine;
	public FragmentManager fm;
	private FragmentTransaction transaction;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set, as newInstance does, or the getString calls below fail.
		args = getArguments();
		state = args.getString("state");
		useTime = args.getString("useTime");
		overTime = args.getString("overTime");
		ASSIGN_OBJ = args.getString("ASSIGN_OBJ");
		subSheetId = args.getString("subSheetId");
		userId = args.getString("userId");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		
		resetActionBar();
	}
	/**
	 * 创建实例
	 */
	public static WorkSheetDealInfoFragment newInstance(Bundle args) {
		WorkSheetDealInfoFragment test = new WorkSheetDealInfoFragment();
		test.setArguments(args);
		return test;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Must run before querySheetDetail, because the request callback uses the views this call
		// assigns.
		findComInfoView(inflater);
		querySheetDetail();
				return view;
	}
/*布局*/
	private void findComInfoView(LayoutInflater inflater) {
		 view = inflater.inflate(R.layout.deal_message_fragment, null);
		 listView = (ExpandableListView) view.findViewById(R.id.deal_deatil_list);
		 useState = (TextView)view.findViewById(R.id.deal_over_time);
		 img = (ImageView)view.findViewById(R.id.img_handler_state);
		 tip = (LinearLayout) view.findViewById(R.id.deal_tip);
		 sheetTip = (LinearLayout) view.findViewById(R.id.worksheet_deal_tip);
		 tv_pb = (TextView) view.findViewById(R.id.tv_deal_tip);
		 viewLine = (View)view.findViewById(R.id.view_deal_view1);
		 duTime = (RelativeLayout) view.findViewById(R.id.layout_deal_time);
		 
		 // Starting state until the request returns: the list and the empty tip are hidden and the
		 // loading tip is shown.
		 listView.setVisibility(View.GONE);
		 tip.setVisibility(View.GONE);
		 sheetTip.setVisibility(View.VISIBLE);
		// An empty useTime hides the time row and its divider; otherwise exactly one of three
		// labels is chosen below.
		if (useTime.length() == 0) {
			duTime.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}
		else {
			duTime.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			// Examples with useTime "30": state "处理完成" with overTime "是" gives the fixed
			// overtime-completed label; overTime "1" gives "超时30分钟"; any other overTime, such as
			// "0", gives "用时30分钟" with the other icon and colour.
			if ("处理完成".equals(state) && "是".equals(overTime)) {
				useState.setText("超时处理完成");
				useState.setTextColor(0xfff7625f);
				img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_down));
			}
			else if("1".equals(overTime)){
				useState.setText("超时" + useTime + "分钟");
				useState.setTextColor(0xfff7625f);
				img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_true));
			}
			else {
				useState.setText("用时" + useTime + "分钟");
				useState.setTextColor(0xff6bbf07);
				img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_false));
				}

		}
	}
	
	private void querySheetDetail() {
		listView.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);
		sheetTip.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("SUB_SHEET_ID", subSheetId);
		params.put("userID", userId);
		// The callback runs later, on the response; MultiHandler supplies the MultiResult whose
		// getData() map is read below.
		RestClient.get(RestClient.buildUrl("/oss/ossSubDealInfoQuery"), params, new HttpJsonHandler<MultiResult>(
				mContext, new HttpCallback<MultiResult>() {
					@Override
					public void onFinish() {
					}
					@Override
					public void onSuccess(MultiResult data2) {
						data = data2.getData();

						// An empty map shows the "no info" tip and hides the list, the time row
						// and the divider.
						if (data.size() == 0) {
							   tip.setVisibility(View.VISIBLE);
							   sheetTip.setVisibility(View.GONE);
							   tv_pb.setText("暂无操作信息");
							   listView.setVisibility(View.GONE);
							   duTime.setVisibility(View.GONE);
							   viewLine.setVisibility(View.GONE);
						}
						else {
							tip.setVisibility(View.GONE);
							sheetTip.setVisibility(View.GONE);
							
							 List<Map<String,String>> listMap1 = new ArrayList<Map<String,String>>();
							 List<Map<String,String>> listMap2 = new ArrayList<Map<String,String>>();
							 List<Map<String,String>> listMap3 = new ArrayList<Map<String,String>>();
							 List<Map<String,String>> listMap4 = new ArrayList<Map<String,String>>();
							 // Each of the four keys must be present in a non-empty response,
							 // since size() is called on every result.
							 listMap1 = (List<Map<String,String>>)data.get("tackOverList");
							 listMap2 = (List<Map<String,String>>)data.get("answerList");
							 listMap3 = (List<Map<String,String>>)data.get("feedBackList");
							 listMap4 = (List<Map<String,String>>)data.get("otherOperList");
							 // All four lists empty is treated the same as an empty response.
							 if (listMap1.size() ==0 && listMap2.size() ==0 && listMap3.size() ==0 && listMap4.size() ==0) {
								 tip.setVisibility(View.VISIBLE);
								sheetTip.setVisibility(View.GONE);
								   tv_pb.setText("暂无操作信息");
								   listView.setVisibility(View.GONE);
								   duTime.setVisibility(View.GONE);
								   viewLine.setVisibility(View.GONE);
							}
							 else {
								  tip.setVisibility(View.GONE);
								  sheetTip.setVisibility(View.GONE);
								  listView.setVisibility(View.VISIBLE);
								 mGroup.clear();
								 mChild.clear();
								 // Groups keep a fixed order (handover, receipt, feedback, other),
								 // and empty lists are skipped, so indices shift. For example,
								 // with only answerList and otherOperList filled, group 0 is
								 // receipt and group 1 is other.
								 if(listMap1.size() ==0){
									 // Removing the key changes only the data map; no group is
									 // added for it.
									 data.remove("tackOverList");
								 }
								 else {
									 // mGroup and mChild are cleared above, so a second successful
									 // query in the same instance rebuilds the groups.
									 mGroup.add("交接信息");
									 mChild.add(listMap1);
								 }
								 if(listMap2.size() ==0){
									 data.remove("answerList");
								 }
								 else {
									 mGroup.add("回单信息");
									 mChild.add(listMap2);
								 }
								 if(listMap3.size() ==0){
									 data.remove("feedBackList");
								 }
								 else {
									 mGroup.add("反馈信息");
									 mChild.add(listMap3);
								 }
								 if(listMap4.size() ==0){
									 data.remove("otherOperList");
								 }
								 else {
									 mGroup.add("其他处理对象信息");
									 mChild.add(listMap4);
								 }
								 listView.setVisibility(View.VISIBLE);
								 // The adapter is built over the shared mGroup and mChild lists
								 // filled above.
								 adapter = new WorkSheetObjectInfoAdapter(mContext, mGroup, mChild);
								 listView.setAdapter(adapter);
								 adapter.notifyDataSetChanged();
								 listView.setAdapter(adapter);

								 // Expands every group, so all rows are visible without tapping a
								 // header.
								 for(int i = 0 ;i<mGroup.size();i++){
									 listView.expandGroup(i);
									}
							 }
							
						}
					}
				}, new MultiHandler()));
	}
	
	
	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("工作单详情");
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Returns true for every item, marking it handled; the only action is set by the
	        // item's own click listener.
	        int itemId = item.getItemId();
	        return true;
	    }
	    
	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        // Clears the menu first, so only this fragment's single item is shown.
	        menu.clear();
	        
	            MenuItem m1 = menu.add("select").setTitle("工位详情").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_ALWAYS); 
	            m1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						arguments = new Bundle();
						arguments.putString("ASSIGN_OBJ", ASSIGN_OBJ);
						fm = mActivity.getSupportFragmentManager();
						QueryAssginInfoFragment fragment = QueryAssginInfoFragment
								.newInstance(arguments);
						transaction = fm.beginTransaction();
						// add rather than replace leaves this fragment under the new one; the
						// back-stack entry lets Back remove the new fragment.
						transaction.add(R.id.content, fragment);
						transaction.addToBackStack(null);
						transaction.commit();
						return true;
					}
				});
	            
	        super.onCreateOptionsMenu(menu, inflater);
	    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Enables the menu here, so onCreateOptionsMenu runs once the fragment has started.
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
	
	
}
