// Stands in for Urban Airship's com.urbanairship.analytics.Analytics (not served): the analytics enabled flag.
package com.urbanairship.analytics;

public class Analytics {

    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
