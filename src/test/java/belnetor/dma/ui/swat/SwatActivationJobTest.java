package belnetor.dma.ui.swat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.cpe.sim.SimSuperWifi;
import belnetor.dma.ui.swat.onboard.SwatPairingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With Super Wi-Fi active on the router and two extenders in its mesh, the user activates it from the
 * dashboard's Super Wi-Fi card (start, data-gathering answer, the router's button): the app is onboarded at the agent,
 * keeps its credentials, connects to its MQTT broker and shows the extenders found, then the card counts them.
 */
@RunWith(AppTestRunner.class)
public class SwatActivationJobTest {

    @Test
    public void activationFromTheDashboardFindsTheExtenders() throws Exception {
        CpeDemoWrp.setDemoSuperWiFiStatus("Active");
        CpeDemoWrp.setDemoSuperWiFiNumberOfExt(2);
        AppSession app = new AppSession().onboarded();

        app.tap("Installation guide").click("action_button_top");
        // The data-gathering question, then the router's button pressed, as the pairing screen asks.
        app.click("action_button_top").until(() -> app.fragment(SwatPairingFragment.class) != null).click("action_button_bottom");

        assertTrue(app.screen(), app.shows("Extenders found") && app.shows("2 extenders are ready."));
        assertTrue(SwatUIHandler.INSTANCE.isMqttBrokerConnected());
        assertNotNull(DBManager.getSwatAuthCredentials(AppConfigurator.getDefaulVoxSerial()));
        assertEquals(200, SimSuperWifi.get().viewNodes().code);
        app.click("action_button_top").until(() -> app.shows("2 extenders"));
        assertTrue(app.screen(), app.shows("Super Wi-Fi") && app.shows("2 extenders"));
    }
}
