package belnetor.dma.ui.network.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Guest Wi-Fi set up from the Wi-Fi screen's guest tab with the preselected duration is on at the router,
 * with the new password and no time limit.
 */
@RunWith(AppTestRunner.class)
public class GuestWifiJobTest {

    @Test
    public void guestWifiSetUpWithoutTimeLimit() throws Exception {
        AppSession app = new AppSession().onboarded();

        app.click("action_wifi").tap("Guest").click("guest_wifi_page_bottom_setup")
                .type("edit_guest_wifi_password", "Gz8wKp3nQr7tLm2v")
                .type("edit_guest_wifi_password_repeat", "Gz8wKp3nQr7tLm2v")
                .click("toolbar_icon_save");

        assertTrue(app.screen(), app.shows("No time limit"));
        synchronized (Sim.get()) {
            assertTrue(Sim.get().router.guest24.enabled);
            assertEquals("Gz8wKp3nQr7tLm2v", Sim.get().router.guest24.password);
            assertEquals(0, Sim.get().router.guestExpiry);
        }
    }
}
