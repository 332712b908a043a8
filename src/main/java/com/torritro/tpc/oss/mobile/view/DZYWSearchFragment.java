/*
 * Builds a fixed two-level catalogue of query and report entries once, when the class loads, and
 * shows it in a DoubleListView. The "type" argument decides which right-hand lists are used.
 * onCreate reads "type" and "name" from the arguments. onCreateView then builds the view, hands
 * the catalogue to the list through showTopData and attaches the click listener. A tap on a
 * right-hand entry starts SearchChangeActivity with that entry's numeric id as the "index" extra.
 * The catalogue lists are static, so every instance shares the same objects.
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
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.LeftSideInfo;
import com.torritro.tpc.oss.mobile.widget.RightSideInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DZYWSearchFragment extends BaseFragment{
	private Bundle bundle;
	private String type;
	private View view;
	private ActionBar mActionBar;
	private DoubleListView orgView;
	private Map<String,String> code = new HashMap<String,String>();
	private String name ="";

	private static List<LeftSideInfo> searchData = new ArrayList<LeftSideInfo>();
	private static List<List<RightSideInfo>> searchDataList = new ArrayList<List<RightSideInfo>>();
	private String moduleStr;

	/**
	 * Six left-hand categories, numbered 1 to 6. They form the left column in both the report and
	 * the search mode.
	 */
	private static List<LeftSideInfo> reportData = new ArrayList<LeftSideInfo>();
	private static List<List<RightSideInfo>> reportDataListList = new ArrayList<List<RightSideInfo>>();

	static{
		// Runs once when the class is loaded, so the lists are filled a single time however many
		// fragments are created.
		reportData.add(new LeftSideInfo("客户保障",1));
		reportData.add(new LeftSideInfo("绩效考核",2));
		reportData.add(new LeftSideInfo("生产任务",3));
		reportData.add(new LeftSideInfo("政企支撑",4));
		reportData.add(new LeftSideInfo("网络保障",5));
		reportData.add(new LeftSideInfo("运营管理",6));
		// The last constructor argument is the id later sent as the "index" extra. Ids here run
		// from 0 to 14 with none repeated, so the receiving screen gets a different index for each
		// entry, even though b to f share one title.
		RightSideInfo one = new RightSideInfo("工单查询", R.drawable.kebaogongdan,0);
		RightSideInfo b= new RightSideInfo("工单查询",R.drawable.wangfushitu, 10);
		RightSideInfo c= new RightSideInfo("工单查询",R.drawable.yunyingkaohe, 11);
		RightSideInfo d= new RightSideInfo("工单查询",R.drawable.kaitongyichang, 12);
		RightSideInfo e= new RightSideInfo("工单查询",R.drawable.wangfenbaobiao, 13);
		RightSideInfo f= new RightSideInfo("工单查询",R.drawable.yichangjiankong, 14);
		RightSideInfo two = new RightSideInfo("电路查询", R.drawable.kebaogongdan,1);
		RightSideInfo three = new RightSideInfo("工作单查询", R.drawable.kebaogongdan,2);
		RightSideInfo four = new RightSideInfo("通信保障查询", R.drawable.kebaogongdan,3);
		RightSideInfo five = new RightSideInfo("客户信息查询", R.drawable.kebaogongdan,4);
		RightSideInfo six = new RightSideInfo("割接信息查询", R.drawable.kebaogongdan,5);
		RightSideInfo seven = new RightSideInfo("CNOC值班查询", R.drawable.kebaogongdan,6);
		RightSideInfo eight = new RightSideInfo("GCSC值班查询", R.drawable.kebaogongdan,7);
		RightSideInfo nn = new RightSideInfo("工单量", R.drawable.shengchanrenwu,8);
		RightSideInfo ten = new RightSideInfo("处理及时率", R.drawable.gongzuodan,9);


	// These are locals of the static block. topHumanData holds the eight query entries with ids 0
	// to 7. topHumanData1 to topHumanData6 each hold the same two report entries, and
	// topHumanList1 to topHumanList5 each hold one of b to f.
	List<RightSideInfo> topHumanData = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData1 = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData2 = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData3 = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData4 = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData5 = new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanData6 = new ArrayList<RightSideInfo>();

	List<RightSideInfo> topHumanList1= new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanList2= new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanList3= new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanList4= new ArrayList<RightSideInfo>();
	List<RightSideInfo> topHumanList5= new ArrayList<RightSideInfo>();

		topHumanData.add(one);
		topHumanData.add(two);
		topHumanData.add(three);
		topHumanData.add(four);
		topHumanData.add(five);
		topHumanData.add(six);
		topHumanData.add(seven);
		topHumanData.add(eight);

		// The same nn and ten objects go into all six report lists, so a change to either one
		// shows in every report category.
		topHumanData1.add(nn);
		topHumanData1.add(ten);

		topHumanData2.add(nn);
		topHumanData2.add(ten);

		topHumanData3.add(nn);
		topHumanData3.add(ten);


		topHumanData4.add(nn);
		topHumanData4.add(ten);


		topHumanData5.add(nn);
		topHumanData5.add(ten);

		topHumanData6.add(nn);
		topHumanData6.add(ten);

		topHumanList1.add(d);
		topHumanList2.add(b);
		topHumanList3.add(c);
		topHumanList4.add(f);
		topHumanList5.add(e);

		// Six right-hand lists, matching the six entries of reportData in count and order. The
		// first gets the eight query entries and the next five get one entry each, in the order d,
		// b, c, f, e.
		searchDataList.add(topHumanData);
		searchDataList.add(topHumanList1);
		searchDataList.add(topHumanList2);
		searchDataList.add(topHumanList3);
		searchDataList.add(topHumanList4);
		searchDataList.add(topHumanList5);

		// Also six lists, so report mode likewise has one list for each of the six left-hand
		// categories.
		reportDataListList.add(topHumanData1);
		reportDataListList.add(topHumanData2);
		reportDataListList.add(topHumanData3);
		reportDataListList.add(topHumanData4);
		reportDataListList.add(topHumanData5);
		reportDataListList.add(topHumanData6);




	}


	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mActivity.invalidateOptionsMenu();
			bundle = getArguments();
			type = bundle.getString("type");
			name = bundle.getString("name");
		}

	/**
	 * Attaches the bundle as the fragment's arguments. The bundle should carry "type", where
	 * "report" selects the report lists, and "name".
	 */
	public static Fragment newInstance(Bundle bundle) {
		DZYWSearchFragment test = new DZYWSearchFragment();
		test.setArguments(bundle);
		return test;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		view = inflater.inflate(R.layout.double_list_fragment_layout, null);
		orgView = (DoubleListView) view.findViewById(R.id.orgView);
		// Both calls rely on orgView from the line above. The model is set before the click
		// listener is attached.
		showTopData();
		setListener();

		return view;
	}

	private void setListener(){
		orgView.setOnHumanItemClckListener(new SubListItemClickListener());
	}

	/**
	 * Turns a tapped right-hand entry into a SearchChangeActivity launch. For example, tapping the
	 * entry with id 1 sends index "1", an empty code and name "DZYW".
	 */
	class SubListItemClickListener implements DoubleListView.OnSubListItemClickListener  {

		@Override
		public void onClick(RightSideInfo human) {
			Log.i("对不对啊", human.getShow_name() + "dgfd" + human.getId());
			// Concatenating with "" turns the int id into its decimal string, so 12 becomes "12".
			String index = human.getId() + "";
			Intent intent = new Intent();
			intent.putExtra("index",index);

			intent.putExtra("code","");
			intent.putExtra("name","DZYW");
			intent.setClass(mContext,
					SearchChangeActivity.class);
			startActivity(intent);

		}
	}

	@Override
	public void onStart() {
		// Set before super.onStart so the fragment takes part in the options menu, which
		// onCreateOptionsMenu then empties.
		setHasOptionsMenu(true);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items already added by the activity or earlier contributors, so this screen shows
		// none.
		menu.clear(); 
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showTopData() {

		// Only the exact string "report" selects the report lists; null or any other value falls
		// through to the search lists. The left column is reportData in both branches.
		if("report".equals(type)){
			orgView.setModel(reportData,reportDataListList,type);
		}else{
			orgView.setModel(reportData,searchDataList,type);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The id is read and discarded, and handling is left to the superclass.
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
