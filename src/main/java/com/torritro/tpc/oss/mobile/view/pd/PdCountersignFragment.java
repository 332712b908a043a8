/*
 * Collects a countersign decision and hands it to the host activity. Each of the three radio
 * buttons sets an operation id, copies its label into the content text and clears the other two.
 * The single confirm option calls the activity's CommitListener with /oss/sheetCounterSign and the
 * map that commit() builds from that state. The host activity must implement CommitListener.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会签 PdCountersignFragment
 */
public class PdCountersignFragment extends BaseFragment {
	
	private RadioGroup rg_countersign;
	private RadioButton rb_cs_agree,rb_cs_disagree,rb_cs_readed;
	private String agreeState;
	/**
	 * The same map is filled and returned on every commit, and each call overwrites its four keys.
	 */
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private String userId;
	private List<Map<String, Object>> optList = new ArrayList();
	private TextView content;
	private String contentStr = "不同意";
	private String workItemID="";
	/**
	 * The initial id "6" is the one the disagree button sets, so an untouched form submits that id
	 * with contentStr's initial text.
	 */
	private String agreeId = "6";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		mActivity.invalidateOptionsMenu(); 
		mActionBar.setTitle("会签");
	}

	/**
	 * Stores the string only under the key "val" in the arguments.
	 */
	public static PdCountersignFragment newInstance(String string) {
		PdCountersignFragment test = new PdCountersignFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", string);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.countersign_fragment, null);
		rg_countersign = (RadioGroup) view.findViewById(R.id.rg_cs_tabs);
		rb_cs_agree = (RadioButton) view.findViewById(R.id.rb_cs_agree);
		rb_cs_disagree = (RadioButton) view.findViewById(R.id.rb_cs_disagree);
		rb_cs_readed = (RadioButton) view.findViewById(R.id.rb_cs_readed);
		content = (TextView)view.findViewById(R.id.cs_content);
		content.setText(contentStr);
		setCSListener();
		
		// 底部确定操作按钮
		Map<String, Object> submitOpt = new HashMap();
		// Only one option exists, so the click handler ignores the index it receives.
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");
		optList.add(submitOpt);
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {

			@Override
			public void onClick(int index) {
				// The cast fails unless the host activity implements CommitListener.
				CommitListener listener = (CommitListener) mActivity;
				listener.OnBtnClick("/oss/sheetCounterSign", commit());
			}
		});
		mActionBar.setTitle("会签");
		return view;
	}
	
	private void setCSListener(){
		rb_cs_agree.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				agreeState = rb_cs_agree.getText().toString();
				// Agree sends id "5", disagree sends "6" and read sends "4"; each handler clears
				// the other two buttons itself.
				agreeId = "5";
				content.setText(agreeState);
				rb_cs_disagree.setChecked(false);
				rb_cs_readed.setChecked(false);
			}
		});

		rb_cs_disagree.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {	
				agreeState = rb_cs_disagree.getText().toString();
				agreeId = "6";
				content.setText(agreeState);
				rb_cs_agree.setChecked(false);
				rb_cs_readed.setChecked(false);
			}
		});
		
		rb_cs_readed.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				agreeState = rb_cs_readed.getText().toString();
				agreeId = "4";
				content.setText(agreeState);
				rb_cs_disagree.setChecked(false);
				rb_cs_agree.setChecked(false);
			}
		});
	}
	@Override
	public Map<String, String> commit() {
		// If the content text is empty, the label of the last clicked button is used instead, for
		// example the agree label after the user clears the text. A null workItemID is sent as an
		// empty string.
		contentStr = content.getText().toString();
		if("".equals(contentStr) || contentStr.length()==0 || contentStr==null){
			contentStr=agreeState;
		}
		
		commitInfo.put("PUB_J_BUSILOG/OPER_ID",agreeId);
		commitInfo.put("PUB_J_BUSILOG/OPER_DETAIL",
				contentStr == null||contentStr.length()==0 ? agreeState
						: contentStr);
		commitInfo.put("workItemID", workItemID==null?"":workItemID);
		commitInfo.put("userID", userId);
		return commitInfo;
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
