package belnetor.dma.ui.onboarding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.FutureTask;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.cocous.DmaIdtmInterface;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * After the data gathering question the DE start logs in through the ID Gateway (IdtmLib against the ID-login
 * stand-in) and hands the access token to the router layer, then goes on with the first onboarding.
 */
@RunWith(AppTestRunner.class)
public class IdLoginJobTest {

    @Test
    public void theLoginsAccessTokenReachesTheRouterLayer() throws Exception {
        AppSession app = new AppSession().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom");

        String token = Sim.get().cloud.token;
        assertNotNull(app.screen(), token);
        assertEquals(DMANavigationCL.StartUpStep.FIRST_ONBOARD, DMANavigationCL.getInstance().getNavBehaviourSubjectStatus());
        // The library holds the same token: it gives it back without the ID Gateway.
        FutureTask<String> held = new FutureTask<>(((DmaIdtmInterface) app.activity().getApplication())::authenticateIdtmLibSynch);
        new Thread(held).start();
        app.until(held::isDone);
        assertEquals(token, held.get());
    }
}
