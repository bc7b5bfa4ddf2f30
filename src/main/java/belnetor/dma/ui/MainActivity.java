/*
 * Hosts the main screen: a bottom navigation bar that swaps the primary fragment in the shared
 * content container, an optional bottom sheet of support links and contact buttons (present when
 * AppConfigurator.hasTOBi() is true), and a one-time splash animation. Startup progress arrives as
 * StartUpStep values through the consumer from getNavigationListener. That consumer shows or hides
 * a full-screen spinner, sends the user to OnboardingActivity, installs a home fragment or
 * refreshes the current one, and opens error dialogs whose OK buttons come back through
 * onOkCalled. Chat and hotline availability is fetched off the main thread with RxJava, and those
 * subscriptions are disposed in onPause.
 */
package belnetor.dma.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.Pair;

import org.json.JSONObject;

import belnetor.dma.BaseActivity;
import belnetor.dma.BaseApplication;
import belnetor.dma.common.utils.CommonFunction;
import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.http_clients.NativeHttpClient;
import belnetor.dma.core.http_clients.NativeHttpResponse;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.nav.DMANavigationCL.StartUpStep;
import belnetor.dma.core.notification.NewNotificationHandler;
import belnetor.dma.core.notification.NotificationManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.home.new_home.HomeFragmentAnimationManager;
import belnetor.dma.ui.home.new_home.HomeFragment_new;
import belnetor.dma.ui.more.MoreFragment;
import belnetor.dma.ui.network.devices.DevicesFragment;
import belnetor.dma.ui.network.wifi.WifiFragment;
import belnetor.dma.ui.onboarding.OnboardingActivity;
import belnetor.dma.ui.pairing.EditVoxNameFragment;
import belnetor.dma.ui.pairing.PairingFragment;
import belnetor.dma.ui.pairing.PairingResultFragment;
import belnetor.dma.ui.phone.LineSelectionAndManagementFragment;
import belnetor.dma.ui.phone.PhoneFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.SplashScreenAnimationEndListener;
import belnetor.dma.ui.uicomm.SplashScreenAnimationListener;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.NotificationDialog;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.dialogs.OnGetDialogFragmentListener;
import belnetor.dma.ui.utils.views.SpinnerWithMessageView;
import belnetor.dma.ui.utils.views.ViewUtils;
import belnetor.dma.ui.webview.concretes.webview_fragments.VodafoneAppsAndOffer_Webview;
import belnetor.dma.ui.webview.concretes.webview_fragments.Whatsapp_Webview;

/**
 * Implements the notification, dialog and splash-animation callbacks itself, so
 * getOnDialogFragmentListener and the notification registration in onResume both hand out this
 * same instance.
 */
public class MainActivity extends BaseActivity implements
        NewNotificationHandler, OnDialogFragmentListener,
        OnGetDialogFragmentListener,
        SplashScreenAnimationListener{

    private final String TAG = "MainActivity";
    private BottomNavigationView navView;
    /**
     * Set by startDashboardAnimation and called once the top bar fade ends; while it is null the
     * end callback is skipped.
     */
    private SplashScreenAnimationEndListener splashScreenAnimationEndListener = null;

    /**
     * Subscriptions from observeHotlineAvailability, observeChatAvailability and SwatUIHandler;
     * each is overwritten by every new subscription and disposed in onPause when its feature flag
     * is on.
     */
    private Disposable hotlineDisposable;
    private Disposable chatDisposable;
    private Disposable mqttDisposable;


    private ConstraintLayout bottomSheetTobi;
    /**
     * Drives the collapsed/expanded state of the sheet; its callback mirrors settled states into
     * collapseSheet/expandeSheet with false, so setState is not called a second time from there.
     */
    private BottomSheetBehavior sheetBehavior;
    private BottomAppBar bottomBarShape;
    private FloatingActionButton tobiButton;
    private SourceButton buttonHotline;
    private SourceButton buttonWhatsApp;
    private View buttonFAQ;
    private View buttonCommunity;

    private AppCompatImageButton buttonClose;
    private TextView textWhatsApp;
    private TextView textHotline;
    private TextView textLinks;
    private View buttonRouterSettings;
    private View bottomDivider;
    private View obscureView;
    private NestedScrollView scrollView;

    private SourceButton buttonWifiDoctors;
    private SourceButton buttonDiscuss;

    /**
     * Last step handled by the navigation listener; comparing each new step with it lets repeated
     * deliveries of the same step skip refreshes. It starts at INIT, so the first real step always
     * counts as a change.
     */
    private StartUpStep currentStep = StartUpStep.INIT;

    /**
     * True until the navigation listener builds the first HomeFragment_new; it is saved under
     * "ARG1" so that onCreate on a recreated activity hides the splash logo container.
     */
    private boolean isFirstStart = true;

    /**
     * Guards startContactsAuthenticatorServiceIfNeeded so the service start is attempted on each
     * resume until one attempt gets past the start call.
     */
    private boolean contactsAuthenticatorServiceStarted = false;
    /**
     * Set by every sheet link that opens a web view or external page; onBackPressed reads it so
     * that the next back press takes the default path instead of collapsing the sheet, and then
     * clears it.
     */
    private boolean isWebViewOpenedFromTobi = false;
    /**
     * Bound in onCreate only when hasLatencyInSetMainGuest() is true; every method that touches it
     * checks the same flag first.
     */
    private SpinnerWithMessageView fullScreenAnimation;
    public boolean isCocusWaitingTimeFragmentVisibile = false;

    @Override
    public Class<? extends Activity> currentActivityClass() {
        return MainActivity.class;
    }

    @Override
    public String currentActivitySmapiName() {
        return "Main activity screen";
    }

    @Override
    public Consumer<StartUpStep> getNavigationListener() {
        // Each step is handled by the switch and then stored in currentStep, so any branch that
        // compares startUpStep with currentStep sees the previous step.
        return new Consumer<StartUpStep>() {
            @Override
            public void accept(StartUpStep startUpStep) {
                // The fragment currently in the shared content container; it can be null before
                // any primary fragment has been placed, which isNotHomeFragment treats as not
                // home.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(com.ixvoza.lib.seclibng.R.id.content);
                switch (startUpStep) {
                    // The spinner is shown only if it is not already visible, so repeated
                    // TIMEOUT_ON steps do not restart its animations.
                    case TIMEOUT_ON:
                        if (!isFullScreenSpinnerVisible()) {
                            showFullScreenSpinner();
                        }
                        break;
                    case TIMEOUT_OFF:
                        dismissFullScreenSpinner();
                        // When the app is offline and this TIMEOUT_OFF is a fresh step, a
                        // reconnect is requested instead of a refresh. Otherwise the current
                        // BaseFragment is refreshed, again only once per change of step: two
                        // TIMEOUT_OFF steps in a row refresh only on the first.
                        if (AppConfigurator.isAppOffline() && startUpStep != currentStep) {
                            DMANavigationCL.getInstance().onUserRetryToConnectTheApp();
                        } else {
                            if (currentFragment instanceof BaseFragment && startUpStep != currentStep) {
                                ((BaseFragment) currentFragment).onRefresh();
                            }
                        }
                        break;
                    case VODAFONE_LOGOUT:
                    case CHANGE_CPE_REQUEST:
                    case CHANGE_CPE_REQUEST_NEW:
                    case PAIRING_REQUEST:
                    case PAIRING_SUCCESS:
                    case FIRST_ONBOARD:
                        // Each of these steps sends the user back through onboarding; finish()
                        // removes this activity so it does not stay behind on the back stack.
                        Intent intent = new Intent(MainActivity.this, OnboardingActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case CHECK_PAIRING:
                    case START_DISCOVERY:
                        // The refresh happens only when isCocusBackend() is true and the previous
                        // step was not START_DISCOVERY. So START_DISCOVERY followed by
                        // CHECK_PAIRING causes no refresh, while CHECK_PAIRING followed by
                        // START_DISCOVERY does.
                        if (AppConfigurator.isCocusBackend()) {
                            if (currentStep != StartUpStep.START_DISCOVERY && currentFragment instanceof BaseFragment) {
                                ((BaseFragment) currentFragment).onRefresh();
                            }
                        }
                        break;
                    case CHECK_PAIRING_SUCCESS:
                    case START_APP_ERROR:
                        // Both outcomes share one path; connected is false only for
                        // START_APP_ERROR, and it is reported as an online or offline KPI event.
                        boolean connected = startUpStep != StartUpStep.START_APP_ERROR;
                        sendSmapiEventForAppConnection(connected);
                        // With no primary fragment yet, or only a pairing, waiting or name-editing
                        // screen, a home screen is installed. The onboarding web view is used
                        // once, while AppConfigurator reports it is still needed, and is marked as
                        // shown before it is built. Otherwise HomeFragment_new receives the
                        // current first-start flag, which is then cleared.
                        if (isNotHomeFragment(currentFragment)) {
                            BaseFragment homeFragment;
                            if (AppConfigurator.isOnboardingVodafoneStartNeeded()) {
                                AppConfigurator.onboardingVodafoneStartShown();
                                homeFragment = VodafoneAppsAndOffer_Webview.getInstance();
                            } else {
                                homeFragment = HomeFragment_new.newInstance(connected, isFirstStart);
                                isFirstStart = false;
                            }
                            changeBottomBarPrimaryFragment(homeFragment);

                            // A fatal CPE error recorded during startup is shown as a popup once
                            // the home screen is in place.
                            if (CpeCommunicationManager.isCocusFatalErrorOccurred()) {
                                showUbusErrorPopup();
                            }
                        } else {
                            // For a screen already in place, a line-selection screen is popped
                            // when the connection is lost. Otherwise, on a changed step, the
                            // fragment is told the connection state and refreshed. The spinner is
                            // dismissed only when AppTimer reports no wait left: 0 ms left
                            // dismisses it, 500 ms left leaves it showing.
                            if (currentFragment instanceof BaseFragment) {
                                if (currentFragment instanceof LineSelectionAndManagementFragment && !connected) {
                                    ((LineSelectionAndManagementFragment) currentFragment).popBackStack();
                                } else if (startUpStep != currentStep) {
                                    BaseFragment baseFragment = (BaseFragment) currentFragment;
                                    baseFragment.onConnectionStatusChanged(connected);
                                    baseFragment.onRefresh();
                                    int remainingWaitingMilliseconds = AppTimer.getRemainingTime();
                                    if (remainingWaitingMilliseconds <= 0) {
                                        dismissFullScreenSpinner();
                                    }
                                }
                            }
                        }

                        // The FAB follows internet availability on each of these steps, so a
                        // connection regained during startup enables it again.
                        if (AppConfigurator.isCocusBackend() && AppConfigurator.hasTOBi()) {
                            boolean isConnected = NetworkManager.isInternetConnectionAvailable();
                            enableTobiFab(isConnected);
                        }
                        break;
                    case UBUS_ERROR:
                        showUbusErrorPopup();
                        break;
                    case COCUS_SERVER_ERROR:
                        showCocusServerErrorPopup();
                }
                // Recorded after every step, including steps that called finish().
                currentStep = startUpStep;
            }
        };
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    /**
     * While startup time remains (for example 1200 ms) the answer is false; once the remaining
     * time reaches 0 or below, the answer is true only if the full-screen spinner feature is
     * enabled.
     */
    public boolean shouldDismissFullScreenSpinner() {
        int remainingWaitingMilliseconds = AppTimer.getRemainingTime();
        if (remainingWaitingMilliseconds > 0) {
            return false;
        } else {
            return AppConfigurator.hasLatencyInSetMainGuest();
        }
    }

    /**
     * Treats null and the pairing, pairing-result, waiting and name-editing screens as not home,
     * meaning the startup result should replace them with a home screen.
     */
    private boolean isNotHomeFragment(Fragment currentFragment) {
        return (currentFragment == null || currentFragment instanceof PairingFragment || currentFragment instanceof PairingResultFragment || currentFragment instanceof WaitingFragment || currentFragment instanceof EditVoxNameFragment);
    }

    private void sendSmapiEventForAppConnection(boolean isConnected) {
        KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Discovery, KPIAppUsage.KPIEnteringMode.Within_Feature, isConnected ? KPIFeature.AppOnline : KPIFeature.AppOffline, null);
        SmapiManager.trackEvent(options, SmapiManager.UIeventElement.NA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_home);
        super.onCreate(savedInstanceState);

        // Restores the first-start flag; a missing key yields false, so a restored activity keeps
        // first-start behaviour only if true was saved.
        if (savedInstanceState != null) {
            isFirstStart = savedInstanceState.getBoolean("ARG1", false);
        }

        // The splash logo container stays only on a first start with the dashboard latency
        // animation enabled; in every other case it is removed from the layout at once.
        if (!AppConfigurator.hasDashboardLatencyAnimation() || !isFirstStart) {
            ConstraintLayout logoContainer = findViewById(R.id.logo_container);
            logoContainer.setVisibility(View.GONE);
        }

        initNavigationBar();

        // Menu positions are fixed. Index 3 is made visible only with the phone feature and with
        // both isPhoenixLiteEnabled() and hasTOBi() false, while under hasTOBi() index 2 is
        // disabled instead.
        if (AppConfigurator.hasPhoneFeature() && !AppConfigurator.isPhoenixLiteEnabled() && !AppConfigurator.hasTOBi()) {
            MenuItem phoneMenuItem = navView.getMenu().getItem(3);
            if (phoneMenuItem != null) {
                phoneMenuItem.setVisible(true);
            }
        } else if (AppConfigurator.hasTOBi()) {
            MenuItem phoneMenuItem = navView.getMenu().getItem(2);
            phoneMenuItem.setEnabled(false);
        }

        setupBottomNavigationListener();


        // At most one terms popup is shown per creation. The app terms take precedence, and the
        // other set only appears on a later onCreate once the app terms no longer need acceptance.
        // Both dialogs are non-cancelable, so acceptance is recorded only through the OK path in
        // onOkCalled.
        TermsAndConditionsManager termsAndConditionsManager = TermsAndConditionsManager.INSTANCE;
        if (termsAndConditionsManager.mustUserAcceptNewAppTermsAndConditionsOrPrivacyStatementVersion()) {
            openAppTermsAndConditionsPopup();
        } else if (termsAndConditionsManager.mustUserAcceptNewSwatTermsAndConditionsOrPrivacyStatementVersion()) {
            openSwatTermsAndConditionsPopup();
        }
        // The router password prompt is offered only for a default password while the app is not
        // remote-connected; its OK opens the router web view through onOkCalled.
        if (AppConfigurator.getIsDefaultPassword() && !AppConfigurator.isAppRemoteConnected()) {
            openUpdateRouterPasswordPopup();
        }

        // The spinner view is bound only under this flag, which is why isFullScreenSpinnerVisible,
        // showFullScreenSpinner and dismissFullScreenSpinner all recheck it before touching
        // fullScreenAnimation.
        if (AppConfigurator.hasLatencyInSetMainGuest()) {
            fullScreenAnimation = findViewById(R.id.full_screen_spinner);
            fullScreenAnimation.init(true, false);
        }

        // These calls read navView and, under hasTOBi(), the sheet views, so they must stay after
        // initNavigationBar.
        setAutomaticTestIdForBottomNavigationBar();
        setBottomNavigationMenuTitlesForDebugPurpose();
        setAutomaticTestIdsForBottomSheet();
    }

    private void openAppTermsAndConditionsPopup() {
        // Any exception while building the text or showing the dialog is discarded, and creation
        // continues without the popup.
        try {
            Pair<Integer, SpannableString> titleAndDescription = createTCAndPSPopupTitleAndDescriptionText(TermsAndConditionsManager.Type.App);
            final DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.APP_TERMS_AND_CONDITIONS, titleAndDescription.getFirst(), titleAndDescription.getSecond(), R.string.str_terms_and_conditions_app_popup_button, false);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "app_terms_and_conditions_dialog");
        } catch (Exception e) {
        }
    }

    private void openSwatTermsAndConditionsPopup() {
        try {
            Pair<Integer, SpannableString> titleAndDescription = createTCAndPSPopupTitleAndDescriptionText(TermsAndConditionsManager.Type.Swat);
            final DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.SWAT_TERMS_AND_CONDITION, titleAndDescription.getFirst(), titleAndDescription.getSecond(), R.string.str_terms_and_conditions_swat_popup_button, false);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "swat_terms_and_conditions_dialog");
        } catch (Exception e) {
        }
    }

    /**
     * Builds the popup title id and the clickable description for the given terms type. The two
     * listeners open the terms URL and the privacy URL, and each is told whether its URL is a PDF.
     * Both callers catch the declared IllegalStateException.
     */
    private Pair<Integer, SpannableString> createTCAndPSPopupTitleAndDescriptionText(final TermsAndConditionsManager.Type type) throws IllegalStateException {
        TermsAndConditionsManager termsAndConditionsManager = TermsAndConditionsManager.INSTANCE;
        String tcUrl = termsAndConditionsManager.getTermsAndConditionsUrl(type);
        String psUrl = termsAndConditionsManager.getPrivacyStatementUrl(type);
        return termsAndConditionsManager.generateUpdatePopupTextSpannable(getApplicationContext(), type,
                getTCAndPSOnLinkClickedListener(tcUrl, R.string.str_terms_and_conditions_webview_title, AppConfigurator.hasPdfTermsAndConditionUrl()),
                getTCAndPSOnLinkClickedListener(psUrl, R.string.str_privacy_statement_webview_title, AppConfigurator.hasPdfPrivacyStatementUrl()));
    }

    private void openUpdateRouterPasswordPopup() {
        final DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.UPDATE_ROUTER_PASSWORD, R.string.str_change_default_router_password_popup_title, getString(R.string.str_change_default_router_password_popup_message), R.string.str_change_default_router_password_update_button, R.string.str_change_default_router_password_later_button);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "update_router_password_dialog");
    }

    /**
     * Adjusts the bottom area to the icon the current fragment requested. Icons that hide the
     * bottom bar also hide the hasTOBi() FAB, sheet and overlay, and set the bottom margin of the
     * content to 0.
     */
    @Override
    public void onUiUpdateBackButton(final FragmentUiConfig.TOOLBAR_BACK_ICONS icon) {
        super.onUiUpdateBackButton(icon);

        if (FragmentUiConfig.isBottomNavigationViewHidden(icon)) {
            if (AppConfigurator.hasTOBi()) {
                obscureView.setVisibility(View.GONE);
                enableTobiFab(false);
                bottomSheetTobi.setVisibility(View.GONE);
            }
            navView.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            setMargins(refreshLayout, 0, 0, 0, 0);
        } else {
            // Without hasTOBi(), the content gets a bottom margin equal to navigation_bar_height,
            // so the bar does not cover it once it is shown.
            if (!AppConfigurator.hasTOBi()) {
                // if should dashboard be animated, we want to prevent the navigation bar from being displayed
                // if current screen is not the dashboard
                if (!HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated()) {
                    navView.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                    setMargins(refreshLayout, 0, 0, 0, (int) getResources().getDimension(R.dimen.navigation_bar_height));
                }
            } else {
                if (AppConfigurator.isCocusBackend()) {
                    // enable tobi fab only if there is an internet connection available
                    boolean isConnected = NetworkManager.isInternetConnectionAvailable();
                    enableTobiFab(isConnected);
                } else
                    enableTobiFab(true);

                // The sheet and bar are made visible again only when the sheet is collapsed, so an
                // expanded sheet keeps the bar hidden as expandeSheet set it. In this layout the
                // content margin stays 0.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (!HomeFragmentAnimationManager.INSTANCE.shouldDashboardToBeAnimated()) {
                        bottomSheetTobi.setVisibility(View.VISIBLE);
                        navView.setVisibility(View.VISIBLE);
                    }
                }
                setMargins(refreshLayout, 0, 0, 0, 0);
            }
        }
    }

    /**
     * The enabled state and the icon change together, so a disabled FAB also looks disabled.
     */
    private void enableTobiFab(final boolean enable) {
        tobiButton.setEnabled(enable);
        if (!enable) {
            tobiButton.setImageResource(R.drawable.ic_tobi_button_disabled);
        } else {
            tobiButton.setImageResource(R.drawable.ic_tobi_button);
        }
    }

    /**
     * The listener is detached while the selection is set in code, because setSelectedItemId would
     * otherwise invoke onBottomNavigationUpdate and replace the fragment that only asked for its
     * tab to be highlighted.
     */
    @Override
    public void onUiUpdateBottomNavigationSelection(final int itemId) {
        navView.setOnNavigationItemSelectedListener(null);
        navView.setSelectedItemId(itemId);

        setupBottomNavigationListener();
    }

    @Override
    public void onNewNotification(final DMANotification notification) {
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread, so the dialog is always created there; it is added with an empty tag.
        this.runOnUiThread(new Runnable() {
            public void run() {
                NotificationDialog.newInstance(SectionsId.NOTIFICATION_DIALOG, notification.getTitle(), notification.getText(), notification.getNotificationType())
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregisters first, so no notification dialog is shown while paused. Each subscription is
     * disposed only if its flag is on and it is still live. Chat and hotline checks start again
     * the next time updateViewsVisibility runs, and MQTT is subscribed again in onResume.
     */
    @Override
    public void onPause() {
        NotificationManager.getInstance().setOnNotificationLister(null);
        if (AppConfigurator.hasTOBiWhatsapp() && chatDisposable != null && !chatDisposable.isDisposed()) {
            chatDisposable.dispose();
        }
        if (AppConfigurator.hasTOBiHotLine() && hotlineDisposable != null && !hotlineDisposable.isDisposed()) {
            hotlineDisposable.dispose();
        }
        if (AppConfigurator.hasSwatFeature()) {
            if (mqttDisposable != null && !mqttDisposable.isDisposed())
                mqttDisposable.dispose();
        }
        super.onPause();
    }

    /**
     * The flag is set right after the service starts, so a failure in the contact sync that
     * follows does not lead to another start. A failure in the start call itself leaves the flag
     * false, and the next onResume tries again. Contacts are synced only when READ_CONTACTS is
     * granted.
     */
    private void startContactsAuthenticatorServiceIfNeeded() {
        if (!contactsAuthenticatorServiceStarted) {
            try {
                ContactsManager.startStubAuthenticatorService(MainActivity.this);
                contactsAuthenticatorServiceStarted = true;

                if (PermissionManager.hasPermission(Manifest.permission.READ_CONTACTS)) {
                    ContactsManager.getInstance().checkConnectivityAndSyncContacts();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startContactsAuthenticatorServiceIfNeeded();
        // Subscribed on each resume and disposed in onPause, so at most one MQTT observer from
        // this activity is live while it is in the foreground.
        if (AppConfigurator.hasSwatFeature()) {
            mqttDisposable = SwatUIHandler.INSTANCE.observeMqttConnectionEvents(onNextMqttStatus);
        }

        NotificationManager.getInstance().setOnNotificationLister(this);
        NotificationManager manager = NotificationManager.getInstance();

        // A notification that was tapped to open the app is handled once here and then cleared, so
        // later resumes do not handle it again.
        DMANotification openedDmaNotification = manager.getOpenedDMANotification();

        if (openedDmaNotification != null) {
            BaseApplication.onNotificationClicked(openedDmaNotification);
            manager.setOpenedDMANotificationToNull();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same "ARG1" key that onCreate reads back.
        outState.putBoolean("ARG1", isFirstStart);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefreshLayout() {
        // Offline with the popup feature, the retry dialog replaces the base refresh and the
        // progress bar is dismissed; its OK leads to onUserRetryToConnectTheApp through
        // onOkCalled.
        if (AppConfigurator.isAppOffline() && AppConfigurator.hasAppOfflinePopup()) {
            final DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.RETRY_DISCOVERY, R.string.str_discovery_failed_try_again_popup_title, getResources().getString(R.string.str_discovery_failed_try_again_popup_desc), R.string.custom_dialog_ok, R.string.custom_dialog_cancel);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "retry_discovery");
            onDismissProgressBar();
            return;
        } else {
            super.onRefreshLayout();
        }
    }

    /**
     * Maps the SectionsId of each dialog shown by this activity to its OK action; ids not listed
     * do nothing. UBUS_ERROR removes the default CPE before discovery restarts, while
     * RETRY_DISCOVERY and COCUS_SERVER_ERROR only retry the connection.
     */
    @Override
    public void onOkCalled(SectionsId id, Bundle bundle) {
        switch (id) {
            case RETRY_DISCOVERY:
                DMANavigationCL.getInstance().onUserRetryToConnectTheApp();
                break;
            case APP_TERMS_AND_CONDITIONS:
                TermsAndConditionsManager.INSTANCE.userAcceptNewAppTermsAndConditionsVersion();
                break;
            case SWAT_TERMS_AND_CONDITION:
                TermsAndConditionsManager.INSTANCE.userAcceptNewSwatTermsAndConditionsVersion();
                break;
            case UBUS_ERROR: {
                DMANavigationCL.getInstance().removeCpeAndRestartDiscovery(AppConfigurator.getDefaulVoxSerial());
                break;
            }
            case COCUS_SERVER_ERROR: {
                DMANavigationCL.getInstance().onUserRetryToConnectTheApp();
                break;
            }
            case UPDATE_ROUTER_PASSWORD: {
                CommonFunction.openVodafoneStationWebview(this);
                break;
            }
        }
    }

    /**
     * Cancel takes no action for any dialog, so cancelling records no terms acceptance and starts
     * no retry.
     */
    @Override
    public void onCancelCalled(SectionsId id, Bundle bundle) {
    }

    /**
     * Chooses between two navigation views in the layout: the hasTOBi() bar together with its
     * sheet views, or the plain bar. Without hasTOBi(), every sheet field stays null.
     */
    private void initNavigationBar() {
        bottomDivider = findViewById(R.id.bottom_divider);
        if (AppConfigurator.hasTOBi()) {
            bottomSheetTobi = findViewById(R.id.bottom_sheet_tobi);
            sheetBehavior = BottomSheetBehavior.from(bottomSheetTobi);
            tobiButton = findViewById(R.id.tobi_button);
            navView = findViewById(R.id.navigationMenuTobi);
            bottomBarShape = findViewById(R.id.bottomAppBarTobi);

            // TOBi bottom sheet buttons
            buttonHotline = findViewById(R.id.tobi_hotline_button);
            buttonWhatsApp = findViewById(R.id.tobi_whatsapp_button);
            buttonFAQ = findViewById(R.id.tobi_faq_button);
            buttonCommunity = findViewById(R.id.tobi_community_button);
            buttonClose = findViewById(R.id.tobi_close_button);
            textWhatsApp = findViewById(R.id.tobi_chat_title);
            textHotline = findViewById(R.id.tobi_hotline_title);
            textLinks = findViewById(R.id.tobi_links_title);
            buttonWifiDoctors = findViewById(R.id.tobi_wifi_doctors_button);
            buttonDiscuss = findViewById(R.id.tobi_discuss_button);
            buttonRouterSettings = findViewById(R.id.tobi_router_settings_button);
            //layout utils
            obscureView = findViewById(R.id.obscure_view);
            scrollView = findViewById(R.id.scrollview_tobi);

            // button shape
            MaterialShapeDrawable bottomBarBackground = (MaterialShapeDrawable) bottomBarShape.getBackground();
            // Modify the MaterialShapeDrawable shape appearance model to round the top corners.
            bottomBarBackground.setShapeAppearanceModel(
                    bottomBarBackground.getShapeAppearanceModel().toBuilder().setTopRightCorner(CornerFamily.ROUNDED, 24).setTopLeftCorner(CornerFamily.ROUNDED, 24).build());

            // custom bottom sheet size
            setTOBiBottomSheetHeight();

            // display main tobi screen
            updateViewsVisibility();
            bottomDivider.setVisibility(View.GONE);

            // The sheet starts collapsed and not draggable; expandeSheet turns dragging on and
            // collapseSheet turns it off again.
            sheetBehavior.setDraggable(false);

            tobiButton.setOnClickListener(v -> {
                // With the web-view flag, the FAB opens the chat link directly and never expands
                // the sheet; otherwise it toggles between expanded and collapsed.
                if (AppConfigurator.hasWebViewTobi()) {
                    String url = "https://chat.example/BBAppChat";//Chat webview
                    LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_chat_webview_title);
                } else {

                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                        expandeSheet(true);
                    else
                        collapseSheet(true);
                }
            });

            buttonClose.setOnClickListener(v -> collapseSheet(true));
            // Passing false updates the views for a state already reached, whether by dragging or
            // by setState, without setting it again. The button paths pass true and come back
            // through here once the state settles, so their view updates run a second time.
            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        collapseSheet(false);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        expandeSheet(false);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        } else {
            navView = findViewById(R.id.navigationMenu);
        }
    }



    private void setAutomaticTestIdForBottomNavigationBar() {
        if (!AppConfigurator.hasTOBi()) {
            // Test ids are tied to menu positions: under hasTOBi() position 2 gets no id, and the
            // devices id goes to position 3.
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(0), "bottom_bar_dashboard_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(1), "bottom_bar_wifi_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(2), "bottom_bar_devices_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(3), "bottom_bar_phone_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(4), "bottom_bar_more_button");
        } else {
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(0), "bottom_bar_dashboard_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(1), "bottom_bar_wifi_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(3), "bottom_bar_devices_button");
            ViewUtils.setInfoForAutomaticTestMenu(navView.getMenu().getItem(4), "bottom_bar_more_button");
        }
    }

    private void setAutomaticTestIdsForBottomSheet() {
        if (AppConfigurator.hasTOBi()) {
            ViewUtils.setInfoForAutomaticTest(tobiButton, "at_TOBi_tabbar_button");

            ViewUtils.setInfoForAutomaticTest(bottomSheetTobi.getViewById(R.id.tobi_title), "at_TOBi_screen_title");
            TextView tobiTitle = bottomSheetTobi.findViewById(R.id.tobi_title);
            tobiTitle.setText(R.string.str_tobi_title);

            ViewUtils.setInfoForAutomaticTest(bottomSheetTobi.getViewById(R.id.tobi_subtitle), "at_TOBi_screen_subtitle");
            TextView tobiSubtitle = bottomSheetTobi.findViewById(R.id.tobi_subtitle);
            tobiSubtitle.setText(R.string.str_tobi_subtitle);

            ViewUtils.setInfoForAutomaticTest(bottomSheetTobi.getViewById(R.id.tobi_hotline_title), "at_TOBi_screen_hotline_title");
            ViewUtils.setInfoForAutomaticTest(buttonHotline, "at_TOBi_screen_hotline_button");

            ViewUtils.setInfoForAutomaticTest(textWhatsApp, "at_TOBi_screen_whatsapp_title");
            textWhatsApp.setText(R.string.str_tobi_chat_title);
            ViewUtils.setInfoForAutomaticTest(buttonWhatsApp, "at_TOBi_screen_whatsapp_button");

            ViewUtils.setInfoForAutomaticTest(textLinks, "at_TOBi_screen_links_title");
            textLinks.setText(R.string.str_tobi_links_title);
            ViewUtils.setInfoForAutomaticTest(buttonFAQ, "at_TOBi_screen_links_faq_button");

            ViewUtils.setInfoForAutomaticTest(buttonCommunity, "at_TOBi_screen_links_community_button");

            ViewUtils.setInfoForAutomaticTest(buttonWifiDoctors, "at_TOBi_wifi_dr_button");
            ViewUtils.setInfoForAutomaticTest(buttonDiscuss, "at_TOBi_discuss_broadband_button");

            ViewUtils.setInfoForAutomaticTest(buttonRouterSettings, "at_TOBi_advanced_router_settings_button");
        }
    }


    private void setBottomNavigationMenuTitlesForDebugPurpose() {
        // Titles are reassigned only in debug or preprod builds; without the phone feature,
        // position 2 is left as it is.
        if (AppConfigurator.isCurrentApplicationBuildTypeDebugOrPreprod()) {
            if (AppConfigurator.hasPhoneFeature()) {
                navView.getMenu().getItem(0).setTitle(R.string.nav_menu_home);
                navView.getMenu().getItem(1).setTitle(R.string.nav_menu_network);
                navView.getMenu().getItem(2).setTitle(R.string.nav_menu_devices);
                navView.getMenu().getItem(3).setTitle(R.string.nav_menu_phone);
                navView.getMenu().getItem(4).setTitle(R.string.nav_menu_more);
            } else {
                navView.getMenu().getItem(0).setTitle(R.string.nav_menu_home);
                navView.getMenu().getItem(1).setTitle(R.string.nav_menu_network);
                navView.getMenu().getItem(3).setTitle(R.string.nav_menu_devices);
                navView.getMenu().getItem(4).setTitle(R.string.nav_menu_more);
            }
        }
    }

    /**
     * Reveals the bottom bar at the end of the splash sequence. Under hasTOBi(), the peek height
     * of the sheet animates from 0 to tobi_peek_height while the bar fades in. Otherwise the bar
     * slides up from the bottom edge of coordinator_parent by navigation_bar_height: with a bottom
     * of 2000 px and a 150 px bar, it moves from y=2000 to y=1850 over 250 ms.
     */
    @Override
    public void startBottomBarAnimation() {
        // Applies the chrome of the main icon first, so visibility and margins start from the
        // normal state before the lines below override them.
        onUiUpdateBackButton(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON);
        AppCompatImageView logoImage = findViewById(R.id.image_logo);
        logoImage.setVisibility(View.GONE);
        ObjectAnimator yTranslation;
        ObjectAnimator alphaAnimation;
        if (AppConfigurator.hasTOBi()) {
            bottomSheetTobi.setVisibility(View.VISIBLE);
            navView.setVisibility(View.VISIBLE);
            final float peekHeight = getResources().getDimension(R.dimen.tobi_peek_height);
            yTranslation = ObjectAnimator.ofInt(sheetBehavior, "peekHeight", 0, (int) peekHeight);
            alphaAnimation = ObjectAnimator.ofFloat(navView, "alpha", 0f, 1f);
        } else {
            navView.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
            // The margin and divider are held back during the slide and restored in
            // onAnimationEnd, so the content does not shift before the bar arrives.
            setMargins(refreshLayout, 0, 0, 0, 0);

            final CoordinatorLayout layout = findViewById(R.id.coordinator_parent);
            final float layoutEnd = layout.getBottom();
            float finalPosition = (layoutEnd - getResources().getDimension(R.dimen.navigation_bar_height));
            yTranslation = ObjectAnimator.ofFloat(navView, "y", layoutEnd, finalPosition);
            alphaAnimation = ObjectAnimator.ofFloat(navView, "alpha", 0f, 1f);
            navView.setVisibility(View.VISIBLE);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.playTogether(yTranslation, alphaAnimation);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!AppConfigurator.hasTOBi()) {
                    bottomDivider.setVisibility(View.VISIBLE);
                    setMargins(refreshLayout, 0, 0, 0, (int) getResources().getDimension(R.dimen.navigation_bar_height));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starts the splash chain: the Lottie logo plays, then the static logo moves with
     * ChangeBounds, then the background colour and top bar fade run, ending in the
     * onTopBarAnimationEnd callback of the listener.
     */
    @Override
    public void startDashboardAnimation(SplashScreenAnimationEndListener splashScreenAnimationEndListener) {
        this.splashScreenAnimationEndListener = splashScreenAnimationEndListener;
        startLogoAnimation();
    }

    private void startLogoAnimation() {
        LottieAnimationView lottieAnimationView = findViewById(R.id.startup_logo_animation);
        AppCompatImageView logoImage = findViewById(R.id.image_logo);

        // When the Lottie clip ends, it is swapped for the static logo image, whose position
        // change drives the rest of the sequence.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieAnimationView.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                startMoveLogoToToolbarAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottieAnimationView.playAnimation();
    }

    private void startMoveLogoToToolbarAnimation() {
        ConstraintLayout constraintLayout = findViewById(R.id.logo_container);

        ConstraintSet constraintSet = new ConstraintSet();
        // The target constraints are cloned from a second layout. beginDelayedTransition has to
        // come before applyTo, so the constraint change is animated instead of applied at once.
        constraintSet.clone(this, R.layout.activity_main_home_final_logo_position);

        Transition change = new ChangeBounds();
        change.setDuration(250);
        change.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // The colour and top bar animations start together with the move, not after it.
                startBackgroundColorAnimation();
                startTopBarAnimation();
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        TransitionManager.beginDelayedTransition(constraintLayout, change);
        constraintSet.applyTo(constraintLayout);
    }

    private void startBackgroundColorAnimation() {
        ConstraintLayout logoContainer = findViewById(R.id.logo_container);
        int colorFrom = ResourcesCompat.getColor(getResources(), R.color.primary_bg, null);
        int colorTo = ResourcesCompat.getColor(getResources(), R.color.secondary_bg, null);
        // Blends the two colours with ArgbEvaluator over 250 ms; when it ends the container turns
        // transparent, so the screen behind it shows through.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(250);
        colorAnimation.addUpdateListener(animator -> logoContainer.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logoContainer.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        colorAnimation.start();
    }

    public void startTopBarAnimation() {
        // With no app bar nothing runs and the splash listener is never notified. The bar stays
        // invisible while showHideTopBar(true) changes it, then fades from alpha 0 to 1 over 400
        // ms.
        AppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.setVisibility(View.INVISIBLE);
            showHideTopBar(true);
            appBarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(appBarLayout, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400);
            animatorSet.playTogether(alphaAnimation);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (splashScreenAnimationEndListener != null) {
                        splashScreenAnimationEndListener.onTopBarAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    private void setupBottomNavigationListener() {
        // Returning true keeps the tapped item highlighted; exceptions from the fragment switch
        // are discarded, so the item stays selected even if the switch fails.
        navView.setOnNavigationItemSelectedListener(menuItem -> {
            try {
                onBottomNavigationUpdate(menuItem);
            } catch (Exception e) {
            }

            return true;
        });
    }


    /**
     * Tapping the tab whose fragment is already shown returns early, with no analytics event and
     * no replacement. The More tab records no entry event.
     */
    private void onBottomNavigationUpdate(MenuItem menuItem) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.ixvoza.lib.seclibng.R.id.content);

        switch (menuItem.getItemId()) {
            case R.id.action_dashboard:
                if (fragment instanceof HomeFragment_new) {
                    return;
                } else {
                    KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Dashboard, KPIAppUsage.KPIEnteringMode.From_Tab_Bar, KPIFeature.Enter, null);
                    SmapiManager.trackEvent(options, SmapiManager.UIeventElement.BOTTOM_TOOLBAR_BUTTON);
                }
                // The dashboard tab uses the one-argument factory with refresh on, whereas the
                // startup path passes the connection and first-start flags instead.
                boolean showRefresh = true;
                changeBottomBarPrimaryFragment(HomeFragment_new.newInstance(showRefresh));
                break;

            case R.id.action_wifi:
                if (fragment instanceof WifiFragment) {
                    return;
                } else {
                    KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Main_Wifi, KPIAppUsage.KPIEnteringMode.From_Tab_Bar, KPIFeature.Enter, null);
                    SmapiManager.trackEvent(options, SmapiManager.UIeventElement.BOTTOM_TOOLBAR_BUTTON);
                }
                changeBottomBarPrimaryFragment(WifiFragment.newInstance(0, 0));
                break;
            case R.id.action_phone:
                if (fragment instanceof PhoneFragment) {
                    return;
                } else {
                    KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Phone, KPIAppUsage.KPIEnteringMode.From_Tab_Bar, KPIFeature.Enter, null);
                    SmapiManager.trackEvent(options, SmapiManager.UIeventElement.BOTTOM_TOOLBAR_BUTTON);
                }
                changeBottomBarPrimaryFragment(PhoneFragment.newInstance());
                break;
            case R.id.action_devices:
                if (fragment instanceof DevicesFragment) {
                    return;
                } else {
                    KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Devices, KPIAppUsage.KPIEnteringMode.From_Tab_Bar, KPIFeature.Enter, null);
                    SmapiManager.trackEvent(options, SmapiManager.UIeventElement.BOTTOM_TOOLBAR_BUTTON);
                }
                changeBottomBarPrimaryFragment(DevicesFragment.Companion.newInstance(0));
                break;
            case R.id.action_more:
                if (fragment instanceof MoreFragment) {
                    return;
                }
                changeBottomBarPrimaryFragment(MoreFragment.newInstance());
                break;
        }
    }

    private void changeBottomBarPrimaryFragment(Fragment f) {
        // Maps the fragment type to the section key for changeMainSection; any other type, such as
        // the startup web view, passes null.
        String section = null;

        if (f instanceof HomeFragment_new)
            section = "bottom_dashboard";
        else if (f instanceof WifiFragment)
            section = "bottom_wifi";
        else if (f instanceof PhoneFragment)
            section = "bottom_phone";
        else if (f instanceof DevicesFragment)
            section = "bottom_devices";
        else if (f instanceof MoreFragment)
            section = "bottom_more";

        changeMainSection(f, section);
    }

    /**
     * Queries the chat availability on a background thread and delivers the result on the main thread.
     */
    private Disposable observeChatAvailability(final Consumer<Boolean> onNext) {
        // The request URL is the configured availability URL plus a media query, and the body must
        // be JSON with a boolean "Available" field. Any failure (a timeout, a missing field or a
        // body that is not JSON) goes to the empty error handler, so onNext is never called and
        // the buttons keep their current visibility.
        return Observable.fromCallable(() -> {
                    final String getRequest = SecureConfigurationsManager.getInstance().getSupportAvailabilityUrl().concat("?_media=SuperConnect_chat");
                    NativeHttpClient httpClient = NativeHttpClient.INSTANCE;
                    NativeHttpResponse response = httpClient.get(getRequest, 10000, null);
                    return new JSONObject(response.getBody()).getBoolean("Available");
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> { });
    }

    /**
     * Same request as observeChatAvailability with the voice media parameter; its result feeds
     * onNextHotlineStatus.
     */
    private Disposable observeHotlineAvailability(final Consumer<Boolean> onNext) {
        return Observable.fromCallable(() -> {
                    final String getRequest = SecureConfigurationsManager.getInstance().getSupportAvailabilityUrl().concat("?_media=SuperConnect_voice");
                    NativeHttpClient httpClient = NativeHttpClient.INSTANCE;
                    NativeHttpResponse response = httpClient.get(getRequest, 10000, null);
                    return new JSONObject(response.getBody()).getBoolean("Available");
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> { });
    }

    private void callHotline() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:08000000000"));
        startActivity(dialIntent);
    }

    private void showUbusErrorPopup() {
        DMADialogPopup dialog;
        // A LocalKO failure offers try-again, which removes the CPE and restarts discovery in
        // onOkCalled. Any other status passes -1 in place of a positive button text.
        if (CpeCommunicationManager.getCocusFatalErrorStatus() == CpeCommunicationManager.CocusFatalErrorStatus.LocalKO) {
            dialog = DMADialogPopup.newInstance(SectionsId.UBUS_ERROR, R.string.str_api_fatal_error_needs_onboarding_title, getResources().getString(R.string.str_api_fatal_error_needs_onboarding_description), R.string.try_again, R.string.custom_dialog_cancel);
        } else {
            dialog = DMADialogPopup.newInstance(SectionsId.UBUS_ERROR, R.string.str_api_fatal_error_needs_onboarding_remotely_connected_title, getResources().getString(R.string.str_api_fatal_error_needs_onboarding_remotely_connected_description), -1, R.string.custom_dialog_cancel);
        }
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "UBUS_ERROR_POP_UP_TAG");
        onDismissProgressBar();
    }

    private void showCocusServerErrorPopup() {
        // Uses the same fragment tag as the UBUS popup; its OK retries the connection through
        // onOkCalled.
        final DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.COCUS_SERVER_ERROR, R.string.str_api_backend_unreachable_title, getResources().getString(R.string.str_api_backend_unreachable_description), R.string.try_again, R.string.custom_dialog_cancel);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "UBUS_ERROR_POP_UP_TAG");
        onDismissProgressBar();
    }

    /**
     * The argument is true when this code starts the change and false when the sheet callback
     * reports a settled collapse. Chat and hotline rows are hidden on every collapse and come back
     * only after a new availability answer during the next expand.
     */
    private void collapseSheet(final boolean collapse) {
        if (collapse) sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        navView.setVisibility(View.VISIBLE);
        buttonClose.setVisibility(View.INVISIBLE);
        sheetBehavior.setDraggable(false);

        obscureView.setVisibility(View.GONE);
        // Returns the sheet content to its top, so the next expand starts there.
        this.scrollView.scrollTo(0, 0);

        if (AppConfigurator.hasTOBiWhatsapp()) {
            buttonWhatsApp.setVisibility(View.GONE);
            textWhatsApp.setVisibility(View.GONE);
        }

        if (AppConfigurator.hasTOBiHotLine()) {
            buttonHotline.setVisibility(View.GONE);
            textHotline.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay that swallows touches meant for the content behind the sheet, hides the
     * bar, allows dragging and rebuilds every row, which also starts new availability requests.
     */
    private void expandeSheet(final boolean expande) {
        if (expande) sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        obscureView.setVisibility(View.VISIBLE);
        obscureView.setOnTouchListener((v, event) -> {
            // consume touches so they don't reach the views underneath
            v.performClick(); // For accessibility
            return true; // Touch event handled
        });

        navView.setVisibility(View.INVISIBLE);
        buttonClose.setVisibility(View.VISIBLE);
        sheetBehavior.setDraggable(true);

        updateViewsVisibility();
    }

    private void setTOBiBottomSheetHeight() {
        // get the display metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Caps the sheet at nine tenths of the display height using integer math: 2340 px becomes
        // 2106 px.
        int screenHeight = displayMetrics.heightPixels;

        // Define a maximum height
        int maxHeight = screenHeight * 9 / 10;

        // set the max height of the BottomSheet
        bottomSheetTobi.setMaxHeight(maxHeight);
    }

    private void updateViewsVisibility() {
        // The links heading starts hidden and is shown again by whichever of the FAQ, community
        // and router settings rows are enabled.
        textLinks.setVisibility(View.GONE);
        // FAQ
        if (AppConfigurator.hasTOBiFAQ()) {
            textLinks.setVisibility(View.VISIBLE);
            setTOBiElement(buttonFAQ, R.string.str_tobi_links_faq_button, R.drawable.ic_question_point);
            buttonFAQ.setOnClickListener(v -> {
                String url = SecureConfigurationsManager.getInstance().getTOBiSupportUrl();
                // Passes to openLink, as an extra argument, whether the device runs exactly API
                // level 28.
                boolean isAndroid9 = Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
                LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_tobi_links_faq_webview_title, isAndroid9);
                isWebViewOpenedFromTobi = true;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else
            buttonFAQ.setVisibility(View.GONE);

        // Community
        if (AppConfigurator.hasTOBiCommunity()) {
            textLinks.setVisibility(View.VISIBLE);
            setTOBiElement(buttonCommunity, R.string.str_tobi_links_community_button, R.drawable.ic_community);
            buttonCommunity.setOnClickListener(v -> {
                String url = SecureConfigurationsManager.getInstance().getTOBiCommunityUrl();
                LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_tobi_links_community_webview_title);
                isWebViewOpenedFromTobi = true;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else
            buttonCommunity.setVisibility(View.GONE);

        // Discuss
        if (AppConfigurator.hasTOBiDiscussButton()) {
            // The discuss button shares the chat heading, so that heading can be visible even when
            // no chat button is shown.
            textWhatsApp.setVisibility(View.VISIBLE);
            buttonDiscuss.setup(SourceButtonType.Secondary, R.string.str_tobi_discuss_button);
            buttonDiscuss.setOnClickListener(v -> {
                String url = SecureConfigurationsManager.getInstance().getChatUrl();
                LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_tobi_discuss_webview_title);
                isWebViewOpenedFromTobi = true;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else
            buttonDiscuss.setVisibility(View.GONE);

        // WiFi doctor button
        if (AppConfigurator.hasTOBiWiFiDoctorButton() && SuperWifiManager.INSTANCE.isSwatActive()) {
            buttonWifiDoctors.setVisibility(View.VISIBLE);
            buttonWifiDoctors.setup(SourceButtonType.Primary, R.string.str_tobi_wifi_doctor_button);
            buttonWifiDoctors.setOnClickListener(v -> {
                String url = SecureConfigurationsManager.getInstance().getTOBiWiFiDoctorUrl();
                LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_tobi_wifi_doctor_webview_title);
                isWebViewOpenedFromTobi = true;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else {
            // Reached unless both the doctor flag and SuperWifiManager.isSwatActive() hold.
            // Discuss is then set up again as Primary, so with discuss on and the doctor button
            // off, discuss ends up Primary rather than Secondary.
            buttonWifiDoctors.setVisibility(View.GONE);
            buttonDiscuss.setup(SourceButtonType.Primary, R.string.str_tobi_discuss_button);
        }

        // Whatsapp
        if (AppConfigurator.hasTOBiWhatsapp()) {
            // Each call starts a new request and overwrites the stored disposable; the result
            // arrives on the main thread through onNextChatStatus.
            chatDisposable = observeChatAvailability(onNextChatStatus);
        }

        // Hotline
        if (AppConfigurator.hasTOBiHotLine()) {
            hotlineDisposable = observeHotlineAvailability(onNextHotlineStatus);
        }

        // Router settings button
        setupTOBiRouterSettingButton();
    }

    private void setTOBiElement(final View view, final int textId, final int iconId) {
        // Expects the view to contain the title, icon, container and arrow children of a
        // more-entry row. The container height is set to 48 dp in pixels, for example 144 px at
        // density 3.0, and the arrow is hidden.
        TextView textView = view.findViewById(R.id.more_entry_title);
        textView.setText(textId);

        AppCompatImageView icon = view.findViewById(R.id.more_entry_icon);
        icon.setImageResource(iconId);

        View container = view.findViewById(com.ixvoza.lib.seclibng.R.id.container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        container.setLayoutParams(layoutParams);

        View arrow = view.findViewById(R.id.more_red_arrow);
        arrow.setVisibility(View.GONE);
    }

    private void setupTOBiRouterSettingButton() {
        // Shown only while connected, so the row is hidden on the next rebuild after the
        // connection drops.
        if (AppConfigurator.hasTOBiRouterSettingsButton() && AppConfigurator.isAppConnected()) {
            textLinks.setVisibility(View.VISIBLE);
            buttonRouterSettings.setVisibility(View.VISIBLE);
            setTOBiElement(buttonRouterSettings, R.string.str_tobi_router_settings_button, R.drawable.ic_router);
            buttonRouterSettings.setOnClickListener(view -> {
                String url = "http://router.example";
                LinkUtils.INSTANCE.openLink(getApplicationContext(), url, R.string.str_tobi_router_settings_webview_title);

                isWebViewOpenedFromTobi = true;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });
        } else
            buttonRouterSettings.setVisibility(View.GONE);
    }

    private void openWhatsapp(final String url, final int title) {
        // Marks the web-view flag and collapses the sheet before navigating; the link opens either
        // as an in-app secondary fragment or in a custom tab, depending on the feature flag.
        isWebViewOpenedFromTobi = true;
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (AppConfigurator.hasWebViewForUrlInAppFeature()) {
            SecondaryFragmentManager.showSecondaryFragment(Whatsapp_Webview.class.getName(), Whatsapp_Webview.getFragmentArguments(url, title), getApplicationContext());
        } else {
            LinkUtils.INSTANCE.openChromeTab(getApplicationContext(), url);
        }
    }

    public boolean isFullScreenSpinnerVisible() {
        // Always false while the feature is off, which also keeps fullScreenAnimation from being
        // read when it was never bound.
        return AppConfigurator.hasLatencyInSetMainGuest() && fullScreenAnimation.getVisibility() == View.VISIBLE;
    }

    public void showFullScreenSpinner() {
        if (AppConfigurator.hasLatencyInSetMainGuest()) {
            this.runOnUiThread(() -> {
                fullScreenAnimation.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the spinner
                // shows. dismissFullScreenSpinner clears it, so every show needs a matching
                // dismiss or the screen stays unresponsive.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                fullScreenAnimation.playSpinnerAnimation();
                fullScreenAnimation.playTextAnimation();
            });
        }
    }

    public void dismissFullScreenSpinner() {
        if (AppConfigurator.hasLatencyInSetMainGuest()) {
            this.runOnUiThread(() -> {
                fullScreenAnimation.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                fullScreenAnimation.pauseSpinnerAnimation();
                fullScreenAnimation.cancelTextAnimation();
            });
        }
    }

    @Override
    public void onBackPressed() {
        // not closing the BottomSheet from a webview
        if (AppConfigurator.hasTOBi() && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && !isWebViewOpenedFromTobi)
            collapseSheet(true);
        else {
            // Any back press that does not collapse the sheet clears the web-view flag, so the
            // next press with the sheet expanded collapses it again.
            isWebViewOpenedFromTobi = false;
            super.onBackPressed();
        }
    }

    /**
     * Does nothing for a null view or for layout params without margins; requestLayout makes the
     * new margins take effect.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * These consumers are fields, so they are initialised during construction, before onCreate,
     * and already exist when initNavigationBar triggers the first availability requests. On true,
     * the chat row is shown, and its click appends the URL-encoded prefilled message to the
     * configured chat URL.
     */
    private Consumer<Boolean> onNextChatStatus = available -> {
        if (available) {
            buttonWhatsApp.setVisibility(View.VISIBLE);
            textWhatsApp.setVisibility(View.VISIBLE);
            buttonWhatsApp.setup(SourceButtonType.Secondary, R.string.str_tobi_chat_whatsapp_button);
            buttonWhatsApp.setOnClickListener(v -> {
                try {
                    openWhatsapp(SecureConfigurationsManager.getInstance().getTOBiWhatsappUrl() +
                            URLEncoder.encode(getString(R.string.str_tobi_whatsapp_text_message), "UTF-8"), R.string.str_tobi_chat_whatsapp_webview_title);
                } catch (UnsupportedEncodingException e) {
                    // Fallback that appends the message without encoding.
                    openWhatsapp(SecureConfigurationsManager.getInstance().getTOBiWhatsappUrl() + getString(R.string.str_tobi_whatsapp_text_message), R.string.str_tobi_chat_whatsapp_webview_title);
                    e.printStackTrace();
                }
            });
        } else {
            buttonWhatsApp.setVisibility(View.GONE);
            textWhatsApp.setVisibility(View.GONE);
        }
    };

    private Consumer<Boolean> onNextHotlineStatus = available -> {
        // Availability toggles both the hotline button and its heading; the click opens the dialer
        // through callHotline.
        if (available) {
            buttonHotline.setVisibility(View.VISIBLE);
            textHotline.setVisibility(View.VISIBLE);
            buttonHotline.setup(SourceButtonType.Primary, R.string.str_tobi_hotline_button);
            buttonHotline.setOnClickListener(v -> callHotline());
        } else {
            buttonHotline.setVisibility(View.GONE);
            textHotline.setVisibility(View.GONE);
        }
    };

    /**
     * Reports each MQTT connection change as a connected or disconnected KPI event and changes no
     * UI.
     */
    private Consumer<Boolean> onNextMqttStatus = isConnected -> {
        if (isConnected) {
            KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_MQTT_Connected, null);
            SmapiManager.trackEvent(options, SmapiManager.UIeventElement.NA);
        } else {
            KPIAppUsage options = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_MQTT_Disconnected, null);
            SmapiManager.trackEvent(options, SmapiManager.UIeventElement.NA);
        }
    };
}
