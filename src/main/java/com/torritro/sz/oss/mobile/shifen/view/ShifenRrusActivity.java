/*
 * Lists the RRU devices of one building in an inspection task and sends each uninspected one to
 * RoomFeedbackActivity. onCreate reads the task and building extras, then showRruInfo posts TaskId
 * and BuildingId to /room/findEqpInfo and builds rruList, a list of maps, behind
 * ShifenRruListAdapter. Clicking a row whose Status is 0 records rruPosition and starts the
 * feedback screen for a result; any other status only shows a toast. When feedback returns,
 * onActivityResult marks that row and closes the screen once no row is left at 0. rruPosition and
 * pendingFeedback survive recreation through the saved-state bundle, so a result that arrives
 * before the list reloads is replayed after loading.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torritro.sz.oss.mobile.adapter.ShifenRruListAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShifenRrusActivity extends TpcActivity {

	private ShifenRruListAdapter rruAdapter = null;
	private Map<String, Object> rruMap;
	private List<Map<String, Object>> rruList;
	private ListView listView = null;
	private Context mContext = this;
	private String buidingId;
	private String taskId;
	private String buildingName;
	private String taskName;
	private String beginTime;
	private String endTime;
	private ProgressDialog pdshow;
	/**
	 * Index into rruList of the row last sent to feedback; onActivityResult marks this row, so it
	 * must still point at the same row when the result arrives.
	 */
	private int rruPosition;
	/**
	 * Set when a feedback result arrives while rruList is still null, before the reload after
	 * recreation finishes; showRruInfo clears it and replays the result.
	 */
	private boolean pendingFeedback;

	private final int TO_ROOM_FEEDBACK = 2;

	private String zxzrId;
	private String city;
	private String province;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rru_listview);
		// Only these two values come back after recreation; the list itself is not saved and is
		// fetched again below.
		if (savedInstanceState != null) {
			rruPosition = savedInstanceState.getInt("SAVED_RRU_POSITION");
			pendingFeedback = savedInstanceState.getBoolean("SAVED_PENDING_FEEDBACK");
		}
		Intent intent = getIntent();
		// Every extra is read through getExtras(), so the launching intent must carry a bundle; a
		// missing key leaves its field null, and that null is passed on unchanged to the feedback
		// screen.
		buidingId = intent.getExtras().getString("BUILDINGID");
		taskId = intent.getExtras().getString("TASKID");
		buildingName = intent.getExtras().getString("BUILDINGNAME");
		taskName = intent.getExtras().getString("TASKNAME");
		beginTime = intent.getExtras().getString("BEGINTIME");
		endTime = intent.getExtras().getString("ENDTIME");
		zxzrId = intent.getExtras().getString("zxzr_id");
		city = intent.getExtras().getString("CITY");
		province = intent.getExtras().getString("PROVINCE");
		pdshow = new ProgressDialog(this);
		pdshow.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		listView = (ListView) findViewById(R.id.rru_list_lv);
		this.setListener();
		
		this.initActionBar();
		this.showRruInfo(taskId, buidingId);
	}

	private void initActionBar() {
		TextView titleTv = (TextView) this.findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) this
				.findViewById(R.id.top_back_ll);
		titleTv.setText("RRU设备列表");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShifenRrusActivity.this.finish();
			}
		});
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Status holds a numeric string from the server, or the Integer 333 set after
				// feedback; toString() handles both before parsing.
				int status = Integer.parseInt(rruList.get(position).get("Status").toString());
				if(status!=0){
					Toast.makeText(getApplicationContext(), "该rru设备已巡检！", Toast.LENGTH_SHORT).show();
				}else{
					// The position is stored before launching so that onActivityResult knows which
					// row to mark.
					rruPosition = position;
					rruMap = rruList.get(position);
					Intent intent = new Intent(mContext,
							RoomFeedbackActivity.class);
					intent.putExtra("TASKID", taskId);
					intent.putExtra("BUILDINGID", buidingId);
					intent.putExtra("BUILDINGNAME", buildingName);
					intent.putExtra("RRU_POSITION", rruMap.get("Position")
							.toString());
					intent.putExtra("TASK_B_RRU_ID", rruMap.get(
							"TaskBuildingRruId").toString());
					intent.putExtra("TASKNAME", taskName);
					intent.putExtra("BEGINTIME", beginTime);
					intent.putExtra("ENDTIME", endTime);
					intent.putExtra("CITY", city);
					intent.putExtra("PROVINCE", province);
					intent.putExtra("zxzr_id", zxzrId);
					startActivityForResult(intent, TO_ROOM_FEEDBACK);
				}
				
			}
		});

	}

	/**
	 * 功能：显示当前机房中所有RRU设备列表
	 */
	public void showRruInfo(String taskID, String buildingId) {
		pdshow = ProgressDialog.show(ShifenRrusActivity.this, null,
				"正在努力加载中...");
		Map<String, String> param = new HashMap<String, String>();
		param.put("TaskId", taskID);
		param.put("BuildingId", buildingId);
		// The call is asynchronous: the callbacks run later, so rruList stays null until onSuccess
		// builds it.
		RestClient.post(RestClient.smUrl("/room/findEqpInfo"),
				param, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						pdshow.dismiss();
							try {
								// The expected shape is an object whose data.result is an array of
								// items, each with TaskBuildingRruId, RruName, Position and
								// Status; a missing key throws and falls into the catch below.
								JSONObject json = new JSONObject(content);
								json = json.getJSONObject("data");
								JSONArray jsonArray = json.getJSONArray("result");
								int length = jsonArray.length();
								// An empty result leaves rruList as it was (null on a first load),
								// and pendingFeedback stays set.
								if (length > 0) {
									rruList = new ArrayList<Map<String, Object>>();
									for (int i = 0; i < length; i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject rruInfo = (JSONObject) jsonArray.get(i);
										map.put("TaskBuildingRruId",rruInfo.getString("TaskBuildingRruId"));
										map.put("RruName",rruInfo.getString("RruName"));
										map.put("Position",rruInfo.getString("Position"));
										map.put("Status",rruInfo.getString("Status"));
										rruList.add(map);
									}
									rruAdapter = new ShifenRruListAdapter(mContext,rruList);
									listView.setAdapter(rruAdapter);
									// Replays a result that came in before the list existed,
									// applying the restored rruPosition to the freshly loaded
									// list.
									if (pendingFeedback) {
										pendingFeedback = false;
										onActivityResult(TO_ROOM_FEEDBACK, RESULT_OK, null);
									}
								} else {
									Toast.makeText(getApplicationContext(), "该楼宇下无rru设备！", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "接口出现异常！", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
							}
						
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// The dialog is dismissed on failure as well; the rest is left to the base
						// handler, and no message is shown to the user.
						pdshow.dismiss();
						super.onFailure(error, content);
					}
		});
	}

	/*
	 * 功能：捕获返回键的方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as consumed; every other key returns
		// false without reaching the superclass.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("SAVED_RRU_POSITION", rruPosition);
		outState.putBoolean("SAVED_PENDING_FEEDBACK", pendingFeedback);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RoomFeedbackActivity answers 100 for an RRU reported as not found: that row is done too.
		if (resultCode == RESULT_OK || resultCode == 100) {
			switch (requestCode) {
			case TO_ROOM_FEEDBACK:
				if (rruList == null) {
					// The list is still loading; the row is marked once it arrives.
					pendingFeedback = true;
					break;
				}
				// Stores the Integer 333 rather than a string; later reads go through toString(),
				// so it compares as "333" and the row no longer counts as unfinished or clickable.
				rruList.get(rruPosition).put("Status", 333);
				rruAdapter.notifyDataSetChanged();
				// Counts the rows still at "0". For example, statuses 333, 0, 1 give 1 and the
				// screen stays open, while 333, 1, 333 give 0 and it finishes.
				int unFinishedRru = 0;
				for (int i = 0; i < rruList.size(); i++) {
					if("0".equals(rruList.get(i).get("Status").toString())){
						unFinishedRru++;
					}
				}
				if(unFinishedRru==0){
					finish();
				}
				break;

			default:
				break;
			}
		}
	}
}
