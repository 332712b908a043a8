/*
 * Hands SignalStrength objects straight to GetSinalStrength and GetPhoneBaseInfo, as the telephony
 * callback would, and reads back the numbers they extract. The first test shows getStrength
 * waiting until a first report arrives. It then parses both the space-separated text and the
 * key=value text. The second test starts the sampler and polls the lists it fills.
 */
package com.mycompany.qinghua_sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import com.torritro.jsmobile.MobileInfoTest;

import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoSdkTest {

    @Test
    public void strengthWaitsForTheFirstReportedSignal() throws Exception {
        // getStrength runs on a worker so this thread can deliver a signal while it waits. The 100
        // ms sleep lets the worker start waiting first, and marking it daemon keeps a stuck worker
        // from holding the JVM open.
        final GetSinalStrength sinal = new GetSinalStrength(RuntimeEnvironment.getApplication());
        FutureTask<String> strength = new FutureTask<String>(sinal::getStrength);
        Thread worker = new Thread(strength);
        worker.setDaemon(true);
        worker.start();
        Thread.sleep(100);
        // toString is overridden to give the older space-separated layout, from which -95 is the
        // value expected back.
        sinal.onSignalStrengthsChanged(new SignalStrength() {
            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 99 -95 -11 gsm|lte";
            }
        });
        // The bounded get fails the test after 2 seconds instead of hanging if no value is
        // produced.
        assertEquals("-95", strength.get(2, TimeUnit.SECONDS));
        // Android 10 and later: key=value text; LTE rsrp -101 is the last number in range
        sinal.onSignalStrengthsChanged(lte(-101));
        assertEquals("-101", sinal.getStrength());
    }

    /** A real SignalStrength of this SDK with an LTE cell (rssi -51, the given rsrp, rsrq -11); the rest unknown. */
    static SignalStrength lte(int rsrp) {
        // The LTE constructor is reached by reflection: rssi -51, then the given rsrp, rsrq -11,
        // then the remaining arguments as written.
        CellSignalStrengthLte lte = ReflectionHelpers.callConstructor(CellSignalStrengthLte.class,
                ClassParameter.from(int.class, -51), ClassParameter.from(int.class, rsrp), ClassParameter.from(int.class, -11),
                ClassParameter.from(int.class, 10), ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 5),
                ClassParameter.from(int.class, 0));
        // The six-cell SignalStrength constructor is also called by reflection. The other five
        // cells are default-constructed, leaving the LTE cell as the only one given values.
        return ReflectionHelpers.callConstructor(SignalStrength.class,
                ClassParameter.from(CellSignalStrengthCdma.class, new CellSignalStrengthCdma()),
                ClassParameter.from(CellSignalStrengthGsm.class, new CellSignalStrengthGsm()),
                ClassParameter.from(CellSignalStrengthWcdma.class, new CellSignalStrengthWcdma()),
                ClassParameter.from(CellSignalStrengthTdscdma.class, new CellSignalStrengthTdscdma()),
                ClassParameter.from(CellSignalStrengthLte.class, lte),
                ClassParameter.from(CellSignalStrengthNr.class, new CellSignalStrengthNr()));
    }

    /**
     * The timeout bounds the polling loop below, which otherwise spins for as long as the sampler
     * falls short.
     */
    @Test(timeout = 10000)
    public void startTimerSamplesUpToTheCount() throws InterruptedException {
        // Wi-Fi is made active and brightness set to 128 before construction so that every sample
        // sees them. 128 on the 0 to 255 scale is recorded as "0.5".
        Context context = MobileInfoTest.activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        GetPhoneBaseInfo info = new GetPhoneBaseInfo(context);
        // A report is given before startTimer, so the first network poll already has an LTE
        // reading.
        info.onSignalStrengthsChanged(lte(-95));
        info.startTimer(5);
        // brightness and light once a second up to 5, network every 5 s up to 5 / 5
        while (info.getBrightnessList().size() < 5 || info.getLightIntensityList().size() < 5
                || info.getSignalList().size() < 2) {
            Thread.sleep(100);
        }
        // Entries are stored with surrounding quotes. Five equal brightness entries show the count
        // stops at 5, and the single network type "1" is what Wi-Fi records here.
        assertEquals(Collections.nCopies(5, "\"0.5\""), info.getBrightnessList());
        assertEquals(Collections.singletonList("\"1\""), info.getNetTypeList());
        // each poll keeps the numbers in range of the key=value text: rssi -51 and rsrp -95
        assertEquals("\"-51\"", info.getSignalList().get(0));
        assertEquals("\"-95\"", info.getSignalList().get(1));
    }
}
