package belnetor.dma.core.notification;

import belnetor.dma.core.conf.AppConfigurator;

/**
 * Airship app credentials, read from the app's settings. None are set by default, so a build
 * that enables Airship must store them first.
 */
public class DMAAirshipConfig {

    private final String key;
    private final String secret;
    private final boolean inProduction;

    public DMAAirshipConfig() {
        key = AppConfigurator.getAppPrefsManager().getStringPref("airship_app_key");
        secret = AppConfigurator.getAppPrefsManager().getStringPref("airship_app_secret");
        inProduction = AppConfigurator.getAppPrefsManager().getBooleanPref("airship_in_production");
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public boolean getInProduction() {
        return inProduction;
    }
}
