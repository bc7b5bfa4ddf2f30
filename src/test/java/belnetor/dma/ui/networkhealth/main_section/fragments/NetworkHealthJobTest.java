package belnetor.dma.ui.networkhealth.main_section.fragments;

import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With the router's Internet line down, the dashboard's network health card shows the connection's problems,
 * and the connection's details show the Internet line inactive.
 */
@RunWith(AppTestRunner.class)
public class NetworkHealthJobTest {

    @Test
    public void internetLineDownIsShown() throws Exception {
        CpeDemoWrp.setDemoConnectionStatus(false);
        AppSession app = new AppSession().onboarded();

        app.tap("Network health");
        assertTrue(app.screen(), app.shows("Your connection has problems."));

        app.click("network_health_red_arrow");
        assertTrue(app.screen(), app.shows("Internet line") && app.shows("Inactive"));
    }
}
