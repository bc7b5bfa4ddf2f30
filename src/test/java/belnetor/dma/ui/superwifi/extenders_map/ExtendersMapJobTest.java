package belnetor.dma.ui.superwifi.extenders_map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimRouter;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Once Super Wi-Fi is set up, its Home card opens the map of the router and the extenders of the mesh; an
 * extender tapped there shows its details, and a name given in its edit screen is what the map shows.
 */
@RunWith(AppTestRunner.class)
public class ExtendersMapJobTest {

    @Test
    public void mapShowsTheMeshAndARenamedExtender() throws Exception {
        AppSession app = new AppSession().superWifiSetUp(3);

        app.tap("Super Wi-Fi").waitFor("repeater_map_repeater_3");
        String second;
        synchronized (Sim.get()) {
            for (SimRouter.Extender extender : Sim.get().router.extenders) {
                assertTrue(app.screen(), app.shows(extender.id));
            }
            second = Sim.get().router.extenders.get(1).id;
        }
        assertTrue(app.screen(), app.shows(Sim.get().router.serial));

        app.click("repeater_map_repeater_2").click("toolbar_icon_edit").type("input_type_name", "Kitchen").click("toolbar_icon_save");
        assertTrue(app.screen(), app.shows("Kitchen"));
        app.back().waitFor("repeater_map_repeater_3");
        assertTrue(app.screen(), app.shows("Kitchen"));
        assertFalse(app.screen(), app.shows(second));
    }
}
