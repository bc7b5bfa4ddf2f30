package belnetor.dma.ui.home;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimCloud;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.PairedCPE;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ScratchJobTest {
    @Test
    public void explore() throws Exception {
        String away = "SIM10900700000";
        synchronized (Sim.get()) { Sim.get().cloud.paired.add(new SimCloud.PairedRouter(away, 10)); }
        DBManager.addCpeInfo(new CPE_Info(new PairedCPE(10, away)));
        belnetor.dma.core.conf.SharedPrefsManager prefs = AppConfigurator.getAppPrefsManager();
        prefs.putBooleanPref("show_tutorial", false);
        prefs.putBooleanPref("data_gathering", false);
        belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager.INSTANCE.userAcceptNewAppTermsAndConditionsVersion();
        prefs.putBooleanPref("show_wizard", false);
        belnetor.dma.core.cocous.DmaIdtmManager.INSTANCE.vfLoginCompleted();
        AppConfigurator.setDefaultVox(Sim.get().router.serial);
        DMANavigationCL.getInstance().registerNavigation(step -> System.out.println("STEP " + step + " default=" + AppConfigurator.getDefaulVoxSerial() + " disc=" + AppConfigurator.getDiscoverySerialNumber()));
        AppSession app = new AppSession().launch(belnetor.dma.ui.SplashScreen.class).waitFor("home_fragment_router_button_text");
        System.out.println(app.screen());
    }
}
