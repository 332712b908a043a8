/*
 * Lists a user's production task sheets, loaded page by page from "/oss/queryMySheet" into a
 * pull-to-refresh XListView. Two radio buttons select the list. querysheet appends each returned
 * row to data and routes it to IndoList when END_STATUS is "0", or to doneList otherwise. The
 * adapter is rebuilt over whichever of those two lists belongs to the checked button. Tapping a
 * row opens PdTaskActivity for a result, sending the row's fields and its list index.
 * onActivityResult then removes that row from the shown list and from data. The fragment must be
 * created with arguments holding "userId", because onCreate reads it through getArguments().
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.mobile.widget.xlistview.XListView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.ALLPdTaskListAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************************************************************************************
 * 生产系统中的生产任务单查询的处理界面
 *
 ************************************************************************************************/
public class AllPdTaskFragment extends BaseFragment {
	/**
	 * Every row loaded since the last refresh, from both states. It is only appended to and
	 * removed from, never displayed directly.
	 */
	public List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	
	/**
	 * Scratch list holding only the latest page; it is cleared before each page is copied in.
	 */
	public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	/**
	 * Rows whose END_STATUS is exactly "0"; shown while pdUnDo is checked.
	 */
	public List<Map<String, String>> IndoList = new ArrayList<Map<String, String>>();

	/**
	 * Rows whose END_STATUS is anything other than "0", including a missing value.
	 */
	public List<Map<String, String>> doneList = new ArrayList<Map<String, String>>();

	private SegmentedRadioGroup timeTag;
	private RadioButton pdUnDo;
	private RadioButton allPd;

	/**
	 * Only keeps the END_STATUS of the last row examined by querysheet.
	 */
	private String ISSUEFLAG;
	private XListView xListView;
	private ALLPdTaskListAdapter adapter;
	private String userId; // 用户号码
	 
	private int checkType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		userId = args.getString("userId");

		resetActionBar();
	}

	
	   /**
	    * Request code passed to startActivityForResult and matched again in onActivityResult.
	    */
	   static final int PD_DELAIL_REQUEST = 1;// 生产调单任务处理的请求常量
	   
	   public static Fragment newInstance(Bundle bundle) {  //传递参数
			AllPdTaskFragment test = new AllPdTaskFragment();
			test.setArguments(bundle);
			return test;
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pd_all_fragment, null);

		findPdView(view);
		
		// The listener is not registered yet, so this check triggers no callback. The block at the
		// end of setPdListener supplies the click handler for this initial state.
		pdUnDo.setChecked(true);
		setPdListener(); // 生产系统的所有事件控制
		querysheet(FLAG);

		return view;
	}

	/***********************************************
	 * <p>
	 * Title: setPdListener
	 * </p>
	 * <p>
	 * Description: 生产任务单的事件监听
	 * </p>
	 ***********************************************/
	private void setPdListener() {
		pdUnDo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 待处理的调单
					adapter = new ALLPdTaskListAdapter(mActivity, IndoList);
					xListView.setAdapter(adapter);

					xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  
						@Override
						public void onItemClick(AdapterView<?> parent, View viwe, int position, long id) {
							// The code treats position 1 as the first row, so it subtracts one;
							// for example, position 3 reads IndoList index 2. That same index is
							// sent back as "index" for removal.
							HashMap<String, String> map = (HashMap) IndoList.get(position - 1);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("userId", userId);
							 for (String key : map.keySet()) {
								bundle.putString(key, map.get(key));
							}
							bundle.putInt("index", position - 1);
							bundle.putString("function", "1");
							bundle.putString("userId", userId);
							intent.putExtras(bundle);
							intent.setClass(mContext, PdTaskActivity.class);

							// onActivityResult checks PD_DELAIL_REQUEST.
							startActivityForResult(intent, PD_DELAIL_REQUEST);// 生产任务单调处理回复界面
						}
					});
				}
			}
		});

		allPd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //已处理过条件的任务单

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (isChecked) {
						// Switching buttons builds a new adapter, so later notifyDataSetChanged
						// calls refresh whichever list is now shown.
						adapter = new ALLPdTaskListAdapter(mActivity, doneList);
						xListView.setAdapter(adapter);

						xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  
							@Override
							public void onItemClick(AdapterView<?> parent, View viwe, int position, long id) {
								HashMap<String, String> map = (HashMap) doneList.get(position - 1);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								  for (String key : map.keySet()) {
									bundle.putString(key, map.get(key));
								}
								bundle.putInt("index", position - 1);
								bundle.putString("function", "1");
								bundle.putString("userId", userId);

								intent.putExtras(bundle);
								intent.setClass(mContext, PdTaskActivity.class);

								startActivityForResult(intent, PD_DELAIL_REQUEST);
							}
						});
					}
				}
			}
		});
		// Needed because the setChecked call in onCreateView ran before the listener existed;
		// without this block, the first list would have no click handler.
		if (pdUnDo.isChecked()) {

			allPd.setChecked(false);

			xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View viwe, int position, long id) {
					HashMap<String, String> map = (HashMap) IndoList.get(position - 1);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					 for (String key : map.keySet()) {
						bundle.putString(key, map.get(key));
					}
					bundle.putInt("index", position - 1);
					bundle.putString("function", "1");
					bundle.putString("userId", userId);
					intent.putExtras(bundle);
					intent.setClass(mContext, PdTaskActivity.class);

					startActivityForResult(intent, PD_DELAIL_REQUEST);
				}
			});

		}
	// 下拉刷新时的监听界面
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resets paging so that, after a refresh sends page 0 and gets rows back, the next
				// load-more asks for page 1.
				CUR_PAGE = 0;
				querysheet(FLAG);
			}

			@Override
			public void onLoadMore() {
				// LOADMORE sends CUR_PAGE and keeps existing rows, appending the new page.
				querysheet("LOADMORE");
			}
		});
	}

	/*********************************************************************
	 * <p>
	 * Title: findPdView
	 * </p>
	 * <p>
	 * Description:生产任务调单中控件的初始化
	 * </p>
	 * 
	 * @param view
	 *********************************************************************/
	private void findPdView(View view) {

		xListView = (XListView) view.findViewById(R.id.xlistview);

		adapter = new ALLPdTaskListAdapter(mActivity, IndoList);
		xListView.setAdapter(adapter);

		timeTag = (SegmentedRadioGroup) view.findViewById(R.id.segment_time);
		pdUnDo = (RadioButton) view.findViewById(R.id.pd_task_undone);

		pdUnDo.setChecked(true);
		allPd = (RadioButton) view.findViewById(R.id.pd_task_all);
	}

	/*********************************************************************
	 * <p>
	 * Title: querysheet
	 * </p>
	 * <p>
	 * Description:查询生产任务单列表，按处理状态分为待处理和已处理
	 * </p>
	 *********************************************************************/
	protected String FLAG = "REFRESH";
	protected int CUR_PAGE = 0;

	public void querysheet(final String type) {
		// Load-more is turned off while a request runs, and onFinish turns it back on, which keeps
		// overlapping page requests from starting through this control.
		xListView.setPullLoadEnable(false);

		RequestParams params = new RequestParams();
		// For REFRESH the page is always "0", whatever CUR_PAGE holds.
		if ("REFRESH".equals(type)) {
			params.put("page", "0");
		} else {
			params.put("page", String.valueOf(CUR_PAGE));
		}
		params.put("userID", userId);
		Log.i("userId用户名", userId);
		RestClient.get(RestClient.buildUrl("/oss/queryMySheet"), params,
				new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {

					@Override
					public void onSuccess(ListResult result) {
						// A refresh empties all four lists before the new page arrives, so rows
						// are not doubled.
						if ("REFRESH".equals(type)) {
							IndoList.clear();
							doneList.clear();
							dataList.clear();
							data.clear();
							adapter.notifyDataSetChanged();
						}

						dataList.clear();

						// An empty page only shows a toast and leaves CUR_PAGE unchanged, so the
						// next load-more asks for the same page again.
						if (result.getListMap().size() == 0) {
							Toast.makeText(mActivity, "已经加载到最后", Toast.LENGTH_LONG).show();
						} else {

							dataList.addAll(result.getListMap());

							data.addAll(dataList);

							for (Map<String, String> map : dataList) {
								ISSUEFLAG = map.get("END_STATUS");
								Log.i("正处理", String.valueOf(ISSUEFLAG));
								if ("0".equals(ISSUEFLAG)) {

									IndoList.add(map);
								}

								else {
									doneList.add(map);
								}
							}

							adapter.notifyDataSetChanged();
							// Advances only after a non-empty page. For example, if page 0 returns
							// 10 rows, CUR_PAGE becomes 1 and the next load-more sends "1".
							CUR_PAGE++;
						}

					}

					@Override
					public void onFinish() {
						xListView.setPullLoadEnable(true);
						xListView.onLoad();
					}
				}, new ListHandler("list")));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataDetail) {
		switch (requestCode) {
		case PD_DELAIL_REQUEST:
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (dataDetail == null) {
					return;
				}

				// The index is the one sent with the row of the list shown; -1 means the detail
				// screen returned none, and nothing is removed.
				int index = dataDetail.getIntExtra("index", -1);
				if (index != -1) {
					// List.remove(int) takes the row out of the shown list and returns its map.
					// data.remove(Object) then drops the first map in data equal to it. The shown
					// list is picked by pdUnDo.isChecked(), so it must be the same list the row
					// was tapped in.
					data.remove((pdUnDo.isChecked() ? IndoList : doneList).remove(index));
				}
			}
			break;

		default:
			break;
		}
		// Runs for every request code, so the current list is redrawn even when nothing was
		// removed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onShow() {
		super.onShow();

		// Runs when the fragment is shown: it turns on the home/up affordance, hides the icon by
		// making it transparent, and sets the title.
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("生产任务单查询");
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
