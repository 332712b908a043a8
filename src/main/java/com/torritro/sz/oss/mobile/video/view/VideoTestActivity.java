/*
 * startTest picks a random URL from the chosen scene's list, reads its clarity from the file name,
 * stamps the start time and plays the video. A background thread reads the video's bitrate
 * meanwhile. When playback completes, the score screen opens with the start time. An OK answer is
 * saved as one record holding the network type, bitrate, start time, clarity and the fourth score.
 * The start button stays disabled from the start until the score screen answers or playback fails,
 * so one test runs at a time.
 */
package com.torritro.sz.oss.mobile.video.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torritro.sz.oss.mobile.adapter.VideoUrlListAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.TpcActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频测速: plays a test video of the chosen scene from VideoUrl's lists, then asks for the
 * user's scores (VideoTestScoreActivity) and records the test through
 * VideoTestRecordDbHelper.addVideoTestRecord.
 */
public class VideoTestActivity extends TpcActivity {

	/** Root of the server the test videos come from (the server-root setting); VideoUrl reads it. */
	public static String serviceIp = RestClient.serverRoot;

	private static final int SCORE_REQUEST = 1;
	/**
	 * This captures the "digits plus p" text between "_" and the next ".", ignoring case. For
	 * example, "clip_720P.mp4" gives "720P", and a name without that part gives "".
	 */
	private static final Pattern CLARITY = Pattern.compile("_(\\d+p)\\.", Pattern.CASE_INSENSITIVE);

	private VideoView videoView;
	private TextView sceneTv;
	private TextView clarityTv;
	private TextView bitrateTv;
	private Button startBt;
	private String[] scenes;
	/**
	 * This is an index into scenes. It starts at 0, the first entry.
	 */
	private int whichScene;
	private VideoUrlListAdapter sceneAdapter;
	private final Random random = new Random();
	private VideoTestRecordDbHelper dbHelper;

	private String videoUrl;
	private String videoClarity;
	private String videoBitrate = "";
	private String testStartTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_test);
		TextView titleTv = (TextView) findViewById(R.id.top_title);
		titleTv.setText("视频测速");
		((LinearLayout) findViewById(R.id.top_back_ll)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dbHelper = new VideoTestRecordDbHelper(this);
		scenes = getResources().getStringArray(R.array.video_scenes);
		// The adapter gets the current scene so the dialog can mark it; chooseScene updates the
		// mark with setWhichScene.
		sceneAdapter = new VideoUrlListAdapter(this, scenes, whichScene);
		sceneTv = (TextView) findViewById(R.id.video_scene_tv);
		sceneTv.setText(scenes[whichScene]);
		sceneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseScene();
			}
		});
		clarityTv = (TextView) findViewById(R.id.video_clarity_tv);
		bitrateTv = (TextView) findViewById(R.id.video_bitrate_tv);
		videoView = (VideoView) findViewById(R.id.video_vv);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent(VideoTestActivity.this, VideoTestScoreActivity.class);
				intent.putExtra("TestStartTime", testStartTime);
				// The request code lets onActivityResult pick out the score screen's answer.
				startActivityForResult(intent, SCORE_REQUEST);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(VideoTestActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
				// Returning true keeps the completion listener from running, so a failed video
				// opens no score screen. The button is re-enabled so the user can try again.
				startBt.setEnabled(true);
				return true;
			}
		});
		startBt = (Button) findViewById(R.id.start_test_bt);
		startBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTest();
			}
		});
	}

	private void chooseScene() {
		new AlertDialog.Builder(this).setAdapter(sceneAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				whichScene = which;
				sceneAdapter.setWhichScene(which);
				sceneTv.setText(scenes[which]);
			}
		}).show();
	}

	/** VideoUrl's list for each entry of R.array.video_scenes, in that order. */
	private static String[] sceneUrls(int scene) {
		switch (scene) {
		case 1:
			return VideoUrl.DOCUMENTARY_URL;
		case 2:
			return VideoUrl.MOVICES_URL;
		case 3:
			return VideoUrl.SPORTS_URL;
		case 4:
			return VideoUrl.VARIETY_URL;
		case 5:
			return VideoUrl.COMIC_URL;
		case 6:
			return VideoUrl.ALL_VIDEO_URL;
		default:
			// Scene 0, the first entry and the starting choice, takes this list, as does any index
			// above 6.
			return VideoUrl.ALL_VIDEO_URL_NEW;
		}
	}

	/** Plays one video of the scene, picked at random; its clarity is the "…_720p." of its name. */
	private void startTest() {
		String[] urls = sceneUrls(whichScene);
		// nextInt(n) returns 0 to n-1, so a list of 4 URLs picks index 0, 1, 2 or 3.
		videoUrl = urls[random.nextInt(urls.length)];
		Matcher m = CLARITY.matcher(videoUrl);
		videoClarity = m.find() ? m.group(1) : "";
		// The old value is cleared so a bitrate read for the previous video is not saved with this
		// one.
		videoBitrate = "";
		// The same text goes to the score screen and into the saved record.
		testStartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		clarityTv.setText(videoClarity);
		bitrateTv.setText("");
		startBt.setEnabled(false);
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.start();
		// The bitrate is read after playback starts, so the video doesn't wait on it.
		readBitrate(videoUrl);
	}

	/** The video's bitrate (kbps) from its metadata, read off the main thread. */
	private void readBitrate(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String bps = null;
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					// The retriever opens the URL itself, separately from the VideoView's player,
					// with no extra request headers.
					retriever.setDataSource(url, new HashMap<String, String>());
					bps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					try {
						retriever.release();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The metadata is in bits per second, so "2500000" becomes "2500". A missing value
				// gives "".
				final String kbps = bps == null ? "" : String.valueOf(Long.parseLong(bps) / 1000);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The value is applied only if no other video has started since. Otherwise
						// a late answer for the old URL would overwrite the new video's bitrate.
						if (url.equals(videoUrl)) {
							videoBitrate = kbps;
							bitrateTv.setText(kbps);
						}
					}
				});
			}
		}).start();
	}

	/** The network code VideoTestResultAdapter shows: "1" WiFi, "2" 4G, "3" 3G, else "0". */
	private String networkType() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null) {
			return "0";
		}
		// Wi-Fi is checked before the subtype, which describes mobile networks only.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "1";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "2";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "3";
		// LTE gives "2" and the 3G subtypes above give "3"; 2G types such as GPRS or EDGE, and
		// unknown ones, also give "0".
		default:
			return "0";
		}
	}

	/** The score screen's answer: its overall QoE score is the test's vMOS. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != SCORE_REQUEST) {
			return;
		}
		// The button is re-enabled for any answer, a cancelled score screen included, so a new
		// test can start.
		startBt.setEnabled(true);
		if (resultCode != RESULT_OK) {
			return;
		}
		String[] qoeScore = data.getStringArrayExtra("QoeScore");
		try {
			JSONObject test = new JSONObject();
			test.put(VideoTestRecordDbHelper.NET_WORK_TYPE, networkType());
			test.put(VideoTestRecordDbHelper.VIDEO_BITRATE, videoBitrate);
			// The start time and clarity come from startTest. The bitrate is "" if the background
			// read hadn't finished or found nothing.
			dbHelper.addVideoTestRecord(test, testStartTime, qoeScore[3], videoClarity);
			Toast.makeText(this, "测试结果已保存", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
