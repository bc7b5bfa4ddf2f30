package belnetor.dma.ui.swat.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimSuperWifi;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * From the Super Wi-Fi map the user adds an extender: tutorial, placement, plugging it in with its WPS pressed,
 * then the router's WPS; the extender joins the mesh, gets the name the user gives it and shows on the map.
 */
@RunWith(AppTestRunner.class)
public class AddExtenderJobTest {

    @Test
    public void addedExtenderJoinsTheMeshUnderItsName() throws Exception {
        AppSession app = new AppSession().superWifiSetUp(3);
        app.tap("Super Wi-Fi").waitFor("repeater_map_repeater_3");

        // Add; tutorial OK; find the best place; place it here; plugged in; light steady; WPS pressed on the extender.
        app.click("repeater_map_add_fab").click("action_button_bottom").click("action_button_bottom").click("action_button_bottom")
                .click("action_button_bottom").click("action_button_bottom").click("action_button_bottom");
        SimSuperWifi.get().pressRouterWps();
        app.click("action_button_bottom").type("custom_dialog_edit_text", "Garden").click("save_button");
        assertTrue(app.screen(), app.shows("Garden is ready."));

        app.click("action_button_top").waitFor("repeater_map_repeater_4");
        assertTrue(app.screen(), app.shows("Garden"));
        synchronized (Sim.get()) {
            assertEquals(4, Sim.get().router.extenders.size());
        }
    }
}
