/*
 * Robolectric tests drive DeviceManager.getDeviceInfo with a faked telephony state and device
 * model, and check which reader it selects and which fields the resulting DeviceInfo record
 * carries. setUp resets the static SdkConfig values and the cached reader so that each test's
 * ShadowBuild model picks its reader afresh. Further tests cover the network-generation mapping,
 * the permission-gated access type, job scheduling when the SDK is active, SignalThread's stored
 * cell preferences, and RegisterThread posting JSON to a local HTTP server.
 */
package ri.chinaunicom.com.deviceinfolib.reader;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import ri.chinaunicom.com.deviceinfolib.api.DeviceInfo;
import ri.chinaunicom.com.deviceinfolib.api.RegisterJobService;
import ri.chinaunicom.com.deviceinfolib.thread.RegisterThread;
import ri.chinaunicom.com.deviceinfolib.thread.SignalThread;
import ri.chinaunicom.com.deviceinfolib.util.SdkConfig;
import ri.chinaunicom.com.deviceinfolib.util.SystemUtils;
import testutil.Wait;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static config outlives a single test, so it is reset here; with active false and no
        // register URL, getDeviceInfo is expected to schedule no job, which the scheduling test
        // checks before it turns active on.
        SdkConfig.appContext = app;
        SdkConfig.registerUrl = null;
        SdkConfig.active = false;
        Field reader = DeviceManager.class.getDeclaredField("reader"); // chosen once per process
        reader.setAccessible(true);
        // Clearing the static field forces the next getDeviceInfo call to select a reader for
        // whatever model the test sets, instead of reusing one from an earlier test.
        reader.set(null, null);
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("861234567890123");
        // Both the plain and the slot-indexed device id are set, so the same value is seen
        // whichever overload a reader calls.
        telephony.setDeviceId(0, "861234567890123");
        telephony.setSubscriberId("460011234567890");
        telephony.setSimSerialNumber("89860112345678901234");
        telephony.setLine1Number("13000000000");
        telephony.setSimOperator("46001");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 4660 and CID 12345 are what the tests later expect, as strings, in LAC1/CellID1 and
        // in the LAC0/CellID0 preferences.
        cell.setLacAndCid(4660, 12345);
        telephony.setCellLocation(cell);
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
    }

    /**
     * Reads the private static reader by reflection so tests can assert which reader class the
     * model selected.
     */
    private Object selectedReader() throws Exception {
        Field reader = DeviceManager.class.getDeclaredField("reader");
        reader.setAccessible(true);
        return reader.get(null);
    }

    @Test
    public void mappedModelGetsItsReaderAndTheSimRecord() throws Exception {
        ShadowBuild.setModel("F103S");
        DeviceInfo info = DeviceManager.getDeviceInfo(app);

        assertTrue(selectedReader() instanceof GioneeDeviceInfoReader);
        assertEquals("gionee", info.Manuf);
        assertTrue(info.Model.endsWith(" F103S"));
        assertEquals("861234567890123", info.IMEI1);
        assertEquals("460011234567890", info.IMSI1);
        assertEquals("89860112345678901234", info.ICCID1);
        assertEquals("13000000000", info.MSISDN1);
        assertEquals("46001", info.MNC1);
        assertEquals("LTE", info.NCLS1);
        assertEquals("12345", info.CellID1);
        assertEquals("4660", info.LAC1);
        assertEquals(app.getPackageName(), info.AppPackage);
        assertNotNull(info.Time);
        // getDeviceInfo is expected to publish the very record it returns into
        // SdkConfig.deviceInfo, not a copy.
        assertSame(SdkConfig.deviceInfo, info);
    }

    @Test
    public void unmappedModelGetsTheBaseReaderAndABlankImsiBecomesNull() throws Exception {
        ShadowBuild.setModel("No Such Phone 1");
        DeviceInfo info = DeviceManager.getDeviceInfo(app);
        // An exact class comparison is used because instanceof would also accept any vendor
        // subclass of the base reader.
        assertEquals(DeviceInfoReaderBase.class, selectedReader().getClass());
        assertEquals(Build.MANUFACTURER, info.Manuf);
        assertEquals("460011234567890", info.IMSI1);

        telephony.setSubscriberId("   ");
        // A whitespace-only subscriber id must read back as null; the second call re-reads
        // telephony because the reader is kept but queried anew.
        assertNull(DeviceManager.getDeviceInfo(app).IMSI1);
    }

    @Test
    public void readerWhoseVendorClassIsAbsentReturnsWithoutThrowing() throws Exception {
        ShadowBuild.setModel("KONKA S3"); // reads through com.mediatek...TelephonyManagerEx
        DeviceInfo info = DeviceManager.getDeviceInfo(app);
        assertTrue(selectedReader() instanceof KonkaInfoReader);
        assertEquals("KONKA", info.Manuf);
        // The vendor lookup fails in the test runtime, yet the call must still return a record,
        // with IMSI1 left null.
        assertNull(info.IMSI1);
    }

    @Test
    public void unsetVersionPropertiesReadAsBlank() {
        ShadowBuild.setModel("GN3001");
        DeviceInfo info = DeviceManager.getDeviceInfo(app);
        // Robolectric leaves these version properties unset, and the record is expected to hold
        // empty strings rather than null.
        assertEquals("", info.HWVersion);
        assertEquals("", info.SWVersion);
        assertTrue(info.Model.endsWith(" GN3001"));
    }

    @Test
    public void anActiveSdkSchedulesThePeriodicRegistration() {
        ShadowBuild.setModel("No Such Phone 1");
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        DeviceManager.getDeviceInfo(app);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        SdkConfig.active = true;
        DeviceManager.getDeviceInfo(app);
        JobInfo job = scheduler.getPendingJob(1);
        assertEquals(RegisterJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // The periodic interval is expected to equal the platform minimum period, whatever that is
        // on the emulated SDK level.
        assertEquals(JobInfo.getMinPeriodMillis(), job.getIntervalMillis());

        // the job runs on until its register thread is done
        RegisterJobService service = Robolectric.setupService(RegisterJobService.class);
        // Returning true tells the JobService framework that work continues on another thread; the
        // wait then holds until the service reports the job finished.
        assertTrue(service.onStartJob(null));
        Wait.until(() -> shadowOf(service).getIsJobFinished());
    }

    @Test
    public void networkGenerationClasses() {
        assertEquals("GSM", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_EDGE, "46001"));
        assertEquals("WCDMA", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_HSPA, "46001"));
        // The same HSPA type yields WCDMA for operator 46001 but TD-SCDMA for 46000, so the
        // operator code decides between the two.
        assertEquals("TD-SCDMA", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_HSPA, "46000"));
        assertEquals("TD-SCDMA", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_TD_SCDMA, "46001"));
        assertEquals("CDMA", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_EHRPD, "46003"));
        assertEquals("LTE", DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_LTE, "46001"));
        // A raw type code that has no named constant here is also expected to map to LTE.
        assertEquals("LTE", DeviceInfoReaderBase.getNetworkGeneration(19, "46001"));
        assertNull(DeviceInfoReaderBase.getNetworkGeneration(TelephonyManager.NETWORK_TYPE_UNKNOWN, "46001"));
    }

    @Test
    public void accTypeFollowsTheNetworkOnlyWithThePermission() {
        ShadowBuild.setModel("No Such Phone 1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // Without ACCESS_NETWORK_STATE the access type stays null even though a mobile network is
        // active.
        assertNull(DeviceManager.getDeviceInfo(app).AccType);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals("Mobile", DeviceManager.getDeviceInfo(app).AccType);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertEquals("WiFi", DeviceManager.getDeviceInfo(app).AccType);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A null active network is reported as "Disconnected", not as null.
        assertEquals("Disconnected", DeviceManager.getDeviceInfo(app).AccType);
    }

    private static NetworkInfo network(int type) {
        // Builds a connected, available NetworkInfo of the given type with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void signalThreadKeepsTheCellForTheReaders() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Mapping subscription id 1 to the faked manager lets the thread read slot 0's cell
        // through the per-subscription lookup.
        telephony.setTelephonyManagerForSubscriptionId(1, tm); // slot 0's subscription
        new SignalThread(app).run();
        assertEquals("12345", SystemUtils.getPreference(app, "CellID0", null));
        assertEquals("4660", SystemUtils.getPreference(app, "LAC0", null));
        // No subscription is active for slot 1, so nothing is stored under its keys.
        assertNull(SystemUtils.getPreference(app, "CellID1", null));
    }

    @Test
    public void registerThreadPostsTheRecordToTheConfiguredServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the register URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        server.createContext("/register", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(received);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            SdkConfig.deviceInfo = new DeviceInfo();
            SdkConfig.deviceInfo.IMEI1 = "861234567890123";
            SdkConfig.registerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
            // run is called directly, so the POST completes on this thread before the finally
            // block stops the server.
            new RegisterThread(app).run();
        } finally {
            server.stop(0);
        }
        // Only IMEI1 was set, so the expected body omits every null field of the record.
        assertEquals("{\"IMEI1\":\"861234567890123\"}", received.toString("UTF-8"));
    }
}
