/*
 * Lists the sub-sheets of a work sheet and opens a detail screen for the row that is tapped.
 * onCreate takes the list of sub-sheet maps from the serializable "data" argument, along with the
 * user id. onCreateView binds that list to a HandlerMSGAdapter. When a row is clicked, the handler
 * copies the sub-sheet id, status name, duration, overtime flag and assigned object from the
 * tapped map into a new Bundle. It then adds a WorkSheetDealInfoFragment on top of this list, with
 * a back-stack entry.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.adapter.HandlerMSGAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作单详情界面
 * 
 */
public class HandleMsgFragment extends BaseFragment  {
	private View actionBarCustomView;
	private ListView listView;
	// 工作单列表各种属性
	private Map<String, Object> data = new HashMap<String, Object>();
	public FragmentManager fm;
	private FragmentTransaction transaction;
	private BaseFragment self;
	public LoadingDialog mDialog;
	private HandlerMSGAdapter simpleAdapter;
	// 主视图对象
	private View view;
	// popwindow的视图对象
	private View vtwo;
	private SearchView searchView;
	private String userId;

	private List<Map<String,String>> dataList ;

	private List<Map<String, String>> objInfoList = new ArrayList<Map<String, String>>();

	private PopupWindow mPopupWindow;

	private ListView popListView;
	private List<Map<String, Object>> operList = new ArrayList<Map<String, Object>>();
	private List<String> mGroup = new ArrayList<String>();
	private List<List<Map<String, String>>> mChild = new ArrayList<List<Map<String, String>>>();
	private Bundle arguments;
	private Bundle args;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = this.getArguments();
		// Unchecked cast: the caller must store a Serializable List<Map<String,String>> under
		// "data". The adapter and the click handler share this one instance, so rows and positions
		// stay in step.
		objInfoList  = (List<Map<String, String>>) args.getSerializable("data");
		mDialog = new LoadingDialog(this.mContext,	R.style.dialog);
		userId = args.getString("userId");
		this.resetActionBar();
	}

	public static HandleMsgFragment newInstance(Bundle bundle) {
		HandleMsgFragment test = new HandleMsgFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.commen_list_view, null);
		listView = (ListView) view.findViewById(android.R.id.list);
			simpleAdapter = new HandlerMSGAdapter(mContext,objInfoList);
		listView.setAdapter(simpleAdapter);
		// Must run after listView is assigned, because the click listener is attached to it.
		setListener();
		return view;
	}



	/**
	 * 工单详情
	 * */
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				arguments = new Bundle();
				HashMap<String,String>subMap = new HashMap<String,String>();
				Map<String,String>map;
				// arg2 is the position of the clicked row and indexes objInfoList directly. This
				// works because the adapter is built on the same list and no header views are
				// added here. For example, tapping the third row reads objInfoList.get(2).
				map = objInfoList.get(arg2);
				// 子单Id
				String subSheetId = map.get("SUB_SHEET_ID");
			    //提单处理意见/回单意见
				String	s = map.get("ASSIGN_DESC");
				// 子单状态
				String state =  map.get("SHEET_STATUS_NAME");
				// 已用时
				String useTime = map.get("DEAL_DURATION");
				//子单是否超时
				String overTime = map.get("SUB_SHEET_OVERTIME_FLAG");
				//子单ASSIGN_OBJ
				String  ASSIGN_OBJ = map.get("ASSIGN_OBJ");
				// String.valueOf turns a missing id into the text "null" for the log instead of
				// passing a null message.
				Log.i("子单Id", String.valueOf(subSheetId));
				arguments.putString("state", state);
				arguments.putString("useTime", useTime);
				arguments.putString("overTime", overTime);
				arguments.putString("ASSIGN_OBJ", ASSIGN_OBJ);
				// The user id from this fragment's own arguments is forwarded, so the detail
				// screen acts for the same user.
				arguments.putString("userId", userId);
				arguments.putString("subSheetId", subSheetId);
				fm = mActivity.getSupportFragmentManager();
				WorkSheetDealInfoFragment fragment = WorkSheetDealInfoFragment.newInstance(arguments);
				transaction = fm.beginTransaction();
				// add, not replace: this list stays in the container under the detail fragment.
				// addToBackStack lets Back remove the detail and show the list again.
				transaction.add(R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		// Needed for the fragment's options-menu callbacks, including onOptionsItemSelected, to be
		// called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onShow(){
		super.onShow();
		mActionBar.setTitle("工作单详情");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, home included, is reported as handled by returning true, so no other handler
		// sees the selection. The home case itself does nothing.
		switch (item.getItemId()) {
		case android.R.id.home:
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
