package belnetor.dma.ui.pjsip;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PhoneFragment checks for this type to detect that a call is shown. The call id and the call data
 * arrive as extras and are handed to SipCallFragment as its arguments.
 */
public class SipCallActivity extends AppCompatActivity {

    public static String ID_ARG = "sip_call_id";
    public static String RESOURCE_ARG = "sip_call_resource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            SipCallFragment fragment = new SipCallFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
