package belnetor.dma.ui.network.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimRouter;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A device's details offer no boost, pause or block on the DE build; a name and type given in its edit screen
 * are what the router keeps and what the details show.
 */
@RunWith(AppTestRunner.class)
public class DeviceDetailsJobTest {

    @Test
    public void renamedDeviceKeepsItsNewNameAndType() throws Exception {
        AppSession app = new AppSession().onboarded();
        app.click("action_devices").click("network_map_right_icon").tap("Phone Ben");
        assertNull(app.screen(), app.view("detail_action_1"));
        assertNull(app.screen(), app.view("detail_action_2"));
        assertNull(app.screen(), app.view("detail_action_3"));

        app.click("toolbar_icon_edit").type("edit_profile_input_name", "Ben's tablet").tap("Tablet")
                .click("toolbar_icon_save").click("custom_dialog_button_2");

        assertTrue(app.screen(), app.shows("Ben's tablet"));
        synchronized (Sim.get()) {
            SimRouter.Host host = Sim.get().router.host("f0:99:b6:4a:10:02");
            assertEquals("Ben's tablet", host.name);
            assertEquals("Tablet", host.type);
        }
    }
}
