package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.view.worksheet.WorkSheetDetailListFragment;

/**
 * A protect sheet that has handling objects (sheetDealObjInfoList): its detail
 * (ProDetailInfoFragment) and its handling objects (HandleProtectMsgFragment, from "data" and
 * "SubSheet"), one tab at a time, both built from the bundle that ProtectSelectFragment gives.
 */
public class ProDetailListFragment extends WorkSheetDetailListFragment {

	public static ProDetailListFragment newInstance(Bundle bundle) {
		ProDetailListFragment test = new ProDetailListFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass builds the tabs and the pages; only the first tab's text changes.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((RadioButton) view.findViewById(R.id.rb_work_sheet_info)).setText(R.string.pro_tab_info);
		return view;
	}

	@Override
	protected BaseFragment infoPage(Bundle bundle) {
		// Called from the superclass's onActivityCreated, so the protect pages sit under the same
		// "info" and "msg" tags.
		return ProDetailInfoFragment.newInstance(bundle);
	}

	@Override
	protected BaseFragment handlingPage(Bundle bundle) {
		return HandleProtectMsgFragment.newInstance(bundle);
	}
}
