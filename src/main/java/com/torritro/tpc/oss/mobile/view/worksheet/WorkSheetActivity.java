/*
 * Loads a work sheet's details from the server, shows them in a WorkSheetSelectFragment and posts
 * the commits that the fragment reports through the CommitListener callback. onCreate reads the
 * intent extras and starts querySheetDetail. That request's success callback stores the reply
 * data. Its finish callback puts that data into the extras Bundle under "result", creates the
 * loading dialog and swaps the fragment in. OnBtnClick uses that dialog, so it must only run after
 * the detail query has finished.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.handler.PostResultHandler;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.model.CommResult;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WorkSheetActivity extends TpcActivity implements CommitListener{

	/**
	 * Created only in the detail query's onFinish; it is shown while a commit post is running.
	 */
	public LoadingDialog mDialog;
	private  WorkSheetSelectFragment detailFragment;		
	private FragmentTransaction transaction;
	private int pos;
	/**
	 * Reply data; it stays an empty map until onSuccess replaces it.
	 */
	public Map<String, Object> data = new HashMap<String,Object>();
	private Bundle arguments = new Bundle(); 
	private RequestParams params = new RequestParams();  
	private String sheetNo = "";  
	private String userId = "";  
	private String workItemID = "";  
	private String type = ""; 
	private String query = ""; 
	private String url = ""; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// The extras Bundle is kept and later extended with "result", so the fragment gets both
		// the launch values and the server reply.
		arguments = getIntent().getExtras();
		sheetNo = arguments.getString("sheetNo");
		workItemID = arguments.getString("workItemID");
		userId = arguments.getString("userId");
		type = arguments.getString("type");
		query = arguments.getString("query");
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setIcon(android.R.color.transparent);
		bar.setTitle("工作单详情");
		querySheetDetail();
		// Pan mode shifts the window over a focused field when the keyboard opens, instead of
		// resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	/**
	 * 通过服务端接口获取数据
	 */
	private void querySheetDetail() {
		RequestParams params =new RequestParams();
		params.put("userID", userId);
		// A type of "ossMyGzdListQuery" sends an empty sheet number and relies on workItemID;
		// other types also send the trimmed sheetNo.
		if("ossMyGzdListQuery".equals(type)){
			params.put("SHEET_STREAM_NO", "");
			params.put("workItemID", workItemID);
		}else{
			params.put("SHEET_STREAM_NO", sheetNo.trim());  
			params.put("workItemID", workItemID);
		}
		
		// A query of "gzdAssign" selects the main sheet detail endpoint; anything else selects the
		// sub sheet endpoint.
		if("gzdAssign".equals(query)){
			url="ossGzdDetailQuery";
		}else{
			url="ossSubGzdDetailQuery";
		}
		RestClient.get(RestClient.buildUrl("/oss/"+url), params,
				new HttpJsonHandler<MultiResult>(mContext,
						new HttpCallback<MultiResult>() {

							@Override
							public void onFinish() {
								if (isDestroyed()) { // the reply came after the screen closed
									return;
								}
								// Whatever data holds at this point is passed on; if onSuccess has
								// not set it, the fragment receives the initial empty map.
								arguments.putSerializable("result", (Serializable) data);
								Log.i("工作单详情接口",data.toString());
								mDialog = new LoadingDialog(mContext, R.style.dialog);
								getBaseContext().getSystemService(Context.WINDOW_SERVICE); 
								fm = ((FragmentActivity)mContext).getSupportFragmentManager();
								detailFragment =  WorkSheetSelectFragment.newInstance(arguments);
								transaction = fm.beginTransaction();
								transaction.replace(R.id.content,detailFragment);
								// commitAllowingStateLoss avoids the exception a plain commit
								// throws when the callback lands after the activity has saved its
								// state.
								transaction.commitAllowingStateLoss();
							}

							@Override
							public void onSuccess(MultiResult arg0) {
								data = arg0.getData();
							}
						}, new MultiHandler()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		switch (menuType) {
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResumeFragments(){
		super.onResumeFragments();
	}
	
	@Override
	public void OnBtnClick(String url, Map<String, String> commitInfo) {
		mDialog.show();
		// url goes to buildUrl as given, unlike the detail query, which prefixes "/oss/";
		// commitInfo becomes the post parameters.
		RestClient.post(RestClient.buildUrl(url), commitInfo,
				new HttpJsonHandler<CommResult>(this,
						new HttpCallback<CommResult>() {

							@Override
							public void onFinish() {
        						// The dialog is dismissed here once the request finishes.
        						mDialog.dismiss();
							}

							@Override
							public void onSuccess(CommResult arg0) {
								Log.i("返回数据",arg0.getDesc()+"  "+arg0.getResult());
								Toast.makeText(mContext, arg0.getDesc(), Toast.LENGTH_LONG)
        								.show();
        						// Only result "0" closes the screen, returning RESULT_OK with
        						// "index". pos is never assigned in this class, so it is always 0.
        						if("0".equals(arg0.getResult())){
        							Intent it =new Intent();
									 it.putExtra("index", pos);
									 setResult(RESULT_OK, it);
									 finish();
        						}
							}
						}, new PostResultHandler()));

	
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
}
