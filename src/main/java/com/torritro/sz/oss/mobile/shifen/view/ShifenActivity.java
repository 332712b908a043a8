/*
 * Fetches the inspection tasks of the user whose name is stored in shared preferences and shows
 * them in a single-page ViewPager. onCreate shows a spinner dialog and calls showTasks, which
 * posts the name to /room/findRoomTask. onSuccess turns the returned JSON array into taskMap and
 * hands it to ShifenTaskFragment, the only fragment given to the pager's adapter. The dialog is
 * dismissed in onSuccess and again in onFinish.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.sz.oss.mobile.adapter.MyFragmentPagerAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShifenActivity extends TpcActivity {

	private ViewPager mViewPager; //tab 的viewpager
	
	private LinkedList<Fragment> fragmentsList;
	
	private ProgressDialog pdshow;
	
	/**
	 * Keyed by each task's array index as a string ("0", "1", ...), each value a
	 * Map<String,String> of one task's fields; replaced wholesale on every non-empty reply.
	 */
	private Map<String,Object> taskMap = new HashMap<String,Object>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shifen_task);
		initActionBar();
		
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		
		pdshow = new ProgressDialog(this);
		pdshow.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// pdshow ends up referring to the dialog returned by ProgressDialog.show, which is already
		// visible and stays up until a request callback dismisses it.
		pdshow = ProgressDialog.show(this, null, "正在努力加载中...");
		
		// A missing stored name yields the empty string, which is still sent as UserName.
		String useName = getSharedPreferences("jsmobile_001", MODE_PRIVATE).getString("shifen_xj_username","");
		showTasks(useName);
		
	}
	
	private void initActionBar() {
		TextView titleTv = (TextView)findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout)findViewById(R.id.top_back_ll);
		titleTv.setText("室分巡检");
		
		backBtLL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				finish();
			}
			
		});
	}
	
	
	/**
	 * 显示该用户的室分任务
	 * @param userName 用户名
	 */
	public void showTasks(String userName){
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", userName);
		RestClient.post(RestClient.smUrl("/room/findRoomTask"), param, new HttpJsonHandler<>(this, new HttpCallback<MultiResult>() {
			
			@Override
			public void onSuccess(MultiResult result) {
				// Closed here on success; onFinish also closes it when the request fails.
				pdshow.dismiss();
				try {
					// The reply's "result" entry must be the text of a JSON array; a parse
					// failure, or a task missing any key read below, raises JSONException and
					// shows the interface-error toast.
					JSONArray jsonArray = new JSONArray(result.getData().get("result").toString());
					if(jsonArray.length()!=0){
						taskMap = new HashMap<String,Object>();
						for(int i=0;i<jsonArray.length();i++){
							Map<String,String> map = new HashMap<String,String>();
							JSONObject taskObject = (JSONObject)jsonArray.get(i);
							map.put("TaskId", taskObject.getString("RoomTaskId"));
							map.put("TaskName", taskObject.getString("RoomTaskName"));
							// Duration joins the two times with a tilde, so BeginTime A and
							// EndTime B give "A~B"; the raw times are also kept under their own
							// keys.
							map.put("Duration", taskObject.getString("BeginTime")+"~"+taskObject.getString("EndTime"));
							map.put("BeginTime", taskObject.getString("BeginTime"));
							map.put("EndTime", taskObject.getString("EndTime"));
							map.put("Status", taskObject.getString("TaskStatus"));
							map.put("City", taskObject.getString("City"));
							taskMap.put(i+"", map);
						}
						// The whole map goes to one fragment, so the pager holds a single page.
						Fragment taskFragment = ShifenTaskFragment.newInstance(taskMap);
						fragmentsList = new LinkedList<Fragment>();
						fragmentsList.add(taskFragment);
						mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList));
					}else{
						// On an empty list no adapter is set, and the pager stays blank.
						Toast.makeText(ShifenActivity.this, "该账号无室分任务！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ShifenActivity.this, "接口出现异常！！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				// Runs on failure as well, so the spinner never stays up after the request ends.
				pdshow.dismiss();
			}
		}, new MultiHandler()));
	}
}
