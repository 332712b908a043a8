/*
 * Presents a checklist of equipment-environment items for one building RRU record. Each row is
 * marked normal or abnormal, may carry a remark and, when abnormal and not resolvable on site,
 * needs a photo. Row state lives in maps keyed by row position that the adapter's click and focus
 * listeners write and that convert reads back whenever a row is redrawn. Saving takes one of three
 * paths: with no abnormal rows it only posts status "2"; when every abnormal row is resolved on
 * site it saves the records and then posts status "4"; otherwise it uploads the photos in a
 * background task, then saves the abnormal records and posts status "3". Photos are taken by the
 * camera app into a file on external storage, downscaled, written back over that file and kept in
 * memory under the row's position.
 */
package com.torritro.sz.oss.mobile.shifen.view;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.MultiResult;
import com.torritro.sz.oss.mobile.ProblemInfo;
import com.torritro.sz.oss.mobile.RoomInspectionProblem;
import com.torritro.sz.oss.mobile.adapter.CommonAdapter;
import com.torritro.sz.oss.mobile.adapter.ViewHolderAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.InsWebService;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备环境检查
 *
 */
public class RoomFeedbackActivity extends TpcActivity {
	private ListView hListView;
	private Context context = this;
	/**
	 * Shared by every instance and filled once by the static block. Row positions used as keys in
	 * all the maps below are indexes into this list, and its size is the number of rows the save
	 * check requires to be marked.
	 */
	private static List<ProblemInfo> pList = new ArrayList<ProblemInfo>();
	private CommonAdapter mAdapter;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private final int TO_RRU_NOT_FOUND = 0;
	private final int TO_MAKE_POHONE = 1;

    private String localTempImgDir;//压缩图片存放路径
	private String localTempImgFileName;//临时图片名
	/**
	 * Set in onActivityResult before disposeImage runs, because disposeImage writes the compressed
	 * JPEG to this file.
	 */
	private File tempFile;
	private Bitmap cropBitmap;

	private Intent intent;
	private TextView building_nameTv;

	private String buidingId;
	private String beginTime;
	private String endTime;
	private String buildingName;
	private String taskName;
	private String taskId;
	private String zxzrId;
	private String task_b_rru_id;
	private String rru_position;
	private String city;
	private String province;

	private Button room_save_bt;
	private Button room_report_bt;

	/**
	 * Row whose photo is being taken. runCamera sets it and onActivityResult reads it, so a second
	 * runCamera call before the result arrives would redirect the photo to that row.
	 */
	private Integer position;
	/**
	 * Refilled on every convert call, so each entry is whichever ImageView last drew that
	 * position.
	 */
	private Map<Integer,ImageView> imageMap = new HashMap<Integer,ImageView>(); //相机按钮
	private Map<Integer,Bitmap> hd_images = new HashMap<Integer,Bitmap>(); //高清图片
	/**
	 * File name of each row's stored photo. Its size is the photo count that is checked at save
	 * time.
	 */
	private Map<Integer,String> hd_images_up = new HashMap<Integer,String>();
	/**
	 * This map and the next two are created lazily by the first click or focus change, so every
	 * reader has to allow null.
	 */
	private HashMap<Integer,String> et_remark = null;
	private HashMap<Integer,Boolean> normal_cb_map = null;
	private HashMap<Integer,Boolean> abnormal_cb_map = null;
	/**
	 * True when the user answered that the row's problem can be resolved on site.
	 */
	private HashMap<Integer,Boolean> scene_resolve_map = new HashMap<Integer,Boolean>();

	static {
		pList.add(new ProblemInfo("1","设备连接是否牢固无松动"));
		pList.add(new ProblemInfo("2","设备接地设施是否正常"));
		pList.add(new ProblemInfo("3","设备告警板面是否有告警"));
		pList.add(new ProblemInfo("4","设备安装位置有无水迹"));
		pList.add(new ProblemInfo("5","设备周围有无堆积物"));
		pList.add(new ProblemInfo("6","引接线缆是否正常"));
		pList.add(new ProblemInfo("7","光缆终端盒是否正常"));
		pList.add(new ProblemInfo("8","可见馈线是否正常"));
		pList.add(new ProblemInfo("9","各类标签标识是否正常"));
		pList.add(new ProblemInfo("10","室分监控设备是否正常"));
		pList.add(new ProblemInfo("11","AP设备是否正常"));
	}

	/**
	 * Reads the task and RRU context from the intent extras, which must be present. The header
	 * shows the building name with the RRU position in brackets. The adapter and the listeners are
	 * set only after the fields they use have been read.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_feedback);
		initActionBar();
		localTempImgDir = Environment.getExternalStorageDirectory() + "/images/";
		building_nameTv = (TextView)findViewById(R.id.room_building_name);
		hListView = (ListView)findViewById(R.id.hiddenInfolist);
		room_save_bt = (Button)findViewById(R.id.room_save_bt);
		room_report_bt = (Button)findViewById(R.id.room_report_bt);

		intent = getIntent();
		buidingId = intent.getExtras().getString("BUILDINGID");
		taskId = intent.getExtras().getString("TASKID");
		task_b_rru_id = intent.getExtras().getString("TASK_B_RRU_ID");
		rru_position = intent.getExtras().getString("RRU_POSITION");
		buildingName = intent.getExtras().getString("BUILDINGNAME");
		taskName = intent.getExtras().getString("TASKNAME");
		beginTime = intent.getExtras().getString("BEGINTIME");
		endTime = intent.getExtras().getString("ENDTIME");
		zxzrId = intent.getExtras().getString("zxzr_id");
		city = intent.getExtras().getString("CITY");
		province = intent.getExtras().getString("PROVINCE");
		building_nameTv.setText(buildingName + "(" + rru_position + ")");
		listViewSetAdapt();
		setListener();
	}
	public void setListener() {

		room_save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A remark is stored when its field loses focus; the button takes no focus, so the
				// field being typed in is cleared here first.
				if (getCurrentFocus() != null) {
					getCurrentFocus().clearFocus();
				}
				// Each count covers only true entries. A map that is still null counts as 0.
				int normalCbCheckedNum = getMapValueIsTrueNum(normal_cb_map);
				int abnormalCbCheckedNum = getMapValueIsTrueNum(abnormal_cb_map);
				int scene_resolved_Num = getMapValueIsTrueNum(scene_resolve_map);
				System.out.println("normalCbCheckedNum=" + normalCbCheckedNum + "abnormalCbCheckedNum=" + abnormalCbCheckedNum + "scene_resolved_Num=" + scene_resolved_Num + "hd_images_up=" + hd_images_up);
				//存在未选择项时，无法提交
				if (normalCbCheckedNum + abnormalCbCheckedNum < pList.size()){
					Toast.makeText(getApplicationContext(), "存在选项未选择，无法提交", Toast.LENGTH_SHORT).show();
					return;
				}
				// The button stays disabled until a failure path re-enables it, so a second tap
				// cannot start a duplicate submission.
				room_save_bt.setClickable(false);//按钮只可以点击一次
				//存在异常时
				if (abnormalCbCheckedNum > 0){
					//全部现场能解决
					if (scene_resolved_Num == abnormalCbCheckedNum){
						JSONArray sceneArr = new JSONArray();
						Iterator iterator = scene_resolve_map.entrySet().iterator();
						Map.Entry<Integer, Boolean> entry;
						while(iterator.hasNext()){
							entry = (Map.Entry)iterator.next();
							if (entry.getValue()){
								try {
									JSONObject jsonObj = new JSONObject();
									int key = entry.getKey();
									String questionType = pList.get(key).getId();
									String remark = "";
									// If et_remark is null the remark stays "". If it exists but
									// has no entry for this row, get returns null and the remark
									// is reset to "". Remarks are stored when the EditText loses
									// focus, which the save click forces first.
									if (et_remark != null && (remark = et_remark.get(key)) == null){
										remark = "";
									}
									jsonObj.put("task_building_r_id",task_b_rru_id);
									jsonObj.put("question_type",questionType);
									jsonObj.put("remark",remark);
									jsonObj.put("solve_flag","1");
									sceneArr.put(jsonObj);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						saveRruTestRocord(sceneArr.toString(),"4");//全部现场可以解决
					} else {
						// Example: 3 abnormal rows with 1 resolved on site need 2 photos. If only
						// 1 photo is stored, the save is refused and the button is re-enabled.
						int picture_num = hd_images_up.size();
						//判断是否有图片比无法现场解决的数量少
						if (abnormalCbCheckedNum - scene_resolved_Num > picture_num){
							room_save_bt.setClickable(true);
							Toast.makeText(getApplicationContext(), "存在问题且现场无法解决的项，需拍照", Toast.LENGTH_SHORT).show();
							return;
						}
						// 上传图片
						String[] fileNameArr = new String[picture_num];
						String[] fileArr = new String[picture_num];
						String sec_questionType = "";
						int i = 0;
						// hd_images_up and hd_images are filled together in onActivityResult and
						// cleared together when a row turns normal or loses its abnormal mark, so
						// every key here has a Bitmap. fileArr and fileNameArr share index i, so
						// entry i of one matches entry i of the other.
						for (Integer key : hd_images_up.keySet()){
							Bitmap bitmap = hd_images.get(key);
							ByteArrayOutputStream bStream = new ByteArrayOutputStream();//将Bitmap转换成字符串
							// The upload re-encodes the in-memory bitmap as JPEG at quality 80 and
							// sends it as Base64 text instead of reading the saved file.
							bitmap.compress(CompressFormat.JPEG, 80, bStream);
							byte[] bytes = bStream.toByteArray();
							String uploadBuffer = Base64.encodeToString(bytes, Base64.DEFAULT);
							String fileName = hd_images_up.get(key);
							// Collects the ids of photographed rows, each followed by a comma. For
							// example, rows 2 and 5 give "3,6,". The order follows HashMap
							// iteration.
							sec_questionType =  sec_questionType + pList.get(key).getId() + ",";
							fileArr[i] = uploadBuffer;
							fileNameArr[i] = fileName;
							i++;
						}
						// Province and city each lose their last character, so "ABC" becomes "AB".
						// Both dates get a fixed " 00:00:00" time, and zxzrId fills the third and
						// fourth arguments.
						String jsonStr = new RoomInspectionProblem(taskId, taskName, zxzrId, zxzrId, "", beginTime + " 00:00:00", endTime + " 00:00:00", province.substring(0, province.length() - 1), city.substring(0, city.length() - 1), "4", sec_questionType, "", buildingName, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "").toJsonString();
						// The abnormal records are saved, and status "3" is posted, only after
						// this upload reports success.
						SaveInfoForResultAsyncTask saveInfoForResultAsyncTask = new SaveInfoForResultAsyncTask(jsonStr,fileArr,fileNameArr);
						saveInfoForResultAsyncTask.execute();
					}
				} else {
					// No row is abnormal, so only the status is posted and no inspection records
					// are sent.
					updateEqpStatus("2");
				}
			}
		});

		room_report_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Passes on the same task context. A RESULT_OK from that screen makes
				// onActivityResult close this one with result code 100.
				Intent intent = new Intent(context, RruNotFoundActivity.class);
				intent.putExtra("TASK_B_RRU_ID", task_b_rru_id);
				intent.putExtra("BUILDINGNAME", buildingName);
				intent.putExtra("RRU_POSITION", rru_position);
				intent.putExtra("zxzr_id",zxzrId);
				intent.putExtra("TASKID", taskId);
				intent.putExtra("TASKNAME", taskName);
				intent.putExtra("BEGINTIME", beginTime);
				intent.putExtra("ENDTIME", endTime);
				intent.putExtra("CITY",city);
				intent.putExtra("PROVINCE",province);
				startActivityForResult(intent, TO_RRU_NOT_FOUND);
			}
		});

	}

	/**
	 * Counts entries whose value is true, so rows that were ticked and then unticked are not
	 * counted.
	 */
	public int getMapValueIsTrueNum(HashMap<Integer, Boolean> map){
		int num = 0;
		if (map != null){
			Iterator iterator = map.entrySet().iterator();
			Map.Entry<Integer, Boolean> entry;
			while(iterator.hasNext()){
				entry = (Map.Entry)iterator.next();
				if (entry.getValue()){
					num++;
				}
			}
		}
		return num;
	}

	/**
	 * The custom back area ends the screen with RESULT_CANCELED, just like the hardware back key.
	 */
	private void initActionBar() {
		TextView titleTv = (TextView)findViewById(R.id.top_title);
		LinearLayout backBtLL = (LinearLayout)findViewById(R.id.top_back_ll);

		titleTv.setText("设备环境");
		backBtLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setReturnData();
			}
		});

	}

	private void listViewSetAdapt() {
		mAdapter = new CommonAdapter<ProblemInfo>(
				getApplicationContext(), pList, R.layout.ins_line_hidden_image
		) {
			@Override
			public void convert(ViewHolderAdapter holder, ProblemInfo item, final int pos, View convertView) {
				TextView tv_appName = (TextView) holder.getView(R.id.line_tv_appName);
				tv_appName.setText(item.getName());

				final CheckBox normal_cb = (CheckBox) holder.getView(R.id.normal_cb);
				final CheckBox abnormal_cb = (CheckBox) holder.getView(R.id.abnormal_cb);
				final TextView scene_tv = (TextView) holder.getView(R.id.scene_tv);
				final ImageView imageView1 = (ImageView) holder.getView(R.id.line_imageView);
				imageMap.put(pos, imageView1);

				//无问题CheckBox点击事件
				normal_cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (normal_cb_map == null) {
							normal_cb_map = new HashMap<Integer, Boolean>();
						}

						// Ticking normal clears the row's abnormal mark, its on-site answer, its
						// photo and its file name, so the row no longer counts toward the required
						// photos. Unticking only records false.
						if (normal_cb.isChecked()) {
							normal_cb_map.put(pos, true);
							if (abnormal_cb.isChecked()) {
								abnormal_cb.setChecked(false);
								abnormal_cb_map.put(pos,false);
							}
							scene_resolve_map.put(pos,false);
							scene_tv.setVisibility(View.GONE);

							if (hd_images != null) {
								Iterator iterator = hd_images.entrySet().iterator();
								Map.Entry<Integer, Bitmap> entry;
								while (iterator.hasNext()) {
									entry = (Map.Entry) iterator.next();
									// The Integer key is unboxed to compare with the int pos.
									if (entry.getKey() == pos) {
										iterator.remove();
										imageView1.setImageResource(R.drawable.cam_photo);
									}
								}
							}
							if (hd_images_up != null) {
								Iterator iterator = hd_images_up.entrySet().iterator();
								Map.Entry<Integer, String> entry;
								while (iterator.hasNext()) {
									entry = (Map.Entry) iterator.next();
									if (entry.getKey() == pos) {
										iterator.remove();
									}
								}
							}
						} else {
							normal_cb_map.put(pos, false);
						}
					}
				});

				//存在问题CheckBox点击事件
				abnormal_cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (abnormal_cb_map == null) {
							abnormal_cb_map = new HashMap<Integer, Boolean>();
						}

						// Ticking abnormal clears normal and asks whether the problem can be
						// resolved on site. Answering no opens the camera.
						if (abnormal_cb.isChecked()) {
							abnormal_cb_map.put(pos, true);
							if (normal_cb.isChecked()) {
								normal_cb.setChecked(false);
								normal_cb_map.put(pos, false);
							}

							solveDialog(pos, scene_tv);

						} else {
							abnormal_cb_map.put(pos, false);
							scene_resolve_map.put(pos,false);
							scene_tv.setVisibility(View.GONE);
							// The row no longer needs its photo, so it is neither counted nor uploaded.
							hd_images.remove(pos);
							hd_images_up.remove(pos);
							imageView1.setImageResource(R.drawable.cam_photo);
						}

					}
				});

				//点选后，选择框状态不变
				if (normal_cb_map != null) {
					// Rows with no stored choice are unticked explicitly, because a recycled view
					// may still show another row's state.
					if (normal_cb_map.containsKey(pos)) {
						normal_cb.setChecked(normal_cb_map.get(pos));
					} else {
						normal_cb.setChecked(false);
					}
				} else {
					normal_cb.setChecked(false);
				}
				if (abnormal_cb_map != null) {
					if (abnormal_cb_map.containsKey(pos)) {
						abnormal_cb.setChecked(abnormal_cb_map.get(pos));
					} else {
						abnormal_cb.setChecked(false);
					}
				} else {
					abnormal_cb.setChecked(false);
				}
				// The on-site label is shown only when this row's stored answer is true.
				if (scene_resolve_map != null) {
					if (scene_resolve_map.containsKey(pos)) {
						if (scene_resolve_map.get(pos)) {
							scene_tv.setVisibility(View.VISIBLE);
						} else {
							scene_tv.setVisibility(View.GONE);
						}
					} else {
						scene_tv.setVisibility(View.GONE);
					}
				} else {
					scene_tv.setVisibility(View.GONE);
				}


				//备注
				final EditText editText = (EditText) holder.getView(R.id.line_et_hidden_value);
				editText.setSelection(editText.getText().length());
				// Returning false lets the EditText handle the touch as usual. The listener only
				// restores focusability and moves the cursor to the end.
				editText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						//重新获取焦点
						if (event.getAction() == MotionEvent.ACTION_UP) {
							editText.setFocusable(true);
							editText.setFocusableInTouchMode(true);
							//将光标移至文字末尾
							editText.setSelection(editText.getText().length());
						}
						return false;
					}
				});
				// Restores this row's remark, or clears text that a recycled view may still carry
				// from another row.
				if (et_remark != null) {
					if (et_remark.containsKey(pos)) {
						String remarkText = et_remark.get(pos);
						editText.setText(remarkText);
						editText.setSelection(editText.getText().length());
					} else {
						editText.setText("");
					}
				} else {
					editText.setText("");
				}
				//添加一个文本框失去焦点事件
				editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (v.getId() == editText.getId()) {
							String result = ((EditText) v).getText().toString().trim();
							if (et_remark == null) {
								et_remark = new HashMap<Integer, String>();
							}
							et_remark.put(pos, result);
						}
					}

				});


				// A stored bitmap redraws this row's photo. Otherwise the camera icon is shown.
				Bitmap bitmap = hd_images.get(pos);
				if (bitmap != null) {
					imageView1.setImageBitmap(bitmap);
				} else {
					imageView1.setImageResource(R.drawable.cam_photo);
				}
				//imageView点击事件
				imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (normal_cb.isChecked()) {
							final Toast toast = Toast.makeText(getApplicationContext(), "此项无问题，无需拍照", Toast.LENGTH_LONG);
							toast.show();
						} else {
							if (abnormal_cb.isChecked()) {
								if (scene_resolve_map.get(pos)) {
									final Toast toast = Toast.makeText(getApplicationContext(), "此项可以现场解决，无需拍照", Toast.LENGTH_LONG);
									toast.show();
									return;
								} else {
									runCamera(pos);
								}
							}

							if (!normal_cb.isChecked() && !abnormal_cb.isChecked()) {
								final Toast toast = Toast.makeText(getApplicationContext(), "请先选择", Toast.LENGTH_LONG);
								toast.show();
							}
						}

					}
				});


			}
		};
		hListView.setAdapter(mAdapter);
	}

	/**
	 * Remembers pos for onActivityResult and asks the camera app to write the full image to a name
	 * built from the task, the RRU record and the row. For example, "T1", "R5" and row 3 give
	 * "T1_R5_3.jpg", so retaking a row's photo overwrites the same file.
	 */
	public void runCamera(int pos) {
		position = pos;
		//获取SD卡状态
		String state = Environment.getExternalStorageState();
		// Without mounted external storage, no capture is started and a toast is shown instead.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				//图片命名规则
				localTempImgFileName = taskId + "_" + task_b_rru_id + "_" + position + ".jpg";
				File dir = new File(localTempImgDir);
				//使用MediaStore.EXTRA_OUTPUT 参数，结果储存到URI指定的位置，而不在onActivityResult回调中，
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri u = Uri.fromFile(new File(localTempImgDir, localTempImgFileName));
				intent.putExtra(ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TO_MAKE_POHONE);

			} catch (Exception e) {
				final Toast toast = Toast.makeText(getApplicationContext(),
						"没有找到储存目录", Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			final Toast toast = Toast.makeText(getApplicationContext(),
					"没有储存卡", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Posts the given status for this RRU record. A result of "1" closes the screen with
	 * RESULT_OK; any other result re-enables the save button so the user can retry. This class
	 * passes "2", "3" or "4".
	 */
	public void updateEqpStatus(final String status){
		Map<String, String> para = new HashMap<String, String>();
		para.put("TaskBuildingRruId",task_b_rru_id);
		para.put("Status",status);
		RestClient.post(RestClient.smUrl("/room/updateEqpStatus"), para, new HttpJsonHandler<MultiResult>(
				this, new HttpCallback<MultiResult>() {
			@Override
			public void onSuccess(MultiResult result) {
				String flag = (String)result.getData().get("result");
				Intent intent = new Intent();
				if ("1".equals(flag)) {
					setResult(RESULT_OK, intent);
					Toast.makeText(getApplicationContext(),
							"提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					room_save_bt.setClickable(true);
					Toast.makeText(getApplicationContext(),
							"提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
			}

		}, new MultiHandler()));
	}

	/**
	 * Back is consumed and ends the screen with RESULT_CANCELED. Every other key returns false
	 * without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturnData();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public void setReturnData() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera, are ignored, so the row keeps
		// any earlier photo.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case TO_RRU_NOT_FOUND:
					Intent intent = new Intent();
					setResult(100, intent);
					finish();
					break;
				case TO_MAKE_POHONE:
					// 这里的localTempImgDir和localTempImgFileName是在调用相机的时候指定的存储此照片的变量
					tempFile = new File(localTempImgDir, localTempImgFileName);
					System.out.println("tempFile=" + tempFile + ";position:" + position + ";localTempImgFileName=" + tempFile.getName());
					String picturePath = localTempImgDir + "/" + localTempImgFileName;
					//判断照片是否存储
					if (tempFile.exists()) {
						Bitmap thisBitmap = disposeImage(picturePath);
						if (thisBitmap == null){
							Toast.makeText(getApplicationContext(), "压缩图片失败，请重新拍照", Toast.LENGTH_LONG).show();
							break;
						}

						//把图片显示在ImageView控件上
						imageMap.get(position).setImageBitmap(thisBitmap);
						// The bitmap and the file name are stored under the same key because the
						// save path reads both by that key.
						hd_images.put(position, thisBitmap);
						hd_images_up.put(position,localTempImgFileName);
						mAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getApplicationContext(), "没有获取到图片，请重新拍照", Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Decodes the photo at a quarter of its width and height, so 4000x3000 becomes 1000x750 (one
	 * sixteenth of the pixels). It re-encodes the result as JPEG at quality 75 and writes it over
	 * tempFile. Returns null if decoding runs out of memory, the file cannot be decoded or the
	 * write fails, and the caller then asks for a new photo.
	 */
	public Bitmap disposeImage(final String path){
		// 开始压缩图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bm = null;
		options.inSampleSize = 4;// 数字越大，读出的图片占用的heap越少
		try {
			bm = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			// bm is still null here, so the caller gets null.
			return bm;
		}
		if (bm != null) {
			// 将压缩的图片存放到temp
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 重新定义对象压缩
			bm.compress(CompressFormat.JPEG, 75, baos);
			// 将压缩之后的图片放到temp
			FileOutputStream openStream = null;
			try {
				openStream = new FileOutputStream(tempFile);
				baos.writeTo(openStream);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write discards the bitmap so that this photo is not kept.
				bm = null;
			} finally {
				if (openStream != null) {
					try {
						openStream.close();
						if (baos != null)
							baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bm;
	}

	/**
	 * The dialog cannot be cancelled, so one of the two answers is always recorded. The positive
	 * button means "cannot" and opens the camera; the negative button means "can" and shows the
	 * on-site label.
	 */
	protected void solveDialog(final int pos, final TextView tv){
		Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("此问题现场是否可以解决？");
		builder.setTitle("提示");
		builder.setPositiveButton("不可以", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				scene_resolve_map.put(pos,false);
				tv.setVisibility(View.GONE);
				dialog.dismiss();
				runCamera(pos);
			}
		});
		builder.setNegativeButton("可以", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				scene_resolve_map.put(pos, true);
				tv.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 提交存在问题的项
	public void saveRruInsRecords(){
		// Builds one record for each row whose abnormal mark is true, with solve_flag "1" if it is
		// resolved on site and "2" otherwise, then saves them with status "3". abnormal_cb_map is
		// non-null here because the save path only runs this after finding an abnormal row.
		JSONArray sceneArr = new JSONArray();
		Iterator iterator = abnormal_cb_map.entrySet().iterator();
		Map.Entry<Integer, Boolean> entry;
		while(iterator.hasNext()){
			entry = (Map.Entry)iterator.next();
			if (entry.getValue()){
				try {
					JSONObject jsonObj = new JSONObject();
					int key = entry.getKey();
					String questionType = pList.get(key).getId();
					String remark = "";
					if (et_remark != null && (remark = et_remark.get(key)) == null){
						remark = "";
					}
					String solve_flag = "2";
					if (scene_resolve_map.get(key)){
						solve_flag = "1";
					}
					jsonObj.put("task_building_r_id",task_b_rru_id);
					jsonObj.put("question_type",questionType);
					jsonObj.put("remark",remark);
					jsonObj.put("solve_flag",solve_flag);
					sceneArr.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		saveRruTestRocord(sceneArr.toString(),"3");
	}

	/**
	 * Posts the JSON array text as RruInsRecords. On "1" it chains to updateEqpStatus with the
	 * given status, so the status changes only after the records are saved.
	 */
	public void saveRruTestRocord(final String rruInsRocord, final String rruInsStatus) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("RruInsRecords", rruInsRocord);
		RestClient.post(RestClient.smUrl("/room/saveRruInsRecord"), para, new HttpJsonHandler<MultiResult>(
				this, new HttpCallback<MultiResult>() {
			@Override
			public void onSuccess(MultiResult result) {
				String flag = (String) result.getData().get("result");
				if ("1".equals(flag)) {
					updateEqpStatus(rruInsStatus);
				} else {
					final Toast toast = Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT);
					toast.show();
					room_save_bt.setClickable(true);
				}
			}

			@Override
			public void onFinish() {
			}

		}, new MultiHandler()));
	}


	/**
	 * Runs the photo upload off the main thread. fileArr and fileNameArr are parallel arrays, so
	 * index i of one matches index i of the other.
	 */
	public class SaveInfoForResultAsyncTask extends AsyncTask<String, Integer, String> {

		private String content;
		private String[] fileArr;
		private String[] fileNameArr;
		public SaveInfoForResultAsyncTask(String content, String[] fileArr, String[] fileNameArr) {
			this.content = content;
			this.fileArr = fileArr;
			this.fileNameArr = fileNameArr;
		}

		@Override
		protected String doInBackground(String... Urls) {
			// Makes a blocking web-service call with the problem JSON and the two photo arrays,
			// and hands the reply text to onPostExecute on the main thread.
			String jsonStr = InsWebService.getInspectFaultReturnInfo("newInspectFaultWithBytes", "EOMS", "APP", "APP_PASSWORD_PLACEHOLDER", content, fileArr, fileNameArr, "newInspectFaultWithBytesReturn");
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String backresult) {
			try {
				JSONObject obj = new JSONObject(backresult);
				String flag = obj.getString("result");
				// Only the exact string "success" counts as success. The abnormal records are then
				// saved.
				if ("success".equals(flag)) {
					saveRruInsRecords();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					room_save_bt.setClickable(true);
				}
			} catch (Exception e) {
				// A null or non-JSON reply lands here; the button is re-enabled for a retry.
				Toast.makeText(getApplicationContext(), "接口出现异常！", Toast.LENGTH_SHORT).show();
				room_save_bt.setClickable(true);
				e.printStackTrace();
			}
		}
	}
}
