package belnetor.dma.ui.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.pm.PackageManager;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.SplashScreen;
import belnetor.dma.ui.permissions.concretes.requests.RequestCameraPermission;
import belnetor.dma.ui.scanning.google.LabelScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The label scanner of the onboarding wizard asks for the camera through PermissionActivity; the user allows it
 * in the system's dialog and the scanner opens (its camera cannot run here).
 */
@RunWith(AppTestRunner.class)
public class PermissionsJobTest {

    @Test
    public void theCameraAllowedOpensTheLabelScanner() throws Exception {
        AppSession app = new AppSession().onMobileData().launch(SplashScreen.class);
        app.click("bottom_nav_left_button").click("welcome_page_button").click("terms_and_conditions_button");
        app.click("action_button_bottom").click("action_button_top");
        app.tap("DSL router 805").click("yes_button").click("scan_qr_code_card").click("continue_button");
        assertNotNull(app.screen(), app.fragment(RequestCameraPermission.class));

        app.click("action_button_top").answerPermissions(true);

        assertNotNull(app.screen(), app.fragment(LabelScannerFragment.class));
        assertEquals(PackageManager.PERMISSION_GRANTED, app.activity().checkSelfPermission(Manifest.permission.CAMERA));
    }
}
