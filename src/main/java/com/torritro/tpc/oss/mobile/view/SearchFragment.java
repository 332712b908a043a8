/*
 * Shows a two-level list in a DoubleListView: left-side groups and, for each group, a list of
 * right-side entries. The lists are built once in a static initializer and shared by every
 * instance. The fragment reads its "type" from the arguments set by newInstance. When its layout
 * is inflated, it hands the data and type to the view and then registers a click listener.
 * Clicking a right-side entry starts SearchChangeActivity with that entry's id as "index", plus
 * the fragment's code map.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment {


	/**
	 * These static lists are shared by all instances and filled once, when the class is loaded.
	 * Each entry of reportDataListList holds the right-side items for the left-side group at the
	 * same position in reportData.
	 */
	private static List<LeftSideInfo> searchData = new ArrayList<LeftSideInfo>();
	private static List<LeftSideInfo> reportData = new ArrayList<LeftSideInfo>();

	private static List<List<RightSideInfo>> reportDataListList = new ArrayList<List<RightSideInfo>>();
	private static List<List<RightSideInfo>> searchDataList = new ArrayList<List<RightSideInfo>>();

	private View view;
	private ActionBar mActionBar;
	private Bundle bundle;
	private String type;
	private Map<String, String> code=new HashMap<String, String>();
	private DoubleListView orgView;

	static {
		// Builds one left-side group and one right-side list holding a single entry, so reportData
		// and reportDataListList each have exactly one element, paired at index 0.
		reportData.add(new LeftSideInfo("装维支撑", 1));
		RightSideInfo kb = new RightSideInfo("装维报表",R.drawable.kebaogongdan, 0);
		RightSideInfo sc = new RightSideInfo("装维报表",R.drawable.shengchanrenwu,8);
		List<RightSideInfo> topHumanData1 = new ArrayList<RightSideInfo>();
		topHumanData1.add(sc);
		reportDataListList.add(topHumanData1);


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationEx application=(ApplicationEx) mActivity.getApplication();
		Log.i("差来看id的只是什么",code.toString());
		mActivity.invalidateOptionsMenu();
		// getArguments() returns the bundle given to newInstance, so the fragment must be created
		// through it with a non-null bundle or the next line fails. type stays null if the bundle
		// has no "type" key.
		bundle = getArguments();
		this.type = bundle.getString("type");

	}

	public static Fragment newInstance(Bundle bundle) {

		SearchFragment test = new SearchFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setModel receives the report lists here whatever type is; type is only passed along to
		// the view.
		view = inflater.inflate(R.layout.double_list_fragment_layout, null);
		orgView = (DoubleListView)view.findViewById(R.id.orgView);
		orgView.setModel(reportData, reportDataListList, type);
		// Must run after orgView is looked up above, since the listener is attached to it.
		setListener();
		return view;
	}

	private void setListener() {
		orgView.setOnHumanItemClckListener(new DoubleListView.OnSubListItemClickListener() {
			@Override
			public void onClick(RightSideInfo human) {
				Log.i("对不对啊",human.getShow_name()+"dgfd"+human.getId());
				// The entry's id is turned into a string by concatenation and sent as the "index"
				// extra.
				String index=human.getId()+"";
				Intent intent = new Intent();
				intent.putExtra("index", index);
				intent.putExtra("name", "JTOSS");
				// The cast works because code is a HashMap, which implements Serializable, so the
				// whole map travels as a single extra.
				intent.putExtra("code", (Serializable) code);
				intent.setClass(SearchFragment.this.mContext, SearchChangeActivity.class);

				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() {
		// Called before super.onStart() so the host asks this fragment for menu items, which then
		// reach onCreateOptionsMenu.
		setHasOptionsMenu(true);

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the shared menu before the super call, so the screen shows
		// no options while this fragment builds the menu.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showTopData() {
		if ("report".equals(type)) {
			orgView.setModel(reportData, reportDataListList, type);
		} else {
			orgView.setModel(reportData, searchDataList, type);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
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
