/*
 * Lets an inspector report that a building's recorded coordinates are wrong: it shows the stored
 * longitude and latitude beside the current location, both taken from launch extras, and on save
 * submits a problem report. Submission is a two-step chain: the report JSON goes to a web service
 * on a background task, and only a "success" reply starts the REST call that gives the building
 * status 3. The save button stays unclickable while a submission runs and is made clickable again
 * on each failure path. The activity finishes with RESULT_OK only when that second call returns
 * "1"; both back routes finish with RESULT_CANCELED.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.sz.oss.mobile.RoomInspectionProblem;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.InsWebService;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 室分巡检---楼宇经纬度不正确问题上报
 */
public class BuildingCoordinateFeedbackActivity extends TpcActivity {

	private Context context = this;
	private TextView building_nameTv, resource_coordinateTv, now_locationTv;

	private EditText remarkTv;
	private Button coordinate_save_bt;
	private Intent intent;
	/**
	 * Set once in onCreate from the launch extras, then read by the save handler and
	 * updateBuildingStatus.
	 */
	private String taskId, taskBuildingR_Id, buidingId,buildingName,
			building_x, building_y, location_x, location_y, taskName2,
			beginTime, endTime, zxzrId, city, province;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_feedback);
		initActionBar();
		
		building_nameTv = (TextView) findViewById(R.id.building_name);
		coordinate_save_bt = (Button) findViewById(R.id.coordinate_save_bt);
		resource_coordinateTv = ((TextView) findViewById(R.id.resource_coordinate));
		now_locationTv = (TextView) findViewById(R.id.now_location);
		remarkTv = (EditText) findViewById(R.id.remarks);
		/**
		 * 获取传递过来的参数
		 */
		intent = getIntent();
		// The launching intent must carry extras, or getExtras() returns null and this call
		// throws; a missing key only leaves its field null, which the concatenations below then
		// show as the text "null".
		taskId = intent.getExtras().getString("TASKID");
		taskBuildingR_Id = intent.getExtras().getString("TASK_BUILDING_R_ID");
		buidingId = intent.getExtras().getString("BUILDINGID");
		buildingName = intent.getExtras().getString("BUILDINGNAME");
		building_x = intent.getExtras().getString("BUILDINGX");
		building_y = intent.getExtras().getString("BUILDINGY");
		location_x = intent.getExtras().getString("LOCATION_X");
		location_y = intent.getExtras().getString("LOCATION_Y");
		taskName2 = intent.getExtras().getString("TASKNAME");
		beginTime = intent.getExtras().getString("BEGINTIME");
		endTime = intent.getExtras().getString("ENDTIME");
		zxzrId = intent.getExtras().getString("zxzr_id");
		city = intent.getExtras().getString("CITY");
		province = intent.getExtras().getString("PROVINCE");

		building_nameTv.setText(buildingName);
		resource_coordinateTv.setText("经度:" + building_x +
		",纬度:" + building_y);
		now_locationTv.setText("经度:" + location_x + ",纬度:" + location_y);
		setListener();
	}
	private void initActionBar() {
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("楼宇经纬度问题上报");
		backBtLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setReturnData();
			}
		});
	}

	/**
	 * 设置处理事件方法
	 */
	public void setListener() {
		coordinate_save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turned off before the request so repeated taps cannot send duplicate reports;
				// every failure branch turns it back on, while success finishes the activity.
				coordinate_save_bt.setClickable(false);
				String remark = remarkTv.getText().toString();
				// Positional constructor: only the task fields, zxzrId (passed twice), times,
				// province, city, the constant "1", the remark, the building name and both
				// coordinate pairs are filled, and every other slot is an empty string.
				String inspectFaultUpdateDesc = new RoomInspectionProblem(
						taskId, taskName2, zxzrId, zxzrId,
						"", beginTime, endTime, province,
						city, "1", "", remark, buildingName,
						"", "", "", "", building_x, building_y,
						location_x, location_y, "", "", "",
						"", "", "", "", "", "", "",
						"", "", "", "", "").toJsonString();
				// No attachments are sent, so both file arrays are null; execute gets no arguments
				// because doInBackground ignores its parameters.
				new SaveInfoForResultAsyncTask(inspectFaultUpdateDesc, null,
						null).execute();

			}
		});
	}

	/**
	 * app同步巡检更新楼宇状态接口
	 */
	public void updateBuildingStatus() {
		Map<String, String> para = new HashMap<String, String>();
		// Sends the task-building link id with the current position, not the stored coordinates,
		// and the fixed status code "3".
		para.put("TaskBuidingR_ID", taskBuildingR_Id);
		para.put("Loc_Longitude", location_x);
		para.put("Loc_Latitude", location_y);
		para.put("Status", "3");
		RestClient.post(RestClient.smUrl("/room/updateBuilding"),
				para,new HttpJsonHandler<MultiResult>(this,new HttpCallback<MultiResult>() {
					@Override
					public void onSuccess(MultiResult result) {
						// Only "1" counts as success; any other value sets a cancelled result but
						// keeps the screen open so the user can submit again.
						String flag = (String) result.getData().get("result");
						Intent intent = new Intent();
						if ("1".equals(flag)) {
							setResult(RESULT_OK, intent);
							Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							setResult(RESULT_CANCELED, intent);
							Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT)
									.show();
							coordinate_save_bt.setClickable(true);
						}
					}

					@Override
					public void onFinish() {

					}
				},new MultiHandler()));
	}

	/**
	 * 上报室分巡检问题
	 */
	public void newInspectFault(String inspectFaultUpdateDesc) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("requestJSON", inspectFaultUpdateDesc);
		RestClient.post(RestClient.smUrl("/room/newInspectFault"),
				para,new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
			@Override
			public void onSuccess(MultiResult result) {
				try {
					// Unlike the async-task path, the reply's "result" entry is itself a JSON
					// string whose own "result" field is checked; a parse error or missing key
					// falls into the catch below.
					JSONObject obj = new JSONObject(result.getData().get("result").toString());
					String flag = obj.getString("result");
					if ("success".equals(flag)) {
						// 提交经纬度问题上报成功，更新楼宇移动状态
						updateBuildingStatus();
					} else {
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT)
								.show();
						coordinate_save_bt.setClickable(true);
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT)
							.show();
					coordinate_save_bt.setClickable(true);
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {

			}
		},new MultiHandler()));
	}

	/**
	 * 用于调用WebService接口提交经纬度问题上报信息
	 */
	public class SaveInfoForResultAsyncTask extends
			AsyncTask<String, Integer, String> {
		private String content;
		private String[] fileArr, fileNameArr;

		public SaveInfoForResultAsyncTask(String content, String[] fileArr,
				String[] fileNameArr) {
			this.content = content;
			this.fileArr = fileArr;
			this.fileNameArr = fileNameArr;
		}

		@Override
		protected String doInBackground(String... Urls) {
			// Runs off the main thread because the web-service call blocks until the reply string
			// comes back.
			String result = InsWebService.getInspectFaultReturnInfo(
					"newInspectFault", "EOMS", "APP", "APP_PASSWORD_PLACEHOLDER", content,
					fileArr, fileNameArr, "newInspectFaultReturn");
			return result;
		}

		@Override
		protected void onPostExecute(String backresult) {
			try {
				// A null or non-JSON reply throws here and is handled by the catch, which
				// re-enables the button.
				JSONObject obj = new JSONObject(backresult);
				String flag = obj.getString("result");
				if ("success".equals(flag)) {
					// 提交经纬度问题上报成功，更新楼宇移动状态
					updateBuildingStatus();
				} else {
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					coordinate_save_bt.setClickable(true);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT).show();
				coordinate_save_bt.setClickable(true);
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed and routed to setReturnData; every other key returns false
		// without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			setReturnData();
		}
		return flag;
	}

	/**
	 * 返回数据
	 */
	public void setReturnData() {
		Intent intent = new Intent();
		// An empty intent with RESULT_CANCELED, so the caller sees a cancellation whichever way
		// the screen is left this way.
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
