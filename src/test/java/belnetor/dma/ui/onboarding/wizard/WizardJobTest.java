package belnetor.dma.ui.onboarding.wizard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryYourRouterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Off the router's Wi-Fi, the first onboarding offers to get connected: the wizard walks through the router's
 * hardware set-up, then sends the user to the system's Wi-Fi settings; back on the router's Wi-Fi, the router is found.
 */
@RunWith(AppTestRunner.class)
public class WizardJobTest {

    @Test
    public void settingUpTheRouterAndJoiningItsWifiLeadsToTheRouter() throws Exception {
        AppSession app = new AppSession().onMobileData().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom").click("action_button_top");
        app.tap("DSL router 805").click("no_button");
        assertNotNull(app.screen(), app.fragment(WizardSetupFragment.class));

        app.click("bottom_nav_right_button").click("bottom_nav_left_button");
        app.click("manually_input_card").click("continue_button");
        // In the system's Wi-Fi settings the user joins the router's Wi-Fi, then comes back.
        app.onWifi();
        shadowOf(app.activity()).receiveResult(new Intent(Settings.ACTION_WIFI_SETTINGS), Activity.RESULT_CANCELED, null);
        app.until(() -> app.fragment(DiscoveryYourRouterFragment.class) != null);

        assertNotNull(app.screen(), app.fragment(DiscoveryYourRouterFragment.class));
    }
}
