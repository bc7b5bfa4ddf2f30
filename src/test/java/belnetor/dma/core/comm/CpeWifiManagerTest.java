/*
 * Each test starts by configuring the app for the DE build, marking it logged in, and requiring
 * both discovery and the environment update to succeed. Reads and writes answer through callbacks
 * into an AtomicReference, which await fills by pumping the main looper. The test then writes a
 * 2.4 GHz name, waits for success and reads both bands back.
 */
package belnetor.dma.core.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.util.WifiType;

/**
 * The DE build's router (model 9, reached through the cloud once logged in), found by discovery: a main Wi-Fi name set
 * through CpeWifiManager is what the router reports afterwards, on both bands while they are merged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpeWifiManagerTest {

    private CpeCommunicationManager manager;

    @Before
    public void connectToDiscoveredRouter() {
        Sim.reset();
        AppConfigurator.initApplication(RuntimeEnvironment.getApplication(), "DE", "1.1.1");
        Realm.init(RuntimeEnvironment.getApplication());
        // The token is set before discovery runs, so discovery sees a logged-in app.
        CpeV30Ra1JrpcWrp.setToken("logged-in");
        assertEquals(CpeCommunicationManager.SetUpCPEDiscoveryStep.OK_LOCAL, CpeCommunicationManager.discoveryCPEModel());
        manager = CpeCommunicationManager.getCpeRequestManager();
        // Any return value other than 0 from the environment update fails the setup before a test
        // runs.
        assertEquals(0, manager.updateEnvironmentConfiguration());
    }

    private CPE_WifiDetails readWifi() {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and failure write into one reference, so only the class check below separates a
        // Wi-Fi answer from an error object.
        manager.getWifiInfo(WifiType.main, false, result::set, result::set);
        Object r = await(result);
        // Comparing classes with getClass demands exactly CPE_WifiDetails, so a subclass would
        // fail too.
        assertEquals(CPE_WifiDetails.class, r.getClass());
        return (CPE_WifiDetails) r;
    }

    /** Waits for an answer, running the main looper that results are observed on. */
    private static Object await(AtomicReference<Object> result) {
        // Polls for up to ten seconds. A callback that delivers null looks the same as no answer
        // and ends in the assertNotNull failure.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (result.get() == null && System.currentTimeMillis() < end) {
            // idle runs the tasks already posted to the main looper, where results are delivered;
            // yield gives background threads a turn between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer from the router", result.get());
        return result.get();
    }

    @Test
    public void mainWifiNameSetIsReadBack() {
        CPE_WifiMainDetail main = readWifi().getMainDetails();
        // Only the local object changes here; the router gets the name through the call below.
        main.getBand2_4().setSSID("SimHome-Kitchen");

        AtomicReference<Object> done = new AtomicReference<>();
        CpeWifiManager.changeNameAndPasswordMain2_4GHzWifi(main.isSplitWifi(), main.getBand2_4(), main.getBand5(), done::set, done::set);
        // Boolean.TRUE is the success value; an error object from the failure callback fails this
        // equality.
        assertEquals(Boolean.TRUE, await(done));

        CPE_WifiDetails read = readWifi();
        assertEquals("SimHome-Kitchen", read.getMainWiFi24GhzSsid());
        // The 5 GHz band reporting the same name depends on the bands being merged, as the
        // isSplitWifi value passed above reports.
        assertEquals("SimHome-Kitchen", read.getMainWiFi5GhzSsid());
    }
}
