package belnetor.dma.ui.network.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimCloud;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.PairedCPE;
import belnetor.dma.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A second router of the account, opened from Settings' router list, is removed from the account (cloud) and
 * from the app once the user confirms with the word the dialog asks for.
 */
@RunWith(AppTestRunner.class)
public class RouterDetailsJobTest {

    @Test
    public void removedRouterLeavesTheAccountAndTheList() throws Exception {
        AppSession app = new AppSession().onboarded();
        String away = "SIM10900700000";
        synchronized (Sim.get()) {
            Sim.get().cloud.paired.add(new SimCloud.PairedRouter(away, 10));
        }
        DBManager.addCpeInfo(new CPE_Info(new PairedCPE(10, away)));
        app.launch(SplashScreen.class).waitFor("home_fragment_router_button_text");

        app.click("toolbar_icon_settings").tap(away).click("action_button")
                .type("custom_dialog_edit_text", "REMOVE").click("custom_dialog_button_2");

        synchronized (Sim.get()) {
            assertNull(Sim.get().cloud.pairedRouter(away));
        }
        assertNull(DBManager.getCpeInfo(away));
        assertTrue(app.screen(), app.shows("Settings") && !app.shows(away));
    }
}
