/*
 * Sets the demo discovery status to false, walks the first-start screens into onboarding, and
 * checks for the activation code prompt and then its web view.
 */
package belnetor.dma.ui.onboarding.firstonboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.webview.concretes.webview_fragments.MICCode_Webview;

import org.junit.Test;
import org.junit.runner.RunWith;

/** MIC code: a router that answers on the Wi-Fi but is not activated yet asks for its activation code. */
@RunWith(AppTestRunner.class)
public class MicCodeJobTest {

    @Test
    public void aRouterNotYetActivatedLeadsToTheActivationCodePage() throws Exception {
        // Set before the session launches, so onboarding's discovery sees the router as not
        // activated.
        CpeDemoWrp.setDemoDiscoveryStatus(false);
        AppSession app = new AppSession().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom");
        assertTrue(app.screen(), app.shows("Activation code needed"));

        // The top action button on the prompt opens the MIC code web view.
        app.click("action_button_top");
        assertNotNull(app.screen(), app.fragment(MICCode_Webview.class));
    }
}
