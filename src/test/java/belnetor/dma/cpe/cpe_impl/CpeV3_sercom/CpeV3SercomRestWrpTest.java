/*
 * Drives CpeV3SercomRestWrp's REST calls against the simulated router. Setup resets the shared
 * Sim, creates and configures a certificate in a temporary folder, sets up the router connections,
 * and routes every answer the wrapper produces into a queue. Each test makes a call, then takes
 * answers off that queue in arrival order with next, which also checks the request id. Sim state
 * is read or changed only inside synchronized (Sim.get()) blocks.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import belnetor.dma.cpe.CpeInitWrp;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimRouter;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.WifiType;

/**
 * The Sercomm wrapper's own REST calls, against the simulated router behind SercomRestClient's natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpeV3SercomRestWrpTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards; the certificate,
     * the key and the connection setup's working path all live in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Unbounded, so adding an answer from the callback never blocks; answers are read back in FIFO
     * order.
     */
    private final LinkedBlockingQueue<Native_Response> responses = new LinkedBlockingQueue<>();
    private CpeV3SercomRestWrp router;

    @Before
    public void connectToSercommRouter() throws Exception {
        // Reset comes first so each test starts from the same simulated router state.
        Sim.reset();
        CpeDemoWrp.setDemoDiscoveredVox(3);
        String cert = folder.getRoot() + "/pubcert.pem", key = folder.getRoot() + "/prikey.key";
        byte[] secret = "app-secret".getBytes();
        // Each CpeInitWrp step returns 0 on success; a nonzero value fails setup before the
        // wrapper is built, and later steps use the files created here.
        assertEquals(0, CpeInitWrp.createNewCertificate("IT", "local", "local", cert, key, secret));
        assertEquals(0, CpeInitWrp.configureCertificate(cert, key, secret));
        assertEquals(0, CpeInitWrp.setupCPEConnections("/api/v1", 3, null, false, null, folder.getRoot().getPath()));
        router = new CpeV3SercomRestWrp();
        // responses::add is the callback, so every answer the wrapper produces is appended to the
        // queue.
        router.initNativeWrapper(responses::add);
    }

    /**
     * Waits up to 10 seconds for the next answer; a timeout fails with the request id in the
     * message. Answers are taken strictly in order, so an answer with another id fails rather than
     * being skipped.
     */
    private Native_Response next(int id) throws InterruptedException {
        Native_Response r = responses.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer for request " + id, r);
        assertEquals(id, r.getId());
        return r;
    }

    @Test
    public void pairsByButtonThenRenamesTheMergedMainWifi() throws Exception {
        // Pairing yields two answers, 202 under id 1 and then 201 under id 2; both must be drained
        // or the next read would find them.
        router.startPairing(null, "local");
        assertEquals(202, next(1).getHttp_code());
        assertEquals(201, next(2).getHttp_code());

        router.getWifiInfo(WifiType.main);
        CPE_WifiMainDetail main = ((CPE_WifiDetails) next(6).getResponse()).getMainDetails();
        CPE_WifiBandInfo band24 = main.getBand2_4();
        band24.setSSID("Living Room");
        // Only the 2.4 GHz band is passed, with 5 GHz null; the later read still expects the 5 GHz
        // SSID renamed as well.
        router.setMainWifi(new CPE_WifiMainDetail(main.isSplitWifi(), band24, null), false, null, false);
        assertEquals(Boolean.TRUE, next(7).getResponse());

        router.getWifiInfo(WifiType.main);
        CPE_WifiDetails read = (CPE_WifiDetails) next(6).getResponse();
        assertEquals("Living Room", read.getMainWiFi24GhzSsid());
        assertEquals("Living Room", read.getMainWiFi5GhzSsid());
    }

    @Test
    public void unblocksADeviceThatTheRouterBlocksOnTheMainNetworkOnly() throws Exception {
        router.startPairing(null, "local");
        next(1);
        next(2);
        // The first simulated host is marked blocked with the MAC filter on, under the Sim lock.
        SimRouter.Host host;
        synchronized (Sim.get()) {
            host = Sim.get().router.hosts.get(0);
            host.blocked = true;
            Sim.get().router.macFilterOn = true;
        }

        // false asks to unblock; the answer comes under id 28 and must be TRUE.
        router.blockDevice(host.mac, false);
        assertEquals(Boolean.TRUE, next(28).getResponse());
        synchronized (Sim.get()) {
            assertFalse(host.blocked);
        }
    }
}
