/*
 * Shows a customer-recovery confirmation form for a work order and turns it into a string map that
 * the hosting activity sends to /oss/sa_cf_wrd_wd. Order identifiers and the customer's name and
 * phone come from the fragment arguments in onCreate. onCreateView builds the form, fills three
 * rating spinners from Const.configList, and wires the yes/no buttons and a wheel date picker
 * through setSignListener. When the bottom confirm button is tapped, commit reads the view state
 * and the fields the listeners set, and the map goes to the activity, which must implement
 * CommitListener.
 */
package com.torritro.tpc.oss.mobile.view.protect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.domain.CItem;
import com.torritro.tpc.oss.mobile.util.Const;
import com.torritro.tpc.oss.mobile.widget.OptLayout;
import com.torritro.tpc.oss.mobile.widget.SegmentedRadioGroup;
import com.torritro.tpc.oss.mobile.widget.time.ScreenInfo;
import com.torritro.tpc.oss.mobile.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the form's choices in fields so that the click listeners and commit, which run at
 * different times, can share them.
 */
public class ProCustomInsureFragment extends BaseFragment {
	private RadioButton recover;//是
	private RadioButton unRecover;//否
	private SegmentedRadioGroup rg;
	private TextView custName;
	private TextView custPhone;
	private TextView recoverTime;
	private TextView recoverContent;
	private Spinner quality;
	private Spinner attitude;
	private Spinner inTime;
	private  LinearLayout config;
	private WheelMain wheelMain;
	private View view;
	
    /**
     * The same map instance is reused: each successful commit overwrites the same keys and hands
     * this map to the activity again.
     */
    final Map<String, String> commitInfo = new HashMap<String, String>();//表单提交数据key-value的map
	private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

	private String sheetNo = "";
	private String workItemID = "";
	private String userId = "";
	private String operID = "";
	private String sender = "";
	/**
	 * Replaced with the text field's contents before each use, so this initial value is never
	 * sent.
	 */
	private String contentStr = "否";//输入的处理意见
	/**
	 * Holds the label of whichever yes/no button was last tapped, and stays empty until one is
	 * tapped; commit treats empty the same as no.
	 */
	private String isRecover = "";
	private String name = "";
	private String phoneNo = "";
	private String BUSI_RECOVER_TIME = "";
	private String OPER_SUB_TYPE = "";
	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Decides which initDateTimePicker overload the picker uses; with true the picker gets hour
	 * and minute as well as the date.
	 */
	private boolean hasTime = true;
	/**
	 * Lets the anonymous listeners reach the fragment and its activity.
	 */
	private ProCustomInsureFragment self = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so the fragment is expected to come from newInstance with
		// a bundle; any key missing from the bundle leaves its field null.
		Bundle args = getArguments();
		workItemID = args.getString("workItemID");//流程ID
		userId = args.getString("userId");
		sheetNo = args.getString("sheetNo");//工单号
		operID = args.getString("operID");
		sender = args.getString("sender");
		name = args.getString("custName");
		phoneNo = args.getString("phoneNo");
		// onShow sets the action bar's title and home-as-up state here; invalidateOptionsMenu then
		// asks for a fresh menu, which onCreateOptionsMenu empties.
		resetActionBar();
		onShow();
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Sets the caller's bundle as the arguments unchanged; onCreate reads workItemID, userId,
	 * sheetNo, operID, sender, custName and phoneNo from it.
	 */
	public static ProCustomInsureFragment newInstance(Bundle bundle) {
		ProCustomInsureFragment test = new ProCustomInsureFragment();
		test.setArguments(bundle);
		return test;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pro_custom_recover_insure, null);
		custName = (TextView)view.findViewById(R.id.cust_name);
		custPhone = (TextView)view.findViewById(R.id.cust_phone_number);
		recoverTime = (TextView)view.findViewById(R.id.recover_insure_time);
		rg = (SegmentedRadioGroup)view.findViewById(R.id.rg_recover_conf);
		recover = (RadioButton)view.findViewById(R.id.rb_recover_yes);
		unRecover = (RadioButton)view.findViewById(R.id.rb_recover_no);
		config = (LinearLayout)view.findViewById(R.id.select_lay_out);
		// The rating section starts hidden and only appears after the yes button is tapped.
		config.setVisibility(View.GONE);
		recoverContent = (TextView)view.findViewById(R.id.recover_config_content);
		quality = (Spinner)view.findViewById(R.id.service_quality_spinner);
		attitude = (Spinner)view.findViewById(R.id.service_attitude_spinner);
		inTime = (Spinner)view.findViewById(R.id.in_time_spinner);
		
		
		// One adapter serves all three spinners, so they offer the same Const.configList items,
		// and commit reads each selection back as a CItem.
		ArrayAdapter<CItem> secureadapter = new ArrayAdapter<CItem>(mContext, R.layout.spinner_item,Const.configList);
		secureadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quality.setAdapter(secureadapter);
		attitude.setAdapter(secureadapter);
		inTime.setAdapter(secureadapter);
		
		custName.setText(name);
		custPhone.setText(phoneNo);
		
		setSignListener();
		// Confirm is the only entry in the bottom bar, so the listener ignores the index it
		// receives.
		Map<String, Object> submitOpt = new HashMap<String, Object>();
		submitOpt.put("index", 1);
        submitOpt.put("name","确认");
        
        optList.add(submitOpt);
        OptLayout opt = (OptLayout) view.findViewById(R.id.detail_bottom_opt);
        opt.setOptList(optList, new OptLayout.OnItemListener() {
			
			@Override
			public void onClick(int index) {
				contentStr = recoverContent.getText().toString();//输入的处理意见信息
				Log.i("执行反馈", contentStr);
				// The text must be non-empty before commit runs, so the endpoint is only called
				// with a filled map. The cast requires the activity to implement CommitListener;
				// otherwise it throws ClassCastException.
				if(!("".equals(contentStr)) && contentStr.length()!=0 && contentStr!=null ){
					  CommitListener listener = (CommitListener)mActivity;
					  listener.OnBtnClick("/oss/sa_cf_wrd_wd", commit());
				}else {
					Toast.makeText(mContext, "请输入电路恢复信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        mActionBar.setTitle("客户恢复确认");
		return view;
	}

	private void setSignListener() {
		recover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the tapped button's label, unchecks the other button by hand, and shows
				// the rating section; commit maps the label 是 to OPER_SUB_TYPE 1.
				isRecover = recover.getText().toString();
				unRecover.setChecked(false);
				config.setVisibility(View.VISIBLE);
			}
		});
		
		unRecover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping no hides the ratings again, but commit still sends all three spinner
				// selections.
				isRecover = unRecover.getText().toString();
				recover.setChecked(false);
				config.setVisibility(View.GONE);
			}
		});
		
		recoverTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A fresh picker view and WheelMain are built on every tap, starting at the
				// current date and time, so an earlier choice isn't preset.
				View timepickerview = LayoutInflater.from(self.getActivity()).inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(self.getActivity());
				wheelMain = new WheelMain(timepickerview,hasTime);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based (March is 2), and it is passed to WheelMain as is.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				
				if (hasTime) {
					wheelMain.initDateTimePicker(year,month,day,hour, min);
				}else{
					wheelMain.initDateTimePicker(year,month,day);
				}
				
				new AlertDialog.Builder(self.getActivity())
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button writes the choice back; cancel leaves the text
						// as it was, including the initial prompt that commit treats as no time.
						recoverTime.setText(wheelMain.getTime());
						view.invalidate();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
			}
		});
	}
	
	/**
	 * Converts a date like "2020-3-5" into "2020-03-05 00:00:00", or "2020-3-5 14:30" into
	 * "2020-03-05 14:30:00". A date without a time of day is sent as midnight.
	 */
	public static String changeTimeFormat(String time){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
		Date reTime = null;
		SimpleDateFormat formatter = null; 
		try {
			// A ':' picks the pattern with hour and minute. Single-letter numeric fields also
			// accept two digits, so one- and two-digit months and days both parse.
			reTime = time.indexOf(':') >= 0 ? new SimpleDateFormat("yyyy-M-d H:m").parse(time) : df.parse(time);
			//设置要格式化的格式
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = formatter.format(reTime);
		return dateString;
	}

	@Override
	public Map<String, String> commit() {
		contentStr = recoverContent.getText().toString();//输入的处理意见信息
		Log.i("执行反馈", contentStr);
		if(!("".equals(contentStr)) && contentStr.length()!=0 && contentStr!=null ){
			//确认时间
			Date date = new Date();
			// operTime is the moment of commit, down to milliseconds, while BUSI_RECOVER_TIME is
			// the time the user picked.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String time = format.format(date);
			BUSI_RECOVER_TIME = recoverTime.getText().toString();
			// The prompt 请选择 or an empty field sends an empty BUSI_RECOVER_TIME instead of being
			// parsed.
			if("请选择".equals(BUSI_RECOVER_TIME) || "".equals(BUSI_RECOVER_TIME)){
				BUSI_RECOVER_TIME = "";
			}else {
				BUSI_RECOVER_TIME = changeTimeFormat(BUSI_RECOVER_TIME);//时间格式处理
			}
			
			// Any value other than the yes label sends 0, including empty when neither button was
			// tapped.
			if("是".equals(isRecover)){
				OPER_SUB_TYPE = "1";
			}else {
				OPER_SUB_TYPE = "0";
			}
			
			commitInfo.put("sender", sender == null ? "" : sender);
	        commitInfo.put("operDetail", contentStr == null ? "" : contentStr);
	        commitInfo.put("workItemID", workItemID == null ? "" : workItemID);
	        // Unlike sender or sheetNo, userId, CORP_LINKER and CORP_LINK_PHONE go in exactly as
	        // read from the arguments.
	        commitInfo.put("userId", userId);
	        commitInfo.put("sheetNo", sheetNo == null ? "": sheetNo);//工单号
	        commitInfo.put("operID",operID == null ? "": operID);//操作步骤ID
	        commitInfo.put("operTime", time);//确认时间
	        commitInfo.put("type", "custconfig");
	        commitInfo.put("CORP_LINKER", name);
	        commitInfo
			.put("CORP_LINK_PHONE", phoneNo);
	        commitInfo.put("BUSI_RECOVER_TIME", BUSI_RECOVER_TIME);
	        // Each spinner's selected item is cast to CItem and its text is sent, so every spinner
	        // needs a selection when commit runs.
	        commitInfo.put("IN_TIME", ((CItem)inTime.getSelectedItem()).getText());
	        commitInfo.put("SERV_QUALITY", ((CItem)quality.getSelectedItem()).getText());
	        commitInfo.put("ATTITUDE", ((CItem)attitude.getSelectedItem()).getText());
	        commitInfo.put("REMARK", contentStr);
	        commitInfo.put("OPER_SUB_TYPE", OPER_SUB_TYPE);
		}else {
			Toast.makeText(mContext, "请输入电路恢复信息", Toast.LENGTH_SHORT).show();
			// Returns null after the toast; the bottom button's own check keeps this path from
			// reaching the endpoint.
			return null;
		}
		return commitInfo;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item, so this screen shows no options menu.
		menu.clear();
	}

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setIcon(android.R.color.transparent);
		mActionBar.setTitle("客户恢复确认");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Requests onCreateOptionsMenu calls, which then clear the menu.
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
