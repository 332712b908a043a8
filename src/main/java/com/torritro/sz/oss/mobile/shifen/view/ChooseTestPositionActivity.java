/*
 * Collects CQT test results for three positions in one task building and uploads them. onCreate
 * reads the task extras and restores any per-position records saved in SharedPreferences, locking
 * those position fields. Each test button launches CqtFtpTestActivity, and onActivityResult turns
 * the returned string array into a JSON record, persists it and appends it to testResultArr. Save
 * requires all three positions filled and tested, posts the array, and only when that succeeds
 * posts the building status. Only after the status update succeeds are the saved records cleared
 * and the activity finished with RESULT_OK.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTestPositionActivity extends TpcActivity{
	/**
	 * Holds the activity itself so the anonymous listeners and callbacks can build Toasts and
	 * Intents.
	 */
	private Context context = this;
	private TextView rru_name_tv;
	private EditText position1_et;
	private EditText position2_et;
	private EditText position3_et;
	private Button save_test_result_bt;
	
	private Button position1_test_bt;
	private Button position2_test_bt;
	private Button position3_test_bt;
	
	private Intent intent;
	
	private String taskId;
	private String buildingName;
	private String task_building_r_id;
	private SharedPreferences sp ;
	
	/**
	 * A position's flag becomes true once a record exists for it, either restored at start or
	 * returned by a test; the flags gate both the test buttons and saving.
	 */
	private boolean _finished_flag1 = false;
	private boolean _finished_flag2 = false;
	private boolean _finished_flag3 = false;
	/**
	 * These request codes also serve as the flag argument to arrToObject, so the values 1 to 3
	 * select the position field and storage key.
	 */
	private final int TO_POSITION1 = 1;
	private final int TO_POSITION2 = 2;
	private final int TO_POSITION3 = 3;
	
	/**
	 * A full storage key is this prefix, then the position digit, then task_building_r_id; for
	 * position 2 and id "17" that gives "POSITION217".
	 */
	private final String KEY_STR = "POSITION";
	
	/**
	 * Holds one JSON record per tested position, restored ones first and then in the order tests
	 * finish; its string form is the upload body.
	 */
	private JSONArray testResultArr = new JSONArray();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_test_position);
		initActionBar();
		sp = this.getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
		rru_name_tv = (TextView)findViewById(R.id.rru_name_tv);
		position1_et = (EditText)findViewById(R.id.position1_et);
		position2_et = (EditText)findViewById(R.id.position2_et);
		position3_et = (EditText)findViewById(R.id.position3_et);
		
		position1_test_bt = (Button)findViewById(R.id.position1_test_bt);
		position2_test_bt = (Button)findViewById(R.id.position2_test_bt);
		position3_test_bt = (Button)findViewById(R.id.position3_test_bt);
		save_test_result_bt = (Button)findViewById(R.id.save_test_result_bt);
		intent =this.getIntent();
		// The caller must supply these three string extras; if getExtras() returned null this line
		// would throw.
		taskId = intent.getExtras().getString("TASKID");
		buildingName = intent.getExtras().getString("BUILDINGNAME");
		task_building_r_id = intent.getExtras().getString("TASK_BUILDING_R_ID");
		
		rru_name_tv.setText(buildingName);	
		setListener();
		// Must run after the views are found, because restoring writes into the position fields.
		getLastTestRecord();
	}
	

	private void initActionBar(){
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("CQT测试结果上传");
		backBtLL.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				// The top back area behaves like the back key: RESULT_CANCELED and finish.
				setReturnData();				
			}
		});
	}
	
	/**
	 * 根据task_building_r_id
	 * 获得本地保存的数据
	 */
	private void getLastTestRecord(){
		// Each lookup yields null when no record has been stored for that position of this task
		// building.
		String testRecord1 = sp.getString(KEY_STR+"1"+task_building_r_id, null);
		String testRecord2 = sp.getString(KEY_STR+"2"+task_building_r_id, null);
		String testRecord3 = sp.getString(KEY_STR+"3"+task_building_r_id, null);
		try {
			// A restored record shows its saved position text, locks the field, marks the position
			// done and joins the upload array.
			if(null != testRecord1 ){
				JSONObject jsonObj = new JSONObject(testRecord1);
				position1_et.setText(jsonObj.getString("position"));
				position1_et.setEnabled(false); // 设为不可编辑
				_finished_flag1 = true;
				testResultArr.put(jsonObj);
			}
			if(null != testRecord2 ){
				JSONObject jsonObj = new JSONObject(testRecord2);
				position2_et.setText(jsonObj.getString("position"));
				_finished_flag2 = true;
				position2_et.setEnabled(false);
				testResultArr.put(jsonObj);
			}
			if(null != testRecord3 ){
				JSONObject jsonObj = new JSONObject(testRecord3);
				position3_et.setText(jsonObj.getString("position"));
				_finished_flag3 = true;
				position3_et.setEnabled(false);
				testResultArr.put(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void setListener(){
		position1_test_bt.setOnClickListener(test_bt_Listener);
		position2_test_bt.setOnClickListener(test_bt_Listener);
		position3_test_bt.setOnClickListener(test_bt_Listener);
		save_test_result_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 判断三个测试点是否都有地址且都已测试
				String position1_et_val = position1_et.getText().toString().trim();
				if("".equals(position1_et_val)){
					Toast.makeText(context, "位置1内容不可为空", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(!_finished_flag1){
					Toast.makeText(context, "位置1还未进行测试", Toast.LENGTH_SHORT).show();
					return;
				}
				String position2_et_val = position2_et.getText().toString().trim();
				if("".equals(position2_et_val)){
					Toast.makeText(context, "位置2内容不可为空", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(!_finished_flag2){
					Toast.makeText(context, "位置2还未进行测试", Toast.LENGTH_SHORT).show();
					return;
				}
				String position3_et_val = position3_et.getText().toString().trim();
				if("".equals(position3_et_val)){
					Toast.makeText(context, "位置3内容不可为空", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(!_finished_flag3){
					Toast.makeText(context, "位置3还未进行测试", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Blocks repeat submissions while the requests run; both server callbacks make it
				// clickable again on failure.
				save_test_result_bt.setClickable(false);
				// 保存测试结果, 上传服务器
				String testRocord = testResultArr.toString();
				saveTestRocord(testRocord);

			}
		});
	}
	
	
	 /**
	  * One listener serves all three test buttons, dispatching on view id; a position launches a
	  * test only when its field is non-empty and it is not yet tested.
	  */
	 View.OnClickListener test_bt_Listener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.position1_test_bt){
					String position1_et_val = position1_et.getText().toString().trim();
					if("".equals(position1_et_val)){
						Toast.makeText(context, "位置1内容不可为空", Toast.LENGTH_SHORT).show();
					}else{
						if(_finished_flag1){
							Toast.makeText(context, "该位置已测试", Toast.LENGTH_SHORT).show();
						}else{
							// Opens the test screen with the building name plus a position label;
							// the result returns to onActivityResult under this request code.
							Intent intent = new Intent(context, CqtFtpTestActivity.class);
							intent.putExtra("BUILDINGNAME", buildingName+"(位置1)");
							startActivityForResult(intent, TO_POSITION1);
						}
					}
				}else if(v.getId() == R.id.position2_test_bt){
					String position2_et_val = position2_et.getText().toString().trim();
					if("".equals(position2_et_val)){
						Toast.makeText(context, "位置2内容不可为空", Toast.LENGTH_SHORT).show();
					}else{
						if(_finished_flag2){
							Toast.makeText(context, "该位置已测试", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context, CqtFtpTestActivity.class);
							intent.putExtra("BUILDINGNAME", buildingName+"(位置2)");
							startActivityForResult(intent, TO_POSITION2);
						}
					}
				}else if(v.getId() == R.id.position3_test_bt){
					String position3_et_val = position3_et.getText().toString().trim();
					if("".equals(position3_et_val)){
						Toast.makeText(context, "位置3内容不可为空", Toast.LENGTH_SHORT).show();
					}else{
						if(_finished_flag3){
							Toast.makeText(context, "该位置已测试", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context, CqtFtpTestActivity.class);
							intent.putExtra("BUILDINGNAME", buildingName+"(位置3)");
							startActivityForResult(intent, TO_POSITION3);
						}
					}
				}
				
			}
		};
		
	/******************************************************************************
	* 把所有信息都保存在数据记录中
	*******************************************************************************/
	public void saveTestRocord(String testRocord){
		Map<String,String> para = new HashMap<String,String>();
		// The whole record array goes up as one string parameter.
		para.put("TestRecords", testRocord); 
		System.out.println(para);
		RestClient.post(RestClient.smUrl("/room/saveTestRecord"), para, 
				new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>(){
			@Override
			public void onSuccess(MultiResult a) {
				// Success is a "result" value equal to "1"; any other value, including a missing
				// one, counts as failure.
				String flag = (String) a.getData().get("result");
				if("1".equals(flag)){
					// The building status is sent only after the records are accepted, so a failed
					// record upload never changes the status.
					updateBuildingStatus();
				}else{
					save_test_result_bt.setClickable(true);
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFinish() {
				
			}
		}, new MultiHandler()));
		
	}
	
	
	/************************************************************************************
	 * 向服务器发送请求，更新TaskBuilding 状态，成功后将本地保存的记录移除
	 */
	public void updateBuildingStatus(){
		Map<String,String> para = new HashMap<String,String>();
		para.put("TaskBuidingR_ID", task_building_r_id); 
		// Sends status value 2 for this task building.
		para.put("Status", "2"); 
		RestClient.post(RestClient.smUrl("/room/updateBuilding"), para, 
				new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>(){
			@Override
			public void onSuccess(MultiResult a) {
				String flag = (String) a.getData().get("result");
				Intent intent =new Intent();
				// On success the local records are removed so the saved state does not come back,
				// then the activity closes; on failure they stay so the user can submit again.
				if("1".equals(flag)){ 
					setResult(Activity.RESULT_OK,intent);
					removeRecord();
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					save_test_result_bt.setClickable(true);
					setResult(Activity.RESULT_CANCELED,intent);
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFinish() {
				
			}
		}, new MultiHandler()));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A test that does not return RESULT_OK leaves the flag false, so that position can be
		// tested again.
		if(resultCode == Activity.RESULT_OK){ 
			switch (requestCode) {
			case TO_POSITION1:
				putTestJsonObjInJsonArr(data, TO_POSITION1);
				_finished_flag1 = true;
				position1_et.setEnabled(false);
				break;
			case TO_POSITION2:
				putTestJsonObjInJsonArr(data, TO_POSITION2);
				_finished_flag2 = true;
				position2_et.setEnabled(false);
				break;
			case TO_POSITION3:
				putTestJsonObjInJsonArr(data, TO_POSITION3);
				_finished_flag3 = true;
				position3_et.setEnabled(false);
				break;
				
			default:
				break;
			}
		}
	}
	/**
	 * 每个位置的测试记录封装成一个对象放到数组里
	 * @param data 测试的返回值
	 * @param flag 1 为位置1， 2为位置2，3为位置3
	 */  
	public void putTestJsonObjInJsonArr(Intent data,int flag ){
		 // The array must hold at least 27 entries, indexes 0 to 26.
		 String [] resultArr= data.getStringArrayExtra("TEST_RESULT");
		 JSONObject resultObj = arrToObject(resultArr, flag);
		 testResultArr.put(resultObj);
	}
	/********************************************************************
	 *  将测试的结果封装成json 对象，包含taskId, task_building_r_id
	 * @param arr 测试的结果信息
	 * @param flag  1 为位置1， 2为位置2，3为位置3
	 * @return 封装后的json 对象
	 ********************************************************************/
	public JSONObject arrToObject(String []arr,int flag){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("taskId", taskId);
			jsonObj.put("task_building_r_id", task_building_r_id);
			// Layout of arr: 0 to 5 are LAC/CID pairs for 2G, 3G and 4G, 6 to 8 the three signal
			// values, then 9 to 26 six entries per generation, three connect values followed by
			// three drop-call values.
			jsonObj.put("lac_2G", arr[0]);
			jsonObj.put("cid_2G", arr[1]);
			jsonObj.put("lac_3G", arr[2]);
			jsonObj.put("cid_3G", arr[3]);
			jsonObj.put("lac_4G", arr[4]);
			jsonObj.put("cid_4G", arr[5]);
			jsonObj.put("singal_2G", arr[6]);
			jsonObj.put("singal_3G", arr[7]);
			jsonObj.put("singal_4G", arr[8]);
			
			jsonObj.put("isConnected_2G_1_val", arr[9]);
			jsonObj.put("isConnected_2G_2_val", arr[10]);
			jsonObj.put("isConnected_2G_3_val", arr[11]);
			jsonObj.put("isDrop_call_2G_1_val", arr[12]);
			jsonObj.put("isDrop_call_2G_2_val", arr[13]);
			jsonObj.put("isDrop_call_2G_3_val", arr[14]);
			
			jsonObj.put("isConnected_3G_1_val", arr[15]);
			jsonObj.put("isConnected_3G_2_val", arr[16]);
			jsonObj.put("isConnected_3G_3_val", arr[17]);
			jsonObj.put("isDrop_call_3G_1_val", arr[18]);
			jsonObj.put("isDrop_call_3G_2_val", arr[19]);
			jsonObj.put("isDrop_call_3G_3_val", arr[20]);
			
			jsonObj.put("isConnected_4G_1_val", arr[21]);
			jsonObj.put("isConnected_4G_2_val", arr[22]);
			jsonObj.put("isConnected_4G_3_val", arr[23]);
			jsonObj.put("isDrop_call_4G_1_val", arr[24]);
			jsonObj.put("isDrop_call_4G_2_val", arr[25]);
			jsonObj.put("isDrop_call_4G_3_val", arr[26]);
			
			// The ping, upload, download and http fields are sent as empty strings.
			jsonObj.put("pingTv_3G", "");
			jsonObj.put("uploadTv_3G", "");
			jsonObj.put("downloadTv_3G", "");
			jsonObj.put("httpTv_3G", "");
			
			jsonObj.put("pingTv_4G", "");
			jsonObj.put("uploadTv_4G", "");
			jsonObj.put("downloadTv_4G", "");
			jsonObj.put("httpTv_4G", "");
			System.out.println(jsonObj);
			SharedPreferences.Editor editor = sp.edit();
			if(flag == 1){
				// All whitespace is removed from the position text, so " 3F hall " is stored as
				// "3Fhall".
				jsonObj.put("position", position1_et.getText().toString().replaceAll("\\s*", ""));
				editor.putString(KEY_STR+"1"+task_building_r_id, jsonObj.toString());
			}
			else if(flag == 2){
				jsonObj.put("position", position2_et.getText().toString().replaceAll("\\s*", ""));
				editor.putString(KEY_STR+"2"+task_building_r_id, jsonObj.toString());
			}
			else if(flag == 3){
				jsonObj.put("position", position3_et.getText().toString().replaceAll("\\s*", "")); 
				editor.putString(KEY_STR+"3"+task_building_r_id, jsonObj.toString());
			}
			// commit writes synchronously, so the record is on disk before it is appended to the
			// array.
			editor.commit();// 提交保存数据
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "获取的数据格式有误"+jsonObj.toString() , Toast.LENGTH_SHORT).show();
		}
		
		return jsonObj;
	}
	
	/**
	 * 移除已经保存的记录
	 */
	public void removeRecord(){
		SharedPreferences.Editor editor = sp.edit();
		// Removes all three position keys for this task building; removing an absent key has no
		// effect.
		editor.remove(KEY_STR+"1"+task_building_r_id);
		editor.remove(KEY_STR+"2"+task_building_r_id);
		editor.remove(KEY_STR+"3"+task_building_r_id);
		editor.commit();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is routed through setReturnData and reported as handled; any other key
		// returns false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			setReturnData();
			flag = true;
		}
		return flag;
	}
    
    public void setReturnData() {
    	// Hands the launching intent back as result data along with RESULT_CANCELED.
    	Intent intent =this.getIntent();
		setResult(Activity.RESULT_CANCELED,intent);
		finish();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
