// Stands in for Urban Airship's com.urbanairship.UAirship (not served): takeOff makes the shared instance and
// reports it ready to the callback at once. The channel id is made on this device (there is no Airship backend)
// and kept in the app's preferences, as Airship keeps the id its backend gave.
package com.urbanairship;

import android.app.Application;
import android.content.SharedPreferences;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

import java.util.UUID;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;
    private static boolean isTakingOff;

    private final AirshipConfigOptions options;
    private final Analytics analytics = new Analytics();
    private final AirshipChannel channel;
    private final PushManager pushManager = new PushManager();

    private UAirship(AirshipConfigOptions options, String channelId) {
        this.options = options;
        this.channel = new AirshipChannel(channelId);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        UAirship airship;
        synchronized (UAirship.class) {
            if (isTakingOff) return;
            isTakingOff = true;
            SharedPreferences prefs = application.getSharedPreferences("com.urbanairship.preferences", Application.MODE_PRIVATE);
            String channelId = prefs.getString("channel_id", null);
            if (channelId == null) {
                channelId = UUID.randomUUID().toString();
                prefs.edit().putString("channel_id", channelId).apply();
            }
            airship = new UAirship(options, channelId);
            sharedAirship = airship;
        }
        if (readyCallback != null) readyCallback.onAirshipReady(airship);
    }

    public static synchronized boolean isTakingOff() {
        return isTakingOff;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
