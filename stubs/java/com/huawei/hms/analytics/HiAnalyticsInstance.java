// Stands in for Huawei Analytics Kit's com.huawei.hms.analytics.HiAnalyticsInstance (not served): the enabled flag.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {

    private volatile boolean analyticsEnabled = true;

    public void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }
}
