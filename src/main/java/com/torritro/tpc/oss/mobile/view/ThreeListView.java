/*
 * A two-pane horizontal picker: a narrower left list of LeftSideInfo groups and a wider right list
 * of the RightSideInfo entries for the selected group. setModel supplies both lists, selects index
 * 0 and fills the right pane. Tapping a left row rebuilds the right adapter from the matching
 * inner list, and tapping a right row forwards that entry to the registered
 * OnSubListItemClickListener. The data lists are static fields shared by every instance.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.OrgChildAdapter;
import com.torritro.tpc.oss.mobile.adapter.OrgParentAdapter;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import java.util.List;

public class ThreeListView extends LinearLayout {

	private ListView pListView;
	private ListView cListView;
	private OrgParentAdapter pAdapter;
	private OrgChildAdapter cAdapter;
	private Context mContext;

	/**
	 * Because this is static, the latest setModel call on any ThreeListView replaces the data read
	 * by every instance's click handlers.
	 */
	private static List<LeftSideInfo> topOrgData;
	/**
	 * Indexed in parallel with topOrgData: the inner list at index i holds the entries for the
	 * group at index i.
	 */
	private static List<List<RightSideInfo>> topHumanDataList;
	private OnSubListItemClickListener humanItemClickListenerlistener;

	public ThreeListView(Context context) {
		super(context);
		init(context);
	}

	public ThreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		initView();
		// Listeners are attached after initView because they go on the two lists it creates.
		setListener();
	}

	/*
	 * 初始化 View
	 */
	private void initView() {
		setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
		// With zero widths and weights 1.5 and 3, the left list gets 1.5 of 4.5, one third of the
		// width, and the right list two thirds.
		pLayoutParams.weight = 1.5f;
		pListView = new ListView(mContext);
		pListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		pListView.setBackgroundResource(R.color.lightleftlistbg);
		pListView.setCacheColorHint(android.R.color.transparent);
		pListView.setDividerHeight(0);
		pListView.setVerticalScrollBarEnabled(false);
		addView(pListView, pLayoutParams);

		LinearLayout.LayoutParams cLayoutParams = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT);
		cLayoutParams.weight = 3;
		cListView = new ListView(mContext);
		cListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cListView.setBackgroundResource(R.color.white);

		cListView.setVerticalScrollBarEnabled(false);
		addView(cListView, cLayoutParams);
	}

	/*
	 * 设置 ListView监听器
	 */
	private void setListener() {
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				LeftSideInfo org = topOrgData.get(position);
				pAdapter.setSelected(org);
				pAdapter.notifyDataSetChanged();
				// A fresh adapter is built on each click instead of updating the old one, and the
				// group position is passed along with the sublist.
				cAdapter = new OrgChildAdapter(mContext, topHumanDataList.get(position), position);
				cListView.setAdapter(cAdapter);
			}
		});

		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				Object selectItem = cAdapter.getItem(position);
				// The right adapter is built from a RightSideInfo list, which this cast relies on.
				RightSideInfo human = (RightSideInfo) selectItem;
				Log.i("选中的人员都是",human.getShow_name()+"sfkbs位置"+position);
				fireHumanItemClick(human);
			}
		});
	}

	/*
	 * 初始化 ListView数据
	 */
	public void setModel(List<LeftSideInfo> orgData,List<List<RightSideInfo>> humanDataList) {
		topOrgData = orgData;
		topHumanDataList = humanDataList;
		// Both lists must be non-empty, since index 0 is read to show the first group and its
		// entries.
		cAdapter = new OrgChildAdapter(mContext, topHumanDataList.get(0), 0);
		cListView.setAdapter(cAdapter);
		pAdapter = new OrgParentAdapter(mContext, topOrgData);
		pAdapter.setSelected(topOrgData.get(0));
		pListView.setAdapter(pAdapter);
	}

	private void fireHumanItemClick(RightSideInfo human) {
		// With no listener set, taps on the right list are only logged.
		if(humanItemClickListenerlistener!=null){
			humanItemClickListenerlistener.onClick(human);
		}
		
	}

	public interface OnSubListItemClickListener {
		public void onClick(RightSideInfo human);
	}

	public void setOnHumanItemClckListener(OnSubListItemClickListener listener) {
		this.humanItemClickListenerlistener = listener;
	}
}
