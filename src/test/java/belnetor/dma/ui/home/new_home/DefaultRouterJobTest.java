package belnetor.dma.ui.home.new_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimCloud;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.PairedCPE;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The dashboard shows the home router's Wi-Fi; a second router paired to the account is offered in the router
 * list, and picking it makes it the default router, in the app and in the cloud.
 */
@RunWith(AppTestRunner.class)
public class DefaultRouterJobTest {

    @Test
    public void pickingAnotherPairedRouterMakesItTheDefault() throws Exception {
        // Both routers paired to the account, and stored by the app when it was onboarded: the home one first.
        String away = "SIM10900700000";
        synchronized (Sim.get()) {
            Sim.get().cloud.paired.add(new SimCloud.PairedRouter(away, 10));
            DBManager.addCpeInfo(new CPE_Info(new PairedCPE(Sim.get().router.model, Sim.get().router.serial)));
        }
        DBManager.addCpeInfo(new CPE_Info(new PairedCPE(10, away)));
        AppSession app = new AppSession().onboarded();
        assertTrue(app.screen(), app.shows("SimHome-4F2A"));

        app.click("home_fragment_router_button").tap(away);

        assertEquals(away, AppConfigurator.getDefaulVoxSerial());
        synchronized (Sim.get()) {
            assertEquals(away, Sim.get().cloud.defaultSerial);
        }
        assertTrue(app.screen(), app.shows(away));
    }
}
