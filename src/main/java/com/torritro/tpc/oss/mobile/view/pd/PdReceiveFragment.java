/*
 * Provides the sign-in screen for a work item. It collects an opinion text, a leader-review
 * switch, a mail switch and three person pickers for the handler, assistants and readers. Each
 * picker opens PersonFragment as a dialog with request code 201, 202 or 203 and this fragment's
 * own argument bundle, tagged with a "type". The selection comes back through onActivityResult,
 * which stores the operator ids in EXECUTE_ID, assistIds or leaderIds. On confirm, commit() checks
 * these fields and, if they pass, the map is posted to /oss/sheetSignIn via the activity's
 * CommitListener.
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

/**
 * 基础流程签收fragment
 * 
 * 
 */
public class PdReceiveFragment extends BaseFragment {

	/**
	 * The same object as the fragment's arguments; selecteListener writes "type" into it and hands
	 * it to PersonFragment, so the picker also receives workItemID, SUB_SHEET_ID and userId.
	 */
	Bundle bundle;
	private SwitchButton needLeader, needMail, needmsg;

	private LinearLayout ll1;
	/**
	 * Each flag stays "" until its switch is toggled, then becomes "1" or "0"; commit() sends the
	 * flag as it is, so an untouched switch sends "".
	 */
	private String isNeedMail = "";
	private String isNeedLeader = "";
	private String isNeedMsg = "";
	private String leaderId = "";
	private TextView signInContent, choosePaPerson;
	private String contentStr = "";
	final Map<String, String> commitInfo = new HashMap<String, String>();
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private String SUB_SHEET_ID = "";
	private String workItemID = "";
	private String agreeId = "";
	private String userId;
	/**
	 * Empty means no handler is chosen yet, and commit() refuses to build the map in that state.
	 */
	private String EXECUTE_ID = "";
	private TextView chooseheperson;
	private TextView readperson;
	private List<Map<String, String>> passPersonList;
	private List<Map<String, String>> helpPersonList;
	private List<Map<String, String>> readpersonList;
	/**
	 * Comma-joined OPERATORID values of the chosen readers and assistants, for example "7,9"; both
	 * start empty.
	 */
	private String leaderIds = "";
	private String assistIds = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		bundle = getArguments();
		workItemID = bundle.getString("workItemID");
		SUB_SHEET_ID = bundle.getString("SUB_SHEET_ID");
		userId = bundle.getString("userId");
		mActivity.invalidateOptionsMenu();
		mActionBar.setTitle("签收");
	}

	public static PdReceiveFragment newInstance(Bundle bundle) {
		PdReceiveFragment f = new PdReceiveFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.receive_fragment, null);
		initRSView(view);
		initOptList();
		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {

			@Override
			public void onClick(int index) {
				// A null result means a check failed and commit() already showed a toast, so
				// nothing is posted.
				if (commit() != null) {
					CommitListener clistener = (CommitListener) mActivity;
					clistener.OnBtnClick("/oss/sheetSignIn", commit());
				}
			}

		});

		// Must follow initRSView, because the listeners are attached to the views bound there.
		setUpListener();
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

	private void initRSView(View view) {
		needLeader = (SwitchButton) view.findViewById(R.id.isneedLeader);
		needMail = (SwitchButton) view.findViewById(R.id.isMail);
		// The section that is shown only while the leader-review switch is checked.
		ll1 = (LinearLayout) view.findViewById(R.id.xxx);
		signInContent = (TextView) view.findViewById(R.id.sign_in_content);
		choosePaPerson = (TextView) view.findViewById(R.id.choosePaPerson);
		chooseheperson = (TextView) view.findViewById(R.id.chooseheperson);
		readperson = (TextView) view.findViewById(R.id.read_person);
	}

	private void setUpListener() {
		needLeader
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning the switch on also makes commit() require at least one reader,
						// through the "1" check on isNeedLeader.
						if (isChecked) {
							ll1.setVisibility(View.VISIBLE);
							isNeedLeader = "1";
						} else {
							// Turning it off hides the section and sets the flag to "0", so
							// readers already chosen are no longer required.
							ll1.setVisibility(View.GONE);
							isNeedLeader = "0";
							leaderId = "";
						}
					}
				});
		needMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isNeedMail = "1";
				} else {
					isNeedMail = "0";
				}
			}
		});
		choosePaPerson.setOnClickListener(selecteListener);
		chooseheperson.setOnClickListener(selecteListener);
		readperson.setOnClickListener(selecteListener);

	}

	/**
	 * Maps the tapped view to a request code and picker type. 201 is the handler and 202 the
	 * assistants, both "dealMan". Any other view, in practice the reader label, gets 203 and
	 * "leader".
	 */
	private View.OnClickListener selecteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int code;
			if (v == choosePaPerson) {
				code = 201;
				// Overwrites any "type" left in the shared bundle by an earlier pick.
				bundle.putString("type", "dealMan");
			} else if (v == chooseheperson) {
				code = 202;
				bundle.putString("type", "dealMan");
			} else {
				code = 203;
				bundle.putString("type", "leader");
			}
			FragmentManager fragmentManager = mActivity
					.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			PersonFragment personFragment = (PersonFragment) PersonFragment
					.newInstance(bundle);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// 选人结果回传到本Fragment的onActivityResult
			personFragment.setTargetFragment(
					PdReceiveFragment.this, code);
			// The result later arrives in onActivityResult with the request code passed to
			// setTargetFragment.
			personFragment.show(ft, "xxx");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK, for example a cancelled dialog, keeps the previous
		// selection and labels unchanged.
		if (resultCode == Activity.RESULT_OK) {
			List<Map<String, String>> personList = (List<Map<String, String>>) data
					.getSerializableExtra("mapList");
			// Each name is prepended with a trailing comma, so picking A then B yields "B,A,",
			// trimmed below to "B,A"; the label lists names in reverse order.
			String person = "";
			for (Map<String, String> xx : personList) {
				person = xx.get("USER_NAME") + "," + person;
			}
			// With an empty list, person stays "" and no trimming happens.
			if (person.length() > 0)
				person = person.substring(0, person.length() - 1);
			if (requestCode == 201) {
				EXECUTE_ID = "";
				passPersonList = personList;
				// Only one handler is allowed: picking two shows a toast and leaves EXECUTE_ID
				// empty and the label unchanged, so commit() blocks until a single handler is
				// picked.
				if(passPersonList.size() > 1)
				{
					Toast.makeText(mContext, "经办人只能选择一个", Toast.LENGTH_SHORT).show();
					EXECUTE_ID = "";
				}else
				{
					// Exactly one selection: its OPERATORID becomes the handler id.
					EXECUTE_ID = passPersonList.get(0).get("OPERATORID");
					Log.i("经办人", passPersonList.toString() + "\n" + EXECUTE_ID);
					choosePaPerson.setText(person);
					choosePaPerson.setTextColor(getResources().getColor(R.color.blueStr));
				}
			} else if (requestCode == 202) {
				helpPersonList = personList;
				assistIds ="";
				chooseheperson.setText(person);
				chooseheperson.setTextColor(getResources().getColor(R.color.blueStr));
				// Ids are joined in selection order, each followed by a comma, and the last comma
				// is cut; ids 7 and 9 give "7,9," and then "7,9".
				for (Map<String, String> map : helpPersonList) {
					assistIds += (map.get("OPERATORID")+",");
				}
				assistIds = assistIds.substring(0,assistIds.length() - 1);
				Log.i("协办人", helpPersonList.toString() + "\n" + EXECUTE_ID);
			} else {
				// Reached for 203 and any other request code; fills leaderIds the same way as
				// assistIds.
				readpersonList = personList;
				leaderIds = "";
				readperson.setText(person);
				readperson.setTextColor(getResources().getColor(R.color.blueStr));
				for (Map<String, String> map : readpersonList) {
					leaderIds += (map.get("OPERATORID")+",");
				}
				leaderIds = leaderIds.substring(0,leaderIds.length() - 1);
				Log.i("批阅人", readpersonList.toString() + "\n" + leaderIds);
			}
		}
	}

	@Override
	public Map<String, String> commit() {
		// The checks run in order (opinion text, then handler, then readers only when review is
		// on), and the first failure shows a toast and returns null.
		contentStr = signInContent.getText().toString();
		if ("".equals(contentStr) || contentStr.length() == 0 || contentStr == null) {
			Toast.makeText(mContext, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			return null;
		}
		if(EXECUTE_ID == null || EXECUTE_ID.length() == 0 || "".equals(EXECUTE_ID))
		{
			Toast.makeText(mContext, "请选择经办人", Toast.LENGTH_SHORT).show();
			return null;
		}
		// For example, isNeedLeader "1" with no readers chosen fails here; "" or "0" skips the
		// reader check.
		if (("1".equals(isNeedLeader)) && (leaderIds == null || leaderIds.length() == 0)) {
			Toast.makeText(mContext, "请选择批阅人", Toast.LENGTH_SHORT).show();
			return null;
		}
		commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
		commitInfo.put("EXECUTE_ID", EXECUTE_ID);
		commitInfo.put("SUB_SHEET_ID", SUB_SHEET_ID == null ? "" : SUB_SHEET_ID);
		commitInfo.put("OPER_DETAIL", signInContent.getText().toString());
		commitInfo.put("IsRead", isNeedLeader);
		commitInfo.put("IsSendMail", isNeedMail);
		// Short-message flag is always sent empty.
		commitInfo.put("IsShortMsg", "");
		commitInfo.put("LeaderID", leaderIds == null ? "" : leaderIds);
		// AssistID is "" when no assistants were picked, because assistIds starts empty.
		commitInfo.put("AssistID", assistIds == null ? "" : assistIds);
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
