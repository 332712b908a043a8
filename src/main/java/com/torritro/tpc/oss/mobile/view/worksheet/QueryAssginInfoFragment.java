/*
 * Fetches the position details for a role and shows them in a DetailView. onCreate takes
 * ASSIGN_OBJ from the arguments. onCreateView inflates the layout and at once calls
 * queryPositionInfo, which shows a loading tip and sends a GET to /oss/ossGWInfoQuery with roleID
 * set to that value. On success, the EOSRole map in the response data is passed to the DetailView
 * along with the pro_gongwei_info_param array. onFinish hides the tip.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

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

public class QueryAssginInfoFragment extends BaseFragment {
	private List<Map<String,String>> dataList =new ArrayList<Map<String,String>>();
	private LinearLayout tip;
	private Bundle args;
	private String ASSIGN_OBJ;
	private RequestParams params;
	private Map<String, Object> result;
	private Map<String, String> map;
	private DetailView detailView;
	private TextView tv_pb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = this.getArguments();
		// This is the only input the request needs; it becomes the roleID parameter.
		ASSIGN_OBJ = args.getString("ASSIGN_OBJ");
		this.resetActionBar();
	}
	
     public static QueryAssginInfoFragment  newInstance(Bundle bundle){
    	 QueryAssginInfoFragment  test = new  QueryAssginInfoFragment ();
		test.setArguments(bundle);
		return test;
	}
     
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.assign_detail_info, null);
    	detailView = (DetailView)view.findViewById(R.id.dv_assign_detail);
    	//正在加载gif加载
		tip = (LinearLayout)view.findViewById(R.id.assign_tip);		
		tv_pb = (TextView)view.findViewById(R.id.tv_assign_tip);
		// Sends the request from onCreateView, after tip, tv_pb and detailView are found, because
		// the callbacks touch all three. Each time the view is recreated, the request is sent
		// again.
		queryPositionInfo();
      	return view;
     }
     
     /**
 	 * 加载工位信息
 	 */
 	public void queryPositionInfo(){
 		// The tip is shown before the request starts and hidden only in onFinish.
 		tip.setVisibility(View.VISIBLE);
 		tv_pb.setText("正在加载工位信息");
 		RequestParams params= new RequestParams();
		params.put("roleID", ASSIGN_OBJ);
		RestClient.get(RestClient.buildUrl("/oss/ossGWInfoQuery"), params,
				new HttpJsonHandler<MultiResult>(mContext,
						new HttpCallback<MultiResult>() {

							@Override
							public void onSuccess(MultiResult response) {
								result = response.getData();
								map = new HashMap<String, String>();
								// Unchecked cast: EOSRole is read as a String-to-String map. The
								// HashMap created just above is replaced by this value.
								map = (Map<String, String>) result.get("EOSRole");
								Log.i("工位信息的map:", String.valueOf(map));
								// When the response has no EOSRole entry, the DetailView is left
								// as inflated, and only the tip is hidden.
								if (map != null) {
									detailView.showNull = false;
									detailView.setContent(
											new int[] { R.array.pro_gongwei_info_param },
											map);
								}

							}

							@Override
							public void onFinish() {
								// Hides the loading tip, whatever onSuccess did with the data.
								tip.setVisibility(View.GONE);
							}
						}, new MultiHandler()));

 	}

	@Override
	public void onShow(){
		super.onShow();
		// Sets this screen's title each time the fragment is shown.
		mActionBar.setTitle("工位信息详情");
	}

     
	@Override
	public void onStart() {
		super.onStart();
		// Turns on menu callbacks so that onCreateOptionsMenu below runs.
		setHasOptionsMenu(true);
	}
     
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the items left by earlier screens before the base class adds its own, so the
		// order of these two calls matters.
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
