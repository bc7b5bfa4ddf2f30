// Stands in for Urban Airship's com.urbanairship.push.PushManager (not served): the user-notifications flag.
package com.urbanairship.push;

public class PushManager {

    private volatile boolean userNotificationsEnabled;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }
}
