/*
 * Lists the buildings of one inspection task, sorted by distance from the device's current
 * position, and routes a tapped building to a follow-up page. The activity first fetches the
 * building list and only then starts periodic location updates. Each fix posts a message to a
 * Handler, which stores every building's distance, re-sorts the shared list in place and creates
 * or refreshes the adapter. A tap goes on only for status 0, once the on-duty person is loaded and
 * a distance exists. It then branches on the distance limit and the property-permission flag to a
 * coordinate report, property feedback, or a server count that picks position selection or the RRU
 * list. Returned results write a new status into the chosen map, and location is stopped while
 * another page is open and restarted when it returns.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.sz.oss.mobile.adapter.ShifenBuildingListAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShifenBuildingsActivity extends TpcActivity {

    /**
     * Filled only by a building request that returns at least one row. Each map holds values under
     * the key constants below. The location handler adds DISTANCE and sorts this same list in
     * place, so an entry's position can change after every fix.
     */
    private List<Map<String, Object>> budingList;                           // 楼宇列表
    /**
     * Points at the same map object that sits in the list, so a status written here on return is
     * shown by the adapter without any lookup.
     */
    private Map<String, Object> buildingMap;                                // 单个楼宇
    private int buildingPosition;                                           // 当前点击楼宇在列表中的位置
    private ProgressDialog pdshow;                                          // 加载图标

    private String taskId;                                                  // 当前任务Id
    private String taskName;                                                // 当前任务名称
    private String beginTime;                                               // 当前任务开始时间
    private String endTime;                                                 // 当前任务结束时间

    /**
     * Null until the on-duty query succeeds; taps on a pending building only show a toast while it
     * stays null.
     */
    private JSONObject rotaPeople;                                          // 值班人员信息
    private String zxzrId;                                                  // 值班人员Id

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; TO_RRU_LIST
     * has no case there, so that page's result only restarts location.
     */
    private final int TO_BUILDING_FEEDBACK = 0;                             // 执行楼宇坐标上报页面
    private final int TO_PROPERTY_FEEDBACK = 1;                             // 执行物业反馈页面
    private final int TO_RRU_LIST = 2;                                      // 执行机房列表页面
    private final int TO_CHOOSE_POSITION = 3;                               // 执行选址页面

    private ShifenBuildingListAdapter buildingLisAdater = null;             // 楼宇列表适配器
    private ListView listView = null;                                       // 楼宇列表

    private Context mContext = ShifenBuildingsActivity.this;
    /**
     * Null until the first fix with error code 0 reaches mAMapLocationListener.
     */
    private Double Latitude;                                                // 当前位置纬度
    private Double Longitude;                                               // 当前位置经度
    /**
     * Compared on tap with the whole-meter distance; a larger distance opens the report dialog
     * instead of continuing.
     */
    private int distanceLimit =800;                                        // 巡检距离限制，单位：米
    /**
     * Taken from the launching intent, not from the location result; a null or empty value blocks
     * both feedback pages.
     */
    private String locationCity = null;                                    // 当前位置所在城市
    /**
     * Fixed value; both feedback pages receive it with its last character removed, while the RRU
     * list receives it whole.
     */
    private String locationProvince = "江苏省";                         // 当前位置所在省

    /**
     * These names serve both as keys inside each building map and as intent extra names for the
     * follow-up pages.
     */
    public static final String TASK_BUILDING_R_ID = "TASK_BUILDING_R_ID";  // 任务-楼宇关联ID
    public static final String TASKID = "TASKID";                           // 任务ID
    public static final String BUILDINGID = "BUILDINGID";                   // 楼宇ID
    public static final String BUILDINGNAME = "BUILDINGNAME";               // 楼宇名称
    public static final String BUILDINGX = "BUILDINGX";                     // 楼宇经度
    public static final String BUILDINGY = "BUILDINGY";                     // 楼宇纬度
    public static final String LOCATION_X = "LOCATION_X";                   // 当前位置经度
    public static final String LOCATION_Y = "LOCATION_Y";                   // 当前位置纬度
    public static final String STATUS = "STATUS";                           // 楼宇巡检状态
    public static final String ALLOWFLAG = "ALLOWFLAG";                     // 物业是否允许楼宇状态
    public static final String DISTANCE = "DISTANCE";                       // 当前位置与楼宇距离
    public static final String TASKNAME = "TASKNAME";                       // 当前任务名称
    public static final String BEGINTIME = "BEGINTIME";                     // 当前任务开始时间
    public static final String ENDTIME = "ENDTIME";                         // 当前任务结束时间
    public static final String CITY = "CITY";                               // 当前城市
    public static final String PROVINCE = "PROVINCE";                       // 当前省
    /**
     * Also the field name read from the on-duty person's JSON object when a building is tapped.
     */
    public static final String ZXZR_ID = "zxzr_id";                         // 值班人Id
    public static final String RRU_POSITION = "RRU_POSITION";                         // rru位置
    public static final String TASK_B_RRU_ID = "TASK_B_RRU_ID";             //  任务-楼宇-  id

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_listview);
        rotaPeople =null;
        // 接收点击任务传递来的数据
        Intent intent = getIntent();
        taskId = intent.getStringExtra("TaskId");
        taskName = intent.getStringExtra("TaskName");
        beginTime = intent.getStringExtra("BeginTime");
        endTime = intent.getStringExtra("EndTime");
        locationCity = intent.getStringExtra("City");
        if(rotaPeople  ==null){
            // The on-duty query runs asynchronously and may finish after the building list; until
            // it does, a tap on a pending building is refused.
            queRotaPeople(locationCity);
        }

        // new progeerssdialog
        pdshow = new ProgressDialog(this);
        pdshow.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 获取楼宇列表listview
        listView = (ListView) findViewById(R.id.building_list_lv);
        setListener();

        // 开启定位客户端
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 60);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        initActionBar();

        // 请求接口获取楼宇列表
        showBuilding(taskId);
        Toast.makeText(getApplicationContext(), "正在加载数据中，请稍后！", Toast.LENGTH_SHORT).show();
    }

    // 初始化actionBar
    private void initActionBar() {
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);

        titleTv.setText("楼宇列表");
        // The back arrow releases the location client before finishing, the same teardown the back
        // key performs.
        backBtLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distroyLocation();
                finish();
            }
        });
    }

    // 监听事件
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Status is a server string or, after a returned result, an Integer; toString
                // covers both. Only 0 may be opened, and any other value counts as already
                // inspected.
                int status = Integer.parseInt(budingList.get(position).get(STATUS).toString());
                if (status != 0) {
                    Toast.makeText(getApplicationContext(), "该楼宇已巡检！", Toast.LENGTH_SHORT).show();
                } else {
                    if (rotaPeople != null) {
                        try {
                            // A JSON error here leaves zxzrId at its previous value, null on the
                            // first tap, and the flow still continues.
                            zxzrId = rotaPeople.getString(ZXZR_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        buildingPosition = position;
                        buildingMap = budingList.get(position);
                        Object distanceObject = buildingMap.get(DISTANCE);

                        // 根据当前位置与楼宇之间的距离，判断是否进行下一步操作
                        if (distanceObject != null) {
                            // Distances are stored truncated: 812.7 m became "812", which exceeds
                            // 800 and opens the report dialog, while 800.9 m became "800" and may
                            // proceed.
                            if (Integer.parseInt((String) distanceObject) > distanceLimit) {
                                distanceDialog();
                            } else {
                                // 判断是否有禁止楼宇标志，有做相应处理
                                if (buildingMap.get(ALLOWFLAG) == null || "no".equals(buildingMap.get(ALLOWFLAG))) {
                                    propertyDialog();
                                } else {
                                    // Both ids come from the tapped map, not from the activity's
                                    // taskId field.
                                    findUnfinishedEqpNum(buildingMap.get(TASKID).toString(), buildingMap.get(BUILDINGID).toString());

                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "未查询到值班人信息，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 提示是否上报坐标，如果上报坐标，跳转至坐标上报页面
     */
    protected void distanceDialog() {
        // Reads buildingMap as set by the tap that opened it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("当前所在位置距离此楼宇大于" + distanceLimit + "米，不可巡检，请确认是否上报？");
        builder.setTitle("提示");
        builder.setPositiveButton("上报", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The city check guards the substring call below, which would throw on an empty
                // string.
                if (locationCity != null && !"".equals(locationCity)) {
                    Intent intent = new Intent(mContext, BuildingCoordinateFeedbackActivity.class);
                    intent.putExtra(TASK_BUILDING_R_ID, buildingMap.get(TASK_BUILDING_R_ID).toString());
                    intent.putExtra(TASKID, buildingMap.get(TASKID).toString());
                    intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID).toString());
                    intent.putExtra(BUILDINGNAME, buildingMap.get(BUILDINGNAME).toString());
                    intent.putExtra(BUILDINGX, buildingMap.get(BUILDINGX).toString());
                    intent.putExtra(BUILDINGY, buildingMap.get(BUILDINGY).toString());
                    // Longitude goes out as LOCATION_X and latitude as LOCATION_Y, matching the
                    // BUILDINGX and BUILDINGY pairing; both are sent as text.
                    intent.putExtra(LOCATION_X, Longitude + "");
                    intent.putExtra(LOCATION_Y, Latitude + "");
                    intent.putExtra(TASKNAME, taskName);
                    // Dates become start-of-day timestamps by appending a fixed time; the RRU list
                    // path sends them without it.
                    intent.putExtra(BEGINTIME, beginTime + " 00:00:00");
                    intent.putExtra(ENDTIME, endTime + " 00:00:00");
                    // Drops the last character, so a three-character name arrives as its first two
                    // characters.
                    intent.putExtra(CITY, locationCity.substring(0, locationCity.length() - 1));
                    intent.putExtra(PROVINCE, locationProvince.substring(0, locationProvince.length() - 1));
                    intent.putExtra(ZXZR_ID, zxzrId);
                    // Updates stop while the report page is open; onActivityResult starts them
                    // again when it returns.
                    mLocationClient.stopLocation();
                    dialog.dismiss();
                    startActivityForResult(intent, TO_BUILDING_FEEDBACK);
                } else {
                    Toast.makeText(getApplicationContext(), "未定位到当前位置的所属地市，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons can close the dialog.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 提示物业是否同意进入楼宇，如果不同意，跳转至物业反馈页面
     */
    protected void propertyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("物业是否允许进入该楼宇？");
        builder.setTitle("提示");
        // The positive button is the refusal. It marks the building "no" before opening the
        // feedback page, so the next tap asks again.
        builder.setPositiveButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (locationCity != null && !"".equals(locationCity)) {
                    buildingMap.put(ALLOWFLAG, "no");
                    Intent intent = new Intent(mContext, PropertyFeedbackActivity.class);
                    intent.putExtra(TASK_BUILDING_R_ID, buildingMap.get(TASK_BUILDING_R_ID).toString());
                    intent.putExtra(TASKID, buildingMap.get(TASKID).toString());
                    intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID).toString());
                    intent.putExtra(BUILDINGNAME, buildingMap.get(BUILDINGNAME).toString());
                    intent.putExtra(TASKNAME, taskName);
                    intent.putExtra(BEGINTIME, beginTime + " 00:00:00");
                    intent.putExtra(ENDTIME, endTime + " 00:00:00");
                    intent.putExtra(CITY, locationCity.substring(0, locationCity.length() - 1));
                    intent.putExtra(PROVINCE, locationProvince.substring(0, locationProvince.length() - 1));
                    intent.putExtra(ZXZR_ID, zxzrId);
                    startActivityForResult(intent, TO_PROPERTY_FEEDBACK);
                    mLocationClient.stopLocation();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "未定位到当前位置的所属地市，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Allow marks "yes" and continues to the room count, exactly as a tap on a building
        // already marked "yes" would.
        builder.setNegativeButton("允许", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                buildingMap.put(ALLOWFLAG, "yes");
                dialog.dismiss();
                findUnfinishedEqpNum(buildingMap.get(TASKID).toString(), buildingMap.get(BUILDINGID).toString());
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Posts the task id and turns data.result into one map per row. Every field is read with
     * getString, so a single missing field aborts the whole parse into the error toast.
     */
    public void showBuilding(String taskID) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("TaskId", taskID);

        RestClient.post(RestClient.smUrl("/room/findBuildingInfo"), parms, new AsyncHttpResponseHandler() {
            // 请求成功，接收返回参数
            public void onSuccess(String response) {
                try {
                    JSONObject bjson = new JSONObject(response);
                    bjson = bjson.getJSONObject("data");
                    JSONArray jsonA = bjson.getJSONArray("result");
                    int length = jsonA.length();
                    if (length > 0) {
                        // The list is replaced only when the result is not empty; an empty result
                        // keeps any earlier list and leaves location stopped.
                        budingList = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < length; i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject jsonO = (JSONObject) jsonA.get(i);
                            map.put(TASK_BUILDING_R_ID, jsonO.getString("ID"));
                            map.put(TASKID, jsonO.getString("TaskId"));
                            map.put(BUILDINGID, jsonO.getString("BuildingId"));
                            map.put(BUILDINGNAME, jsonO.getString("BuildingName"));
                            map.put(BUILDINGX, jsonO.getString("BuildingX"));
                            map.put(BUILDINGY, jsonO.getString("BuildingY"));
                            map.put(STATUS, jsonO.getString("Status"));
                            budingList.add(map);
                        }
                        // Location starts only after the list exists, so the first fix always has
                        // buildings to measure.
                        mLocationClient.startLocation();
                    } else {
                        Toast.makeText(getApplicationContext(), "该任务下无楼宇！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "接口出现异常！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void onFinish() {
            }
        });
    }

    /**
     * 查询出楼宇下没有完成的机房数量，如果为0则跳转至选址页面，不为0则跳转至机房列表
     *
     * @param taskID
     * @param buildingId
     */
    public void findUnfinishedEqpNum(String taskID, String buildingId) {
        // A newly shown dialog replaces pdshow, so both callbacks dismiss the one actually on
        // screen.
        pdshow = ProgressDialog.show(ShifenBuildingsActivity.this, null, "正在努力加载中...");
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("TaskId", taskID);
        parms.put("BuildingId", buildingId);

        RestClient.post(RestClient.smUrl("/room/findUnfinishedEqpNum"), parms, new AsyncHttpResponseHandler() {
            // 请求成功，接收返回参数
            public void onSuccess(String response) {
                // Dismissed before parsing, so a malformed response still clears the spinner.
                pdshow.dismiss();
                try {
                    Log.i("xxxxxxx",response);
                    JSONObject bjson = new JSONObject(response);
                    bjson = bjson.getJSONObject("data");
                    int flag = bjson.getInt("result");
                    // A result of 0 means the building has no unfinished rooms, so the user goes
                    // to position selection. Any other count opens the RRU list.
                    if (flag == 0) {
                        Intent intent = new Intent(mContext, ChooseTestPositionActivity.class);
                        intent.putExtra(BUILDINGNAME, buildingMap.get(BUILDINGNAME).toString());
                        intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID).toString());
                        intent.putExtra(TASKID, buildingMap.get(TASKID).toString());
                        intent.putExtra(TASK_BUILDING_R_ID, buildingMap.get(TASK_BUILDING_R_ID).toString());
                        // When this page returns RESULT_OK, the building's status becomes 2.
                        startActivityForResult(intent, TO_CHOOSE_POSITION);
                    } else {
                        Intent intent = new Intent(mContext, ShifenRrusActivity.class);
                        intent.putExtra(TASKID, buildingMap.get(TASKID).toString());
                        intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID).toString());
                        intent.putExtra(BUILDINGNAME, buildingMap.get(BUILDINGNAME).toString());
                        intent.putExtra(TASKNAME, taskName);
                        // Unlike the feedback pages, times, city and province are passed
                        // unchanged.
                        intent.putExtra(BEGINTIME, beginTime);
                        intent.putExtra(ENDTIME, endTime);
                        intent.putExtra(CITY, locationCity);
                        intent.putExtra(PROVINCE, locationProvince);
                        intent.putExtra(ZXZR_ID, zxzrId);
                        startActivityForResult(intent, TO_RRU_LIST);
                    }
                    // Reached only after a page was started; a parse error leaves location
                    // running.
                    mLocationClient.stopLocation();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "接口出现异常！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // On failure the spinner is closed and the parent handler's behaviour follows.
                pdshow.dismiss();
                super.onFailure(arg0, arg1);
            }
        });
    }

    /**
     * 查询值班人员
     * @param city
     */
    public void queRotaPeople(String city) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("city", city);
        // The city comes from the launching intent, so a null city is sent as is.
        RestClient.post(RestClient.smUrl("/room/getOnWatchMan"), parms,
                new HttpJsonHandler<MultiResult>(this, new HttpCallback<MultiResult>() {
                    // 请求成功，接收返回参数
                    public void onSuccess(MultiResult result) {
                        try {
                            // data.success must equal the string "1". data.result is turned into
                            // text and parsed again as a JSON object, whose zxzr_id field is read
                            // on tap.
                            String success = result.getData().get("success").toString();
                            if ("1".equals(success)) {
                                rotaPeople = new JSONObject(result.getData().get("result").toString());
                            } else {
                                Toast.makeText(getApplicationContext(), "未查询到值班人员", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "查询值班人员失败！", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void onFinish() {
                    }
                },new MultiHandler()));
    }

    /**
     * 销毁定位功能
     */
    public void distroyLocation() {
        // The client is stopped before it is destroyed. After onDestroy the client must not be
        // restarted, so this method is called only right before finish() or from onDestroy().
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        // The flag lets onDestroy skip a second stop and destroy after a back press.
        locationDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs here only if the back arrow or back key has not already done it.
        if (mLocationClient != null && !locationDestroyed) {
            distroyLocation();
        }
        super.onDestroy();
    }

    /**
     * 点击事件
     *
     * @param keyCode 点击事件按键
     * @param event   处理事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled and consumed; other keys return false without calling the
        // superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            distroyLocation();
            finish();
            flag = true;
        }
        return flag;
    }

    /**
     * 根据请求参数，接收其他页面返回的值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (buildingLisAdater == null) {
            // Made again while that page was open: the list and location start once it reloads.
            return;
        }
        // With RESULT_OK, a coordinate report sets status 3, property feedback 4 and position
        // choice 2, each stored as an Integer. An RRU list result or any result that is not OK
        // leaves the status unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_BUILDING_FEEDBACK:
                    buildingMap.put(STATUS, 3);
                    buildingLisAdater.notifyDataSetChanged();
                    break;
                case TO_PROPERTY_FEEDBACK:
                    buildingMap.put(STATUS, 4);
                    buildingLisAdater.notifyDataSetChanged();
                    break;
                case TO_CHOOSE_POSITION:
                    buildingMap.put(STATUS, 2);
                    buildingLisAdater.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        // Runs for every result, OK or not, resuming the updates that were stopped before the page
        // opened.
        mLocationClient.startLocation();
    }

    /**
     * Created in onCreate and shared by the dialogs, request callbacks and teardown, which stop,
     * start or destroy it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set by distroyLocation so onDestroy does not release the client a second time.
     */
    private boolean locationDestroyed = false;

    /**
     * 接收声明变量,执行handler的message进行页面跳转
     */
    Handler toCqtTest = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The adapter supplies "position" in the message data. It indexes the current sorted
            // list, the same list object the adapter was given.
            int groupPosition = msg.getData().getInt("position");
            Map<String, Object> taskMap = budingList.get(groupPosition);
            String buidingStatus = taskMap.get(STATUS).toString();
            // Applies the same status rule as a tap, but goes straight to position selection
            // without the on-duty, distance or permission checks.
            if (!"0".equals(buidingStatus)) {
                Toast.makeText(getApplicationContext(), "该楼宇已巡检完成", Toast.LENGTH_SHORT).show();
            } else {
                buildingPosition = groupPosition;
                buildingMap = taskMap;
                Intent intent = new Intent(mContext, ChooseTestPositionActivity.class);
                intent.putExtra(BUILDINGNAME, taskMap.get(BUILDINGNAME).toString());
                intent.putExtra(BUILDINGID, taskMap.get(BUILDINGID).toString());
                intent.putExtra(TASKID, taskMap.get(TASKID).toString());
                intent.putExtra(TASK_BUILDING_R_ID, taskMap.get(TASK_BUILDING_R_ID).toString());
                startActivityForResult(intent, TO_CHOOSE_POSITION);
                mLocationClient.stopLocation();
            }
        }
    };

    /**
     * 定位回调监听
     */
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        // 定位监听回调参数解析
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only fixes with error code 0 update the coordinates. Failed fixes are dropped
            // without notice, and only a null location shows a toast.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // 获取纬度
                    Latitude = aMapLocation.getLatitude();
                    // 获取经度
                    Longitude = aMapLocation.getLongitude();

                    System.out.println(aMapLocation.getLatitude() + "||" +
                            aMapLocation.getLongitude() + "||" +
                            aMapLocation.getAddress() + "||" +
                            aMapLocation.getCountry() + "||" +
                            aMapLocation.getProvince() + "||" +
                            aMapLocation.getCity() + "||" +
                            aMapLocation.getDistrict() + "||" +
                            aMapLocation.getStreet() + "||" +
                            aMapLocation.getStreetNum() + "||" +
                            aMapLocation.getAoiName() + "||"

                    );
                    // An empty message just wakes the handler below, which does the recompute and
                    // re-sort on the thread that created it.
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            } else {
                Toast.makeText(getApplicationContext(), "请稍等，正在定位当前位置信息！", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 对获取的楼宇根据距离大小进行排序
     */
    static class BudingListComparator implements Comparator<Map<String, Object>> {

        @Override
        public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
            // Ascending by whole-meter distance: comparing "120" with "45" gives 75, so the
            // building 45 m away comes first. Every map must already hold DISTANCE when sorting.
            return Integer.parseInt(lhs.get(DISTANCE).toString()) - Integer.parseInt(rhs.get(DISTANCE).toString());
        }
    }

    /**
     * 位置发生改变，刷新列表位置信息
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // A latitude of exactly 0 counts as no fix and only shows a toast.
            if(Latitude != 0){
                if (budingList.size() != 0) {
                    // 当前位置信息
                    LatLng startLatlng = new LatLng(Latitude, Longitude);
                    for (int i = 0; i < budingList.size(); i++) {
                        Map<String, Object> map = budingList.get(i);
                        // 获取楼宇位置信息
                        LatLng endLatlng = new LatLng(Double.valueOf(map.get(BUILDINGY).toString()), Double.valueOf(map.get(BUILDINGX).toString()));
                        // 计算两者间的距离
                        float distance = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                        // 存放计算出的距离（取整米）到map集中
                        map.put(DISTANCE, (int) distance + "");
                        budingList.set(i, map);
                    }
                    // 根据distance排序
                    Collections.sort(budingList, new BudingListComparator());
                    // The first fix creates the adapter with this list and the toCqtTest handler.
                    // Later fixes only notify it, because the adapter holds the same list object
                    // that was just sorted.
                    if (buildingLisAdater == null) {
                        buildingLisAdater = new ShifenBuildingListAdapter(mContext, budingList, toCqtTest);
                        listView.setAdapter(buildingLisAdater);
                    } else {
                        buildingLisAdater.notifyDataSetChanged();
                    }
                }
            }else{
                Toast.makeText(getApplicationContext(), "请稍等，正在定位当前位置信息！", Toast.LENGTH_SHORT).show();
            }

        }
    };
}
