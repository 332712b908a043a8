/*
 * Handles push broadcasts identified by JPush action strings and voices some of them with Baidu
 * text-to-speech. Each onReceive configures the synthesizer, logs the action with the extras dump
 * from printBundle, then branches on the action. Registration and connection events are only
 * logged, custom messages speak their text, and notifications speak their title. An opened
 * notification reads the JSON in its extra data to choose which activity to start. The synthesizer
 * field is the only state kept across broadcasts, and each call reassigns it.
 */
package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.torritro.sz.oss.mobile.view.HomePageActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// 自定义接收器
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Only onReceive reads this field, and it reassigns it from getInstance() on every broadcast.
     */
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * The synthesizer is fetched and configured again on every broadcast, before the action is
     * checked, so even unhandled actions run the online auth and init. Any exception from setup,
     * JSON parsing or a branch reaches the outer catch, which logs it and ends handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras() returns null when the intent carries no extras; printBundle then throws,
            // and the outer catch ends handling before any action branch runs.
            Bundle bundle = intent.getExtras();


            // 百度文字转语音播报
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            mSpeechSynthesizer.setContext(context);
            // 请替换为语音开发者平台注册应用得到的App ID
            mSpeechSynthesizer.setAppId("YOUR_APP_ID");
            // 请替换为语音开发者平台注册应用得到的apikey和secretkey
            mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                    "YOUR_SECRET_KEY");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声的人声音，在线生效
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                    SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
            // 授权方法
            mSpeechSynthesizer.auth(TtsMode.ONLINE);
            mSpeechSynthesizer.initTts(TtsMode.ONLINE);

            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
                    + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent
                    .getAction())) {
                // The registration ID is only logged here and is not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
                    .getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                mSpeechSynthesizer.speak(bundle
                        .getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
                    .getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the ID is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                mSpeechSynthesizer.speak(bundle
                        .getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));

                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
                    .getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

                String extraValue = bundle.getString("cn.jpush.android.EXTRA");
                // A missing or malformed extra, or a JSON object without "channel", throws. The
                // outer catch logs it, so no activity is opened.
                JSONObject json = new JSONObject(extraValue);
                Object channel = json.get("channel");
                // channel is compared as an Object, so a non-string value never equals "jsgk" and
                // takes the HomePageActivity branch.
                if ("jsgk".equals(channel)) {
                    try {
                        // The toast appears when no app handles app9:// (or reading the
                        // preferences throws).
                        SharedPreferences sp = context
                                .getSharedPreferences("jsmobile_001",
                                        Context.MODE_PRIVATE);
                        // Unset preferences give empty strings, and the view intent is still sent
                        // with them.
                        String useName = sp.getString("zongbu_username", "");
                        String passWord = sp
                                .getString("zongbu_password", "");
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("app9://path"));
                        it.putExtra("zongbu_username", useName);
                        it.putExtra("zongbu_password", passWord);
                        // NEW_TASK is required because the context here belongs to a receiver, not
                        // an Activity.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(context, "请先下载装维调度或配置账号！", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Intent i = new Intent(context, HomePageActivity.class);
                    // All push extras are forwarded so HomePageActivity sees the same bundle this
                    // receiver got.
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
                    .getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent
                    .getAction())) {
                // A missing flag reads as disconnected.
                boolean connected = intent.getBooleanExtra(
                        "cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction()
                        + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] onReceive error: " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Lists one line per extra. NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a
        // boolean. EXTRA is expanded so that each JSON key gets its own line: {"channel":"jsgk"}
        // becomes "key:cn.jpush.android.EXTRA, value: [channel - jsgk]". An EXTRA that fails to
        // parse only logs an error and adds no line.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    // An empty EXTRA adds nothing to the output beyond the info log.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
