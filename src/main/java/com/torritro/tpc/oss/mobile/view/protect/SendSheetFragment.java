package com.torritro.tpc.oss.mobile.view.protect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A full-screen dialog that lets the user pick roles to send a sheet to and hands them back to the
 * target fragment. onCreateView wires the two buttons, clears the shared lists and calls
 * RefreashExinfo. When the query succeeds, initView is called. initView builds an optional "已派对象"
 * group from "sended" and then a "可派对象" group from "data". mGroupTemp, mChildTemp and selectList
 * stay parallel by group index. SendRoleAdapter shares them by reference, so toggles made in the
 * click listener show after notifyDataSetChanged. temp collects the checked child maps, and Btn2
 * sends them with result code -1.
 */
public class SendSheetFragment extends DialogFragment {
	/**
	 * One map per group, from child index to checked state; seeded with false for every child in
	 * initView.
	 */
	private List<Map<Integer,Boolean>> selectList = new ArrayList<Map<Integer,Boolean>>();
	private FragmentActivity act;
	private Bundle bundle;
	private ExpandableListView expandableListView;
	private SendRoleAdapter adaper;
	private LinearLayout loading;
	private TextView tip;
	private Map<String,Object> result = new HashMap<String, Object>();
	private List<Map<String,String>> orgList = new ArrayList<Map<String, String>>();
	private List<Map<String,String>> subOrgList = new ArrayList<Map<String, String>>();
	/**
	 * Child maps currently checked, in click order; sent to the target as "mapList".
	 */
	private List<Map<String,String>> temp      = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> mGroupTemp = new ArrayList<Map<String,String>>();
	private List<List<Map<String, String>>> mChildTemp = new ArrayList<List<Map<String, String>>>();
	private LinearLayout proSended;
	private TextView tvRoleName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
		act = getActivity();
	}

	public static Fragment newInstance(Bundle bundle) {
		SendSheetFragment test = new SendSheetFragment();
		test.setArguments(bundle);
		return test;
	}

	/**
	 * Copies each map entry into the arguments as a string extra.
	 */
	public static Fragment newInstance(Map<String, String> map) {
		SendSheetFragment fragment = new SendSheetFragment();
		Bundle args = new Bundle();
		for (Entry<String, String> entry : map.entrySet()) {
			args.putString(entry.getKey(),entry.getValue());
		}
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// requestFeature must run before the dialog's content is set, so it comes first here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 消除标题
		View view = inflater.inflate(R.layout.send_sheet_list_layout, null);
		Button Btn1 = (Button) view.findViewById(R.id.btn1);
		Button Btn2 = (Button) view.findViewById(R.id.btn2);
		proSended=(LinearLayout) view.findViewById(R.id.lin_pro_sended);
		tvRoleName=(TextView) view.findViewById(R.id.send_sheet_roleIDS);
		Btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		Btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyToTarget(-1);
			}
		});
		expandableListView = (ExpandableListView)view.findViewById(R.id.work_sheet_role_display);
		expandableListView.setVisibility(View.VISIBLE);
			// Selection state is reset each time the view is created, so no stale checks carry
			// over. The group and child lists are reset as well.
			temp.clear();
			selectList.clear();
			mGroupTemp.clear();
			mChildTemp.clear();
			// Toggles a child's checkbox and keeps temp in step with selectList.
			expandableListView.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,View v, int groupPosition, int childPosition, long id) {
					Map<String,String>roleNameList=new HashMap<String, String>();
					Map<Integer,Boolean> select = selectList.get(groupPosition);
					// Rows with a "flag" key have their checkbox hidden by the adapter and their
					// clicks are ignored here.
					if(mChildTemp.get(groupPosition).get(childPosition).containsKey("flag")){
						return false;
					}
					// Unboxes the entry seeded in initView. A checked row is taken out of temp,
					// which removes the first map equal to it; an unchecked row is appended. For
					// example, clicking child 2 twice leaves temp as it was.
					if(select.get(childPosition)){
						temp.remove(mChildTemp.get(groupPosition).get(childPosition));
						select.remove(childPosition);
						select.put(childPosition,false);
					}else {
						temp.add(mChildTemp.get(groupPosition).get(childPosition));
						select.remove(childPosition);
						select.put(childPosition,true);
					}
					adaper.notifyDataSetChanged();
					return false;
				}
			});
		loading = (LinearLayout)view.findViewById(R.id.loading);
		tip = (TextView)view.findViewById(R.id.tv_person_tip);
		 RefreashExinfo();
		return view;
	}
	
	public void initView(List<Map<String, String>> dlist){
		// With no assignable roles, only a toast is shown and no adapter is set, so a non-empty
		// "sended" list is not shown either.
		if(dlist.size()==0){
			Toast.makeText(getActivity(), "没有需派单工位！",  Toast.LENGTH_SHORT).show();
		}else {
			String s=(String)result.get("sendedDesc");
			Map<Integer,Boolean> chSelected = new HashMap<Integer, Boolean>();
			Map<Integer,Boolean> tempSelected = new HashMap<Integer, Boolean>();
			// The sent group comes first when present, so the available group is then index 1;
			// selectList gets its map at the same index.
			if (result.containsKey("sended")) {
				subOrgList = (List<Map<String, String>>) result.get("sended");
				if (subOrgList.size()> 0) {
					for (int i = 0; i < subOrgList.size(); i++) {
						chSelected.put(i, false);
					}
				}
				// An empty "sended" list still adds the group, with zero children.
				selectList.add(chSelected);
				Map<String, String> groupTemp = new HashMap<String, String>();
				groupTemp.put("name", "已派对象");
				mGroupTemp.add(groupTemp);
				mChildTemp.add(subOrgList);
			}
			Map<String, String> groupTemp = new HashMap<String, String>();
			groupTemp.put("name", "可派对象");
			mGroupTemp.add(groupTemp);
			for (int i = 0; i < dlist.size(); i++) {
				    tempSelected.put(i, false);
			}
			selectList.add(tempSelected);
			mChildTemp.add(dlist);
			proSended.setVisibility(View.GONE);
			adaper= new SendRoleAdapter(act, mGroupTemp, mChildTemp,selectList);
			expandableListView.setAdapter(adaper);
			// Every group starts expanded.
			for (int y = 0; y < mChildTemp.size(); y++) {
				expandableListView.expandGroup(y);
			}
		}
	}

	private void notifyToTarget(int code) {
		Fragment targetFragment = getTargetFragment();
		// Without a target fragment nothing happens and the dialog stays open.
		if (targetFragment != null) {
			Intent mIntent = new Intent();
			// At least one selection is required; otherwise a toast is shown and the dialog stays
			// open.
			if (temp.size() > 0) {
				mIntent.putExtra("mapList", (Serializable) temp);
				mIntent.putExtra("SHEET_STREAM_NO", bundle.getString("SHEET_STREAM_NO"));
				mIntent.putExtra("userId", bundle.getString("userId"));
				mIntent.putExtra("sender", bundle.getString("SHEET_STREAM_NO"));
				mIntent.putExtra("workItemID", bundle.getString("workItemID"));
				mIntent.putExtra("operID", bundle.getString("operID"));
				// Calls the target's onActivityResult directly with the request code set on this
				// dialog.
				targetFragment.onActivityResult(getTargetRequestCode(),code,mIntent);
				getDialog().dismiss();
			}else{
				Toast.makeText(getActivity(), "请选择", Toast.LENGTH_LONG).show();
			}
		}
	}



	private void RefreashExinfo() {
		loading.setVisibility(View.VISIBLE);
		tip.setText("正在查询可派单工位信息，请稍候。。。");
		RequestParams params = new RequestParams();
        params.put("userID", bundle.getString("userId"));
		// trim() requires SHEET_STREAM_NO in the arguments; a missing value throws a
		// NullPointerException.
		params.put("SHEET_STREAM_NO",bundle.getString("SHEET_STREAM_NO").trim());
        RestClient.get(RestClient.buildUrl("/oss/assignRoleQuery"), params,
                new HttpJsonHandler<MultiResult>(getActivity(),
                        new HttpCallback<MultiResult>() {
                            @Override
                            public void onSuccess(MultiResult response) {
								result = response.getData();
								Log.i("从服务端渠道数据result",result.toString());
								orgList = (List<Map<String, String>>) result.get("data");
								Log.i("从服务端渠道数据result.get(data)", orgList.toString());
								// result and orgList are stored before this check, but the UI is
								// built only while attached to an activity.
								if (getActivity() == null) {
									return;
								}
								initView(orgList);
                            }

                            @Override
                            public void onFinish() {
								// Hides the loading layout whatever the outcome of the request.
								loading.setVisibility(View.GONE);
                            }
                        }, new MultiHandler()));
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Holds the fragment's own group, child and selection lists, not copies, so changes made in
	 * the click listener show on the next notifyDataSetChanged.
	 */
	public class SendRoleAdapter extends BaseExpandableListAdapter{
			private Context mContext = null;
			private List<Map<String, String>> mGroup = null;
			private List<List<Map<String, String>>> mChild = null;
			private LayoutInflater mInflater = null;
			private List<Map<Integer,Boolean>> selectList=new ArrayList<Map<Integer,Boolean>>();

			public SendRoleAdapter(Context context,List<Map<String, String>> group,List<List<Map<String, String>>> child,List<Map<Integer,Boolean>> selectList) {
				this.mContext = context;
				this.mGroup = group;
				this.mChild = child;
				this.selectList = selectList;
				this.mInflater = LayoutInflater.from(mContext);
			}
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return mChild.get(groupPosition).get(childPosition);
			}
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}
			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
				Map<String,String> roleNameList=new HashMap<String, String>();
				Map<String, String> map =  mChild.get(groupPosition).get(childPosition);
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.role_name_list_item, null);
					viewHolder = new ViewHolder();
					viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_send_name);
					viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_name_select);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Views are recycled, so both branches set the text and checkbox visibility on
				// every bind.
				if(map.containsKey("flag")){
					viewHolder.cb.setVisibility(View.GONE);
					viewHolder.tvName.setText(map.get("roleName"));
				}else {
					viewHolder.tvName.setText(map.get("roleName"));
					viewHolder.cb.setVisibility(View.VISIBLE);
					// The checked state is re-applied from selectList on each bind, so a recycled
					// checkbox never keeps another row's state.
					viewHolder.cb.setChecked(selectList.get(groupPosition).get(childPosition));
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
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				ViewHolder holder ;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.home_center_group, null);
					holder = new ViewHolder();
					holder.mGroupName = (TextView) convertView.findViewById(R.id.home_center_head);
					holder.mGroupArrow = (ImageView) convertView.findViewById(R.id.group_arrow_img);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The arrow icon follows the group's expanded state on every bind.
				if (isExpanded == false) {
					holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow);
				} else {
					holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow_down);
				}
				holder.mGroupName.setText(mGroup.get(groupPosition).get("name").toString());
				return convertView;
			}
			@Override
			public boolean hasStableIds() {
				// Ids are plain positions, which do not stay tied to an item when the lists
				// change.
				return false;
			}
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
			/**
			 * One holder type serves both layouts; group views fill mGroupName and mGroupArrow,
			 * child views fill tvName and cb.
			 */
			class ViewHolder {
				private TextView mGroupName,tvName ;
			    private CheckBox cb;
				private ImageView mGroupArrow;
			}
		}
	}
