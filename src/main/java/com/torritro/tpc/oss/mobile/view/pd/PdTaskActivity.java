/*
 * Builds a tab screen for one production task from the extras it was opened with. onCreate takes
 * the action names for the row's "type" from ACTIONS, appends them after the four fixed view tabs,
 * and adds one radio button per name. Checking a button replaces the content with a new fragment
 * from tabFragment. OnBtnClick, the CommitListener callback, posts an action's map while a loading
 * dialog shows; on a result of "0" it returns the row's index and finishes.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.PostResultHandler;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.model.CommResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A task opened from the lists, with the row's fields as extras: its detail and history, and the
 * actions that the user's work item allows (the row's "type"), one tab each. An action's map is
 * posted here; when the back end takes it, the screen returns RESULT_OK with the row's "index".
 */
public class PdTaskActivity extends TpcActivity implements CommitListener {
	/** The actions of each step of a work item, by the row's "type". */
	private static final Map<String, String[]> ACTIONS = new HashMap<String, String[]>();
	static {
		// Type "1" gives the tabs 详情, 审核, 签收信息, 反馈信息, 签收, 转派.
		ACTIONS.put("1", new String[] { "签收", "转派" });
		ACTIONS.put("2", new String[] { "审批" });
		ACTIONS.put("3", new String[] { "批阅" });
		ACTIONS.put("4", new String[] { "协办" });
		ACTIONS.put("5", new String[] { "会签" });
		ACTIONS.put("6", new String[] { "签批" });
		ACTIONS.put("7", new String[] { "反馈" });
	}
	/**
	 * These four tabs come first for every type, in this order.
	 */
	private static final String[] VIEWS = { "详情", "审核", "签收信息", "反馈信息" };

	public LoadingDialog mDialog;
	private Bundle args;
	/**
	 * The row's index from the extras, handed back in the result Intent after a successful post.
	 */
	private int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pd_task_activity);
		args = getIntent().getExtras();
		pos = args.getInt("index");
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setIcon(android.R.color.transparent);
		bar.setTitle("生产任务单");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		// fm is the base activity's field; the tab listener uses it for every switch.
		fm = getSupportFragmentManager();

		String[] actions = ACTIONS.get(args.getString("type"));
		// An unknown or missing type gives null, so only the four views are shown; type "1" makes
		// 4 + 2 = 6 tabs.
		final String[] tabs = new String[VIEWS.length + (actions == null ? 0 : actions.length)];
		System.arraycopy(VIEWS, 0, tabs, 0, VIEWS.length);
		if (actions != null) {
			System.arraycopy(actions, 0, tabs, VIEWS.length, actions.length);
		}
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_pd_task);
		for (int i = 0; i < tabs.length; i++) {
			RadioButton tab = new RadioButton(this);
			// Ids run from 1 so that checkedId - 1 is the tab's index in tabs; changing one means
			// changing the other.
			tab.setId(i + 1);
			tab.setText(tabs[i]);
			group.addView(tab);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each check builds a new fragment, so going back to a tab starts it anew instead
				// of restoring it.
				fm.beginTransaction().replace(R.id.content, tabFragment(tabs[checkedId - 1]))
						.commit();
			}
		});
		// Checking the first button fires the listener, which shows 详情 as the opening page.
		group.check(1);
	}

	/** Each fragment gets its own copy of the extras, since the pickers write "type" into theirs. */
	private Fragment tabFragment(String name) {
		Bundle bundle = new Bundle(args);
		if ("详情".equals(name)) {
			return PdCommInfoFragment.newInstance(bundle);
		} else if ("审核".equals(name)) {
			return ExinfoFragment.newInstance(bundle);
		} else if ("签收信息".equals(name)) {
			return SignProcessFragment.newInstance(bundle);
		} else if ("反馈信息".equals(name)) {
			return FeedbackProcessFragment.newInstance(bundle);
		} else if ("签收".equals(name)) {
			return PdReceiveFragment.newInstance(bundle);
		} else if ("转派".equals(name)) {
			return PdToSendFragment.newInstance(bundle);
		}
		BaseFragment f;
		if ("审批".equals(name)) {
			f = PdExamineFragment.newInstance(name);
		} else if ("会签".equals(name)) {
			f = PdCountersignFragment.newInstance(name);
		} else if ("签批".equals(name)) {
			f = PdIssueFragment.newInstance(name);
		} else if ("反馈".equals(name)) {
			f = PdReportFragment.newInstance(name);
		} else {
			f = PdReadFragment.newInstance(name);
		}
		// newInstance(String) keeps only "val"; onCreate reads the task's keys.
		f.getArguments().putAll(bundle);
		return f;
	}

	@Override
	public void OnBtnClick(String url, Map<String, String> commitInfo) {
		// Shown before the post; onFinish dismisses it.
		mDialog.show();
		RestClient.post(RestClient.buildUrl(url), commitInfo, new HttpJsonHandler<CommResult>(this,
				new HttpCallback<CommResult>() {
					@Override
					public void onFinish() {
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(CommResult result) {
						Toast.makeText(mContext, result.getDesc(), Toast.LENGTH_LONG).show();
						// Any other result leaves the screen open after the desc toast.
						if ("0".equals(result.getResult())) {
							Intent it = new Intent();
							it.putExtra("index", pos);
							setResult(RESULT_OK, it);
							finish();
						}
					}
				}, new PostResultHandler()));
	}
}
