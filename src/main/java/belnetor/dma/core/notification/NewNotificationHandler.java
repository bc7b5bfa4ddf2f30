package belnetor.dma.core.notification;

import belnetor.dma.models.obj_.notification.DMANotification;

/**
 * This interface provides a standard way for received push notifications validation.
 *
 */
public interface NewNotificationHandler {
    /**
     * Called only while the app is in the foreground, and only for known notification types.
     */
    void onNewNotification(DMANotification notification);
}
