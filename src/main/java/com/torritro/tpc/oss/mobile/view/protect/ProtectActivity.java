/*
 * Hosts the protect work-order screens and posts their submissions. onCreate reads the intent
 * extras and finds the sender system name: "gp_eoms" when provid is "0", otherwise the first
 * systemName returned by /oss/queryEoms. That name is added to the same extras bundle, which
 * becomes the arguments of a ProtectSelectFragment. As the CommitListener, it takes an endpoint
 * path and parameter map from child fragments, posts them behind a loading dialog, and shows the
 * server's description. On result "0" it returns RESULT_OK with the original index and closes.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.handler.PostResultHandler;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.model.CommResult;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectActivity extends TpcActivity implements CommitListener {
	public Map<String, Object> data = new HashMap<String, Object>();
	public LoadingDialog mDialog;
	private FragmentTransaction transaction;
	private Intent onHomeIntent;
	/**
	 * The "index" extra this screen was opened with, sent back unchanged in the result intent.
	 */
	private int pos;
	private String appName;
	private ProtectSelectFragment detailFragment;
	private Bundle arguments = new Bundle();
	/**
	 * Starts empty; it stays empty if the query returns no rows.
	 */
	private String sender = "";   //发送方系统名称
	private String provid = "";   //省份id
	private RequestParams params=new RequestParams();
	private RequestParams param=new RequestParams();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) this.getApplication();
		appName = app.getAappName();
		setContentView(R.layout.loading);
		arguments = getIntent().getExtras();
		Log.i("传值正确否", arguments.getString("urlType"));
		provid = arguments.getString("provid");  //获取传过来的省份id,此id主要用来确定当前请求省份的发送方名称
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setIcon(android.R.color.transparent);
		bar.setTitle("生产任务单");
		pos = arguments.getInt("index");
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		fm = getSupportFragmentManager();
		// The string is compared first, so a null provid goes down the query path instead of
		// throwing.
		if("0".equals(provid)){    //直接给调度系统名称赋值为“gp_eoms”
			sender = "gp_eoms";
			showDetail();
		}else{
			// The detail opens once this request has ended, so the sender it answers reaches the
			// arguments.
			querySystemCode();  //获取发送方系统编码
		}

		// 设置输入优先于本页面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void showDetail() {
		if (isDestroyed()) { // the sender's reply came after the screen closed
			return;
		}
		// The intent's own extras bundle is reused, so the fragment gets every extra the activity
		// received, plus the sender.
		arguments.putString("sender", sender);
		Log.i("查看sender的值", sender);
		detailFragment = ProtectSelectFragment.newInstance(arguments);
		transaction = fm.beginTransaction();
		transaction.replace(R.id.content, detailFragment);
		// Allowing state loss lets the replace run from the network callback even after the
		// activity's state has been saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 获取发送方名称
	 */
	public void querySystemCode(){
		Log.i("传值正确否", provid);
    	// params is a field; each call replaces the same "provid" key.
    	params.put("provid", provid);
		RestClient.get(RestClient.buildUrl("/oss/queryEoms"), params, new HttpJsonHandler<ListResult>(mContext,new HttpCallback<ListResult>(){

			@Override
			public void onSuccess(ListResult result) {
				List<Map<String, String>> datas = new ArrayList<Map<String, String>>();;
				 datas = result.getListMap();
				 // Only the first row's systemName is taken; with no rows, sender keeps its
				 // current value.
				 if(datas.size()>0){
					 sender  = datas.get(0).get("systemName");
				 }
			}

			@Override
			public void onFinish() {
				showDetail();
			}
			
		},new ListHandler("list")));
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		switch (menuType) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public void OnBtnClick(String url, Map<String, String> commitInfo) {
		// Shown before the request and dismissed in onFinish, so it covers the whole round trip.
		mDialog.show();
		RestClient.post(RestClient.buildUrl(url), commitInfo, new HttpJsonHandler<CommResult>(this,
				new HttpCallback<CommResult>() {
					@Override
					public void onFinish() {
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(CommResult result) {
						Log.i("返回数据", result.getDesc() + "  " + result.getResult());
						Toast.makeText(mContext, result.getDesc(), Toast.LENGTH_LONG).show();
						// Any result but "0" leaves the screen open after the toast, so the user
						// can submit again.
						if ("0".equals(result.getResult())) {
							Intent it = new Intent();
							it.putExtra("index", pos);
							setResult(RESULT_OK, it);
							finish();
						}
					}
				}, new PostResultHandler()));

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
