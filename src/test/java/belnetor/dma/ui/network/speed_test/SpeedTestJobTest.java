package belnetor.dma.ui.network.speed_test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The DE build tests the speed on the web page its configuration names; without the configuration (absent
 * here) that address is null, and tapping the dashboard's speed test card opens nothing, in the app or outside it.
 */
@RunWith(AppTestRunner.class)
public class SpeedTestJobTest {

    @Test
    public void speedTestCardWithoutAddressOpensNothing() throws Exception {
        AppSession app = new AppSession().onboarded();
        assertNull(SecureConfigurationsManager.getInstance().getSpeedTestUrl());

        app.tap("Speed test");

        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.screen(), app.left().isEmpty());
    }
}
