/*
 * Checks which activity each bottom radio button of FirstActivity selects: first in the default
 * mode, then in the mode that SheetScreens.dzywLogin's intent sets up. shownTab clicks the radio,
 * reads the current TabSpec's content intent, and loads that class by name. The Backend runs only
 * while the second FirstActivity is set up, because its login intent needs the back end during
 * setup. The checks after that read only tab specs.
 */
package com.torritro.tpc.oss.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.widget.TabHost;

import com.torritro.tpc.oss.mobile.FirstActivity;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.http.RestClient;
import com.torritro.tpc.oss.mobile.view.pd.PdFirstTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;
import testutil.SheetScreens;

/** FirstActivity's tabs in both modes. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * The activity that the radio button's tab starts (its content intent: Robolectric can't run
	 * a LocalActivityManager on this SDK, so the other tests build the tabs' activities themselves).
	 */
	private static Class<?> shownTab(TabActivity tabs, int radio) throws ClassNotFoundException {
		tabs.findViewById(radio).performClick();
		TabHost.TabSpec tab = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		// The class is loaded by name from the intent's component, so the assertions compare Class
		// objects.
		return Class.forName(shadowOf(tab).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void eachTabOpensItsActivity() throws Exception {
		TabActivity tabs = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(SearchAndReportActivity.class, shownTab(tabs, R.id.radio_button1));
		assertEquals(DiyModelActivity.class, shownTab(tabs, R.id.radio_button2));
		assertEquals(WoyunweiActivity.class, shownTab(tabs, R.id.radio_button3));
		assertEquals(SettingActivity.class, shownTab(tabs, R.id.radio_button4));
		assertEquals(HomeActivity.class, shownTab(tabs, R.id.radio_button0));

		RestClient.serverRoot = "http://127.0.0.1:" + Backend.start(0);
		try {
			// Running setup inside try with the stop in finally frees the port even if setup
			// throws.
			tabs = Robolectric.buildActivity(FirstActivity.class, SheetScreens.dzywLogin("oss01", "oss01pw")).setup().get();
		} finally {
			Backend.stop();
		}
		// In this mode radio 0 opens the production task lists, and radios 1 to 3 open the DZYW
		// report, 定制 and search screens.
		assertEquals(PdFirstTaskActivity.class, shownTab(tabs, R.id.radio_button0));
		assertEquals(DZYWReportActivity.class, shownTab(tabs, R.id.radio_button1));
		assertEquals(DZYWDiyModelActivity.class, shownTab(tabs, R.id.radio_button2));
		assertEquals(DZYWSearchActivity.class, shownTab(tabs, R.id.radio_button3));
	}
}
