/*
 * Hosts a BridgeWebView whose page is chosen by the "ItemId" extra of the parent activity's
 * intent, with the "UserId" extra appended to the query string. onCreate reads both extras.
 * onCreateView picks the URL and registers a "navBack" bridge handler that lets page script close
 * the activity. The Bundle passed to newInstance is stored as arguments, but the fields are filled
 * only from the activity intent.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.jsbridge.BridgeHandler;
import com.torritro.tpc.oss.jsbridge.BridgeWebView;
import com.torritro.tpc.oss.jsbridge.CallBackFunction;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

public class WorkOrderFragment extends BaseFragment {
    private BridgeWebView contentWebView;
    private String userId;
    private String itemId;
    /**
     * Gives the anonymous bridge handler a reference to this fragment so it can reach the hosting
     * activity.
     */
    private WorkOrderFragment self = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the hosting activity's intent to carry extras, since getExtras returns null
        // when there are none.
        Intent intent = self.getActivity().getIntent();
        userId = intent.getExtras().getString("UserId");
        itemId= intent.getExtras().getString("ItemId");
    }
    public static WorkOrderFragment newInstance(Bundle bundle) {
        WorkOrderFragment test = new WorkOrderFragment();
        test.setArguments(bundle);
        return test;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wowebview, null);
        contentWebView = (BridgeWebView) view.findViewById(R.id.wo_webview);

        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(true);

        // Only these four item ids load a page; any other value leaves the web view empty.
        // Example: ItemId "1005" with UserId "u1" loads buildUrl(".../toWO?userID=") followed by
        // "u1". That path spells the parameter userID, while the other three use userId.
        if("1001".equals(itemId))
        {
            contentWebView.loadUrl(RestClient.buildUrl("/app_service/GZ/obstacle?userId=")+userId);
        }else if("1005".equals(itemId))
        {
        	contentWebView.loadUrl(RestClient.buildUrl("/app_service/workOrder/toWO?userID=")+userId);
        }else if("1006".equals(itemId))
        {
        	contentWebView.loadUrl(RestClient.buildUrl("/app_service/JK/obstacle?userId=")+userId);
        }else if("9002".equals(itemId)){
            contentWebView.loadUrl(RestClient.buildUrl("/safe_service/GD/toOrderList?userId=")+userId);
        }

        contentWebView.registerHandler("navBack",
                new BridgeHandler() {
                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        // Answers the script's call with an empty string before finishing, so the
                        // page's callback completes.
                        function.onCallBack("");
                        self.getActivity().finish();
                    }

                });
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Declares the options menu when the fragment starts rather than at creation.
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
