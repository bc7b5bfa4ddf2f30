package belnetor.dma.ui.network.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.cpe.sim.Sim;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A main Wi-Fi name changed on the Wi-Fi screen is what the router keeps and what the screen shows after a refresh. */
@RunWith(AppTestRunner.class)
public class WifiNameJobTest {

    @Test
    public void changedNameIsShownAfterARefresh() throws Exception {
        AppSession app = new AppSession().onboarded();

        // The DE build asks for the password (twice) with every change.
        app.click("action_wifi").click("guest_wifi_edit_button")
                .type("input_network_name", "SimHome-Attic")
                .type("input_network_password", "Kx7pQ2mLr9vTs4wZ")
                .type("edit_wifi_password_repeat", "Kx7pQ2mLr9vTs4wZ");

        // The keyboard is told that the repeated password is a password.
        EditorInfo keyboard = new EditorInfo();
        ((PasswordTextFieldView) app.view("edit_wifi_password_repeat")).getEditTextView().onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));

        app.click("toolbar_icon_save").click("custom_dialog_button_2").refresh();

        assertTrue(app.screen(), app.shows("SimHome-Attic"));
        synchronized (Sim.get()) {
            assertEquals("SimHome-Attic", Sim.get().router.main24.ssid);
            assertEquals("Kx7pQ2mLr9vTs4wZ", Sim.get().router.main5.password);
        }
    }
}
