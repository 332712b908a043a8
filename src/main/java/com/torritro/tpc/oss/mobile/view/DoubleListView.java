/*
 * Shows a three-column picker: a left list of LeftSideInfo entries, a thin middle list and a wide
 * right list of RightSideInfo entries. setModel must run before any tap, because it builds all
 * three adapters and stores the two lists that the click handlers index into. topHumanDataList is
 * read with the same index as topOrgData, so the two lists must line up one to one. Tapping a left
 * row rebuilds the right adapter for that row and marks the row selected in the left and middle
 * adapters. Tapping a right row hands its RightSideInfo to the listener set through
 * setOnHumanItemClckListener.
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
import com.torritro.tpc.oss.mobile.adapter.SearchChildAdapter;
import com.torritro.tpc.oss.mobile.adapter.SearchParentAdapter;
import com.torritro.tpc.oss.mobile.adapter.SearchSelectAdapter;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import java.util.List;

public class DoubleListView extends LinearLayout {

	private List<LeftSideInfo> topOrgData;
	private List<List<RightSideInfo>> topHumanDataList;
	private Context mContext;

	private ListView pListView;
	private SearchParentAdapter pAdapter;
	private ListView cListView;
	private SearchChildAdapter cAdapter;

	private ListView sListView;
	private SearchSelectAdapter sAdapter;
	private String type;

	public DoubleListView(Context context) {
		super(context);
		init(context);
	}

	public DoubleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Views are built before listeners are attached, because setListener reads pListView and
	 * cListView, which initView creates.
	 */
	private void init(Context context) {
		mContext = context;
		initView(); 
		setListener();
	}

	/**
	 * Widths come from weights on zero-width params. The total weight is 4.6, split 1.5 left, 0.1
	 * middle and 3.0 right, so a 460-pixel row gives about 150, 10 and 300 pixels.
	 */
	private void initView() {
		this.setOrientation(HORIZONTAL);
		LayoutParams pLayoutParams = new LayoutParams( 0 , LayoutParams.MATCH_PARENT);
		pLayoutParams.weight = 1.5f;
		pListView = new ListView(mContext);
		pListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		pListView.setBackgroundResource(R.color.lightleftlistbg);
		pListView.setCacheColorHint(android.R.color.transparent);
		pListView.setDividerHeight(0);
		pListView.setVerticalScrollBarEnabled(false);
		addView(pListView, pLayoutParams);

		LayoutParams sLayoutParams = new LayoutParams( 0 , LayoutParams.MATCH_PARENT);
		sLayoutParams.weight = 0.1f;
		sListView = new ListView(mContext);
		sListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sListView.setBackgroundResource(R.color.white);
		sListView.setDividerHeight(0);
		sListView.setVerticalScrollBarEnabled(false);
		addView(sListView, sLayoutParams);

		LayoutParams cLayoutParams = new LayoutParams( 0 , LayoutParams.MATCH_PARENT);
		cLayoutParams.weight = 3.0f;
		cListView = new ListView(mContext);
		cListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cListView.setBackgroundResource(R.color.white); 
		cListView.setVerticalScrollBarEnabled(false);
		addView(cListView, cLayoutParams);
	}

	private void setListener() {
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Every left entry has its own right-hand list from the caller.
				LeftSideInfo org = topOrgData.get(position);
				// The highlighted row is held by the adapter rather than by the ListView, so
				// notifyDataSetChanged is needed to redraw it.
				pAdapter.setSelected(org);
				pAdapter.notifyDataSetChanged();
				// A new right adapter is made on each tap from the group at the same index, and it
				// is also given that left index.
				cAdapter = new SearchChildAdapter(mContext,
						topHumanDataList.get(position), position);
				cListView.setAdapter(cAdapter);
				// The middle list follows the left selection, and setAdapter is called again with
				// the same adapter so the list is bound anew.
				sAdapter.setSelected(org);
				sAdapter.notifyDataSetChanged();
				sListView.setAdapter(sAdapter);
			}

		});

		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Every entry goes to the caller, whose screen (SearchChangeActivity) tells by its
				// id what is not yet there.
				RightSideInfo human = (RightSideInfo) cAdapter.getItem((position));
				// Logs the tapped person's show name and row index on each tap.
				Log.i("选中的人员都是",""+human.getShow_name()+"sfkbs位置"+position);
				fireHumanItemClick(human);

			}
		});

	}

	public void setModel(List<LeftSideInfo> orgData, List<List<RightSideInfo>> humanDataList ,String type) {
		this.type = type;
		// The report menu opens on its second entry where it has one, the others on their first.
		int first = "report".equals(type) && orgData.size() > 1 ? 1 : 0;
		this.topOrgData = orgData;
		this.topHumanDataList = humanDataList;
		// The right list starts on the group at index first, and the left and middle adapters are
		// given the same entry, so all three columns agree before any tap.
		this.cAdapter = new SearchChildAdapter(mContext, topHumanDataList.get(first), first);
		this.cListView.setAdapter(cAdapter);
		this.pAdapter = new SearchParentAdapter(mContext, topOrgData);
		this.pAdapter.setSelected(topOrgData.get(first));
		this.pListView.setAdapter(pAdapter); 
		this.sAdapter = new SearchSelectAdapter(mContext, topOrgData);
		this.sAdapter.setSelected(topOrgData.get(first));
		this.sListView.setAdapter(sAdapter);
	}

	/**
	 * Callback that receives the RightSideInfo of a tapped right-hand row.
	 */
	public interface OnSubListItemClickListener {
		public void onClick(RightSideInfo human);
	}

	private OnSubListItemClickListener humanItemClickListenerlistener;

	/**
	 * Taps are dropped when no listener has been set.
	 */
	private void fireHumanItemClick(RightSideInfo human) {
		if (humanItemClickListenerlistener != null) {
			humanItemClickListenerlistener.onClick(human);
		}
	}
	
	public void setOnHumanItemClckListener(
			OnSubListItemClickListener listener) {
		this.humanItemClickListenerlistener = listener;
	}

}
