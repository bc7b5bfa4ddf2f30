package belnetor.dma.ui.pjsip;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PhoneFragment checks for this type to detect that a call is shown.
 */
public class SipCallActivity extends AppCompatActivity {

    public static String ID_ARG = "";
    public static String RESOURCE_ARG = "";
}
