/*
 * Lets the user choose which module entries appear on a custom home screen, keeping the choices as
 * a comma-joined string of index codes. A fixed static catalogue of five groups and their child
 * entries feeds an ExpandableListView through the inner adapter, and every group stays expanded.
 * onCreate splits the application's current home string into homeIdList, and the adapter reads
 * that list to draw each child's add or remove icon. Each child tap toggles that entry's code in
 * the list and writes the joined result to shared preferences under "HOMENAMES".
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiyHomeFragment extends BaseFragment{
	private View view;
	private ExpandableListView listView;
	private DiyHomeAdapter adapter;
	private String homeId ="";
	private String groupId ="";
	/**
	 * Selected index codes, in the order they were read or added. Both the icons and the saved
	 * string are derived from this list.
	 */
	private List<String> homeIdList = new ArrayList<String>();
	private Bundle bundle;
	/**
	 * Group headers, each a map with a "name" shown in the header and an "id" letter. Position i
	 * pairs with entry i of mChildTemp.
	 */
	private static List<Map<String, String>> mGroupTemp;

	/**
	 * Child entries per group. Each map holds "title" (String), "index" (String code) and "image"
	 * (Integer drawable id). Each code's first digit is the group letter's place in the alphabet:
	 * a gives 1xxx, b 2xxx, c 3xxx, e 5xxx and f 6xxx.
	 */
	private static List<List<Map<String, Object>>> mChildTemp;
	static {
		mGroupTemp= new ArrayList<Map<String, String>>();
		mChildTemp= new ArrayList<List<Map<String, Object>>>();
		Map<String, String> one = new HashMap<String, String>();
		one.put("name", "综合工单");
		one.put("id", "a");
		Map<String, String> two = new HashMap<String, String>();
		two.put("name", "装维管理");
		two.put("id", "b");
		Map<String, String> three = new HashMap<String, String>();
		three.put("name", "综合管理");
		three.put("id", "c");
		Map<String, String> five = new HashMap<String, String>();
		five.put("name", "众筹");
		five.put("id", "e");
		Map<String, String> six = new HashMap<String, String>();
		six.put("name", "超级助手");
		six.put("id", "f");
		mGroupTemp.add(one);
		mGroupTemp.add(two);
		mGroupTemp.add(three);
		mGroupTemp.add(five);
		mGroupTemp.add(six);


		Map<String, Object> ee= new HashMap<String, Object>();
		ee.put("title", "故障工单");//综合工单
		ee.put("index", "1001");
		// The drawable id is stored as an Integer, and getChildView converts it back with
		// Integer.valueOf on its string form.
		ee.put("image",R.drawable.shengchanrenwu);
		Map<String, Object> ff= new HashMap<String, Object>();
		ff.put("title", "维护工单");
		ff.put("index", "1002");
		ff.put("image", R.drawable.gongzuodan);
		Map<String, Object> rr= new HashMap<String, Object>();
		rr.put("title", "投诉工单");
		rr.put("index", "1003");
		rr.put("image", R.drawable.kebaogongdan);
		Map<String, Object> rrr= new HashMap<String, Object>();
		rrr.put("title","吐槽工单");
		rrr.put("index", "1004");
		rrr.put("image", R.drawable.kebaogongdan);
		Map<String, Object> ss = new HashMap<String, Object>();
		ss.put("title", "装维支撑");//装维管理
		ss.put("index", "2001");
		ss.put("image",R.drawable.gongdanjiankong);
		Map<String, Object> sbxj = new HashMap<String, Object>();
		sbxj.put("title", "设备巡检");
		sbxj.put("index", "2004");
		sbxj.put("image", R.drawable.kaitongdaiban);
		Map<String, Object> jj = new HashMap<String, Object>();//综合管理
		jj.put("title", "资源清查");
		jj.put("index", "3001");
		jj.put("image",R.drawable.cwangneng);
		Map<String, Object> nn = new HashMap<String, Object>();
		nn.put("title", "手机巡检");
		nn.put("index", "3002");
		nn.put("image",R.drawable.fourgbaozhang);
		Map<String, Object> vv = new HashMap<String, Object>();
		vv.put("title", "沃•吐槽");//众筹
		vv.put("index", "5002");
		vv.put("image",R.drawable.wangfenbaobiao);
		Map<String, Object> cs = new HashMap<String, Object>();
		cs.put("title", "网络测速");
		cs.put("index", "5003");
		cs.put("image", R.drawable.wangfushitu);
		Map<String, Object> ww = new HashMap<String, Object>();
		ww.put("title", "位置更新");
		ww.put("index", "6001");
		ww.put("image", R.drawable.shujujiankong);
		Map<String, Object> zz = new HashMap<String, Object>();
		zz.put("title", "宽带");
		zz.put("index", "6002");
		zz.put("image",R.drawable.xiaoxichaxun);
		Map<String, Object> zz0 = new HashMap<String, Object>();
		zz0.put("title", "诈骗电话");
		zz0.put("index", "6003");
		zz0.put("image", R.drawable.lie);

		// The order of this list sets the display order, so 1003 is shown before 1002.
		List<Map<String, Object>> listOne = new ArrayList<Map<String, Object>>();
		listOne.add(ee);
		listOne.add(rr);
		listOne.add(ff);
		listOne.add(rrr);

		List<Map<String, Object>> listTwo = new ArrayList<Map<String, Object>>();
		listTwo.add(ss);
		listTwo.add(sbxj);

		List<Map<String, Object>> listThree = new ArrayList<Map<String, Object>>();
		listThree.add(jj);
		listThree.add(nn);

		List<Map<String, Object>> listFive = new ArrayList<Map<String, Object>>();
		listFive.add(vv);
		listFive.add(cs);

		List<Map<String, Object>> listSix = new ArrayList<Map<String, Object>>();
		listSix.add(ww);
		listSix.add(zz);
		listSix.add(zz0);



		// Added in the same order as mGroupTemp, because group position i indexes both lists.
		mChildTemp.add(listOne);
		mChildTemp.add(listTwo);
		mChildTemp.add(listThree);
		mChildTemp.add(listFive);
		mChildTemp.add(listSix);
	}


	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ApplicationEx app =(ApplicationEx)mActivity.getApplication();
			homeId = app.getHOMENAME();
			String[] strs = homeId.split(",");
			for (String str : strs) {
				homeIdList.add(str);
			}
		}

	public static DiyHomeFragment newInstance(Bundle bundle) {
		DiyHomeFragment test = new DiyHomeFragment();
		test.setArguments(bundle);
		return test;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.diy_home_list,null);
		listView = (ExpandableListView) view.findViewById(R.id.diy_model_list);
		// The adapter receives the static lists themselves, so its positions match the ones the
		// click handler looks up in mChildTemp.
		adapter = new DiyHomeAdapter(mContext,mGroupTemp,mChildTemp);
		listView.setAdapter(adapter);
		// Expands every group so all children are visible. mChildTemp and mGroupTemp have the same
		// size, five.
		for(int y=0;y<mChildTemp.size();y++){
			listView.expandGroup(y);
		}
		setListener();
		return view;
	}
	private void setListener(){
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View view,
										int groupPosition, int childPosition, long arg4) {
				Map<String, Object> gmap = new HashMap<String, Object>();
				ImageView imgClick= (ImageView) view.findViewById(R.id.diy_img_button);
				// Reads the code from the static catalogue by position rather than from the view.
				// This works because the adapter serves that same catalogue.
				String pos = (String)mChildTemp.get(groupPosition).get(childPosition).get("index");
				// Toggles the entry. A code already selected is removed and its icon reset to the
				// add image; otherwise it is appended and shown as selected. remove(Object) drops
				// only the first match.
				if(homeIdList.contains(pos)){
					imgClick.setImageResource(R.drawable.blue_add);
					homeIdList.remove(pos);
				}else{
					imgClick.setImageResource(R.drawable.blue_desc);
					homeIdList.add(pos);
				}
				// Joins the list with commas, so ["1001","3002"] gives "1001,3002" and an empty
				// list gives "".
				String id ;
				if(homeIdList.size()==0){
					id = "";
				}else if (homeIdList.size()==1){
					id = homeIdList.get(0);
				}else {
					id = homeIdList.get(0);
					for (int i = 1; i < homeIdList.size(); i++) {
						id = id+","+homeIdList.get(i);
					}
				}
				// Strips a leading comma, which appears when the list starts with the "" from an
				// empty home string. For example, ["", "1001"] joins to ",1001", whose first
				// character is ",", so id becomes "1001". The test reads the string with ",,"
				// collapsed, but the cut is made on id itself.
				if (id.replaceAll(",,",",").length()>=1) {
					String str = id.replaceAll(",,",",").substring(0,1);
					if (",".equals(str)){
						id = id.substring(1,id.length());
					}
				}
				Log.i("看这个id啊", id);
				// commit writes synchronously to the private "jsmobile" file. Because remove and
				// put share one editor, the new value is the one stored.
				SharedPreferences sp = mActivity.getSharedPreferences(
						"jsmobile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.remove("HOMENAMES");
				editor.putString("HOMENAMES", id);
				editor.commit();
				// Redraws the children so getChildView re-reads homeIdList, then expands every
				// group again.
				adapter.notifyDataSetChanged();
				for(int y=0;y<mChildTemp.size();y++){
					listView.expandGroup(y);
				}
				// Returning false reports the click as not handled, so default handling still
				// runs.
				return false;
			}
		});
	}

	/**
	 * Adapter over parallel group and child lists. Group rows show the header name, and child rows
	 * show the title, the image and a selection icon taken from the enclosing fragment's
	 * homeIdList.
	 */
	public class DiyHomeAdapter extends BaseExpandableListAdapter {
		private Context mContext = null;
		private List<Map<String, String>> mGroup = null;
		private List<List<Map<String, Object>>> mChild = null;
		private LayoutInflater mInflater = null;

		public DiyHomeAdapter(Context context,
							  List<Map<String, String>> group,
							  List<List<Map<String, Object>>> child) {
			this.mContext = context;
			this.mGroup = group;
			this.mChild = child;
			this.mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.mChild.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions and hasStableIds returns false, so ids do not follow items
			// across data changes.
			return childPosition;
		}

		@Override
		public View getChildView(
				int groupPosition,
				int childPosition,
				boolean isLastChild,
				View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and looks up its views only when no recycled view is given;
			// otherwise the holder comes from the view's tag.
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.diy_home_child,
						null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView
						.findViewById(R.id.diy_model_textName);
				holder.modelImg = (ImageView) convertView
						.findViewById(R.id.diy_model_image);
				holder.buttonImg = (ImageView) convertView
						.findViewById(R.id.diy_img_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = this.mChild.get(groupPosition).get(
					childPosition);

			holder.Name.setText(map.get("title").toString());
			holder.modelImg.setImageResource(Integer.valueOf(map.get("image")
					.toString()));
			// contains compares with equals against the String code, matching the strings added by
			// the click handler and by onCreate.
			if(homeIdList.contains(map.get("index"))){
				holder.buttonImg.setImageResource(R.drawable.blue_desc);
			}else{
				holder.buttonImg.setImageResource(R.drawable.blue_add);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this.mChild.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.mGroup.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this.mGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(
				int groupPosition,
				boolean isExpanded,
				View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.home_center_group,
						null);
				holder = new ViewHolder();
				holder.mGroupName = (TextView) convertView
						.findViewById(R.id.home_center_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Calls toString on the "name" value, so a group map without "name" would throw a
			// NullPointerException.
			holder.mGroupName.setText(this.mGroup.get(groupPosition).get("name")
					.toString());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Shared holder for both row kinds: group rows fill mGroupName, and child rows fill Name,
		 * modelImg and buttonImg.
		 */
		class ViewHolder {
			private TextView mGroupName;
			private TextView Name;
			private ImageView modelImg;
			private ImageView buttonImg;
		}
	}


	@Override
	public void onStart() {
		// Set before super.onStart so the fragment joins the options menu, which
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
		// Removes any items already in the menu, so this screen shows none.
		menu.clear(); 
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The id is read and discarded, and handling goes to the superclass.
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
