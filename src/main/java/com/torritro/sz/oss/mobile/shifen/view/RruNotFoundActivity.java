/*
 * Reports that an RRU device could not be found at its recorded position in a building, then
 * updates that device's task status. onCreate reads the task, device id, building, position, time
 * and location values from the launching intent's extras, shows the building and position, and
 * pre-fills the remark with a sentence naming both. Tapping save disables the button, builds a
 * RoomInspectionProblem from those values and the edited remark, and submits its JSON through
 * SaveInfoForResultAsyncTask. A "success" reply calls updateEqpStatus("1"), whose "1" reply sets
 * RESULT_OK and finishes; failure replies and parse errors show a toast and re-enable the button.
 * Both back paths finish with RESULT_CANCELED.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.Activity;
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

public class RruNotFoundActivity extends TpcActivity {

    private Intent intent;
    /**
     * Held so toasts inside anonymous listeners and callbacks can reach the activity rather than
     * the inner object.
     */
    private Context context = this;

    private EditText remarkEt;	//备注
    private Button saveBt;    //保存
    private TextView building_nameTv;

    private String taskId;   // 任务id
    private String taskName; // 任务名称
    private String zxzrId;    //资源责任人id
    private String task_b_rru_id ;  //分任务设备id
    private String buildingName ; //楼宇名称
    private String rru_position; //rru位置

    private String city;    //地市
    private String province ;    //省
    private String beginTime ;  //任务开始时间
    private String endTime ;   //任务结束时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rru_notfound);

        initActionBar();

        // Looked up only after setContentView has inflated the rru_notfound layout.
        building_nameTv = (TextView) findViewById(R.id.building_name_of_rru);
        saveBt = (Button) findViewById(R.id.rru_save_bt);
        remarkEt = (EditText)findViewById(R.id.rru_not_found_remarks);

        // The intent must carry an extras bundle, since getExtras() is dereferenced for every
        // read; CITY and PROVINCE must also be present and at least one character long by the time
        // save is pressed, because the click handler trims them.
        intent = getIntent();
        taskId = intent.getExtras().getString("TASKID");
        task_b_rru_id = intent.getExtras().getString("TASK_B_RRU_ID");
        buildingName = intent.getExtras().getString("BUILDINGNAME");
        rru_position = intent.getExtras().getString("RRU_POSITION");
        taskName = intent.getExtras().getString("TASKNAME");
        beginTime = intent.getExtras().getString("BEGINTIME");
        endTime = intent.getExtras().getString("ENDTIME");
        zxzrId = intent.getExtras().getString("zxzr_id");
        city = intent.getExtras().getString("CITY");
        province = intent.getExtras().getString("PROVINCE");

        // Two-line label: building "B" at position "P" shows as 楼宇名称：B, then RRU位置：P on the next
        // line.
        building_nameTv.setText("楼宇名称："+buildingName+"\nRRU位置："+rru_position);
        // The remark starts as building, position and a fixed note joined by commas, e.g.
        // "B,P,此处未找到rru设备"; the user can edit it before saving, and whatever text is present at
        // click time is sent.
        remarkEt.setText(buildingName+","+rru_position+",此处未找到rru设备");

        // Listeners are attached last, after every field they read has been filled.
        setListener();
    }

    public void setListener(){

        saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot submit the same report
                // twice; failure branches turn it back on, while success finishes the activity.
                saveBt.setClickable(false);

                //提交当前的问题上报信息，省和地市去掉最后一个字符
                String remark = remarkEt.getText().toString();
                // Arguments are positional: zxzrId fills two slots, " 00:00:00" is appended to
                // both times so a begin time T becomes "T 00:00:00", substring(0, length-1) keeps
                // all but the last character of province and city, so a four-character value keeps
                // its first three, and every slot after buildingName is an empty string.
                RoomInspectionProblem fault = new RoomInspectionProblem(
                        taskId,
                        taskName,
                        zxzrId,
                        zxzrId,
                        "",
                        beginTime+" 00:00:00",
                        endTime+" 00:00:00",
                        province.substring(0, province.length()-1),
                        city.substring(0, city.length()-1),
                        "5",
                        "",
                        remark,
                        buildingName,
                        "","","","","","","","","","","",
                        "","","","","","","","","","","","");
                String content = fault.toJsonString();
                // Started with no parameters, which works because doInBackground ignores its
                // varargs; both file arrays are null here.
                new SaveInfoForResultAsyncTask(content,null,null).execute();
            }
        });
    }

    //定义一个内部类，继承于AsyncTask<String, Integer, String>，分别对应着三个参数
    public class SaveInfoForResultAsyncTask extends AsyncTask<String, Integer, String>{
        /**
         * The JSON body and the two parallel file arrays are fixed at construction and read once
         * in doInBackground.
         */
        private String content;
        private String []fileArr;
        private String []fileNameArr;

        public SaveInfoForResultAsyncTask(String content,String[] files, String[] fileNames){
            this.content = content;
            this.fileArr = files;
            this.fileNameArr = fileNames;
        }

        @Override
        protected String doInBackground(String... Urls) {
            // Runs on the AsyncTask worker thread and returns the service's raw reply string for
            // onPostExecute to parse on the UI thread.
            String jsonStr = InsWebService.getInspectFaultReturnInfo(
                    "newInspectFault",
                    "EOMS",
                    "APP",
                    "APP123",
                    content,
                    fileArr,
                    fileNameArr,
                    "newInspectFaultReturn"
            );

            return jsonStr;
        }


        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(String backresult) {
            try {
                // The reply must be a JSON object with a string "result"; a null or malformed
                // reply, or a missing key, throws and is handled by the catch below.
                String flag =new JSONObject(backresult).getString("result");
                if("success".equals(flag)){
                    // The device status changes only after the exact, case-sensitive "success"
                    // reply, so a rejected report leaves it untouched.
                    updateEqpStatus("1");
                }else{
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                    saveBt.setClickable(true);
                }

            } catch (Exception e) {
                Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT).show();
                saveBt.setClickable(true);
                e.printStackTrace();
            }
        }

    }
    /**
     * 更新分任务当前设备的状态。
     * @param status 设备状态，rru设备未找到时为1
     */
    public void updateEqpStatus(String status){

        // Form parameters for /room/updateEqpStatus: the device id read from the TASK_B_RRU_ID
        // extra and the caller's status string.
        Map<String, String> para = new HashMap<String, String>();
        para.put("TaskBuildingRruId", task_b_rru_id); //分任务当前设备的id
        para.put("Status", status);

        // The outcome arrives asynchronously in the callback's onSuccess.
        RestClient.post(RestClient.smUrl("/room/updateEqpStatus"), para,
                new HttpJsonHandler<>(this,
                        new HttpCallback<MultiResult>() {

                            @Override
                            public void onSuccess(MultiResult result) {
                                // The "result" entry of the reply data is compared with "1"; null
                                // or any other value takes the failure branch.
                                String flag  = (String) result.getData().get("result");
                                Intent intent = new Intent();
                                if("1".equals(flag)){
                                    // setResult comes before finish so RESULT_OK is attached when
                                    // the activity closes.
                                    setResult(Activity.RESULT_OK, intent);
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    // Unlike the success branch, no result is set here; the screen
                                    // stays open for another try.
                                    saveBt.setClickable(true);
                                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Left empty, so completion by itself changes neither the button nor
                            // the result.
                            @Override
                            public void onFinish() {
                            }
                        }, new MultiHandler()));
    }

    /**
     * 上报当前的状况。
     * @param enCodeJson json格式的数据请求。
     */
    public void newInspectFault(String enCodeJson){

        // Sends the same report through RestClient instead of InsWebService, wrapping the JSON
        // under the requestJSON form key.
        Map<String, String> para = new HashMap<String, String>();
        para.put("requestJSON", enCodeJson);

        RestClient.post(RestClient.smUrl("/room/newInspectFault"), para, new HttpJsonHandler<>(this, new HttpCallback<MultiResult>() {

            @Override
            public void onSuccess(MultiResult result) {
                try {
                    // The reply's "result" entry is itself JSON text, parsed again to read an
                    // inner "result"; an inner "success" leads to updateEqpStatus("1"), just as
                    // the AsyncTask path does.
                    String resultStr =result.getData().get("result").toString();
                    String flag = new JSONObject(resultStr).getString("result");
                    if("success".equals(flag)){
                        updateEqpStatus("1");
                    }else{
                        Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                        saveBt.setClickable(true);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT).show();
                    saveBt.setClickable(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        }, new MultiHandler()));
    }

    private void  initActionBar(){
        // Both views are found by the top-bar ids; tapping the back area behaves exactly like the
        // hardware back key.
        TextView titleTv = (TextView)findViewById(R.id.top_title);
        LinearLayout backBtLL = (LinearLayout)findViewById(R.id.top_back_ll);
        titleTv.setText("RRU设备未找到问题上报");

        backBtLL.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setReturnData();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed and redirected to setReturnData; any other key returns
        // false without going through the superclass handler.
        boolean flag = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                setReturnData();
                flag = true;
                break;
        }
        return flag;
    }
    /**
     * 设置返回数据
     */
    public void setReturnData(){
        // Reports RESULT_CANCELED with an empty intent and closes the screen, even while a save
        // request is still running.
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
