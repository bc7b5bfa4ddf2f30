// Stands in for Urban Airship's com.urbanairship.push.fcm.AirshipFirebaseIntegration (not served). Airship would
// show its own pushes and send the new FCM token to its backend; there is no Airship backend here, so both calls
// leave the message and the token to the app's own handling.
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AirshipFirebaseIntegration {

    public static void processMessageSync(Context context, RemoteMessage message) {
    }

    public static void processNewToken(Context context) {
    }
}
