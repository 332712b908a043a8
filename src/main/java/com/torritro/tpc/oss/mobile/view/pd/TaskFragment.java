/*
 * Lists the user's waiting production task sheets in a pull-to-refresh list that can load more,
 * and opens a detail activity for the tapped sheet. querysheet fetches one page and appends it to
 * dataList, which the adapter shares, while CUR_PAGE tracks the next page to ask for. When the
 * detail activity returns OK with an index, that row is removed from the list.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.PdTaskListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生产 任务 单
 * 
 */
public class TaskFragment extends BaseFragment {

	private XListView xListView;
	private SearchView searchView;
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private PdTaskListAdapter adapter;
	private String userId;
	/**
	 * Request code that onActivityResult matches to recognise results from the detail activity.
	 */
	static final int PD_DELAIL_REQUEST = 1; 
	/**
	 * "REFRESH" makes querysheet ask for page 0 and clear the list before appending.
	 */
	protected String FLAG = "REFRESH";
	/**
	 * Number of pages already loaded, which is also the page the next load-more requests.
	 */
	protected int CUR_PAGE = 0;
	private View actionBarCustomView;
	private BaseFragment self;
	private Bundle args = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// The arguments must be set through newInstance and carry userId, which is sent with every
		// query and passed on to the detail activity.
		userId = args.getString("userId");
		self = this;
		resetActionBar();
	}

	public static Fragment newInstance(Bundle bundle) {
		TaskFragment test = new TaskFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_fragment_1, null);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		adapter = new PdTaskListAdapter(getActivity(), dataList);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Reset before querying, so that the next load-more after a refresh asks for page
				// 1.
				CUR_PAGE = 0;
				querysheet(FLAG);
			}

			@Override
			public void onLoadMore() {
				querysheet("LOADMORE");
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one to index dataList, so list position 1 maps
				// to entry 0. Every field of the row goes into the extras, together with userId
				// and the index the detail activity can send back.
				HashMap<String, String> map = (HashMap<String, String>) dataList
						.get(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				for (String key : map.keySet()) {
					bundle.putString(key, map.get(key));
				}
				bundle.putInt("index", position - 1);
				intent.putExtras(bundle);
				intent.setClass(mContext, PdTaskActivity.class);
				startActivityForResult(intent, PD_DELAIL_REQUEST);
			}

		});
		querysheet(FLAG);
		return view;

	}

	// /oss/queryWaitingSheet
	public void querysheet(final String type) {
		// Load-more stays off while a request is in flight and is turned back on in onFinish, so
		// pages are not requested twice at once.
		xListView.setPullLoadEnable(false);
		RequestParams params = new RequestParams();
		if ("REFRESH".equals(type)) {
			params.put("page", "0");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		params.put("userID", userId);
		RestClient.get(RestClient.buildUrl("/oss/queryWaitingSheet"), params,
				new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
					@Override
					public void onSuccess(ListResult result) {
						if ("REFRESH".equals(type)) {
							// A refresh drops the old rows before the new page is appended.
							dataList.clear();
							adapter.notifyDataSetChanged();
						}
						// An empty page only shows the end-of-list toast, and CUR_PAGE does not
						// move, so the next load-more asks for the same page again.
						if (result.getListMap().size()==0) {
							Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
						}else{
							dataList.addAll(result.getListMap());
							adapter.notifyDataSetChanged();
							// For example, the first load fetches page 0 and sets CUR_PAGE to 1,
							// and the next load-more then sends page 1.
							CUR_PAGE++;
						}
					}
					@Override
					public void onFinish() {
						// Runs after every request, whether it succeeded or not.
						xListView.setPullLoadEnable(true);
						xListView.onLoad();
					}
				}, new ListHandler("list")));
	}

	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
	}

	@Override
	public void onShow() {
		super.onShow();
		// onShow runs each time the fragment is shown, so the action bar is reset to this screen's
		// title and up button.
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("生产任务单");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PD_DELAIL_REQUEST) {
			if (getActivity().RESULT_OK == resultCode) {
				if (data != null) {
					int index = data.getIntExtra("index", -1);
					// -1 means no index came back; otherwise the finished sheet is removed and the
					// later rows shift up by one.
					if (index != -1){
						dataList.remove(index);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			break;
		}

		return true;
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
