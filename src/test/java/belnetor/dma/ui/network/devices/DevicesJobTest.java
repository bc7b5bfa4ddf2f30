package belnetor.dma.ui.network.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvoza.superconnect.R;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Devices tab maps the home network, with the nodes of networks that are off disabled; its Wi-Fi node lists the
 * devices on the Wi-Fi, and only those.
 */
@RunWith(AppTestRunner.class)
public class DevicesJobTest {

    @Test
    public void wifiNodeOfTheMapListsTheWifiDevices() throws Exception {
        AppSession app = new AppSession().onboarded();

        app.click("action_devices");
        assertNotNull(app.screen(), app.fragment(NetworkMapFragment.class));
        assertTrue(app.screen(), app.shows("Router"));
        // Guest Wi-Fi is off, so its node is disabled.
        assertFalse(app.screen(), app.view("network_map__bottom_right_icon").findViewById(R.id.circle).isEnabled());

        app.click("network_map_right_icon");

        assertNotNull(app.screen(), app.fragment(DeviceListFilteredFragment.class));
        assertTrue(app.screen(), app.shows("Laptop Anna") && app.shows("Phone Ben"));
        assertFalse(app.screen(), app.shows("Living room TV"));
    }
}
