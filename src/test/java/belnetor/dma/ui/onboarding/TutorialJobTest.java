/*
 * Launches from the splash screen on a first start, expects the tutorial fragment, then presses
 * the bottom bar's left button and expects the welcome page fragment.
 */
package belnetor.dma.ui.onboarding;

import static org.junit.Assert.assertNotNull;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The first start shows the tutorial; skipping it leads to the welcome page. */
@RunWith(AppTestRunner.class)
public class TutorialJobTest {

    @Test
    public void skippingTheTutorialShowsTheWelcomePage() throws Exception {
        AppSession app = new AppSession().launch(SplashScreen.class);
        assertNotNull(app.screen(), app.fragment(TutorialFragment.class));

        // The left bottom button skips the tutorial.
        app.click("bottom_nav_left_button");

        assertNotNull(app.screen(), app.fragment(WelcomePageFragment.class));
    }
}
