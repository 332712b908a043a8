/*
 * Shows a sign-off form. The agree and disagree buttons set an operation code ("7" or "8") and put
 * their label into the opinion text, and the confirm button sends commit()'s map to the host
 * activity, which must implement CommitListener, under "/oss/sheetSign". Unlike the approval form,
 * commit() checks nothing and never returns null. A form confirmed without a choice therefore
 * sends the initial code "0" with the initial opinion text.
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

public class PdIssueFragment extends BaseFragment {
	private RadioGroup rg_sign;
	private RadioButton rb_sign_agree, rb_sign_disagree;
	private TextView signContent;

	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

	private String contentStr = "不同意";
	private String workItemID = "";
	/**
	 * Stays "0" until one of the two buttons is tapped.
	 */
	private String agreeId = "0";
	/**
	 * Stays null until a button is tapped, and commit() uses it when the opinion text is emptied.
	 */
	private String agreeState;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// A missing key gives null; commit() turns a null workItemID into "" but passes userId
		// through as it is.
		workItemID = bundle.getString("workItemID");
		userId = bundle.getString("userId");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("签批");
	}

	/**
	 * Only stores "val"; onCreate reads "workItemID" and "userId", which the caller adds.
	 */
	public static PdIssueFragment newInstance(String val) {
		PdIssueFragment test = new PdIssueFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", val);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.issue_fragment, null);
		rg_sign = (RadioGroup) view.findViewById(R.id.rg_sign_tabs);
		rb_sign_agree = (RadioButton) view.findViewById(R.id.rb_sign_agree);
		rb_sign_disagree = (RadioButton) view
				.findViewById(R.id.rb_sign_disagree);
		signContent = (TextView) view.findViewById(R.id.sign_content);
		signContent.setText(contentStr);
		setSignListener();
		Map<String, Object> option = new HashMap<String, Object>();
		// There is only one option, and the click handler ignores its index.
		option.put("index", 1);
		option.put("name", "确认");
		optList.add(option);

		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				CommitListener listener = (CommitListener) mActivity;
				// No null check is needed, since commit() always returns the map.
				listener.OnBtnClick("/oss/sheetSign", commit());
			}
		});
		// Sets the same title as onCreate, after the view has been built.
		mActionBar.setTitle("签批");
		return view;

	}

	private void setSignListener() {
		// 选择签批的状态
		rb_sign_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeState = rb_sign_agree.getText().toString();
				agreeId = "7";
				signContent.setText(agreeState);
				// Each button unchecks the other itself.
				rb_sign_disagree.setChecked(false);
			}
		});
		rb_sign_disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeState = rb_sign_disagree.getText().toString();
				agreeId = "8";
				signContent.setText(agreeState);
				rb_sign_agree.setChecked(false);

			}
		});
	}

	// 确认时，获取要提交的数据
	@Override
	public Map<String, String> commit() {
		contentStr = signContent.getText().toString();

		// 如果没选意见，则选中之前选中的意见
		if ("".equals(contentStr) || contentStr.length() == 0
				|| contentStr == null) {
			// If no button was tapped, agreeState is null, so an emptied opinion is sent as "".
			contentStr = agreeState;
		}

		commitInfo.put("PUB_J_BUSILOG/OPER_ID", agreeId == null ? "8" : agreeId);
		commitInfo.put("PUB_J_BUSILOG/OPER_DETAIL", contentStr == null ? "" : contentStr);
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		// userId is sent without a null guard.
		commitInfo.put("userID",userId);
		// The same map is returned on every call, with its keys overwritten each time.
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
