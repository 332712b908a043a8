/*
 * Registers the device once per run by posting the shared SdkConfig.deviceInfo, as its toString()
 * in UTF-8 JSON, to SdkConfig.registerUrl. A missing record, URL or connection, or any failure
 * during the request, ends in a log line with no retry here.
 */
package ri.chinaunicom.com.deviceinfolib.thread;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.util.Logger2;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;

/**
 * Registers the device: posts SdkConfig.deviceInfo as JSON to SdkConfig.registerUrl. Without a
 * record, a server setting or a network it only logs.
 */
public class RegisterThread extends Thread {
    private final Context context;

    public RegisterThread(Context context) {
        super("RegisterThread");
        this.context = context;
    }

    @Override
    public void run() {
        DeviceInfo info = SdkConfig.deviceInfo;
        String url = SdkConfig.registerUrl;
        // All three checks run before any socket is opened, and the network check uses the context
        // given to the constructor.
        if (info == null || url == null || !SystemUtils.isNetworkAvailable(context)) {
            Logger2.debug("DeviceRegister", "not registered: record, server or network missing");
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, so a stalled server ends the run through the
            // catch after ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(info.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode completes the request and waits for the status, and the response
            // body is never read.
            Logger2.debug("DeviceRegister", "register answered " + connection.getResponseCode());
        } catch (Exception e) {
            Logger2.error("DeviceRegister", "register failed: " + e);
        } finally {
            // connection stays null when new URL throws, so disconnect is skipped in that case
            // only.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
