/*
 * Reports a property problem for one building of an inspection task, then marks that building's
 * status. onCreate copies the task, building, time and location values out of the launching
 * intent's extras and shows the building name. Tapping save disables the button, serializes a
 * RoomInspectionProblem built from those values plus the typed remark, and submits it off the UI
 * thread with SaveInfoForResultAsyncTask. A "success" reply triggers updateBuildingStatus, whose
 * "1" reply sets RESULT_OK and finishes; failure replies and parse errors show a toast and
 * re-enable the button. Both back paths finish with RESULT_CANCELED.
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

public class PropertyFeedbackActivity extends TpcActivity {

    private Intent intent;
    /**
     * Held so toasts inside anonymous listeners and callbacks can reach the activity, where a bare
     * this would refer to the inner object.
     */
    private Context context = this;

    private Button property_saveBt;    //保存
    private TextView building_nameTv;

    private EditText remarkEt;	//备注

    private String taskId;   // 任务id
    private String taskName; // 任务名称
    private String zxzrId;    //资源责任人id
    private String buidingId ;  //楼宇id
    private String buildingName ; //楼宇名称

    private String city;    //地市
    private String province ;    //省
    private String beginTime ;  //任务开始时间
    private String endTime ;   //任务结束时间

    private String taskBuidingR_ID; //当前任务的楼宇id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_feedback);

        initActionBar();

        // Looked up only after setContentView, since findViewById searches the inflated
        // property_feedback layout.
        building_nameTv = (TextView) findViewById(R.id.property_building_name);
        property_saveBt = (Button) findViewById(R.id.property_save_bt);
        remarkEt = (EditText)findViewById(R.id.property_remarks);

        // getExtras() is dereferenced for every read, so the launching intent must carry an extras
        // bundle; a key it lacks simply leaves the matching field null.
        intent = getIntent();
        buidingId= intent.getExtras().getString("BUILDINGID");
        taskId = intent.getExtras().getString("TASKID");
        taskBuidingR_ID = intent.getExtras().getString("TASK_BUILDING_R_ID");
        buildingName = intent.getExtras().getString("BUILDINGNAME");
        taskName = intent.getExtras().getString("TASKNAME");
        beginTime = intent.getExtras().getString("BEGINTIME");
        endTime = intent.getExtras().getString("ENDTIME");
        zxzrId = intent.getExtras().getString("zxzr_id");
        city = intent.getExtras().getString("CITY");
        province = intent.getExtras().getString("PROVINCE");

        building_nameTv.setText(buildingName);

        // Listeners are attached last, after every field they read has been filled.
        setListener();
    }

    public void setListener(){

        property_saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot submit the same report
                // twice; the failure branches below turn it back on, while the success path
                // finishes the activity instead.
                property_saveBt.setClickable(false);

                //提交当前的问题上报信息
                String remark = remarkEt.getText().toString();
                // Arguments are positional: zxzrId fills both the third and fourth slots, the
                // begin and end times pass through unchanged, and every slot after buildingName is
                // an empty string.
                RoomInspectionProblem fault = new RoomInspectionProblem(taskId,taskName,zxzrId,zxzrId,"",beginTime,endTime,province,city,"2","",remark,buildingName,"","","","","","","","","","","","","","","","","","","","","","","");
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
            // Runs on the AsyncTask worker thread and returns whatever string the service call
            // yields; onPostExecute then parses it on the UI thread.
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
                System.out.println(backresult);
                // The reply must be a JSON object with a string "result"; a null or malformed
                // reply, or a missing key, throws and lands in the catch below.
                String flag =new JSONObject(backresult).getString("result");
                // Only the exact, case-sensitive "success" counts; any other value is treated as a
                // failed submission.
                if("success".equals(flag)){
                    // The building status is changed only after the problem report has been
                    // accepted, so a rejected report never touches it.
                    updateBuildingStatus();
                }else{
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                    property_saveBt.setClickable(true);
                }

            } catch (Exception e) {
                Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT).show();
                property_saveBt.setClickable(true);
                e.printStackTrace();
            }
        }

    }
    /**
     * 设置当前楼的状态为4，既反馈了物业问题。
     */
    public void updateBuildingStatus(){
        Map<String, String> para = new HashMap<String, String>();
        para.put("TaskBuidingR_ID", taskBuidingR_ID);
        para.put("Status", "4");

        // Posts the task-building id with status "4" to /room/updateBuilding; the outcome arrives
        // in the callback's onSuccess.
        RestClient.post(RestClient.smUrl("/room/updateBuilding"), para,
                new HttpJsonHandler<>(this,
                        new HttpCallback<MultiResult>() {

                            @Override
                            public void onSuccess(MultiResult result) {
                                // The "result" entry of the reply data is compared with "1"; null
                                // or any other value takes the failure branch.
                                String flag  = (String) result.getData().get("result");
                                Intent intent = new Intent();
                                if("1".equals(flag)){
                                    // setResult comes before finish so RESULT_OK and the empty
                                    // intent are attached when the activity closes.
                                    setResult(Activity.RESULT_OK, intent);
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    // The cancelled result is only recorded here; the screen stays
                                    // open for another try, and leaving through either back path
                                    // sets RESULT_CANCELED again anyway.
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                                    property_saveBt.setClickable(true);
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
                    // Here the reply's "result" entry is itself JSON text, parsed again to read an
                    // inner "result"; a value of {"result":"success"} leads to
                    // updateBuildingStatus, just as the AsyncTask path does.
                    String resultStr =result.getData().get("result").toString();
                    String flag = new JSONObject(resultStr).getString("result");
                    if("success".equals(flag)){
                        updateBuildingStatus();
                    }else{
                        Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                        property_saveBt.setClickable(true);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "接口出现异常！", Toast.LENGTH_SHORT).show();
                    property_saveBt.setClickable(true);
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
        titleTv.setText("物业问题上报");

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
