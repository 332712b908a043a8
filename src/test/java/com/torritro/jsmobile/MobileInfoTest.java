/*
 * Checks MobileInfo.getCurrentNetType against a connected network installed on the Robolectric
 * ConnectivityManager. Wi-Fi reads as wifi, an LTE mobile subtype as 4g and HSDPA as 3g. Other
 * tests reuse activeNetwork when they need a given active network.
 */
package com.torritro.jsmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MobileInfoTest {

    /** Makes the given network the active one and returns the context to ask. */
    public static Context activeNetwork(int type, int subtype) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked connected and available, and it replaces whatever was active
        // before, so each call overrides the previous one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        return context;
    }

    @Test
    public void currentNetTypeForWifiAndMobile() {
        assertEquals("wifi", MobileInfo.getCurrentNetType(activeNetwork(ConnectivityManager.TYPE_WIFI, 0)));
        assertEquals("4g", MobileInfo.getCurrentNetType(
                activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)));
        assertEquals("3g", MobileInfo.getCurrentNetType(
                activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA)));
    }
}
