package belnetor.dma.ui.network.wifi.share_credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 15: the credentials screen, opened as the main Wi-Fi card's share icon opens it, shows the router's main Wi-Fi
 * name and password and a QR code that joins it, and hands both to the share sheet. The DE build hides that icon (and
 * WPS), so the test calls the card's listener the icon calls.
 */
@RunWith(AppTestRunner.class)
public class ShareCredentialsJobTest {

    @Test
    public void mainWifiCredentialsShownAsQrCodeAndShared() throws Exception {
        AppSession app = new AppSession().onboarded().waitFor("home_fragment_router_button_text");
        assertNull(app.view("home_card_share_img"));

        app.fragment(HomeFragment_new.class).onSharingCredentials(HomeCardType.MAIN_WIFI_CARD);
        app.settle();

        assertEquals("SimHome-4F2A", ((TextView) app.view("sharing_credentials_name_content")).getText().toString());
        assertEquals("x7Kp2mQ9vL4t", ((TextView) app.view("sharing_credentials_password_content")).getText().toString());
        assertNull(app.view("sharing_section_wps_button_new"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.view("sharing_section_qrcode_img")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("WIFI:S:SimHome-4F2A;T:WPA;P:x7Kp2mQ9vL4t;;", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        app.click("home_wifi_share_img_new");
        Intent shared = app.left().get(app.left().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("SimHome-4F2A")
                && shared.getStringExtra(Intent.EXTRA_TEXT).contains("x7Kp2mQ9vL4t"));
    }
}
