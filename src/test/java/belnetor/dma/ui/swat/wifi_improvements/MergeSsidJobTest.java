package belnetor.dma.ui.swat.wifi_improvements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.ui.utils.SecondaryFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * With the router's bands split, the merge screen (as Super Wi-Fi activation opens it) sends the DE user to
 * the router's web page at the gateway of the phone's network; once the bands are merged there, it reports them merged.
 */
@RunWith(AppTestRunner.class)
public class MergeSsidJobTest {

    @Test
    public void mergeInTheRoutersWebPageIsReported() throws Exception {
        CpeDemoWrp.setDemoMainWiFiBandsStatus(false);
        AppSession app = new AppSession().onboarded();
        SecondaryFragmentManager.showSecondaryFragment(SWMergeSsidPreviewFragment.class.getName(),
                SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.PassivePlus), app.activity());

        app.waitFor("action_button_top").click("action_button_top").click("custom_dialog_button_2");

        Intent webPage = app.left().get(app.left().size() - 1);
        String gateway = Formatter.formatIpAddress(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).getDhcpInfo().gateway);
        assertEquals(Intent.ACTION_VIEW, webPage.getAction());
        assertEquals("http://" + gateway, webPage.getDataString());
        CpeDemoWrp.setDemoMainWiFiBandsStatus(true);
        assertTrue(app.screen(), app.waitFor("swat_ssid_merged_title").shows("Your networks are merged"));
    }
}
