/*
 * Shows a full-screen dialog for picking people and returns the picked rows to the fragment that
 * opened it. The candidate list is loaded from the endpoint that the arguments' "type" selects.
 * RefreashExinfo fetches the rows into personList. initView copies a full or filtered list into pl
 * and rebuilds the letter sections, section positions and per-row selection flags that the adapter
 * and letter bar read. The search box filters personList by USER_NAME and re-runs initView.
 * Confirming hands the flagged rows of pl to the target fragment's onActivityResult with its
 * request code.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BladeView;
import com.torritro.app.base.ui.PinnedHeaderListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.PersonListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonFragment extends DialogFragment {

	private static final String FORMAT = "^[a-z,A-Z].*$";

	private Bundle bundle;
	/**
	 * Maps the "type" argument to a query path; only "counterSign", "leader", "signPer" and
	 * "dealMan" have one.
	 */
	private static Map<String, String> queryUrl = new HashMap<String, String>();
	private String urlKey;
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Holds the full result of the last query, kept apart from pl so that clearing the search can
	 * restore every row.
	 */
	public List<Map<String, String>> personList = new LinkedList<Map<String, String>>();

	/**
	 * Holds the rows now shown. The adapter keeps this same list instance, so it is refilled in
	 * place rather than replaced.
	 */
	public List<Map<String, String>> pl = new LinkedList<Map<String, String>>();
	
	private PinnedHeaderListView pinnedHeaderListView;
	private EditText mSearch;
	private ImageButton mClear;
	private LinearLayout loading;

	/**
	 * Groups rows by their START value. mIndexer gives each section the list position where its
	 * group begins, for the letter bar.
	 */
	private Map<String, List<Map<String, String>>> mMap = new HashMap<String, List<Map<String,String>>>();
	private Map<String, Integer> mIndexer = new HashMap<String, Integer>();
	public List<String> mSections = new ArrayList<String>();
	public List<Integer> mPositions = new ArrayList<Integer>();

	/**
	 * Holds a selection flag per row index of pl and is shared with the adapter; initView resets
	 * every flag to false.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	static {
		queryUrl.put("counterSign", "/oss/queryCounterSign");
		queryUrl.put("leader", "/oss/queryLeader");
		queryUrl.put("signPer", "/oss/querySignPer");		
		queryUrl.put("dealMan", "/oss/queryDealMan");		
	}
	private String operatorName = "";
	private FragmentActivity act;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Holo_Light);
		act = this.getActivity();
		bundle = getArguments();
		if (bundle != null) {
			urlKey = bundle.getString("type");
			Set<String> set = bundle.keySet();
			for (Iterator<String> inter = set.iterator(); inter.hasNext();) {
				String key = inter.next();
				params.put(key, bundle.getString(key));
			}
		}
	}

	public static Fragment newInstance(Bundle bundle) {
		PersonFragment test = new PersonFragment();
		test.setArguments(bundle);
		return test;
	}

	public static Fragment newInstance(Map<String, String> map) {
		PersonFragment fragment = new PersonFragment();
		Bundle args= new Bundle();
		for(Map.Entry<String, String> entry:map.entrySet()){
			args.putString(entry.getKey(), entry.getValue());
		}
        fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.person_list, null);
		Button Btn1 = (Button) view.findViewById(R.id.btn1);
		Button Btn2 = (Button) view.findViewById(R.id.btn2);
		
		// Btn1 closes without a result. Btn2 sends the current selection and leaves the dialog
		// open if nothing is selected.
		Btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getDialog().dismiss();
			}
		});
		
		
		Btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyToTarget(Activity.RESULT_OK); // 调用通知/回传结果的方法
				
			}
		});
		
		
		 pinnedHeaderListView = (PinnedHeaderListView) view.findViewById(R.id.person_display);
		 BladeView mLetter = (BladeView) view.findViewById(R.id.person_myletterlistview);
		 mSearch = (EditText) view.findViewById(R.id.persons_search);
		 mClear = (ImageButton) view.findViewById(R.id.person_searchclear);
		 loading = (LinearLayout) view.findViewById(R.id.loading);
		 //设置侧边导航条监听器
		 mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() 
		 {
			 public void onItemClick(String s)
			 { 
				 if (mIndexer.get(s) != null) 
				 {
					 pinnedHeaderListView.setSelection(mIndexer.get(s)); 
				 } 
			 }
		 });		 
		 //根据输入框输入值的改变来过滤搜索
		 mSearch.addTextChangedListener(new TextWatcher() {
			 @Override 
			 public void onTextChanged(CharSequence s, int start, int before, int count)
			 {
				 //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表 
				 String query = s.toString().trim();
				 // Every change rebuilds the list and resets all selection flags, so earlier picks
				 // are cleared. An empty query restores the full personList.
				 if (query != null && query.length() > 0) {
					 List<Map<String, String>> tmp = new ArrayList<Map<String, String>>();
					 for (Map<String, String> map : PersonFragment.this.personList) {
						 if(map.get("USER_NAME")!=null&&map.get("USER_NAME").contains(query)){
							 tmp.add(map);
						 }
					 }
					 initView(tmp);
				 } else 
				 {
					 initView(personList);
				 } 
			 } 
			 
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count,
					 int after)
			 { 
				 // This runs before the edit is applied, so the clear button follows the text as
				 // it was before the change.
				 if (mSearch.getText().length() > 0) 
				 {
					 mClear.setVisibility(View.VISIBLE);
				 } else 
				 { 
					 mClear.setVisibility(View.INVISIBLE); 
				 }
			 } 
			 @Override 
			 public void afterTextChanged(Editable s) 
			 {
				String xContent = s.toString().trim();
			 } 
		 });
		 mClear.setOnClickListener(new View.OnClickListener()
		 { 
			 public void onClick(View v) 
			 {
				 // Setting empty text fires onTextChanged, which restores the full list.
				 mSearch.setText("");
			 }
		 });
		 
		 // The adapter receives the same pl, mSections, mPositions and isSelected instances that
		 // initView clears and refills before notifyDataSetChanged.
		 adaper = new PersonListAdapter(act, pl, mSections, mPositions, isSelected);
		 pinnedHeaderListView.setAdapter(adaper);
		 pinnedHeaderListView.setOnScrollListener(adaper);
		
		RefreashExinfo();

		return view;
	}
	
	private PersonListAdapter adaper;
	
	public void initView(List<Map<String, String>> plist){
		// An empty list only shows a toast and leaves the previous rows, sections and selections
		// on screen. This also happens when a search matches nobody.
		if(plist.size()==0){
			Toast.makeText(getActivity(), "没有用户！", Toast.LENGTH_SHORT).show();
		}
		else{
		 pl.clear();
		 pl.addAll(plist);
		isSelected.clear();
		 mSections.clear();
		 mMap.clear();
		 mSections.clear();
		 mPositions.clear();
		 mIndexer.clear();
		 for(int j=0;j<pl.size();j++){
			 isSelected.put(j, false);
		 }
		 
		 for(int i=0;i<pl.size();i++){
			
			 String names = pl.get(i).get("START");
			 // Rows whose START does not begin with a letter stay in pl but join no section.
			 // Sections are kept in first-seen order.
			 if(names.matches("^[a-z,A-Z].*$")){
				 if(mSections.contains(names)){
					 mMap.get(names).add(pl.get(i));
				 }else{
					mSections.add(names);
					List<Map<String, String>> list = new ArrayList<Map<String, String>>();
					list.add(pl.get(i));
					mMap.put(names, list);
				 }
			 }
		 }
		 
		 // Section positions are running totals of group sizes: START values A, A, B put A at 0
		 // and B at 2. They match pl indexes only when pl is already ordered so that lettered rows
		 // come first and are grouped by START.
		 int position = 0;
		 for(int i=0;i<mSections.size();i++){
			 mIndexer.put(mSections.get(i), position);
			 mPositions.add(position);
			 position += mMap.get(mSections.get(i)).size();
		}
		 
		 adaper.notifyDataSetChanged();
		 pinnedHeaderListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
	                R.layout.listview_head, pinnedHeaderListView, false));
		 
		} 
	} 
	
	
	// 定义方法，回传数据
		private void notifyToTarget(int code) {
			// 拿到用户附加的Fragment
			Fragment targetFragment = getTargetFragment();
			if (targetFragment != null) {
				Intent mIntent = new Intent();
				List<Map<String,String>> temp = new ArrayList<Map<String,String>>();
				// Rows are collected in the HashMap's iteration order, which is not tied to list
				// order.
				for(Map.Entry<Integer, Boolean> entry:isSelected.entrySet()){
					if(entry.getValue()){
						Map<String,String> xx = pl.get(entry.getKey());
						temp.add(xx);
					}
				}
				// With no row selected, the dialog stays open and the target gets no call.
				if(temp.size()<=0){
					Toast.makeText(this.getActivity(),
							"请选择", Toast.LENGTH_LONG).show();
					return;
				}
				mIntent.putExtra("mapList", (Serializable) temp);
				// The target is called directly, using the request code it was given through
				// setTargetFragment.
				targetFragment.onActivityResult(getTargetRequestCode(), code,
						mIntent);
				getDialog().dismiss();
			}
		}
	
	
	private void RefreashExinfo() {
		loading.setVisibility(View.VISIBLE);
		RequestParams params  = new RequestParams();
		Log.i("选择会签人", bundle.toString());
		params.put("SHEET_ID", bundle.getString("SHEET_ID"));
		
		params.put("workItemID", bundle.getString("workItemID"));
		// SUB_SHEET_ID is sent only when it is non-null, non-empty and not "0".
		if(bundle.getString("SUB_SHEET_ID")!=null&&!"".equals(bundle.getString("SUB_SHEET_ID"))&&!"0".equals(bundle.getString("SUB_SHEET_ID"))){
			params.put("SUB_SHEET_ID", bundle.getString("SUB_SHEET_ID"));
		}
		params.put("userID",bundle.getString("userId"));
		params.put("operatorName", operatorName);
		RestClient.get(RestClient.buildUrl(queryUrl.get(urlKey)), params, new HttpJsonHandler<ListResult>(
				getActivity(), new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult o) {
						List<Map<String, String>> xx = o.getListMap();
						personList.clear();
						personList.addAll(xx);
						// The rows are stored even after the fragment is detached. Drawing is
						// skipped then, because initView uses the activity for toasts and
						// inflation.
						if (getActivity() == null) {
							return;
						}
						initView(personList);
					}
					@Override
					public void onFinish() {
						// Hides the loading row that was shown when the request started.
						loading.setVisibility(View.GONE);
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
