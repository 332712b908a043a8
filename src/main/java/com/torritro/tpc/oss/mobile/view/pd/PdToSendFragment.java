/*
 * Collects a transfer request for a work item and passes it to the hosting activity. The request
 * holds the content text, exactly one executor, one or more readers and, when the assist switch is
 * on, one or more assisting people. Each person field opens a PersonFragment dialog over the same
 * arguments bundle. The dialog returns its picks through onActivityResult, which stores the chosen
 * operator IDs. The submit option runs commit(), and a filled map goes to the activity's
 * CommitListener under "/oss/sheetToSend".
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;
import com.torritro.tpc.oss.mobile.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdToSendFragment extends BaseFragment{
	private TextView choosePaPerson,signInContent,chooseheperson,readperson;
	private SwitchButton needAssist;
	private List<Map<String, String>> passPersonList,helpPersonList,readpersonList;
	private LinearLayout ll1;
	Bundle bundle;
	private String userId;
	private String workItemID;
	/**
	 * Switch state is "0" when the assist switch is on and "1" after it is turned off. It is empty
	 * until the switch is first toggled. commit() only requires assistIds when this is "0".
	 */
	private String assistId ="";
	private String SUB_SHEET_ID,contentStr = "";
	/**
	 * The same map instance is refilled and returned by every successful commit() call.
	 */
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	
	private String EXECUTE_ID = "";
	
	/**
	 * Comma-joined OPERATORID values from the reader and assist pickers, e.g. "12,15"; empty means
	 * none chosen.
	 */
	private String leaderIds = "",assistIds = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This Bundle object is later handed to PersonFragment, so its workItemID, SUB_SHEET_ID
		// and userId reach the person queries.
		bundle = getArguments();
		
		workItemID = bundle.getString("workItemID");
		SUB_SHEET_ID = bundle.getString("SUB_SHEET_ID");
		userId = bundle.getString("userId");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("转派");
	}

	public static PdToSendFragment newInstance(Bundle bundle) {
		PdToSendFragment test = new PdToSendFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.to_send_fragment, null);
		initRSView( view);
		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index",1);
		submitOpt.put("name","提交");
		optList.add(submitOpt);
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		// The option list holds only the submit entry, so the click index is not checked.
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
					// commit() runs twice, once as a check and once to build the map passed on.
					// Each run validates again and refills the same commitInfo.
					if(commit()!=null){
					CommitListener listener = (CommitListener) mActivity;
					listener.OnBtnClick("/oss/sheetToSend", commit());
					}
			}
		});
		
		setUpListener();
		return view;
	}
	
	private void initRSView(View view) {
		ll1 =(LinearLayout) view.findViewById(R.id.xxxxx);
		signInContent = (TextView) view.findViewById(R.id.tosendcontent);
		choosePaPerson = (TextView) view.findViewById(R.id.chooseexecute);
		chooseheperson = (TextView) view.findViewById(R.id.chooseassist);
		readperson = (TextView) view.findViewById(R.id.chooseleader);
		needAssist = (SwitchButton) view.findViewById(R.id.needassist);

	}

	private void setUpListener() {

		choosePaPerson.setOnClickListener(selecteListener);
		chooseheperson.setOnClickListener(selecteListener);
		readperson.setOnClickListener(selecteListener);
			
		needAssist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch off hides the assist row and drops any chosen assist IDs, so
				// a later commit sends an empty AssistID.
				if(isChecked){
					ll1.setVisibility(View.VISIBLE);
					assistId = "0";
				}else{
					ll1.setVisibility(View.GONE);
					assistId = "1";
					assistIds = "";
				}
			}
		});
	}

	private View.OnClickListener selecteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int requestCode;
			// The request code tells onActivityResult which field to fill. The executor and assist
			// pickers both query "dealMan", and the reader picker queries "leader".
			if (v == choosePaPerson) {
				requestCode = 201;
				// This writes into the fragment's own arguments bundle, which the dialog receives
				// whole and reads as its query type.
				bundle.putString("type", "dealMan");
			} else if (v == chooseheperson) {
				requestCode = 202;
				bundle.putString("type", "dealMan");
			} else {
				requestCode = 203;
				bundle.putString("type", "leader");
			}

			FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			PersonFragment fragment = (PersonFragment) PersonFragment
					.newInstance(bundle);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragment.setTargetFragment(PdToSendFragment.this, requestCode);
			fragment.show(transaction, "xxx");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==Activity.RESULT_OK) {
		
			List<Map<String, String>> tmplist = (List<Map<String, String>>) data.getSerializableExtra("mapList");
			String person = "";
			// Each name is prepended with a trailing "|", which reverses the order. For USER_NAME
			// "Li" then "Wang" the loop yields "Wang|Li|", trimmed below to "Wang|Li".
			for (Map<String, String> xx : tmplist) {
				person = xx.get("USER_NAME") + "|" + person;
			}
			if(person.length()>0)
				person = person.substring(0,person.length()-1);
			if (requestCode == 201) {
				EXECUTE_ID = "";
				passPersonList = tmplist;

				// Only one executor is accepted. Picking several shows a toast and leaves
				// EXECUTE_ID empty and the field text unchanged, so commit() will refuse.
				if (passPersonList.size() > 1) {
					
					Toast.makeText(this.mContext,
							"请选择一个经办人", Toast.LENGTH_SHORT).show();
					EXECUTE_ID = "";
				} else {
					EXECUTE_ID = passPersonList.get(0).get("OPERATORID");
					Log.i("经办人", passPersonList.toString() + "\n"
							+ EXECUTE_ID);
					
					choosePaPerson.setText(person);
					choosePaPerson.setTextColor(getResources().getColor(R.color.blueStr));
				}
			} else if (requestCode == 202) {
				helpPersonList = tmplist;
				assistIds  ="";
				chooseheperson.setText(person);
				chooseheperson.setTextColor(getResources().getColor(R.color.blueStr));
				for (Map<String, String> map : helpPersonList) {
					assistIds+=map.get("OPERATORID")+",";
				}
				// The trailing comma is cut, so IDs 7 and 9 become "7,9".
				// PersonFragment.notifyToTarget sends only non-empty selections.
				assistIds = assistIds.substring(0, assistIds.length()-1);
			
				Log.i("协办人", helpPersonList.toString() + "\n"
						+ EXECUTE_ID);
				
			} else {
				readpersonList = tmplist;
				leaderIds="";
				readperson.setText(person);
				readperson.setTextColor(getResources().getColor(R.color.blueStr));
				for (Map<String, String> map : readpersonList) {
					leaderIds+=map.get("OPERATORID")+",";
				}
				leaderIds = leaderIds.substring(0, leaderIds.length()-1);
				Log.i("批阅人", readpersonList.toString() + "\n"
						+ leaderIds);
			}
		}
	}

	@Override
	public Map<String, String> commit() {
		contentStr = signInContent.getText().toString();
	// Checks run in order: content, executor, readers, then assistants. The first failure shows
	// its toast and returns null, which the submit handler treats as "do not send".
	if (("").equals(contentStr) || contentStr == null||contentStr.length()==0) {
			Toast.makeText(this.mContext, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			return null;
			
		}
	if (EXECUTE_ID == null||EXECUTE_ID.length()==0||("").equals(EXECUTE_ID)) {
		Toast.makeText(this.mContext, "请选择经办人", Toast.LENGTH_SHORT).show();
		return null;
	} 
	if (leaderIds == null||leaderIds.length()==0) {
		Toast.makeText(this.mContext, "请选择批阅人", Toast.LENGTH_SHORT).show();
		return null;
	} 
	if ("0".equals(assistId)&&(assistIds == null||assistIds.length()==0)) {
		Toast.makeText(this.mContext, "请选择协办人", Toast.LENGTH_SHORT).show();
		return null;
	} 

		// Missing argument values are sent as empty strings, except userID, which is put as read
		// from the bundle.
		commitInfo.put("workItemID",workItemID==null?"":workItemID);
		commitInfo.put("LeaderID",leaderIds);
		commitInfo.put("AssistID",assistIds);
		commitInfo.put("OPER_DETAIL",contentStr);
		commitInfo.put("EXECUTE_ID",EXECUTE_ID==null?"":EXECUTE_ID);
		
		commitInfo.put("SUB_SHEET_ID",SUB_SHEET_ID==null?"":SUB_SHEET_ID);
		commitInfo.put("userID",userId);
		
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
