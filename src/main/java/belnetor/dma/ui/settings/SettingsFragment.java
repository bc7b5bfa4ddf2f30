/*
 * Builds the main settings screen and keeps it in step with local data, backend requests and
 * confirmation dialogs. onCreateView binds every row once and tags it for automated tests, and
 * each onResume calls setView, which fills titles, icons, click handlers and switches for the
 * features the configuration turns on. onRefreshRequired starts the voice-line and network-map
 * loads, and their consumers fill the phone rows and the router and extender lists. The shared
 * counter numOfRequest is raised before each pending request and lowered as each one ends, so the
 * progress bar closes after the last one. Dialog results come back through onOkCalled and
 * onCancelCalled, keyed by SectionsId.
 */
package belnetor.dma.ui.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belnetor.dma.core.cocous.DmaIdtmManager;
import belnetor.dma.core.comm.BackendManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.onboarding.TutorialFragment;
import belnetor.dma.ui.phone.LineSelectionAndManagementFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Acts as its own dialog listener: getOnDialogFragmentListener returns this, so the confirmation
 * popups opened from the child fragment manager report their OK and cancel choices back to this
 * class.
 */
public class SettingsFragment extends BaseFragment implements OnDialogFragmentListener {

    /**
     * Holds the subscriptions started by getCPEs, onRefreshRequired and the factory reset. onPause
     * calls clear on it, which disposes them all and still lets new ones be added after the next
     * resume.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Lines from the last onCpeVoiceLineInfoReceived call. Both line rows read it when clicked and
     * pass it on, and it stays null until the first voice-line result arrives.
     */
    private ArrayList<CPE_VoiceLine> lines;
    //Adaptiveness on number of http request ended the loading dialog. The total number set at runtime
    //depending on the configuration is decremented every time a request is completed (also with an error event)
    private int numOfRequest = 0;

    /**
     * Built lazily by onGetFragmentUiconfig and reused on every later call.
     */
    private FragmentUiConfig uiConfig;

    /**
     * The router and extender containers start hidden in onCreateView and become visible only when
     * an adapter is set for them.
     */
    private LinearLayout myRoutersSettings;
    private LinearLayout myExtendersView;
    private LinearLayout myAppSettings;
    private LinearLayout phoneSettings;
    private LinearLayout notificationsSettings;
    private View defaultLineViewDivider;
    private View lineManagementDivider;
    private View defaultLineView;
    private View lineManagement;
    private View enableIncomingCalls;
    /**
     * Each button is shown and set up by setView only when the configuration asks for it.
     */
    private SourceButton appLogoutButton;
    private SourceButton appResetButton;
    //About parts
    private View aboutView;
    private View appTutorialView;
    private View termsAndConditionsView;
    private View privacyStatementView;
    private View impressumView;
    private View root;
    /**
     * Bound in setView. onOkCalled sets its checked state once the data-gathering dialog is
     * confirmed.
     */
    private CustomSwitchView dataGatheringSwitch;
    private View dataGatheringView;
    private View newDeviceView;
    private View guestExpirationView;
    private View missedCallVoiceMail;
    /**
     * The state the user picked on the data-gathering switch. showPopupDialog stores it and
     * onOkCalled applies it on confirmation.
     */
    private boolean isDataGatheringSwitchEnable;
    /**
     * Kept as a field because the reset dialog stays open after OK, and both the reset result and
     * onCancelCalled must dismiss it later.
     */
    private DMADialogPopup cocusAppResetDialog;

    /**
     * Each is assigned in setView only when its notification row is built, and its backend result
     * callback later sets its checked state.
     */
    private CustomSwitchView notificationNewDeviceSwitch;
    private CustomSwitchView notificationGuestExpireSwitch;
    private CustomSwitchView notificationMissedCallSwitch;

    /**
     * Private helper method used to dismiss progress bar if all request are completed
     * This method expect that the total number of request has been increased before calling the associated function
     */
    private void dismissProgressBarWhenRequestsFinished(){
        // Example: with two requests counted, the first one to end brings the count to 1 and the
        // second to 0, which closes the bar. Only an exact 0 dismisses, so every decrement has to
        // match an earlier increment.
        --numOfRequest;
        if(numOfRequest == 0) {
            dismissProgressBar();
        }
    }

    /**
     * This method extract the CPEs from the list of extenders returned by the BE
     * This method also delete the CPEs from the source list by using iterator.remove
     * Since this is the root CPE this method has no effect if the app is configured to work in OTT scenario
     * where the root CPE does not exist.
     */
    private ArrayList<SWNode.SWNetMapNodeForUi> extractCPEsFromNetworkMapSummary(ArrayList<SWNode.SWNetMapNodeForUi> networkStatus){
        // Stays empty in the OTT case. Callers then get no root node and the input list is left
        // unchanged.
        ArrayList<SWNode.SWNetMapNodeForUi> cpes = new ArrayList<>();
        if(!AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()){
            // An explicit Iterator is used because removing from a list inside a for-each loop
            // throws ConcurrentModificationException.
            for (Iterator<SWNode.SWNetMapNodeForUi> iterator = networkStatus.iterator();
                 iterator.hasNext(); ) {
                SWNode.SWNetMapNodeForUi swNetMapNodeForUi = iterator.next();
                // Example: for [extender A, root R, extender B] this returns [R] and leaves [A, B]
                // in networkStatus. The break keeps only the first root even if more are present.
                if(swNetMapNodeForUi.isRoot()) {
                    cpes.add(swNetMapNodeForUi);
                    iterator.remove();
                    break;
                }
            }
        }
        return cpes;
    }

    // method for obtaining the paired cpes' info from the local database
    private void getCPEs(){
        // Skipped in Phoenix Lite mode, where onNextExtenderMap fills the same main list with the
        // root node instead, so the two sources never both write to it.
        if(!AppConfigurator.isPhoenixLiteEnabled()) {
            // Counted before subscribing. setCPEAdapter lowers it on success and the error branch
            // lowers it on failure. This method never calls showProgressBar itself.
            numOfRequest++;
            // The database read runs on the io scheduler and the result is delivered on the main
            // thread, where the adapter touches views.
            compositeDisposable.add(
                    Observable.fromCallable(DBManager::getAllPairedCpeInfo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::setCPEAdapter,
                                    throwable -> {
                                        dismissProgressBarWhenRequestsFinished();
                                    }
                            )
            );
        }
    }

    /**
     * Result handler for getNetworkMapSummary. A null summary shows nothing but still ends the
     * request in the counter.
     */
    private final Consumer<ArrayList<SWNode.SWNetMapNodeForUi>> onNextExtenderMap = networkStatus->{
        if(networkStatus != null) {
            // Also called for its side effect: outside OTT mode it removes the root node from
            // networkStatus, so the extender list below never shows it.
            ArrayList<SWNode.SWNetMapNodeForUi> rootCpe = extractCPEsFromNetworkMapSummary(networkStatus);
            // Outside Phoenix Lite the extracted root is dropped here, and getCPEs fills the main
            // list from the database instead.
            if(AppConfigurator.isPhoenixLiteEnabled() && rootCpe.size() > 0)
                setExtendersAdapter(rootCpe, true);
            // An empty remainder leaves the extender section hidden, as onCreateView set it.
            if(networkStatus.size() > 0)
                setExtendersAdapter(networkStatus, false);
        }
        dismissProgressBarWhenRequestsFinished();
    };


    /**
     * Shows the paired CPE records read by getCPEs in the main list, reveals the router section,
     * and then ends that request in the shared counter.
     */
    private void setCPEAdapter(List<CPE_Info> list) {
        myRoutersSettings.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = root.findViewById(R.id.settings_section_main_list);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SettingsVoxRecyclerViewAdapter recyclerViewAdapter = new SettingsVoxRecyclerViewAdapter(getContext(),
                list,
                true,
                null);
        recyclerView.setAdapter(recyclerViewAdapter);
        dismissProgressBarWhenRequestsFinished();
    }

    /**
     * rootDevice picks the target. True writes to the main list and reveals the router section;
     * false writes to the extender list and reveals its section. The flag is also handed to the
     * adapter. Unlike setCPEAdapter, this does not touch the request counter, because
     * onNextExtenderMap lowers it once after both calls.
     */
    private void setExtendersAdapter(ArrayList<SWNode.SWNetMapNodeForUi> list, boolean rootDevice) {
        RecyclerView recyclerView;
        if(rootDevice) {
            recyclerView = root.findViewById(R.id.settings_section_main_list);
            myRoutersSettings.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView = root.findViewById(R.id.settings_section_extenders_list);
            myExtendersView.setVisibility(View.VISIBLE);
        }
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SettingsExtendersRecyclerViewAdapter recyclerViewAdapterExt = new SettingsExtendersRecyclerViewAdapter(getContext(), list, rootDevice);
        recyclerView.setAdapter(recyclerViewAdapterExt);
    }

    /**
     * Runs from onCreateView right after binding, so each row has its test id before setView fills
     * it. Switch rows go through setInfoForAutomaticTestSwitchView, and the line rows and their
     * labels are tagged only when their views are found.
     */
    private void setIdsForAutomaticTests() {
        setInfoForAutomaticTestSwitchView(
                dataGatheringView,
                "main_settings_data_gathering_label",
                "main_settings_data_gathering_switch"
        );
        setInfoForAutomaticTestSwitchView(
                newDeviceView,
                "main_settings_new_device_label",
                "main_settings_new_device_switch"
        );
        setInfoForAutomaticTestSwitchView(
                guestExpirationView,
                "main_settings_wifi_expired_label",
                "main_settings_wifi_expired_switch"
        );
        setInfoForAutomaticTestSwitchView(
                missedCallVoiceMail,
                "main_settings_missed_call_label",
                "main_settings_missed_call_switch"
        );
        if(defaultLineView != null){
            ViewUtils.setInfoForAutomaticTest(
                    defaultLineView,
                    "main_settings_select_default_line_button"
            );

            AppCompatTextView titleText = defaultLineView.findViewById(
                    R.id.settings_section_main_title
            );

            if(titleText != null) {
                ViewUtils.setInfoForAutomaticTest(
                        titleText,
                        "main_settings_select_default_line_label"
                );
            }

            AppCompatTextView settingsLabel = defaultLineView.findViewById(
                    R.id.settings_section_default_label
            );

            if(settingsLabel != null) {
                ViewUtils.setInfoForAutomaticTest(
                        settingsLabel,
                        "main_settings_select_default_line_value_label"
                );
            }
        }

        if(lineManagement != null){
            ViewUtils.setInfoForAutomaticTest(
                    lineManagement,
                    "main_settings_handle_line_button"
            );

            AppCompatTextView titleText = lineManagement.findViewById(
                    R.id.settings_section_main_title
            );
            if(titleText != null) {
                ViewUtils.setInfoForAutomaticTest(
                        titleText,
                        "main_settings_handle_line_label"
                );
            }

        }

        //Set switch view for automation test
        AppCompatTextView incomingCallTitle = enableIncomingCalls.findViewById(
                R.id.wifi_section_switch_title
        );
        CustomSwitchView incomingCallSwitch = enableIncomingCalls.findViewById(
                R.id.wifi_section_switch
        );

        // Unlike the lookups above, these two are not null-checked, so the incoming-calls row must
        // contain both wifi_section ids.
        ViewUtils.setInfoForAutomaticTest(
                incomingCallTitle,
                "main_settings_incoming_call_label"
        );
        ViewUtils.setInfoForAutomaticTest(
                incomingCallSwitch,
                "main_settings_incoming_call_switch"
        );
    }

    /**
     * Tags the title and the switch inside one switch row, each only when found. A null row is
     * ignored as a whole.
     */
    private void setInfoForAutomaticTestSwitchView(View element,
                                                   String labelTestId, String switchTestId){
        if(element != null) {
            AppCompatTextView title = element.findViewById(R.id.settings_section_switch_title);
            if(title != null){
                ViewUtils.setInfoForAutomaticTest(title, labelTestId);
            }
            CustomSwitchView switchBtn = element.findViewById(R.id.settings_section_switch);
            if(switchBtn != null){
                ViewUtils.setInfoForAutomaticTest(switchBtn, switchTestId);
            }
        }
    }

    /**
     * Runs on every onResume, so titles, handlers and switch states are rebuilt from the current
     * configuration, analytics and database values each time the screen comes back. The
     * notification flags are read from the database synchronously before any row is built.
     */
    private void setView() {
        VoxNotifications voxNotificationInfo = DBManager.getVoxNotificationInfo();
        //Set target for about item
        AppCompatTextView aboutTitle = aboutView.findViewById(R.id.settings_section_main_title);
        aboutTitle.setText(R.string.settings_about_page_title);
        ViewUtils.setInfoForAutomaticTest(aboutTitle,
                "main_settings_informations_label");
        ViewUtils.setInfoForAutomaticTest(aboutView,
                "main_settings_informations_button");
        AppCompatImageView aboutIcon = aboutView.findViewById(R.id.settings_section_main_icon);
        aboutIcon.setImageDrawable(ContextCompat.getDrawable(AppConfigurator.getAppContext(),
                R.drawable.ic_info_circle));
        aboutView.setOnClickListener(v -> {
            SecondaryFragmentManager.showSecondaryFragment(AboutFragment.class.getName(),
                    null,
                    getContext());
        });
        // The router list reloads from the database on each resume when configured. The voice
        // lines and the network map load only through onRefreshRequired.
        if(AppConfigurator.hasMyRoutersInSettings()){
            getCPEs();
        }

        if(AppConfigurator.hasTutorialInSettings()) {
            //Set target for app tutorial item
            AppCompatTextView appTutorialTitle = appTutorialView
                    .findViewById(R.id.settings_section_main_title);
            appTutorialTitle.setText(R.string.settings_app_tutorial);
            ViewUtils.setInfoForAutomaticTest(appTutorialTitle,
                    "main_settings_tutorial_label");
            ViewUtils.setInfoForAutomaticTest(appTutorialView,
                    "main_settings_tutorial_button");
            AppCompatImageView iconAppTutorial = appTutorialView
                    .findViewById(R.id.settings_section_main_icon);
            iconAppTutorial.setImageDrawable(
                    ContextCompat.getDrawable(
                            AppConfigurator.getAppContext(),
                            R.drawable.ic_app_tutorial
                    )
            );
            // The tutorial is opened with its content built from the four resource arrays given
            // here.
            appTutorialView.setOnClickListener(v -> SecondaryFragmentManager.showSecondaryFragment(
                    TutorialFragment.class.getName(),
                    TutorialFragment.getFragmentArguments(
                            R.array.tutorial_titles,
                            R.array.tutorial_descriptions,
                            R.array.tutorial_animation,
                            R.array.tutorial_animation_loop,
                            false,
                            true),
                    getContext()));
        }
        else{
            // Rows for disabled features use GONE, so they take no space in the layout.
            appTutorialView.setVisibility(View.GONE);
        }
        //Set target for terms and condition info
        if(AppConfigurator.hasTermsAndConditionsInSettings()) {
            AppCompatTextView termsAndConditionsTitle = termsAndConditionsView
                    .findViewById(R.id.settings_section_main_title);
            termsAndConditionsTitle.setText(R.string.str_settings_terms_and_conditions);

            AppCompatImageView termsAndConditionsIcon = termsAndConditionsView
                    .findViewById(R.id.settings_section_main_icon);
            termsAndConditionsIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                            AppConfigurator.getAppContext(),
                            R.drawable.ic_terms_and_conditions
                    )
            );
            // The URL is fetched from TermsAndConditionsManager at click time, not when the row is
            // built.
            termsAndConditionsView.setOnClickListener(v -> {
                LinkUtils.INSTANCE.openLinkOrPdf(
                        getContext(),
                        TermsAndConditionsManager.INSTANCE.getTermsAndConditionsUrlForSettings(),
                        R.string.str_terms_and_conditions_webview_title,
                        AppConfigurator.hasPdfTermsAndConditionUrl()
                );
            });
        }
        else{
            termsAndConditionsView.setVisibility(View.GONE);
        }

        if (AppConfigurator.hasPrivacyStatementInSettings()) {
            AppCompatTextView privacyStatementTitle =
                    privacyStatementView.findViewById(R.id.settings_section_main_title);
            privacyStatementTitle.setText(R.string.str_settings_privacy_statement);
            AppCompatImageView privacyStatementIcon =
                    privacyStatementView.findViewById(R.id.settings_section_main_icon);
            privacyStatementIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                            AppConfigurator.getAppContext(),
                            R.drawable.ic_privacy_statement
                    )
            );
            privacyStatementView.setOnClickListener(v -> {
                // Checked at click time. Either the configured URL is opened through LinkUtils, or
                // PrivacyFragment is shown as a secondary fragment.
                if (AppConfigurator.hasWebViewForPrivacyStatement()) {
                    LinkUtils.INSTANCE.openLinkOrPdf(
                            getContext(),
                            TermsAndConditionsManager.INSTANCE.getPrivacyStatementUrlForSettings(),
                            R.string.str_privacy_statement_webview_title,
                            AppConfigurator.hasPdfPrivacyStatementUrl());
                } else {
                    SecondaryFragmentManager.showSecondaryFragment(
                            PrivacyFragment.class.getName(),
                            null,
                            getContext());
                }
            });
        }
        else {
            privacyStatementView.setVisibility(View.GONE);
        }

        //Set section data gathering
        AppCompatTextView dataGatheringTitle = dataGatheringView.findViewById(R.id.wifi_section_switch_title);
        dataGatheringTitle.setText(R.string.settings_data_gathering);
        // The description line is hidden when its string resource is empty, so no blank line is
        // shown.
        if (!getString(R.string.str_settings_data_gathering_desc).isEmpty())
            ((AppCompatTextView) dataGatheringView.findViewById(R.id.wifi_section_switch_desc)).setText(R.string.str_settings_data_gathering_desc);
        else
            dataGatheringView.findViewById(R.id.wifi_section_switch_desc).setVisibility(View.GONE);

        dataGatheringSwitch = dataGatheringView.findViewById(R.id.wifi_section_switch);
        // The switch is set from the analytics state on every resume.
        dataGatheringSwitch.setChecked(DmaAnalytics.INSTANCE.isDataGatheringEnabled());
        // The handler only opens the confirmation dialog and returns false. The switch is set from
        // onOkCalled after confirmation, and cancelling never reaches that code.
        dataGatheringSwitch.setOnSwitchClick(checked -> {
            showPopupDialog(checked);
            return false;
        });

        // Needs both the feature flag and a stored VoxNotifications record. Without the record the
        // whole section is hidden, because the switches take their start state from it.
        if (AppConfigurator.hasNotificationsInSettings() && voxNotificationInfo != null) {
            notificationsSettings.setVisibility(View.VISIBLE);

            AppCompatTextView newDeviceTitle = newDeviceView.findViewById(R.id.settings_section_switch_title);
            newDeviceTitle.setText(R.string.settings_new_device);

            notificationNewDeviceSwitch = newDeviceView.findViewById(R.id.settings_section_switch);
            notificationNewDeviceSwitch.setChecked(voxNotificationInfo.isNewDeviceNotificationActive());
            // Each notification switch shows the progress bar, counts one request and calls
            // setChecked only when the backend reports success. The callback always lowers the
            // counter first, whatever the outcome.
            notificationNewDeviceSwitch.setOnSwitchClick(checked -> {
                showProgressBar();
                numOfRequest++;
                BackendManager.updateNotificationsStatus(DMANotification.Type.new_device,
                        checked,
                        success -> {
                            dismissProgressBarWhenRequestsFinished();
                            if(success)
                                notificationNewDeviceSwitch.setChecked(checked);
                        });
                return false;
            });


            // The guest-expiry switch is built only with the guest-timeout feature; otherwise its
            // row is hidden.
            if (AppConfigurator.hasGuestTimeoutFeature()) {
                AppCompatTextView guestExpirationTitle = guestExpirationView.findViewById(R.id.settings_section_switch_title);
                guestExpirationTitle.setText(R.string.settings_guest_expiration);

                notificationGuestExpireSwitch = guestExpirationView.findViewById(R.id.settings_section_switch);
                notificationGuestExpireSwitch.setChecked(voxNotificationInfo.isWifiExpiredNotificationActive());
                notificationGuestExpireSwitch.setOnSwitchClick(checked -> {

                    showProgressBar();
                    numOfRequest++;
                    BackendManager.updateNotificationsStatus(DMANotification.Type.wifi_expired,
                            checked,
                            success -> {
                        dismissProgressBarWhenRequestsFinished();
                        if(success)
                            notificationGuestExpireSwitch.setChecked(checked);
                    });
                    return false;
                });
            } else {
                guestExpirationView.setVisibility(View.GONE);
            }

            // The missed-call row is made visible explicitly here, unlike the other notification
            // rows, which keep their layout visibility.
            if (AppConfigurator.hasPhoneFeature()) {
                AppCompatTextView missedCallsTitle = missedCallVoiceMail.findViewById(R.id.settings_section_switch_title);
                missedCallsTitle.setText(R.string.settings_missed_calls);

                notificationMissedCallSwitch = missedCallVoiceMail.findViewById(R.id.settings_section_switch);
                notificationMissedCallSwitch.setChecked(voxNotificationInfo.isMissedCallNotificationActive());
                notificationMissedCallSwitch.setOnSwitchClick(checked -> {

                    showProgressBar();
                    numOfRequest++;
                    BackendManager.updateNotificationsStatus(DMANotification.Type.missed_call,
                            checked,
                            success -> {
                        dismissProgressBarWhenRequestsFinished();
                        if(success)
                            notificationMissedCallSwitch.setChecked(checked);
                    });
                    return false;
                });
                missedCallVoiceMail.setVisibility(View.VISIBLE);
            } else {
                missedCallVoiceMail.setVisibility(View.GONE);
            }
        } else {
            notificationsSettings.setVisibility(View.GONE);
        }

        //Phone
        if (AppConfigurator.hasPhoneFeature()) {
            AppCompatTextView lineManagementTitle = lineManagement
                    .findViewById(R.id.settings_section_main_title);
            lineManagementTitle.setText(R.string.settings_line_management_title);
            // Both line rows read the lines field at click time, so they get the latest voice-line
            // result. The first argument is true for this management row and false for the
            // default-line row below.
            lineManagement.setOnClickListener(v -> {
                SecondaryFragmentManager.showSecondaryFragment(
                        LineSelectionAndManagementFragment.class.getName(),
                        LineSelectionAndManagementFragment.getFragmentArgument(true, lines),
                        getActivity());
            });
            AppCompatTextView defaultLineTitle = defaultLineView.findViewById(R.id.settings_section_main_title);
            defaultLineTitle.setText(R.string.settings_line_management_select_line);
            defaultLineView.setOnClickListener(v -> {
                SecondaryFragmentManager.showSecondaryFragment(
                        LineSelectionAndManagementFragment.class.getName(),
                        LineSelectionAndManagementFragment.getFragmentArgument(false, lines),
                        getActivity());
            });


            AppCompatTextView enableIncomingCallsTitle = enableIncomingCalls.findViewById(R.id.wifi_section_switch_title);
            enableIncomingCallsTitle.setText(R.string.settings_enable_incoming_calls);
            AppCompatTextView enableIncomingCallsDesc = enableIncomingCalls.findViewById(R.id.wifi_section_switch_desc);
            enableIncomingCallsDesc.setText(R.string.settings_enable_incoming_calls_desc);
            CustomSwitchView enableIncomingCallsSwitch = enableIncomingCalls.findViewById(R.id.wifi_section_switch);
            // Configuration can disable the switch, while its shown state comes from the stored
            // SIP flag.
            enableIncomingCallsSwitch.setEnabled(AppConfigurator.isSipFeatureUpdatable());
            enableIncomingCallsSwitch.setChecked(AppConfigurator.hasSipFeatureActive());
            // Unlike the notification switches, the new value is stored at once with no backend
            // call or dialog, and the handler returns true.
            enableIncomingCallsSwitch.setOnSwitchClick(checked -> {
                AppConfigurator.setSipFeatureActive(checked);
                return true;
            });
            phoneSettings.setVisibility(View.VISIBLE);
        } else {
            phoneSettings.setVisibility(View.GONE);
        }

        // When configured, the row opens the impressum URL from SecureConfigurationsManager, which
        // is read at click time.
        if (!AppConfigurator.hasImpressumInSettings()) {
            impressumView.setVisibility(View.GONE);
        }else{
            AppCompatTextView impressumTitle = impressumView.findViewById(R.id.settings_section_main_title);
            impressumTitle.setText(R.string.str_rechtliches_section_impressum_title);

            AppCompatImageView impressumIcon = impressumView.findViewById(R.id.settings_section_main_icon);
            impressumIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                            AppConfigurator.getAppContext(),
                            R.drawable.ic_profile_card
                    )
            );

            impressumView.setOnClickListener(v -> LinkUtils.INSTANCE.openLink(
                    getContext(),
                    SecureConfigurationsManager.getInstance().getImpressumUrl(),
                    R.string.str_rechtliches_section_impressum_webview_title)
            );

        }

        // The logout and reset buttons are only made visible here. When not configured they keep
        // the visibility set in the layout.
        if(AppConfigurator.hasAppLogoutButtonInSetting()){
            appLogoutButton.setVisibility(View.VISIBLE);
            appLogoutButton.setup(SourceButtonType.Primary, R.string.str_logout_button);
            appLogoutButton.setOnClickListener(v -> {
                showLogoutPopupConfirmation();
            });
        }

        if(AppConfigurator.hasAppFactoryResetButtonsInSetting()){
            appResetButton.setVisibility(View.VISIBLE);
            appResetButton.setup(SourceButtonType.Tertiary, R.string.str_factory_reset_button);
            appResetButton.setOnClickListener(v -> {
                showResetPopupConfirmation();
            });
        }

        myAppSettings.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a confirmation dialog whose OK reaches onOkCalled as COCUS_APP_LOGOUT. The tag lookup
     * stops a second tap from stacking another copy while one is already shown.
     */
    private void showLogoutPopupConfirmation(){
        DMADialogPopup logoutDialog = DMADialogPopup.newInstance(
                SectionsId.COCUS_APP_LOGOUT,
                R.string.str_logout_popup_title,
                getString(R.string.str_logout_popup_description),
                R.string.str_logout_button,
                R.string.custom_dialog_cancel);

        String appLogoutPopup = "app_logout_popup";
        if (getChildFragmentManager().findFragmentByTag(appLogoutPopup) == null) {
            logoutDialog.show(getChildFragmentManager(), appLogoutPopup);
        }
    }

    private void showPopupDialog(boolean isEnable) {

        // Example: switching on shows the enable description, and switching off shows the other
        // one.
        int description = isEnable ? R.string.settings_main_data_gathering_popup_desc_enable : R.string.settings_main_data_gathering_popup_desc;
        isDataGatheringSwitchEnable = isEnable;

        DMADialogPopup dialogPopup = DMADialogPopup.newInstance(
                SectionsId.DATA_GATHERING_ID,
                R.string.settings_main_data_gathering_popup_title,
                getResources().getString(description),
                R.string.label_confirm,
                R.string.custom_dialog_cancel);

        // Shown without the tag check the logout and reset dialogs use.
        dialogPopup.show(getChildFragmentManager(), "deviceBanUnban");
    }

    private void showResetPopupConfirmation(){
        // The confirm text is the label format string with the confirmation word inserted by
        // String.format, and it is passed to the dialog as its extra text.
        String confirmText = String.format(
                getString(R.string.router_unpair_textfield_label),
                getString(R.string.router_unpair_textfield_word));
        cocusAppResetDialog = DMADialogPopup.newInstance(
                SectionsId.COCUS_APP_RESET,
                R.string.str_router_settings_unpair_all_popup_title,
                getString(R.string.str_router_settings_unpair_all_popup_descr),
                confirmText,
                R.string.router_settings_unpair_popup_btn,
                R.string.custom_dialog_cancel);

        //Keep the dialog open when the ok button is clicked
        cocusAppResetDialog.doNotDismissOnOkButtonClick();

        String appResetPopup = "app_reset_popup";
        if (getChildFragmentManager().findFragmentByTag(appResetPopup) == null) {
            cocusAppResetDialog.show(getChildFragmentManager(), appResetPopup);
        }
    }

    /**
     * Result handler for getVoiceLines. The pair carries the lines and the id of the current line.
     * The request is ended first, so even a null or partial result closes the loading.
     */
    private final Consumer<Pair<ArrayList<CPE_VoiceLine>, Integer>> onCpeVoiceLineInfoReceived = (listInfoPair) -> {
        dismissProgressBarWhenRequestsFinished();
        if(listInfoPair != null && listInfoPair.first != null && listInfoPair.second != null){
            lines = listInfoPair.first;
            int currentLine = listInfoPair.second;
            int numOfLines = lines.size();
            // All four line rows are hidden first and then revealed by count: 0 lines shows none,
            // 1 line shows only management, and 2 or more also show the default-line selector.
            lineManagement.setVisibility(View.GONE);
            defaultLineViewDivider.setVisibility(View.GONE);
            defaultLineView.setVisibility(View.GONE);
            lineManagementDivider.setVisibility(View.GONE);
            if(numOfLines > 0) {
                lineManagement.setVisibility(View.VISIBLE);
                lineManagementDivider.setVisibility(View.VISIBLE);

                if(numOfLines > 1){
                    defaultLineView.setVisibility(View.VISIBLE);
                    defaultLineViewDivider.setVisibility(View.VISIBLE);
                }
                String lineName;
                // The subtitle shows the name of the line whose id matches the current one. If no
                // line matches, the subtitle is left as it was.
                for (CPE_VoiceLine line: lines) {
                    if (line.getLineId() == currentLine) {
                        lineName = line.getLineName();
                        AppCompatTextView defaultLineSubTitle =
                                defaultLineView.findViewById(R.id.settings_section_default_label);
                        defaultLineSubTitle.setText(lineName);
                        defaultLineSubTitle.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Only COCUS_APP_RESET is handled, because that dialog is kept open after OK. Every other
     * dialog id does nothing here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCancelCalled(SectionsId dialogId, @Nullable Bundle bData) {
        switch (dialogId){
            case COCUS_APP_RESET:
                if(cocusAppResetDialog != null){
                    cocusAppResetDialog.dismiss();
                }
                break;
            default:
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view lookup happens once here. The fields stay bound to this view hierarchy for
        // setView, the result handlers and the dialog callbacks.
        root = inflater.inflate(R.layout.fragment_settings, container, false);
        myRoutersSettings = root.findViewById(R.id.my_routers_settings);
        myExtendersView = root.findViewById(R.id.my_extenders_settings);
        notificationsSettings = root.findViewById(R.id.notifications_settings);
        myAppSettings = root.findViewById(R.id.my_app_settings);
        phoneSettings = root.findViewById(R.id.phone_settings);
        aboutView = root.findViewById(R.id.settings_about_element);
        appTutorialView = root.findViewById(R.id.settings_app_tutorial_element);
        termsAndConditionsView = root.findViewById(R.id.settings_terms_and_conditions_element);
        privacyStatementView = root.findViewById(R.id.settings_privacy_statement_element);
        impressumView = root.findViewById(R.id.settings_impressum_element);
        dataGatheringView = root.findViewById(R.id.settings_data_gathering_element);
        newDeviceView = root.findViewById(R.id.settings_new_device_element);
        guestExpirationView = root.findViewById(R.id.settings_guest_expiration_element);
        missedCallVoiceMail = root.findViewById(R.id.settings_missed_call_voice_mail);
        lineManagement = root.findViewById(R.id.settings_line_management);
        defaultLineViewDivider = root.findViewById(R.id.settings_select_default_line_divider);
        lineManagementDivider = root.findViewById(R.id.settings_line_management_divider);
        defaultLineView = root.findViewById(R.id.settings_select_default_line);
        enableIncomingCalls = root.findViewById(R.id.settings_enable_incoming_calls);
        appLogoutButton = root.findViewById(R.id.app_logout_button);
        appResetButton = root.findViewById(R.id.app_reset_button);

        // Both sections start hidden, and only the adapter setters reveal them.
        myRoutersSettings.setVisibility(View.GONE);
        myExtendersView.setVisibility(View.GONE);
        setIdsForAutomaticTests();
        return root;
    }

    /**
     * On a reported error the line rows are hidden and one request is ended in the shared counter.
     */
    @Override
    public void onExceptionReceived(int errorCode,
                                    @Nullable Error_Response error,
                                    int requestCode) {
        lineManagement.setVisibility(View.GONE);
        defaultLineView.setVisibility(View.GONE);
        dismissProgressBarWhenRequestsFinished();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and cached, so the configuration flags are read only once per
        // fragment instance. The fifth argument is true when the phone feature or the extender
        // list is on, the two loads onRefreshRequired starts.
        if(uiConfig == null){
            uiConfig = new FragmentUiConfig(
                    R.string.settings_section_toolbar_title,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    AppConfigurator.hasPhoneFeature()||AppConfigurator.hasMyExtendersInSettings(),
                    null,this);
        }
        return uiConfig;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onOkCalled(SectionsId dialogId, @Nullable Bundle bData) {
        switch (dialogId) {
            case DATA_GATHERING_ID:
                // Applies the choice stored by showPopupDialog and only then checks the switch to
                // match.
                DmaAnalytics.INSTANCE.updateAnalytics(isDataGatheringSwitchEnable);
                dataGatheringSwitch.setChecked(isDataGatheringSwitchEnable);

                if (!AppConfigurator.hasOnboardingPermissionsRequestShown()) {
                    AppConfigurator.hasOnboardingPermissionsRequestShown();
                }
                break;
            case COCUS_APP_LOGOUT:
                // Logout runs only after the user confirms the logout dialog.
                DMANavigationCL.getInstance().cocusUserLogout();
                break;
            case COCUS_APP_RESET:
                showProgressBar();
                if(cocusAppResetDialog != null){
                    // The buttons are disabled so the still-open dialog cannot start a second
                    // reset while this one runs.
                    cocusAppResetDialog.enableButtons(false);
                    // startFactoryReset runs on the io scheduler and its result comes back on the
                    // main thread. The two-argument subscriber gets either the boolean result or
                    // the throwable.
                    compositeDisposable.add(
                            Single.fromCallable(DmaIdtmManager.INSTANCE::startFactoryReset)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((factoryResetComplete, throwable) -> {
                                        //In any case dismiss the loading then based on the result
                                        dismissProgressBar();
                                        cocusAppResetDialog.dismiss();
                                        // Logout follows only when the call ended without error
                                        // and returned true. A false result and an exception both
                                        // lead to the generic error popup.
                                        if(throwable == null && factoryResetComplete) {
                                            DMANavigationCL.getInstance().cocusUserLogout();
                                        } else {
                                            DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(),
                                                    getResources());
                                        }
                                    })
                    );
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Disposing here means pending results are not delivered after the fragment is paused.
        compositeDisposable.clear();
        // Cancelled requests never complete, so the count restarts from zero.
        numOfRequest = 0;
        dismissProgressBar();
        super.onPause();
    }

    // reloads voice lines and network map according to the configuration
    @Override
    public Disposable onRefreshRequired() {
        // Shows the bar once and counts each request it starts. Each result or error handler
        // lowers the count again.
        showProgressBar();

        // Example: with both features on, the count becomes 2, and the bar stays until both
        // handlers have run. A getCPEs read still pending adds one more.
        if(AppConfigurator.hasPhoneFeature()) {
            numOfRequest++;
            compositeDisposable.add(getVoiceLines());
        }

        if(AppConfigurator.hasMyExtendersInSettings()) {
            numOfRequest++;
            compositeDisposable.add(getNetworkMapSummary());
        }

        // The started subscriptions are held in compositeDisposable rather than returned.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setView runs after the base class's onResume on every resume.
        this.setView();
    }

    private Disposable getNetworkMapSummary(){
        // Results go to onNextExtenderMap and errors go to onException.
        return SuperWifiManager.INSTANCE.getNetworkMapConnectionSummary(onNextExtenderMap, onException);
    }

    private Disposable getVoiceLines(){
        // Results go to onCpeVoiceLineInfoReceived and errors go to onException.
        return CallLogManager.getVoxVoiceLinesStatusWithDBInfo(onCpeVoiceLineInfoReceived, onException);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SettingsFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        // Fixed name reported for this screen.
        return "Main settings screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Settings;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }
}
