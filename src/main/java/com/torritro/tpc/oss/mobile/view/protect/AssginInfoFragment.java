/*
 * Shows one position's details, fetched from the server for the role id passed under "ASSIGN_OBJ"
 * in the argument bundle. onCreate reads that id, and onCreateView inflates the layout, finds the
 * detail view and loading tip, then starts the query. The tip stays visible while the request
 * runs, and onFinish hides it. On success the "EOSRole" entry of the result data fills the detail
 * view; if that entry is missing, the view is left as it is.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssginInfoFragment extends BaseFragment {

	private Bundle args;
	private DetailView detailView;// 详情view
	private Map<String, String> map;// 详情map
	private Map<String, Object> result;
	private RequestParams params;
	private String ASSIGN_OBJ;
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private LinearLayout tip;// 加载提示
	private TextView tv_pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// Needs a non-null argument bundle, which newInstance sets; if the key is absent, null is
		// sent as roleID.
		ASSIGN_OBJ = args.getString("ASSIGN_OBJ");
		resetActionBar();
	}

	/**
	 * 界面间传值
	 * 
	 * @param bundle
	 * @return
	 */
	public static AssginInfoFragment newInstance(Bundle bundle) {
		AssginInfoFragment test = new AssginInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	/**
	 * 重写该方法返回一个布局，或者返回一个view
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.assign_detail_info, null);
		detailView = (DetailView) view.findViewById(R.id.dv_assign_detail);
		tip = (LinearLayout) view.findViewById(R.id.assign_tip);
		tv_pb = (TextView) view.findViewById(R.id.tv_assign_tip);
		// Must run after the three lookups above, because the query uses tip, tv_pb and
		// detailView.
		queryPositionInfo();
		return view;
	}

	/**
	 * 查询工位信息并显示
	 */
	public void queryPositionInfo() {
		tip.setVisibility(View.VISIBLE);
		tv_pb.setText("正在加载工位信息");
		RequestParams params = new RequestParams();
		params.put("roleID", ASSIGN_OBJ);
		RestClient.get(RestClient.buildUrl("/oss/ossGWInfoQuery"), params, new HttpJsonHandler<MultiResult>(mContext,
				new HttpCallback<MultiResult>() {

					@Override
					public void onSuccess(MultiResult multiResult) {
						result = multiResult.getData();
						map = new HashMap<String, String>();
						// The cast assumes the server puts a string-to-string map under "EOSRole";
						// an absent key yields null, which the check below skips.
						map = (Map<String, String>) result.get("EOSRole");
						Log.i("工位信息的map:", String.valueOf(map));
						if (map != null) {
							detailView.showNull = false;
						    detailView.setContent(new int[] { R.array.pro_gongwei_info_param }, map);

						}
					}

					@Override
					public void onFinish() {
						// Hides the loading tip once the request ends, so it does not stay on
						// screen.
						tip.setVisibility(View.GONE);

					}
				}, new MultiHandler()));
	}

	/**
	 * 重新设置跳转后的actionBAr
	 */
	@Override
	public void onShow() {
		super.onShow();
		mActionBar.setTitle("工位信息详情");

	}

	@Override
	public void onStart() {
		super.onStart();
		// Without this, onCreateOptionsMenu below would not be called for this fragment.
		setHasOptionsMenu(true);
	};

	/**
	 * 重写该方法，清空菜单项
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items that other fragments put in the shared activity menu, such
		// as DealInfoFragment's position-detail item, so none show while this screen is on top.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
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
