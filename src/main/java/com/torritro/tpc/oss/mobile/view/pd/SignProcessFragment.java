/*
 * Shows the sign-off records of one sheet as an expandable list grouped by organisation, with one
 * tab for unsigned and one for signed groups. onCreateView finds the views, resets the group
 * state, wires the radio group and starts querySignProcess, whose response goes to initData.
 * initData builds mGroup and mChild as parallel lists, so the records of group i sit at mChild
 * index i, and counts signed and unsigned groups. filterList copies the matching groups and their
 * child lists into mGroupTemp and mChildTemp, which are the lists the adapter displays.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.SignInInfoAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  签收信息
 */
public class SignProcessFragment extends BaseFragment {

	public List<Map<String, String>> SigninfoList = new LinkedList<Map<String, String>>();
	private SignInInfoAdapter adapter;
	private ExpandableListView listView;
	private String val;
	private Bundle bundle;
	private LinearLayout tip;
	private RadioGroup rg;
	private RadioButton r1,r2;
	private TextView tv_pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// querySignProcess reads SHEET_ID, workItemID, SUB_SHEET_ID and userId from these
		// arguments, so the fragment must be built through newInstance with a bundle.
		bundle=getArguments();
	}

	public static SignProcessFragment newInstance(Bundle bundle) {
		SignProcessFragment test = new SignProcessFragment();
		test.setArguments(bundle);
		return test;
	}
	/**
	 * One map per organisation, holding "name" and a "Signed" flag of "0" or "1"; mChild holds
	 * that group's records at the same index.
	 */
	private List<Map<String, Object>> mGroup = new ArrayList<Map<String, Object>>();
	private List<List<Map<String, Object>>> mChild = new ArrayList<List<Map<String, Object>>>();
	/**
	 * These filtered lists are the ones handed to the adapter, so filterList changes what is shown
	 * by refilling them in place.
	 */
	private List<Map<String, Object>> mGroupTemp = new ArrayList<Map<String, Object>>();
	private List<List<Map<String, Object>>> mChildTemp = new ArrayList<List<Map<String, Object>>>();
	/**
	 * These count groups, not records: each organisation adds one to exactly one counter, when it
	 * is first seen.
	 */
	private int signed=0,unSigned=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.ex_list, null);
		listView = (ExpandableListView)view.findViewById(R.id.detail_list);
		tip=(LinearLayout)view.findViewById(R.id.tip);
		tv_pb = (TextView)view.findViewById(R.id.tv_tip);
		r1 = (RadioButton)view.findViewById(R.id.rb1);
		r1.setText("未签收");
		r2 = (RadioButton)view.findViewById(R.id.rb2);
		r2.setText("已签收");
		rg = (RadioGroup)view.findViewById(R.id.rg);
		// The fields outlive the view, so without this reset a recreated view would append every
		// group a second time.
		mGroup.clear();
		mChild.clear();
		mGroupTemp.clear();
		mChildTemp.clear();
		signed=0;
		unSigned=0;
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//单选监听
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// rb1 is the unsigned tab and keeps groups flagged "0"; rb2 keeps groups flagged
				// "1".
				case R.id.rb1:filterList("0");
					break;

				case R.id.rb2:filterList("1");
					break;
				}
			}
		});
		adapter = new SignInInfoAdapter(mContext, mGroupTemp, mChildTemp);
		listView.setAdapter(adapter);
		querySignProcess();
		return view;
	}
	/**
	 * Keeps each group whose Signed flag equals i, paired with its child list found through the
	 * group's index in mGroup. For example, mGroup [A "0", B "1", C "0"] with filterList("0")
	 * yields [A, C] with mChild[0] and mChild[2]. Group names are unique, so indexOf finds the
	 * right entry.
	 */
	public void filterList(String i){
		mChildTemp.clear();
		mGroupTemp.clear();
		for (Map<String, Object> xx : mGroup) {
			if(i.equals(xx.get("Signed"))){
				mGroupTemp.add(xx);
				int index=mGroup.indexOf(xx);
				mChildTemp.add(mChild.get(index));
			}
		}
		adapter.notifyDataSetChanged();
		// A fresh adapter is bound to the refilled lists, and then every group is expanded so each
		// organisation's records are visible at once.
		adapter = new SignInInfoAdapter(mContext, mGroupTemp, mChildTemp);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged(); 
		 for(int y=0;y<mChildTemp.size();y++){  
		    listView.expandGroup(y);
		 }  
	}
	// /oss/querySigninInfo
	public void querySignProcess() {
		RequestParams params = new RequestParams();
		params.put("SHEET_ID", bundle.getString("SHEET_ID"));
		params.put("workItemID", bundle.getString("workItemID"));
		params.put("SUB_SHEET_ID", bundle.getString("SUB_SHEET_ID"));
		// The argument key is "userId" but the request parameter is sent as "userID".
		params.put("userID", bundle.getString("userId"));
		// The JSON response is parsed through ListHandler("list") into a ListResult, whose list of
		// maps goes to initData.
		RestClient.get(RestClient.buildUrl("/oss/querySigninInfo"), params,
				new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult result) {
						List<Map<String, String>> listMap=result.getListMap();
						initData(listMap);
					}
					@Override
					public void onFinish() {}
				}, new ListHandler("list")));
	}
	protected void initData(List<Map<String, String>> listMap){
		// With no records, the empty-state tip is shown and the tabs are hidden, so filterList is
		// never reached.
		if(listMap.size()==0){
			tip.setVisibility(View.VISIBLE);
			tv_pb.setText("暂无签收信息");
			rg.setVisibility(View.GONE);
		}else{
			int i;
			for (Map<String, String> map : listMap) {
				i = -1;
				String groupName = map.get("ORGNAME");
				// Records with a null or empty ORGNAME are skipped and belong to no group.
				if (groupName != null && !"".equals(groupName)) {
					// Linear search by name; i stays -1 when the organisation has no group yet.
					for (Map<String, Object> g : mGroup) {
						if (g.get("name").equals(groupName)) {
							i = mGroup.indexOf(g);
						}
					}
					if (i == -1) {
						Map<String, Object> temp = new HashMap<String, Object>();
						temp.put("name", groupName); 
						List<Map<String, Object>> xx = new ArrayList<Map<String, Object>>();
						Map<String, Object> obj = new HashMap<String, Object>();
						// The group's flag comes only from the first record seen for that
						// organisation: an empty OPER_TIME means unsigned. A null OPER_TIME counts
						// as signed. Later records join the group without changing the flag, so
						// records (A, "") then (A, "10:00") give one unsigned group A with two
						// children and unSigned 1.
						if("".equals(map.get("OPER_TIME"))){
							temp.put("Signed", "0");
							unSigned++;
						}else{
							temp.put("Signed", "1");
							signed++;
						}
						mGroup.add(temp);
						obj.put("opttime", map.get("OPER_TIME")); 
						obj.put("userName", map.get("OPERMAN_NAME")); 
						obj.put("detail", map.get("OPER_DETAIL"));
						xx.add(obj);
						mChild.add(xx);
					} else {
						List<Map<String, Object>> xx = mChild.get(i);
						Map<String, Object> obj = new HashMap<String, Object>();
						obj.put("opttime", map.get("OPER_TIME")); 
						obj.put("userName", map.get("OPERMAN_NAME")); 
						obj.put("detail", map.get("OPER_DETAIL"));
						xx.add(obj);
					}
				}
			}
			// filterList clears these lists right away, so the first screen shows only the
			// unsigned groups.
			mGroupTemp.addAll(mGroup);
			mChildTemp.addAll(mChild);
			filterList("0");
			r1.setChecked(true);
			// The counts are known only once the loop has finished, so the tab labels are set
			// here.
			setRadioButtonValue(signed, unSigned);
			for (int i2 = 0; i2 < mGroupTemp.size(); i2++) {  
	            listView.expandGroup(i2);  
	        }  
			 
		}
	}
	private void setRadioButtonValue(int signedCount, int unsignedCount) {
		// Labels carry the group counts; for example, 2 unsigned groups give "未签收(2)".
		rg.setVisibility(View.VISIBLE);
		r1.setText("未签收"+"("+unsignedCount+")");
		r2.setText("已签收"+"("+signedCount+")");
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
