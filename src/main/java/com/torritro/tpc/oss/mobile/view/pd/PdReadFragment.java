/*
 * Shows a review or co-handling screen with a text box pre-filled with a default opinion and a
 * single confirm option. The "type" argument picks both the action-bar title and the endpoint. On
 * confirm, the click handler rejects an empty opinion. Otherwise it passes the map built by
 * commit() to the hosting activity through CommitListener. onCreate must have run first, because
 * commit() reads the ids it loads from the arguments.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础流程审批Fragment
 * 
 * 
 */
public class PdReadFragment extends BaseFragment {
	
	/**
	 * Created once per fragment and refilled by each commit() call, so every call returns the same
	 * map instance with its values overwritten.
	 */
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private RadioGroup rg_read;
	private RadioButton rb_read_read;
	private TextView readContent;
	private String SUB_SHEET_ID = "";
	private String agreeState;
	private String contentStr;
	private String workItemID = "";
	private String userId;
	private String type = "";
	private String agreeId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		workItemID = args.getString("workItemID");
		SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
		userId = args.getString("userId");
		type = args.getString("type");
		mActivity.invalidateOptionsMenu();
		// Only the exact string "3" selects the review title; any other value, including a missing
		// (null) type, selects the co-handling title.
		if("3".equals(type))
		{
			mActionBar.setTitle("批阅");
		}else
		{
			mActionBar.setTitle("协办");
		}
	}

	public static PdReadFragment newInstance(String vcr) {
		PdReadFragment f = new PdReadFragment();
		Bundle args = new Bundle();
		args.putString("val", vcr);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.readed_fragment, null);

		rg_read = (RadioGroup) view.findViewById(R.id.rg_readed_tabs);
		rb_read_read = (RadioButton) view.findViewById(R.id.rb_readed_read);
		readContent =(TextView) view.findViewById(R.id.read_content);
		// Because the box starts with default text, the empty-opinion check in the click handler
		// only fires if the user clears it.
		readContent.setText("已阅");
		initOptList();
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		// optList holds a single entry, so the index passed to onClick is not consulted.
		opt.setOptList(optList, new OptLayout.OnItemListener() {

			@Override
			public void onClick(int index) {
				// The host activity must implement CommitListener; any other activity makes this
				// cast throw when the user taps confirm.
				CommitListener clistener = (CommitListener) mActivity;
				if(readContent.getText().toString().length() == 0)
				{
					Toast.makeText(mContext, "请填写批阅意见", Toast.LENGTH_LONG).show();
				}else
				{
					// For example, type "3" posts to /oss/sheetRead, while type "2" or null posts
					// to /oss/sheetCoSponsor.
					if("3".equals(type))
					{ 
						clistener.OnBtnClick("/oss/sheetRead",commit());
					}else
					{
						clistener.OnBtnClick("/oss/sheetCoSponsor",commit());
					}
				}
				}

		});

		return view;
	}

	/**
	 * 初始化可选功能
	 */
	private void initOptList() {
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("index", 1);
		map1.put("name", "确认");
		optList.add(map1);
	}
	
	@Override
	public Map<String, String> commit() {
		// Null sheet and work-item ids are sent as empty strings, but userID is put as-is and may
		// be null, which HashMap accepts.
		commitInfo.put("SUB_SHEET_ID", SUB_SHEET_ID == null ? "" : SUB_SHEET_ID);
		commitInfo.put("OPER_DETAIL", readContent.getText().toString() == null ? "已阅" : readContent.getText().toString());
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		commitInfo.put("userID",userId);
		Log.i("批阅", SUB_SHEET_ID + "  ;" + readContent.getText().toString() + "   ;" + workItemID + " ;"+userId);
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
