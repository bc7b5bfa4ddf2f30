package belnetor.dma.ui.swat.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.cpe.sim.SimSuperWifi;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With Super Wi-Fi in Passive+ (DE), the dashboard's popup (by itself the first time, else from the network
 * health card's button) leads through "Learn more" to the Passive+ start screen; the router's button authenticates
 * the app at the agent, which opens the MQTT session and the view service, whose advice the card then shows.
 */
@RunWith(AppTestRunner.class)
public class PassivePlusAuthenticationJobTest {

    @Test
    public void authenticationFromTheNetworkHealthPopup() throws Exception {
        CpeDemoWrp.setDemoSuperWiFiStatus("Passive+");
        AppSession app = new AppSession().onboarded();
        String title = app.activity().getString(com.ixvoza.superconnect.R.string.str_passiveplus_auth_popup_title);
        if (!app.shows(title)) {
            app.tap(app.activity().getString(com.ixvoza.superconnect.R.string.networkhealth_homecard_improve_wifi));
        }
        tapText(app, "custom_dialog_text", app.activity().getString(com.ixvoza.superconnect.R.string.str_passiveplus_auth_popup_learnmore));

        app.click("start_authentication_button").click("action_button_top")
                .until(() -> app.fragment(SwatPairingFragment.class) != null).click("action_button_bottom");

        assertTrue(app.screen(), app.fragment(SwatInstallationCompletedFragment.class) != null);
        assertTrue(SwatUIHandler.INSTANCE.isMqttBrokerConnected());
        assertEquals(200, SimSuperWifi.get().viewNodes().code);
        // Back on the dashboard (pulled down to refresh: it hears only the statuses that come after it looks), the
        // network health card shows the agent's advice instead of the authentication.
        String advice = app.activity().getString(com.ixvoza.superconnect.R.string.str_network_health_improvement_available_cell_label);
        app.click("action_button_top").waitFor("home_card_title").refresh().until(() -> app.shows(advice));
        assertTrue(AppConfigurator.hasUserCompletedPassivePlusAuthFlow());
        assertTrue(app.screen(), app.shows(advice));
        assertFalse(app.screen(), app.shows(app.activity().getString(com.ixvoza.superconnect.R.string.networkhealth_homecard_improve_wifi)));
    }

    /** A finger's tap on the given words of the visible text view (a link inside its text). */
    private static void tapText(AppSession app, String idName, String words) throws Exception {
        TextView view = (TextView) app.view(idName);
        int offset = view.getText().toString().indexOf(words) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        app.settle();
    }
}
