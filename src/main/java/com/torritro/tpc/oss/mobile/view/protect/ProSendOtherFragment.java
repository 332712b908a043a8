/*
 * Forwards a sheet to another handler. onCreate takes the item's ids from the argument bundle, and
 * onCreateView shows a text field and one confirm button. On confirm, commit() has
 * ProFeedBackFragment.feedBack fill the shared map from a fixed operation code, the typed text and
 * the ids, and the result is posted to the sheet feedback endpoint through the host activity's
 * CommitListener. Unlike the hang-up screen, the text is not checked here; the map goes on exactly
 * as commit() returns it.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSendOtherFragment extends BaseFragment {

	final Map<String,String> commitInfo = new HashMap<String,String>();   //存储反馈参数
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private TextView sendContent;
	private String SUB_SHEET_ID = "";
	private String workItemID = "";
	private String userId = "";
	private RelativeLayout reSendLayout;
	private TextView sendOtherName;
	/**
	 * Operation code passed to feedBack on every commit; nothing in this class changes it.
	 */
	private String optID = "12";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing key leaves its field null, and that null reaches feedBack unchanged.
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("转派");

	}

	public static ProSendOtherFragment newInstance(String str) {
		ProSendOtherFragment test = new ProSendOtherFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", str);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_other_send_sheet, null);
		sendContent = (TextView) view.findViewById(R.id.send_other_content);
		reSendLayout = (RelativeLayout) view.findViewById(R.id.re_send_other);
		sendOtherName = (TextView) view.findViewById(R.id.other_sheet_name);

		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");
		optList.add(submitOpt);

		OptLayout opt = (OptLayout) view.findViewById(R.id.send_other_detail_bottom);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				CommitListener listener = (CommitListener) mActivity;
				// The host activity must implement CommitListener, or this cast throws.
				listener.OnBtnClick("/oss/sheetFeedBack", commit());
			}
		});

		mActionBar.setTitle("转派");
		return view;
	}

	private void setSignListener() {
		reSendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public Map<String, String> commit() {
		// The fragment's own commitInfo map is passed in for feedBack to fill, along with the text
		// as it reads at the moment of the click.
		return ProFeedBackFragment.feedBack(commitInfo, optID, sendContent.getText().toString(),
				workItemID, userId, SUB_SHEET_ID);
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
