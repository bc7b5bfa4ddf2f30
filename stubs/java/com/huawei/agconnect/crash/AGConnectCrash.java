// Stands in for AppGallery Connect's com.huawei.agconnect.crash.AGConnectCrash (not served). There is no crash
// backend here: while collection is enabled, logs and recorded exceptions go to the Android log.
package com.huawei.agconnect.crash;

import android.util.Log;

public class AGConnectCrash {

    private static final AGConnectCrash INSTANCE = new AGConnectCrash();
    private static final String TAG = "AGConnectCrash";
    private volatile boolean enabled = true;

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void enableCrashCollection(boolean enable) {
        enabled = enable;
    }

    public void log(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (enabled) Log.w(TAG, "non-fatal exception", throwable);
    }
}
