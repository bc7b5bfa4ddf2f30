/*
 * Application entry point that initialises configuration, the database and analytics in onCreate,
 * then turns on optional features (push notifications, migration, the Fon SDK, SIP, runtime
 * strings, native call timeout) according to AppConfigurator flags. When the phone feature exists,
 * a SIP service status listener calls startSipService or stopSipService. Starting subscribes a
 * listener to SIP updates and keeps that subscription in sipEventDisp, which stopping disposes.
 * The SIP listener either launches SipCallActivity directly or posts an incoming-call notification
 * whose intents carry the same argument bundle. A static handler opens a secondary fragment for a
 * tapped notification.
 */
package belnetor.dma;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.urbanairship.UAirship;
import com.ixvoza.superconnect.R;

import dev.b3nedikt.restring.Restring;
import dev.b3nedikt.reword.RewordInterceptor;
import dev.b3nedikt.viewpump.ViewPump;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.fonSdk.FonSdkManager;
import belnetor.dma.core.loco.LocoManager;
import belnetor.dma.core.notification.NotificationManager;
import belnetor.dma.core.pjsip.CallNotificationCloser;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.models.obj_.pjsip.SipUpdate;
import belnetor.dma.ui.network.devices.DevicesFragment;
import belnetor.dma.ui.network.wifi.WifiFragment;
import belnetor.dma.ui.phone.PhoneFragment;
import belnetor.dma.ui.pjsip.SipCallActivity;
import belnetor.dma.ui.swat.onboard.SwatFlowUtils;
import belnetor.dma.ui.swat.onboard.SwatStartOnboardFragment;
import belnetor.dma.ui.utils.SecondaryFragmentManager;

public class BaseApplication extends DmaApplication implements FonSdkManager.onFonSdkStartListener, UAirship.OnReadyCallback {
    /**
     * Subscription to SIP updates. It stays null until startSipService runs with the SIP feature
     * active, and stopSipService disposes it.
     */
    private Disposable sipEventDisp;

    /**
     * Builds the same intent as createIncomingCallIntent and adds "NotificationAction", which is 1
     * or 2 depending on which SIP update produced the notification.
     */
    private Intent createAnswerCallIntent(int event, Object resource, int extra) {
        Intent intent = new Intent(this, SipCallActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle incomingCallArgs = createIncomingCallArgs(event, resource);
        incomingCallArgs.putInt("NotificationAction", extra);
        intent.putExtras(incomingCallArgs);
        return intent;
    }

    /**
     * Holds the update id and, when possible, the update's payload. A null resource casts without
     * error, but a non-Serializable one throws ClassCastException, which is swallowed, so the
     * bundle then carries only the id.
     */
    private Bundle createIncomingCallArgs(int event, Object resource) {
        Bundle bundle = new Bundle();
        bundle.putInt(SipCallActivity.ID_ARG, event);
        try {
            bundle.putSerializable(SipCallActivity.RESOURCE_ARG, (Serializable) resource);
        } catch (ClassCastException e) {
        }
        return bundle;
    }

    private Intent createIncomingCallIntent(int event, Object resource) {
        Intent intent = new Intent(this, SipCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(createIncomingCallArgs(event, resource));
        return intent;
    }

    /**
     * Static so notification handlers can call it without an instance; fragments are shown through
     * the context that AppConfigurator holds. A null type, or any type not listed, does nothing.
     */
    public static void onNotificationClicked(DMANotification notification) {
        if (notification.getNotificationType() != null) {
            switch (notification.getNotificationType()) {
                case new_device:
                    SecondaryFragmentManager.showSecondaryFragment(DevicesFragment.class.getName(), DevicesFragment.Companion.getFragmentArguments(1), AppConfigurator.getAppContext());
                    return;
                case missed_call:
                    SecondaryFragmentManager.showSecondaryFragment(PhoneFragment.class.getName(), PhoneFragment.createArguments(null, 0), AppConfigurator.getAppContext());
                    return;
                case wifi_expired:
                    SecondaryFragmentManager.showSecondaryFragment(WifiFragment.class.getName(), WifiFragment.getFragmentArgument(1, 0), AppConfigurator.getAppContext());
                    return;
                case super_wifi_available:
                    SecondaryFragmentManager.showSecondaryFragment(SwatStartOnboardFragment.class.getName(), SwatStartOnboardFragment.getFragmentArguments(SwatFlowUtils.FlowType.SwatActive), AppConfigurator.getAppContext());
                    return;
                default:
                    return;
            }
        }
    }

    private void showIncomingCallActivity(SipUpdate sipUpdate) {
        Intent intent = new Intent(this, SipCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(createIncomingCallArgs(sipUpdate.getId(), sipUpdate.getArgs()));
        startActivity(intent);
    }

    /**
     * When args is not a CPE_Call, the caller shows as the localised unknown-contact label and the
     * call id is -1. The third intent, aimed at CallNotificationCloser, carries that id so the
     * closer can tell which call's notification it handles.
     */
    private void showIncomingCallNotification(SipUpdate sipUpdate, int extra) {
        int callId;
        Object args = sipUpdate.getArgs();
        String callerNumber = getResources().getString(R.string.call_section_unknown_contact_label);
        if (args instanceof CPE_Call) {
            CPE_Call call = (CPE_Call) args;
            callerNumber = call.getPhoneNumber();
            callId = call.getId();
        } else {
            callId = -1;
        }
        Intent createIncomingCallIntent = createIncomingCallIntent(sipUpdate.getId(), args);
        Intent createAnswerCallIntent = createAnswerCallIntent(sipUpdate.getId(), args, extra);
        Intent intent = new Intent(this, CallNotificationCloser.class);
        intent.setAction("");
        intent.putExtra("NotificationCallId", callId);
        NotificationManager.getInstance().showIncomingCallNotification(this, createIncomingCallIntent, createAnswerCallIntent, intent, callerNumber);
    }

    /**
     * Called by UAirship once it is ready; enables user-visible push notifications.
     */
    public void onAirshipReady(UAirship uAirship) {
        uAirship.getPushManager().setUserNotificationsEnabled(true);
    }

    /**
     * AppConfigurator is initialised before the feature checks below, because each of them reads
     * AppConfigurator flags.
     */
    public void onCreate() {
        super.onCreate();
        AppConfigurator.initApplication(this, "DE", "1.1.1");
        DBManager.initAndTryToUnlockAppDatabase(this);
        DmaAnalytics.INSTANCE.initAnalytics(this, getApplicationContext());
        if (AppConfigurator.hasPushNotifications()) {
            AppConfigurator.initNotifications(this, this);
        }
        if (AppConfigurator.hasSmartAtHomeMigrationSupport()) {
            AppConfigurator.trySaTMigration();
        }
        if (AppConfigurator.hasFONFeature() && AppConfigurator.isPublicWifiAutoConnectEnabled()) {
            FonSdkManager.startFonSdk(this);
        }
        if (AppConfigurator.hasPhoneFeature()) {
            // Registers the status listener, which drives startSipService and stopSipService;
            // without the phone feature, SIP updates are never subscribed here.
            PjsipManager.registerSipServiceStatusBehaviourSubject(getSipServiceBehaviourListener());
        }
        if (LocoManager.isAtLeastOneSwitchEnabled()) {
            // Runtime string replacement is set up only when at least one LocoManager switch is
            // on.
            Restring.init(this);
            ViewPump.init(RewordInterceptor.INSTANCE);
        }
        if (AppConfigurator.isCocusBackend() && AppConfigurator.hasDebugMenu()) {
            // The native call timeout comes from the "TimeoutNativeComm" preference, defaulting to
            // 0.
            CpeV30Ra1JrpcWrp.setTimeout(AppConfigurator.getAppPrefsManager().getIntPref("TimeoutNativeComm", 0));
        }
        onCreateCompleted();
    }

    public void startSipService() {
        if (AppConfigurator.hasSipFeatureActive()) {
            PjsipManager.bindSipService();
            this.sipEventDisp = PjsipManager.registerSipBehaviorSubject(getSipListener());
        }
    }

    /**
     * Disposes only a live subscription, then stops the service whether or not a subscription
     * existed.
     */
    public void stopSipService() {
        Disposable disposable = this.sipEventDisp;
        if (disposable != null && !disposable.isDisposed()) {
            this.sipEventDisp.dispose();
        }
        PjsipManager.stopSipService();
    }

    /**
     * Routes updates by id. Ids 2 and 4 show the call screen, or, in the background on Android
     * 10+, a notification with action 1. Id 3 posts a notification with action 2 only in the
     * background on Android 10+, and otherwise does nothing. Ids 8, 10 and 14 clear the
     * incoming-call notification, and every other id is ignored. Example: id 4 arriving while the
     * app is backgrounded on API 30 reaches the else branch below and posts a notification with
     * extra 1.
     */
    private Consumer<SipUpdate> getSipListener() {
        return new Consumer<SipUpdate>() {
            public void accept(SipUpdate sipUpdate) {
                int updateId = sipUpdate.getId();
                if (updateId != 2) {
                    if (updateId == 3) {
                        if (AppConfigurator.isAppInBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            showIncomingCallNotification(sipUpdate, 2);
                        }
                        return;
                    } else if (updateId == 8 || updateId == 10 || updateId == 14) {
                        NotificationManager.getInstance().clearIncomingCallNotification();
                        return;
                    } else if (updateId != 4) {
                        return;
                    }
                }
                // Android 10 and later restrict starting activities from the background, so in
                // that case the call is offered through a notification.
                if (!AppConfigurator.isAppInBackground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    showIncomingCallActivity(sipUpdate);
                } else {
                    showIncomingCallNotification(sipUpdate, 1);
                }
            }
        };
    }

    /**
     * Starts SIP on STARTED and stops it on STOPPED, ignoring other statuses. Any exception is
     * logged with the status name instead of escaping accept.
     */
    private Consumer<PjsipManager.SIP_SERVICE_STATUS> getSipServiceBehaviourListener() {
        return new Consumer<PjsipManager.SIP_SERVICE_STATUS>() {
            public void accept(PjsipManager.SIP_SERVICE_STATUS status) {
                try {
                    switch (status) {
                        case STARTED:
                            startSipService();
                            break;
                        case STOPPED:
                            stopSipService();
                            break;
                    }
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to update sip service: ");
                    sb.append(status.name());
                    sb.append("\nError: ");
                    sb.append(e.getMessage());
                    Log.e("BaseApplication", sb.toString(), e);
                }
            }
        };
    }
}
