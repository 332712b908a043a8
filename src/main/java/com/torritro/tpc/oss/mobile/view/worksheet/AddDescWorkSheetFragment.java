/*
 * Collects an appended description for a work sheet and passes it to the host activity for
 * submission to /oss/ossSheetAddDisc. onCreate reads workItemID, userId, SHEET_STREAM_NO and
 * SUB_FAULT_SHEET_ID from the fragment arguments. onCreateView reuses the work_sheet_answer layout
 * with only the first text field visible, and starts queryids, which fetches /oss/ossQueryAddDisc
 * for this sheet into data. The confirm button checks that the text is not empty, then hands the
 * map built by commit() to the activity, which must implement CommitListener. commit copies two
 * values out of data, so those entries are null if the query has not returned yet.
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
import com.loopj.android.http.RequestParams;
import com.torritro.app.base.handler.HttpCallback;
import com.torritro.app.base.handler.HttpJsonHandler;
import com.torritro.app.base.handler.MultiHandler;
import com.torritro.app.base.listener.CommitListener;
import com.torritro.app.base.model.MultiResult;
import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.OptLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：追加描述UI
 *
 */
public class AddDescWorkSheetFragment extends BaseFragment {

    private TextView tvTestMethod;
    private TextView tvTest;
    private EditText etContent1;
    private EditText etContent2;
    private LinearLayout layout;

    /**
     * Reused for every commit: each successful call overwrites the same seven keys and returns
     * this same map instance.
     */
    final Map<String, String> commitInfo = new HashMap<String, String>();
    private List<Map<String, Object>> optList = new ArrayList<Map<String, Object>>();
    /**
     * Result of queryids. It stays empty until that request succeeds, so lookups from it in commit
     * yield null before then.
     */
    Map<String, Object> data = new HashMap<String, Object>();
    private String SHEET_STREAM_NO = "";
    private String workItemID = "";
    private String userId = "";
    private String content1 = "";
    private String SUB_FAULT_SHEET_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle; without one, getArguments returns
        // null and these reads fail.
        workItemID = args.getString("workItemID");
        userId = args.getString("userId");
        SHEET_STREAM_NO = args.getString("SHEET_STREAM_NO");
        SUB_FAULT_SHEET_ID = args.getString("SUB_FAULT_SHEET_ID");
        resetActionBar();
        onShow();
        mActivity.invalidateOptionsMenu();
    }

    public static AddDescWorkSheetFragment newInstance(Bundle bundle) {
        AddDescWorkSheetFragment test = new AddDescWorkSheetFragment();
        test.setArguments(bundle);
        return test;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_sheet_answer, null);
        layout = (LinearLayout) view.findViewById(R.id.lin_layout2);
        tvTestMethod = (TextView) view.findViewById(R.id.tv_tv1);
        tvTest = (TextView) view.findViewById(R.id.tv_tv2);
        etContent1 = (EditText) view.findViewById(R.id.work_sheet_content1);
        etContent2 = (EditText) view.findViewById(R.id.work_sheet_content2);

        // Only the first field, relabelled for the description, stays on screen; the second field,
        // its label and lin_layout2 are hidden.
        etContent2.setVisibility(View.GONE);

        tvTestMethod.setText("追加描述内容");
        tvTest.setVisibility(View.GONE);
        etContent1.setHint("请输入追加描述内容");
        layout.setVisibility(View.GONE);
        etContent2.setVisibility(View.GONE);
        // Starts the lookup while the view is being built, ahead of any confirm tap.
        queryids();
        Map<String, Object> submitOpt = new HashMap<String, Object>();
        // A single option, index 1, labelled confirm.
        submitOpt.put("index", 1);
        submitOpt.put("name", "确认");
        optList.add(submitOpt);
        OptLayout opt = (OptLayout) view
                .findViewById(R.id.detail_bottom_opt);
        opt.setOptList(optList, new OptLayout.OnItemListener() {

            @Override
            public void onClick(int index) {
                content1 = etContent1.getText().toString();
                if (content1.length() == 0 || content1 == null) {
                    Toast.makeText(mContext, "请填写追加描述内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The cast throws ClassCastException unless the host activity implements
                    // CommitListener.
                    CommitListener listener = (CommitListener) mActivity;
                    listener.OnBtnClick("/oss/ossSheetAddDisc", commit());
                }
            }
        });
        mActionBar.setTitle("追加描述");
        return view;
    }

    private void queryids() {

        RequestParams params = new RequestParams();
        // The sheet stream number is the only query parameter.
        params.put("SHEET_STREAM_NO", SHEET_STREAM_NO);
        RestClient.get(RestClient.buildUrl("/oss/ossQueryAddDisc"), params,
                new HttpJsonHandler<MultiResult>(mContext,
                        new HttpCallback<MultiResult>() {

                            @Override
                            public void onSuccess(MultiResult result) {
                                // Replaces the empty map; nothing else happens on success or on
                                // finish.
                                data = result.getData();
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, new MultiHandler()));

    }

    @Override
    public Map<String, String> commit() {

        // Repeats the emptiness check, so a direct call returns null instead of an incomplete map.
        content1 = etContent1.getText().toString();
        if (content1.length() == 0 || content1 == null) {
            Toast.makeText(mContext, "请填写追加描述内容", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            commitInfo.put("userID", userId);
            commitInfo.put("workItemID", workItemID);
            commitInfo.put("SHEET_STREAM_NO", SHEET_STREAM_NO);
            commitInfo.put("SUB_FAULT_SHEET_ID", SUB_FAULT_SHEET_ID);
            // ATTACH_BATCH_ID and the value under "create" come from the query response; a key
            // missing from data puts null into the map.
            commitInfo.put("ATTACH_BATCH_ID", (String) data.get("ATTACH_BATCH_ID"));
            commitInfo.put("isSendtoEb", (String) data.get("create"));
            commitInfo.put("OPER_DETAIL", content1);
            return commitInfo;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item from the options menu so no search or other action shows over this
        // form.
        menu.clear();
    }

    @Override
    public void onShow() {

        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setIcon(android.R.color.transparent);
        mActionBar.setTitle("追加描述");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Enables the menu callbacks so that the clearing in onCreateOptionsMenu runs.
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
