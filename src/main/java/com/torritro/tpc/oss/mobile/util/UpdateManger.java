/*
 * Checks whether a newer build of the app is published and offers to download it. isUpdate reads
 * the installed versionCode and hands it to getNewVersionName2, which fetches a JSON file through
 * RestClient and compares its verCode. When the server's number is higher, showUpdateNoticDialog
 * shows a dialog that cannot be cancelled, with the description and version name. Its download
 * button starts UpdateAsyncTask with the APK path and save location, and its cancel button calls
 * exitGest on the application. The remindFlag given to the constructor decides whether an
 * already-current install is reported with a toast.
 */
package com.torritro.tpc.oss.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torritro.tpc.oss.mobile.ApplicationEx;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;

import java.util.Map;

import org.json.JSONObject;

public class UpdateManger {

    private static final String VersionURL = "/mobile/conf/woyunwei.json";
    /**
     * Built once when the class loads, under the external storage root; SaveFileName appends the
     * APK name to it.
     */
    private static final String SavePath = Environment.getExternalStorageDirectory() + "/updatedemo/";
    private static final String SaveFileName = SavePath + "JSMobilePlatformnew.apk";

    private String ApkDownloadUrl = "/mobile/apk/JSMobilePlatformnew.apk";
    private Context mContext;
    // 通知对话框
    private Dialog NoticeDialog;

    private Button btn_cancel;
    private Button btn_download;
    Dialog noticdialog;
    private ApplicationEx appLication;
    private Boolean remindFlag;
    // 网络访问相关
    private int newVerCode = 0;
    private String newVerName = "";
    private String update_content = "";

    /**
     * Leaves mContext and appLication unset, so isUpdate and showUpdateNoticDialog need the
     * three-argument constructor.
     */
    public UpdateManger() {
    }

    public UpdateManger(Context context, ApplicationEx appLication, boolean remindFlag) {
        this.mContext = context;
        this.appLication = appLication;
        this.remindFlag = remindFlag;
    }

    public void isUpdate() {
        int versionCode = 0;
        try {

            PackageManager pManager = mContext.getPackageManager();

            // If the package is not found, versionCode stays 0, so any server verCode above 0
            // opens the update dialog.
            PackageInfo pInfo = pManager.getPackageInfo("com.torritro.tpc.oss.mobile", 0);

            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getNewVersionName2(versionCode);
    }

    private void getNewVersionName2(final int version) {
        RestClient.get(RestClient.buildUrl(VersionURL), null, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    // verCode is read as a string and then parsed. A missing key or a non-numeric
                    // value throws into the catch below, which only logs, so neither a dialog nor
                    // a toast appears.
                    newVerCode = Integer.parseInt(jsonObj.getString("verCode"));
                    update_content = jsonObj.getString("desc");
                    newVerName = jsonObj.getString("verName");
                    // Example: installed 5 and server 6 opens the dialog. Installed 5 and server 5
                    // shows the toast only when remindFlag is true.
                    if (version < newVerCode) {

                        // 显示提示对话框
                        showUpdateNoticDialog();
                    } else if (remindFlag) {
                        Toast.makeText(mContext, "当前已是最新版本，无需更新", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("checkVersion", "升级检查失败！请检查mobile.json");
                }

            }

        });
    }

    public void showUpdateNoticDialog() {
        // 创建通知对话框
        NoticeDialog = new Dialog(mContext, R.style.myDialogTheme);
        NoticeDialog.setContentView(R.layout.downdialog);

        // textView3 receives the update description and textView4 the version name, both taken
        // from the last version check.
        TextView tv = (TextView) NoticeDialog.findViewById(R.id.textView3);
        TextView v = (TextView) NoticeDialog.findViewById(R.id.textView4);
        tv.setText(update_content);
        v.setText("最新版本：" + newVerName);

        btn_cancel = (Button) NoticeDialog.findViewById(R.id.btn_cancel);
        btn_download = (Button) NoticeDialog.findViewById(R.id.btn_download);
        btn_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NoticeDialog.dismiss();
                DownLoadApk();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NoticeDialog.dismiss();
                appLication.exitGest();
            }
        });
        // Back and outside touches cannot close the dialog, so the user has to press one of the
        // two buttons.
        NoticeDialog.setCancelable(false);
        // 显示对话框
        NoticeDialog.show();

    }

    private void DownLoadApk() {
        // Passes the relative download path together with the folder and full file name the APK is
        // saved under.
        UpdateAsyncTask asyncTask = new UpdateAsyncTask(mContext, ApkDownloadUrl, SavePath, SaveFileName);
        asyncTask.execute(10);

    }

    public Map<String, String> getNewVersion(String url) {

        // Stays null when the request or parsing throws, so callers must handle a null result.
        Map<String, String> map = null;
        try {
            map = HttpConnectionUtil.get(url, new CommonJsonHandler());
        } catch (Exception e) {

        }
        return map;
    }
}
