package belnetor.dma.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.ixvoza.superconnect.R;

public class GeneralUtils {

    /**
     * Opens the system share sheet with the network name and password as plain text. A null
     * context shares nothing.
     */
    public static void shareWifiInfoContent(Context context, Resources resources, String ssid, String password) {
        if (context == null) {
            return;
        }
        String text = resources.getString(R.string.show_credentials_share_ssid_name) + " " + ssid + "\n"
                + resources.getString(R.string.show_credentials_share_ssid_psw) + " " + password;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // The application context can be passed here, and it has no task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
