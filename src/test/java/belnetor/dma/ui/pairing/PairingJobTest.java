package belnetor.dma.ui.pairing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The router found at the first onboarding is paired through the cloud (DE); then the dashboard shows it under the
 * name given to it at the end of pairing (saved in the app's database, from which the dashboard reads it).
 */
@RunWith(AppTestRunner.class)
public class PairingJobTest {

    @Test
    public void theFoundRouterIsPairedAndShownOnTheDashboard() throws Exception {
        AppSession app = new AppSession().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom").click("action_button_top");
        assertNotNull(app.screen(), app.fragment(PairingResultFragment.class));

        app.type("router_name_text_field", "Living room").click("bottom_nav_left_button");
        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.screen(), app.shows("Living room"));
    }
}
