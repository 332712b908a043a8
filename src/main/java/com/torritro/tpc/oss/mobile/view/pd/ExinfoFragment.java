/*
 * Shows the audit history of one sheet as a list. The sheet id comes from the fragment arguments,
 * which onCreate stores before onCreateView builds the list and starts the request to
 * /oss/QueryAuditInfo. A non-empty reply replaces the contents of ExinfoList, the same list object
 * the adapter reads. An empty reply swaps the list for a tip message. The inner adapter then
 * styles each row by whether it has an operation time and by which operation subtype it carries.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExinfoFragment extends BaseFragment {
	private ListView listView;
	/**
	 * Backing list handed to the adapter and also read by position in MySimpleAdapter.getView, so
	 * it is refilled in place rather than replaced by a new list.
	 */
	public List<Map<String, String>> ExinfoList = new LinkedList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	private Bundle bundle;
	private LinearLayout tip;
	private TextView tvTip;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		bundle = getArguments();
	}
	/**
	 * Attaches the given arguments; RefreashExinfo later reads SHEET_ID from them and sends it as
	 * the request parameter.
	 */
	static Fragment newInstance(Bundle bundle) {
		ExinfoFragment test = new ExinfoFragment();
		test.setArguments(bundle);
		return test;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =	inflater.inflate(R.layout.list_view,null);
		listView = (ListView) view.findViewById(android.R.id.list);
		
		tip = (LinearLayout) view.findViewById(R.id.tip);
		tvTip = (TextView) view.findViewById(R.id.tv_tip);
		
		// Each row binds ORGNAME, OPERMAN_NAME, OPER_DETAIL and OPER_TIME into four text views,
		// and getView then overrides what the detail and time views show.
		simpleAdapter = new MySimpleAdapter(mActivity, ExinfoList, R.layout.examine_list_item,
				new String[] {"ORGNAME", "OPERMAN_NAME", "OPER_DETAIL","OPER_TIME" },
				new int[] { R.id.tv1,  R.id.tv3,R.id.agreedetail,R.id.extime});
		listView.setAdapter(simpleAdapter);
		// The request starts only after the adapter is set, so a later reply just has to refill
		// ExinfoList and notify the adapter.
		RefreashExinfo();
		return view;
	}
	
	private void RefreashExinfo()
	{
		
		RequestParams params = new RequestParams();
		params.put("SHEET_ID",  bundle.getString("SHEET_ID"));
		RestClient.get(RestClient.buildUrl("/oss/QueryAuditInfo"), params, new HttpJsonHandler(mContext, new HttpCallback<ListResult>() {

			@Override
			public void onSuccess(ListResult obj) {
				List<Map<String, String>> ExinfoListTemp = obj.getListMap();
				// Rows are cleared and refilled only when the reply has entries; an empty reply
				// leaves any earlier rows in ExinfoList but hides the list behind the tip.
				if (ExinfoListTemp.size() > 0) {	
					tip.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					ExinfoList.clear();
					ExinfoList.addAll(ExinfoListTemp);
					simpleAdapter.notifyDataSetChanged();
				}
				else {
					tip.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					tvTip.setText("暂无审核信息");
				}
			}

			@Override
			public void onFinish() {
				Handler handle = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
					}
				};
				handle.post(runnable);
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
	public class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
			super(context, data, resource, from, to);
		}
		
		/**
		 * Lets SimpleAdapter bind the texts first, then styles the detail view. For example,
		 * OPER_SUB_TYPE "3" gives red text and the disagree icon. Subtypes "1" and "2" give green
		 * text with the read or agree icon. Any other value, such as "4", gets the green agree
		 * icon and the fixed text 修改 instead of OPER_DETAIL.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = super.getView(position, convertView, parent);
			TextView detail = (TextView) view.findViewById(R.id.agreedetail); 
			// Recycled row views may still have the detail hidden from an earlier pending row, so
			// visibility is reset on every bind.
			detail.setVisibility(View.VISIBLE);
			TextView time = (TextView) view.findViewById(R.id.extime); 
			// Reads the fragment's list directly by position, which matches the adapter's rows
			// only because both refer to the same list object.
			Map<String, String> map = ExinfoList.get(position);
			if (map.get("OPER_TIME") != null && map.get("OPER_TIME").length()!=0) {
				Drawable img_off;
				Resources res = ExinfoFragment.this.getResources();
				Drawable negative = res
						.getDrawable(R.drawable.icon_disagree_red);
				
				if ("1".equals(map.get("OPER_SUB_TYPE"))) {
					img_off = res
							.getDrawable(R.drawable.icon_readed_green);
					ColorStateList csl = res.getColorStateList(R.color.oss_green);
					
					detail.setTextColor(csl);
					detail.setText(map.get("OPER_DETAIL"));
				} 
				else if ("2".equals(map.get("OPER_SUB_TYPE"))) {
					img_off = res
							.getDrawable(R.drawable.icon_agree_green);
					ColorStateList csl = res.getColorStateList(R.color.oss_green);
					detail.setTextColor(csl);
					detail.setText(map.get("OPER_DETAIL"));
				}
				else if ("3".equals(map.get("OPER_SUB_TYPE"))) {
					
					ColorStateList csl = res.getColorStateList(R.color.oss_red);
					img_off = res
							.getDrawable(R.drawable.icon_disagree_red);
					detail.setTextColor(csl);
					detail.setText(map.get("OPER_DETAIL"));
				} else {
					img_off = res
							.getDrawable(R.drawable.icon_agree_green);
					ColorStateList csl = res.getColorStateList(R.color.oss_green);
					detail.setTextColor(csl);
					detail.setText("修改");
				}
				
				
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// minimum width and height first.
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				detail.setCompoundDrawables(img_off, null, null, null);
				detail.setCompoundDrawablePadding(10);
				detail.setGravity(Gravity.CENTER);
			
			} else {
				// A row without an operation time replaces the bound time text with 待审核 and hides
				// the detail view.
				time.setText("待审核");
				detail.setVisibility(View.GONE); 
			}
			return view;
		}
	}
}
