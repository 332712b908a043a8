/*
 * Shows a fixed catalogue of seven entries under one group in an always-expanded list, and lets
 * the user toggle each entry in or out of a comma-separated home selection. onCreate seeds
 * homeIdList by splitting the application's home id string. onCreateView binds the adapter to the
 * static group and child tables and expands every group. Each child click flips the tapped entry's
 * index in homeIdList, rebuilds the joined string, stores it in shared preferences under HOME_ID
 * and refreshes the list. The adapter reads the same homeIdList on every bind to pick each row's
 * icon.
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

public class DZYWDiyHomeFragment extends BaseFragment {
	/**
	 * Static tables shared by every instance and filled once in the static block. Group i's
	 * children are mChildTemp.get(i), so the two lists must stay index-aligned.
	 */
	private static List<Map<String, String>> mGroupTemp = new ArrayList<Map<String, String>>();
	private static List<List<Map<String, Object>>> mChildTemp = new ArrayList<List<Map<String, Object>>>();

	private View view;
	private ExpandableListView listView;
	private DiyHomeAdapter adapter;
	private Bundle bundle;
	private String homeId = "";
	private String groupId = "";
	/**
	 * Index strings of the selected entries. The click listener changes it, and the adapter reads
	 * it whenever rows are bound.
	 */
	private List<String> homeIdList = new ArrayList<String>();
	static {
		// Each child map carries a title, an index string and a drawable id. The index string is
		// what goes into homeIdList and the stored HOME_ID value, and it is matched there by
		// string equality.
		Map<String, String> one = new HashMap<String, String>();
		one.put("name", "电子运维");
		one.put("id", "a");
		mGroupTemp.add(one);

		Map<String, Object> aa = new HashMap<String, Object>();
		aa.put("title", "生产任务单");
		aa.put("index", "0");
		aa.put("image", R.drawable.shengchanrenwu);
		
		Map<String, Object> bb = new HashMap<String, Object>();
		bb.put("title", "运维公告");
		bb.put("index", "1");
		bb.put("image", R.drawable.yunweigonggao);

		Map<String, Object> cc = new HashMap<String, Object>();
		cc.put("title", "绩效考核");
		cc.put("index", "2");
		cc.put("image", R.drawable.jixiaokaohe);
		
		Map<String, Object> dd = new HashMap<String, Object>();
		dd.put("title", "客保工单");
		dd.put("index", "3");
		dd.put("image", R.drawable.kebaogongdan);
		
		Map<String, Object> ee = new HashMap<String, Object>();
		ee.put("title", "客保工作单");
		ee.put("index", "4");
		ee.put("image", R.drawable.gongzuodan);
		
		Map<String, Object> rr = new HashMap<String, Object>();
		rr.put("title", "集团公文");
		rr.put("index", "5");
		rr.put("image", R.drawable.gongzuodan);
		
		Map<String, Object> ff = new HashMap<String, Object>();
		ff.put("title", "通讯录");
		ff.put("index", "6");
		ff.put("image", R.drawable.tongxunlu);

		List<Map<String, Object>> listOne = new ArrayList<Map<String, Object>>();
		listOne.add(aa);
		listOne.add(bb);
		listOne.add(cc);
		listOne.add(dd);
		listOne.add(ee);
		listOne.add(rr);
		listOne.add(ff);
		mChildTemp.add(listOne);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) mActivity.getApplication();
		homeId = app.getHomeId();
		// An empty homeId splits into one empty string, so the list then starts as [""]. That
		// empty element is why the joined id can begin with a comma, which is stripped later.
		String[] strs = homeId.split(",");
		for (String str : strs) {
			homeIdList.add(str);
		}
	}
	
	/**
	 * Factory that attaches the bundle as the fragment's arguments before it is added.
	 */
	public static DZYWDiyHomeFragment newInstance(Bundle bundle) {
		DZYWDiyHomeFragment test = new DZYWDiyHomeFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.diy_home_list, null);
		listView = (ExpandableListView) view.findViewById(R.id.diy_model_list);
		adapter = new DiyHomeAdapter(mContext, mGroupTemp, mChildTemp);
		listView.setAdapter(adapter);
		// Loops over mChildTemp's size, which equals the group count only while both tables stay
		// aligned.
		for (int y = 0; y < mChildTemp.size(); y++) {
			listView.expandGroup(y);
		}
		setListener();
		return view;
	}

	private void setListener() {
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
					long rowId) {
				Map<String, String> item = new HashMap<String, String>();
				// The tapped row's icon is changed at once, before notifyDataSetChanged rebinds
				// the visible rows from homeIdList.
				ImageView imgClick = (ImageView) view.findViewById(R.id.diy_img_button);
				String pos = (String) mChildTemp.get(groupPosition).get(childPosition).get("index");
				if (homeIdList.contains(pos)) {
					imgClick.setImageResource(R.drawable.blue_add);
					homeIdList.remove(pos);
				} else {
					imgClick.setImageResource(R.drawable.blue_desc);
					homeIdList.add(pos);
				}
				// Joins homeIdList with commas. For example, [""] after tapping index 2 becomes
				// ["", "2"], which joins to ",2".
				String id = "";
				if (homeIdList.size() == 0) {
					id = "";
				} else if (homeIdList.size() == 1) {
					id = homeIdList.get(0);
				} else {
					id = homeIdList.get(0);
					for (int i = 1; i < homeIdList.size(); i++) {
						id += "," + homeIdList.get(i);
					}
				}
				// Collapses doubled commas left by empty elements in the middle of the list. For
				// example, "1,,3" becomes "1,3".
				id = id.replaceAll(",,", ",");
				if (id.length() >= 1) {
					id = id.replaceAll(",,", ",");
					// Drops one leading comma, so ",2" is stored as "2". An empty id skips this
					// step.
					String str = id.substring(0, 1);
					if (",".equals(str)) {
						id = id.substring(1, id.length());
					}
				}
				Log.i("看这个id啊", id);
				// Persists the selection in the private "jsmobile" preferences. commit writes
				// synchronously.
				SharedPreferences sp = mActivity.getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.remove("HOME_ID");
				editor.putString("HOME_ID", id);
				editor.commit();
				adapter.notifyDataSetChanged();
				// Expands all groups again after the refresh. Returning false lets the list run
				// its default child-click handling.
				for (int y = 0; y < mChildTemp.size(); y++) {
					listView.expandGroup(y);
				}
				return false;
			}
		});
	}

	/**
	 * Inner class, so getChildView can read the enclosing fragment's homeIdList to decide each
	 * row's icon.
	 */
	public class DiyHomeAdapter extends BaseExpandableListAdapter {
		private Context mContext = null;
		private List<Map<String, String>> mGroup = null;
		private List<List<Map<String, Object>>> mChild = null;
		private LayoutInflater mInflater = null;

		/**
		 * One holder type serves both row kinds. Child rows fill the first three fields, and group
		 * rows fill only mGroupName.
		 */
		class ViewHolder {
			private TextView Name;
			private ImageView modelImg;
			private ImageView buttonImg;
			private TextView mGroupName;
		}

		public DiyHomeAdapter(Context context, List<Map<String, String>> group,
				List<List<Map<String, Object>>> child) {
			this.mContext = context;
			this.mGroup = group;
			this.mChild = child;
			this.mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChild.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is consistent with hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.diy_home_child, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.diy_model_textName);
				holder.modelImg = (ImageView) convertView.findViewById(R.id.diy_model_image);
				holder.buttonImg = (ImageView) convertView.findViewById(R.id.diy_img_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = mChild.get(groupPosition).get(childPosition);
			holder.Name.setText(map.get("title").toString());
			// The "image" value must be an Integer drawable id, or this cast throws.
			holder.modelImg.setImageResource((Integer) map.get("image"));
			// map.get returns an Object, but contains uses equals, so the index String matches a
			// selected entry.
			if (homeIdList.contains(map.get("index"))) {
				holder.buttonImg.setImageResource(R.drawable.blue_desc);
			} else {
				holder.buttonImg.setImageResource(R.drawable.blue_add);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChild.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroup.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder grouHolder;
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.home_center_group, null);
				grouHolder = new ViewHolder();
				grouHolder.mGroupName = (TextView) convertView.findViewById(R.id.home_center_head);
				convertView.setTag(grouHolder);
			} else {
				grouHolder = (ViewHolder) convertView.getTag();
			}
			grouHolder.mGroupName.setText(mGroup.get(groupPosition).get("name").toString());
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

	}

	@Override
	public void onStart() {
		// Set before super.onStart so this fragment's onCreateOptionsMenu is called.
		this.setHasOptionsMenu(true);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu so items added by the host activity or other fragments do not show on
		// this screen.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
		default:
			break;
		}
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
