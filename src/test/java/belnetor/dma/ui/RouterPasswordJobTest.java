/*
 * Marks the simulated router's admin password as still default, onboards, and checks that the
 * dashboard's prompt opens a VIEW intent for the phone's Wi-Fi gateway over http.
 */
package belnetor.dma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A router still on its default password makes the dashboard offer to change it in the router's web page. */
@RunWith(AppTestRunner.class)
public class RouterPasswordJobTest {

    @Test
    public void changeNowOpensTheRoutersWebPage() throws Exception {
        synchronized (Sim.get()) {
            // Set under the Sim lock before the session starts.
            Sim.get().router.adminPasswordIsDefault = true;
        }
        AppSession app = new AppSession().onboarded();
        assertTrue(app.screen(), app.shows("Change router password"));

        app.click("custom_dialog_button_2");

        // The web page intent is the last one that left the app.
        Intent webPage = app.left().get(app.left().size() - 1);
        // Robolectric's DHCP info holds the gateway as an int; formatting it gives the dotted
        // address the expected URL is built from.
        String gateway = Formatter.formatIpAddress(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).getDhcpInfo().gateway);
        assertEquals(Intent.ACTION_VIEW, webPage.getAction());
        assertEquals("http://" + gateway, webPage.getDataString());
    }
}
