/*
 * Shows an approval form for a work sheet, with agree or disagree buttons, a sign mode (rb1 none,
 * rb2 countersign, rb3 single signer), security and priority spinners, and an opinion text.
 * Tapping the person field opens PersonFragment as a dialog targeted at this fragment, and the
 * picked people come back through onActivityResult as comma-joined names and operator IDs. The
 * confirm button calls commit(), which checks that the chosen mode has its people and then fills
 * commitInfo for the host activity, which must implement CommitListener, under "/oss/sheetAudit".
 * The click listeners, onActivityResult and commit() all share signType, agreeId, huiqPersion and
 * signPerson.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.domain.CItem;
import com.torritro.tpc.oss.mobile.util.Const;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdExamineFragment extends BaseFragment {
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton agree;
	private RadioButton disagree;
	private RadioGroup rg_examine;
	private RadioGroup rg_isAgree;

	private TextView tv2;
	private TextView content;
	private Spinner secure,emergency;
	private View radioState;

	private View view;
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

	private String agreeState = "";
	/**
	 * Starts as "2", the code the disagree button sets, so a form confirmed without tapping either
	 * button is sent as a disagreement; "1" means agree.
	 */
	private String agreeId = "2";
	private String huiqPersion = "";
	private String signPerson = "";

	private String contentStr = "不同意";
	private List<Map<String, String>> person1 = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> person2 = new ArrayList<Map<String, String>>();
	/**
	 * The value is -1 when no mode is chosen, 0 for rb1, 1 for countersign and 2 for a single
	 * signer; both the person dialog and commit() branch on it.
	 */
	private int signType = -1;

	private RelativeLayout t4;
	private View tv_div;
	private Bundle bundle;

	private String SHEET_ID = "";
	private String workItemID = "";
	private String PRIORITY_CLASS = "";
	private String SECRET_CLASS = "";
	private String userId = "";

	/**
	 * Arguments must hold the sheet keys read here; the bundle from newInstance only holds "val",
	 * so the caller adds them.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = this.getArguments();
		// A missing key gives null; commit() turns a null workItemID or SHEET_ID into "" but
		// passes userId through as it is.
		SHEET_ID = bundle.getString("SHEET_ID");
		workItemID = bundle.getString("workItemID");
		PRIORITY_CLASS = bundle.getString("PRIORITY_CLASS");
		SECRET_CLASS = bundle.getString("SECRET_CLASS");
		userId = bundle.getString("userId");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("审批");

	}

	/**
	 * Only stores "val", which onCreate never reads; the caller adds the task's keys.
	 */
	public static PdExamineFragment newInstance(String val) {
		PdExamineFragment test = new PdExamineFragment();
		Bundle bundle = new Bundle();
		bundle.putString("val", val);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.examine_fragment, null);
		initView();
		setAgreeListener();
		return view;

	}

	private void initView() {
		t4 = (RelativeLayout) view.findViewById(R.id.t4);
		tv_div = (View) view.findViewById(R.id.tv_div);

		rg_examine = (RadioGroup) view.findViewById(R.id.rg_examine);
		rg_isAgree = (RadioGroup) view.findViewById(R.id.rg_tabs);

		tv2 = (TextView) view.findViewById(R.id.tv2);
		content = (TextView) view.findViewById(R.id.blogpublish_content);
		content.setText(contentStr);
		radioState = view.findViewById(R.id.radioTV);
		rb1 = (RadioButton) view.findViewById(R.id.rb_1);
		rb2 = (RadioButton) view.findViewById(R.id.rb_2);
		rb3 = (RadioButton) view.findViewById(R.id.rb_3);
		agree = (RadioButton) view.findViewById(R.id.rb_agree);
		disagree = (RadioButton) view.findViewById(R.id.rb_disagree);

		secure = (Spinner) view.findViewById(R.id.field_item_spinner_content);
		ArrayAdapter<CItem> secureadapter = new ArrayAdapter<CItem>(mContext,
				R.layout.spinner_item, Const.secureList);
		secureadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		secure.setAdapter(secureadapter);
		// The spinner starts at the index Const finds for the sheet's current class, so an
		// untouched spinner sends that class back.
		secure.setSelection(Const.getSecureIndex(SECRET_CLASS));

		emergency = (Spinner) view.findViewById(R.id.emergency);
		ArrayAdapter<CItem> emergencyAdapter = new ArrayAdapter<CItem>(mContext,
				R.layout.spinner_item, Const.emergencyList);
		emergencyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		emergency.setAdapter(emergencyAdapter);
		emergency.setSelection(Const.getEmergencyIndex(PRIORITY_CLASS));

		// There is only one option, and the click handler ignores its index.
		Map<String, Object> option = new HashMap<String, Object>();
		option.put("index", 1);
		option.put("name", "确认");
		optList.add(option);

		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				CommitListener listener = (CommitListener) mActivity;
				// A null result means commit() has already shown a toast and nothing is sent; on
				// success commit() runs a second time for the argument and refills the same map.
				if ( commit()!= null) {
					listener.OnBtnClick("/oss/sheetAudit", commit());
				}
			}
		});

	}

	private void setAgreeListener() {
		// 选择会签人或签批人
		tv2.setOnClickListener(new View.OnClickListener() {
			// Set on each click from signType and passed as the target request code.
			int requestCode = 0;

			@Override
			public void onClick(View arg0) {

				FragmentManager fragmentManager = mActivity
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				// Only signType 1 opens the countersign picker (code 1); every other value,
				// including -1 and 0, opens the signer picker (code 2). The "type" key goes into
				// this fragment's own arguments bundle, which already holds the sheet keys and is
				// then handed to PersonFragment.
				if (signType == 1) {
					bundle.putString("type", "counterSign");
					requestCode = 1;
				} else {
					bundle.putString("type", "signPer");
					requestCode = 2;
				}
				PersonFragment fragment = (PersonFragment) PersonFragment
						.newInstance(bundle);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The request code routes the dialog's result to onActivityResult, where code 1
				// fills the countersigners and any other code fills the signer.
				fragment.setTargetFragment(PdExamineFragment.this, requestCode);
				fragment.show(transaction, "xxx");

			}
		});
		rg_examine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing rb1 clears both ID strings but keeps person1 and person2, so going back
				// to rb2 or rb3 shows the earlier names while the IDs stay empty until a new pick,
				// and commit() then asks for people.
				if (checkedId == rb1.getId()) {
					huiqPersion = "";
					signPerson = "";
					t4.setVisibility(View.GONE);
					tv_div.setVisibility(View.GONE);
					signType = 0;
				} else if (checkedId == rb2.getId()) {
					t4.setVisibility(View.VISIBLE);
					tv_div.setVisibility(View.VISIBLE);
					if (!"".equals(getPerson(person1))) {
						tv2.setText(getPerson(person1));// 显示选择的会签人员

					} else {
						tv2.setText("");
						tv2.setHint("选择会签人");
					}
					signType = 1;

				} else if (checkedId == rb3.getId()) {
					t4.setVisibility(View.VISIBLE);
					tv_div.setVisibility(View.VISIBLE);
					if (!"".equals(getPerson(person2))) {
						tv2.setText(getPerson(person2));// 显示选择的签批人员
					} else {
						tv2.setText("");
						tv2.setHint("选择签批人");
					}
					signType = 2;

				}
			}
		});
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Agreeing copies the button label into the opinion and shows the sign-mode row,
				// and commit() then requires a mode.
				agreeState = agree.getText().toString();
				content.setText(agreeState);
				agreeId = "1";
				radioState.setVisibility(View.VISIBLE);
				// Each button unchecks the other itself.
				disagree.setChecked(false);
			}
		});
		disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disagreeing drops any chosen signers and the sign mode choice; commit() accepts a
				// disagreement without a person check.
				huiqPersion = "";
				signPerson = "";
				agreeState = disagree.getText().toString();
				content.setText(agreeState);
				agreeId = "2";
				rg_examine.clearCheck();
				signType = -1;
				radioState.setVisibility(View.GONE);
				agree.setChecked(false);
			}
		});

	}

	/**
	 * Puts each USER_NAME in front of the text built so far, so names come out in reverse order.
	 * For [A, B] the text becomes "A," and then "B,A,", and after the last comma is dropped it is
	 * "B,A". An empty list gives "".
	 */
	public String getPerson(List<Map<String, String>> list) {
		String person = "";
		for (Map<String, String> m : list) {
			person = "" + m.get("USER_NAME") + "," + person;
		}
		if (person.length() > 0) {
			person = person.substring(0, person.length() - 1);
		}
		return person;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so the previous choice stays.
		if (resultCode == Activity.RESULT_OK) {
			List<Map<String, String>> tmplist;
			tmplist = (List<Map<String, String>>) data
					.getSerializableExtra("mapList");
			String person = "";
			// Builds the displayed names in the same reversed way as getPerson.
			for (Map<String, String> m : tmplist) {
				person = "" + m.get("USER_NAME") + "," + person;
			}
			if (person.length() > 0) {
				person = person.substring(0, person.length() - 1);
			}
			if (requestCode == 1) {
				huiqPersion = "";
				person1 = tmplist;
				 tv2.setTextColor(getResources().getColor(
						 R.color.blueStr));
				tv2.setText(person);
				for (Map<String, String> m : person1) {
					huiqPersion += m.get("OPERATORID") + ",";
				}
				// Drops the trailing comma. IDs keep list order, so operators 11 then 12 give
				// "11,12".
				huiqPersion = huiqPersion.substring(0, huiqPersion.length() - 1);
				Log.i("会签人ID", huiqPersion);// 取得会签人ID

			} else {
				person2 = tmplist;
				signPerson = "";
				// Only one signer is allowed. With more than one, the ID and text are cleared, but
				// person2 still holds the list that getPerson shows on a later rb3 click.
				if (person2.size() > 1) {
					Toast.makeText(mContext, "签批人只能选择一个", Toast.LENGTH_SHORT)
							.show();
					signPerson = "";
					tv2.setText("");
				} else {
					tv2.setTextColor(getResources().getColor(
							R.color.blueStr));
					tv2.setText(person);
					// Reached with exactly one picked entry, whose OPERATORID becomes the signer.
					signPerson = person2.get(0).get("OPERATORID");
					Log.i("签批人ID", signPerson);// 取得签批人ID
				}

			}
		}
	}

	// 确认时，获取要提交的数据
	@Override
	public Map<String, String> commit() {
		// 如果没选意见，则选中之前选中的意见
		contentStr = content.getText().toString();
		// If the opinion text was emptied, it falls back to the label of the last tapped agree or
		// disagree button.
		if ("".equals(contentStr) || contentStr.length() == 0
				|| contentStr == null) {
			contentStr = agreeState;
		}

		// Checks run in this order. A countersign with no IDs fails first, then a signer with no
		// ID. Then agree (agreeId "1") with no mode (signType -1) fails. Disagree with signType
		// -1, or any answer with signType 0, passes.
		if (signType == 1 && huiqPersion.length() == 0) {// 如果选了需要会签，但是没有选择人员，提示
			Toast.makeText(mContext, "请选会签人", Toast.LENGTH_LONG).show();
		} else if (signType == 2 && signPerson.length() == 0) {
			Toast.makeText(mContext, "请选签批人", Toast.LENGTH_LONG).show();
		} else if (signType != 1 && signType != 2 && agreeId.equals("1")
				&& signType != 0) {
			Toast.makeText(mContext, "请选择是否需要签批或会签", Toast.LENGTH_LONG).show();
		} else {
			commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
			// Only one of the two flags can be "1", since signType holds a single mode.
			commitInfo.put("isAllSign", signType == 1 ? "1" : "0");
			commitInfo.put("isSign", signType == 2 ? "1" : "0");
			commitInfo
					.put("huiqPersonList", huiqPersion == null ? "" : huiqPersion);
			// Sends the value held by the selected CItem, not its displayed text.
			commitInfo.put("OC_J_SHEET/SECRET_CLASS", ((CItem) secure.getSelectedItem()).getValue());
			commitInfo.put("OC_J_SHEET/PRIORITY_CLASS", ((CItem)emergency.getSelectedItem()).getValue());
			commitInfo.put("PUB_J_BUSILOG/OPER_ID", agreeId);
			// This second fallback also covers a null contentStr.
			commitInfo.put("PUB_J_BUSILOG/OPER_DETAIL", ((contentStr != null && !"".equals(contentStr)) ? contentStr
					: agreeState));
			commitInfo.put("OC_J_SHEET/SIGN_ID", signPerson == null ? "" : signPerson);
			commitInfo.put("OC_J_SHEET/SHEET_ID", SHEET_ID == null ? "" : SHEET_ID);
			// userId has no null guard, unlike the other IDs.
			commitInfo.put("userID", userId);
			return commitInfo;
		}
		// Returning null tells the confirm handler to send nothing.
		return null;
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
