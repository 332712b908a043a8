/*
 * Lists the buildings of one inspection task in an expandable list, with each building as a group
 * and its RRU entries as its children, and routes the user to feedback screens. onCreate requests
 * the on-watch person and the building list. Once the buildings arrive, location updates start,
 * and each fix runs handler, which computes distances, sorts buildings nearest first, rebuilds
 * child_array in the same order and binds the adapter. Group and child clicks check status,
 * distance and the property flag before opening a dialog or another activity. The clicked building
 * and RRU are kept in buildingMap, buildingPosition and rruPosition so that onActivityResult can
 * write the returned status back.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import com.torritro.sz.oss.mobile.adapter.ExpandableListAdapter;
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

public class CopyOfShifenTaskListViewActivity extends TpcActivity {
	private ExpandableListView elv = null;
	private ExpandableListAdapter adapter = null;
	/**
	 * Refers to the activity itself, so the anonymous listeners and handlers can build dialogs and
	 * intents without their own this.
	 */
	private Context mContext = this;

	/**
	 * These keys name entries in the per-building maps and are reused as intent extra names, so
	 * the child screens read the same strings.
	 */
	public static final String TASK_BUILDING_R_ID = "TASK_BUILDING_R_ID";
	public static final String TASKID = "TASKID";
	public static final String BUILDINGID = "BUILDINGID";
	public static final String BUILDINGNAME = "BUILDINGNAME";
	public static final String DISTANCE = "DISTANCE";
	public static final String BUILDINGX = "BUILDINGX";
	public static final String BUILDINGY = "BUILDINGY";
	public static final String STATUS = "STATUS";
	public static final String RRU_INFO = "RRU_INFO";

	public static final String TASKNAME = "TASKNAME";
	public static final String BEGINTIME = "BEGINTIME";
	public static final String ENDTIME = "ENDTIME";
	public static final String CITY = "CITY";
	public static final String PROVINCE = "PROVINCE";
	public static final String ZXZR_ID = "zxzr_id";
	public static final String LOCATION_X = "LOCATION_X";
	public static final String LOCATION_Y = "LOCATION_Y";
	public static final String RRU_POSITION = "RRU_POSITION";
	public static final String TASK_B_RRU_ID = "TASK_B_RRU_ID";

	public static final String ALLOWFLAG="ALLOWFLAG";
	
	private String locationCity = null;
	private String locationProvince=null;
	/**
	 * Set by the location listener on each successful fix and null until the first one; handler
	 * reads them to compute distances.
	 */
	private Double Latitude, Longitude;

	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to choose
	 * which status to write.
	 */
	private final int TO_BUILDING_FEEDBACK = 0;
	private final int TO_PROPERTY_FEEDBACK = 1;
	private final int TO_ROOM_FEEDBACK = 2;
	private final int TO_CHOOSE_POSITION = 3;
	
	/**
	 * Limit in metres. A building whose DISTANCE is above it can only be reported through
	 * distanceDialog: 850 opens the dialog, while 800 does not.
	 */
	private int distanceLimit=800;
	
	private JSONObject rotaPeople;
	/**
	 * Holds one map per building from findBuilding. handler reorders it nearest first, so a
	 * position can point to a different building after each fix.
	 */
	private List<Map<String, Object>> budingList;
	/**
	 * RRU rows of the building last clicked at child level; each row is {TaskBuildingRruId,
	 * Status, Position}.
	 */
	private String[][] rruArr;
	private Map<String, Object> buildingMap;
	private int buildingPosition;
	/**
	 * Lets onDestroy skip the release when the back button or back key has already released the
	 * location client.
	 */
	private boolean locationDestroyed = false;
	private int rruPosition;
	/**
	 * Indexed like the sorted budingList: child_array[i][j] holds {TaskBuildingRruId, Status,
	 * Position} for RRU j of building i. A status of "0" means the RRU can still be opened for
	 * feedback.
	 */
	private String[][][] child_array;

	private String taskId;
	private String taskName;
	private String beginTime;
	private String endTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable_listview);
		// Cleared, so the check below issues the query on every create; the query callback fills
		// rotaPeople asynchronously.
		rotaPeople = null;
		Intent intent = getIntent();
		taskId = intent.getStringExtra("TaskId");
		taskName = intent.getStringExtra("TaskName");
		beginTime = intent.getStringExtra("BeginTime");
		endTime = intent.getStringExtra("EndTime");
		// The city from the intent is the key for the on-watch query and must be non-empty before
		// any feedback screen opens.
		locationCity = intent.getStringExtra("City");
		if (rotaPeople == null) {
			queRotaPeople(locationCity);
		}
		elv = (ExpandableListView) findViewById(R.id.building_list);
		setListener();

		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mLocationClient.setLocationListener(mAMapLocationListener);
		// 设置定位参数
		mLocationOption.setNeedAddress(true);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置为高精度
		// A fix every 60 seconds; each one triggers a full distance recompute and list rebuild in
		// handler.
		mLocationOption.setInterval(1000 * 60);
		// The client is only configured here. showBuilding starts it after the building list has
		// loaded, so handler has a list to work on.
		mLocationClient.setLocationOption(mLocationOption);

		initActionBar();
		showBuilding(taskId);
		Toast.makeText(getApplicationContext(), "正在加载数据中，请稍后！", Toast.LENGTH_SHORT)
				.show();
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout) findViewById(R.id.top_back_ll);
		titleTv.setText("楼宇列表");
		// Releases the location client before finishing, the same as the hardware back key in
		// onKeyDown.
		backBtLL.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				distroyLocation();
				finish();
			}
		}));
	}

	private void setListener() {
		// 绑定二级列表监听
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@SuppressWarnings("unchecked")
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the group does not expand; buildings that
				// are already handled, too far away or without a computed distance stay collapsed.
				boolean flag = false;
				int status = Integer.parseInt(budingList.get(groupPosition)
						.get(STATUS).toString());
				// Any status other than 0 marks a handled building; onActivityResult writes 2, 3
				// or 4.
				if (status != 0) {
					Toast.makeText(getApplicationContext(), "该楼宇已巡检！",
							Toast.LENGTH_SHORT).show();
					flag = true;
				} else {
					// The selection stored here is what distanceDialog, propertyDialog and
					// onActivityResult act on later.
					buildingPosition=groupPosition;
					buildingMap = budingList.get(groupPosition);
					Object distance = buildingMap.get(DISTANCE);
					// Only handler writes DISTANCE, after a location fix, so null here means there
					// is no fix yet and the click is swallowed.
					if (distance != null) {
						// Stored as whole metres in a string; for example, "1250" parses to 1250,
						// which is above 800 and opens the report dialog.
						if (Integer.parseInt((String) distance) > distanceLimit) {
							distanceDialog();
							flag = true;
						} else {
							// The question is asked while it is unanswered or was refused. After
							// "yes" the group expands with no prompt, and flag stays false here so
							// the group also expands behind the dialog.
							if (buildingMap.get(ALLOWFLAG) == null
									|| "no".equals((String) buildingMap
											.get(ALLOWFLAG))) {
								propertyDialog();
							}
						}
					} else {
						flag = true;
					}
				}

				return flag;
			}
		});

		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Child clicks are never consumed; every outcome is a toast or a new activity.
				boolean flag = false;
				Map<String, Object> thisBuildingMap = budingList
						.get(groupPosition);
				Object allowFlag = thisBuildingMap.get(ALLOWFLAG);
				// RRU rows open only after the property dialog stored "yes" for this building.
				if (allowFlag != null
						&& "yes".equals((String) thisBuildingMap.get(ALLOWFLAG))) {
					rruPosition=childPosition;
					buildingPosition=groupPosition;
					buildingMap=thisBuildingMap;
					// Recorded so that onActivityResult can update
					// child_array[buildingPosition][rruPosition][1] when the room feedback
					// returns.
					rruArr=child_array[groupPosition];
					String finishFlag = rruArr[childPosition][1];
					if (locationCity == null || "".equals(locationCity)) {
						Toast.makeText(getApplicationContext(),
								"未定位到当前位置所属地市，请稍后重试！", Toast.LENGTH_SHORT).show();
					} else if ("0".equals(finishFlag)) {
						Intent intent = new Intent(mContext,
								RoomFeedbackActivity.class);
						// These values come from buildingMap, which was set above to the
						// building of this child row.
						intent.putExtra(TASKID,
								buildingMap.get(TASKID).toString());
						intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID)
								.toString());
						intent.putExtra(BUILDINGNAME,
								buildingMap.get(BUILDINGNAME).toString());
						intent.putExtra(RRU_POSITION,child_array[groupPosition][childPosition][2]);
						intent.putExtra(TASK_B_RRU_ID,
								child_array[groupPosition][childPosition][0]);
		                
						intent.putExtra(TASKNAME, taskName);
						intent.putExtra(BEGINTIME, beginTime);
						intent.putExtra(ENDTIME, endTime);
						intent.putExtra(CITY, locationCity);
						intent.putExtra(PROVINCE, locationProvince);
						
						String zxzrId = "";
						// Room feedback needs the on-watch person. Until queRotaPeople has
						// answered, the user is asked to retry and nothing launches.
						if (rotaPeople != null) {
							try {
								zxzrId = rotaPeople.getString(ZXZR_ID);
							} catch (JSONException e) {
								zxzrId = "";
								e.printStackTrace();
							}
							intent.putExtra(ZXZR_ID, zxzrId);
							startActivityForResult(intent, TO_ROOM_FEEDBACK);
							// Updates pause while the child screen is open and restart in
							// onActivityResult.
							mLocationClient.stopLocation();
						}else {
							Toast.makeText(getApplicationContext(), "还未查询到值班人信息，请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Column 2 is the Position text, so the toast names the finished RRU.
						Toast.makeText(getApplicationContext(),
								rruArr[childPosition][2] + "已完成巡检！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Without permission, the toast tells apart a building that is already handled
					// from one whose property refused entry.
					int status = Integer.parseInt(thisBuildingMap.get(STATUS)
							.toString());
					if (status != 0) {
						Toast.makeText(getApplicationContext(), "该楼宇已巡检！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"物业不允许进入该楼宇，无法巡检！", Toast.LENGTH_SHORT).show();
					}
				}
				return flag;
			}
		});
	}

	/**
	 * Orders buildings by ascending DISTANCE in metres: 120 against 900 gives -780, so 120 comes
	 * first. Both maps must already hold DISTANCE, which handler writes before it sorts.
	 */
	static class BudingListComparator implements Comparator<Map<String, Object>> {
		@Override
		public int compare(Map<String, Object> value1,
				Map<String, Object> value2) {
			int value = Integer.parseInt(value1.get("DISTANCE").toString())
					- Integer.parseInt(value2.get("DISTANCE").toString());
			return value;
		}
	}

	// 判断二级列表单元是否全部巡检完毕
	public boolean allRruIsFinshed(int groupPosition) {
		int k;
		String[][] rruInfo = child_array[groupPosition];
		boolean flag = true;
		// Stops at the first "0" status. A building with no RRUs counts as finished, because the
		// loop body never runs.
		for (k = 0; k < rruInfo.length; k++) {
			if ("0".equals(rruInfo[k][1])) {
				flag = false;
				break;
			}
		}

		return flag;
	}

	protected void distanceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The message uses distanceLimit, so it matches the check in the group listener.
		builder.setMessage("当前所在位置距离此楼宇大于"+distanceLimit+"米，不可巡检，请确认是否上报？");
		builder.setTitle("提示");
		builder.setPositiveButton("上报", new DialogInterface.OnClickListener() {
			@Override

			public void onClick(DialogInterface dialog, int which) {
				if (locationCity == null || "".equals(locationCity)) {
					Toast.makeText(getApplicationContext(),
							"未定位到当前位置的所属地市，请稍后重试！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,
							BuildingCoordinateFeedbackActivity.class);
					// Every value comes from buildingMap, which the group listener set to the
					// clicked building before opening this dialog.
					intent.putExtra(TASK_BUILDING_R_ID, buildingMap.get(
							TASK_BUILDING_R_ID).toString());
					intent.putExtra(TASKID, buildingMap.get(TASKID).toString());
					intent.putExtra(BUILDINGID, buildingMap.get(BUILDINGID)
							.toString());
					intent.putExtra(BUILDINGNAME, buildingMap.get(BUILDINGNAME)
							.toString());
					intent.putExtra(BUILDINGX,
							buildingMap.get(BUILDINGX).toString());
					intent.putExtra(BUILDINGY,
							buildingMap.get(BUILDINGY).toString());
					// Sends the coordinates of the current fix with the report, together with the
					// building's stored coordinates.
					intent.putExtra(LOCATION_X, "" + String.valueOf(Longitude));
					intent.putExtra(LOCATION_Y, "" + String.valueOf(Latitude));

					intent.putExtra(TASKNAME, taskName);
					// A date D from the intent is sent as "D 00:00:00".
					intent.putExtra(BEGINTIME, beginTime + " 00:00:00");
					intent.putExtra(ENDTIME, endTime + " 00:00:00");
					// The final character of the city name and the province name is dropped before
					// sending.
					intent.putExtra(CITY,
							locationCity.substring(0, locationCity.length() - 1));
					intent.putExtra(PROVINCE,
							locationProvince.substring(0, locationProvince.length() - 1));

					String zxzrId = "";
					if (rotaPeople != null) {
						try {
							zxzrId = rotaPeople.getString(ZXZR_ID);
						} catch (JSONException e) {
							zxzrId = "";
							e.printStackTrace();
						}
						intent.putExtra(ZXZR_ID, zxzrId);
						// Location pauses for the child screen and resumes in onActivityResult.
						mLocationClient.stopLocation();
						dialog.dismiss();
						startActivityForResult(intent, TO_BUILDING_FEEDBACK);
					}else {
						Toast.makeText(getApplicationContext(), "未查询到值班人信息，请稍后重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Not cancelable, so the user must pick report or cancel explicitly.
		builder.setCancelable(false);
		builder.create().show();
	}

	protected void propertyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("物业是否允许进入该楼宇？");
		builder.setTitle("提示");
		// The positive button means "not allowed" and the negative button means "allowed"; the
		// answer goes into the selected building's ALLOWFLAG, which onChildClick checks.
		builder.setPositiveButton("不允许",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (locationCity == null || "".equals(locationCity)) {
							Toast.makeText(getApplicationContext(),
									"未定位到当前位置的所属地市，请稍后重试！", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Stored before the on-watch check, so the refusal stays recorded even
							// if no feedback screen opens.
							buildingMap.put(ALLOWFLAG, "no");
							Intent intent = new Intent(mContext,
									PropertyFeedbackActivity.class);
							intent.putExtra(TASK_BUILDING_R_ID, buildingMap.get(
									TASK_BUILDING_R_ID).toString());
							intent.putExtra(TASKID, buildingMap.get(TASKID)
									.toString());
							intent.putExtra(BUILDINGID, buildingMap.get(
									BUILDINGID).toString());
							intent.putExtra(BUILDINGNAME, buildingMap.get(
									BUILDINGNAME).toString());
							intent.putExtra(TASKNAME, taskName);
							intent.putExtra(BEGINTIME, beginTime + " 00:00:00");
							intent.putExtra(ENDTIME, endTime + " 00:00:00");
							intent.putExtra(CITY,
									locationCity.substring(0,
											locationCity.length() - 1));
							intent.putExtra(PROVINCE,
									locationProvince.substring(0,
											locationProvince.length() - 1));
							String zxzrId = "";
							if (rotaPeople != null) {
								try {
									zxzrId = rotaPeople.getString(ZXZR_ID);
								} catch (JSONException e) {
									zxzrId = "";
									e.printStackTrace();
								}
								intent.putExtra(ZXZR_ID, zxzrId);
								startActivityForResult(intent,
										TO_PROPERTY_FEEDBACK);
								mLocationClient.stopLocation();
								dialog.dismiss();
							}else {
								Toast.makeText(getApplicationContext(), "未查询到值班人信息，请稍后重试！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		builder.setNegativeButton("允许",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "yes" unlocks the RRU rows in onChildClick, and the group listener skips
						// this dialog afterwards.
						buildingMap.put(ALLOWFLAG, "yes");
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	public void queRotaPeople(String city) {
		// Posts the city to getOnWatchMan. A success flag of "1" parses result into rotaPeople,
		// from which the room, coordinate and property launches read zxzr_id. Any exception,
		// including a missing key, shows a failure toast and leaves rotaPeople null.
		Map<String, String> param = new HashMap<String, String>();
		param.put("city", city);
		RestClient.post(RestClient.smUrl("/room/getOnWatchMan"), param,
				new HttpJsonHandler<MultiResult>(this,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult result) {
								try {
									String success = result.getData()
											.get("success").toString();
									if ("1".equals(success)) {
										rotaPeople = new JSONObject(result
												.getData().get("result")
												.toString());
										System.out.println(result.getData().get(
												"result").toString());
									} else {
										Toast.makeText(getApplicationContext(),
												"未查询到值班人员", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(),
											"查询值班人员失败！", Toast.LENGTH_SHORT)
											.show();
									e.printStackTrace();
								}
							}

							@Override
							public void onFinish() {

							}
						}, new MultiHandler()));

	}

	public void showBuilding(String taskID) {

		// Expects {"data":{"result":[...]}}. Each element becomes a map keyed by the class
		// constants, with ChildTaskList kept as raw JSON text in RRU_INFO for handler to parse.
		Map<String, String> param = new HashMap<String, String>();
		param.put("TaskId", taskID);
		RestClient.post(RestClient.smUrl("/room/findBuilding"), param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						String jsonContent = content;
						try {
							JSONObject jsonobj = new JSONObject(jsonContent);
							JSONObject json = jsonobj.getJSONObject("data");
							JSONArray jsonArray = json.getJSONArray("result");
							int length = jsonArray.length();
							if (length != 0) {
								budingList = new ArrayList<Map<String, Object>>();
								// Only sized here; handler fills the rows after sorting so they
								// line up with the sorted budingList.
								child_array = new String[length][][];
								for (int i = 0; i < length; i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject buildingOb = (JSONObject) jsonArray
											.get(i);
									map.put(TASK_BUILDING_R_ID,
											buildingOb.getString("ID"));
									map.put(TASKID,
											buildingOb.getString("TaskId"));
									map.put(BUILDINGID,
											buildingOb.getString("BuildingId"));
									map.put(BUILDINGNAME,
											buildingOb.getString("BuildingName"));
									map.put(BUILDINGX,
											buildingOb.getString("BuildingX"));
									map.put(BUILDINGY,
											buildingOb.getString("BuildingY"));
									map.put(STATUS,
											buildingOb.getString("Status"));
									map.put(RRU_INFO,
											buildingOb.getString("ChildTaskList"));
									budingList.add(map);
								}
								// Location starts only once the list exists, and the first fix
								// builds and shows it. An empty result starts no location here, so
								// nothing is displayed.
								mLocationClient.startLocation();
							} else {
								Toast.makeText(getApplicationContext(),
										"该任务下无楼宇！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "接口出现异常！",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {

					}
				});
	}

	// 定义一个Handler来更新列表
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Latitude is written only by a successful fix.
			if (Latitude != 0) {
				if (budingList.size() != 0) {
					// 根据经纬度计算距离并插入list中
					{
						// Buildings store BuildingX as longitude and BuildingY as latitude, hence
						// Y first in LatLng(latitude, longitude).
						LatLng startLatlng = new LatLng(Latitude, Longitude);
						int i;
						for (i = 0; i < budingList.size(); i++) {
							Map<String, Object> buildingMap = budingList.get(i);
							LatLng endLatlng = new LatLng(Double
									.valueOf(buildingMap.get(BUILDINGY)
											.toString()), Double
									.valueOf(buildingMap.get(BUILDINGX)
											.toString()));
							float _distance = AMapUtils.calculateLineDistance(
									startLatlng, endLatlng);
							// Cast to whole metres and stored as a string: 812.7 becomes "812",
							// which the group listener and the comparator parse back.
							buildingMap.put(DISTANCE, "" + (int) _distance);
							budingList.set(i, buildingMap);
						}

						// The sort comes before child_array is filled, so index i in both refers
						// to the same building.
						Collections.sort(budingList, new BudingListComparator());
						// 将budingList和child_array整合
						for (i = 0; i < budingList.size(); i++) {
							Map<String, Object> buildingMap = budingList.get(i);
							try {
								// RRU_INFO is server text or a JSONArray written by
								// updateRruStatus; toString yields JSON text in both cases, so
								// updated statuses survive this rebuild.
								JSONArray rruJSONArr = new JSONArray(buildingMap
										.get(RRU_INFO).toString());
								int rruSize = rruJSONArr.length();
								if (rruSize != 0) {
									String[][] rruInfo = new String[rruSize][3];
									for (int j = 0; j < rruSize; j++) {
										JSONObject rrurOb = (JSONObject) rruJSONArr
												.get(j);
										rruInfo[j][0] = rrurOb
												.getString("TaskBuildingRruId");
										rruInfo[j][1] = rrurOb
												.getString("Status");
										rruInfo[j][2] = rrurOb
												.getString("Position");
									}
									child_array[i] = rruInfo;
								} else {
									// An empty array keeps the row non-null for a building with no
									// RRUs.
									String[][] rruInfo = {};
									child_array[i] = rruInfo;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(),
										"数据格式有误！", Toast.LENGTH_SHORT).show();
							}
						}

						// The adapter is created on the first pass with toCqtTest as its callback
						// handler; later passes reuse it with the re-sorted data.
						if (adapter == null) {
							adapter = new ExpandableListAdapter(mContext,
									budingList, child_array, toCqtTest);
							elv.setAdapter(adapter);
						} else {
							adapter.setList(budingList, child_array);
							adapter.notifyDataSetChanged();
						}

					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "请稍等，正在定位当前位置信息！",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	Handler toCqtTest = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {

			// Reads the group index from the message's "position" entry; this handler is passed to
			// the adapter in handler.
			int position = msg.getData().getInt("position");
			Map<String, Object> taskMap = budingList.get(position);
			String buidingStatus = taskMap.get(STATUS).toString();
			if (!("0".equals(buidingStatus))) {
				Toast.makeText(getApplicationContext(), "该楼宇已巡检完成！",
						Toast.LENGTH_SHORT).show();
			} else {
				// A test position can be chosen only when no RRU of the building is still at
				// status "0".
				boolean allFinshed = allRruIsFinshed(position);
				if (allFinshed) {
					// buildingMap is recorded so that onActivityResult updates this same
					// building.
					buildingPosition=position;
					buildingMap = taskMap;
					Intent intent = new Intent(mContext,
							ChooseTestPositionActivity.class);
					intent.putExtra(BUILDINGNAME, taskMap.get(BUILDINGNAME)
							.toString());
					intent.putExtra(BUILDINGID, taskMap.get(BUILDINGID)
							.toString());
					intent.putExtra(TASKID, taskMap.get(TASKID).toString());
					intent.putExtra(TASK_BUILDING_R_ID, taskMap.get(
							TASK_BUILDING_R_ID).toString());
					startActivityForResult(intent, TO_CHOOSE_POSITION);
					// Paused until onActivityResult restarts it.
					mLocationClient.stopLocation();
				} else {
					Toast.makeText(getApplicationContext(), "rru设备还未巡检完，请先巡检！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 停止定位
	public void distroyLocation() {
		// onDestroy releases the location client, so it cannot be started again afterwards. This
		// is only called right before finish() or from onDestroy().
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		locationDestroyed = true;
	}

	@Override
	protected void onDestroy() {
		// mLocationClient is null only if onCreate stopped before creating it.
		if (mLocationClient != null && !locationDestroyed) {
			distroyLocation();
		}
		super.onDestroy();
	}

	// 获取当前位置上一级地点
	public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Only error code 0 counts as a fix; a failed fix keeps the previous coordinates and
			// triggers no rebuild.
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					Latitude = amapLocation.getLatitude();
					Longitude = amapLocation.getLongitude();
					// The province comes from the fix, which needs setNeedAddress(true) from
					// onCreate, while the city stays the one from the intent.
					locationProvince =amapLocation.getProvince();
					System.out.println(amapLocation.getLatitude()
							+ "||"
							+ amapLocation.getLongitude()
							+ "||"
							+ amapLocation.getAddress()
							+ "||"
							+ amapLocation.getCountry()
							+ "||"
							+ amapLocation.getProvince()
							+ "||"
							+ amapLocation.getCity()
							+ "||"
							+ amapLocation.getDistrict()
							+ "||"
							+ amapLocation.getStreet()
							+ "||"
							+ amapLocation.getStreetNum() + "||"
							+ amapLocation.getAoiName() + "||");
					// handler ignores the message contents and simply rebuilds with the new
					// coordinates.
					Message msg = new Message(); 
					handler.sendMessage(msg);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请稍等，正在定位当前位置信息！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Other keys return false without calling super, so they are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			distroyLocation();
			finish();

			flag = true;
		}
		return flag;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (adapter == null) {
			// Made again while that page was open: the list and location start once it reloads.
			return;
		}
		// Result code 100 marks the current RRU as status "1" whatever the request code; RESULT_OK
		// maps each request code to a new status.
		if(resultCode==100){
			// Mirrors the change into RRU_INFO so the next location-triggered rebuild does not
			// restore the old status from the server text.
			child_array[buildingPosition][rruPosition][1]="1";			
			updateRruStatus("1");
			adapter.notifyDataSetChanged();
		}else if(resultCode==RESULT_OK) {
			switch (requestCode) {
			case TO_BUILDING_FEEDBACK:
				// A non-zero status makes the group listener and toCqtTest treat the building as
				// done; it is stored as an Integer and read back through toString.
				buildingMap.put(STATUS, 3);
				adapter.notifyDataSetChanged();
				break;
			case TO_PROPERTY_FEEDBACK:
				buildingMap.put(STATUS, 4);
				adapter.notifyDataSetChanged();
				break;
			case TO_ROOM_FEEDBACK:
				child_array[buildingPosition][rruPosition][1]="2";
				updateRruStatus("2");
				adapter.notifyDataSetChanged();
				break;
			case TO_CHOOSE_POSITION:
				buildingMap.put(STATUS, 2);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		// Restarts the updates that were stopped before the launch; this runs for every result
		// once the list exists.
		mLocationClient.startLocation();
	}
	
	public void updateRruStatus(String spcState){
		JSONArray rruInfoArr ;
		try {
			// Parses RRU_INFO, sets Status on entry rruPosition and stores the JSONArray back; a
			// JSONException leaves RRU_INFO unchanged.
			Map<String, Object> buildingMap = budingList.get(buildingPosition);
			rruInfoArr = new JSONArray(buildingMap.get(RRU_INFO).toString());
			JSONObject rruInfoObj= rruInfoArr.getJSONObject(rruPosition);
			rruInfoObj.put("Status",spcState);
			rruInfoArr.put(rruPosition,rruInfoObj);
			buildingMap.put(RRU_INFO, rruInfoArr);
		} catch (JSONException e) {
				}
	}
	
}
