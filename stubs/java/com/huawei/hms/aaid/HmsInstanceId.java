// Stands in for Huawei HMS Core's com.huawei.hms.aaid.HmsInstanceId (not served). With no HMS Core on this host
// no push token can be had, so getToken fails as it does on a device without HMS.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        throw new IllegalStateException("HMS Core is not available: no token for " + appId + " (" + scope + ")");
    }
}
