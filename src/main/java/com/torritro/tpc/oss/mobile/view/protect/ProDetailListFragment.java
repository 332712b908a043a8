package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;

/**
 * A protect sheet that has handling objects (sheetDealObjInfoList): its detail
 * (ProDetailInfoFragment) and its handling objects (HandleProtectMsgFragment, from "data" and
 * "SubSheet"), one tab at a time, both built from the bundle that ProtectSelectFragment gives.
 */
public class ProDetailListFragment extends BaseFragment {
	private BaseFragment infoFragment;
	private BaseFragment handleFragment;

	public static ProDetailListFragment newInstance(Bundle bundle) {
		ProDetailListFragment test = new ProDetailListFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_detail_list, container, false);
		((RadioGroup) view.findViewById(R.id.rg_pro_detail))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						BaseFragment shown = checkedId == R.id.rb_pro_info ? infoFragment : handleFragment;
						mActivity.getSupportFragmentManager().beginTransaction().show(shown)
								.hide(shown == infoFragment ? handleFragment : infoFragment).commit();
					}
				});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tabs' container is in this fragment's view, which is now in the activity's.
		infoFragment = ProDetailInfoFragment.newInstance(getArguments());
		handleFragment = HandleProtectMsgFragment.newInstance(getArguments());
		mActivity.getSupportFragmentManager().beginTransaction()
				.add(R.id.pro_detail_content, handleFragment).hide(handleFragment)
				.add(R.id.pro_detail_content, infoFragment).commit();
	}
}
