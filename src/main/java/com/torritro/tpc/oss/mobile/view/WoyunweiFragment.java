/*
 * Web view fragment that posts a pno/type form to "/app_service/home/ll" and shows the returned
 * page. The "type" extra from the activity intent (gz, wh or ts) picks the numeric type that is
 * sent. A "navBack" bridge handler lets page script close the activity.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torritro.app.base.ui.BaseFragment;
import com.torritro.tpc.oss.jsbridge.BridgeHandler;
import com.torritro.tpc.oss.jsbridge.BridgeWebView;
import com.torritro.tpc.oss.jsbridge.CallBackFunction;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import org.apache.http.util.EncodingUtils;

public class WoyunweiFragment extends BaseFragment {
    private BridgeWebView contentWebView;
    private WoyunweiFragment self = this;
    private String type;
    private String pno;
    private String postData;
    private RelativeLayout bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = self.getActivity().getIntent();
        // Requires the intent to carry extras; both values come from WoyunweiActivity's row
        // listeners.
        pno = intent.getExtras().getString("pno");
        type = intent.getExtras().getString("type");

    }


    public static WoyunweiFragment newInstance(Bundle bundle) {
        WoyunweiFragment test = new WoyunweiFragment();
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
        contentWebView.getSettings().setBuiltInZoomControls(true);

        // Maps the tag to a numeric code. Example: pno "138" with type "wh" gives the body
        // "pno=138&type=4".
        if (type.equals("gz")) {
            postData="pno=" + pno + "&type=1";
        } else if (type.equals("wh")) {
            postData="pno=" + pno + "&type=4";
        } else if (type.equals("ts")) {
            postData="pno=" + pno + "&type=2";
        }
        // postUrl sends these bytes as the request body, so the page loads from a POST rather than
        // a GET.
        contentWebView.postUrl(RestClient.buildUrl("/app_service/home/ll"),
                EncodingUtils.getBytes(postData, "BASE64"));

        contentWebView.registerHandler("navBack",
                new BridgeHandler() {
                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        // Unlike WorkOrderFragment, the script's callback is never answered; the
                        // activity simply finishes.
                        self.getActivity().finish();
                    }
                });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The options menu is declared in onStart, the same as in WorkOrderFragment.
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
