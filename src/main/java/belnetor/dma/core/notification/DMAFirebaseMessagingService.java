package belnetor.dma.core.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.push.fcm.AirshipFirebaseIntegration;

import belnetor.dma.core.comm.BackendManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.backend.VoxNotifications;

/**
 * This class extends the Firebase messaging service, and implements the methods necessaries
 * to handle the Firebase events from inside the app.
 */
public class DMAFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * When Airship is enabled, it sees every message and the app's own handling still runs
     * afterwards.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (AppConfigurator.hasAirshipNotifications()) {
            AirshipFirebaseIntegration.processMessageSync(getApplicationContext(), remoteMessage);
        }

        Log.d(getClass().getSimpleName(), "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload. Real-time handled!
        if (remoteMessage.getData().size() > 0) {
            // Only messages with a data payload reach the app's handler. Messages without data are
            // left to Airship or ignored.
            NotificationManager.getInstance().newNotification(remoteMessage.getData(), getApplicationContext());
        }
    }

    @Override
    public void onNewToken(String token) {
        if (AppConfigurator.hasAirshipNotifications()) {
            AirshipFirebaseIntegration.processNewToken(getApplicationContext());
        }

        // The token is stored even when no Vox notification info exists. The backend is updated
        // only when it does.
        AppConfigurator.setNotificationToken(token);

        final VoxNotifications voxNotif = DBManager.getVoxNotificationInfo();
        if (voxNotif == null) return;

        // Update notification on backend. Real-time handled!
        BackendManager.updateVoxOnBackend(voxNotif);
    }
}
