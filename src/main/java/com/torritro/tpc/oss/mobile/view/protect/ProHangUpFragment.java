/*
 * Lets the user give a reason and pick start and end times to suspend a work item, then sends them
 * through the host activity. onCreate reads the item's ids from the argument bundle, and
 * onCreateView finds the text fields, gives both time labels a date-time picker dialog and adds
 * one confirm button. On confirm the reason is checked and commit() builds the parameter map,
 * reformatting each picked time into a zero-padded pattern, which is handed to the activity's
 * CommitListener with the hang-up endpoint path. The host activity must implement CommitListener,
 * since the click handler casts mActivity to it.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;
import com.torritro.tpc.oss.mobile.widget.time.ScreenInfo;
import com.torritro.tpc.oss.mobile.widget.time.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProHangUpFragment extends BaseFragment {

	/**
	 * One map for the whole fragment; each successful commit() writes the same eleven keys again,
	 * so nothing from an earlier attempt is left with an old value.
	 */
	final Map<String,String> commitInfo = new HashMap<String,String>();   //存储反馈参数
	private WheelMain wheelMain;
	private TextView startTime;
	private TextView endTime;
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
	private TextView hangUpContent;
	private View view;
	private String sheetNo = "";
	private String workItemID = "";
	private String userId = "";
	private String operID = "";
	private String sender = "";
	private String contentStr = "";
	/**
	 * Picks the date-and-time picker over the date-only one; it is never reassigned in this class,
	 * so both time labels always offer hours and minutes.
	 */
	private boolean hasTime = true;
	private String beginTime = "";
	private String finishTime = "";
	/**
	 * Gives the anonymous click listeners a direct handle on the fragment.
	 */
	private ProHangUpFragment self = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A key missing from the bundle leaves its field null; commit() later replaces null with
		// "" for every id except userId.
		workItemID = args.getString("workItemID");
		userId = args.getString("userId");
		sheetNo = args.getString("sheetNo");
		operID = args.getString("operID");
		sender = args.getString("sender");
		// onShow sets the title to "派单人挂起", but onCreateView runs later and sets "申请挂起", so the
		// second title is the one first seen.
		resetActionBar();
		onShow();
		mActivity.invalidateOptionsMenu();
	}

	public static ProHangUpFragment newInstance(Bundle bundle) {
		ProHangUpFragment test = new ProHangUpFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pro_create_hang_up, null);
		hangUpContent = (TextView) view.findViewById(R.id.hang_up_content);
		startTime = (TextView) view.findViewById(R.id.tv_start_time);
		endTime = (TextView) view.findViewById(R.id.tv_finish_time);
		setSignListener();

		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");
		optList.add(submitOpt);

		OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			@Override
			public void onClick(int index) {
				contentStr = hangUpContent.getText().toString();
				Log.i("执行反馈", contentStr);
				// commit() runs this same reason check again, so an empty reason stops here with a
				// toast and is never posted.
				if ("".equals(contentStr) || contentStr.length() == 0 || contentStr == null) {
					Toast.makeText(mContext, "请输入挂起原因", Toast.LENGTH_SHORT).show();
				} else {
					CommitListener listener = (CommitListener) mActivity;
					// commit() gives null, after its message, when a time is missing: nothing is
					// posted then.
					Map<String, String> info = commit();
					if (info != null) {
						listener.OnBtnClick("/oss/sa_cf_wrd_wd", info);
					}
				}
			}
		});

		mActionBar.setTitle("申请挂起");
		return view;
	}

	private void setSignListener() {

		// Each tap builds a new WheelMain and stores it in the shared field, so the confirm button
		// reads the picker of the dialog opened last.
		startTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ProHangUpFragment activity = self;
				LayoutInflater inflater = LayoutInflater.from(activity.getActivity());
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(activity.getActivity());
				wheelMain = new WheelMain(timepickerview, hasTime);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based (January is 0) and goes to the picker as it is.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);

				if (hasTime) {
					wheelMain.initDateTimePicker(year, month, day, hour, min);
				} else {
					wheelMain.initDateTimePicker(year, month, day);
				}
				AlertDialog.Builder build;
				build = new AlertDialog.Builder(activity.getActivity());
				build.setTitle("选择时间");
				build.setView(timepickerview);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The picker's text goes straight into the label; commit() later parses it
						// with "yyyy-M-d H:m", so the picker's format must fit that pattern.
						startTime.setText(wheelMain.getTime());
						view.invalidate();
					}
				});

				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				build.show();
			}
		});
		// Same dialog as the start label, but confirming writes to the end label.
		endTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ProHangUpFragment activity = self;
				LayoutInflater inflater = LayoutInflater.from(activity.getActivity());
				final View timepickerview = inflater.inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(activity.getActivity());
				wheelMain = new WheelMain(timepickerview, hasTime);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);

				if (hasTime) {
					wheelMain.initDateTimePicker(year, month, day, hour, min);
				} else {
					wheelMain.initDateTimePicker(year, month, day);
				}
				AlertDialog.Builder build;
				build = new AlertDialog.Builder(activity.getActivity());
				build.setTitle("选择时间");
				build.setView(timepickerview);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						endTime.setText(wheelMain.getTime());
						view.invalidate();
					}
				});

				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				build.show();
			}
		});

	}
	
	/**
	 * 修改时间格式
	 * 
	 * @param time
	 */
	public static String changeTimeFormat(String time) {
		// The pattern accepts one- or two-digit month, day, hour and minute; the output pads each
		// to two digits and adds seconds, so month 3, day 7, 9:5 becomes 03, 07 and 09:05:00.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
		Date reTime = null;
		SimpleDateFormat formatter = null;
		try {
			reTime = df.parse(time);
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = formatter.format(reTime);

		return dateString;
	}
	

	/**
	 * Checks in this order, reason, then start, then end; the first one missing shows its own
	 * toast and gives null, so the caller posts nothing.
	 */
	@Override
	public Map<String, String> commit() {
		contentStr = hangUpContent.getText().toString();
		Log.i("执行反馈", contentStr);
		if (!"".equals(contentStr) && contentStr.length() != 0 && contentStr != null) {
			Date date = new Date();
			// operTime is the moment of submission, to the millisecond, not either of the chosen
			// times.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String time = format.format(date);
			beginTime = startTime.getText().toString();
			// A label still showing the placeholder "请选择", or blank, counts as no time chosen.
			if ("请选择".equals(beginTime) || "".equals(beginTime)) {
				// Cleared so the field does not keep an earlier, formatted time after a failed
				// attempt.
				beginTime = "";
				Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				beginTime = changeTimeFormat(beginTime);
				Log.i("挂起开始时间",beginTime);
			}

			finishTime = endTime.getText().toString();
			if ("请选择".equals(finishTime) || "".equals(finishTime)) {
				finishTime = "";
				Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				finishTime = changeTimeFormat(finishTime);
				Log.i("挂起结束时间",finishTime);
			}
			
			commitInfo.put("sender", sender == null ? "" : sender);
			commitInfo.put("operDetail", contentStr == null ? "" : contentStr);
			commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
			// userId is stored as read from the arguments, with no "" fallback like the other ids.
			commitInfo.put("userId", userId);
			commitInfo.put("sheetNo", sheetNo == null ? "" : sheetNo);
			commitInfo.put("operID", operID == null ? "" : operID);
			commitInfo.put("operTime", time);
			commitInfo.put("type", "hangUp");
			// Both times are in the padded "yyyy-MM-dd HH:mm:ss" form made by changeTimeFormat.
			commitInfo.put("HANGUP_STARTTIME", beginTime);
			commitInfo.put("HANGUP_ENDTIME", finishTime);
			// The reason goes out twice, here and under operDetail.
			commitInfo.put("HANGUP_REASON", contentStr);
			return commitInfo;
		} else {
			Toast.makeText(mContext, "请输入挂起原因", Toast.LENGTH_SHORT).show();
			return null;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item, so this screen shows an empty options menu; setHasOptionsMenu in
		// onStart is what leads to this call.
		menu.clear();
	}

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("派单人挂起");
	}

	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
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
