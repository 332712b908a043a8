/*
 * Provides the feedback screen, where two radio buttons mark the work as finished or unfinished.
 * Clicking one sets the operation code optID ("11" finished, "12" unfinished) and copies the
 * button's label into the editable text box. On confirm, commit() builds the map without any check
 * and it is always posted to /oss/sheetFeedBack through the activity's CommitListener. The fields
 * start in the unfinished state, with optID "12".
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

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础流程反馈Fragment
 * 
 * 
 */
public class PdReportFragment extends BaseFragment {
	private RadioGroup rg_sign;
	private RadioButton rb_fininsh, rb_unfininsh;
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private TextView signContent;
	private String SUB_SHEET_ID = "";
	/**
	 * Label of the last clicked radio button, used as the detail text when the box is empty.
	 */
	private String agreeState = "未完成";
	private String contentStr = "未完成";
	private String workItemID = "";
	private String userId = "";
	/**
	 * Operation code sent with the feedback: "11" after the finished button is clicked, "12" after
	 * the unfinished one and by default.
	 */
	private String optID = "12";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("反馈");
	}

	public static PdReportFragment newInstance(String vcr) {
		PdReportFragment f = new PdReportFragment();
		Bundle args = new Bundle();
		args.putString("val", vcr);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_fragment, null);

		rg_sign = (RadioGroup) view.findViewById(R.id.rg_sign_tabs);
		rb_fininsh = (RadioButton) view.findViewById(R.id.rb_fininsh);
		rb_unfininsh = (RadioButton) view.findViewById(R.id.rb_unfininsh);
		signContent = (TextView) view.findViewById(R.id.sign_content);

		// Pre-fills the box with the default unfinished text before any button is clicked.
		signContent.setText(contentStr);
		setSignListener();

		initOptList();
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);

		opt.setOptList(optList, new OptLayout.OnItemListener() {

			@Override
			public void onClick(int index) {
				CommitListener clistener = (CommitListener) mActivity;
				// No validation precedes this call, so every confirm tap posts the current map.
				clistener.OnBtnClick("/oss/sheetFeedBack",commit());
			}

		});

		mActionBar.setTitle("反馈");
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

	/**
	 * Each button sets the code and text, then unchecks the other button so only one appears
	 * selected.
	 */
	private void setSignListener() {
		rb_fininsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, clicking finished sets optID "11" and replaces whatever the user
				// typed with that button's label.
				optID = "11";
				agreeState = rb_fininsh.getText().toString();
				signContent.setText(agreeState);
				rb_unfininsh.setChecked(false);
			}
		});
		rb_unfininsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optID = "12";
				agreeState = rb_unfininsh.getText().toString();
				signContent.setText(agreeState);
				rb_fininsh.setChecked(false);
			}
		});
	}

	@Override
	public Map<String, String> commit() {
		// If the user cleared the box, the last button label is used instead; after clicking
		// finished and clearing the text, the detail becomes the finished label.
		contentStr = signContent.getText().toString();
		Log.i("执行反馈", contentStr);
		if ("".equals(contentStr)||contentStr.length() == 0 || contentStr == null)
			contentStr = agreeState;
		// Keys use path-style names, unlike the plain keys sent by the other fragments in this
		// package.
		commitInfo.put("PUB_J_BUSILOG/OPER_ID", optID);
		commitInfo.put("PUB_J_BUSILOG/OPER_DETAIL", contentStr == null ? agreeState: contentStr);
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		// userId comes straight from the arguments and may be null, unlike the sheet and work-item
		// ids below, which fall back to "".
		commitInfo.put("userID",userId);
		commitInfo.put("SUB_SHEET_ID", SUB_SHEET_ID == null ? "" : SUB_SHEET_ID);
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
