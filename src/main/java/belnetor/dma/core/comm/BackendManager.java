/*
 * Keeps the push-notification subscription stored in the local database in step with the backend.
 * updateNotificationsStatus changes the flags for one notification type on the stored
 * subscription. On a new thread it then updates the backend if the subscription is already
 * registered, or registers it if not. On success the subscription is saved with its registered
 * mark, and the result is posted to the listener on the main thread. Registering and updating
 * share one private method that gathers device, app and push-platform details and keeps any string
 * the backend returns as the registration UUID in preferences for later calls.
 */
package belnetor.dma.core.comm;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.UAirship;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.models.obj_.util.PushNotificationPlatform;

public class BackendManager {

    public static void updateNotificationsStatus(final DMANotification.Type notificationType, boolean value, OnNotificationUpdateResultListener notificationListener) {

        // With no stored subscription nothing is sent, and the listener is told it failed.
        final VoxNotifications existingSubscription = DBManager.getVoxNotificationInfo();
        if (existingSubscription != null) {

            // The flags are changed on the object before the backend call, but
            // DBManager.addToRealm runs only after a successful call.
            switch (notificationType) {
                case new_device: {
                    existingSubscription.setNew_device(value);
                    break;
                }
                case missed_call:
                case voicemail: {
                    //missed call & voicemail are same backend notification.
                    existingSubscription.setMissed_call(value);
                    existingSubscription.setVoiceMail(value);
                    break;
                }
                case wifi_expired: {
                    existingSubscription.setWifi_expired(value);
                    break;
                }
                default: {
                    // Can not notify Backend
                    notificationListener.OnNotificationUpdateResult(false);
                    return;
                }
            }

            Thread registrationThread = new Thread(() -> {

                int statusCode;

                // The first successful call sets the registered mark, so later changes take the
                // update path.
                if (existingSubscription.isRegisteredOnBackend()) {
                    statusCode = updateVoxOnBackend(existingSubscription);
                } else {
                    statusCode = registerVoxOnBackend(existingSubscription);
                }

                boolean result;

                // A status of 0 means success; -1 means no response, and any other value is the
                // response code.
                if (statusCode == 0) {
                    result = true;
                    existingSubscription.setRegisteredOnBackend(true);
                    DBManager.addToRealm(existingSubscription);
                } else {
                    result = false;
                }

                // Notify UI from UI Thread.
                new Handler(Looper.getMainLooper()).post(() -> notificationListener.OnNotificationUpdateResult(result));

            });
            registrationThread.start();

        } else {
            notificationListener.OnNotificationUpdateResult(false);
        }

    }


    public static int updateVoxOnBackend(VoxNotifications subscription) {
        return updateVoxOnBackend(true, subscription);
    }

    /**
     * isUpdate is false when registering and true when updating. Returns 0 on success, -1 when
     * there is no response, or the response code otherwise.
     */
    private static int updateVoxOnBackend(boolean isUpdate,  VoxNotifications subscription) {

        Native_Response response;

        int sdkVersion = Build.VERSION.SDK_INT;
        String firmwareVersion = AppConfigurator.getCurrentVoxFirmwareVersion();
        if (firmwareVersion == null) {
            firmwareVersion = "";
        }

        if ( !AppConfigurator.hasGuestTimeoutFeature() )
        {
            // This changes the caller's subscription object too, not only the data sent.
            subscription.setGuestWifiExpiration(false);
        }

        String udid = null;
        PushNotificationPlatform platform;

        if (AppConfigurator.hasAirshipNotifications()) {
            try {
                // If reading the Airship channel fails, udid stays null but the request is still
                // sent with the Airship platform.
                udid = UAirship.shared().getChannel().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            platform = PushNotificationPlatform.AIRSHIP;
        } else {
            udid = AppConfigurator.getNotificationToken();
            platform = PushNotificationPlatform.FCM;
        }

        // Holds the UUID saved from an earlier response, or null if none has been saved yet.
        String backendRegisteredUuid = AppConfigurator.getAppPrefsManager().getStringPref("BACKEND_REGISTRATION_UUID", null);

        response = CpeBackendWrp.registerVoxOnBackend(isUpdate,
                subscription.getSerialNumber(),
                AppConfigurator.getMyMacAddress(),
                udid,
                "android",
                "mobile phone",
                String.valueOf(sdkVersion),
                firmwareVersion,
                AppConfigurator.getAppVersion(),
                AppConfigurator.getBuildOpcoToStringLowerCase(),
                subscription,
                platform,
                backendRegisteredUuid,
                AppConfigurator.isAppRemoteConnected(),
                AppConfigurator.getCurrentVoxModel(),
                AppConfigurator.getCurrentHardwareModel());

        if (response == null) {
            return -1; // internal error code
        }

        // Any String payload is saved as the UUID, whatever the response status.
        if (response.getResponse() instanceof String) {
            AppConfigurator.getAppPrefsManager().putStringPref("BACKEND_REGISTRATION_UUID", (String) response.getResponse());
        }

        return response.isSuccessfulResponse() ? 0 : response.getResponseCode();
    }

    public interface OnNotificationUpdateResultListener {
        void OnNotificationUpdateResult(boolean success);
    }

    /**
     * The call runs on a new thread and its result is ignored; clearNewDeviceBackendNotification
     * does the same for new_device.
     */
    public static void clearMissedCallBadgeNumber() {
        Thread clearClall = new Thread(() -> {
            CpeBackendWrp.clearVoxNotification("missed_call");
        });
        clearClall.start();
    }

    public static void clearNewDeviceBackendNotification() {
        Thread clearNewDevice = new Thread(() -> {
            CpeBackendWrp.clearVoxNotification("new_device");
        });
        clearNewDevice.start();
    }
    public static int registerVoxOnBackend(VoxNotifications subscription) {
        return updateVoxOnBackend(false, subscription);
    }
}
