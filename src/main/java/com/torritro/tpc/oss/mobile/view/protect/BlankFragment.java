package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritro.app.base.ui.BaseFragment;

/**
 * An empty page under the title it is made with (SearchChangeActivity's entries that have no
 * screen yet).
 */
public class BlankFragment extends BaseFragment {

	public static BlankFragment newInstance(String title) {
		BlankFragment test = new BlankFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar.setTitle(getArguments().getString("title"));
		// The title is all this page shows; newInstance always sets it.
		return new FrameLayout(mContext);
	}
}
