/*
 * Runs a login and registration screen that prefills the account and password saved in the
 * "ess_sas_userIndex" preferences. On creation it also looks up login info for the phone's device
 * id in the background. The login button either sends a loginUser JSON request to the web service,
 * or, when the lookup already returned an account, launches another installed app directly. A
 * success code from the service saves the credentials and triggers the same launch. The second
 * button unbinds the account and clears the "jsmobile" preferences on success. AppListAsyncTask
 * fills loginInfo and deviceId, so clicks made before it finishes see null values.
 */
package com.torritro.tpc.oss.mobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.util.InsWebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面及新用户注册界面
 */
public class ESSLoginActivity extends EssActivity implements View.OnClickListener {

    EditText etAccount;
    EditText etPwd;
    Intent intent = null;
    /**
     * Set by AppListAsyncTask on its worker thread and later passed to the unbind call, so it
     * stays null if that lookup has not run or failed.
     */
    private String deviceId;
    /**
     * Starts as the stored value, then each click overwrites it with the trimmed field text;
     * LoginAsyncTask saves whatever value is here when it finishes.
     */
    private String userAccount;
    private String pwd;
    private SharedPreferences sharedPrefs;
    Button btnLogin;
    Button btnJieBang;
    private ProgressDialog pdshow;

    TextView login_user_input;
    /**
     * Null until AppListAsyncTask completes, and also null if that lookup threw. Either null or a
     * null account sends the login button down the register path.
     */
    private LoginInfo loginInfo;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the private findViewById overload runs, so userAccount and
        // pwd are ready to prefill the edit texts.
        setContentView(R.layout.login);
        sharedPrefs = getSharedPreferences("client_preferences", android.content.Context.MODE_PRIVATE);
        SharedPreferences preferences = getSharedPreferences("ess_sas_userIndex", android.content.Context.MODE_PRIVATE);
        userAccount = preferences.getString("userid", "");
        pwd = preferences.getString("Password", "");
        // This is the no-argument private overload, not the View lookup. It must run before the
        // listeners are attached because it assigns both buttons.
        findViewById();
        btnLogin.setOnClickListener(this);
        btnJieBang.setOnClickListener(this);
        // Started with no parameters. Its result reaches the activity only through the loginInfo
        // field, which is set inside doInBackground.
        new AppListAsyncTask().execute();
    }

    // 通过id获取资源
    private void findViewById() {
        pdshow = new ProgressDialog(this);
        pdshow.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdshow.setMessage("获取数据中，请稍后...");
        // Back while the dialog shows dismisses it and closes the whole activity. Returning false
        // lets the default key handling continue.
        pdshow.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pdshow.dismiss();
                    finish();
                }
                return false;
            }
        });
        etAccount = (EditText) findViewById(R.id.login_edit_account);
        etAccount.setText(userAccount);
        etPwd = (EditText) findViewById(R.id.login_edit_pwd);
        etPwd.setText(pwd);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        btnJieBang = (Button) findViewById(R.id.jie_bang_btn);
        login_user_input = (TextView) findViewById(R.id.login_user_input);
        // The label starts as register and getUserInfo changes it to login only when both stored
        // values are non-empty; a stored userid "a" with an empty Password keeps the register
        // label.
        btnLogin.setText("注册");
        etPwd.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.VISIBLE);
        getUserInfo();
    }

    /**
     * 获取用户名密码等信息
     */
    private void getUserInfo() {
        SharedPreferences preferences = getSharedPreferences("ess_sas_userIndex", android.content.Context.MODE_PRIVATE);
        String username = preferences.getString("userid", "");
        String password = preferences.getString("Password", "");
        // Both values must be non-empty; otherwise the fields keep what was set earlier and the
        // label stays unchanged.
        if (!"".equals(username) && !"".equals(password)) {
            etAccount.setText(username);
            etPwd.setText(password);
            btnLogin.setText("登录");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_btn_login) {
            // This exit-label check comes before validation, so that label quits even when the
            // fields are empty.
            if (btnLogin.getText().equals("退出")) {
                finish();
                System.exit(0);
            }
        }
        // Trimming makes an input of only spaces count as empty.
        userAccount = etAccount.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        if ("".equals(userAccount)) {
            Toast.makeText(this, "账号不能为空!", Toast.LENGTH_LONG).show();
            return;
        }
        // An empty password passes only when the password field is GONE.
        if ("".equals(pwd) && etPwd.getVisibility() != View.GONE) {
            Toast.makeText(this, "密码不能为空!", Toast.LENGTH_LONG).show();
            return;
        }
        switch (view.getId()) {
        case R.id.login_btn_login:
            if (btnLogin.getText().equals("退出")) {
                finish();
                System.exit(0);
            }
            // No lookup result, or one without an account, means the device is not registered yet,
            // so the credentials go to the service first.
            if (loginInfo == null) {
                pdshow.setMessage("注册中，请稍后...");
                pdshow.show();
                new LoginAsyncTask().execute(userAccount, pwd);
            } else if (loginInfo.getUserAccount() == null) {
                pdshow.setMessage("注册中，请稍后...");
                pdshow.show();
                new LoginAsyncTask().execute(userAccount, pwd);
            } else {
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity, which is why the toast branch exists.
                Intent intent = getPackageManager().getLaunchIntentForPackage("cn.com.torritro.jslt.source.check.mobile.ad");// 获取包名
                if (intent != null) {
                    intent.putExtra("name", "Chen ming");
                    intent.putExtra("birthday", "1983-7-13");
                    startActivity(intent);// 启动一个app
                } else {
                    Toast.makeText(getApplicationContext(), "您还未安装这个app，赶紧下载吧", Toast.LENGTH_LONG).show();
                }

                // The fade is applied whether or not the other app was started.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
        case R.id.jie_bang_btn:
            pdshow.setMessage("解绑中，请稍后...");
            pdshow.show();
            // Sends only the account; the background task adds the deviceId field, which may still
            // be null if the lookup has not finished.
            new JieBangAsyncTask().execute(userAccount);
            break;
        default:
            break;
        }
    }

    /**
     * Builds the XMPP user name from the account and the device id. For example, account "u1" and
     * id "123" give "u1-123". The password is stored unchanged in "client_preferences".
     */
    private void updateAccount(String accout, String pwd) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String id = phoneMgr.getDeviceId();
        editor.putString("XMPP_USERNAME", accout + "-" + id);
        editor.putString("XMPP_PASSWORD", pwd);
        editor.commit();
    }

    /**
     * Writes the same keys that onCreate and getUserInfo read, so the next start prefills these
     * credentials and shows the login label.
     */
    private void saveLoginInfos(String useId, String pwd) {
        SharedPreferences preferences = getSharedPreferences("ess_sas_userIndex",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userid", useId);
        editor.putString("Password", pwd);
        editor.commit();
    }

    /**
     * Copies each LoginInfo field into the "jsmobile" file, which JieBangAsyncTask clears after a
     * successful unbind.
     */
    private void saveLoginInfo(LoginInfo loginInfo) {
        SharedPreferences preferences = getSharedPreferences("jsmobile", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userid", loginInfo.getUserAccount());
        editor.putString("area_id", loginInfo.getAreaId());
        editor.putString("device_id", loginInfo.getDeviceId());
        editor.putString("mobile_tel", loginInfo.getMobileTel());
        editor.putString("staff_id", loginInfo.getStaffId());
        editor.putString("staff_name", loginInfo.getStaffName());
        editor.putString("org_name", loginInfo.getOrgName());
        editor.commit();
    }

    /**
     * Builds the same request as LoginAsyncTask but hands the raw response to showLogin instead of
     * handling it itself.
     */
    private class showLoginAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String methodName = "loginUser";
            // JSONObject.quote escapes and wraps each value. Account u1 and password p give
            // {"Method":"loginUser","Params":{"UserId":"u1","Password":"p"}}, and a quote inside a
            // value becomes \".
            String inputJsonStr = "{\"Method\":\"" + methodName + "\",\"Params\":{\"UserId\":" + JSONObject.quote(params[0])
                    + ",\"Password\":" + JSONObject.quote(params[1]) + "}}";
            String jsonStr = InsWebService.getRemoteInfo(methodName, inputJsonStr, "loginUserReturn");
            return jsonStr;
        }

        protected void onPostExecute(String result) {
            showLogin(result);
        }

    }

    /**
     * Reads the "Result" field. "000" or the success text counts as success, and "001" or the
     * failure text shows a toast. Any other value does nothing, and a malformed response is only
     * printed.
     */
    private void showLogin(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObj;
        String Result = "";
        try {
            jsonObj = new JSONObject(result);
            Result = jsonObj.getString("Result");
            if (Result.equals("000") || Result.equals("成功")) {
                loginInfo.setUserAccount(userAccount);
            } else if (Result.equals("001") || Result.equals("失败")) {
                Toast.makeText(this, "注册失败！", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the call throws, so onPostExecute must treat both null and false as
     * failure.
     */
    class JieBangAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean b = null;
            try {
                b = data.unRegisterUser(deviceId, params[0]);
            } catch (Exception e) {

            }
            return b;
        }

        protected void onPostExecute(Boolean result) {
            pdshow.dismiss();
            // Checking for null first keeps the Boolean from being unboxed when the call threw.
            if (result != null&&result) {
                Toast.makeText(ESSLoginActivity.this, "解绑成功！", Toast.LENGTH_LONG).show();
                // finish only schedules the close, so the preference clearing below still runs.
                finish();
                SharedPreferences preferences = getSharedPreferences("jsmobile", android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            } else {
                Toast.makeText(ESSLoginActivity.this, "发生网络异常，解绑失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has no onPostExecute. Its only effect is writing deviceId and loginInfo, and any exception
     * is swallowed, leaving loginInfo unchanged.
     */
    class AppListAsyncTask extends AsyncTask<String, Integer, LoginInfo> {
        /**
         * The system calls this to perform work in a worker thread and delivers
         * it the parameters given to AsyncTask.execute()
         */
        protected LoginInfo doInBackground(String... urls) {
            LoginInfo result = null;
            try {
                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                deviceId = phoneMgr.getDeviceId();
                // The field is assigned directly on the worker thread; the click handler reads it
                // later on the UI thread.
                loginInfo = data.getLoginInfo(deviceId);
                result = loginInfo;
            } catch (Exception e) {

            }
            return result;
        }
    }

    class LoginAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * The system calls this to perform work in a worker thread and delivers
         * it the parameters given to AsyncTask.execute()
         */
        protected String doInBackground(String... params) {
            // Stays null when building the request or calling the service throws, which
            // onPostExecute reports as a registration failure.
            String result = null;
            try {
                String methodName = "loginUser";
                String inputJsonStr = "{\"Method\":\"" + methodName + "\",\"Params\":{\"UserId\":" + JSONObject.quote(params[0])
                        + ",\"Password\":" + JSONObject.quote(params[1]) + "}}";
                String jsonStr = InsWebService.getRemoteInfo(methodName, inputJsonStr, "loginUserReturn");
                result = jsonStr;
            } catch (Exception e) {

            }
            return result;
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any parsing, so it closes even when the response is
            // malformed.
            pdshow.dismiss();

            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject jsonObj;
            String Result = "";
            try {
                if (result == null) {
                    Toast.makeText(ESSLoginActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                } else {
                    jsonObj = new JSONObject(result);
                    Result = jsonObj.getString("Result");
                    if (Result.equals("000") || Result.equals("成功")) {
                        // Saves the userAccount and pwd fields as they are now, which are the
                        // values from the click that started this task unless a later click
                        // changed them.
                        saveLoginInfos(userAccount, pwd);
                        Toast.makeText(ESSLoginActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
                        Intent intent = getPackageManager().getLaunchIntentForPackage("cn.com.torritro.jslt.source.check.mobile.ad");// 获取包名
                        if (intent != null) {
                            intent.putExtra("name", "Chen ming");
                            intent.putExtra("birthday", "1983-7-13");
                            startActivity(intent);// 启动一个app
                        } else {
                            Toast.makeText(getApplicationContext(), "您还未安装这个app，赶紧下载吧", Toast.LENGTH_LONG).show();
                        }

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (Result.equals("001") || Result.equals("失败")) {
                        Toast.makeText(ESSLoginActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
