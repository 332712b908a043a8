/*
 * Starts the Cordova host activities and invokes JSMobilePlugin through the same bridge object a
 * page's script would use, then reads the callback script sent back to the WebView. MainActivity
 * loads the bundled index page. There, saveUserInfo and getUserInfo round-trip through the
 * jsmobile_001 preferences, an unknown action is refused, and dismiss finishes the activity.
 * MyCordovaActivity finishes at once unless an account is configured.
 */
package com.torritro.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torritro.jsmobile.MainActivity;
import com.torritro.tpc.oss.mobile.dzyw.view.cordova.MyCordovaActivity;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The Cordova hosts and JSMobilePlugin, called as a page calls them (config.xml names the plug-in). */
@RunWith(RobolectricTestRunner.class)
public class JSMobilePluginTest {

    /**
     * The host places its WebView as the first child of the content frame.
     */
    private static ShadowWebView page(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0));
    }

    /** Calls the plug-in through the page's bridge and returns the answer handed back to the page. */
    private static String call(ShadowWebView page, String action, String args, boolean known) {
        // The exec result says whether the plug-in took the action. Idling the main looper then
        // lets the reply run, so the last evaluated script holds the answer for callback id cb1.
        CordovaWebView bridge = (CordovaWebView) page.getJavascriptInterface("cordovaNative");
        assertEquals(known, bridge.exec("JSMobilePlugin", action, "cb1", args));
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void savedUserInfoIsReadBackAndUnknownActionRefused() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = page(activity);
        assertEquals("file:///android_asset/www/index.html", page.getLastLoadedUrl());

        // A reply carries the callback id and then a success flag. A read also returns the stored
        // value as the third argument.
        assertTrue(call(page, "saveUserInfo", "[\"zongbu_username\",\"lihua\"]", true).contains("\"cb1\",true,"));
        assertTrue(call(page, "getUserInfo", "[\"zongbu_username\"]", true).endsWith("(\"cb1\",true,\"lihua\")"));
        assertEquals("lihua", activity.getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE)
                .getString("zongbu_username", null));

        // An unknown action is refused twice: exec returns false and a failure reply is sent. The
        // page stays open.
        assertTrue(call(page, "upload", "[]", false).contains("\"cb1\",false,"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dismissClosesThePageAndAnswers() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(call(page(activity), "dismiss", "[]", true).contains("\"cb1\",true,"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webAppOpensOnlyWithAConfiguredAccount() {
        // The extra first=3 selects a web app. With no zh_username saved, the activity finishes
        // during setup. Once the account is saved, the same intent loads that app's index under
        // apps/1003.
        Intent intent = new Intent().putExtra("first", "3");
        assertTrue(Robolectric.buildActivity(MyCordovaActivity.class, intent).setup().get().isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("jsmobile_001", Context.MODE_PRIVATE)
                .edit().putString("zh_username", "lihua").commit();
        Activity activity = Robolectric.buildActivity(MyCordovaActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("file:///android_asset/www/apps/1003/index.html", page(activity).getLastLoadedUrl());
    }
}
