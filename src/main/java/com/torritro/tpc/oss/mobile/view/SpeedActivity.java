/*
 * Runs a network speed test against the server root on a background AsyncTask and keeps each
 * result. A click disables the start button and starts SpeedTask, whose measure times a TCP
 * connect, a small GET, a sized download and a form upload, each formatted to two decimals. On the
 * main thread, onPostExecute adds the network type, the time and the serving-cell data, appends
 * the record to the "Al_speed" prefs through save, and shows it. Any IOException gives null, and
 * the user sees a failure toast instead.
 */
package com.torritro.tpc.oss.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.jsmobile.MobileInfo;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 网络测速: measures the way to the server (ping = TCP connect in ms, download and upload of
 * SIZE bytes in Mbps, http = one small page in s) and stores each test in the prefs "Al_speed"
 * as record n (keys ping1, download1 ... and "flag" = the count), which SpeedListActivity shows.
 */
public class SpeedActivity extends TpcActivity {

	/**
	 * SIZE is both the requested download size and the minimum length of the upload form. The
	 * upload form starts with "data=" (5 chars) and grows by 16-char blocks until it reaches
	 * 262144, so it ends at 5 + 16 × 16384 = 262149 chars.
	 */
	static final int SIZE = 256 * 1024;
	/**
	 * Used in milliseconds for the socket connect and for the HTTP connect and read timeouts.
	 */
	private static final int TIMEOUT = 10000;

	private Button start;
	private TextView result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_test);
		setTitle(R.string.tabs_speed_title);
		start = (Button) findViewById(R.id.speed_start);
		result = (TextView) findViewById(R.id.speed_result);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second test can't start while one runs; onPostExecute enables it
				// again on both success and failure.
				start.setEnabled(false);
				result.setText("测速中…");
				new SpeedTask().execute();
			}
		});
		findViewById(R.id.speed_records).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SpeedListActivity.class));
			}
		});
	}

	private class SpeedTask extends AsyncTask<Void, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(Void... none) {
			try {
				return measure(RestClient.serverRoot);
			} catch (IOException e) {
				// A failed connect, a timeout or a non-200 answer all arrive here as IOException,
				// and the null tells onPostExecute that the test failed.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Map<String, String> record) {
			start.setEnabled(true);
			if (record == null) {
				result.setText("");
				Toast.makeText(mContext, "测速失败，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Added after measuring, so in the LinkedHashMap these keys follow the measured ones,
			// and save stores them under the same record number.
			record.put("type", MobileInfo.getCurrentNetType(mContext));
			record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			addCell(record);
			save(record);
			result.setText("网络：" + record.get("type") + "\nPing：" + record.get("ping") + " ms\n下载："
					+ record.get("download") + " Mbps\n上传：" + record.get("upload") + " Mbps\nHTTP："
					+ record.get("http") + " s");
		}
	}

	static Map<String, String> measure(String root) throws IOException {
		Map<String, String> record = new LinkedHashMap<String, String>();
		URL url = new URL(root);
		long t = System.nanoTime();
		Socket socket = new Socket();
		// A root with no explicit port uses its scheme's default, e.g. 443 for https or 80 for
		// http; only the connect time, in milliseconds, becomes "ping".
		socket.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()), TIMEOUT);
		socket.close();
		record.put("ping", format((System.nanoTime() - t) / 1e6));
		t = System.nanoTime();
		// This small GET is timed in seconds, but it is stored as "http" only after the download
		// and upload have run.
		fetch(root + "/speed/ping", null);
		double http = (System.nanoTime() - t) / 1e9;
		t = System.nanoTime();
		int bytes = fetch(root + "/speed/download?size=" + SIZE, null);
		// Uses the bytes actually read, not SIZE: e.g. 262144 bytes in 0.5 s give 2097152 bits /
		// 0.5 s = 4194304 bit/s, which is 4.19 Mbps.
		record.put("download", format(bytes * 8 / ((System.nanoTime() - t) / 1e9) / 1e6));
		StringBuilder form = new StringBuilder("data=");
		while (form.length() < SIZE) {
			form.append("0123456789abcdef");
		}
		t = System.nanoTime();
		fetch(root + "/speed/upload", form.toString());
		// The form is plain ASCII, so its char count equals the UTF-8 bytes sent.
		record.put("upload", format(form.length() * 8 / ((System.nanoTime() - t) / 1e9) / 1e6));
		record.put("http", format(http));
		return record;
	}

	/** GET, or POST of a form when one is given; the number of bytes of the answer. */
	private static int fetch(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		// Any status but 200 throws, which ends the whole measure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		byte[] buf = new byte[8192];
		int total = 0;
		// Reads to the end of the stream and only counts the bytes; the content is dropped.
		for (int n; (n = in.read(buf)) != -1;) {
			total += n;
		}
		in.close();
		return total;
	}

	private static String format(double value) {
		// Locale.US keeps a dot as the decimal separator, e.g. 4.194304 becomes "4.19".
		return String.format(Locale.US, "%.2f", value);
	}

	/** The serving cell and its signal, where the phone tells them (else the list shows "---"). */
	private void addCell(Map<String, String> record) {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			// Only a GSM location fills lac and cellid; any other kind leaves both keys absent.
			CellLocation cell = tm.getCellLocation();
			if (cell instanceof GsmCellLocation) {
				record.put("lac", String.valueOf(((GsmCellLocation) cell).getLac()));
				record.put("cellid", String.valueOf(((GsmCellLocation) cell).getCid()));
			}
			SignalStrength signal = tm.getSignalStrength();
			if (signal != null && !signal.getCellSignalStrengths().isEmpty()) {
				// Only the first reported cell's strength is kept, in dBm.
				record.put("signal", String.valueOf(signal.getCellSignalStrengths().get(0).getDbm()));
			}
		} catch (SecurityException e) {
			// no location permission: the cell stays unknown
		}
	}

	/** Appends the record to "Al_speed" as number flag + 1. */
	private void save(Map<String, String> record) {
		SharedPreferences sp = getSharedPreferences("Al_speed", Context.MODE_PRIVATE);
		String flag = sp.getString("flag", "");
		// An empty flag means no record yet. For example, flag "3" makes this record number 4,
		// stored as ping4, download4 and so on, and flag then becomes "4".
		int n = ("".equals(flag) ? 0 : Integer.valueOf(flag)) + 1;
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, String> field : record.entrySet()) {
			editor.putString(field.getKey() + n, field.getValue());
		}
		editor.putString("flag", String.valueOf(n));
		// The fields and the new count are written in one synchronous commit.
		editor.commit();
	}
}
