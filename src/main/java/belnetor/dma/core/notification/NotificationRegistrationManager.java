/*
 * Requests the device push token from Huawei push or Firebase, depending on AppConfigurator's
 * platform checks, and stores it through AppConfigurator.setNotificationToken. The Huawei token
 * call blocks, so it runs on a new thread, while Firebase returns the token through an
 * asynchronous completion callback.
 */
package belnetor.dma.core.notification;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;

import belnetor.dma.core.conf.AppConfigurator;

public class NotificationRegistrationManager {

    private static NotificationRegistrationManager mInstance;

    /**
     * Creates the shared instance on first use.
     */
    public static NotificationRegistrationManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationRegistrationManager();
        }
        return mInstance;
    }

    private NotificationRegistrationManager() {
    }

    /**
     * Retrieves the Huawei or the Firebase push token and stores it in the app configuration.
     */
    public void initializeToken(Context context) {
        // The Huawei check wins over Google. If neither applies, no token is requested.
        if (AppConfigurator.isHuawei()) {
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The app id read from the AGConnect configuration is passed with the
                        // "HCM" scope to request the token.
                        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                        String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                        AppConfigurator.setNotificationToken(token);
                    } catch (Exception e) {
                        // a failed token retrieval is ignored
                    }
                }
            }.start();
        } else if (AppConfigurator.isGoogle()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // On failure the exception is read but not used, and the stored token
                        // stays unchanged.
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }
                        // Get new FCM registration token
                        AppConfigurator.setNotificationToken(task.getResult());
                    });
        }
    }


}
