package belnetor.dma.ui.onboarding.firstonboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The first onboarding's discovery. The phone was offline when the data gathering question was answered, so no
 * login took place; once on the router's Wi-Fi, the cloud refuses the discovery, the user logs in from the discovery
 * screen, and the router is found.
 */
@RunWith(AppTestRunner.class)
public class DiscoveryJobTest {

    @Test
    public void discoveryAsksForTheLoginThenFindsTheRouter() throws Exception {
        AppSession app = new AppSession().offline().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom");

        app.onWifi().until(() -> app.shows("Login needed"));
        assertTrue(app.screen(), app.shows("Login needed"));

        app.click("action_button_top").until(() -> app.fragment(DiscoveryYourRouterFragment.class) != null);
        assertNotNull(app.screen(), app.fragment(DiscoveryYourRouterFragment.class));
    }
}
