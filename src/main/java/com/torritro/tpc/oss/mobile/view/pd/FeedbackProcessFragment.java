/*
 * Shows feedback on one sheet as an expandable list grouped by organisation, with a radio group
 * splitting groups without feedback from groups with it. onCreateView resets the state and sends
 * the sheet, work item, sub-sheet and user ids from the arguments to /oss/queryFeedbackInfo.
 * initData groups the reply into the parallel lists mGroup and mChild, counts each kind and
 * selects the tab for missing feedback. filterList copies the matching groups and their children
 * into mGroupTemp and mChildTemp, the lists the adapter shows, and expands them all.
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
import com.torritro.tpc.oss.mobile.adapter.FeedbackInfoAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FeedbackProcessFragment extends BaseFragment {
	private ExpandableListView listView;
	public List<Map<String, String>> ExinfoList = new LinkedList<Map<String, String>>();
	private FeedbackInfoAdapter adapter;
	private Bundle bundle;
	private LinearLayout tip;
	private TextView tv_pb;
	
	private RadioButton r1;
	private RadioButton r2;
	private RadioGroup rg;

	//创建群组集合
	private List<Map<String, Object>> mGroup = new ArrayList<Map<String, Object>>();
	//创建单个元素集合
	private List<List<Map<String, Object>>> mChild = new ArrayList<List<Map<String, Object>>>();
	
	//创建群组集合
	private List<Map<String, Object>> mGroupTemp = new ArrayList<Map<String, Object>>();
	//创建单个元素集合
	private List<List<Map<String, Object>>> mChildTemp = new ArrayList<List<Map<String, Object>>>();
	
	private String val;
	
	/**
	 * Counts of groups, not of rows, whose first row lacked or had an operation time;
	 * setRadioButtonValue shows them in the radio labels.
	 */
	private int feedback = 0;
	private int unfeedback = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}
	
	public static FeedbackProcessFragment newInstance(Bundle bundle) {
		FeedbackProcessFragment test = new FeedbackProcessFragment();
		test.setArguments(bundle);
		return test;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View view =inflater.inflate(R.layout.ex_list, null); 
		
		listView = (ExpandableListView) view.findViewById(R.id.detail_list);
		tip = (LinearLayout) view.findViewById(R.id.tip);
		tv_pb = (TextView) view.findViewById(R.id.tv_tip);
		
		r1 = (RadioButton) view.findViewById(R.id.rb1);
		r1.setText("未反馈");
		r2 = (RadioButton) view.findViewById(R.id.rb2);
		r2.setText("已反馈");
		
		rg=(RadioGroup) view.findViewById(R.id.rg);
		
		// The fields outlive the view, so a recreated view starts from empty lists and zero counts
		// instead of adding the new reply to the old one.
		mGroup.clear();
		mChild.clear();
		
		mGroupTemp.clear();
		mChildTemp.clear();
		feedback = 0;
		unfeedback = 0;
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb1 shows groups flagged "0", which have no feedback yet, and rb2 shows those
				// flagged "1".
				switch (checkedId) {
				case R.id.rb1:
					filterList("0");
					break;
				case R.id.rb2:
					filterList("1");
					break;
				default:
					break;
				}
			}
		});
		adapter = new FeedbackInfoAdapter(mContext, mGroupTemp,mChildTemp);
		listView.setAdapter(adapter);
		
		// 查询是否有反馈信息
		queryFeedBack();

		return view;
	}
	
	//根据标记过滤显示查询结果
	public void filterList(String feedbackState) {
					
		// Rebuilds the shown lists from the full ones, keeping each child list at the same index
		// as its group in mGroupTemp.
		mChildTemp.clear();
		mGroupTemp.clear();
		
		for (Map<String, Object> me:mGroup) {
			if (feedbackState.equals(me.get("feedback"))) {
				mGroupTemp.add(me);
				// indexOf compares maps by content, and each group has a unique name, so this
				// finds the group's position in the parallel mChild list.
				int index = mGroup.indexOf(me);
				mChildTemp.add(mChild.get(index));
			}
		}
		adapter.notifyDataSetChanged();
		// The adapter is replaced and set again so the list rebuilds from the filtered lists
		// before every shown group is expanded.
		adapter = new FeedbackInfoAdapter(mContext, mGroupTemp,mChildTemp);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		//打开所有分组
		for(int y=0; y<mChildTemp.size(); y++){
            listView.expandGroup(y);
        }
		
	}
	//查询反馈信息
	public void queryFeedBack()
	{
		RequestParams params = new RequestParams();
		params.put("SHEET_ID",  bundle.getString("SHEET_ID"));
		params.put("workItemID",  bundle.getString("workItemID"));
		params.put("SUB_SHEET_ID",  bundle.getString("SUB_SHEET_ID"));
		// The user id is read from the argument key userId but sent under the name userID.
		params.put("userID", bundle.getString("userId"));
		RestClient.get(RestClient.buildUrl("/oss/queryFeedbackInfo"), params, new HttpJsonHandler(mContext, new HttpCallback<ListResult>() {
			

			@Override
			public void onSuccess(ListResult obj) {
				List<Map<String, String>> listMap = obj.getListMap();
				initData(listMap);
			}

			@Override
			public void onFinish() {
			}
		}, new ListHandler("list")));
	}

	
	
	protected void initData(List<Map<String, String>> listMap) {
		// With no rows, the tip is shown and the radio group is hidden, and the lists stay empty.
		if (listMap.size() == 0) {
			tip.setVisibility(View.VISIBLE);
			tv_pb.setText("暂无反馈信息");
			rg.setVisibility(View.GONE);
			
		} else {
			// For example, rows A with OPER_TIME "", A with a time, and B with a time give group A
			// flagged "0" with two children and group B flagged "1" with one child. The labels
			// then read 未反馈(1) and 已反馈(1).
			for (Map<String, String> map : listMap) {
				int index = -1;
				String groupName = map.get("ORGNAME");
				// Rows with a null or empty ORGNAME are dropped entirely.
				if(!(groupName==null || "".equals(groupName))){
					for (Map<String, Object> g : mGroup) {
						if (g.get("name").equals(groupName)) {
							index = mGroup.indexOf(g);
						}
					}
					// Only an organisation's first row creates its group, so that row's OPER_TIME
					// alone sets the flag: exactly an empty string gives "0", and any other value,
					// null included, gives "1".
					if (index == -1) {
						Map<String, Object> temp = new HashMap<String, Object>();
						temp.put("name", groupName);
						
						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						Map<String, Object> obj = new HashMap<String, Object>();
						//根据标记查询未反馈
						if ("".equals(map.get("OPER_TIME"))) {
							temp.put("feedback", "0"); 
							unfeedback++;//处理未反馈数
						}else {
							temp.put("feedback", "1"); 
							feedback++; //处理已反馈数
						}
						//group添加到grouplist
						mGroup.add(temp);
						obj.put("opttime", map.get("OPER_TIME"));
						obj.put("userName", map.get("operatorName"));
						obj.put("detail", map.get("OPER_DETAIL"));
						//children添加到datalist
						children.add(obj);
						mChild.add(children);
	   				} else {
	   					// Later rows of a known organisation only add a child to the existing
	   					// group, leaving its flag and the counts unchanged.
	   					List<Map<String, Object>> children = mChild.get(index);
	   					
	   					Map<String, Object> obj = new HashMap<String, Object>();
	   					obj.put("opttime", map.get("OPER_TIME"));
	   					obj.put("userName", map.get("operatorName"));
	   					obj.put("detail", map.get("OPER_DETAIL"));
	   					
	   					children.add(obj);
	   				}

				}

			}
			
			// filterList right after clears these copies and refills them with only the groups
			// flagged "0", the tab that is then checked.
			mGroupTemp.addAll(mGroup);
			mChildTemp.addAll(mChild);
			filterList("0");
			//默认选择未反馈列表
			r1.setChecked(true);
			//设置已反馈和未反馈值
			setRadioButtonValue(feedback,unfeedback);
			//打开所有分组
			for(int i=0; i<mGroupTemp.size(); i++){
	            listView.expandGroup(i);
	        }
		}
	}
	/**
	 * 设置已反馈和未反馈值
	 * */
	private void setRadioButtonValue(int feedback,int unfeedback){
		// Also shows the radio group again, since an empty reply in initData hides it.
		rg.setVisibility(View.VISIBLE);
		r1.setText("未反馈("+unfeedback+")");
		r2.setText("已反馈("+feedback+")");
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
