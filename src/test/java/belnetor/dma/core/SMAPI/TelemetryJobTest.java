package belnetor.dma.core.SMAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.permissions.concretes.requests.RequestDataGatheringPermission;
import belnetor.dma.ui.settings.TermsAndConditionsFragment;

/**
 * Jobs 3 and 50: the terms accepted, the app's events reach the telemetry backend only once the user has agreed to
 * share usage data (the consent turns the analytics on); the screens seen before are never sent, and the router's
 * serial in the app's own events is masked by the backend's PII rule.
 */
@RunWith(AppTestRunner.class)
public class TelemetryJobTest {

    @Test
    public void onlyWhatFollowsTheConsentIsSent() throws Exception {
        AppSession app = new AppSession().launch(SplashScreen.class);
        app.click("bottom_nav_right_button").click("bottom_nav_left_button");
        app.click("welcome_page_button");
        assertNotNull(app.screen(), app.fragment(TermsAndConditionsFragment.class));
        app.click("terms_and_conditions_button");
        assertNotNull(app.screen(), app.fragment(RequestDataGatheringPermission.class));
        assertEquals("[]", events());

        app.click("action_button_top"); // share usage data: allow
        app.click("action_button_top"); // the router found: continue

        JSONObject pairing = null;
        String sent = null;
        for (long end = System.currentTimeMillis() + 60_000; pairing == null && System.currentTimeMillis() < end; Thread.sleep(500)) {
            sent = events();
            JSONArray all = new JSONArray(sent);
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("event-activation-context").endsWith("Start_Paring")) {
                    pairing = all.getJSONObject(i);
                }
            }
        }
        assertTrue(sent, pairing != null);
        assertEquals("SIMMASKEDMSISDN", pairing.getJSONObject("custom-fields").getString("voxSerialNumber"));
        assertTrue(sent.contains("Settings Within_Feature Turn_On_Data_Gathering"));
        for (String before : new String[] {"App animated tutorial", "Welcome screen with hints", "Terms and conditions acceptance screen"}) {
            assertFalse(before, sent.contains(before));
        }
    }

    private static String events() throws Exception {
        URL url = new URL(System.getProperty("com.ixvoza.lib.seclibng.homedoc_url") + "events");
        return new String(url.openStream().readAllBytes(), "UTF-8");
    }
}
