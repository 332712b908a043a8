/*
 * Shows a feedback form with two mutually exclusive state buttons and a text field, and turns it
 * into the map that the hosting activity sends to /oss/sheetFeedBack. onCreate reads the work
 * item, user and sub-sheet ids from the arguments, and the button listeners set optID and
 * agreeState. commit then passes those values with the text to feedBack, which fills the shared
 * commitInfo map.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProFeedBackFragment extends BaseFragment {
	private RadioButton rb_important;
	private RadioButton rb_commom;
	private TextView feedbackContent;

	final Map<String, String> commitInfo = new HashMap<String, String>();// 表单提交数据key-value的map
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

	private String SUB_SHEET_ID = "";
	/**
	 * Holds the label of the last tapped state button and is sent as the detail when the text is
	 * blank; its default is the not-finished label, which matches the default optID 12.
	 */
	private String agreeState = "未完成";
	private String contentStr = "未完成";
	private String workItemID = "";
	private String userId = "";
	/**
	 * Defaults to 12, the same code the common button sets, so committing without tapping either
	 * button sends 12.
	 */
	private String optID = "12";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		// Missing keys leave these fields null; feedBack turns null into an empty string for
		// workItemID and SUB_SHEET_ID only.
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("签批");
	}

	public static ProFeedBackFragment newInstance(String str) {
		ProFeedBackFragment test = new ProFeedBackFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", str);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pro_feed_back, null);

		rb_important = (RadioButton) view.findViewById(R.id.rb_improtant);
		rb_commom = (RadioButton) view.findViewById(R.id.rb_commen);
		feedbackContent = (TextView) view.findViewById(R.id.feedback_content);

		setSignListener();

		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");

		optList.add(submitOpt);
		OptLayout opt = (OptLayout) view
				.findViewById(R.id.feedback_detail_bottom);
		// Unlike the recovery form, no input is checked before commit, so blank text still reaches
		// the endpoint with agreeState as the detail.
		opt.setOptList(optList, new OptLayout.OnItemListener() {

			@Override
			public void onClick(int index) {

				CommitListener listener = (CommitListener) mActivity;
				listener.OnBtnClick("/oss/sheetFeedBack", commit());

			}
		});

		mActionBar.setTitle("反馈");
		return view;
	}

	private void setSignListener() {
		rb_important.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets code 11, records this button's label, and unchecks the other button by hand
				// so that only one stays selected.
				optID = "11";
				agreeState = rb_important.getText().toString();
				rb_commom.setChecked(false);
			}
		});

		rb_commom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets code 12 and records this button's label, so a blank text then sends this
				// label as the detail.
				optID = "12";
				agreeState = rb_commom.getText().toString();
				rb_important.setChecked(false);
			}
		});
	}

	@Override
	public Map<String, String> commit() {
		contentStr = feedbackContent.getText().toString();
		// A blank text sends the label of the chosen state.
		return feedBack(commitInfo, optID, contentStr.length() == 0 ? agreeState : contentStr,
				workItemID, userId, SUB_SHEET_ID);
	}

	/**
	 * Fills the map that /oss/sheetFeedBack takes: the state (11 finished, 12 not), the text, and
	 * the work item, user and sub-sheet it is for.
	 */
	static Map<String, String> feedBack(Map<String, String> commitInfo, String optID, String detail,
			String workItemID, String userId, String subSheetId) {
		// The same map instance is filled on every call, so these keys are overwritten each time
		// and the map itself is returned for sending.
		commitInfo.put("PUB_J_BUSILOG/OPER_ID", optID);
		commitInfo.put("PUB_J_BUSILOG/OPER_DETAIL", detail);
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		commitInfo.put("userID", userId);
		commitInfo.put("SUB_SHEET_ID", subSheetId == null ? "" : subSheetId);
		return commitInfo;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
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
