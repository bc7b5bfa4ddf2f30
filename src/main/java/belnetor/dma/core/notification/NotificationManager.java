/*
 * Turns incoming data pushes into DMANotification objects and either posts them as system
 * notifications while the app is in the background or passes them to a single registered listener
 * in the foreground; it also posts and cancels a full-screen incoming-call notification.
 * newNotification parses the payload, drops unknown types and routes the result, while
 * showDMAPushNotification builds a launch intent carrying the type and delegates the building to
 * createPushNotification. The shared instance keeps the notification opened from a push, the
 * listener and the id of the current call notification. That id is only read and written under
 * notificationMutex, so posting a new call notification first cancels the tracked one.
 */
package belnetor.dma.core.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belnetor.dma.core.R;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.notification.DMANotification;

public class NotificationManager {

    /**
     * Returns the notification stored by setOpenedDMANotification, or null before it is set or
     * after setOpenedDMANotificationToNull.
     */
    public DMANotification getOpenedDMANotification() {
        return openedDMANotification;
    }

    /**
     * Replaces any previously stored opened notification with a new one built from the resources
     * and the type.
     */
    public void setOpenedDMANotification(final Resources resource, DMANotification.Type notificationType) {
        openedDMANotification = new DMANotification(resource, notificationType);
    }

    /**
     * Releases the stored opened notification.
     */
    public void setOpenedDMANotificationToNull() {
        openedDMANotification = null;
    }

    /**
     * STATIC methods.
     */

    public static Notification createPushNotification(final Context context, final DMANotification incomingNotification, final PendingIntent contentIntent) {
        // Capture the time once so the notification shows when it was built.
        final long when = System.currentTimeMillis();

        // The empty channel id is replaced by the notification's own channel from Android O on.
        // Grouping by the type name keeps pushes of the same type together, auto-cancel removes
        // the notification when tapped, and only-alert-once keeps later updates silent.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "")
                .setSmallIcon(incomingNotification.getIconId())
                .setTicker(incomingNotification.getTitle())
                .setContentTitle(incomingNotification.getTitle())
                .setContentText(incomingNotification.getText())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(when)
                .setGroup(incomingNotification.getNotificationType().name())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(incomingNotification.getText()))
                .setContentIntent(contentIntent);

        final int sdkVersion = Build.VERSION.SDK_INT;

        // The accent color is applied on every Android version, before the version split.
        notificationBuilder.setColor(ResourcesCompat.getColor(context.getResources(), R.color.vodafone_red, null));
        // From Android O a notification needs an existing channel, so the channel is created
        // before building. Below O there are no channels, so the high priority set in the else
        // branch decides how intrusive it is.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(incomingNotification.getChannelId());
            final android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(incomingNotification.getNotificationChannel());
            }
        } else {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        return notificationBuilder.build();
    }

    /**
     * Created lazily by getInstance on its first call.
     */
    private static NotificationManager mInstance;

    /**
     * Guards incomingCallNotificationId against concurrent show and clear calls.
     */
    private final Object notificationMutex = new Object();

    private DMANotification openedDMANotification;//opened after Notification Push Opening
    private NewNotificationHandler mNotificationListener;
    /**
     * Zero means no incoming-call notification is currently tracked.
     */
    private int incomingCallNotificationId = 0;

    public static NotificationManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationManager();
        }
        return mInstance;
    }

    /**
     * Cancels by tag and id together, with the tag being the id as text. This matches how
     * showIncomingCallNotification posts its notification, while DMA pushes are posted without a
     * tag and are not matched.
     */
    private void clearNotification(int notificationId) {
        final android.app.NotificationManager notificationManager = (android.app.NotificationManager) AppConfigurator.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(String.valueOf(notificationId), notificationId);
        }
    }


    /**
     * The previous call notification is cancelled before the new id is stored, so at most one is
     * tracked. The nested lock in clearIncomingCallNotification is allowed because Java monitors
     * are reentrant.
     */
    private void setIncomingCallNotificationId(int id) {
        synchronized (notificationMutex) {
            Log.d(getClass().getSimpleName(), "****@notification: show incoming call notification with id: " + id);
            clearIncomingCallNotification();
            incomingCallNotificationId = id;
        }
    }

    /**
     * Shows the current received DMA push notification.
     *
     * @param context the context from which this notification is show.
     */
    private void showDMAPushNotification(final Context context, final DMANotification incomingNotification) {
        // The millisecond clock truncated to int serves as both the notification id and the
        // PendingIntent request code. Two pushes in the same millisecond share an id, and the
        // second replaces the first.
        int notificationId = (int) System.currentTimeMillis();

        // The launch intent can be null, so the type extra is attached only when an intent exists.
        final Intent mainActivityOpenIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mainActivityOpenIntent != null) {
            mainActivityOpenIntent.putExtra("NOTIFICATION_TYPE_ID", incomingNotification.getNotificationType());
        }

        final int sdkVersion = Build.VERSION.SDK_INT;

        PendingIntent notificationIntent = null;
        // FLAG_IMMUTABLE exists from M. Each DMA push uses its notification id as request code,
        // so each notification keeps its own notification type extra.
        if (sdkVersion < Build.VERSION_CODES.M) {
            notificationIntent = PendingIntent.getActivity(context, notificationId, mainActivityOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            notificationIntent = PendingIntent.getActivity(context, notificationId, mainActivityOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        final Notification notification = createPushNotification(context, incomingNotification, notificationIntent);

        // From O the platform manager posts the notification, and below it
        // NotificationManagerCompat does. Neither passes a tag, so clearNotification never cancels
        // these.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            final android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        } else {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Does nothing while the id is 0. It resets the id afterwards, so repeated calls are harmless.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public void clearIncomingCallNotification() {
        synchronized (notificationMutex) {
            if (incomingCallNotificationId != 0) {
                Log.d(getClass().getSimpleName(), "****@notification: Remove incoming call notification with id: " + incomingCallNotificationId);
                clearNotification(incomingCallNotificationId);
                incomingCallNotificationId = 0;
            }
        }
    }

    /**
     * Called when a DMA data push notification is received. The data are a JSON object
     * represented as a map<String, String> input param, with a "type" field and, depending
     * on the type, a "message" field or the "number" and "total_count" fields.
     *
     * @param data should represent a JSON object that contains the fields above.
     * @param context the application (activity) context.
     */
    public void newNotification(final Map<String, String> data, final Context context) {
        DMANotification incomingNotification;
        try {
            // getString throws JSONException when "type" is missing, and the catch below then
            // drops the whole push.
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");
            incomingNotification = new DMANotification(context.getResources(), type);

            // A campaign push takes its text from "message". A missed-call push reads "number" and
            // "total_count", where getInt fails on non-numeric values, and then rebuilds its
            // content from them. Other types keep what the constructor set.
            if (incomingNotification.getNotificationType() == DMANotification.Type.vodafone_campaign) {
                final String message = jsonObject.getString("message");
                incomingNotification.setText(message);

            } else if ( incomingNotification.getNotificationType() == DMANotification.Type.missed_call) {
                final String number = jsonObject.getString("number");
                final int notificationCount = jsonObject.getInt("total_count");
                incomingNotification.setMissedCallNumber(number);
                incomingNotification.setMissedCallTotalCount(notificationCount);

                incomingNotification.setupDMANotification(context.getResources());

            }

            // Unknown types are parsed but neither shown nor passed to the listener.
            if(incomingNotification.getNotificationType() == DMANotification.Type.unKnown) return;

            // in background a system notification is shown, otherwise the listener is notified
            if (AppConfigurator.isAppInBackground()) {

                showDMAPushNotification(context, incomingNotification);
            } else {

                // In the foreground with no listener registered, the notification is discarded.
                if (mNotificationListener != null) {
                    mNotificationListener.onNewNotification(incomingNotification);
                }
            }

        } catch (JSONException e) {
            // Any missing or mistyped field ends processing here, and nothing is shown.
            Log.e(getClass().getSimpleName(), "Malformed DMA push payload", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public void showIncomingCallNotification(Context context, Intent fullScreenIntent, Intent answerIntent, Intent declineIntent, String sipName){
        // The truncated clock gives the notification id, which is also used as its tag when
        // posting.
        int notificationId = (int) System.currentTimeMillis();

        PendingIntent fullScreenPendingIntent = null;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            // The fixed request codes 1, 2 and 3 make every call reuse the same three
            // PendingIntents. The full-screen and answer intents are one-shot, while the decline
            // intent updates its extras in place for each new call.
            fullScreenPendingIntent = PendingIntent.getActivity(context, 1, fullScreenIntent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            fullScreenPendingIntent = PendingIntent.getActivity(context, 1, fullScreenIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        PendingIntent answerPendingIntent = null;
        if (sdkVersion < Build.VERSION_CODES.M) {
            answerPendingIntent = PendingIntent.getActivity(context, 2, answerIntent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            answerPendingIntent = PendingIntent.getActivity(context, 2, answerIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        PendingIntent declinePendingIntent = null;
        if (sdkVersion < Build.VERSION_CODES.M) {
            declinePendingIntent = PendingIntent.getBroadcast(context, 3, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            declinePendingIntent = PendingIntent.getBroadcast(context, 3, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        String channelId = "Sip call id";
        final android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The decline broadcast is also the delete intent, so swiping the notification away acts
        // like pressing decline.
        final Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(context.getString(R.string.incoming_call_notification_title))
                .setContentText(context.getString(R.string.incoming_call_notification_body, sipName))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setDeleteIntent(declinePendingIntent)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setChannelId(channelId)
                .addAction(0, context.getString(R.string.incoming_call_notification_answer_button), answerPendingIntent)
                .addAction(0, context.getString(R.string.incoming_call_notification_decline_button), declinePendingIntent)
                .build();

        // Without a system manager nothing is posted and no id is tracked.
        if (notificationManager != null) {
            // The high-importance channel is created on every call before posting.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Sip call", android.app.NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            // Posting with the id as tag lets clearNotification cancel exactly this notification.
            notificationManager.notify(String.valueOf(notificationId), notificationId, notification);
            setIncomingCallNotificationId(notificationId);
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and passing null stops
     * foreground delivery.
     */
    public void setOnNotificationLister(NewNotificationHandler notificationListener) {
        mNotificationListener = notificationListener;
    }


}
