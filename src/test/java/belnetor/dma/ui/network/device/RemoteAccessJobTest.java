package belnetor.dma.ui.network.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Remote access turned on in the router's details; when the phone leaves the home Wi-Fi for mobile data, the app
 * connects to the router remotely.
 */
@RunWith(AppTestRunner.class)
public class RemoteAccessJobTest {

    @Test
    public void awayFromHomeTheAppConnectsRemotely() throws Exception {
        AppSession app = new AppSession().onboarded();
        app.click("toolbar_icon_settings").tap(AppConfigurator.getDefaulVoxSerial()).click("device_section_switch");
        app.click("remote_access_button");
        assertTrue(app.screen(), ((CompoundButton) app.view("device_section_switch")).isChecked());

        app.back().back();
        app.onMobileData().until(() -> app.shows("Connected remotely"));
        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.screen(), AppConfigurator.isAppRemoteConnected());
        assertTrue(app.screen(), app.shows("Connected remotely"));
    }
}
