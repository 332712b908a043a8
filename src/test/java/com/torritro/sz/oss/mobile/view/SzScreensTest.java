/*
 * Drives the app's screens against a local HTTP backend. Before each test the backend starts on a
 * free port and RestClient.serverRoot is pointed at it; after each test it is stopped. Activities
 * are built one at a time and linked by hand: the intent each one starts is captured, the next
 * activity is built from it, and results go back with receiveResult. Work that finishes on other
 * threads is awaited with Wait.until on backend state, preferences, files or toasts. State shared
 * between steps lives in the jsmobile and jsmobile_001 preferences and in the backend areas read
 * through Backend.area.
 */
package com.torritro.sz.oss.mobile.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.amap.api.location.AMapLocation;
import com.torritro.sz.oss.mobile.shifen.view.ShifenActivity;
import com.torritro.tpc.oss.mobile.AppConstants;
import com.torritro.tpc.oss.mobile.GestureActivity2;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.widget.HomeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AccountArea;
import standin.backend.Backend;
import standin.backend.SzArea;
import testutil.Accounts;
import testutil.Wait;

/**
 * Against the stand-in: head image (photo, crop, upload, download); the SMS-code login (an unknown phone
 * refused, code texted, a wrong code refused, the right one logs in); the home page's location fix reaches
 * broadband access and 更多, a missing companion app is downloaded; the home page's 更多 shows the items not on the home page, and 室分巡检 asks for its account, then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SzScreensTest {

	/**
	 * A number the backend knows. The login test contrasts it with 13900000009, which the backend
	 * rejects.
	 */
	private static final String PHONE = "13800000001";

	@Before
	public void up() throws Exception {
		// Port 0 lets the backend pick a free port, and start returns that port for the base URL.
		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
	}

	@After
	public void down() {
		Backend.stop();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jsmobile", Context.MODE_PRIVATE);
	}

	@Test
	public void aTakenPhotoIsClippedUploadedAndDownloadedBack() throws Exception {
		// The head image screen names its saved file and its upload after the pno preference.
		prefs().edit().putString("pno", PHONE).commit();
		HeadImageActivity head = Robolectric.buildActivity(HeadImageActivity.class).setup().get();
		head.findViewById(R.id.head_img_id).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(head).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// The camera leaves a 60x40 photo, red on its left half, where the activity asked for it.
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// The left 30 of 60 columns are red and the rest blue. A 40-wide crop starts somewhere
		// from column 0 to column 20, so its x 5 maps to columns 5 to 25, all red. Its x 35 maps
		// to columns 35 to 55, all blue. Both checks below therefore hold for any crop offset.
		photo.eraseColor(Color.BLUE);
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 40; y++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		// The photo goes where the activity looks once the camera returns: external storage plus
		// imgPath, as temp_head_img.png.
		File dir = new File(Environment.getExternalStorageDirectory() + HeadImageActivity.imgPath);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_head_img.png"))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera's result data is empty. The activity reads the saved file and then asks for a
		// crop.
		shadowOf(head).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

		ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.clip_ok_bt).performClick();
		// The cropped image is saved in the same directory as the phone number followed by
		// partPath, and that path comes back as IMG_PATH.
		File saved = new File(dir, PHONE + HeadImageActivity.partPath);
		assertEquals(saved.getPath(), shadowOf(clip).getResultIntent().getStringExtra("IMG_PATH"));
		shadowOf(head).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		SzArea area = Backend.area(SzArea.class);
		// The upload finishes off the main thread. The test waits until the backend holds an image
		// for the phone and an update time is stored.
		Wait.until(() -> area.headImageOf(PHONE) != null && !prefs().getString("UpdateHeadImgTime", "").isEmpty());
		byte[] uploaded = Files.readAllBytes(saved.toPath());
		// The backend keeps the image Base64-encoded, and decoding it gives exactly the bytes
		// saved on the device.
		assertArrayEquals(uploaded, Base64.decode(area.headImageOf(PHONE), Base64.DEFAULT));
		Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		assertEquals(40, square.getWidth());
		assertEquals(40, square.getHeight());
		assertEquals(Color.RED, square.getPixel(5, 20));
		assertEquals(Color.BLUE, square.getPixel(35, 20));

		// Another phone of the same user (no image, no update time) downloads it.
		String uploadTime = prefs().getString("UpdateHeadImgTime", "");
		// Removing the file and the update time makes the device look like a new phone. A fresh
		// HeadImageActivity then fetches both the image and the same update time.
		assertTrue(saved.delete());
		prefs().edit().remove("UpdateHeadImgTime").commit();
		Robolectric.buildActivity(HeadImageActivity.class).setup();
		Wait.until(() -> saved.exists() && !prefs().getString("UpdateHeadImgTime", "").isEmpty());
		assertArrayEquals(uploaded, Files.readAllBytes(saved.toPath()));
		assertEquals(uploadTime, prefs().getString("UpdateHeadImgTime", ""));
	}

	@Test
	public void theHomePagesLocationFixReachesBroadbandAccessAndMore() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Handing a fix straight to the listener sets the home page's position and city without
		// any location service.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(32.0425);
		fix.setLongitude(118.7845);
		fix.setCity("南京市");
		home.mAMapLocationListener.onLocationChanged(fix);
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		// Position 8 opens broadband access. Its fragment gets the city as an argument, and the
		// WebView URL is rooted at the backend and carries cityName percent-encoded.
		grid.performItemClick(null, 8, 8); // 接入查询
		BroadbandAceesActivity activity = Robolectric.buildActivity(BroadbandAceesActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		BroadbandAccessFragment fragment = (BroadbandAccessFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.content);
		assertEquals("南京市", fragment.getArguments().getString("cityName"));
		String url = shadowOf((WebView) activity.findViewById(R.id.broadband_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(RestClient.serverRoot + "/"));
		assertNotEquals(-1, url.indexOf("cityName=%E5%8D%97%E4%BA%AC%E5%B8%82"));

		grid.performItemClick(null, 14, 14); // 更多
		// Position 14 asks for the more screen for a result and passes the fix's latitude as text.
		assertEquals("32.0425", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("Latitude"));
	}

	@Test
	public void aMissingCompanionAppIsDownloadedAndOfferedForInstall() {
		Accounts.save("zw", "zw01", "zw01pw");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((GridView) home.findViewById(R.id.home_grid)).performItemClick(null, 4, 4); // 装维支撑, app2://
		assertEquals("正在努力下载中，稍后请安装！", ShadowToast.getTextOfLatestToast());
		// The download finishes off the main thread. The dialog appears once SAS.apk has been
		// saved with content.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(new File(AppConstants.SavePath + "SAS.apk").length() > 0);
		// Checking is switched off so the install intent can be recorded even though nothing
		// handles it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the button posted run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void theTextedCodeLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.tv_userid);
		EditText code = (EditText) login.findViewById(R.id.tv_pwd);
		phone.setText("13900000009");
		// For the typed number, this control requests a texted code. The outcome arrives
		// asynchronously as a toast.
		login.findViewById(R.id.cb_savepwd).performClick();
		Wait.until(() -> "手机号码不存在，请联系管理员！".equals(ShadowToast.getTextOfLatestToast()));

		phone.setText(PHONE);
		login.findViewById(R.id.cb_savepwd).performClick();
		Wait.until(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// This is the code the backend recorded as texted to PHONE.
		String texted = Backend.area(AccountArea.class).codeSentTo(PHONE);

		// Picks a six-digit code that is sure to differ from the texted one.
		code.setText(texted.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("您输入的验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		// the code logs in only the number it was texted to
		phone.setText("13900000009");
		code.setText(texted);
		login.findViewById(R.id.btn_login).performClick();
		assertFalse(login.isFinishing());
		phone.setText(PHONE);

		// With the right number and code, login finishes, starts GestureActivity2 in mode 3 and
		// stores the number as pno. qz_rtn reaches jsmobile_001 later, hence the wait.
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(GestureActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("mode", 0));
		assertEquals(PHONE, prefs().getString("pno", ""));
		SharedPreferences accounts = RuntimeEnvironment.getApplication()
				.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE);
		Wait.until(() -> "1,2,3".equals(accounts.getString("qz_rtn", "")));
	}

	@Test
	public void moreShowsTheOtherItemsAndOpensShifenWithItsAccount() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		((GridView) home.findViewById(R.id.home_grid)).performItemClick(null, 14, 14); // 更多, after the 14 default items
		// The more screen is built from the intent the home page started.
		Intent intent = shadowOf(home).getNextStartedActivity();
		MoreHomeItemActivity2 more = Robolectric.buildActivity(MoreHomeItemActivity2.class, intent).setup().get();

		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.more_item_);
		ListAdapter cells = (ListAdapter) grid.getAdapter();
		List<String> ids = new ArrayList<String>();
		int shifen = -1;
		// Only HomeItem cells are collected, in grid order. shifen ends up as the position whose
		// id is 8001.
		for (int i = 0; i < cells.getCount(); i++) {
			if (cells.getItem(i) instanceof HomeItem) {
				String id = ((HomeItem) cells.getItem(i)).getId();
				ids.add(id);
				shifen = "8001".equals(id) ? i : shifen;
			}
		}
		assertEquals("[2002, 8001, 6004]", ids.toString());

		grid.performItemClick(null, shifen, 0);
		// Without a saved shifen_xj account, the click only shows a toast and starts nothing.
		// After Accounts.save, the same click opens ShifenActivity.
		assertTrue(ShadowToast.showedToast("请在首页点击设置按钮(右上角)->账号配置->室分巡检项配置账号和密码!"));
		assertNull(shadowOf(more).getNextStartedActivity());
		Accounts.save("shifen_xj", "room01", "room01pw");
		grid.performItemClick(null, shifen, 0);
		assertEquals(ShifenActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
