/*
 * Opens a URL either in a Custom Tab pinned to the chromePackage browser or, when that app is
 * missing or disabled, through a plain ACTION_VIEW intent. The constructor parses the URL and runs
 * both package checks once, so the chosen path reflects the device state at construction time, and
 * launchRequestToUrl only reads those stored flags. Both launch paths set FLAG_ACTIVITY_NEW_TASK,
 * so a non-activity Context can start them.
 */
package belnetor.dma.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.List;

/**
 * Helper class allowing to check if current phone has chrome installed
 */
public class CustomChromeTabServiceHelper {
    private final String TAG = CustomChromeTabServiceHelper.class.getName();
    private final String chromePackage = "com.android.chrome";
    private final Context ctx;
    private Uri currentUrl;
    private boolean isChromeInstalled   = false;
    private boolean isChromeEnabled     = false;

    public CustomChromeTabServiceHelper(Context ctx, String url) {
        this.ctx = ctx;
        // A null url leaves currentUrl null, which makes launchRequestToUrl do nothing on either
        // path.
        if(url != null)
            currentUrl = Uri.parse(url);
        checkIfChromeIsInstalled();
        // The enabled check runs only after the package was found, so getApplicationInfo is asked
        // only about an installed app.
        if(isChromeInstalled)
            checkIfChromeIsEnabled();
    }

    private void checkIfChromeIsEnabled() {
        ApplicationInfo ai = null;
        try {
            ai = ctx.getPackageManager().getApplicationInfo(chromePackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup threw, ai stays null and isChromeEnabled keeps its false default.
        if(ai != null)
            isChromeEnabled = ai.enabled;
    }

    private void checkIfChromeIsInstalled() {
        PackageManager pm = ctx.getPackageManager();
        if(pm != null){
            // Scans every installed package for an exact name match and stops at the first hit.
            List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for(PackageInfo p : packs){
                if(p.packageName.equals(chromePackage)){
                    isChromeInstalled = true;
                    break;
                }
            }
        }
    }

    public void launchRequestToUrl(){
        if(isChromeAvailable()){
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            CustomTabsIntent tabsIntent = builder.build();
            // setPackage pins the tab to that browser instead of letting the system pick a default
            // handler.
            tabsIntent.intent.setPackage(chromePackage);
            tabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A URL that is empty or only whitespace is never launched, even when the browser is
            // available.
            if(this.currentUrl != null && !this.currentUrl.toString().trim().isEmpty()){
                tabsIntent.launchUrl(ctx, this.currentUrl);
            }
        } else {
            if(this.currentUrl != null && !this.currentUrl.toString().trim().isEmpty()){
                // Starting the activity can throw, for instance ActivityNotFoundException when
                // nothing handles the URL; the exception is caught, so the call returns quietly.
                try {
                    Intent oldBrowserIntent = new Intent(Intent.ACTION_VIEW, currentUrl);
                    oldBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(oldBrowserIntent);
                } catch (Exception e){
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Both flags are needed; an installed but disabled browser sends the call down the fallback
     * path.
     */
    private boolean isChromeAvailable() {
        return isChromeEnabled && isChromeInstalled;
    }
}
