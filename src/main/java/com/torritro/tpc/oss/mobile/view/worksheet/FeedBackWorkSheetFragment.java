/*
 * Shows a feedback form for one work item and passes the typed text to the hosting activity.
 * onCreate reads the work item, user, sheet stream and sub-sheet ids from the arguments set by
 * newInstance. onCreateView reuses a shared answer layout, hides the parts that are not needed,
 * and adds a single confirm button. Tapping confirm checks that the text is not empty, then casts
 * the activity to CommitListener and passes it the endpoint path together with the map built by
 * commit(). commit() repeats the empty check itself: it shows a toast and returns null when
 * nothing was typed.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackWorkSheetFragment extends BaseFragment {
	/**
	 * commit() fills and returns this same map on every call; every key is written each time, so
	 * no stale value survives from an earlier call.
	 */
	final Map<String,String> commitInfo = new HashMap<String,String>();
	private LinearLayout layout;
	private TextView tvTestMethod,tvTest;
	private EditText etContent1,etContent2;
	/**
	 * Each entry describes one OptLayout button with an "index" and a display "name".
	 */
	private List<Map<String,Object>> optList = new ArrayList<Map<String,Object>>();
	Map<String,Object> data = new HashMap<String,Object>();
	private String SHEET_STREAM_NO="";
	private String workItemID = "";
	private String userId = "";
	private String content1 = "";
	private String SUB_SHEET_ID = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		// The arguments must have been set through newInstance; getArguments() is null otherwise
		// and these reads would throw.
		workItemID  = args.getString("workItemID");
		userId = args.getString("userId");
		SHEET_STREAM_NO = args.getString("SHEET_STREAM_NO");
		SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
		//设置actionbar
		this.resetActionBar();
		// Applies the title and home settings right away, then invalidates the menu so that
		// onCreateOptionsMenu runs and clears it.
		this.onShow();
		mActivity.invalidateOptionsMenu();
	}
	
	
    public static FeedBackWorkSheetFragment newInstance(Bundle bundle) {
		FeedBackWorkSheetFragment test = new FeedBackWorkSheetFragment();
		test.setArguments(bundle);
		return test;
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.work_sheet_answer, null);
    	layout = (LinearLayout)view.findViewById(R.id.lin_layout2);
		tvTestMethod = (TextView)view.findViewById(R.id.tv_tv1);
		tvTest = (TextView)view.findViewById(R.id.tv_tv2);
		etContent1 = (EditText)view.findViewById(R.id.work_sheet_content1);
		etContent2 = (EditText)view.findViewById(R.id.work_sheet_content2);
		// The shared layout holds two inputs, a second label and an extra section; this form uses
		// only the first input, so the rest are hidden.
		etContent2.setVisibility(View.GONE);
		tvTestMethod.setText("反馈内容");
		tvTest.setVisibility(View.GONE);
		etContent1.setHint("请输入反馈内容");
		layout.setVisibility(View.GONE);
		etContent2.setVisibility(View.GONE);
		Map<String, Object> submitOpt = new HashMap<String,Object>();
		// The index is what OptLayout passes back to onClick; the handler ignores it because there
		// is only one button.
		submitOpt.put("index", 1);
		submitOpt.put("name", "确认");
		optList.add(submitOpt);
		OptLayout opt = (OptLayout)view.findViewById(R.id.detail_bottom_opt);
		opt.setOptList(optList, new OptLayout.OnItemListener() {
			
			@Override
			public void onClick(int index) {
				content1 = etContent1.getText().toString();
				 // Empty text stops the submit with a toast; otherwise the activity must implement
				 // CommitListener, or the cast throws ClassCastException.
				 if(content1.length()==0||content1==null){
		    		  Toast toast=Toast.makeText(mContext, "请填写反馈内容",Toast.LENGTH_SHORT);
		    		  toast.show();
		    	  }else{
						CommitListener listener = (CommitListener)mActivity;
						listener.OnBtnClick("/oss/ossFeedBackSheet",commit());
		    	  }
			}
		});
		
    	mActionBar.setTitle("反馈");
    	return view;
    }

	@Override
	public Map<String,String> commit() {
		// Reads the text again instead of trusting the caller, so a direct call without the click
		// check still cannot send empty feedback.
		content1 = etContent1.getText().toString();
		 if(content1.length()==0||content1==null){
    		  Toast toast=Toast.makeText(mContext, "请填写反馈内容",Toast.LENGTH_SHORT);
    		  toast.show();
    		return null;
    	  }else{
		
			commitInfo.put("userID", userId);
			commitInfo.put("workItemID", workItemID);
			commitInfo.put("SUB_SHEET_ID", SUB_SHEET_ID);
			// There is no attachment input on this form, so ATTACH_BATCH_ID is always sent as an
			// empty string.
			commitInfo.put("ATTACH_BATCH_ID", "");
			commitInfo.put("OPER_DETAIL",content1);
			return commitInfo;
    	  }
	}
	


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every action-bar item, so this screen shows only the home/up control.
		menu.clear();
	}

	@Override
	public void onShow() {
		mActionBar.setHomeButtonEnabled(true);
    	mActionBar.setDisplayHomeAsUpEnabled(true);
    	mActionBar.setDisplayShowHomeEnabled(false);
    	
    	// A transparent icon blanks the icon area, since showing home is turned off.
    	mActionBar.setIcon(android.R.color.transparent);
        mActionBar.setTitle("反馈");
	}


	@Override
	public void onStart() {
		super.onStart();
		// Without this flag onCreateOptionsMenu is never called and the menu would not be cleared.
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
