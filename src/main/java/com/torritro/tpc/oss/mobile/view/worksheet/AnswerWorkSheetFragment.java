/*
 * Collects a test method and a test result to answer a sub-sheet, and passes them to the host
 * activity for submission to /oss/ossAnswerSubSheet. onCreate reads workItemID, userId and
 * SUB_SHEET_ID from the fragment arguments, and onCreateView labels the two fields of the
 * work_sheet_answer layout. The confirm button checks the method field first, then the result
 * field, and shows a message for the first empty one. When both have text, it hands the map from
 * commit() to the activity, which must implement CommitListener.
 */
package com.torritro.tpc.oss.mobile.view.worksheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * 说明：回单UI
 *
 */
public class AnswerWorkSheetFragment extends BaseFragment {

    private TextView tvTestMethod;
    private TextView tvTest;
    private EditText etContent1;
    private EditText etContent2;

    /**
     * One map is reused across commits; each successful call overwrites its five keys and returns
     * it.
     */
    final Map<String, String> commitInfo = new HashMap<String, String>();
    private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();

    private String SUB_SHEET_ID = "";
    private String workItemID = "";
    private String userId = "";
    private String content1 = "";
    private String content2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment requires an arguments bundle from newInstance; these ids are copied into
        // every commit.
        workItemID = args.getString("workItemID");
        userId = args.getString("userId");
        SUB_SHEET_ID = args.getString("SUB_SHEET_ID");
        resetActionBar();
        onShow();
        mActivity.invalidateOptionsMenu();
    }

    public static AnswerWorkSheetFragment newInstance(Bundle bundle) {
        AnswerWorkSheetFragment test = new AnswerWorkSheetFragment();
        test.setArguments(bundle);
        return test;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_sheet_answer, null);
        tvTestMethod = (TextView) view.findViewById(R.id.tv_tv1);
        tvTest = (TextView) view.findViewById(R.id.tv_tv2);
        etContent1 = (EditText) view.findViewById(R.id.work_sheet_content1);
        etContent2 = (EditText) view.findViewById(R.id.work_sheet_content2);
        // The first field holds the test method and the second the test result, matching
        // TEST_METHOD and TEST_RESULT in commit.
        tvTestMethod.setText("测试方法");
        tvTest.setText("测试结果");
        etContent1.setHint("请填写测试方法");
        etContent2.setHint("请填写测试结果");

        Map<String, Object> submitOpt = new HashMap<String, Object>();
        submitOpt.put("index", 1);
        submitOpt.put("name", "确认");
        optList.add(submitOpt);
        OptLayout opt = (OptLayout) view
                .findViewById(R.id.detail_bottom_opt);
        opt.setOptList(optList, new OptLayout.OnItemListener() {

            @Override
            public void onClick(int index) {
                content1 = etContent1.getText().toString();
                content2 = etContent2.getText().toString();
                // Only the first empty field is reported, so with both fields empty the user sees
                // the test-method message.
                if (content1.length() == 0 || content1 == null) {
                    Toast.makeText(mContext, "请填写测试方法", Toast.LENGTH_SHORT).show();
                } else if (content2.length() == 0 || content2 == null) {
                    Toast.makeText(mContext, "请填写测试结果", Toast.LENGTH_SHORT).show();
                } else {
                    // The cast throws ClassCastException if the host activity does not implement
                    // CommitListener.
                    CommitListener listener = (CommitListener) mActivity;
                    listener.OnBtnClick("/oss/ossAnswerSubSheet", commit());
                }
            }
        });
        mActionBar.setTitle("回单");
        return view;
    }

    @Override
    public Map<String, String> commit() {
        // Rereads both fields and repeats the checks, returning null while either is empty, so
        // direct callers get either a complete map or null.
        content1 = etContent1.getText().toString();
        content2 = etContent2.getText().toString();
        if (content1.length() == 0 || content1 == null) {
            Toast.makeText(mContext, "请填写测试方法", Toast.LENGTH_SHORT).show();
            return null;
        } else if (content2.length() == 0 || content2 == null) {
            Toast.makeText(mContext, "请填写测试结果", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            commitInfo.put("userID", userId);
            commitInfo.put("workItemID", workItemID);
            commitInfo.put("SUB_SHEET_ID", SUB_SHEET_ID);
            commitInfo.put("TEST_RESULT", content2);
            commitInfo.put("TEST_METHOD", content1);
            return commitInfo;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the options menu so no items show while this form is on screen.
        menu.clear();
    }

    @Override
    public void onShow() {

        // Shows the up button without the home icon and sets the reply title; onCreate calls this
        // as well.
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setIcon(android.R.color.transparent);
        mActionBar.setTitle("回单");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns on the menu callbacks so that onCreateOptionsMenu clears the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
