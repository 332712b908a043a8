/*
 * Downloads in doInBackground and reports on the main thread in onPostExecute. Any failure becomes
 * false and a toast; success shows a dialog whose install button opens the saved file with the
 * package installer. The file is written to the path held in file, and dir is only created
 * beforehand.
 */
package com.torritro.tpc.oss.mobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an installer (url, or a path under the server root) into dir/file and then offers to
 * install it. The one parameter of execute() is the connect and read timeout in seconds.
 */
public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

	private final Context context;
	private final String url;
	private final String dir;
	private final String file;

	public UpdateAsyncTask(Context context, String url, String dir, String file) {
		this.context = context;
		// A leading slash marks a server path, so "/app.apk" becomes serverRoot + "/app.apk"; any
		// other text is used as a full URL.
		this.url = url.startsWith("/") ? RestClient.serverRoot + url : url;
		this.dir = dir;
		this.file = file;
	}

	@Override
	protected Boolean doInBackground(Integer... timeout) {
		// execute() with no argument uses 10 s; execute(30) gives 30 000 ms each for connect and
		// read.
		int millis = (timeout.length > 0 ? timeout[0] : 10) * 1000;
		try {
			// mkdirs also creates missing parents; its result is not checked, so a failure shows
			// up only when the file is opened.
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(millis);
			conn.setReadTimeout(millis);
			// A non-200 status counts as failure before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (!done) {
			Toast.makeText(context, "下载失败，请检查网络后重试！", Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(context).setTitle("下载完成").setMessage("是否现在安装？")
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(file)),
								"application/vnd.android.package-archive");
						// The context may not be an activity, and starting an activity from a
						// non-activity context needs a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
