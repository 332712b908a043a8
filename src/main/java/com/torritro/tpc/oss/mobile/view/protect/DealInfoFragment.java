/*
 * Shows a sub sheet's operation history as an expandable list grouped by operation name, with an
 * extra group of suspension records fetched from the server. onCreate takes every input from the
 * argument bundle. onCreateView then either shows the empty tip or sets up the time banner and
 * calls queryHangUp. On success the query stores its records in hangMap and posts message 1 to
 * handler. handleMessage builds mGroup and mChild from operList plus hangMap and binds the
 * adapter. The menu item opens AssginInfoFragment for ASSIGN_OBJ on top of this fragment.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.DealObjectInfoAdapter;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealInfoFragment extends BaseFragment {

	private View view;
	private ExpandableListView listView;// 二级列表listView
	private DealObjectInfoAdapter adapter;
	private TextView useState;
	private ImageView img;
	private Bundle args;
	private List<String> mGroup = new ArrayList<String>();
	/**
	 * Parallel to mGroup: index i holds the children of group i; the loop in handleMessage appends
	 * to both in the same order.
	 */
	private List<List<Map<String, String>>> mChild = new ArrayList<List<Map<String, String>>>();
	private String state;
	private String useTime;
	private String overTime;
	private LinearLayout tip;// 提示view
	private TextView tv_pb;
	/**
	 * Only the exact value "noData" selects the empty screen; a missing argument gives null, which
	 * fails the equals check.
	 */
	private String noData = "";
	private List<Map<String, Object>> operList = new ArrayList<Map<String, Object>>();// 操作列表
	private String sheetNo = "";
	private String subSheetId = "";
	private String gongwei = "";
	/**
	 * Maps each OPER_NAME to the list of its records; being a HashMap, group order follows hash
	 * iteration, not the order of operList.
	 */
	private Map<String, Object> TempMap = new HashMap<String, Object>();
	private List<Map<String, String>> hangMap = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> hangUpList = new ArrayList<Map<String, String>>();
	public LoadingDialog mDialog;
	public FragmentManager fm;
	private Bundle arguments;
	private FragmentTransaction transaction;
	private String ASSIGN_OBJ;
	private RelativeLayout duTime;
	private View viewLine;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// The cast assumes a serialized list of maps; a null list is handled by the check in
		// handleMessage.
		operList = (List<Map<String, Object>>) args.getSerializable("operList");
		state = args.getString("state");
		useTime = args.getString("useTime");
		overTime = args.getString("overTime");
		noData = args.getString("noData");
		ASSIGN_OBJ = args.getString("ASSIGN_OBJ");
		sheetNo = args.getString("sheetNo");
		subSheetId = args.getString("subSheetId");
		gongwei = args.getString("gongwei");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		resetActionBar();
	}

	/**
	 * 界面间传值
	 * 
	 * @param bundle
	 * @return
	 */
	public static DealInfoFragment newInstance(Bundle bundle) {
		DealInfoFragment test = new DealInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	/**
	 * 重写该方法返回一个布局，或者返回一个view
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		findComInfoView(inflater);
		return view;
	}

	private void findComInfoView(LayoutInflater inflater) {
		// Kept in a field because onCreateView returns it after this method fills it.
		view = inflater.inflate(R.layout.deal_message_fragment, null);
		listView = (ExpandableListView) view.findViewById(R.id.deal_deatil_list);
		useState = (TextView) view.findViewById(R.id.deal_over_time);
		img = (ImageView) view.findViewById(R.id.img_handler_state);
		tip = (LinearLayout) view.findViewById(R.id.deal_tip);
		tv_pb = (TextView) view.findViewById(R.id.tv_deal_tip);
		viewLine = (View) view.findViewById(R.id.view_deal_view1);
		duTime = (RelativeLayout) view.findViewById(R.id.layout_deal_time);
		if ("noData".equals(noData)) {
			tip.setVisibility(View.VISIBLE);
			tv_pb.setText("暂无操作信息");
			listView.setVisibility(View.GONE);
			duTime.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			
	
		} else {
			tip.setVisibility(View.GONE);
			  // Needs a non-null useTime whenever the noData marker is absent; an empty string
			  // hides the time row and its divider.
			  if(useTime.length()==0){
				  
				 duTime.setVisibility(View.GONE);
				 viewLine.setVisibility(View.GONE);
			  }else{
				  duTime.setVisibility(View.VISIBLE);
				  viewLine.setVisibility(View.VISIBLE);
				  
				  // Completed-and-overtime is tested first, so that case shows fixed text without
				  // minutes. Overtime alone shows the minutes in red: useTime "30" gives the
				  // overtime prefix, then 30, then the minutes suffix. Anything else shows the
				  // used time in green.
				  if ("处理完成".equals(state) && "是".equals(overTime)) {
						useState.setText("超时处理完成");
						useState.setTextColor(0xfff7625f);
						img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_down));
					} else if ("是".equals(overTime)) {
						useState.setText("超时" + useTime + "分钟");
						useState.setTextColor(0xfff7625f);
						img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_true));
					} else {
						useState.setText("用时" + useTime + "分钟");
						useState.setTextColor(0xff6bbf07);
						img.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_overtime_false));
					}
	
			  }
			
			
		
			// Only reached when there is data, so the no-data screen never builds the list.
			queryHangUp();
		}

	}

	/**
	 * 重新设置跳转后的actionBAr
	 */
	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("处理信息详情");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item, reporting every selection as handled.
		item.getItemId();
		return true;
	}

	/**
	 * 重写该方法，可以加入一些item
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first stops repeated menu creation from adding the item twice and drops items
		// left by other fragments.
		menu.clear();
		menu.add("select").setTitle("工位详情").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						arguments = new Bundle();
						arguments.putString("ASSIGN_OBJ", ASSIGN_OBJ);
						fm = mActivity.getSupportFragmentManager();
						AssginInfoFragment fragment = AssginInfoFragment.newInstance(arguments);
						transaction = fm.beginTransaction();
						// add, not replace, keeps this fragment underneath; the back-stack entry
						// lets Back remove the new one and return here.
						transaction.add(R.id.content, fragment);
						transaction.addToBackStack(null);
						transaction.commit();
						return true;
					}
				});

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * 启动时显示菜单
	 */
	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
	};

	/**
	 * 按操作名分组并加入挂起信息后刷新列表
	 * */
	private Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1, posted by queryHangUp, rebuilds the list; other codes fall through
			// to super.
			switch (msg.what) {
			case 1:
				// A view made again queries again in this instance, so the groups are rebuilt.
				TempMap.clear();
				hangUpList.clear();
				mGroup.clear();
				mChild.clear();
				if (operList != null && operList.size() > 0) {

					for (Map<String, Object> mapItem : operList) {
						String OPER_NAME = (String) mapItem.get("OPER_NAME");
						// Records with this OPER_NAME get the gongwei argument put into the same
						// map object, changing the operList entry itself.
						if("退单".equals(OPER_NAME)){
							mapItem.put("gongwei", gongwei);
						}
						// Example: records r1 "A", r2 "B", r3 "A" give TempMap {A: [r1, r3], B:
						// [r2]}.
						if (!TempMap.containsKey(OPER_NAME)) {
							List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
							temp.add(mapItem);
							TempMap.put(OPER_NAME, temp);
						} else {
							List<Map<String, Object>> temp = (List<Map<String, Object>>) TempMap.get(OPER_NAME);
							temp.add(mapItem);
							TempMap.put(OPER_NAME, temp);
						}
					}

					// These names are removed only after grouping, so none of their records reach
					// the list; a name not present changes nothing.
					if (TempMap.containsKey("子单_挂起")) {
						TempMap.remove("子单_挂起");
					}
					if (TempMap.containsKey("子单_解挂")) {
						TempMap.remove("子单_解挂");
					}
					if (TempMap.containsKey("删除子单挂起")) {
						TempMap.remove("删除子单挂起");
					}
					if (TempMap.containsKey("删除预设挂起")) {
						TempMap.remove("删除预设挂起");
					}
					if (TempMap.containsKey("子单_不同意挂起")) {
						TempMap.remove("子单_不同意挂起");
					}
					// 下面的挂起不显示
					if (TempMap.containsKey("挂起")) {
						TempMap.remove("挂起");
					}
					if (TempMap.containsKey("解挂")) {
						TempMap.remove("解挂");
					}
					if (TempMap.containsKey("删除挂起")) {
						TempMap.remove("删除挂起");
					}
					if (TempMap.containsKey("同意挂起")) {
						TempMap.remove("同意挂起");
					}
					if (TempMap.containsKey("否决挂起")) {
						TempMap.remove("否决挂起");
					}
					if (TempMap.containsKey("申请挂起")) {
						TempMap.remove("申请挂起");
					}
					Log.i("挂起查到没有", hangMap.toString());
					// Each fetched record is relabeled in place under one common OPER_NAME and
					// collected into a single group. That group is added only if the query
					// returned records, and its key is not among the names removed above.
					if (hangMap.size() > 0) {
						for (int i = 0; i < hangMap.size(); i++) {
							Map<String, String> temp = new HashMap<String, String>();
							temp = hangMap.get(i);
							temp.put("OPER_NAME", "挂起信息");
							hangUpList.add(temp);

						}
						TempMap.put("挂起信息", hangUpList);

					}
					// Walking the key set once appends each name and its list together, keeping
					// mGroup and mChild aligned by index.
					for (String key : TempMap.keySet()) {
						mGroup.add(key);
						List<Map<String, String>> list = (List<Map<String, String>>) TempMap.get(key);
						mChild.add(list);
					}
					
					// A new adapter is built on each rebuild from the freshly filled lists.
					adapter = new DealObjectInfoAdapter(mContext, mGroup, mChild);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);

					// Expands every group so all records are visible without tapping.
					for (int i = 0; i < mGroup.size(); i++) {
						listView.expandGroup(i);
					}
					

				}
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	public void queryHangUp() {
		RequestParams params = new RequestParams();
		// These three parameters select the suspensions of this single sub sheet, using ids taken
		// from the arguments.
		params.put("SHEET_STREAM_NO", sheetNo);
		params.put("QUERY_LVL", "SUB_SHEET");
		params.put("SUB_SHEET_ID", subSheetId);
		RestClient.get(RestClient.buildUrl("/oss/hangupQuery"), params, new HttpJsonHandler<ListResult>(mContext, new HttpCallback<ListResult>() {
			@Override
			public void onSuccess(ListResult listResult) {
				// The result replaces hangMap; the list itself is built in handleMessage once
				// message 1 arrives.
				hangMap = listResult.getListMap();
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				Log.i("hangMAp的值取到了没有", hangMap.toString());

			}

			@Override
			public void onFinish() {
			}
		}, new ListHandler("list")));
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
