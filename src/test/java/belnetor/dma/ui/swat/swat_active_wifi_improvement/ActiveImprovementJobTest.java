package belnetor.dma.ui.swat.swat_active_wifi_improvement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvoza.superconnect.R;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.cpe.sim.Sim;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With an extender of the mesh on a weak backhaul, the Super Wi-Fi card offers to improve the Wi-Fi; the user
 * follows the steps to move that extender, and the app then checks the network again instead of offering it.
 */
@RunWith(AppTestRunner.class)
public class ActiveImprovementJobTest {

    @Test
    public void movedExtenderIsCheckedAgain() throws Exception {
        CpeDemoWrp.setDemoNetworkHealthJourney(1, false);
        AppSession app = new AppSession().superWifiSetUp(3);
        assertTrue(app.screen(), app.waitFor("home_card_swat_active_improvement_tag").shows("Your Wi-Fi can be improved."));
        String weak;
        synchronized (Sim.get()) {
            weak = Sim.get().router.extenders.get(0).id;
        }

        app.tap("Improve").waitFor("extender_details_improve_button");
        assertTrue(app.screen(), app.shows(weak) && app.shows("Poor"));
        // Improve; moved it: yes; turn off; move the extender; tutorial OK; start; place it here; plugged in; light steady.
        app.click("extender_details_improve_button").click("action_button_top").click("action_button_top")
                .tap("Move the extender (recommended)").click("action_button_bottom").click("action_button_bottom")
                .click("action_button_bottom").click("action_button_bottom").click("action_button_bottom");
        app.click("action_button_top").waitFor("home_card_title");
        assertFalse(app.screen(), app.shows("Your Wi-Fi can be improved."));

        app.tap("Super Wi-Fi").waitFor("repeater_map_repeater_3");
        TextView label = app.view("repeater_map_repeater_1").findViewById(R.id.text);
        assertEquals(app.screen(), weak + "\nChecking your network", label.getText().toString());
    }
}
