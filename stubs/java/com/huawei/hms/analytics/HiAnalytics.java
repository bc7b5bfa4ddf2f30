// Stands in for Huawei Analytics Kit's com.huawei.hms.analytics.HiAnalytics (not served): the app's one instance.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) instance = new HiAnalyticsInstance();
        return instance;
    }
}
