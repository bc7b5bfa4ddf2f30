package belnetor.dma.ui.demo;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.DmaDemoManager;
import belnetor.dma.ui.utils.views.SpinnerInputView;

import com.ixvoza.superconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Demo mode: the demo screen (the demo build's launcher) sets the router's demo state, then the app's own onboarding runs
 * against it: a cable router chosen there is the router that onboarding's discovery finds.
 */
@RunWith(AppTestRunner.class)
public class DemoJobTest {

    @Test
    public void onboardingFindsTheRouterChosenOnTheDemoScreen() throws Exception {
        AppSession app = new AppSession().launch(DemoConfigActivity.class);
        ((SpinnerInputView) app.view("demo_config_vox_model_spinner"))
                .setSpinnerSelection(DmaDemoManager.INSTANCE.getSupportedVoxModels().indexOf(11));
        app.settle();
        app.click("demo_config_continue_button");

        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button")
                .click("action_button_bottom").waitFor("onboarding_your_router_title");

        assertTrue(app.screen(), app.shows(RuntimeEnvironment.getApplication().getString(R.string.str_discovery_your_router_title_docsis)));
    }
}
