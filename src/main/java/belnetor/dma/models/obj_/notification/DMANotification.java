/*
 * Builds the title, text, icon and channel data for one app notification. The two type-based
 * constructors set a fixed channel and icon, resolve the type, and call setupDMANotification,
 * which picks localized strings from resources for each Type. The string-based constructor takes
 * the title, text and channel directly and skips that lookup. getNotificationChannel turns the
 * stored channel id and name into a high-importance NotificationChannel.
 */
package belnetor.dma.models.obj_.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Resources;
import android.os.Build;

import belnetor.dma.models.R;

public class DMANotification {

    private String mTitle;
    private String mText;
    private int mIconId;
    private String mChannelId;
    private String mChannelName;
    private String missedCallNumber;
    private int missedCallTotalCount;
    private String token;

    /**
     * Defaults to unKnown, so an unparsed type still reaches the default branch in
     * setupDMANotification.
     */
    private Type notificationType = Type.unKnown;

    /**
     * notificationType must match an enum constant name exactly, including case.
     */
    public DMANotification(Resources resources, String notificationType) {

        mChannelId = "App messages id";
        mChannelName = "App messages";
        mIconId = R.drawable.ic_notification_icon;

        try {
            // valueOf throws IllegalArgumentException for an unknown name, which is caught to fall
            // back to unKnown; a null name throws NullPointerException instead, which is not
            // caught.
            this.notificationType = Type.valueOf(notificationType);
        } catch (IllegalArgumentException e){
            this.notificationType = Type.unKnown;
        }

        // Runs during construction, before any setter, so here missedCallNumber is still null and
        // missedCallTotalCount is 0; for missed_call the text only reflects the setters if
        // setupDMANotification is called again after them.
        setupDMANotification(resources);
    }


    public DMANotification(Resources resources, Type notificationType) {

        mChannelId = "App messages id";
        mChannelName = "App messages";
        this.notificationType = notificationType;
        mIconId = R.drawable.ic_notification_icon;

        setupDMANotification(resources);
    }

    public void setupDMANotification(Resources resources){
        switch (notificationType) {
            case new_device:
                mTitle = resources.getString(R.string.notification_title_new_device);
                mText = resources.getString(R.string.new_device);
                break;
            case wifi_expired:
                mTitle = resources.getString(R.string.notification_title_guest_expired);
                mText = resources.getString(R.string.wifi_expired);
                break;
            case missed_call:
                mTitle = resources.getString(R.string.notification_title_missed_call);
                // Example: a count of 3 formats the plural string with "3"; a count of 0 or 1
                // formats the singular string with the caller's number.
                if (missedCallTotalCount > 1) {
                    mText = String.format(resources.getText(R.string.missed_calls).toString(), Integer.toString(missedCallTotalCount));
                } else {
                    mText = String.format(resources.getText(R.string.missed_call).toString(), missedCallNumber);
                }
                break;
            case voicemail:
                mTitle = resources.getString(R.string.notification_title_voicemail);
                mText = resources.getString(R.string.voicemail);
                break;
            case vodafone_campaign:
                // Both stay empty here, so any visible content has to come from setTitle and
                // setText.
                mTitle = "";
                mText = "";
                break;
            case super_wifi_available:
                mTitle = resources.getString(R.string.notification_title_swat_set_superWifi);
                mText = resources.getString(R.string.super_wifi_available);
                break;
            // Types without their own case, sip_foreground_service and unKnown, show the enum name
            // as both title and text.
            default:
                mTitle = notificationType.name();
                mText = notificationType.name();
                break;
        }
    }

    /**
     * Never calls setupDMANotification, so the title and text are used as given and the type stays
     * unKnown.
     */
    public DMANotification(String title, String text, String channelId, String channelName) {
        this.notificationType = Type.unKnown;
        mTitle = title;
        mText = text;
        mIconId = R.drawable.ic_notification_icon;

        mChannelId = channelId;
        mChannelName = channelName;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getMissedCallNumber() {
        return missedCallNumber;
    }

    public int getMissedCallTotalCount() {
        return missedCallTotalCount;
    }

    /**
     * The annotation only marks the API level; NotificationChannel exists only on Android O (API
     * 26) and later, so callers must check the device version before calling.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel getNotificationChannel() {
        return new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_HIGH);
    }

    public Type getNotificationType() {
        return notificationType;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getToken() {
        return token;
    }

    public void setMissedCallNumber(String missedCallNumber) {
        this.missedCallNumber = missedCallNumber;
    }

    public void setMissedCallTotalCount(int missedCallTotalCount) {
        this.missedCallTotalCount = missedCallTotalCount;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public enum Type {
        new_device,
        missed_call,
        voicemail,
        wifi_expired,
        sip_foreground_service,
        vodafone_campaign,
        super_wifi_available,
        unKnown
    }
}
