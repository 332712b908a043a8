/*
 * Main tabbed screen of the app. onCreate reads the app name from ApplicationEx and fills the
 * TabHost with one of two sets of five activities, each set tagged ONE to FIVE. In the non-DZYW
 * set it also copies stored account names and passwords into request parameter fields. A radio
 * group switches tabs by those tags. The back key needs a second press within two seconds before
 * ApplicationEx.exitGest is called.
 */
package com.torritro.tpc.oss.mobile;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.torritro.tpc.oss.mobile.view.DZYWDiyModelActivity;
import com.torritro.tpc.oss.mobile.view.DZYWReportActivity;
import com.torritro.tpc.oss.mobile.view.DZYWSearchActivity;
import com.torritro.tpc.oss.mobile.view.pd.PdFirstTaskActivity;
import com.torritro.tpc.oss.mobile.view.DiyModelActivity;
import com.torritro.tpc.oss.mobile.view.HomeActivity;
import com.torritro.tpc.oss.mobile.view.SearchAndReportActivity;
import com.torritro.tpc.oss.mobile.view.SettingActivity;
import com.torritro.tpc.oss.mobile.view.WoyunweiActivity;
import com.torritro.tpc.oss.mobile.widget.HomeKeyObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own radio-group listener, so checking a radio button switches the TabHost tab.
 */
public class FirstActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private TabHost mHost;
	private RadioGroup radioderGroup;
	private static final String TAG = "MainActivity";
	public Context mContext;
	private long firstTime = 0;
	private String appName = "";
	private String dzywUser = "";
	private String dzywPsw = "";
	private String homeId;
	private String ktjuUserId;
	private String ktjhPsw;
	private Map<String, Object> map = new HashMap<String, Object>();
	private Map<String, String> LoginMap = new HashMap<String, String>();
	private List<Map<String, String>> LoginList = new ArrayList<Map<String, String>>();
	/**
	 * Filled with the DZYW user id and password, only in the non-DZYW branch and only when that
	 * user id is non-empty.
	 */
	private RequestParams params = new RequestParams();
	private Map<String, Object> KaiTongmap = new HashMap<String, Object>();
	private Map<String, Object> yunWeimap = new HashMap<String, Object>();
	/**
	 * Holds the KTJH username and password under the same conditions as params.
	 */
	private Map<String, String> KaitongParam = new HashMap<String, String>();
	private Map<String, String> yunWeiParam = new HashMap<String, String>();

	private HomeKeyObserver mHomeWatcher;// 自定义监听 home键

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		mContext = this;
		ActionBar myActionbar = getActionBar();
		myActionbar.setIcon(R.drawable.appicon1);
		myActionbar.setTitle("沃运维");
		// The application object must be an ApplicationEx, or this cast throws.
		ApplicationEx app = (ApplicationEx)getApplication();
		Log.i("账号名称和密码", app.getDzywUserId() + app.getKtjhUserId()
				+ app.getCtzyUserId() + app.getItsmUserId()+ app.getJcptUserId()
				+ app.getwlfxUserId());
		// The app name alone decides which tab set is built. Only the exact string "DZYW" selects
		// the DZYW set.
		appName = app.getAappName();

		// The layout must be set before getTabHost, which looks up the TabHost inside this content
		// view.
		this.setContentView(R.layout.maintabs);

		mHost = getTabHost();

		// In DZYW mode tab ONE (radio_button0) is the production task list of the logged-in user.
		if ("DZYW".equals(appName)) {
			mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, PdFirstTaskActivity.class).putExtra("userId", app.getUserId_2())));

			mHost.addTab(mHost
					.newTabSpec("TWO")
					.setIndicator("TWO")
					.setContent(
							new Intent(this, DZYWReportActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("THREE")
					.setIndicator("THREE")
					.setContent(
							new Intent(this, DZYWDiyModelActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("FOUR")
					.setIndicator("FOUR")
					.setContent(
							new Intent(this, DZYWSearchActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("FIVE")
					.setIndicator("FIVE")
					.setContent(
							new Intent(this, SettingActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		} else {

			// The getters must not return null because length() is called on the results. An empty
			// id means no account, so nothing is added. Example: user "abc" puts userID=abc and
			// the password; user "" leaves params empty.
			dzywUser = app.getDzywUserId();
			dzywPsw = app.getDzywPsw();
			if (dzywUser.length() > 0) {
				params.put("userID", dzywUser);
				params.put("password", dzywPsw);

			}
			ktjuUserId = app.getKtjhUserId();
			ktjhPsw = app.getKtjhPsw();
			if (ktjuUserId.length() > 0) {
				KaitongParam.put("username", ktjuUserId);
				KaitongParam.put("password", ktjhPsw);

			}

			// These use the same five tags as the DZYW branch, so onCheckedChanged works for both
			// sets.
			mHost.addTab(mHost
					.newTabSpec("ONE")
					.setIndicator("ONE")
					.setContent(
							new Intent(this, HomeActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("TWO")
					.setIndicator("TWO")
					.setContent(
							new Intent(this, SearchAndReportActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("THREE")
					.setIndicator("THREE")
					.setContent(
							new Intent(this, DiyModelActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("FOUR")
					.setIndicator("FOUR")
					.setContent(
							new Intent(this, WoyunweiActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			mHost.addTab(mHost
					.newTabSpec("FIVE")
					.setIndicator("FIVE")
					.setContent(
							new Intent(this, SettingActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		}

		// The listener is attached only after all tabs exist, so every tag the switch uses is
		// already registered.
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps radio_button0 through radio_button4 to tags ONE through FIVE. Any other id is
		// ignored.
		switch (checkedId) {
		case R.id.radio_button0:
			mHost.setCurrentTabByTag("ONE");
			break;
		case R.id.radio_button1:
			mHost.setCurrentTabByTag("TWO");
			break;
		case R.id.radio_button2:
			mHost.setCurrentTabByTag("THREE");
			break;
		case R.id.radio_button3:
			mHost.setCurrentTabByTag("FOUR");
			break;
		case R.id.radio_button4:
			mHost.setCurrentTabByTag("FIVE");
			break;
		default:
			break;
		}

	}

	private static boolean isExit = false;

	/**
	 * Clears isExit whenever any message reaches this handler.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Time of the last counted back press in milliseconds. It starts at 0, so the first press
	 * always gives a difference above 2000 and shows the toast.
	 */
	private double lastPressedBack = 0;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down action counts, so one press-and-release is one press. Example: a press at
		// t=10000 shows the toast and stores 10000. A press at t=11500 gives 1500, which is not
		// above 2000, so exitGest runs. A press at t=13000 instead of 11500 would show the toast
		// again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			double currentTime = System.currentTimeMillis();
			if (currentTime - lastPressedBack > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastPressedBack = currentTime;
				// Returning without calling super keeps the first press from reaching the tabs and
				// the default back handling.
				return false;
			}
			ApplicationEx app = (ApplicationEx)getApplication();
			app.exitGest();
		}
		// The confirming press still reaches super after exitGest has run.
		return super.dispatchKeyEvent(event);
	}

}
