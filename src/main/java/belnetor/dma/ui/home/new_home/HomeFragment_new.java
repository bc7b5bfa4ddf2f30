/*
 * Drives the home dashboard. It fires router, phone, Wi-Fi and super Wi-Fi requests on refresh and
 * resume, feeds each result into HomeFragmentListManager, and builds the top status message and
 * the router switcher above the card list. Most outgoing requests are registered with
 * HomeRequestManager before subscribing and are released through requestEnded or an error handler;
 * that count drives the progress bar, while separate static MessageRequest counters decide when
 * setHomeTopTextMessage rebuilds the top text. Switch toggles store the wanted state in a field,
 * show a DMADialogPopup, and act only when onOkCalled returns with the matching SectionsId.
 * Subscriptions live in disposableList, which is cleared in onPause and refilled in onResume and
 * onRefreshRequired, while HomeFragmentAnimationManager holds the shared animation state that
 * delays the top text, the skeletons and one popup until the tiles have slid in.
 */
package belnetor.dma.ui.home.new_home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaza.alexa.activities.newFlow.VodafoneLoginRegisterWebViewActivity;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import belnetor.dma.common.utils.SpanFormatter;
import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.athena.AthenaManager;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.conf.SharedPrefsManager;
import belnetor.dma.core.diagnostic.IMainConnectionStatusFactory;
import belnetor.dma.core.diagnostic.IMainConnectionStatusProvider;
import belnetor.dma.core.fonSdk.FonSdkManager;
import belnetor.dma.core.more.FAQManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.nav.Vox15Manager;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.core.swplume.SWPlumeUIHandler;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.core.util.RandomStringUtils;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.core.wifidoctor.WifiDoctorManager;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.db.CPE_SpeedTestResult;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.models.obj_.ui.home_sections.OnHomeUserActionListener;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiCredentials;
import belnetor.dma.models.obj_.util.CallType;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiType;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorPreview;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorQualityLevel;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.FON.FonDiscoveryFragment;
import belnetor.dma.ui.FON.FonMapFragment;
import belnetor.dma.ui.athena.AthenaFragment;
import belnetor.dma.ui.home.DiagnosticSelectionFragment;
import belnetor.dma.ui.home.boost.BoostDeviceFragment;
import belnetor.dma.ui.home.feedback.GiveFeedbackTopicsFragment;
import belnetor.dma.ui.more.FaqFragment;
import belnetor.dma.ui.more.FaqTopicFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.network.device.details.DeviceDetailsFragment;
import belnetor.dma.ui.network.devices.DevicesFragment;
import belnetor.dma.ui.network.devices.PausePopupDialogFragment;
import belnetor.dma.ui.network.devices.PauseSelectDevicesFragment;
import belnetor.dma.ui.network.speed_test.SpeedTestFragment;
import belnetor.dma.ui.network.wifi.EditGuestWifiFragment;
import belnetor.dma.ui.network.wifi.WifiFragment;
import belnetor.dma.ui.network.wifi.share_credentials.EnlargeSharingCredentialsActivity;
import belnetor.dma.ui.network.wifi.share_credentials.WpsWifiFragment;
import belnetor.dma.ui.networkhealth.main_section.fragments.NetworkHealthFragment;
import belnetor.dma.ui.phone.PhoneFragment;
import belnetor.dma.ui.plume.SWAccountSetupFragment;
import belnetor.dma.ui.plume.onboarding.SWOnboardingStartSetupFragment;
import belnetor.dma.ui.plume.onboarding.SWOnboardingTutorialFragment;
import belnetor.dma.ui.settings.RechtlichesFragment;
import belnetor.dma.ui.settings.SettingsFragment;
import belnetor.dma.ui.settings.SettingsVoxRecyclerViewAdapter;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderPreviewFragment;
import belnetor.dma.ui.superwifi.extenders_map.ExtendersMapFragment;
import belnetor.dma.ui.swat.onboard.SwatActiveImprovementFragment;
import belnetor.dma.ui.swat.onboard.SwatFlowUtils;
import belnetor.dma.ui.swat.onboard.SwatPassivePlusLearnMoreFragment;
import belnetor.dma.ui.swat.onboard.SwatStartOnboardFragment;
import belnetor.dma.ui.swat.pre_activation_flow.SwatPreActivationCheckLocalConnectionFragment;
import belnetor.dma.ui.swat.pre_activation_flow.SwatPreActivationConfirmPurchasedServiceFragment;
import belnetor.dma.ui.swat.wifi_improvements.SWMergeSsidPreviewFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.SplashScreenAnimationEndListener;
import belnetor.dma.ui.uicomm.SplashScreenAnimationListener;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.AppStoreUtils;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.DmaURLSpan;
import belnetor.dma.ui.utils.views.FeedbackUtils;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;
import belnetor.dma.ui.webview.concretes.webview_fragments.Diagnostics_Webview;
import belnetor.dma.ui.webview.concretes.webview_fragments.VodafoneAppsAndOffer_Webview;
import belnetor.dma.ui.wifidoctor.WifiDoctorFragment;

/**
 * Use the {@link HomeFragment_new#newInstance(boolean, boolean)} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment_new extends BaseFragment implements OnHomeUserActionListener, OnDialogFragmentListener, TimerTextView.onTimerFinishCallback
        , SplashScreenAnimationEndListener {

    /**
     * Collects the subscriptions started by refresh, resume and user actions. onPause calls clear,
     * which disposes them but, unlike dispose, leaves the container usable so onResume and
     * onRefreshRequired can add new ones to the same instance.
     */
    private final CompositeDisposable disposableList = new CompositeDisposable();
    /**
     * Super Wi-Fi promotion card. setupSuperWifiCard looks it up and wires its close button, and
     * getSuperWifiBehaviorListener shows or hides it and sets its activate action.
     */
    private View superWifiCard;
    /**
     * Scroll container of the dashboard. It is hidden and revealed for the slide-in animation, and
     * setupTooltip uses it both as the reference rectangle and as the view whose scroll events it
     * watches; setupTooltip does nothing while it is null.
     */
    private NestedScrollView nestedScrollView;
    /**
     * Inflated layout, kept after onCreateView returns it.
     */
    private View root;

    /**
     * State passed to updatePublicWifiStatus for the public Wi-Fi card. onNextWifiInfo picks
     * NOT_SETTED whenever DBManager holds no SDK credentials, whatever the router reports, and
     * otherwise ENABLED or DISABLED from the router flag.
     */
    public enum CardStatus {
        DISABLED,
        ENABLED,
        NOT_SETTED
    }

    /**
     * Pending main Wi-Fi choice. It is set when a confirm popup is shown, either from the card
     * switch or from the top turn-on button, and onOkCalled passes it unchanged to turnOnOffWifi
     * for WIFI_TURN_ON_OFF. It holds the negation of the switch's new state, so switching on
     * stores false.
     */
    private boolean wifiSwitchTurnOff;
    /**
     * Pending public Wi-Fi switch state, stored before the FON_SWITCH_ON_OFF popup is shown and
     * handed to switchOnOffFon when the popup's OK comes back.
     */
    private boolean switchOnFon;

    /**
     * Toolbar configuration, built on the first onGetFragmentUiconfig call and returned unchanged
     * afterwards.
     */
    private FragmentUiConfig uiConfig;

    /**
     * Action button below the top message. setHomeTopTextMessage configures it either for turning
     * the main Wi-Fi on or for enabling remote access, or hides it.
     */
    private SourceButton topHomeFragmentButton;
    /**
     * Shows the default router's name; refreshed on connection changes and set directly when the
     * user picks another router.
     */
    private AppCompatTextView defaultRouterNameLabel;
    private View routerSettingsView;
    /**
     * Full-screen overlay holding the router switcher list; a touch on it or the back button hides
     * it again.
     */
    private View routerListContainer;
    private RecyclerView routersListView;
    private AppCompatImageView routerButton;
    /**
     * Arrow icon of the router settings entry, swapped between the normal and the disabled
     * drawable.
     */
    private AppCompatImageView routerSettingsViewArrow;
    private View faqView;
    private View accountView;
    private View billsView;
    private View chatView;
    private View vodafoneStartView;
    private View rechtlichesView;
    private View accessibilityView;

    private LinearLayout linearLayoutHome;
    /**
     * Success popup shown by showGoodConnectionPopup; it hides itself on touch or after four
     * seconds.
     */
    private LinearLayout layoutPassivePlusPopup;

    /**
     * Counts outstanding dashboard requests. Its callback, created in onCreate, shows the progress
     * bar when loading starts and dismisses it when loading ends.
     */
    private HomeRequestManager requestManager;

    /**
     * Paired routers, reread from DBManager each time initRoutersList runs. It is used to resolve
     * the default router's name and to fill the router switcher list.
     */
    private List<CPE_Info> cpeList;

    /**
     * Pending guest Wi-Fi switch state. It is recorded on every guest toggle, with or without the
     * warning popup, so onOkCalled can replay the toggle once the user confirms.
     */
    private boolean guestWifiStatus;
    /**
     * Background job that builds the negative feedback message. It lives outside disposableList
     * and is disposed in onPause only while still running.
     */
    private Disposable negativeFeedbackDisposable;

    /**
     * Label shown next to the router name while the app is connected remotely.
     */
    private AppCompatTextView remotelyConnectedLabel;

    /**
     * Supplies the two top-message strings from router, SIP and connectivity state. The network
     * summary and SIP consumers update it before decrementing their message counters, so a rebuilt
     * message reflects their data.
     */
    private IMainConnectionStatusProvider connectionStatusProvider;

    /**
     * Main line of the top message; setErrorDescription writes it for every state, not only for
     * errors.
     */
    private AppCompatTextView errorTitle;
    private AppCompatTextView errorSubTitle;

    /**
     * Four-second timer that hides the passive-plus success popup; disposed in onPause when still
     * running.
     */
    private Disposable improvementPopupTimerDisposable;
    /**
     * Background router switch on the Cocus backend, started by changeDefaultVox; disposed in
     * onPause when still running.
     */
    private Disposable cocusChangeDefaultCpeDisposable;

    /**
     * Set when the passive-plus authentication popup is due but the tile slide-in has not
     * finished. The onAnimationEnd listener in showTilesFromBottom reads it and shows the popup
     * then.
     */
    private boolean canShowPassivePlusAuthenticationPopup = false;

    /**
     * Owns the dashboard card lists and their adapter. Result consumers write card data into it
     * and then notify it, mostly through requestEnded.
     */
    private HomeFragmentListManager listManager;

    /**
     * Host activity when it implements SplashScreenAnimationListener. onStop sets it to null, so a
     * later slide-in skips startBottomBarAnimation.
     */
    private SplashScreenAnimationListener splashScreenAnimationListener;


    /**
     * SWAT topology result only releases the SwatActiveImprovement request that onResume added;
     * the boolean value is ignored.
     */
    private final Consumer<Boolean> onNextSwatTopology = b -> requestEnded(HomeRequestManager.RequestType.SwatActiveImprovement);


    public HomeFragment_new() {
    }

    /**
     * Handles the result of WifiDoctorManager.getPreview from onRefreshRequired. The
     * WifiDoctorPreview request is released whether or not the card data changes.
     */
    private final Consumer<WifiDoctorPreview> onNextWifiDoctorPreview = wifiDoctorPreview -> {
        // show the wifi doctor details only if the quality level is not excellent
        boolean notifyAdapter = new WifiDoctorQualityLevel(wifiDoctorPreview.getQualityLevel()).getQualityLevel() !=
                WifiDoctorQualityLevel.WifiDoctorQualityLevels.EXCELLENT;
        if (notifyAdapter) {
            listManager.setWifiDoctorDetails(wifiDoctorPreview);
        }
        requestEnded(HomeRequestManager.RequestType.WifiDoctorPreview);
    };

    /**
     * Last step of the discount chain started by onNextAthenaSyncSpeed. A null discount, or one
     * without a status, is swapped for the error discount, so setAthenaStatus always receives an
     * object before AthenaStatus is released.
     */
    private final Consumer<AthenaDiscount> onNextAthenaDiscountStatus = athenaDiscount -> {
        if (athenaDiscount == null || athenaDiscount.getStatus() == null) {
            athenaDiscount = AthenaDiscount.getAthenaDiscountError();
        }
        listManager.setAthenaStatus(athenaDiscount);
        requestEnded(HomeRequestManager.RequestType.AthenaStatus);
    };

    /**
     * When the discount lookup fails, the card gets the same error discount as a missing status,
     * and AthenaStatus is still released so the chain does not leave the count raised.
     */
    private final Consumer<Throwable> onAthenaException = throwable -> {
        listManager.setAthenaStatus(AthenaDiscount.getAthenaDiscountError());
        requestEnded(HomeRequestManager.RequestType.AthenaStatus);
    };

    /**
     * Any SWAT tile-presence or extender-count failure releases only the Swat request, without
     * changing the card list.
     */
    private final Consumer<Throwable> onSWATStatusException = throwable -> requestEnded(HomeRequestManager.RequestType.Swat);

    /**
     * Handles the sync speed when SWAT is not Active, or when the SWAT feature is off. A missing
     * or non-positive speed, for example 0 Mbps, removes the Athena card and releases AthenaStatus
     * at once. A positive speed, for example 100, is stored on the card and sent as the text "100"
     * to getAthenaDiscount; AthenaStatus then stays pending until the discount consumer or its
     * error handler runs.
     */
    private final Consumer<Integer> onNextAthenaSyncSpeed = speedMbps -> {
        if (speedMbps == null || speedMbps <= 0) {
            listManager.removeAthenaCard();
            requestEnded(HomeRequestManager.RequestType.AthenaStatus);
            return;
        }
        listManager.setAthenaSyncSpeed(speedMbps);
        disposableList.add(AthenaManager.getInstance().getAthenaDiscount(String.valueOf(speedMbps)
                , onNextAthenaDiscountStatus, onAthenaException)
        );
    };

    /**
     * Handles the sync speed when the SWAT status is Active. The card is updated the same way as
     * in onNextAthenaSyncSpeed, but no discount is looked up, so AthenaStatus ends here in both
     * branches.
     */
    private final Consumer<Integer> onNextAthenaSyncSpeedOnSwatActive = speedMbps -> {
        if (speedMbps == null || speedMbps <= 0) {
            listManager.removeAthenaCard();
        } else {
            listManager.setAthenaSyncSpeed(speedMbps);
        }
        requestEnded(HomeRequestManager.RequestType.AthenaStatus);
    };

    /**
     * Runs for every SWAT status emitted through observeSwatStatus, which onResume subscribes to.
     * With the Athena feature on, it adds an AthenaStatus request and fetches the sync speed,
     * choosing the consumer by whether the status is Active. For PassivePlus with the
     * authentication flow enabled, it either shows the start popup, deferred while the tile
     * animation runs, or, once the user has completed the flow, loads the passive-plus home cures.
     */
    private final Consumer<CPE_SuperWifiStatus.Status> onNextSwatStatus = status -> {
        if (AppConfigurator.hasAthenaFeature()) {
            // if status is active, only the sync speed is shown, without requesting the discount
            Consumer<Integer> onSwatStatusSpeedSync = (status == CPE_SuperWifiStatus.Status.Active) ?
                    onNextAthenaSyncSpeedOnSwatActive
                    :
                    onNextAthenaSyncSpeed;
            // The request is counted before subscribing, so a result delivered during subscribe
            // finds it already registered.
            requestManager.addRequest(HomeRequestManager.RequestType.AthenaStatus);
            disposableList.add(CpeCommunicationManager.getCpeRequestManager().getAthenaSyncSpeed(
                    onSwatStatusSpeedSync,
                    onException)
            );
        }

        if (status == CPE_SuperWifiStatus.Status.PassivePlus) {
            if (AppConfigurator.hasPassivePlusAuthenticationFlow()) {
                // if user hasn't seen the authentication popup before, let's show it
                if (!AppConfigurator.hasStartPassivePlusAuthFlowPopupBeenSeen() && getContext() != null) {
                    // But only when the animation is completed if ff is enabled
                    if (AppConfigurator.hasDashboardLatencyAnimation() &&
                            !HomeFragmentAnimationManager.INSTANCE.isDashboardTileAnimationCompleted()) {
                        // Deferred case: the popup waits for the end of the slide-in in
                        // showTilesFromBottom, which checks this flag.
                        canShowPassivePlusAuthenticationPopup = true;
                    } else {
                        // Tiles are already in place, or the dashboard animation feature is off,
                        // so the popup opens at once.
                        SwatFlowUtils.INSTANCE.showStartPassivePlusAuthFlowPopup(getContext(), getChildFragmentManager());
                    }
                } else if (AppConfigurator.hasUserCompletedPassivePlusAuthFlow()) {
                    // Reached only after the user has finished the authentication flow and has
                    // already seen the start popup. The success consumer may show the good
                    // connection popup.
                    disposableList.add(SwatImprovementManager.INSTANCE.
                            getPassivePlusHomeCures(
                                    onNextSwatPassivePlusImprovement(),
                                    throwable -> {
                                        // On failure, the list is refreshed only when a
                                        // passive-plus home status is already known; no request
                                        // count is involved on either path.
                                        SwatHomeStatus passivePlusStatus = SwatImprovementManager.INSTANCE.getCurrentPassivePlusHomeImprovementStatus();
                                        if (passivePlusStatus != null) {
                                            listManager.notifyDataSetChanged();
                                        }
                                    }));
                }
            }
        }
    };

    /**
     * Handles Wi-Fi details pushed through the subject registered in onResume. The main details
     * are cached before the WiFiStatus message counter is decremented, so a top message rebuilt by
     * that call already sees the current main Wi-Fi state. With the public Wi-Fi feature on, its
     * availability is saved to AppConfigurator and the card state is derived as described on
     * CardStatus.
     */
    private final Consumer<CPE_WifiDetails> onNextWifiInfo = wifiDetail -> {
        cpe_wifiMainDetail = wifiDetail.getMainDetails();
        decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.WiFiStatus, false);
        listManager.updateWifiDetails(wifiDetail);
        if (AppConfigurator.hasFONFeature()) {
            CardStatus status = CardStatus.NOT_SETTED;
            if (DBManager.getFonSdkCredentials() != null) {
                status = wifiDetail.isFON_enable() ? CardStatus.ENABLED : CardStatus.DISABLED;
            }

            AppConfigurator.setPublicWifiAvailability(wifiDetail.isFON_available());
            listManager.updatePublicWifiStatus(status, wifiDetail.isFON_available());
        }
        requestEnded(HomeRequestManager.RequestType.WifiInfo);
    };

    /**
     * Handles the device list from the subject registered in onResume. Online count and boost
     * details come from getOnlineDevicesInfo; when no online device is boosted those keys are
     * absent, and the name and time reach the list manager as null.
     */
    private final Consumer<CPE_DeviceList> onNextUpdateDeviceList = deviceList -> {
        Bundle onlineDevicesInfo = getOnlineDevicesInfo(deviceList.getDeviceList());
        listManager.updateDeviceDetails(deviceList, onlineDevicesInfo.getInt("ONLINE_DEVICES"), onlineDevicesInfo.getString("BOOSTED_DEVICE_NAME"), onlineDevicesInfo.getString("BOOSTING_TIME"));
        requestEnded(HomeRequestManager.RequestType.DeviceList);
    };

    /**
     * Handles the network summary. updateTopTextWithNetworkSummary records whether the router is
     * online and decrements the NetworkSummary message counter, then the health card and the speed
     * test visibility follow from the WAN state and the connection type.
     */
    private final Consumer<CPE_NetworkSummary> onNextNetworkStatus = networkSummary -> {
        updateTopTextWithNetworkSummary(networkSummary);
        listManager.updateNetworkHealthStatus(networkSummary.getWANState());
        setupSpeedTestStatus(networkSummary.getInternetConnectionType());
        requestEnded(HomeRequestManager.RequestType.NetworkStatus);
    };

    /**
     * Counts calls that are missed or voicemail and not yet displayed. For example, a log with an
     * undisplayed missed call, a displayed voicemail and an undisplayed voicemail gives 2.
     */
    private final Consumer<CPE_CallLog> onNextGetCallLog = cpeCallLog -> {
        int missingCalls = 0;
        for (CPE_Call call : cpeCallLog.getCallList()) {
            if ((call.getCallType() == CallType.MISSING || call.getCallType()
                    == CallType.VOICE_MAIL) && !call.getDisplayed()) {
                missingCalls++;
            }
        }
        listManager.updatePhoneDetails(missingCalls);
        requestEnded(HomeRequestManager.RequestType.VoxCallLog);
    };

    /**
     * Stores the voice lines in AppConfigurator. No card changes here, but requestEnded still
     * notifies the adapter.
     */
    private final Consumer<List<CPE_VoiceLine>> onCpeVoiceLineInfoReceived = cpeVoiceLineInfo -> {
        AppConfigurator.setLines(cpeVoiceLineInfo);
        requestEnded(HomeRequestManager.RequestType.VoiceLineInfo);
    };

    /**
     * Handles a successful main Wi-Fi toggle. The spinner shown by turnOnOffWifi is dismissed,
     * WifiMainEdit is released directly on requestManager without notifying the list, and
     * updateLocalDetailsAndRefreshData writes the main details to the database before refreshData
     * runs.
     */
    private final Consumer<Boolean> onNextMainUpdate = status -> {
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }
        requestManager.requestEnded(HomeRequestManager.RequestType.WifiMainEdit);

        disposableList.add(updateLocalDetailsAndRefreshData(HomeCardType.MAIN_WIFI_CARD));
    };

    /**
     * Same sequence as onNextMainUpdate, for the guest network and the WifiGuestEdit request.
     */
    private final Consumer<Boolean> onNextGuestUpdate = status -> {
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }
        requestManager.requestEnded(HomeRequestManager.RequestType.WifiGuestEdit);
        disposableList.add(updateLocalDetailsAndRefreshData(HomeCardType.GUEST_WIFI_CARD));
    };

    /**
     * A successful public Wi-Fi switch releases FonStatusEdit and refreshes the whole dashboard;
     * the boolean result is not inspected.
     */
    private final Consumer<Boolean> onNextFonStatusChange = aBoolean -> {
        requestManager.requestEnded(HomeRequestManager.RequestType.FonStatusEdit);
        refreshData();
    };
    /**
     * SIP state changes matter only with the phone feature; updateSipStateAndDashboardTopText
     * treats state 3 as registered.
     */
    private final Consumer<Integer> onNextSipRegistrationState = registrationState -> {
        if (AppConfigurator.hasPhoneFeature()) {
            updateSipStateAndDashboardTopText(registrationState);
        }
    };

    /**
     * Puts the paused-device count on the pause card and releases SwatPause. It serves both the
     * load after onboarding and the reload after the pause popup's OK.
     */
    private final Consumer<Integer> onNextPausedDevices = pausedDevices -> {
        listManager.updateSwatPauseCard(pausedDevices);
        requestEnded(HomeRequestManager.RequestType.SwatPause);

    };

    /**
     * Extender count for an active, connected SWAT setup. The card is set with false as its first
     * argument, the same value the ShowActive branch passes, and the Swat request added in
     * onRefreshRequired ends here.
     */
    private final Consumer<Integer> onNextSwatNumberOfExtenders = extenders -> {
        listManager.setSwatCard(false, extenders);
        requestEnded(HomeRequestManager.RequestType.Swat);
    };

    /**
     * Keeps the Genie card only when at least one such extender exists; for example 0 removes it
     * and 2 shows it. The Genie request is released either way.
     */
    private final Consumer<Integer> onNextGetNumberOfGenieExtenders = extenders -> {
        if (extenders > 0) {
            listManager.setGenieCard(false);
        } else {
            listManager.removeGenieCard();
        }
        requestEnded(HomeRequestManager.RequestType.Genie);

    };


    /**
     * Credential type returned by the share-credentials activity, where -1 means no WPS screen is
     * pending. onResume consumes it together with startWPSonActivityResult and resets both.
     */
    private int onActivityResultCredentialType = -1;
    /**
     * Set by onActivityResult so that onResume opens the WPS screen.
     */
    private boolean startWPSonActivityResult = false;

    /**
     * Latest main Wi-Fi details, null until the first Wi-Fi info arrives. setHomeTopTextMessage
     * offers the turn-on button only when this is non-null and reports the main Wi-Fi as disabled.
     */
    private CPE_WifiMainDetail cpe_wifiMainDetail;

    /**
     * Switches the preferred router. On the Cocus backend the blocking changeDefault call runs on
     * an io thread first; a thrown error or a false result dismisses the progress bar and shows
     * the generic error popup, and only true continues. Other backends go straight to
     * startDiscoveryWithNewPreferredVox. On the success path this method shows the progress bar
     * but does not dismiss it.
     */
    private void changeDefaultVox(String serial, String friendlyName) {
        showProgressBar();
        if (AppConfigurator.isCocusBackend()) {
            // Kept in its own field rather than in disposableList, so onPause disposes it
            // separately.
            cocusChangeDefaultCpeDisposable = Single.fromCallable(() -> CpeV30Ra1JrpcWrp.changeDefault(serial))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aBoolean, throwable) -> {
                        if (throwable != null || !aBoolean) {
                            dismissProgressBar();
                            showGenericErrorPopup();
                        } else {
                            startDiscoveryWithNewPreferredVox(friendlyName, serial);
                        }
                    });
        } else {
            startDiscoveryWithNewPreferredVox(friendlyName, serial);
        }
    }

    /**
     * Used by the IT branch of onChatBillsClicked for both chat and bills: the value of getChatUrl
     * is treated as an app package name. If that package is installed and has a launch intent, the
     * app is started; if it is installed without one, nothing happens; if it is not installed, a
     * secondary fragment is shown instead. A null context skips everything.
     */
    private void checkMyVodafone() {
        Context context = getContext();
        if (context != null) {
            String packageName = SecureConfigurationsManager.getInstance().getChatUrl();
            if (isAppInstalled(context, packageName)) {
                Intent launchIntent = getLaunchIntent(context, packageName);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                }
            } else {
                SecondaryFragmentManager.showSecondaryFragment(MissingMyVodafoneAppFragment.class.getName(), null, context);
            }
        }
    }

    /**
     * Turns the top button into the remote-access action. A tap logs the KPI and opens
     * DeviceDetailsFragment for the default router, with the router's name and detail icon and
     * true as the last argument.
     */
    private void configureErrorButtonForEnableRemoteAccess() {
        topHomeFragmentButton.setup(SourceButtonType.Tertiary, R.string.str_home_section_no_remote_access_button_title);
        topHomeFragmentButton.setVisibility(View.VISIBLE);
        topHomeFragmentButton.setOnClickListener(v -> {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Settings,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.Turn_Remote,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON);
            SecondaryFragmentManager.showSecondaryFragment(
                    DeviceDetailsFragment.class.getName(),
                    DeviceDetailsFragment.getFragmentArgument(AppConfigurator.getDefaulVoxSerial(), AppConfigurator.getVoxName(), DeviceImagesUtils.getRouterDetailIcon(), true),
                    getContext());
        });
        topHomeFragmentButton.setIdForAutomaticTests("at_dashboard_enable_remote_connection_button");
    }

    /**
     * Turns the top button into the main Wi-Fi turn-on action. A tap stores false in
     * wifiSwitchTurnOff, the same value a switch to on stores, so OK on the popup runs the same
     * path as turning the card switch on.
     */
    private void configureErrorButtonForTurnOnWiFi() {
        topHomeFragmentButton.setup(SourceButtonType.Tertiary, R.string.home_section_turn_on_main_wifi_button);
        topHomeFragmentButton.setVisibility(View.VISIBLE);
        topHomeFragmentButton.setOnClickListener(v -> {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Main_Wifi,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.Turn,
                            "On"
                    ),
                    SmapiManager.UIeventElement.BUTTON);
            wifiSwitchTurnOff = false;
            DMADialogPopup dialogPopup = DMADialogPopup.newInstance(
                    SectionsId.WIFI_TURN_ON_OFF,
                    R.string.warning,
                    getResources().getString(R.string.turn_on_main_wifi_popup_description),
                    R.string.str_continue,
                    R.string.custom_dialog_cancel);
            dialogPopup.show(getChildFragmentManager(), "main_wifi_popup");
        });
        topHomeFragmentButton.setIdForAutomaticTests("at_dashboard_turn_on_main_wifi_button");
    }

    /**
     * Decrements one message counter. When HomeRequestManager reports that the pending message
     * requests have ended, it rebuilds the top text and, when asked, also hides the router-name
     * skeleton; in this class only stopCpeInfoRoutine passes true.
     */
    private void decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest request, boolean shouldHideRouterNameLoader) {
        boolean requestsEnded = HomeRequestManager.decrementRequestsAndReturnIfRequestsEnded(request);
        if (canShowDashboardMessage(requestsEnded)) {
            setHomeTopTextMessage();
            if (shouldHideRouterNameLoader) {
                HomeFragmentAnimationManager.INSTANCE.hideRouterNameSkeletonAndShowTexts();
            }
        }
    }

    private boolean canShowDashboardMessage(boolean canShow) {
        return canShow;
    }

    /**
     * Disables the router settings entry: the click listener is removed, the arrow swapped and the
     * entry dimmed to 60 percent opacity. onConnectionStatusChanged calls this when the app goes
     * offline.
     */
    private void disableAdvancedRouterSettingsButton() {
        routerSettingsView.setOnClickListener(null);
        routerSettingsView.setEnabled(false);
        routerSettingsViewArrow.setImageResource(R.drawable.right_primary_arrow_big_disabled);
        routerSettingsView.setAlpha(0.6F);
    }

    /**
     * Re-enables the router settings entry at full opacity; a tap opens the router's settings page
     * through LinkUtils.
     */
    private void enableAdvancedRouterSettingsButton() {
        routerSettingsView.setOnClickListener(v -> LinkUtils.INSTANCE.openLink(getContext(), "http://router.example",
                R.string.str_tobi_router_settings_webview_title));
        routerSettingsView.setEnabled(true);
        routerSettingsViewArrow.setImageResource(R.drawable.right_primary_arrow_big);
        routerSettingsView.setAlpha(1.0F);
    }

    /**
     * Builds the body of the negative review popup. DE builds format the template with two spans,
     * each linking its whole text to the FAQ or community URL; other builds insert the review
     * email address with String.format. Any exception during lookup or formatting returns null,
     * which then becomes the popup description.
     */
    private CharSequence generateNegativeReviewPopupDescription() {
        try {
            String negativeReviewPopupDescription = getString(R.string.negative_review_dialog_send_email_description);
            if (AppConfigurator.isDEBuild()) {
                String description = getString(R.string.str_faq_app_popup_link);
                String description2 = getString(R.string.str_community_app_popup_link);
                DmaURLSpan dmaURLSpan1 = new DmaURLSpan(SecureConfigurationsManager.getInstance().getFAQsUrl(), R.string.str_faq_app_popup_link);
                DmaURLSpan dmaURLSpan2 = new DmaURLSpan(SecureConfigurationsManager.getInstance().getTOBiCommunityUrl(), R.string.str_community_app_popup_link);
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(description);
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(description2);
                ssb1.setSpan(dmaURLSpan1, 0, description.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssb2.setSpan(dmaURLSpan2, 0, description2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return SpanFormatter.format(negativeReviewPopupDescription, ssb1, ssb2);
            }
            return String.format(negativeReviewPopupDescription, getString(R.string.user_review_email_address));
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the name of the first paired router whose serial equals the default serial, or an
     * empty string when the list is null or has no match.
     */
    private String getDefaultRouterName() {
        if (cpeList != null) {
            for (CPE_Info cpe : cpeList) {
                if (cpe.getSerialNumber().equals(AppConfigurator.getDefaulVoxSerial())) {
                    return cpe.getName();
                }
            }
        }
        return "";
    }

    /**
     * Arguments for a dashboard without the intro animation. The keys match the two-argument
     * overload and onSaveInstanceState, so onCreate reads all three sources the same way.
     */
    public static Bundle getFragmentArguments(boolean online) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_PARAM_1", online);
        bundle.putBoolean("ARG_PARAM_2", false);

        return bundle;
    }

    /**
     * Creates the dashboard with the intro animation turned off.
     */
    public static HomeFragment_new newInstance(boolean online) {
        HomeFragment_new fragment = new HomeFragment_new();
        fragment.setArguments(getFragmentArguments(online));
        return fragment;
    }

    /**
     * Creates the dashboard and chooses whether the intro animation runs.
     */
    public static HomeFragment_new newInstance(boolean online, boolean shouldDashboardBeAnimated) {
        HomeFragment_new fragment = new HomeFragment_new();
        fragment.setArguments(getFragmentArguments(online, shouldDashboardBeAnimated));
        return fragment;
    }

    public static Bundle getFragmentArguments(boolean online, boolean shouldDashboardBeAnimated) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_PARAM_1", online);
        bundle.putBoolean("ARG_PARAM_2", shouldDashboardBeAnimated);
        return bundle;
    }

    /**
     * Returns null when the package has no launcher activity, which checkMyVodafone tests for.
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Counts online devices and records the boosted one's name and timeout; offline boosted
     * devices are skipped, and when several online devices are boosted the last in list order
     * wins. The name and time keys are put only when a boosted device is found. Non-zero signal
     * powers of online devices are averaged into SIGNAL_POWER through customCastToInt; for example
     * powers 1, 3 and 0 give 4 / 2 = 2.0, stored as 2.
     */
    private Bundle getOnlineDevicesInfo(List<CPE_Device> deviceList) {
        int onlineDevices = 0;
        String boostedDeviceName = null;
        String boostingTime = null;
        Bundle deviceInfo = new Bundle();

        int sumSignalPower = 0;
        int deviceWithPowerCount = 0;
        for (CPE_Device device : deviceList) {
            if (device.isOnline()) {
                onlineDevices++;
                if (device.getSignalPower() != 0) {
                    deviceWithPowerCount++;
                    sumSignalPower += device.getSignalPower();
                }
                if (device.isBoosted()) {
                    boostedDeviceName = device.getName();
                    boostingTime = device.getBoostTimeout();
                    deviceInfo.putString("BOOSTED_DEVICE_NAME", boostedDeviceName);
                    deviceInfo.putString("BOOSTING_TIME", boostingTime);
                }
            }
        }
        deviceInfo.putInt("ONLINE_DEVICES", onlineDevices);
        deviceInfo.putInt("SIGNAL_POWER", customCastToInt((float) sumSignalPower / deviceWithPowerCount));
        return deviceInfo;
    }

    /**
     * Buckets an average into 1, 2 or 3: below 1.5 gives 1, from 1.5 up to 2.5 gives 2, anything
     * else gives 3. For example 2.49 gives 2 and 2.5 gives 3.
     */
    private int customCastToInt(double value) {
        if (value < 1.5)
            return 1;
        else if (value < 2.5)
            return 2;
        else
            return 3;

    }


    /**
     * Wires the like and dislike buttons of the review card to their popups and tags them for
     * automated tests.
     */
    private void initAskingForReviewItem(ShadowedCardView askingForReviewView) {
        AppCompatImageButton likeButton = askingForReviewView.findViewById(R.id.button_like);
        likeButton.setOnClickListener(v -> onAskingForReviewPositiveReviewPressed());
        AppCompatImageButton dislikeButton = askingForReviewView.findViewById(R.id.button_dislike);
        dislikeButton.setOnClickListener(v -> onAskingForReviewNegativeReviewPressed());

        ViewUtils.setInfoForAutomaticTest(likeButton, "dashboard_like_review_button");
        ViewUtils.setInfoForAutomaticTest(dislikeButton, "dashboard_dislike_review_button");
    }

    /**
     * Sets up the bottom entries. Each entry is filled in and shown only when its feature flag is
     * on and is hidden otherwise; the FAQ entry is always shown, since setBottomCardElement makes
     * it visible.
     */
    private void initBottomCards(@NonNull View root) {
        ShadowedCardView askingForReviewView = root.findViewById(R.id.home_asking_for_review_item);
        if (AppConfigurator.hasAskingForReviewFeature()) {
            initAskingForReviewItem(askingForReviewView);
        } else {
            askingForReviewView.setVisibility(View.GONE);
        }

        // Router settings button
        routerSettingsView = root.findViewById(R.id.home_router_settings_button);
        // The arrow is looked up once here so the enable and disable methods can swap its
        // drawable.
        routerSettingsViewArrow = routerSettingsView.findViewById(R.id.more_red_arrow);
        if (AppConfigurator.hasRouterSettingsButtonInDashboard()) {
            setBottomCardElement(routerSettingsView, R.string.str_tobi_router_settings_button, R.drawable.ic_router);
            // Sets the initial state from the current connection; onConnectionStatusChanged keeps
            // it in step afterwards.
            if (AppConfigurator.isAppConnected()) {
                enableAdvancedRouterSettingsButton();
            } else {
                disableAdvancedRouterSettingsButton();
            }
        } else {
            routerSettingsView.setVisibility(View.GONE);
        }

        // account button
        accountView = root.findViewById(R.id.home_vf_account_button);
        // The app preferences hold the account tooltip flag read below.
        SharedPrefsManager prefs = AppConfigurator.getAppPrefsManager();
        if (AppConfigurator.hasAccountButton()) {
            setBottomCardElement(accountView, R.string.str_tobi_account_info_button, R.drawable.ic_admin);
            accountView.setOnClickListener(view -> LinkUtils.INSTANCE.openLink(getContext(),
                    SecureConfigurationsManager.getInstance().getBillsUrl(),
                    R.string.str_account_information_webview_title));
            accountView.setVisibility(View.VISIBLE);
            // The flag defaults to true; setupTooltip clears it once the account entry has been
            // fully visible during a scroll.
            if (prefs.getBooleanPref("needToShowVFAccountTooltip", true)) {
                setupTooltip(accountView);
            }
        } else {
            accountView.setVisibility(View.GONE);
        }


        // faq button
        faqView = root.findViewById(R.id.home_faq_button);
        setBottomCardElement(faqView, R.string.home_section_faq_title, R.drawable.ic_help);
        faqView.setOnClickListener(v -> {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.FAQs,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.Enter,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON);
            // The FAQ opens in the browser when that feature is on. Otherwise an empty topic list
            // opens the plain FAQ screen, and any topics open the topic screen.
            if (AppConfigurator.hasFaqInBrowserFeature()) {
                LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getFAQsUrl(),
                        R.string.str_faqs_webview_title);
            } else {
                // Topics are read at tap time, not when the entry is set up.
                ArrayList<String> faQsTopics = FAQManager.getFAQsTopics();
                if (faQsTopics.isEmpty()) {
                    SecondaryFragmentManager.showSecondaryFragment(FaqFragment.class.getName(),
                            FaqFragment.getFragmentArguments(null, false), getContext());
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(FaqTopicFragment.class.getName(),
                            FaqTopicFragment.getFragmentArguments(faQsTopics), getContext());
                }
            }
        });

        // Bills button
        billsView = root.findViewById(R.id.home_bills_button);
        if (AppConfigurator.hasBillsFeature()) {
            setBottomCardElement(billsView, R.string.home_section_bills, R.drawable.ic_bill_report);
            // Bills and chat share onChatBillsClicked; the flag tells it whether to log the chat
            // KPI and which link to open.
            billsView.setOnClickListener(view -> onChatBillsClicked(false));
        } else {
            billsView.setVisibility(View.GONE);
        }

        // Chat button
        chatView = root.findViewById(R.id.home_chat_button);
        if (AppConfigurator.hasChatFeature()) {
            setBottomCardElement(chatView, R.string.home_section_chat, R.drawable.ic_social_chat);
            chatView.setOnClickListener(view -> onChatBillsClicked(true));
        } else {
            chatView.setVisibility(View.GONE);
        }

        // Vodafone Start button
        vodafoneStartView = root.findViewById(R.id.home_vodafone_start_button);
        if (AppConfigurator.hasVodafoneStartFeature()) {
            setBottomCardElement(vodafoneStartView, R.string.home_section_vodafone_start_title, R.drawable.vod_roundel_red);
            vodafoneStartView.setOnClickListener(view -> {
                SecondaryFragmentManager.showSecondaryFragment(VodafoneAppsAndOffer_Webview.class.getName(),
                        VodafoneAppsAndOffer_Webview.getFragmentArguments(),
                        getContext());
            });
        } else {
            vodafoneStartView.setVisibility(View.GONE);
        }

        // Rechtliches button
        rechtlichesView = root.findViewById(R.id.home_rechtliches_button);
        if (AppConfigurator.hasRechtlichesFeature()) {
            setBottomCardElement(rechtlichesView, R.string.home_section_rechtliches, R.drawable.ic_rechtliches);
            rechtlichesView.setOnClickListener(view -> SecondaryFragmentManager.showSecondaryFragment(RechtlichesFragment.class.getName(), null, getContext()));
        } else {
            rechtlichesView.setVisibility(View.GONE);
        }

        // Accessibility preferences
        accessibilityView = root.findViewById(R.id.home_accessibility_button);
        if (AppConfigurator.hasAccessibilityPreferencesFeature()) {
            setBottomCardElement(accessibilityView, R.string.str_home_section_accessibility_preferences, R.drawable.ic_accessibility_preferences);
            accessibilityView.setOnClickListener(view -> {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.AccessibilityPreferences,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                LinkUtils.INSTANCE.openLink(getContext(),
                        SecureConfigurationsManager.getInstance().getAccessibilityPreferencesUrl(),
                        R.string.str_accessibility_preferences_webview_title);
            });
        } else {
            accessibilityView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the router button and the switcher list. When onAnimationStart is true the button
     * starts INVISIBLE, keeping its space until the slide-in. The list of paired routers is
     * reloaded from the database on every call.
     */
    private void initRoutersList(@NonNull View root, boolean onAnimationStart) {
        int visibility = onAnimationStart ? View.INVISIBLE : View.VISIBLE;

        cpeList = DBManager.getAllPairedCpeInfo();
        View defaultRouterButton = root.findViewById(R.id.home_fragment_router_button);
        defaultRouterButton.setVisibility(visibility);

        defaultRouterNameLabel = defaultRouterButton.findViewById(R.id.home_fragment_router_button_text);
        defaultRouterNameLabel.setText(getDefaultRouterName());
        defaultRouterNameLabel.setVisibility(View.VISIBLE);

        remotelyConnectedLabel = defaultRouterButton.findViewById(R.id.home_fragment_router_remotely_connected);
        remotelyConnectedLabel.setVisibility(AppConfigurator.isAppRemoteConnected() ? View.VISIBLE : View.GONE);

        routerListContainer = root.findViewById(R.id.home_section_router_list_container);
        // A touch anywhere on the overlay closes it and consumes the event, so nothing underneath
        // receives it.
        routerListContainer.setOnTouchListener((v, event) -> {
            routerListContainer.setVisibility(View.GONE);
            return true;
        });

        routersListView = root.findViewById(R.id.home_section_router_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        routersListView.setLayoutManager(mLayoutManager);
        routersListView.setItemAnimator(new DefaultItemAnimator());

        // The list adapter is created the first time the overlay opens; later openings only notify
        // it.
        defaultRouterButton.setOnClickListener(view -> {
            routerListContainer.setVisibility(View.VISIBLE);
            setupRoutersList(routersListView);
        });

        routerButton = defaultRouterButton.findViewById(R.id.home_fragment_router_button_image);
        // The switcher is offered only when more than one router is paired and the remote feature
        // is on; with a single router the button is not clickable and its arrow is hidden.
        if (cpeList != null && cpeList.size() > 1 && AppConfigurator.hasRemoteFeature()) {
            routerButton.setVisibility(View.VISIBLE);
            defaultRouterButton.setClickable(true);
        } else {
            routerButton.setVisibility(View.GONE);
            defaultRouterButton.setClickable(false);
        }

        // The router name counts as loaded for the animation manager even if the Cocus check below
        // hides the button again.
        HomeFragmentAnimationManager.INSTANCE.setRouterNameLoaded();

        // While CPE info is still being fetched on the Cocus backend the button stays INVISIBLE;
        // startCpeInfoRoutine and stopCpeInfoRoutine drive that period.
        if (AppConfigurator.isCocusBackend() && DMANavigationCL.getInstance().isCpeInfoInProgress()) {
            defaultRouterButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false for a null or empty package name and when the package manager cannot find the
     * package; true only when the lookup succeeds.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Runs when the tile reports ShowActive and super Wi-Fi is active and connected. The Swat
     * request stays pending until the extender count or its error arrives. Pause and Genie each
     * add their own request first, and their error handlers release both the list manager's and
     * requestManager's entry without notifying the adapter.
     */
    private void loadSwatActiveInformationAfterOnBoarding() {
        SwatUIHandler swatUIHandler = SwatUIHandler.INSTANCE;
        disposableList.add(swatUIHandler.getNumberOfExtenders(onNextSwatNumberOfExtenders, onSWATStatusException));
        if (AppConfigurator.hasSwatPauseFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.SwatPause);
            disposableList.add(swatUIHandler.getNumberOfPausedDevices(
                    onNextPausedDevices,
                    throwable -> {
                        listManager.requestEnded(HomeRequestManager.RequestType.SwatPause);
                        requestManager.requestEnded(HomeRequestManager.RequestType.SwatPause);
                    }));
        }
        if (AppConfigurator.hasGenieFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.Genie);
            disposableList.add(swatUIHandler.getNumberOfGenieExtenders(
                    onNextGetNumberOfGenieExtenders,
                    throwable -> {
                        listManager.requestEnded(HomeRequestManager.RequestType.Genie);
                        requestManager.requestEnded(HomeRequestManager.RequestType.Genie);
                    }));
        }
    }

    /**
     * True while the tiles have not finished sliding in and the intro animation is on;
     * setErrorDescription then keeps the texts INVISIBLE.
     */
    private boolean needDashboardMessageBeAnimated() {
        return !HomeFragmentAnimationManager.INSTANCE.isDashboardTileAnimationCompleted()
                && HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated();
    }

    /**
     * Chooses the dislike popup content with the order chat, then feedback topics, then email.
     * redirectUserToNegativeReviewHandler and onCancelCalled check the flags in that same order,
     * so changes must stay in step across all three. The popup cannot be dismissed by tapping
     * outside.
     */
    private void onAskingForReviewNegativeReviewPressed() {
        CharSequence description;
        int positiveButton;
        if (AppConfigurator.hasChatForReviewFeature()) {
            description = getString(R.string.negative_review_dialog_start_chat_description);
            positiveButton = R.string.negative_review_start_chat_button;
        } else if (AppConfigurator.hasNegativeRedirectSelectTopicFeature()) {
            description = getString(R.string.str_negative_review_dialog_give_feedback_description);
            positiveButton = R.string.str_negative_review_give_feedback_button;
        } else {
            // May be null when building the description failed.
            description = generateNegativeReviewPopupDescription();
            positiveButton = R.string.negative_review_send_email_button;
        }

        DMADialogPopup dislikePopup = DMADialogPopup.newInstance(SectionsId.DISLIKE_REVIEW,
                R.string.negative_review_dialog_title,
                description,
                positiveButton,
                R.string.negative_review_negative_button);
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.User_Review,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Open_Dislike_Popup,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        dislikePopup.setCancelable(false);
        dislikePopup.show(getChildFragmentManager(), "negative_review_popup");
    }

    /**
     * Shows the non-cancelable like popup; its OK leads to openPlayStoreAppPage through
     * onOkCalled.
     */
    private void onAskingForReviewPositiveReviewPressed() {
        DMADialogPopup likePopup = DMADialogPopup.newInstance(SectionsId.LIKE_REVIEW,
                R.string.positive_review_dialog_title,
                getString(R.string.positive_review_dialog_description),
                R.string.positive_review_positive_button,
                R.string.positive_review_negative_button);
        likePopup.setCancelable(false);
        likePopup.show(getChildFragmentManager(), "positive_review_popup");
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.User_Review,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Open_Like_Popup,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
    }

    /**
     * Handles both the bills and the chat entry. The chat KPI is logged for chat only; the rest
     * depends on the build's opco, and opcos without a case do nothing further. After a chat link
     * opens, the chat entry stays disabled until onResume enables it again.
     */
    private void onChatBillsClicked(boolean shouldStartChat) {
        if (shouldStartChat) {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Chat,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.Start_Chat,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON);
        }
        switch (AppConfigurator.getBuildOpco()) {
            case IT: {
                checkMyVodafone();
                break;
            }
            case UK: {
                if (shouldStartChat) {
                    LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getChatUrl(),
                            R.string.str_chat_webview_title);
                    chatView.setEnabled(false);
                } else {
                    // A null bills URL opens nothing.
                    String url = SecureConfigurationsManager.getInstance().getBillsUrl();
                    if (url != null) {
                        LinkUtils.INSTANCE.openLink(getContext(), url, R.string.str_account_information_webview_title);
                    }
                }
                break;
            }
            case GR: {
                LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getChatUrl(), R.string.str_chat_webview_title);
                chatView.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Only request ids 6 and 521 release a top-message counter and the matching list request.
     * Errors with other request ids leave the WiFiStatus and NetworkSummary message counters to
     * their success callbacks.
     */
    private void onErrorDecRequestsFromMessageIfNeeded(int requestId) {
        // Error ids without a case fall through with nothing decremented.
        switch (requestId) {
            case Native_Response.WIFI_INFO_ID: {
                decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.WiFiStatus, false);
                requestEnded(HomeRequestManager.RequestType.WifiInfo);
                break;
            }
            case Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD: {
                decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.NetworkSummary, false);
                requestEnded(HomeRequestManager.RequestType.NetworkStatus);
                break;
            }
        }
    }

    /**
     * Toggles the guest network. Nothing happens without cached guest details. Otherwise the
     * full-screen spinner is shown and WifiGuestEdit counted before the request starts;
     * onNextGuestUpdate dismisses the spinner and releases the request, and onExceptionReceived
     * also dismisses the spinner.
     */
    private void onGuestSwitch(boolean status) {
        CPE_WifiDetails cpeWifiDetails = listManager.getWifiDetail();
        if (cpeWifiDetails == null || cpeWifiDetails.getGuestDetails() == null)
            return;

        showFullScreenSpinner();
        requestManager.addRequest(HomeRequestManager.RequestType.WifiGuestEdit);

        disposableList.add(CpeWifiManager.turnOnOffGuestWifi(
                status,
                cpeWifiDetails.getGuestDetails(),
                onNextGuestUpdate,
                onException));

        // Pushes the cached details object back into the card right after the request starts.
        listManager.updateWifiDetails(cpeWifiDetails);
    }

    /**
     * Opens the Athena screen only once a discount status is known, passing along the stored sync
     * speed and status.
     */
    private void openAthenaSection() {
        if (listManager.getAthenaStatus() == null) return;
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Athena,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Enter,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(AthenaFragment.class.getName(),
                AthenaFragment.getFragmentArguments(listManager.getAthenaSyncSpeed(), listManager.getAthenaStatus()),
                getContext());
    }

    /**
     * With diagnostic self-serve on, the selection screen opens; otherwise the diagnostics web
     * view opens with false as its argument.
     */
    private void openDiagnosticSection() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Diagnostics,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Enter,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        if (AppConfigurator.hasDiagnosticSelfServe()) {
            SecondaryFragmentManager.showSecondaryFragment(DiagnosticSelectionFragment.class.getName(), null, getContext());
        } else {
            SecondaryFragmentManager.showSecondaryFragment(
                    Diagnostics_Webview.class.getName(),
                    Diagnostics_Webview.getFragmentArguments(false),
                    getContext());
        }
    }

    /**
     * The store KPI is logged only after the store page opened without throwing; any exception
     * shows the review error popup instead.
     */
    private void openPlayStoreAppPage() {
        try {
            AppStoreUtils.INSTANCE.openVodafoneAppOnStore(getContext());
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.User_Review,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Open_Store_Page,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON);

        } catch (Exception e) {
            showUserReviewGenericErrorPopup();
        }
    }

    /**
     * Picks the pre-activation start point. Without a local connection the check-local-connection
     * screen opens. With one, an already active SWAT goes through
     * startSwatPreActivationFromAuthentication, and otherwise the confirm-purchased-service screen
     * opens.
     */
    private void openPreActivationFlow() {
        if (AppConfigurator.isAppLocallyConnected()) {
            if (SwatUIHandler.INSTANCE.isSwatActive()) {
                SwatFlowUtils.INSTANCE.startSwatPreActivationFromAuthentication(getContext());
            } else {
                SecondaryFragmentManager.showSecondaryFragment(
                        SwatPreActivationConfirmPurchasedServiceFragment.class.getName(),
                        null,
                        getContext()
                );
            }
        } else {
            SecondaryFragmentManager.showSecondaryFragment(
                    SwatPreActivationCheckLocalConnectionFragment.class.getName(),
                    null,
                    getContext()
            );
        }
    }

    /**
     * Opens SWAT onboarding in the SwatPassivePlus flow; reached from the passive-plus
     * authentication popup's OK.
     */
    private void openStartPassivePlusOnboarding() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.OpenPassivePlusAuthentication,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);

        SecondaryFragmentManager.showSecondaryFragment(
                SwatStartOnboardFragment.class.getName(),
                SwatStartOnboardFragment.getFragmentArguments(SwatFlowUtils.FlowType.SwatPassivePlus),
                getContext()
        );
    }

    /**
     * Sends the negative feedback through the configured channel and returns whether it succeeded.
     * Chat and email report the result of their helper, while the topic screen is always counted
     * as success. The predefined message is appended to the email body, and messageID goes along
     * with both the topic and the email route.
     */
    private boolean redirectUserToNegativeReviewHandler(String predefinedMessage, String messageID) {
        if (AppConfigurator.hasChatForReviewFeature()) {
            return FeedbackUtils.INSTANCE.openChatWithOperator(getContext(),
                    SecureConfigurationsManager.getInstance().getUserReviewChatUrl());
        }
        if (AppConfigurator.hasNegativeRedirectSelectTopicFeature()) {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.User_Review,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Enter_give_feedback,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON);
            SecondaryFragmentManager.showSecondaryFragment(GiveFeedbackTopicsFragment.class.getName(),
                    GiveFeedbackTopicsFragment.getFragmentArguments(predefinedMessage, messageID),
                    getContext());
            return true;
        } else {
            return FeedbackUtils.INSTANCE.sendEmailTo(getContext(),
                    new String[]{getString(R.string.user_review_email_address)},
                    getString(R.string.user_review_email_subject),
                    getString(R.string.user_review_email_body) + predefinedMessage,
                    messageID);
        }
    }

    /**
     * Releases a request and refreshes the cards. Some edit consumers call
     * requestManager.requestEnded directly instead and so skip the adapter refresh.
     */
    private void requestEnded(HomeRequestManager.RequestType type) {
        requestManager.requestEnded(type);
        listManager.notifyDataSetChanged();
    }

    /**
     * The 10-character random id is passed with the generated message to whichever handler is
     * chosen. The message is built off the main thread. negativeFeedbackDisposable
     * is disposed in onPause if still running.
     */
    private void sendNegativeFeedback() {
        String messageId = new RandomStringUtils(10, new Random()).getRandomString();
        String negativeReviewEmailBody = getResources().getString(R.string.user_review_information);

        negativeFeedbackDisposable = Observable.fromCallable(() -> FeedbackUtils.INSTANCE.generateNegativeReviewPredefinedMessage(negativeReviewEmailBody, messageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(email -> {
                    // A false result from the chosen handler ends in the review error popup.
                    if (!redirectUserToNegativeReviewHandler(email, messageId)) {
                        showUserReviewGenericErrorPopup();
                    }
                });
    }

    /**
     * Fills a bottom entry's title and icon and makes it visible. The view must contain the
     * more_entry_title and more_entry_icon children.
     */
    private void setBottomCardElement(View cardView, int titleId, int iconId) {
        ((TextView) cardView.findViewById(R.id.more_entry_title)).setText(titleId);
        ((AppCompatImageView) cardView.findViewById(R.id.more_entry_icon)).setImageResource(iconId);
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the top message. sub must not be null; an empty sub hides the second line. While the
     * tile animation is pending the texts are set INVISIBLE instead of VISIBLE, so they keep their
     * layout space. The animation manager is told whether a second line exists.
     */
    private void setErrorDescription(String mainError, String sub) {
        boolean waitingForTileAnimationComplete = needDashboardMessageBeAnimated();
        errorTitle.setText(mainError);
        errorTitle.setVisibility(waitingForTileAnimationComplete ? View.INVISIBLE : View.VISIBLE);
        boolean showSecondaryMessage;
        if (sub.equals("")) {
            errorSubTitle.setVisibility(View.GONE);
            showSecondaryMessage = false;
        } else {
            errorSubTitle.setVisibility(waitingForTileAnimationComplete ? View.INVISIBLE : View.VISIBLE);
            errorSubTitle.setText(sub);
            showSecondaryMessage = true;
        }
        HomeFragmentAnimationManager.INSTANCE.setDashboardMessageLoaded(showSecondaryMessage);
    }

    /**
     * Rebuilds the top message and chooses the action button. Any exception stops the rest of the
     * method, including hiding the message skeleton.
     */
    @SuppressLint("StringFormatInvalid")
    private void setHomeTopTextMessage() {
        try {
            if (AppConfigurator.isPhoenixLiteEnabled()) {
                // In Phoenix lite mode no network summary is requested, so the message is built
                // from the daily time range alone and no action button logic runs.
                String period = getResources().getString(TimeUtils.getDailyTimeRange());
                setErrorDescription(getString(R.string.str_home_section_connected_and_online_title, period), "");
            } else {
                // The provider must return at least two strings: index 0 is the main line and
                // index 1 the second line.
                String[] messages = connectionStatusProvider.getStringFromConnectionStatus();
                setErrorDescription(messages[0], messages[1]);

                // While remotely connected, the only offered action is turning the main Wi-Fi on,
                // and only when cached details show it off.
                if (AppConfigurator.hasRemoteFeature() && AppConfigurator.isAppRemoteConnected()) {
                    if (cpe_wifiMainDetail != null && !cpe_wifiMainDetail.isMainWifiEnabled()) {
                        configureErrorButtonForTurnOnWiFi();
                    } else {
                        hideTopErrorButton();
                    }
                } else if (AppConfigurator.isCheckRemoteAccessFullySupportedByOpcoAndCpe() &&
                        !AppConfigurator.isDefaultCpeRemoteAccessEnabled() &&
                        AppConfigurator.isAppOffline() &&
                        !NetworkManager.areDeviceWifiAndMobileDataDisabled(getContext()) &&
                        NetworkManager.isClientConnectToInternet()) {
                    configureErrorButtonForEnableRemoteAccess();
                } else {
                    hideTopErrorButton();
                }
            }
            // The skeleton is hidden only after the new texts are in place.
            HomeFragmentAnimationManager.INSTANCE.hideMessageSkeletonAndShowTexts();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Tags the router and message views for automated tests; the bottom entries must already be
     * looked up, which is why onCreateView calls this after initBottomCards.
     */
    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(defaultRouterNameLabel, "dashboard_vox_list_label");
        ViewUtils.setInfoForAutomaticTest(routerButton, "dashboard_open_vox_list_button");
        ViewUtils.setInfoForAutomaticTest(remotelyConnectedLabel, "dashboard_remote_connection_label");
        ViewUtils.setInfoForAutomaticTest(errorTitle, "dashboard_main_text_label");
        ViewUtils.setInfoForAutomaticTest(errorSubTitle, "dashboard_secondary_text_label");

        ViewUtils.setInfoForAutomaticTest(faqView, "dashboard_faq");
        ViewUtils.setInfoForAutomaticTest(billsView, "dashboard_bill");
        ViewUtils.setInfoForAutomaticTest(chatView, "dashboard_chat");
        ViewUtils.setInfoForAutomaticTest(vodafoneStartView, "dashboard_vodafone_start");
        ViewUtils.setInfoForAutomaticTest(accessibilityView, "at_dashboard_accessibility_preferences_button");
    }

    /**
     * The adapter is created on the first call with the cpeList of that moment and the selection
     * listener; later calls only notify it.
     */
    private void setupRoutersList(RecyclerView routersListView) {
        if (routersListView.getAdapter() == null) {
            routersListView.setAdapter(new SettingsVoxRecyclerViewAdapter(getContext(), cpeList, false, onCpeItemSelectedListener()));
        } else {
            routersListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The speed test card is hidden when the feature is off or speed tests are not enabled for
     * this connection type. When it is shown, the stored result for the default router fills it;
     * no stored result gives a null date and speeds of 0.
     */
    private void setupSpeedTestStatus(CPE_NetworkSummary.ConnectionType connectionType) {
        boolean hidden = !AppConfigurator.hasSpeedTestFeature() || !AppConfigurator.isSpeedTestEnable(connectionType);

        listManager.setSpeedTestDetailsVisibility(!hidden);
        if (!hidden) {
            CPE_SpeedTestResult result = DBManager.getSpeedTestResults(AppConfigurator.getDefaulVoxSerial());
            if (result != null) {
                // The stored timestamp is taken as milliseconds for java.sql.Date.
                Date selectedDate = new Date(result.getTimestamp());
                listManager.updateSpeedTestDetails(selectedDate, result.getDownSpeed(), result.getUpSpeed());
            } else {
                listManager.updateSpeedTestDetails(null, 0, 0);
            }
        }
    }

    /**
     * Looks up the super Wi-Fi card, tags its parts for automated tests and wires the close
     * button. The activate action is set later by getSuperWifiBehaviorListener.
     */
    private void setupSuperWifiCard(View root) {
        superWifiCard = root.findViewById(R.id.home_super_wifi_card);
        AppCompatTextView homeSwCardTitleLabel = superWifiCard.findViewById(R.id.home_sw_main_title);
        AppCompatImageView homeSwCloseButton = superWifiCard.findViewById(R.id.home_sw_close_button);
        AppCompatImageView homeSwMainIcon = superWifiCard.findViewById(R.id.home_sw_main_icon);
        AppCompatTextView homeSwCardDescription = superWifiCard.findViewById(R.id.home_sw_description);
        AppCompatTextView homeSwActivateButton = superWifiCard.findViewById(R.id.home_sw_activate_button);


        ViewUtils.setInfoForAutomaticTest(homeSwCardTitleLabel, "dashboard_super_wifi_card_title_label");
        ViewUtils.setInfoForAutomaticTest(homeSwCloseButton, "dashboard_super_wifi_card_close_button");
        ViewUtils.setInfoForAutomaticTest(homeSwMainIcon, "dashboard_super_wifi_card_main_image");
        ViewUtils.setInfoForAutomaticTest(homeSwCardDescription, "dashboard_super_wifi_card_description_label");
        ViewUtils.setInfoForAutomaticTest(homeSwActivateButton, "dashboard_super_wifi_card_activate_button");

        homeSwCloseButton.setOnClickListener(closeBtn -> {
            // Closing is recorded in SWPlumeUIHandler before the card is hidden.
            SWPlumeUIHandler.getInstance().setDidUserClosedSWCard();
            superWifiCard.setVisibility(View.GONE);
        });
    }

    /**
     * Tracks when the account entry has been fully scrolled into view, then clears the tooltip
     * flag and stops listening. The scroll listener is added when the scroll view attaches and
     * removed when it detaches.
     */
    private void setupTooltip(View anchorView) {
        ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                final int[] anchorLocation = new int[2];
                anchorView.getLocationOnScreen(anchorLocation);
                Rect containerRect = new Rect();
                nestedScrollView.getHitRect(containerRect);

                // getLocalVisibleRect overwrites containerRect with the anchor's visible part in
                // its own coordinates and returns false when none of it shows. For example, with
                // an anchor 120 px high, a visible height of 80 leaves the flag alone, and 120
                // clears it.
                if (!anchorView.getLocalVisibleRect(containerRect)) {
                    return;
                }
                if (containerRect.height() >= anchorView.getHeight()) {
                    AppConfigurator.getAppPrefsManager().putBooleanPref("needToShowVFAccountTooltip", false);
                    // Removes this same listener instance, so the flag is cleared at most once per
                    // listener.
                    nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        };

        if (nestedScrollView != null && anchorView != null) {
            nestedScrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                }
            });
        }

    }

    /**
     * Shows the passive-plus success popup with a partly green title. A touch on it hides it and
     * consumes the event, and otherwise the timer hides it after four seconds.
     */
    private void showGoodConnectionPopup() {
        layoutPassivePlusPopup.setOnTouchListener((v, event) -> {
            layoutPassivePlusPopup.setVisibility(View.GONE);
            return true;
        });

        layoutPassivePlusPopup.setVisibility(View.VISIBLE);

        TextView popupTitle = layoutPassivePlusPopup.findViewById(R.id.title);
        String firstPart = getString(R.string.str_passiveplus_good_connection_popup_title_part1);
        String secondPart = getString(R.string.str_passiveplus_good_connection_popup_title_part2);
        String fullString = firstPart.concat(secondPart);

        // The green span runs from the end of the first part to the end of the text, so only the
        // second part is colored; for example a 10-character first part and 25-character total
        // color characters 10 to 24.
        CharSequence coloredTitle = ViewUtils.getColoredString(fullString,
                ResourcesCompat.getColor(getResources(), R.color.src_true_green, null), firstPart.length(), fullString.length());
        popupTitle.setText(coloredTitle);

        // The timer runs on an io scheduler and hides the popup on the main thread; the disposable
        // is kept apart so onPause can stop it.
        improvementPopupTimerDisposable = Observable.timer(4, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    layoutPassivePlusPopup.setVisibility(View.GONE);
                }, onException);
    }

    /**
     * Opens the merge-SSID preview in its WiFiImprovement section; reached from the main Wi-Fi
     * card's button.
     */
    private void showMergeSsidImprovement() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.SW_Merge_SSID_Improvement_Enter,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(SWMergeSsidPreviewFragment.class.getName(),
                SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.WiFiImprovement),
                getContext());
    }

    /**
     * Slides the tile container up from its own bottom edge to its top over 400 ms. Both values
     * come from the last layout pass; for example top 200 and bottom 1400 animate y from 1400 to
     * 200.
     */
    private void showTilesFromBottom() {
        nestedScrollView.setVisibility(View.VISIBLE);
        linearLayoutHome.setVisibility(View.VISIBLE);

        float startY = linearLayoutHome.getBottom();
        float endY = linearLayoutHome.getTop();

        linearLayoutHome.setVisibility(View.VISIBLE);

        ObjectAnimator slideUp = ObjectAnimator.ofFloat(linearLayoutHome, "y", startY, endY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(slideUp);
        animSetXY.setDuration(400);
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener is null after onStop or when the host activity does not implement
                // it.
                if (splashScreenAnimationListener != null)
                    splashScreenAnimationListener.startBottomBarAnimation();
                if (AppConfigurator.hasDashboardRouterList()) {
                    showRouterListSkeletonWithAnimationIfNeeded();
                }
                showMessagesSkeletonWithAnimationIfNeeded();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Completion is recorded before the deferred popup is shown, so a SWAT status that
                // arrives later opens the popup directly instead of setting the flag again.
                HomeFragmentAnimationManager.INSTANCE.setDashboardTileAnimationCompleted();
                if (canShowPassivePlusAuthenticationPopup && (getContext() != null)) {
                    SwatFlowUtils.INSTANCE.showStartPassivePlusAuthFlowPopup(getContext(), getChildFragmentManager());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSetXY.start();
    }

    /**
     * Logs a review error KPI and shows the generic error popup, passing 0 as the second button.
     */
    private void showUserReviewGenericErrorPopup() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.User_Review,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Generic_Error,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        DMADialogPopup dialogPopup = DMADialogPopup.newInstance(SectionsId.GENERIC_ERROR, R.string.warning,
                getResources().getString(R.string.generic_error_message),
                R.string.label_confirm, 0);
        dialogPopup.show(getChildFragmentManager(), "generic_error");

    }

    /**
     * Hides the remote label, shows the new router's name and hands the serial to DMANavigationCL,
     * which changes the preferred router.
     */
    private void startDiscoveryWithNewPreferredVox(String friendlyName, String serial) {
        remotelyConnectedLabel.setVisibility(View.GONE);
        defaultRouterNameLabel.setText(friendlyName);
        DMANavigationCL.getInstance().changeCurrentPreferredVox(serial);
    }

    /**
     * Opens the native speed test screen; reached from the speed test card's button, while a tap
     * on the card opens the web version.
     */
    private void startSpeedTest() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Speed_Test,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Start,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(SpeedTestFragment.class.getName(), null, getContext());
    }

    /**
     * Opens SWAT onboarding in the SwatActive flow.
     */
    private void startSwatOnboard() {
        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                        KPIFeature.Enter,
                        null
                ),
                SmapiManager.UIeventElement.BUTTON);

        SecondaryFragmentManager.showSecondaryFragment(
                SwatStartOnboardFragment.class.getName(),
                SwatStartOnboardFragment.getFragmentArguments(SwatFlowUtils.FlowType.SwatActive),
                getContext()
        );
    }

    /**
     * Chooses how SWAT setup starts, in this order: without a local connection while the remote
     * check is on, a no-local popup is shown; with neither the pre-activation feature nor a
     * pre-activation already started, onboarding opens; otherwise the pre-activation flow opens.
     */
    private void startSwatSetup() {
        if (AppConfigurator.hasRemoteConnectionCheck() && !AppConfigurator.isAppLocallyConnected()) {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Super_Wifi,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.SWActiveNotInLocalNetworkPopupOpened,
                            null
                    ),
                    SmapiManager.UIeventElement.NA);
            DMADialogPopup.showNoLocalConnectedPopUp(getChildFragmentManager(), getResources(), false, false);
        } else if (!AppConfigurator.hasSwatPreActivationFeature() &&
                !SwatUIHandler.INSTANCE.hasStartedSwatPreActivation()) {
            startSwatOnboard();
        } else {
            openPreActivationFlow();
        }
    }

    /**
     * Counts FonStatusEdit before switching; onNextFonStatusChange releases it.
     */
    private void switchOnOffFon(boolean shouldEnable) {
        requestManager.addRequest(HomeRequestManager.RequestType.FonStatusEdit);
        disposableList.add(FonSdkManager.setFonStatus(shouldEnable,
                onNextFonStatusChange, onException));

    }

    /**
     * Toggles the main network. Nothing happens without cached main details. Otherwise the spinner
     * is shown and WifiMainEdit is counted before the request starts, and onNextMainUpdate
     * dismisses the spinner and releases the request.
     */
    private void turnOnOffWifi(boolean status) {
        CPE_WifiDetails cpeWifiDetails = listManager.getWifiDetail();
        if (cpeWifiDetails == null || cpeWifiDetails.getMainDetails() == null)
            return;

        showFullScreenSpinner();
        requestManager.addRequest(HomeRequestManager.RequestType.WifiMainEdit);

        // Gigahub Technicolor routers toggle main and premium networks together and pass the
        // compatibility mode flag; other routers use the both-bands call with the main details
        // only.
        if (AppConfigurator.isGigahubTechnicolor()) {
            disposableList.add(CpeWifiManager.turnOnOffMainAndPremiumWifi(
                    status,
                    cpeWifiDetails.getMainDetails(),
                    cpeWifiDetails.getPremiumDetails(),
                    cpeWifiDetails.isCompatibilityModeEnable(),
                    onNextMainUpdate,
                    onException));
        } else {
            disposableList.add(CpeWifiManager.turnOnOffMainBothWifi(
                    status,
                    cpeWifiDetails.getMainDetails(),
                    onNextMainUpdate,
                    onException));
        }

        // Pushes the cached details object back into the card right after the request starts.
        listManager.updateWifiDetails(cpeWifiDetails);
    }

    /**
     * Writes the edited section's cached details to the database on an io thread, then calls
     * refreshData on the main thread. It relies on getWifiDetail being non-null, which the toggle
     * methods checked before their request.
     */
    private Disposable updateLocalDetailsAndRefreshData(HomeCardType section) {
        return Completable.fromRunnable(() -> {
                    switch (section) {
                        case GUEST_WIFI_CARD:
                            DBManager.updateCpeGuestWifiDetails(listManager.getWifiDetail().getGuestDetails());

                            break;
                        case MAIN_WIFI_CARD:
                            DBManager.updateCpeMainWifiDetails(listManager.getWifiDetail().getMainDetails());
                            break;
                        default:
                            break;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshData);
    }

    /**
     * Feeds the SIP state into the top message. With the phone feature, state 3 means registered,
     * any other non-null state means not registered, and null keeps the previous value; without
     * the feature SIP is always marked unregistered. The SipRegistration counter is decremented in
     * every case, which is why callers pass 4 when they only need that step.
     */
    private void updateSipStateAndDashboardTopText(Integer state) {
        if (AppConfigurator.hasPhoneFeature()) {
            if (state != null) {
                connectionStatusProvider.setSipRegistered(state == 3);
            }
        } else {
            connectionStatusProvider.setSipRegistered(false);
        }
        decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.SipRegistration, false);
    }

    /**
     * Records whether the router has internet before decrementing the NetworkSummary counter, so a
     * rebuilt message uses this value.
     */
    private void updateTopTextWithNetworkSummary(CPE_NetworkSummary networkSummary) {
        connectionStatusProvider.setRouterOnline(networkSummary.isInternetConnectionAvailable());
        decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.NetworkSummary, false);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return HomeFragment_new.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Dashboard";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Dashboard;
    }

    /**
     * Request code 2 matches the one used in onSharingCredentials. Only an OK result for a network
     * that is not main stores the credential type; onResume, which runs after the activity
     * returns, then opens the WPS screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            boolean isMainWifi = data.getBooleanExtra("IS_MAIN_WIFI", false);
            if ((!isMainWifi) && (requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
                onActivityResultCredentialType = data.getIntExtra("CREDENTIAL_TYPE", -1);
                startWPSonActivityResult = true;
            }
        }
    }

    /**
     * Returns false after closing an open router list and true otherwise.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (routerListContainer != null && routerListContainer.getVisibility() == View.VISIBLE) {
            routerListContainer.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Handles the second button of dashboard popups. For the review popups only the close KPI is
     * logged, chosen with the same flag order as the dislike popup. For the two no-local popups
     * this button opens a follow-up screen instead of just closing.
     */
    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle bundle) {
        switch (sectionId) {
            case LIKE_REVIEW: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.User_Review,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.Close_Like_Popup,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                break;
            }
            case DISLIKE_REVIEW: {
                if (AppConfigurator.hasChatForReviewFeature()) {
                    SmapiManager.trackEvent(new KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.User_Review,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.Close_Dislike_Chat_Popup,
                                    null
                            ),
                            SmapiManager.UIeventElement.BUTTON);
                } else if (AppConfigurator.hasNegativeRedirectSelectTopicFeature()) {
                    SmapiManager.trackEvent(new KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.User_Review,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.Close_Dislike_Give_Feedback_Popup,
                                    null
                            ),
                            SmapiManager.UIeventElement.BUTTON);
                } else {
                    SmapiManager.trackEvent(new KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.User_Review,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.Close_Dislike_Email_Popup,
                                    null
                            ),
                            SmapiManager.UIeventElement.BUTTON);
                }
                break;
            }
            case PASSIVE_PLUS_NO_LOCAL_CONNECTION: {
                SecondaryFragmentManager.showSecondaryFragment(
                        SwatPassivePlusLearnMoreFragment.class.getName(),
                        SwatPassivePlusLearnMoreFragment.getFragmentArguments(false),
                        getContext()
                );
                break;
            }
            case SWAT_ACTIVE_NO_LOCAL_CONNECTION: {
                SecondaryFragmentManager.showSecondaryFragment(
                        SwatActiveImprovementFragment.class.getName(),
                        null,
                        getContext()
                );
                break;
            }
        }
    }

    /**
     * Reacts to going online or offline. With the router list, the name, switcher and remote label
     * are refreshed first. Offline clears the speed test and device cards, disables router
     * settings, marks SIP unregistered with state 4 and, outside the Cocus backend, rebuilds the
     * top message. The list then receives the new state and is redrawn.
     */
    @Override
    public void onConnectionStatusChanged(boolean newStatus) {
        super.onConnectionStatusChanged(newStatus);
        if (AppConfigurator.hasDashboardRouterList()) {
            defaultRouterNameLabel.setText(getDefaultRouterName());
            setupRoutersList(routersListView);
            remotelyConnectedLabel.setVisibility(AppConfigurator.isAppRemoteConnected() ? View.VISIBLE : View.GONE);
        }
        if (!online) {
            disableAdvancedRouterSettingsButton();
            if (!AppConfigurator.isCocusBackend()) {
                setHomeTopTextMessage();
            }
            listManager.clearSpeedTestDetails();
            listManager.clearDeviceDetails();
            updateSipStateAndDashboardTopText(4);
        } else {
            enableAdvancedRouterSettingsButton();
        }
        listManager.changeOnlineState(online);
        listManager.updateAdapter();
    }

    /**
     * Restores the online flag and the animation choice. A saved state wins over the arguments,
     * and both keys default to false when absent. The request manager and connection status
     * provider are created here, before onCreateView needs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean shouldDashboardBeAnimated = false;
        if (savedInstanceState != null) {
            online = savedInstanceState.getBoolean("ARG_PARAM_1", false);
            shouldDashboardBeAnimated = savedInstanceState.getBoolean("ARG_PARAM_2", false);
        } else if (getArguments() != null) {
            online = getArguments().getBoolean("ARG_PARAM_1", false);
            shouldDashboardBeAnimated = getArguments().getBoolean("ARG_PARAM_2", false);
        }
        HomeFragmentAnimationManager.INSTANCE.setDashboardToBeAnimated(shouldDashboardBeAnimated);

        connectionStatusProvider = IMainConnectionStatusFactory.INSTANCE.create(getContext());
        // While loading, the progress bar is shown only if no intro animation runs and no
        // full-screen spinner is visible; when loading ends it is dismissed and the dashboard
        // animation is marked completed.
        requestManager = new HomeRequestManager(isLoading -> {
                    if (isLoading) {
                        if (!needToAnimateHomeElements() && !isFullScreenSpinnerVisible()) {
                            showProgressBar();
                        }
                    } else {
                        dismissProgressBar();
                        HomeFragmentAnimationManager.INSTANCE.setDashboardAnimationCompleted();
                    }
                }
        );

        if (getActivity() instanceof SplashScreenAnimationListener) {
            splashScreenAnimationListener = (SplashScreenAnimationListener) getActivity();
        }
    }

    /**
     * Builds the dashboard view. The list manager is created here, so consumers that use it can
     * only run after this point. The DeviceConnectivityStatus message counter is decremented once
     * per view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_home, container, false);

        nestedScrollView = root.findViewById(R.id.nested_scroll_view);

        SmapiManager.trackEvent(new KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Dashboard,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter,
                        null
                ),
                SmapiManager.UIeventElement.NA);

        layoutPassivePlusPopup = root.findViewById(R.id.layout_passiveplus_improvement_success_home_popup);
        linearLayoutHome = root.findViewById(R.id.linear_layout_home);

        // With the intro animation the content starts INVISIBLE and the host activity is asked to
        // run its animation; its callback onTopBarAnimationEnd then starts the slide-in.
        if (needToAnimateHomeElements()) {
            nestedScrollView.setVisibility(View.INVISIBLE);
            linearLayoutHome.setVisibility(View.INVISIBLE);
            if (splashScreenAnimationListener != null) {
                splashScreenAnimationListener.startDashboardAnimation(this);
            }
        }
        // Converts 90 dp to pixels with rounding; for example density 2.0 gives 180 px and density
        // 2.625 gives 236 px.
        if (AppConfigurator.hasTOBi()) {
            // Trick for big margin bottom, for the navigation
            float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (90 * scale + 0.5f);
            linearLayoutHome.setPadding(0, 0, 0, dpAsPixels);
        }

        View listsView = root.findViewById(R.id.home_double_main_list);
        // Gets this fragment as its listener and refreshData as its refresh callback.
        listManager = new HomeFragmentListManager(getContext(), listsView, this, this, this::refreshData);

        errorTitle = root.findViewById(R.id.home_fragment_top_message);
        errorSubTitle = root.findViewById(R.id.home_fragment_top_sub_message);
        topHomeFragmentButton = root.findViewById(R.id.home_fragment_button_error);
        decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.DeviceConnectivityStatus, false);

        if (AppConfigurator.hasDashboardRouterList()) {
            initRoutersList(root, needToAnimateHomeElements());
        } else {
            root.findViewById(R.id.home_fragment_router_button).setVisibility(View.GONE);
        }

        // The animation manager receives the views before the bottom cards and the super Wi-Fi
        // card are configured.
        HomeFragmentAnimationManager.INSTANCE.setViews(root);
        initBottomCards(root);
        setupSuperWifiCard(root);
        setIdsForAutomaticTests();

        return root;
    }

    /**
     * Handles a failed request. The full-screen spinner is dismissed, the online flag drops to
     * false when the app has gone offline, and the matching message counter, request count and
     * card request are released.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response errorResponse, int requestCode) {
        dismissFullScreenSpinner();
        if (online && AppConfigurator.isAppOffline())
            online = false;

        onErrorDecRequestsFromMessageIfNeeded(requestCode);
        requestManager.onErrorReceived(errorCode, requestCode);
        listManager.requestEnded(errorCode, requestCode);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.home_section_title,
                    R.menu.menu_settings,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON,
                    true,
                    null,
                    this,
                    "dashboard_toolbar");
        }

        return uiConfig;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    /**
     * Handles the buttons inside cards, which differ from card taps in onHomeCardClicked.
     */
    @Override
    public void onHomeButtonClicked(HomeCardType section) {
        switch (section) {
            case GUEST_WIFI_CARD: {
                // GUEST_FIRST_ACCESS defaults to true, so until the flag is cleared the button
                // opens the guest network editor with its current guest details; afterwards it
                // opens WifiFragment with first argument 1, as a guest card tap does.
                if (AppConfigurator.getAppPrefsManager().getBooleanPref("GUEST_FIRST_ACCESS", true)) {
                    SmapiManager.trackEvent(new KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.Guest_Wifi,
                                    KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                    KPIFeature.Enter_Edit,
                                    null
                            ),
                            SmapiManager.UIeventElement.BUTTON);
                    SecondaryFragmentManager.showSecondaryFragment(EditGuestWifiFragment.class.getName(),
                            EditGuestWifiFragment.getFragmentArguments(true, listManager.getWifiDetail().getGuestDetails()),
                            getContext());
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(WifiFragment.class.getName(),
                            WifiFragment.getFragmentArgument(1, 0),
                            getContext());
                }
                break;
            }
            case DEVICES_CARD: {
                // Without the boost feature the devices button does nothing.
                if (AppConfigurator.hasBoostFeature()) {
                    SmapiManager.trackEvent(new KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.Devices,
                                    KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                    KPIFeature.Boost,
                                    null
                            ),
                            SmapiManager.UIeventElement.LIST_ITEM);
                    SecondaryFragmentManager.showSecondaryFragment(BoostDeviceFragment.class.getName(),
                            BoostDeviceFragment.getFragmentArguments(listManager.getDeviceList()),
                            getContext());
                }
                break;
            }
            case SPEED_TEST_CARD: {
                startSpeedTest();
                break;
            }
            case DIAGNOSTICS_CARD: {
                openDiagnosticSection();
                break;
            }
            case PUBLIC_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.FON,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                SecondaryFragmentManager.showSecondaryFragment(FonDiscoveryFragment.class.getName(),
                        null,
                        getContext());
                break;
            }
            case WIFI_DOCTOR_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.WifiDoctor,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                SecondaryFragmentManager.showSecondaryFragment(WifiDoctorFragment.class.getName(), null, getContext());
                break;
            }
            case SWAT: {
                // Without an available active improvement, the button starts SWAT setup. With one,
                // a missing local connection shows the no-local popup when the remote check is on,
                // and otherwise the extender preview opens for the node closest to the root.
                if (!SwatImprovementManager.INSTANCE.swatActiveImprovementAvailable()) {
                    startSwatSetup();
                    break;
                } else {
                    if (AppConfigurator.hasRemoteConnectionCheck() && !AppConfigurator.isAppLocallyConnected()) {
                        SmapiManager.trackEvent(new KPIAppUsage(
                                        SmapiManager.getFilledKPIEvent(),
                                        KPIAppUsage.KPISection.Super_Wifi,
                                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                        KPIFeature.SWActiveNotInLocalNetworkPopupOpened,
                                        null
                                ),
                                SmapiManager.UIeventElement.NA);
                        DMADialogPopup.showNoLocalConnectedPopUp(getChildFragmentManager(), getResources(), true, false);
                    } else {
                        SWNode.SWNodeInformation closestNode = SwatImprovementManager.INSTANCE.getClosestSWNodeToRoot();
                        // With no closest node nothing opens.
                        if (closestNode != null) {
                            SecondaryFragmentManager.showSecondaryFragment(
                                    SuperWifiExtenderPreviewFragment.class.getName(),
                                    SuperWifiExtenderPreviewFragment.getArgs(
                                            closestNode.getNodeId(),
                                            closestNode.getName(),
                                            false
                                    ),
                                    getContext()
                            );
                        }
                    }
                }
                break;
            }
            case MAIN_WIFI_CARD: {
                showMergeSsidImprovement();
                break;
            }
            case SWAT_PAUSE: {
                // The pause popup cannot be dismissed by tapping outside; its OK returns as
                // PAUSE_ID in onOkCalled.
                DialogFragment dialogFragment = new PausePopupDialogFragment();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getChildFragmentManager(), null);
                break;
            }
            case NETWORK_HEALTH: {
                if (getContext() != null) {
                    // The authentication popup needs a local connection unless the remote check is
                    // off.
                    if (AppConfigurator.isAppLocallyConnected() || !AppConfigurator.hasRemoteConnectionCheck()) {
                        SwatFlowUtils.INSTANCE.showStartPassivePlusAuthFlowPopup(getContext(), getChildFragmentManager());
                    } else {
                        SmapiManager.trackEvent(new KPIAppUsage(
                                        SmapiManager.getFilledKPIEvent(),
                                        KPIAppUsage.KPISection.Super_Wifi,
                                        KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                        KPIFeature.SWPassivePlusNotInLocalNetworkPopupOpened,
                                        null
                                ),
                                SmapiManager.UIeventElement.NA);
                        DMADialogPopup.showNoLocalConnectedPopUp(getChildFragmentManager(), getResources(), true, true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles taps on whole cards. Cards other than SWAT are ignored when isOkToOpen is false; the
     * SWAT card always comes through and handles the offline case itself.
     */
    @Override
    public void onHomeCardClicked(HomeCardType section, boolean isOkToOpen) {
        if (!isOkToOpen && section != HomeCardType.SWAT)
            return;
        switch (section) {
            case GUEST_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Guest_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.LIST_ITEM);
                SecondaryFragmentManager.showSecondaryFragment(WifiFragment.class.getName(),
                        WifiFragment.getFragmentArgument(1, 0),
                        getContext());
                break;
            }
            case DEVICES_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Devices,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.LIST_ITEM);
                SecondaryFragmentManager.showSecondaryFragment(DevicesFragment.class.getName(),
                        DevicesFragment.Companion.getFragmentArguments(1),
                        getContext());
                break;
            }
            case SPEED_TEST_CARD: {
                // A card tap opens the web speed test only when that option is on; otherwise the
                // tap does nothing.
                if (AppConfigurator.isWebViewSpeedTest()) {
                    startWebSpeedTest();
                }
                break;
            }
            case DIAGNOSTICS_CARD: {
                openDiagnosticSection();
                break;
            }
            case PUBLIC_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.FON,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.LIST_ITEM);
                // Without stored SDK credentials the discovery screen opens; with them, the map
                // opens with false as its argument.
                if (DBManager.getFonSdkCredentials() == null) {
                    SecondaryFragmentManager.showSecondaryFragment(FonDiscoveryFragment.class.getName(),
                            null,
                            getContext());
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(FonMapFragment.class.getName(),
                            FonMapFragment.getArgs(false), getContext());
                }
                break;
            }
            case SWAT: {
                // Offline, or onboarded but with the MQTT broker disconnected, shows the
                // connection-lost popup. Onboarded and connected opens the extenders map, and not
                // yet onboarded starts setup.
                if (online) {
                    if (SwatUIHandler.INSTANCE.isSwatOnboardCompleted()) {
                        if (SwatUIHandler.INSTANCE.isMqttBrokerConnected()) {
                            SecondaryFragmentManager.showSecondaryFragment(ExtendersMapFragment.class.getName(), null, getContext());
                        } else {
                            DMADialogPopup.showSuperWifiConnectionLostPopup(getChildFragmentManager(), getResources(), false);
                        }
                    } else {
                        startSwatSetup();
                        break;
                    }
                } else {
                    DMADialogPopup.showSuperWifiConnectionLostPopup(getChildFragmentManager(), getResources(), false);
                }
                break;
            }
            case MAIN_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Main_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.LIST_ITEM);
                SecondaryFragmentManager.showSecondaryFragment(WifiFragment.class.getName(),
                        WifiFragment.getFragmentArgument(0, 0),
                        getContext());
                break;
            }
            case SWAT_PAUSE: {
                SecondaryFragmentManager.showSecondaryFragment(PauseSelectDevicesFragment.class.getName(), new Bundle(), getContext());
                break;
            }
            case NETWORK_HEALTH: {
                SecondaryFragmentManager.showSecondaryFragment(NetworkHealthFragment.class.getName(), new Bundle(), getContext());
                break;
            }
            case PHONE_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Phone,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.LIST_ITEM);
                SecondaryFragmentManager.showSecondaryFragment(PhoneFragment.class.getName(), PhoneFragment.createArguments(null, 0), getContext());
                break;
            }
            case SAFE_NETWORK_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Secure_Net,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Enter,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                enterInSafeNetworkSection();
                break;
            }
            case ATHENA_CARD: {
                // The tile opens the Athena screen only when AthenaManager says it is clickable,
                // and openAthenaSection also needs a known discount status.
                if (AthenaManager.getInstance().isAthenaTileClickable()) {
                    openAthenaSection();
                }
                break;
            }
            case GENIE: {
                // The card is set with true before the web view activity starts; any exception
                // while starting the activity is ignored.
                listManager.setGenieCard(true);

                try {
                    Intent intent = new Intent(getContext(), VodafoneLoginRegisterWebViewActivity.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    /* do nothing*/
                }
                break;
            }
        }
    }

    /**
     * Handles card switches, each logging the on or off KPI first. Guest switches may apply at
     * once, while the main and public Wi-Fi switches always ask first and apply through
     * onOkCalled.
     */
    @Override
    public void onHomeSwitchClicked(HomeCardType section, boolean status) {
        switch (section) {
            case GUEST_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Guest_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Turn,
                                status ? "On" : "Off"
                        ),
                        SmapiManager.UIeventElement.SWITCH);
                // warn before turning the guest wifi off while devices are still connected to it
                int connectedDevicesToGuest = CpeDeviceManager.getInstance().countGuestWiFiDevices();
                // For example, turning the guest network off with 2 connected guest devices shows
                // the warning with 2 in its text; turning it on, or off with none connected,
                // applies at once.
                if (!status && connectedDevicesToGuest > 0) {
                    DMADialogPopup turnGuestOnOffPopupDialog = DMADialogPopup.newInstance(
                            SectionsId.WIFI_GUEST_TURN_ON_OFF,
                            R.string.warning,
                            String.format(getResources().getString(R.string.guest_wifi_page_warning_switch_off_dialog_text), connectedDevicesToGuest),
                            R.string.str_continue,
                            R.string.custom_dialog_cancel);
                    turnGuestOnOffPopupDialog.show(getChildFragmentManager(), "main_wifi_popup");
                } else {
                    onGuestSwitch(status);
                }

                // Recorded on both paths, so onOkCalled replays the latest guest choice.
                guestWifiStatus = status;
                String.valueOf(status);
                break;
            }
            case MAIN_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Main_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Turn,
                                status ? "On" : "Off"
                        ),
                        SmapiManager.UIeventElement.SWITCH);
                DMADialogPopup dialogPopup;
                if (!status) {
                    dialogPopup = DMADialogPopup.newInstance(
                            SectionsId.WIFI_TURN_ON_OFF,
                            R.string.warning,
                            getResources().getString(R.string.turn_off_main_wifi_popup_description),
                            R.string.str_continue,
                            R.string.custom_dialog_cancel);
                } else {
                    dialogPopup = DMADialogPopup.newInstance(
                            SectionsId.WIFI_TURN_ON_OFF,
                            R.string.warning,
                            getResources().getString(R.string.turn_on_main_wifi_popup_description),
                            R.string.str_continue,
                            R.string.custom_dialog_cancel);
                }

                dialogPopup.show(getChildFragmentManager(), "main_wifi_popup");
                // The field is set right after the popup is shown and before any answer can come
                // back.
                wifiSwitchTurnOff = !status;
                break;
            }
            case PUBLIC_WIFI_CARD: {
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.FON,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Turn,
                                status ? "On" : "Off"
                        ),
                        SmapiManager.UIeventElement.SWITCH);
                // Turning public Wi-Fi on passes 0 instead of a cancel string as the second
                // button; turning it off offers cancel.
                int secondButtonString = 0;
                if (!status)
                    secondButtonString = R.string.custom_dialog_cancel;
                String description = getResources().getString(status ? R.string.fon_activate_popup_text : R.string.fon_deactivate_popup_text);
                DMADialogPopup dialogPopup = DMADialogPopup.newInstance(
                        SectionsId.FON_SWITCH_ON_OFF,
                        R.string.warning,
                        description,
                        R.string.custom_dialog_ok,
                        secondButtonString);
                dialogPopup.show(getChildFragmentManager(), "main_wifi_popup");
                switchOnFon = status;
                break;
            }
        }
    }

    /**
     * Handles the OK button of dashboard popups. The switch cases replay the state stored when the
     * popup was shown.
     */
    @Override
    public void onOkCalled(SectionsId sectionId, Bundle bundle) {
        switch (sectionId) {
            case WIFI_GUEST_TURN_ON_OFF: {
                onGuestSwitch(guestWifiStatus);
                break;
            }
            case WIFI_TURN_ON_OFF: {
                turnOnOffWifi(wifiSwitchTurnOff);
                break;
            }
            case FON_SWITCH_ON_OFF: {
                switchOnOffFon(switchOnFon);
                break;
            }
            case LIKE_REVIEW: {
                openPlayStoreAppPage();
                break;
            }
            case DISLIKE_REVIEW: {
                sendNegativeFeedback();
                break;
            }
            case PAUSE_ID: {
                // The error handler here releases only requestManager's entry, unlike the one in
                // loadSwatActiveInformationAfterOnBoarding, which also updates the list manager.
                requestManager.addRequest(HomeRequestManager.RequestType.SwatPause);
                disposableList.add(SwatUIHandler.INSTANCE.getNumberOfPausedDevices(
                        onNextPausedDevices,
                        e -> requestManager.requestEnded(HomeRequestManager.RequestType.SwatPause)
                ));
                break;
            }
            case PASSIVE_PLUS_AUTH: {
                openStartPassivePlusOnboarding();
                break;
            }

        }
    }

    /**
     * Stops all work started by this fragment: clear disposes every subscription in disposableList
     * but keeps the container reusable, and the three separately held jobs are disposed only if
     * still running.
     */
    @Override
    public void onPause() {
        disposableList.clear();
        if (negativeFeedbackDisposable != null && !negativeFeedbackDisposable.isDisposed()) {
            negativeFeedbackDisposable.dispose();
        }

        if (improvementPopupTimerDisposable != null && !improvementPopupTimerDisposable.isDisposed()) {
            improvementPopupTimerDisposable.dispose();
        }

        if (cocusChangeDefaultCpeDisposable != null && !cocusChangeDefaultCpeDisposable.isDisposed()) {
            cocusChangeDefaultCpeDisposable.dispose();
        }

        super.onPause();
    }

    /**
     * Starts the dashboard refresh and always returns null, keeping all subscriptions in
     * disposableList. On the Cocus backend, nothing is requested while AppTimer still has time
     * left. Each request is counted before its call.
     */
    @Override
    public Disposable onRefreshRequired() {
        if (AppTimer.getRemainingTime() > 0 && AppConfigurator.isCocusBackend()) {
            return null;
        }

        requestManager.addRequest(HomeRequestManager.RequestType.WifiInfo);
        // No success consumer is passed; on success, WifiInfo is released by onNextWifiInfo on the
        // subject registered in onResume.
        disposableList.add(CpeWifiManager.getWifiInfo(onException));

        if (AppConfigurator.hasPhoneFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.VoxCallLog);
            disposableList.add(CallLogManager.getVoxCallLog(onNextGetCallLog, onException));

            requestManager.addRequest(HomeRequestManager.RequestType.VoiceLineInfo);
            disposableList.add(CallLogManager.getVoxVoiceLinesStatus(onCpeVoiceLineInfoReceived, onException));
        }

        if (AppConfigurator.hasWifiDoctorFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.WifiDoctorPreview);
            disposableList.add(WifiDoctorManager.getPreview(
                    "ABCD1234",
                    AppConfigurator.getDiscoverySerialNumber(),
                    onNextWifiDoctorPreview,
                    onException));
        }

        // With SWAT the sync speed is requested when the SWAT status is received
        if (AppConfigurator.hasAthenaFeature() && !AppConfigurator.hasSwatFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.AthenaStatus);
            disposableList.add(CpeCommunicationManager.getCpeRequestManager().getAthenaSyncSpeed(
                    onNextAthenaSyncSpeed,
                    onException)
            );
        }

        // Phoenix lite mode skips the network summary; the top message then uses the time-range
        // text instead.
        if (!AppConfigurator.isPhoenixLiteEnabled()) {
            requestManager.addRequest(HomeRequestManager.RequestType.NetworkStatus);
            disposableList.add(CpeDeviceManager.getInstance().getNetworkSummary(
                    onNextNetworkStatus,
                    onException,
                    true));
        }

        // The Plume super Wi-Fi card and the SWAT tile exclude each other, and the Plume check is
        // made first.
        if (AppConfigurator.hasPlumeSuperWifiFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.SuperWifi);
            disposableList.add(SWPlumeUIHandler.getInstance().checkSWCardPresence()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSuperWifiBehaviorListener(), onException)
            );
        } else if (AppConfigurator.hasSwatFeature()) {
            requestManager.addRequest(HomeRequestManager.RequestType.Swat);
            disposableList.add(SwatUIHandler.INSTANCE.checkSWTilePresence(
                    getSuperWifiTileBehaviorListener(),
                    onSWATStatusException
            ));
        }

        // On the Cocus backend, the CPE info request and message counter follow whether
        // DMANavigationCL is still fetching CPE info.
        if (AppConfigurator.isCocusBackend()) {
            if (DMANavigationCL.getInstance().isCpeInfoInProgress()) {
                startCpeInfoRoutine();
            } else {
                stopCpeInfoRoutine();
            }
        }

        // Like Wi-Fi info, DeviceList is released on success by onNextUpdateDeviceList on the
        // subject registered in onResume.
        requestManager.addRequest(HomeRequestManager.RequestType.DeviceList);
        disposableList.add(CpeDeviceManager.getInstance().getAllDeviceList(
                onException));
        return null;
    }

    /**
     * Subscribes to the Wi-Fi, device, SIP and SWAT streams, restores the chat entry, opens a
     * pending WPS screen and may request the SWAT topology. Everything added here is cleared again
     * in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfigurator.isCocusBackend() && DMANavigationCL.getInstance().isCpeInfoInProgress()) {
            startCpeInfoRoutine();
        }

        // The toolbar stays hidden while the intro animation runs.
        if (needToAnimateHomeElements()) {
            onChangeToolbarVisibility(false);
        }

        listManager.changeOnlineState(online);
        // First-info validation follows whether the dashboard is animated; onStop turns it off.
        listManager.setFirstInfoValidation(HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated());

        disposableList.add(CpeWifiManager.registerWifiBehaviorSubject(onNextWifiInfo, onException));
        disposableList.add(CpeDeviceManager.getInstance().registerDevicesBehaviorSubject(onNextUpdateDeviceList, onException));

        // Re-enables the chat entry disabled by onChatBillsClicked.
        chatView.setEnabled(true);

        // Without the phone feature, or while the SIP service is off, state 4 marks SIP
        // unregistered and still decrements the SipRegistration counter, so the top message does
        // not wait for it.
        if (AppConfigurator.hasPhoneFeature()) {
            disposableList.add(PjsipManager.registerSipRegistrationStateBehaviorSubject(onNextSipRegistrationState));
            if (!PjsipManager.isSipServiceEnabled()) {
                updateSipStateAndDashboardTopText(4);
            }
        } else {
            updateSipStateAndDashboardTopText(4);
        }

        if (AppConfigurator.hasSwatFeature()) {
            // MQTT connection events only redraw the list; they are not observed in Phoenix lite
            // mode.
            if (!AppConfigurator.isPhoenixLiteEnabled()) {
                disposableList.add(SwatUIHandler.INSTANCE.observeMqttConnectionEvents(b -> listManager.notifyDataSetChanged()));
            }
            disposableList.add(SwatUIHandler.INSTANCE.observeSwatStatus(onNextSwatStatus));
        }

        onUpdateBottomNavigationSelectedIcon(R.id.action_dashboard);

        // Check if we returned from the enlarge credential screen
        if (startWPSonActivityResult && onActivityResultCredentialType != -1) {
            // Credential type 4 opens WPS for the guest network, any other value for the main one.
            SecondaryFragmentManager.showSecondaryFragment(WpsWifiFragment.class.getName(),
                    WpsWifiFragment.getFragmentArgument((onActivityResultCredentialType == 4) ? WifiType.guest : WifiType.main),
                    getActivity());
            // Both values are reset so the screen opens once per result.
            startWPSonActivityResult = false;
            onActivityResultCredentialType = -1;
        }

        // The topology request is counted only when SwatImprovementManager allows it;
        // onNextSwatTopology releases it.
        if (SwatImprovementManager.INSTANCE.canStartSwatActiveImprovementRequest()) {
            requestManager.addRequest(HomeRequestManager.RequestType.SwatActiveImprovement);
            disposableList.add(SwatImprovementManager.INSTANCE.getSwatTopology(
                    onNextSwatTopology,
                    onException));
        }
    }

    /**
     * Saves the state under the same keys as the arguments, so onCreate restores it through the
     * same reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ARG_PARAM_1", online);
        outState.putBoolean("ARG_PARAM_2", HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated());
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the enlarged credentials screen for the main or guest network, with request code 2,
     * which onActivityResult checks. Nothing opens without cached Wi-Fi details or when the
     * credential list is empty. Only the guest case passes a timeout.
     */
    @Override
    public void onSharingCredentials(HomeCardType section) {
        if (listManager.getWifiDetail() == null) return;
        ArrayList<WifiCredentials> credentials = null;
        String timeout = null;

        switch (section) {
            case MAIN_WIFI_CARD: {
                credentials = CpeWifiManager.getMainCredentialsSummary(listManager.getWifiDetail().getMainDetails(), null);
                // Premium credentials are appended only when the build supports premium Wi-Fi and
                // compatibility mode is on.
                if (AppConfigurator.hasWiFiAndPremiumSupport() && listManager.getWifiDetail().isCompatibilityModeEnable()) {
                    credentials.addAll(CpeWifiManager.getPremiumCredentialsSummary(listManager.getWifiDetail().getPremiumDetails()));
                }
                if (credentials.isEmpty()) return;
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Main_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Show_Credentials,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                break;
            }
            case GUEST_WIFI_CARD: {
                credentials = CpeWifiManager.getGuestCredentialsSummary(listManager.getWifiDetail().getGuestDetails());
                timeout = listManager.getWifiDetail().getGuestDetails().getTimeout();
                if (credentials.isEmpty()) return;
                SmapiManager.trackEvent(new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Guest_Wifi,
                                KPIAppUsage.KPIEnteringMode.From_Dashboard,
                                KPIFeature.Show_Credentials,
                                null
                        ),
                        SmapiManager.UIeventElement.BUTTON);
                break;
            }
        }

        Intent intent = new Intent(getActivity(), EnlargeSharingCredentialsActivity.class);

        intent.putExtras(EnlargeSharingCredentialsActivity.getActivityArguments(credentials, timeout, false));
        startActivityForResult(intent, 2);

    }

    /**
     * Resets the shared animation state, so a later start does not resume a half-finished
     * animation. The listener reference is dropped and first-info validation turned off.
     */
    @Override
    public void onStop() {
        super.onStop();
        HomeFragmentAnimationManager.INSTANCE.setDashboardAnimationCompleted();
        HomeFragmentAnimationManager.INSTANCE.setRouterNameAndMessageSkeletonVisibility(false);
        splashScreenAnimationListener = null;
        listManager.setFirstInfoValidation(false);
    }

    /**
     * Runs when the boost timer ends. Online boosted devices lose their boost and timeout, offline
     * ones are left unchanged, and the device card is rebuilt; with no boosted device left, the
     * name and time reach the list manager as null. Nothing happens without a cached device list.
     */
    @Override
    public void onTimerFinish() {
        CPE_DeviceList cpeDeviceList = listManager.getDeviceList();
        if (cpeDeviceList == null) return;
        for (CPE_Device device : cpeDeviceList.getDeviceList()) {
            if (device.isBoosted() && device.isOnline()) {
                device.setBoosted(false);
                device.setBoostTimeout(null);
            }
        }
        Bundle onlineDevicesInfo = getOnlineDevicesInfo(cpeDeviceList.getDeviceList());
        listManager.updateDeviceDetails(cpeDeviceList, onlineDevicesInfo.getInt("ONLINE_DEVICES"), onlineDevicesInfo.getString("BOOSTED_DEVICE_NAME"), onlineDevicesInfo.getString("BOOSTING_TIME"));
        listManager.notifyDataSetChanged();
    }

    /**
     * Called once the host's top-bar animation ends, which onCreateView requested; it starts the
     * tile slide-in.
     */
    @Override
    public void onTopBarAnimationEnd() {
        showTilesFromBottom();
    }

    /**
     * Only the settings toolbar action is handled; it logs the KPI and opens the settings screen.
     */
    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        if (action.equals(OnUiUserInteractionListener.USER_ACTION.SETTINGS)) {
            SmapiManager.trackEvent(new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Settings,
                            KPIAppUsage.KPIEnteringMode.From_Dashboard,
                            KPIFeature.Enter,
                            null
                    ),
                    SmapiManager.UIeventElement.TOOLBAR_BUTTON);
            SecondaryFragmentManager.showSecondaryFragment(SettingsFragment.class.getName(),
                    null,
                    getContext());
        }
    }

    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        return null;
    }

    /**
     * Starts a CPE info wait on the Cocus backend. It counts both a CpeInfo request and a CpeInfo
     * message request, marks the router name and messages as not loaded, hides the second message
     * line and shows the skeletons. stopCpeInfoRoutine releases both counters.
     */
    public void startCpeInfoRoutine() {
        requestManager.addRequest(HomeRequestManager.RequestType.CpeInfo);
        HomeRequestManager.addMessageRequest(HomeRequestManager.MessageRequest.CpeInfo);
        HomeFragmentAnimationManager.INSTANCE.setRouterNameAndDashboardMessagesLoaded(false);
        HomeFragmentAnimationManager.INSTANCE.hideSecondaryMessage();
        if (AppConfigurator.hasDashboardRouterList()) {
            HomeFragmentAnimationManager.INSTANCE.showRouterListSkeletonIfNeeded();
        }
        HomeFragmentAnimationManager.INSTANCE.showMessagesSkeletonsIfNeeded();
    }

    public void startWebSpeedTest() {
        LinkUtils.INSTANCE.openSpeedTestWebView(getContext(), SecureConfigurationsManager.getInstance().getSpeedTestUrl(),
                R.string.str_speed_test_webview_title);
    }

    /**
     * Ends the CPE info wait and passes true, so once the message counters have ended the
     * router-name skeleton is hidden along with the top text rebuild.
     */
    public void stopCpeInfoRoutine() {
        requestManager.requestEnded(HomeRequestManager.RequestType.CpeInfo);
        decrementRequestsAndShowHomeMessageAndRouterListIfNeeded(HomeRequestManager.MessageRequest.CpeInfo, true);
    }

    private boolean needToAnimateHomeElements() {
        return HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated();
    }

    private void hideTopErrorButton() {
        topHomeFragmentButton.setVisibility(View.GONE);
    }

    /**
     * Handles a router picked in the switcher. The overlay always closes. A router that
     * Vox15Manager identifies as Vox15, or the current default router, changes nothing; any other
     * router goes through changeDefaultVox.
     */
    private SettingsVoxRecyclerViewAdapter.OnRouterSelectedListener onCpeItemSelectedListener() {
        return cpeInfo -> {
            // hide the cpe list on screen
            routerListContainer.setVisibility(View.GONE);

            if (Vox15Manager.isVox15(cpeInfo.getSerialNumber()))
                return;

            if (!cpeInfo.getSerialNumber().equals(AppConfigurator.getDefaulVoxSerial())) {
                changeDefaultVox(cpeInfo.getSerialNumber(), cpeInfo.getName());
            }
        };
    }

    /**
     * Opens the safe network page in a web view.
     */
    private void enterInSafeNetworkSection() {
        LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getVRSUrl(),
                R.string.str_safe_network_webview_title);
    }

    /**
     * Maps the SWAT tile status to the card. NotShow removes it and ShowOnboard shows the
     * onboarding card with 0 extenders; both release Swat here. ShowActive with super Wi-Fi active
     * and connected loads extender, pause and Genie data, and Swat ends when the extender count or
     * its error arrives; otherwise the active card shows 0 extenders and Swat ends here.
     */
    private Consumer<SwatUIHandler.SwatTileStatus> getSuperWifiTileBehaviorListener() {
        return tileStatus -> {
            switch (tileStatus) {
                case NotShow: {
                    requestEnded(HomeRequestManager.RequestType.Swat);
                    listManager.removeSwatCard();
                    break;
                }
                case ShowActive: {
                    if (SuperWifiManager.INSTANCE.isSuperWifiActiveAndConnected()) {
                        loadSwatActiveInformationAfterOnBoarding();
                    } else {
                        listManager.setSwatCard(false, 0);
                        requestEnded(HomeRequestManager.RequestType.Swat);
                    }
                    break;
                }
                case ShowOnboard: {
                    listManager.setSwatCard(true, 0);
                    requestEnded(HomeRequestManager.RequestType.Swat);
                    break;
                }
            }
        };
    }

    /**
     * Maps the Plume super Wi-Fi state to the card. The SuperWifi request is released first. The
     * card is made visible for every state and then hidden again for NOT_SHOW.
     */
    private Consumer<SWPlumeUIHandler.SWCardPresent> getSuperWifiBehaviorListener() {
        return swCardPresent -> {
            requestEnded(HomeRequestManager.RequestType.SuperWifi);

            // The button is looked up on every emission, and each case replaces its click
            // listener.
            AppCompatTextView activateButton = superWifiCard.findViewById(R.id.home_sw_activate_button);
            superWifiCard.setVisibility(View.VISIBLE);
            switch (swCardPresent) {
                case NOT_SHOW: {
                    superWifiCard.setVisibility(View.GONE);
                    break;
                }
                case SHOW_SIGN_IN: {
                    activateButton.setOnClickListener(view -> SecondaryFragmentManager.showSecondaryFragment(
                            SWAccountSetupFragment.class.getName(),
                            SWAccountSetupFragment.getFragmentArguments(swCardPresent),
                            getContext()
                    ));
                    break;
                }
                case SHOW_ACTIVATE: {
                    activateButton.setOnClickListener(view -> {
                                // The onboarding step is read when the button is tapped, not when
                                // the state arrived, so the tap follows the latest progress.
                                switch (SWPlumeUIHandler.getInstance().getSWOnboardingInfo().getOnboardingStep()) {
                                    case ToBeStarted: {
                                        SecondaryFragmentManager.showSecondaryFragment(
                                                SWAccountSetupFragment.class.getName(),
                                                SWAccountSetupFragment.getFragmentArguments(swCardPresent), getContext());
                                        break;
                                    }
                                    case SignUpCompleted: {
                                        SecondaryFragmentManager.showSecondaryFragment(
                                                SWOnboardingStartSetupFragment.class.getName(),
                                                null,
                                                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                                                getContext());
                                        break;
                                    }
                                    case ClaimCompleted: {
                                        SecondaryFragmentManager.showSecondaryFragment(
                                                SWOnboardingTutorialFragment.class.getName(),
                                                null,
                                                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                                                getContext());
                                        break;
                                    }
                                    // A finished tutorial opens nothing; the tap only records it
                                    // through userShownTutorial.
                                    case TutorialCompleted: {
                                        SWOnboardingTutorialFragment.userShownTutorial();
                                        break;
                                    }
                                }
                            }
                    );
                    break;
                }
            }
        };
    }

    /**
     * Passive-plus home cure result: true shows the good connection popup, and the list is redrawn
     * either way.
     */
    private Consumer<Boolean> onNextSwatPassivePlusImprovement() {
        return canShowGoodConnectionPopup -> {
            if (canShowGoodConnectionPopup) {
                showGoodConnectionPopup();
            }
            listManager.notifyDataSetChanged();
        };
    }

    /**
     * Called when the tile slide-in starts, so the message skeletons appear while the tiles move.
     */
    private void showMessagesSkeletonWithAnimationIfNeeded() {
        HomeFragmentAnimationManager.INSTANCE.showMessagesSkeletonsIfNeeded();
    }

    /**
     * Called at the same point for the router list, only when the dashboard router list feature is
     * on.
     */
    private void showRouterListSkeletonWithAnimationIfNeeded() {
        HomeFragmentAnimationManager.INSTANCE.showRouterListSkeletonIfNeeded();
    }


}
