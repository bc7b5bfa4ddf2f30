package belnetor.dma.ui.pairing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A new router: another router of the account stands at home now; when the Wi-Fi comes back the app asks to
 * change the router, and on confirmation makes it the default and shows it.
 */
@RunWith(AppTestRunner.class)
public class ChangeRouterJobTest {

    @Test
    public void aNewRouterAtHomeBecomesTheDefaultOnConfirmation() throws Exception {
        AppSession app = new AppSession().onboarded();
        Sim sim = Sim.get();
        synchronized (sim) {
            sim.router.serial = "SIM90800499999";
            sim.cloud.setPaired(sim.router, true);
        }
        app.offline().settle();
        app.onWifi().until(() -> app.fragment(ChangeVoxFragment.class) != null);
        assertNotNull(app.screen(), app.fragment(ChangeVoxFragment.class));

        app.tap("Confirm");
        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.screen(), app.shows("SIM90800499999"));
    }
}
