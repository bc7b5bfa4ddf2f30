package belnetor.dma.core.nav;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's own start once the first onboarding is done: the ID login, the router discovered on the Wi-Fi, its
 * pairing checked through the cloud, then MainActivity's dashboard with the router's data.
 */
@RunWith(AppTestRunner.class)
public class StartupJobTest {

    @Test
    public void startShowsTheDashboardWithTheRoutersData() throws Exception {
        AppSession app = new AppSession().onboarded();

        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.screen(), app.shows(Sim.get().router.serial));
        assertTrue(app.screen(), app.shows(Sim.get().router.main24.ssid));
    }
}
