package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;

/**
 * A work sheet that has handling objects: its detail (WorkSheetDetailInfoFragment) and its
 * handling objects (HandleMsgFragment, from "data"), one at a time, both built from the bundle
 * that WorkSheetSelectFragment gives.
 */
public class WorkSheetDetailListFragment extends BaseFragment {
	private BaseFragment infoFragment;
	private BaseFragment msgFragment;

	public static WorkSheetDetailListFragment newInstance(Bundle bundle) {
		WorkSheetDetailListFragment test = new WorkSheetDetailListFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.work_sheet_detail_list, container, false);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.rg_work_sheet_detail);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the info tab shows the handling objects.
				showTab(checkedId == R.id.rb_work_sheet_info);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tabs' container lies in this fragment's view, now in the activity's. Restored with the
		// activity, its manager brings the pages back, but not which of them was hidden.
		FragmentManager fm = mActivity.getSupportFragmentManager();
		if (savedInstanceState != null && fm.findFragmentByTag("info") != null
				&& fm.findFragmentByTag("msg") != null) {
			infoFragment = (BaseFragment) fm.findFragmentByTag("info");
			msgFragment = (BaseFragment) fm.findFragmentByTag("msg");
			// A restored screen always opens on the detail tab, whichever tab was hidden before.
			showTab(true);
			return;
		}
		// Subclasses choose the pages through these two calls; both get the same arguments bundle.
		infoFragment = infoPage(getArguments());
		msgFragment = handlingPage(getArguments());
		// The handling page is added first and hidden, then the detail page, so the detail page
		// starts visible.
		fm.beginTransaction()
				.add(R.id.work_sheet_detail_content, msgFragment, "msg").hide(msgFragment)
				.add(R.id.work_sheet_detail_content, infoFragment, "info").commit();
	}

	/** The detail tab's page (ProDetailListFragment shows a protect sheet's). */
	protected BaseFragment infoPage(Bundle bundle) {
		return WorkSheetDetailInfoFragment.newInstance(bundle);
	}

	/** The handling objects tab's page. */
	protected BaseFragment handlingPage(Bundle bundle) {
		return HandleMsgFragment.newInstance(bundle);
	}

	private void showTab(boolean info) {
		// Both pages must already be set, which onActivityCreated does before a tab can be
		// checked.
		mActivity.getSupportFragmentManager().beginTransaction()
				.show(info ? infoFragment : msgFragment).hide(info ? msgFragment : infoFragment).commit();
	}
}
