package belnetor.dma.ui.permissions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvoza.lib.seclibng.network.RetrofitBuilder;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.permissions.concretes.requests.RequestDataGatheringPermission;
import belnetor.dma.ui.settings.TermsAndConditionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 3: the terms are accepted, then the data gathering consent given turns the analytics on. */
@RunWith(AppTestRunner.class)
public class ConsentJobTest {

    @Test
    public void withConsentTheAppsEventsReachTheTelemetryBackend() throws Exception {
        AppSession app = new AppSession().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button");
        assertNotNull(app.screen(), app.fragment(TermsAndConditionsFragment.class));

        app.click("terms_and_conditions_button");
        assertNotNull(app.screen(), app.fragment(RequestDataGatheringPermission.class));
        app.click("action_button_top");

        // The library flushes its events every 30 s, or once 10 are stored.
        String events = "";
        for (long end = System.currentTimeMillis() + 90_000; System.currentTimeMillis() < end
                && !events.contains("Settings Within_Feature Turn_On_Data_Gathering"); app.settle()) {
            try (InputStream in = new URL(System.getProperty(RetrofitBuilder.HOMEDOC_URL_PROPERTY) + "events").openStream()) {
                events = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(events, events.contains("Settings Within_Feature Turn_On_Data_Gathering"));
    }
}
