/*
 * Form for appending a fault description to a work order, with a pair of importance radio buttons
 * and one confirm button. onCreate copies the order identifiers from the arguments. onCreateView
 * wires the radio buttons and an OptLayout button whose handler checks for text and then hands the
 * "/oss/sa_cf_wrd_wd" path and the map from commit() to the hosting activity, which must implement
 * CommitListener. commit() fills one shared map with the text, the importance code, the
 * identifiers and a timestamp.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 追加故障描述
 */
public class ProAddFaultFragment extends BaseFragment {

	private String workItemID = "";

	private String userId = "";

	/**
	 * The same instance is returned by every commit() call, with each key overwritten, so a caller
	 * holding an earlier result sees the later values.
	 */
	final Map<String, String> commitInfo = new HashMap<String, String>();

	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

	private String sheetNo = "";

	private String operID = "";
	
	private String sender = "";

	private String contentStr = "一般";
	/**
	 * Label of the last clicked radio button; it stays empty until one is clicked, and commit()
	 * treats empty as important.
	 */
	private String rbStr = "";
	private String isImportant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		Log.i("提交页面", workItemID + "," + userId + "," + sheetNo + "," + operID + ","+ sender);
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		sheetNo = args.getString("sheetNo");
		operID = args.getString("operID");
		sender = args.getString("sender");
		// Together with onCreateOptionsMenu clearing the menu, this leaves the action bar with no
		// menu items on this screen.
		mActivity.invalidateOptionsMenu();
		resetActionBar();
		// Sets up the action bar immediately rather than waiting for the base class to call
		// onShow.
		onShow();
	}

	public static ProAddFaultFragment newInstance(Bundle bundle) {
		ProAddFaultFragment test = new ProAddFaultFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_add_fault_desc, null);
		// 单选按钮
		rb_important = (RadioButton) view.findViewById(R.id.rb_improtant); // 重要
		rb_common = (RadioButton) view.findViewById(R.id.rb_commen);// 一般

		// 反馈内容
		addFaultContent = (TextView) view.findViewById(R.id.add_fault_content);

		// 监听
		setAddFaultListener();

		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");
		optList.add(submitOpt);

		// 底部操作按钮
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				// The index is not checked because only one button is registered. Testing the text
				// first means commit() reaches its non-null branch when called from here.
				contentStr = addFaultContent.getText().toString();
				Log.i("执行反馈", contentStr);
				if ("".equals(contentStr) || contentStr.length() == 0
						|| contentStr == null) {
					Toast.makeText(mContext, "请输入追加故障信息",
							Toast.LENGTH_SHORT).show();
				}else {
					// Throws ClassCastException unless the hosting activity implements
					// CommitListener.
					CommitListener listener = (CommitListener) mActivity;
					listener.OnBtnClick("/oss/sa_cf_wrd_wd", commit());
				}
			}
		});
		mActionBar.setTitle("追加故障描述");
		return view;
	}

	private RadioButton rb_important, rb_common;
	private TextView addFaultContent;

	/**
	 * Each click records the clicked button's label and unchecks the other button, so only one
	 * stays checked.
	 */
	private void setAddFaultListener() {
		rb_important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbStr = rb_important.getText().toString();
				rb_common.setChecked(false);
			}
		});
		rb_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbStr = rb_common.getText().toString();
				rb_important.setChecked(false);
			}
		});
	}

	@Override
	public Map<String, String> commit() {
		// Re-reads the text, so commit() returns null with a toast whenever the field is empty,
		// whoever calls it.
		contentStr = addFaultContent.getText().toString();
		Log.i("执行反馈", contentStr);
		if ("".equals(contentStr) || contentStr.length() == 0
				|| contentStr == null) {
			Toast.makeText(mContext, "请输入追加故障信息", Toast.LENGTH_SHORT).show();
			return null;
		}else {
			// Compares against the button's display text. For example, no click ("") or the "重要"
			// label gives "1", while the "一般" label gives "2".
			if ("重要".equals(rbStr) || "".equals(rbStr)) {
				isImportant = "1";
			}else {
				isImportant = "2";
			}
			Date date=new Date();
			// Millisecond-precision local time, used as the operation time.
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String time = formatter.format(date);
			// Null identifiers are sent as empty strings, except userId, which is stored as it
			// came from the arguments.
			commitInfo.put("sender", sender == null ? "" : sender);
			commitInfo.put("operDetail", contentStr == null ? rbStr : contentStr);
			commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
			commitInfo.put("userId", userId);
			commitInfo.put("sheetNo", sheetNo == null ? "" : sheetNo);
			commitInfo.put("operID", operID == null ? "" : operID);
			commitInfo.put("operTime", time);
			commitInfo.put("OPER_SUB_TYPE", isImportant);
			commitInfo.put("type", "addfault");
			return commitInfo;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items other fragments placed in the shared menu.
		menu.clear();
	}

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("追加故障描述");
	}

	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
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
