package belnetor.dma.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryOnboardingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Settings' About shows the licences bundled with the app; "Reset app", confirmed with the word the dialog asks
 * for, removes every router from the account, logs out and leads back to the first onboarding.
 */
@RunWith(AppTestRunner.class)
public class SettingsJobTest {

    @Test
    public void licencesShowAndResetLeadsBackToOnboarding() throws Exception {
        AppSession app = new AppSession().onboarded();

        app.click("toolbar_icon_settings").click("settings_about_element").tap("Licences");
        assertEquals("file:///android_asset/License_Android.html",
                shadowOf((WebView) app.view("licenses_webview")).getLastLoadedUrl());
        app.activity().onBackPressed();
        app.activity().onBackPressed();
        app.settle();

        app.click("app_reset_button").type("custom_dialog_edit_text", "REMOVE").click("custom_dialog_button_2");

        assertNotNull(app.screen(), app.fragment(DiscoveryOnboardingFragment.class));
        synchronized (Sim.get()) {
            assertTrue(Sim.get().cloud.paired.isEmpty());
            assertNull(Sim.get().cloud.token);
        }
    }
}
