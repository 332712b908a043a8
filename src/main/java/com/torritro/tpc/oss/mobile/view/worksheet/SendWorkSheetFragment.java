/*
 * Shows a dialog listing the roles a work sheet can be dispatched to, grouped by organisation, and
 * hands the user's picks back to the target fragment. onCreateView wires the two buttons and child
 * clicks, then RefreashExinfo fetches candidates from the server. Its success callback calls
 * initView, which builds three index-aligned lists: group headers, child role maps and per-child
 * checked flags. The nested SendRoleAdapter reads these lists by reference. Each toggle updates a
 * checked flag and adds or removes the role map in temp, and the confirm button sends temp to the
 * target fragment under "mapList".
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arguments must supply userId and, depending on type, processInstID or SUB_FAULT_SHEET_ID. They
 * are captured in onCreate, before onCreateView starts the request that reads them.
 */
public class SendWorkSheetFragment extends DialogFragment {
    private FragmentActivity act ;
    private SendRoleAdapter adaper;
    private ExpandableListView expandableListView;
    /**
     * One map per group, keyed by child position, holding whether that child is checked; entry i
     * matches entry i of mGroupTemp and mChildTemp.
     */
    private List<Map<Integer, Boolean>> selectList = new ArrayList<Map<Integer,Boolean>>();
    /**
     * Data object of the server reply; initView reads its comma-separated "roleNames" string, and
     * the org list handed to initView is its "data" entry.
     */
    private Map<String,Object> result = new HashMap<String,Object>();
    private Map<String,Object> mData = new HashMap<String,Object>();
    private List<Map<String, Object>> mOrgList = new ArrayList<Map<String, Object>>();
    //组的名字
    private List<Map<String, String>> mGroupTemp = new ArrayList<Map<String, String>>();
    //组中对应的较细粒度对象
    private List<List<Map<String, String>>> mChildTemp = new ArrayList<List<Map<String, String>>>() ;
    /**
     * Role maps the user has checked, in click order; this is exactly what confirm sends back as
     * "mapList".
     */
    private List<Map<String, String>> temp = new ArrayList<Map<String, String>>();
    private Bundle bundle;
    private String url;
    private LinearLayout loading;
    private LinearLayout proSended;
    private TextView tip;
    private TextView tvRoleName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // No frame together with the non-dialog Holo Light theme, so the dialog draws without the
        // usual dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Holo_Light); 
        act = getActivity();
    }

    public static Fragment newInstance(Bundle bundle) {
        SendWorkSheetFragment test = new SendWorkSheetFragment();
        test.setArguments(bundle);
        return test;
    }
    /**
     * Copies every entry of map into the arguments Bundle as a string, so the fragment reads them
     * with getString just as with the Bundle overload.
     */
    public static Fragment newInstance(Map<String, String> map) {
        SendWorkSheetFragment fragment = new SendWorkSheetFragment();

        Bundle args = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            args.putString(entry.getKey(), entry.getValue());
        }

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window content is set up, which is
        // why it runs before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.send_sheet_list_layout, null);
        Button Btn1 = (Button)view.findViewById(R.id.btn1);
        Button Btn2 = (Button)view.findViewById(R.id.btn2);
        proSended = (LinearLayout)view.findViewById(R.id.lin_pro_sended);
        tvRoleName = (TextView)view.findViewById(R.id.send_sheet_roleIDS);
        Btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel closes the dialog without notifying the target fragment.
                getDialog().dismiss();		
            }
        });
        Btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm passes RESULT_OK on; notifyToTarget keeps the dialog open when nothing
                // is selected.
                notifyToTarget(Activity.RESULT_OK);		
            }
        });

        expandableListView = (ExpandableListView)view.findViewById(R.id.work_sheet_role_display);
        expandableListView.setVisibility(View.VISIBLE);
        // Clears shared state so a recreated view does not stack groups and selections from an
        // earlier load on top of the new ones.
        temp.clear();
        selectList.clear();
        mGroupTemp.clear();
        mChildTemp.clear();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View view, int parentPosition, int childPosition, long arg4) {
                Map<String, String> Stemp = new HashMap<String, String>();
                Map<Integer, Boolean> select = selectList.get(parentPosition);
                // Children carrying "flag" belong to the already-dispatched group and cannot be
                // toggled.
                if (mChildTemp.get(parentPosition).get(childPosition).containsKey("flag")) {
                    return false;
                }
                // Every child has an entry in its group's flag map from initView, so the unboxing
                // here finds a value. Example: a first click on an unchecked child adds its map to
                // temp and stores true; a second click removes an equal map from temp and stores
                // false.
                if (select.get(childPosition)) {
                    temp.remove(mChildTemp.get(parentPosition).get(childPosition));
                    select.remove(childPosition);
                    select.put(childPosition, false);
                } else {
                    temp.add(mChildTemp.get(parentPosition).get(childPosition));
                    select.remove(childPosition);
                    select.put(childPosition, true);
                }
                // The adapter shares selectList by reference, so a redraw is enough for the
                // checkbox to show the new flag.
                adaper.notifyDataSetChanged();
                return false;
            }
        });
        loading = (LinearLayout)view.findViewById(R.id.loading);
        tip = (TextView)view.findViewById(R.id.tv_person_tip);
        //从服务端数据获得派单信息
        RefreashExinfo();
        return view;
    }
    /**
     * Renders groups and children from the lists it is given, holding them by reference rather
     * than copying, so later edits by the fragment appear after notifyDataSetChanged.
     */
    public class SendRoleAdapter extends BaseExpandableListAdapter {
        private Context mContext = null;
        private List<Map<String, String>> mGroup = null;
        private List<List<Map<String, String>>> mChild = null;
        private LayoutInflater mInflater = null;
        private List<Map<Integer, Boolean>> selectList = new ArrayList<Map<Integer,Boolean>>();

        public SendRoleAdapter(Context context, List<Map<String,String>> group, List<List<Map<String,String>>> child, List<Map<Integer, Boolean>> selectList) {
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
            // Ids are plain positions, which is consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            Map<String, String> Stemp = new HashMap<String, String>();
            Stemp = mChild.get(groupPosition).get(childPosition);
            ViewHolder viewHolder;
            // Inflates a row once and stores its holder as the tag; recycled rows reuse the tagged
            // holder instead of looking up views again.
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.role_name_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_send_name);
                viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_name_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            //已派对象显示文本，其他显示CheckBox
            if(Stemp.containsKey("flag")){
                viewHolder.tvName.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(Stemp.get("roleName"));
                viewHolder.cb.setVisibility(View.GONE);
            }else{
                viewHolder.cb.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(Stemp.get("roleName"));
                // The checked state is taken from the flag map rather than left on the recycled
                // CheckBox, so reused rows show the right value.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            if(null == convertView) {
                convertView = mInflater.inflate(R.layout.home_center_group, null);
                holder = new ViewHolder();
                holder.mGroupName = (TextView) convertView.findViewById(R.id.home_center_head);
                holder.mGroupArrow = (ImageView) convertView.findViewById(R.id.group_arrow_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Collapsed groups get the plain arrow and expanded groups the down arrow.
            if (!isExpanded) {
                holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow);
            } else {
                holder.mGroupArrow.setBackgroundResource(R.drawable.icon_arrow_down);
            }
            // Both the dispatched group built in initView and every org group carry "orgName", so
            // each header has text.
            holder.mGroupName.setText(mGroup.get(groupPosition).get("orgName").toString());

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
         * One holder type serves both row kinds: group rows fill mGroupName and mGroupArrow, and
         * child rows fill tvName and cb.
         */
        class ViewHolder {
            private TextView mGroupName;
            private ImageView mGroupArrow;

            private TextView tvName;
            private CheckBox cb;
        }
    }

    /**
     * Called from the request callback with the reply's org list. An empty list only shows a toast
     * and leaves the list without an adapter.
     */
    public void initView(List<Map<String, String>> dlist) {
        if (dlist.size() == 0) {
            Toast.makeText(getActivity(), "没有需派单工位！", Toast.LENGTH_SHORT).show();
        } else {
            // Example: roleNames "A,B" becomes a first group "已派对象" with children {roleName:A,
            // flag:1} and {roleName:B, flag:1}. Its flag map {0:false, 1:false} is added only to
            // keep the indices aligned.
            String roles = (String)result.get("roleNames");
            List<Map<String, String>> ll = new ArrayList<Map<String, String>>();
            if(roles.length() > 0){
                Map<String, String> ss = new HashMap<String, String>();
                ss.put("orgName", "已派对象");
                mGroupTemp.add(ss);
                Map<Integer, Boolean> subSelect = new HashMap<Integer, Boolean>();
                String[] rr = roles.split(",");
                for (int i = 0; i < rr.length; i++) {
                    subSelect.put(i, false);
                    Map<String, String> subMap = new HashMap<String,String>(); 
                    subMap.put("roleName", rr[i]);
                    subMap.put("flag", "1");
                    ll.add(subMap);
                }
                mChildTemp.add(ll);
                selectList.add(subSelect);
            }
            for (Map<String, String> map : dlist) {
                Map<String, String> mm = new HashMap<String, String>();
                mm.put("orgID", map.get("orgID"));
                mm.put("orgName", map.get("orgName"));
                mm.put("orgSEQ", map.get("orgSEQ"));
                // The group is added only after its roles are parsed, so if they are missing or a
                // JSONException occurs the group is skipped and group, child and select indices
                // stay aligned.
                try {
                    List<String> subList = new ArrayList<String>();
                    List<Map<String,String>> SubroleList = new ArrayList<Map<String,String>>();
                    Map<Integer, Boolean> chSelected = new HashMap<Integer, Boolean>();
                    Map<String, String> subMapList = new HashMap<String, String>();
                    // roleList holds a JSON array string, and a role is kept only when its
                    // isSelected is "0". Example:
                    // [{"roleName":"X","isSelected":"0"},{"roleName":"Y","isSelected":"1"}] yields
                    // one child X with the flag map {0:false}.
                    String roleNames = map.get("roleList");
                    if (roleNames == null) {
                        continue;
                    }
                    JSONArray roleJson = new JSONArray(roleNames);
                    List<Map<String,String>> roleList = jsonArrayToListMap(roleJson);
                    for(int i=0;i<roleList.size();i++){
                        if("0".equals(roleList.get(i).get("isSelected"))){
                            Log.i("要去掉的工位信息",roleList.get(i).toString());
                            SubroleList.add(roleList.get(i));
                        }
                    }
                    for (int i = 0; i < SubroleList.size(); i++) {
                        chSelected.put(i, false);
                    }
                    mGroupTemp.add(mm);
                    mChildTemp.add(SubroleList);
                    selectList.add(chSelected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hides the lin_pro_sended panel once the list is filled.
            proSended.setVisibility(View.GONE);
            // The adapter is created only after all three lists are complete, so its first layout
            // already sees every group.
            adaper = new SendRoleAdapter(act, mGroupTemp, mChildTemp,selectList);
            expandableListView.setAdapter(adaper);
            // Expands every group so all roles are visible without tapping the headers.
            for (int y = 0; y < mChildTemp.size(); y++) {
                expandableListView.expandGroup(y);
            }
        }
    }
    /**
     * Does nothing when no target fragment is set. With a target, an empty selection only shows a
     * prompt and keeps the dialog open. Otherwise temp goes in as the Serializable extra
     * "mapList", and the target's onActivityResult is called directly with its request code before
     * the dialog closes.
     */
    private void notifyToTarget(int code) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent mIntent = new Intent();
            if (temp.size() <= 0) {
                Toast.makeText(getActivity(), "请选择", Toast.LENGTH_LONG).show();
            } else {
                mIntent.putExtra("mapList", (Serializable)temp); 
                targetFragment.onActivityResult(getTargetRequestCode(), code, mIntent);
                getDialog().dismiss();
            }
        }
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    /**
     * 拉取派单角色信息
     */
    private void RefreashExinfo() {
        // The loading panel stays visible until the request's onFinish hides it.
        loading.setVisibility(View.VISIBLE);
        tip.setText("正在查询可派单工位信息，请稍候。。。");
        RequestParams params=new RequestParams();
        params.put("userID", bundle.getString("userId"));
        // A type of "sendother" queries by process instance against ossQueryChangeSendOrg; any
        // other type queries by sub fault sheet ID against ossQuerySendOrg.
        if("sendother".equals(bundle.get("type"))){
            url ="ossQueryChangeSendOrg";
            params.put("processInstID", bundle.getString("processInstID"));
        }else{
            url ="ossQuerySendOrg";
            params.put("SUB_FAULT_SHEET_ID", bundle.getString("SUB_FAULT_SHEET_ID"));
        }
        RestClient.get(RestClient.buildUrl("/oss/"+url), params,
                new HttpJsonHandler<MultiResult>(getActivity(), new HttpCallback<MultiResult>() {
                    @Override
                    public void onSuccess(MultiResult arg0) {
                        result = arg0.getData();
                        Log.i("从服务端渠道数据result",result.toString());
                        List<Map<String,String>> orgList = new ArrayList<Map<String,String>>();
                        // The "data" entry is cast to a list of string maps; initView reads orgID,
                        // orgName, orgSEQ and roleList from each one.
                        orgList=(List<Map<String, String>>)result.get("data");
                        Log.i("从服务端渠道数据result.get(data)",orgList.toString());
                        // The reply can arrive after the fragment has been detached; then
                        // getActivity() is null and building views is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        initView(orgList);
                    }
                    @Override
                    public void onFinish() {
                        loading.setVisibility(View.GONE); 
                    }

                }, new MultiHandler()));
    }
    /**
     * Converts each element to a string map, keeping the array order. A null array yields null. A
     * non-object element makes getJSONObject throw a JSONException, which initView catches before
     * that org's group is added.
     */
    protected List<Map<String, String>> jsonArrayToListMap(JSONArray jsonArray)
            throws JSONException {
        List<Map<String, String>> list = null;

        if (jsonArray == null) {
            list = null;
        } else {
            list = new LinkedList<Map<String, String>>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, String> map = jsonObjToMap(jsonObj);
                if (map != null) {
                    list.add(map);
                }
            }
        }

        return list;
    }

    /**
     * A LinkedHashMap keeps the keys in the order the object's iterator returns them; every value
     * is read with getString, so the map holds only string values.
     */
    protected Map<String, String> jsonObjToMap(JSONObject jsonObj)
            throws JSONException {
        Map<String, String> map = null;

        if (jsonObj == null) {
            map = null;
        } else {
            map = new LinkedHashMap<String, String>();

            for (Iterator<?> it = jsonObj.keys(); it.hasNext();) {
                String key = (String) it.next();
                String value = jsonObj.getString(key);
                map.put(key, value);
            }
        }

        return map;
    }
}
