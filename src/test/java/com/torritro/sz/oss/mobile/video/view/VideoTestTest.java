/*
 * Runs the video-quality flow across its activities by hand. VideoTestActivity plays one of the
 * known URLs, and its completion asks VideoTestScoreActivity for a result. The returned scores
 * become a row in the record database, which VideoTestResultActivity lists and clears. Robolectric
 * shadows supply the active network, the bitrate metadata and the subscriber id. Results are
 * handed back with receiveResult because the activities are not chained for the test. Other tests
 * check the info tab's carrier line and that the score screen answers only when all four items are
 * rated.
 */
package com.torritro.sz.oss.mobile.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torritro.tpc.oss.mobile.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testutil.Wait;

/** The video test: a played video scored, recorded, shown in the history and cleared; the score screen's exits. */
@RunWith(RobolectricTestRunner.class)
public class VideoTestTest {

	/**
	 * Rates the first ratings.length bars in the order quality, loading, stalling, QOE. Passing
	 * fewer values leaves the later bars unrated.
	 */
	private static void rate(Activity score, int... ratings) {
		int[] bars = {R.id.rb_sQuality, R.id.rb_sLoading, R.id.rb_sStalling, R.id.rb_sQOE};
		for (int i = 0; i < ratings.length; i++) {
			((RatingBar) score.findViewById(bars[i])).setRating(ratings[i]);
		}
	}

	@Test
	public void aPlayedVideoIsScoredRecordedShownAndCleared() {
		// Wi-Fi is made active before the activity starts, so the stored record and the history
		// row show WiFi.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Every candidate URL gets the same 1500000 bitrate, so whichever URL the activity picks,
		// it shows 1500 (1500000 divided by 1000).
		for (String url : VideoUrl.ALL_VIDEO_URL_NEW) {
			ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
					MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000");
		}
		VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class).setup().get();
		test.findViewById(R.id.start_test_bt).performClick();

		VideoView video = (VideoView) test.findViewById(R.id.video_vv);
		String url = shadowOf(video).getVideoURIString();
		assertTrue(url, Arrays.asList(VideoUrl.ALL_VIDEO_URL_NEW).contains(url));
		TextView bitrate = (TextView) test.findViewById(R.id.video_bitrate_tv);
		// The label is not filled synchronously by the click, so the test waits for it.
		Wait.until(() -> "1500".equals(bitrate.getText().toString()));

		// The video ends: the score screen opens with the test's start time and answers its scores.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// The score screen is requested for a result. Building it from that same intent carries
		// the TestStartTime extra across.
		ShadowActivity.IntentForResult asked = shadowOf(test).getNextStartedActivityForResult();
		assertEquals(VideoTestScoreActivity.class.getName(), asked.intent.getComponent().getClassName());
		VideoTestScoreActivity score = Robolectric.buildActivity(VideoTestScoreActivity.class, asked.intent)
				.setup().get();
		rate(score, 4, 3, 5, 2);
		score.findViewById(R.id.score_save_bt).performClick();
		assertTrue(score.isFinishing());
		// receiveResult hands the score screen's code and data back to the test activity, which
		// then records them.
		shadowOf(test).receiveResult(asked.intent, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());

		VideoTestResultActivity history = Robolectric.buildActivity(VideoTestResultActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.result_list_lv);
		assertEquals(1, list.getAdapter().getCount());
		@SuppressWarnings("unchecked")
		Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(0);
		assertEquals(asked.intent.getStringExtra("TestStartTime"), row.get(VideoTestRecordDbHelper.TEST_START_TIME));
		// The clarity stored is the resolution token from the file name. For example, a URL ending
		// in _720p.mp4 gives 720p.
		assertEquals(url.replaceAll(".*_(\\d+p)\\.\\w+$", "$1"), row.get(VideoTestRecordDbHelper.VIDEO_CLARITY));
		assertEquals("1500", row.get(VideoTestRecordDbHelper.VIDEO_BITRATE));
		// vMOS holds the fourth score, the QOE rating of 2.
		assertEquals("2", row.get(VideoTestRecordDbHelper.vMOS));
		TextView net = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.net_type_tv);
		assertEquals("WiFi", net.getText().toString());

		history.findViewById(R.id.result_clean_bt).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Clearing empties both the list's adapter and the database table.
		assertTrue(new VideoTestRecordDbHelper(history).getVideoTestRecords().isEmpty());
	}

	@Test
	public void theInfoTabShowsTheCarrierWithoutACellLocation() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With no cell location set, the carrier line can come only from the subscriber id.
		shadowOf(tm).setSubscriberId("460011234567890");
		shadowOf(tm).setCellLocation(null);
		VideoTestMainActivity tabs = Robolectric.buildActivity(VideoTestMainActivity.class).setup().get();
		tabs.findViewById(R.id.test_info_rb).performClick();
		// Clicking the info button switches the TabHost. The current tab's content intent is then
		// used to build the info activity directly.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		VideoTestInfoActivity info = Robolectric.buildActivity(VideoTestInfoActivity.class, tab).setup().get();
		assertEquals("中国联通", ((TextView) info.findViewById(R.id.sim_tv)).getText().toString());
	}

	@Test
	public void theScoreScreenAnswersOnlyWhenEveryItemIsRated() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTestScoreActivity.class)
				.putExtra("TestStartTime", "2026-12-14 04:00:00");
		VideoTestScoreActivity score = Robolectric.buildActivity(VideoTestScoreActivity.class, intent).setup().get();
		rate(score, 5, 4, 3);
		score.findViewById(R.id.score_save_bt).performClick();
		// With three of four items rated, save is refused with a toast and the screen stays open.
		assertFalse(score.isFinishing());
		assertEquals("请给视频每项都评下分，谢谢！", ShadowToast.getTextOfLatestToast());

		rate(score, 5, 4, 3, 1);
		// Once all four are rated, Back also answers. The screen finishes with RESULT_OK and the
		// scores as strings in QoeScore, in bar order.
		score.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(score.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
		assertEquals(Arrays.asList("5", "4", "3", "1"),
				Arrays.asList(shadowOf(score).getResultIntent().getStringArrayExtra("QoeScore")));
	}
}
