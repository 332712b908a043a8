package com.mycompany.qinghua_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.SignalStrength;

import com.torritro.jsmobile.MobileInfoTest;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoSdkTest {

    @Test
    public void strengthWaitsForTheFirstReportedSignal() throws Exception {
        final GetSinalStrength sinal = new GetSinalStrength(RuntimeEnvironment.getApplication());
        FutureTask<String> strength = new FutureTask<String>(sinal::getStrength);
        Thread worker = new Thread(strength);
        worker.setDaemon(true);
        worker.start();
        Thread.sleep(100);
        sinal.onSignalStrengthsChanged(new SignalStrength() {
            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 99 -95 -11 gsm|lte";
            }
        });
        assertEquals("-95", strength.get(2, TimeUnit.SECONDS));
    }

    @Test(timeout = 10000)
    public void startTimerSamplesUpToTheCount() throws InterruptedException {
        Context context = MobileInfoTest.activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        GetPhoneBaseInfo info = new GetPhoneBaseInfo(context);
        info.startTimer(5);
        // brightness and light once a second up to 5, network every 5 s up to 5 / 5
        while (info.getBrightnessList().size() < 5 || info.getLightIntensityList().size() < 5) {
            Thread.sleep(100);
        }
        assertEquals(Collections.nCopies(5, "\"0.5\""), info.getBrightnessList());
        assertEquals(Collections.singletonList("\"1\""), info.getNetTypeList());
        assertTrue(info.getSignalList().isEmpty());
    }
}
