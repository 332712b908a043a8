/*
 * Loads and shows the detail of one sheet and lets the user open its attachments or its stage
 * tasks. onCreate builds one RequestParams object from the arguments, and both server requests
 * reuse it. onCreateView inflates and binds the views, starts the detail query and attaches the
 * click listeners. A successful detail response is stored in result and handed to handler as
 * message 1. The handler copies fields between the two response maps, data1 and data2, and fills
 * the two DetailViews, the counts, the title and the content. The click listeners read data1
 * later, so they see whatever the last handled response left there.
 */
package com.torritro.tpc.oss.mobile.view.pd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.ListHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.model.ListResult;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.app.base.ui.DetailView;
import com.torritro.app.base.ui.LoadingDialog;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.util.Const;
import com.torritro.tpc.oss.mobile.widget.NestedListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情
 */
public class PdCommInfoFragment extends BaseFragment {
	private View view;
	private Bundle args;
	private DetailView detailView1;
	private DetailView detailView2;
	private String fileNumber;
	private String taskNumber;// 阶段任务数
	private TextView contentText;
	private TextView tvFileNum;
	private TextView TvTaskNum;
	private TextView sheetTitle;
	private TextView sheetNo;
	private RelativeLayout rlTask;//任务流程
	private LinearLayout llTaskDetail=null; //任务流程布局
	private ImageView iv_hurry;
	public LoadingDialog mDialog;
	private LinearLayout loading;
	private Map<String, String> data1 = new HashMap<String, String>();
	private Map<String, String> data2 = new HashMap<String, String>();
	private Map<String, Object> result;
	private View showFileDetail;
	private RequestParams params;
	private ImageView taskGoto;
	/**
	 * Only message 1 is handled, and it reads result, which querySheetDetail assigns before
	 * posting the message.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("ResourceAsColor") 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both maps are replaced by the response's own maps, so the empty initial maps are
				// dropped; the creator name and time are copied from the sheet map so the
				// start-info view can show them.
				data2 = (Map<String, String>) result.get("OC_V_SHEETINFO");
				data1 = (Map<String, String>) result.get("OC_J_SHEET");
				data2.put("CREATER_NAME", data1.get("CREATER_NAME"));
				data2.put("CREATE_TIME", data1.get("CREATE_TIME"));
				// A non-null priority other than "1" shows the hurry icon; for "1" or no value the
				// icon is INVISIBLE, which still takes layout space, and title and number get 10px
				// left padding.
				if (data1.get("PRIORITY_CLASS") != null
						&& !"1".equals(data1.get("PRIORITY_CLASS"))) {
					
					iv_hurry.setVisibility(View.VISIBLE);
				} else {
					iv_hurry.setVisibility(View.INVISIBLE);
					sheetTitle.setPadding(10, 0, 0, 0);
					sheetNo.setPadding(10, 0, 0, 0);
				}

				// The priority and secret codes are looked up in Const tables, and the results are
				// stored under *_NAME keys for the base detail view.
				data1.put("PRIORITY_CLASS_NAME", Const.emergencyMap.get(data1
						.get("PRIORITY_CLASS")));
				data1.put("SECRET_CLASS_NAME", Const.secureMap.get(data1
						.get("SECRET_CLASS")));
				// receiveOrgName comes from the top level of the response, and sendTime and
				// orgName come from the sheet-info map, so data1 holds every field that
				// detailView1 needs.
				data1.put("receiveOrgName",
						(String) result.get("receiveOrgName"));
				data1.put("sendTime", data2.get("sendTime"));
				data1.put("orgName", data2.get("orgName"));
				// A unit suffix is added only to a non-empty value, for example "7" becomes "7天".
				if (data1.get("FREQUENCY").length() != 0) {
					data1.put("FREQUENCY", data1.get("FREQUENCY") + "天");
				}
				detailView1.setContent(
						new int[] { R.array.pd_detail_param_base }, data1);
				
				// showNull is set on detailView2 only, before it receives data2.
				detailView2.showNull = true;
				detailView2.setContent(
						new int[] { R.array.pd_detail_param_start }, data2);
				
				fileNumber = (String) result.get("fileCount");
				// A null or empty PHASE_COUNT shows "0" and hides the task row, so the stage-task
				// list cannot be expanded.
				taskNumber = data1.get("PHASE_COUNT");
				if (taskNumber == null || "".equals(taskNumber)) {
					taskNumber = "0";
					rlTask.setVisibility(View.GONE);
				}
				// A null, empty, "0" or negative count such as "-1" is shown as the placeholder
				// text in gray; a count like "3" is shown unchanged in the default color.
				if (fileNumber == null || "".equals(fileNumber)
						|| "0".equals(fileNumber)) {
					fileNumber = "无";
					tvFileNum.setTextColor(tvFileNum.getResources().getColor(R.color.oss_gray));
				}else{
					if(Integer.valueOf(fileNumber)<0){
						fileNumber = "无";
						tvFileNum.setTextColor(tvFileNum.getResources().getColor(R.color.oss_gray));
					}
				}

				tvFileNum.setText(fileNumber);
				TvTaskNum.setText(taskNumber);
				// SHEET_CONTENT is parsed as HTML, so markup in the content is rendered rather
				// than shown as text.
				contentText.setText(Html.fromHtml(data1.get("SHEET_CONTENT")));
				
				// The sheet-number view is hidden when the number is missing or empty, otherwise
				// it is filled.
				if(data1.get("SHEET_NO")==null||"".equals(data1.get("SHEET_NO"))){
					sheetNo.setVisibility(View.GONE);
				}else{
					sheetNo.setText(data1.get("SHEET_NO"));
				}
				sheetTitle.setText(data1.get("SHEET_TITLE"));
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The argument key userId is sent to the server as userID; the other three keys are passed
		// through unchanged.
		args = getArguments();
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		params = new RequestParams();
		params.put("SHEET_ID", args.getString("SHEET_ID"));
		params.put("workItemID", args.getString("workItemID"));
		params.put("SUB_SHEET_ID", args.getString("SUB_SHEET_ID"));
		params.put("userID", args.getString("userId"));
	}

	/**
	 * The bundle must carry SHEET_ID, workItemID, SUB_SHEET_ID and userId, which onCreate reads.
	 */
	public static PdCommInfoFragment newInstance(Bundle bundle) {
		PdCommInfoFragment test = new PdCommInfoFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The views must be bound first, because querySheetDetail shows the loading view and
		// setListener attaches to the bound views.
		findComInfoView(inflater);
		querySheetDetail();
		setListener();
		return view;
	}

	

	private void findComInfoView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.task_detail_fragment, null);
		showFileDetail = view.findViewById(R.id.goto_file);
		detailView1 = (DetailView) view.findViewById(R.id.detail_info_main);
		detailView2 = (DetailView) view.findViewById(R.id.detail_info_start);
		contentText = (TextView) view.findViewById(R.id.detailorder);
		tvFileNum = (TextView) view.findViewById(R.id.txt_filenum);
		TvTaskNum = (TextView) view.findViewById(R.id.txt_tasknum);
		sheetTitle = (TextView) view.findViewById(R.id.sheet_title);
		sheetNo = (TextView) view.findViewById(R.id.sheet_no);
		rlTask = (RelativeLayout)view.findViewById(R.id.rl_task);
		llTaskDetail = (LinearLayout)view.findViewById(R.id.ll_task_detail);
		iv_hurry = (ImageView) view.findViewById(R.id.iv_hurry);
		loading = (LinearLayout) view.findViewById(R.id.loading);
		taskGoto = (ImageView)view.findViewById(R.id.img_task_goto);
	}

	/**
	 * Shows the loading view and sends a GET to /oss/querySheetDetail; a successful response with
	 * null data posts no message, and onFinish hides the loading view again.
	 */
	public void querySheetDetail() {
		loading.setVisibility(View.VISIBLE);
		RestClient.get(RestClient.buildUrl("/oss/querySheetDetail"), params,
				new HttpJsonHandler<MultiResult>(mContext,
						new HttpCallback<MultiResult>() {
							@Override
							public void onSuccess(MultiResult response) {
								result = response.getData();
								if (result != null) {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							}

							@Override
							public void onFinish() {
								loading.setVisibility(View.GONE);
							}
						}, new MultiHandler()));
	}

	

	private void setListener() {
		showFileDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// data1 is read at click time, so a click before the detail arrives passes a null
				// batch id.
				bundle.putString("ATTACH_BATCH_ID", data1.get("ATTACH_BATCH_ID"));
				Log.i("上产任务单的附件下载", String.valueOf(data1.get("ATTACH_BATCH_ID")));
				FragmentManager fragmentManager = mActivity
						.getSupportFragmentManager();
				// 定义一个新的Fragment
				Fragment fragment = FileinfoFragment.newInstance(bundle);
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				// The file fragment is added over R.id.content and put on the back stack, so Back
				// returns to this detail.
				transaction.add(R.id.content, fragment);
				// 加进后退堆栈
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		rlTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// While the list is hidden, each click fetches the stage tasks again and shows
				// them after success; while it is shown, a click only hides it and resets the
				// arrow.
				final NestedListView lv = (NestedListView)llTaskDetail.findViewById(R.id.task_deatil_detail_list);
				if(llTaskDetail.getVisibility() == View.GONE){
					RestClient.get(
							RestClient.buildUrl("/oss/queryStageTask"), params,
							new HttpJsonHandler<ListResult>(mContext,
									new HttpCallback<ListResult>() {
										@Override
										public void onSuccess(ListResult response) {
											List<Map<String, String>> taskList = response.getListMap();
											// Binds STAGE_NO, FINISH_DEADLINE and TASK_GOAL from
											// each row to the group name, time and detail text
											// views.
											SimpleAdapter adapter = new SimpleAdapter(mContext, taskList, R.layout.stage_task_list_item, new String[]{"STAGE_NO","FINISH_DEADLINE","TASK_GOAL"}, new int[]{R.id.stage_task_group_name,R.id.time,R.id.detail});
											lv.setAdapter(adapter);
											llTaskDetail.setVisibility(View.VISIBLE);
										}

										

										@Override
										public void onFinish() {
											// The down arrow is set in onFinish, not in onSuccess.
											taskGoto.setImageResource(R.drawable.icon_arrow_down);
										}
									}, new ListHandler("list")));
					
				}else{
					llTaskDetail.setVisibility(View.GONE);
					taskGoto.setImageResource(R.drawable.icon_arrow);
				}
				
			}
		});
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
