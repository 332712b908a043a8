package com.torritro.tpc.oss.mobile.view.pd;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;

/**
 * PdFirstTaskActivity's list: the waiting tasks (TaskFragment) and the user's tasks
 * (AllPdTaskFragment) under two tabs, one shown at a time; both get the "userId" argument.
 */
public class PdTaskListFragment extends BaseFragment {
	private BaseFragment waiting;
	private BaseFragment all;
	private RadioGroup tabs;

	public static PdTaskListFragment newInstance(Bundle bundle) {
		PdTaskListFragment f = new PdTaskListFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pd_task_list_fragment, null);
		tabs = (RadioGroup) view.findViewById(R.id.rg_pd_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This support library has no child fragments: both lists go into this view's container
		// through the activity's manager.
		waiting = (BaseFragment) getFragmentManager().findFragmentByTag("waiting");
		all = (BaseFragment) getFragmentManager().findFragmentByTag("all");
		// After a restore the manager already holds both tagged lists, and adding them again would
		// stack a second pair.
		if (waiting == null || all == null) {
			waiting = (BaseFragment) TaskFragment.newInstance(getArguments());
			all = (BaseFragment) AllPdTaskFragment.newInstance(getArguments());
			getFragmentManager().beginTransaction().add(R.id.pd_list_content, waiting, "waiting")
					.add(R.id.pd_list_content, all, "all").hide(all).commit();
		}
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_pd_all shows the waiting list.
				final BaseFragment shown = checkedId == R.id.rb_pd_all ? all : waiting;
				getFragmentManager().beginTransaction().hide(shown == all ? waiting : all)
						.show(shown).commit();
				// The list sets its title once the transaction has run.
				new Handler().post(new Runnable() {
					public void run() {
						shown.onShow();
					}
				});
			}
		});
		// Checking fires the listener, so the waiting list is shown and its onShow runs even after
		// a restore.
		tabs.check(R.id.rb_pd_waiting);
	}
}
