/*
 * Runs a Wi-Fi settings screen whose subclasses supply the texts, band actions and write
 * operations, while this base class wires the views, shows the data and asks the user to confirm
 * changes. On resume it shows a progress bar and subscribes to Wi-Fi details from CpeWifiManager.
 * Each emission goes to updateMainWifi, and the subclass is expected to call updateMainWifiView to
 * refresh the band labels, the SSID and password, the control states and the advanced list. A
 * switch tap opens a confirmation popup and stores the chosen state, and OK then hands that state
 * to setupOnOffWifi or onBottomSwitchChanged. Write results come back through onNextUpdate and
 * onNextBottomSwitch, which clear the spinners and call the completion hooks.
 */
package belnetor.dma.ui.network.wifi.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.interface_.OnUserActionListener;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.models.obj_.util.WifiType;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.network.wifi.share_credentials.WpsWifiFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomPasswordView;
import belnetor.dma.ui.utils.views.CustomTextLabelView;
import belnetor.dma.ui.utils.views.ViewUtils;
import belnetor.dma.ui.utils.views.error.YelloErrorPopup;

/**
 * Abstract base for the main Wi-Fi page, holding the shared view references, the pending switch
 * choices and a postponed share request between the dialog, activity-result and lifecycle
 * callbacks.
 */
public abstract class WifiMainPage extends PageBaseFragment implements OnUserActionListener, OnDialogFragmentListener {

    private final String TAG = "WIFI_HOME";
    /**
     * Index of the selected band button: 0 is the first, 1 the second, and any other value the
     * third, as read by changeBandSelection and updateMainWifiView.
     */
    public int currentBandSelected = 0;
    private CustomSwitchView turnOffWifi;
    private RecyclerView rView;
    private TextView turnOffSwitchTitleView;
    private YelloErrorPopup turnOnTopView;
    private RoundedLabel firstRoundedLabel;
    private RoundedLabel secondRoundedLabel;
    private RoundedLabel thirdRoundedLabel;
    private TextView advancedSettingsText;
    private CustomTextLabelView networkNameView;
    private CustomPasswordView passwordText;
    private SourceSmallButton showCredentialsButton;
    private AppCompatImageButton showSecondaryWifiInfo;
    private AppCompatImageButton shareContent;
    private View showSecondaryWifiInfoContainer;
    private RecyclerAdapterWifiInfoList myAdapter;
    /**
     * Target state from the last top-switch tap, true meaning off, kept until the confirmation
     * popup returns to onOkCalled or onCancelCalled.
     */
    private boolean wifiSwitchIsOff;
    /**
     * Target state from the last bottom-switch tap, handled through the confirmation popup the
     * same way as wifiSwitchIsOff.
     */
    private boolean bottomSwitchIsOff;
    private View bottomSwitchView;
    private ShadowedCardView bottomSwitchCard;
    private NestedScrollView containerScrollView;
    /**
     * Monitor shared by the band-button clicks, onSwitchClicked and onOkCalled, so those callbacks
     * never run at the same time against the shared fields.
     */
    public final Object updateMutex = new Object();
    /**
     * Holds the Wi-Fi details subscription. onPause uses clear rather than dispose so that
     * onResume can add a new subscription to the same container.
     */
    public CompositeDisposable wifiDisposable = new CompositeDisposable();
    /**
     * Set by onActivityResult and used in onResume, so the share screen opens only once the
     * fragment has resumed.
     */
    private boolean startWPSonActivityResult = false;
    /**
     * Credential type taken from the activity result; -1 means none, and onResume then skips the
     * share step.
     */
    private int onActivityResultCredentialType = -1;

    /**
     * Marks exactly one of the three band buttons as selected. For example, currentBandSelected 1
     * selects only the second button, and 5 falls into the last branch and selects the third.
     */
    private void changeBandSelection() {
        if (currentBandSelected == 0) {
            firstRoundedLabel.setSelected(true);
            secondRoundedLabel.setSelected(false);
            thirdRoundedLabel.setSelected(false);
        } else if (currentBandSelected == 1) {
            firstRoundedLabel.setSelected(false);
            secondRoundedLabel.setSelected(true);
            thirdRoundedLabel.setSelected(false);
        } else {
            firstRoundedLabel.setSelected(false);
            secondRoundedLabel.setSelected(false);
            thirdRoundedLabel.setSelected(true);
        }
    }

    /**
     * Toggles the advanced list first and then reads its new visibility to pick the arrow, so the
     * icon shows up when the list is open. Without a context nothing changes, so list and arrow
     * stay in step.
     */
    private void expandOrCollapseSecondaryInfo() {
        if (getContext() != null) {
            rView.setVisibility(rView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            int drawableRes = rView.getVisibility() == View.VISIBLE ? R.drawable.up_red_arrow : R.drawable.down_red_arrow;
            showSecondaryWifiInfo.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        }
    }

    /**
     * Builds the rows for the advanced list from one band's details. Only setupWifiInfo calls it,
     * with hasSecondBand taken from the 5 GHz flag.
     */
    public abstract List<Object> advanceSectionList(CPE_WifiBandInfo wifiInfo, boolean hasSecondBand);

    public abstract int advanceSectionTextId();

    public abstract int bottomSwitchDescription();

    public abstract int bottomSwitchDescriptionColor();

    public abstract int bottomSwitchDescriptionTypeface();

    public abstract int bottomSwitchPopupDescription();

    public abstract int bottomSwitchPopupTitle();

    public abstract int bottomSwitchTitle();

    public abstract int firstRoundedLabelTextId();

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Main_Wifi;
    }

    public abstract boolean hasAdvanceSection();

    public abstract boolean hasBottomSwitch();

    public abstract boolean isBottomSwitchOn();

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    public abstract void onBottomDescriptionClick();

    public abstract void onBottomSwitchChanged(boolean isSwitchOff);

    public abstract void onEditWiFiButtonClick();

    @Override
    public void onFabClicked() {

    }

    public abstract void onFirstRoundedLabelClick();

    @Override
    public void onGetRefreshObservable() {

    }

    @Override
    public void onPause() {
        wifiDisposable.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startWPSonActivityResult && onActivityResultCredentialType != -1) {
            startWpsConnection(onActivityResultCredentialType);
            startWPSonActivityResult = false;
            onActivityResultCredentialType = -1;
        }
        showProgressBar();
        wifiDisposable.add(CpeWifiManager.registerWifiBehaviorSubject(onNextWifiInfo, onException));
    }

    public abstract void onSecondRoundedLabelClick();

    public abstract void onSetBottomSwitchCompleted();

    public abstract void onSetWiFiOperationCompleted();

    public abstract void onShareContentButtonClick();

    public abstract void onShowCredentialsButtonClick();

    @Override
    public void onSpinnerChange(WifiProtectionType protectionType) {

    }

    public abstract void onThirdRoundedLabelClick();

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

    }

    public abstract void updateMainWifi(CPE_WifiDetails wifiInfo);

    /**
     * Emissions that arrive while the UI is inactive are dropped before updateMainWifi, and the
     * progress bar stays shown until a later emission gets through.
     */
    public final Consumer<CPE_WifiDetails> onNextWifiInfo = details -> {
        if (!isFragmentUIActive()) {
            return;
        }
        updateMainWifi(details);
        dismissProgressBar();
    };

    public abstract void onTurnOnOffWifi(boolean turnOff);

    public abstract int firstNetworkNameLabelId();

    public abstract int secondNetworkNameLabelId();

    public abstract int thirdNetworkNameLabelId();

    public abstract int uniqueNetworkNameLabelId();

    public abstract int secondRoundedLabelTextId();

    public abstract int thirdRoundedLabelTextId();

    public abstract int uniqueRoundedLabelTextId();

    /**
     * Tags the views with fixed ids for UI test tools. It must run after onCreateView has assigned
     * every referenced field.
     */
    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(firstRoundedLabel, "main_wifi_24_ghz_band_button");
        ViewUtils.setInfoForAutomaticTest(secondRoundedLabel, "main_wifi_5_ghz_band_button");
        turnOffWifi.setIdForAutomaticTests("main_wifi_turn_on_wifi_switch");
        showCredentialsButton.setIdForAutomaticTests("main_wifi_show_credentials_button");
        networkNameView.setIdsForAutomaticTests("main_wifi_ssid_value_label", "main_wifi_edit_button");
        passwordText.setIdsForAutomaticTests("main_wifi_password_value_label", "main_wifi_show_password_button");
        ViewUtils.setInfoForAutomaticTest(shareContent, "main_wifi_share_credentials_button");
        ViewUtils.setInfoForAutomaticTest(showSecondaryWifiInfoContainer, "main_wifi_show_advanced_settings_button");
    }

    /**
     * The first call creates the adapter with the given rows, so the list is not pushed again.
     * Later calls attach the adapter if the RecyclerView has none, which covers a first call made
     * while rView was null, and then replace the rows. Visibility is never changed here, so the
     * list keeps its expanded or collapsed state.
     */
    private void setUpRecyclerView(List<Object> elementList) {

        if (myAdapter == null) {
            myAdapter = new RecyclerAdapterWifiInfoList(getContext(), elementList, this);

            if (rView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

                rView.setLayoutManager(linearLayoutManager);
                rView.setItemAnimator(new DefaultItemAnimator());
                rView.setAdapter(myAdapter);
            }
        } else {
            if (rView.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

                rView.setLayoutManager(linearLayoutManager);
                rView.setItemAnimator(new DefaultItemAnimator());
                rView.setAdapter(myAdapter);
            }

            updateRecyclerList(elementList);
        }
    }

    /**
     * The main switch and the band buttons depend only on online, so Wi-Fi can be turned back on
     * while it is off. Every other control needs Wi-Fi on and online. Example: wifiIsEnable false
     * and online true gives an enabled switch with its title at full alpha, while the SSID,
     * password, share and advanced controls are disabled and dimmed to 0.6, or to an image alpha
     * of 126.
     */
    private void setViewState(boolean wifiIsEnable) {
        boolean controlsEnabled = false;
        if (wifiIsEnable && online) {
            controlsEnabled = true;
        }

        turnOffWifi.setChecked(wifiIsEnable);
        turnOffWifi.setEnabled(online);
        firstRoundedLabel.setEnabled(online);
        secondRoundedLabel.setEnabled(online);
        thirdRoundedLabel.setEnabled(online);
        passwordText.setEnabled(controlsEnabled);
        networkNameView.setEnabled(controlsEnabled);
        showCredentialsButton.setEnabled(controlsEnabled);
        showSecondaryWifiInfoContainer.setClickable(controlsEnabled);
        showSecondaryWifiInfo.setClickable(controlsEnabled);
        shareContent.setClickable(controlsEnabled);

        // The arrow points up only when the controls are enabled and the list is open, and in
        // every other case it points down.
        int imageButtonDrawable = R.drawable.down_red_arrow;

        if (controlsEnabled) {
            if (rView.getVisibility() == View.VISIBLE) {
                imageButtonDrawable = R.drawable.up_red_arrow;
            }
            showSecondaryWifiInfo.setImageAlpha(255);
            shareContent.setImageAlpha(255);
            turnOffSwitchTitleView.setAlpha(1f);
            advancedSettingsText.setAlpha(1f);
        } else {
            turnOffSwitchTitleView.setAlpha(online ? 1f : 0.6f);
            advancedSettingsText.setAlpha(0.6f);
            showSecondaryWifiInfo.setImageAlpha(126);
            shareContent.setImageAlpha(126);
        }

        if (getContext() != null) {
            showSecondaryWifiInfo.setImageDrawable(ContextCompat.getDrawable(getContext(), imageButtonDrawable));
        }

        // bottomSwitchView is assigned only when hasBottomSwitch is true, so this guard keeps the
        // lookups below from running on a null view.
        if (hasBottomSwitch()) {
            bottomSwitchCard.setEnabled(controlsEnabled);
            View bottomSwitchTitle = bottomSwitchView.findViewById(R.id.wifi_section_switch_title);
            bottomSwitchTitle.setAlpha(controlsEnabled ? 1f : 0.6f);
            View bottomDescription = bottomSwitchView.findViewById(R.id.wifi_section_switch_desc);
            bottomDescription.setAlpha(controlsEnabled ? 1f : 0.6f);
            bottomDescription = bottomSwitchView.findViewById(R.id.wifi_section_switch_desc);
            bottomDescription.setClickable(controlsEnabled);
            View bottomSwitch = this.bottomSwitchView.findViewById(R.id.wifi_section_switch);
            bottomSwitch.setEnabled(controlsEnabled);
        }

    }

    /**
     * Shows the full-screen spinner when the configuration reports latency for this write, and
     * otherwise the progress bar. onNextUpdate later clears whichever one was shown. The usage
     * event records "Off" or "On" before the subclass performs the change.
     */
    private void setupOnOffWifi(boolean isWifiOff) {
        if (AppConfigurator.hasLatencyInSetMainGuest()) {
            showFullScreenSpinner();
        } else {
            showProgressBar();
        }
        final KPIAppUsage kpi = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Main_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Turn, isWifiOff ? "Off" : "On");
        SmapiManager.trackEvent(kpi, SmapiManager.UIeventElement.SWITCH);
        onTurnOnOffWifi(isWifiOff);
    }

    private void setupTopMsgTurnOnWifi() {
        turnOnTopView.setUpErrorDescription(R.string.error_turn_on_wifi_top_msg);
    }

    /**
     * A null band leaves every view unchanged. The password timer is stopped right after
     * initialize, so a newly loaded band starts with its timer stopped. The turn-on message
     * appears only while the band is disabled, and the advanced list is filled only when the band
     * is enabled, the subclass has the section and the app is online. Otherwise the list is
     * hidden.
     */
    private void setupWifiInfo(CPE_WifiBandInfo wifiInfo, boolean hasSecondBand) {

        if (wifiInfo == null) {
            return;
        }

        networkNameView.setText(wifiInfo.getSSID());
        passwordText.initialize(wifiInfo.getPassword(), wifiInfo.getProtectionType());
        passwordText.stopTimer();
        boolean isEnable = wifiInfo.isEnable();
        setViewState(isEnable);
        turnOnTopView.setVisibility(isEnable ? View.GONE : View.VISIBLE);

        if (isEnable && hasAdvanceSection() && online) {
            setUpRecyclerView(advanceSectionList(wifiInfo, hasSecondBand));
        } else {
            rView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the share screen for the guest network when the type equals CPE_WifiDetails.GUEST, and
     * for the main network for any other value.
     */
    private void startWpsConnection(int credentialsType) {
        SecondaryFragmentManager.showSecondaryFragment(WpsWifiFragment.class.getName(), WpsWifiFragment.getFragmentArgument(credentialsType == CPE_WifiDetails.GUEST ? WifiType.guest : WifiType.main), getActivity());
    }

    /**
     * The cast needs the bottom switch layout to hold a CustomSwitchView. Callers guard with
     * hasBottomSwitch, because bottomSwitchView is null otherwise.
     */
    private void updateBottomSwitch() {
        View switchView = (bottomSwitchView.findViewById(R.id.wifi_section_switch));
        ((CustomSwitchView) switchView).setChecked(isBottomSwitchOn());
    }

    private void updateRecyclerList(List<Object> elementList) {
        myAdapter.updateWifiInfoList(elementList);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the request: the extra IS_MAIN_WIFI must be true, the request code 2 and the
     * result OK. A missing CREDENTIAL_TYPE extra reads as -1, so onResume will not start a share.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getBooleanExtra("IS_MAIN_WIFI", false)) {
                if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                    onActivityResultCredentialType = data.getIntExtra("CREDENTIAL_TYPE", -1);
                    startWPSonActivityResult = true;
                }
            }
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionLayout, Bundle data) {
        if (sectionLayout == SectionsId.WIFI_TURN_ON_OFF) {
            wifiSwitchIsOff = !wifiSwitchIsOff;
        } else if (sectionLayout == SectionsId.WIFI_BOTTOM_SWITCH) {
            bottomSwitchIsOff = !bottomSwitchIsOff;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_main_page, container, false);
        // The on/off row is always looked up and wired, even when the configuration hides it.
        View wifiOnOffView = view.findViewById(R.id.wifi_main_section_turn_on_off);
        wifiOnOffView.setVisibility(AppConfigurator.hasMainWifiTurnOnOffFeature() ? View.VISIBLE : View.GONE);
        turnOnTopView = view.findViewById(R.id.wifi_section_main_error_turn_on);

        setupTopMsgTurnOnWifi();

        turnOffSwitchTitleView = wifiOnOffView.findViewById(R.id.wifi_section_switch_title);

        if (AppConfigurator.hasSuperWiFiSwitch()) {
            turnOffSwitchTitleView.setText(R.string.wifi_section_super_wifi_title);
        } else {
            turnOffSwitchTitleView.setText(R.string.wifi_section_main_wifi_title);
        }

        wifiOnOffView.findViewById(R.id.wifi_section_switch_desc).setVisibility(View.GONE);

        turnOffWifi = wifiOnOffView.findViewById(R.id.wifi_section_switch);
        // The top switch passes the negation of its checked value as the off flag, while the
        // bottom switch passes its value unchanged. With the app disconnected the tap opens no
        // popup.
        turnOffWifi.setOnSwitchClick(wifiIsChecked -> {
            if (AppConfigurator.isAppConnected()) {
                onSwitchClicked(SectionsId.WIFI_TURN_ON_OFF, !wifiIsChecked);
            }
            return false;
        });

        containerScrollView = view.findViewById(R.id.wifi_section_main_container_scroll_view);

        // With this configuration flag set, extra bottom padding is added, and with clipToPadding
        // off the content can scroll into that space.
        if (AppConfigurator.hasTOBi()) {
            int bottom = (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding);
            containerScrollView.setPadding(0, 0, 0, bottom);
            containerScrollView.setClipToPadding(false);
        }

        //rounded labels
        firstRoundedLabel = view.findViewById(R.id.wifi_section_2_4_selector);
        secondRoundedLabel = view.findViewById(R.id.wifi_section_5_selector);
        thirdRoundedLabel = view.findViewById(R.id.wifi_section_6_selector);

        // Only the first band button starts visible, with the single-band text. updateMainWifiView
        // reveals the second and third when those bands exist. Without the configuration flag no
        // click listeners are set on the buttons.
        if (AppConfigurator.hasBandButton()) {
            view.findViewById(R.id.rounded_labels_container).setVisibility(View.VISIBLE);
            firstRoundedLabel.setVisibility(View.VISIBLE);
            firstRoundedLabel.setText(uniqueRoundedLabelTextId());
            firstRoundedLabel.setOnClickListener((View v) -> {
                synchronized (updateMutex) {
                    onFirstRoundedLabelClick();
                }
            });

            secondRoundedLabel.setVisibility(View.GONE);
            secondRoundedLabel.setOnClickListener((View v) -> {
                synchronized (updateMutex) {
                    onSecondRoundedLabelClick();
                }
            });

            thirdRoundedLabel.setVisibility(View.GONE);
            thirdRoundedLabel.setOnClickListener((View v) -> {
                synchronized (updateMutex) {
                    onThirdRoundedLabelClick();
                }
            });
        }

        networkNameView = view.findViewById(R.id.network_name_container);
        networkNameView.setTitle(R.string.edit_wifi_network_name);

        passwordText = view.findViewById(R.id.password_container);

        showCredentialsButton = view.findViewById(R.id.edit_icon_edit_button);
        showCredentialsButton.setup(SourceButtonType.Secondary, R.string.wifi_section_show_credentials);
        // Starts disabled, like the other controls, until the first data sets the real state
        // through setViewState.
        showCredentialsButton.setEnabled(false);
        showCredentialsButton.setOnClickListener(v -> {
            onShowCredentialsButtonClick();
        });

        AppCompatImageButton editWiFi = view.findViewById(R.id.guest_wifi_edit_button);
        editWiFi.setOnClickListener((View v) -> {
            onEditWiFiButtonClick();
        });

        shareContent = view.findViewById(R.id.main_wifi_share_button);
        shareContent.setOnClickListener(v -> {
            onShareContentButtonClick();
        });

        View advancedDivider = view.findViewById(R.id.edit_icon_line_divider);

        showSecondaryWifiInfoContainer = view.findViewById(R.id.wifi_section_info_expand_container);

        advancedSettingsText = view.findViewById(R.id.wifi_section_info_advanced_settings);
        advancedSettingsText.setText(advanceSectionTextId());

        showSecondaryWifiInfo = view.findViewById(R.id.wifi_section_info_expand_button);
        rView = view.findViewById(R.id.wifi_section_info_list);

        // The expand container and the arrow both toggle the list. Nested scrolling is turned off
        // so the list scrolls with the outer NestedScrollView.
        if (AppConfigurator.hasAdvancedSettings()) {
            advancedDivider.setVisibility(View.VISIBLE);
            showSecondaryWifiInfoContainer.setVisibility(View.VISIBLE);
            showSecondaryWifiInfoContainer.setOnClickListener((View v) -> {
                expandOrCollapseSecondaryInfo();
            });

            showSecondaryWifiInfo.setOnClickListener((View v) -> {
                expandOrCollapseSecondaryInfo();
            });

            rView.setNestedScrollingEnabled(false);
        }

        // Under this backend flag, sharing and showing credentials are removed and the password
        // view's icon is forced hidden.
        if (AppConfigurator.isCocusBackend()) {
            shareContent.setVisibility(View.GONE);
            showCredentialsButton.setVisibility(View.GONE);
            passwordText.setForceIconNotVisible(true);
        }

        bottomSwitchCard = view.findViewById(R.id.bottom_switch_card);

        // Without a bottom switch, bottomSwitchView stays null, and later code reaches it only
        // behind hasBottomSwitch checks.
        if (hasBottomSwitch()) {
            bottomSwitchCard.setVisibility(View.VISIBLE);
            bottomSwitchView = view.findViewById(R.id.bottom_switch);
            AppCompatTextView textView = bottomSwitchView.findViewById(R.id.wifi_section_switch_title);
            AppCompatTextView descView = bottomSwitchView.findViewById(R.id.wifi_section_switch_desc);
            CustomSwitchView switchView = bottomSwitchView.findViewById(R.id.wifi_section_switch);
            textView.setText(bottomSwitchTitle());
            descView.setText(bottomSwitchDescription());
            descView.setTextColor(getResources().getColor(bottomSwitchDescriptionColor()));
            descView.setTypeface(null, bottomSwitchDescriptionTypeface());
            descView.setOnClickListener(v -> {
                onBottomDescriptionClick();
            });

            switchView.setOnSwitchClick(wifiIsChecked -> {
                if (AppConfigurator.isAppConnected()) {
                    onSwitchClicked(SectionsId.WIFI_BOTTOM_SWITCH, wifiIsChecked);
                }
                return false;
            });
        } else {
            bottomSwitchCard.setVisibility(View.GONE);
        }

        // Runs last because it uses nearly every view field assigned above. It starts the page
        // with all controls disabled until data arrives.
        setViewState(false);
        setIdsForAutomaticTests();
        return view;
    }

    @Override
    public void onDetach() {
        // The null check covers a detach after the fragment was attached but before onCreateView
        // assigned passwordText.
        if (passwordText != null) {
            passwordText.stopTimer();
        }
        super.onDetach();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

        // Only request code 7 is handled. It drops the full-screen spinner and reloads; every other
        // code is ignored here.
        if (requestCode == Native_Response.SET_WIFI_MAIN_ID) {
            dismissFullScreenSpinner();
            refreshData();
        }
    }

    @Override
    public void onOkCalled(SectionsId sectionLayout, Bundle data) {
        synchronized (updateMutex) {
            if (sectionLayout == SectionsId.WIFI_TURN_ON_OFF) {
                setupOnOffWifi(wifiSwitchIsOff);
            } else if (sectionLayout == SectionsId.WIFI_BOTTOM_SWITCH) {
                onBottomSwitchChanged(bottomSwitchIsOff);
            }
        }
    }

    @Override
    public void onSwitchClicked(SectionsId sectionLayout, boolean isSwitchOff) {
        // Shows the popup and records the requested state under the monitor. The top switch picks
        // its turn-off or turn-on texts, and the bottom switch uses the subclass texts. Nothing
        // changes until onOkCalled runs.
        synchronized (updateMutex) {
            if (sectionLayout == SectionsId.WIFI_TURN_ON_OFF) {
                showPopupDialog(sectionLayout, isSwitchOff ? R.string.wifi_section_turn_off_wifi_dialog_title : R.string.wifi_section_turn_on_wifi_dialog_title, isSwitchOff ? R.string.wifi_section_turn_off_wifi_dialog_desc : R.string.wifi_section_turn_on_wifi_dialog_desc);
                wifiSwitchIsOff = isSwitchOff;
            } else if (sectionLayout == SectionsId.WIFI_BOTTOM_SWITCH) {
                showPopupDialog(sectionLayout, bottomSwitchPopupTitle(), bottomSwitchPopupDescription());
                bottomSwitchIsOff = isSwitchOff;
            }
        }
    }

    /**
     * The title is passed as a resource id, while the description is resolved to a string first.
     * The popup is shown on the child fragment manager under a fixed tag.
     */
    public void showPopupDialog(SectionsId sectionsId, int title, int description) {
        DMADialogPopup.newInstance(sectionsId, title, getResources().getString(description), R.string.custom_dialog_ok, R.string.custom_dialog_cancel).show(getChildFragmentManager(), "main_wifi_popup");
    }

    /**
     * Clears the full-screen spinner if the base class reports it should and always clears the
     * progress bar, so either indicator from setupOnOffWifi is removed.
     * onSetWiFiOperationCompleted runs only on success.
     */
    public final Consumer<Boolean> onNextUpdate = success -> {
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }

        dismissProgressBar();

        if (success) {
            onSetWiFiOperationCompleted();
        }
    };

    /**
     * Handles the bottom switch result like onNextUpdate, but calls onSetBottomSwitchCompleted on
     * success.
     */
    public final Consumer<Boolean> onNextBottomSwitch = success -> {
        if (shouldDismissFullScreenSpinner()) {
            dismissFullScreenSpinner();
        }

        dismissProgressBar();

        if (success) {
            onSetBottomSwitchCompleted();
        }
    };

    /**
     * Chooses which band buttons and network-name title to show from the two band flags, then
     * fills the views. When neither band exists, the selection is reset to 0, so the single
     * visible button is the selected one. Only has5ghz is passed on as the second-band flag, so a
     * 6 GHz band alone does not count as one for the advanced list.
     */
    public void updateMainWifiView(CPE_WifiBandInfo wifiInfo, boolean has5ghz, boolean has6ghz) {
        if (has5ghz && has6ghz) {
            secondRoundedLabel.setVisibility(View.VISIBLE);
            thirdRoundedLabel.setVisibility(View.VISIBLE);
            firstRoundedLabel.setText(firstRoundedLabelTextId());
            secondRoundedLabel.setText(secondRoundedLabelTextId());
            thirdRoundedLabel.setText(thirdRoundedLabelTextId());

            if (currentBandSelected == 0) {
                networkNameView.setTitle(firstNetworkNameLabelId());
            } else if (currentBandSelected == 1) {
                networkNameView.setTitle(secondNetworkNameLabelId());
            } else {
                networkNameView.setTitle(thirdNetworkNameLabelId());
            }

        } else if (has5ghz) {
            thirdRoundedLabel.setVisibility(View.GONE);
            secondRoundedLabel.setVisibility(View.VISIBLE);

            firstRoundedLabel.setText(firstRoundedLabelTextId());
            secondRoundedLabel.setText(secondRoundedLabelTextId());

            if (currentBandSelected == 0) {
                networkNameView.setTitle(firstNetworkNameLabelId());
            } else {
                networkNameView.setTitle(secondNetworkNameLabelId());
            }
        } else if (has6ghz) {
            secondRoundedLabel.setVisibility(View.GONE);
            thirdRoundedLabel.setVisibility(View.VISIBLE);

            firstRoundedLabel.setText(firstRoundedLabelTextId());
            thirdRoundedLabel.setText(thirdRoundedLabelTextId());

            if (currentBandSelected == 0) {
                networkNameView.setTitle(firstNetworkNameLabelId());
            } else {
                networkNameView.setTitle(thirdNetworkNameLabelId());
            }

        } else {
            networkNameView.setTitle(uniqueNetworkNameLabelId());
            secondRoundedLabel.setVisibility(View.GONE);
            thirdRoundedLabel.setVisibility(View.GONE);
            firstRoundedLabel.setText(uniqueRoundedLabelTextId());
            currentBandSelected = 0;
        }

        setupWifiInfo(wifiInfo, has5ghz);
        // Scrolling back to the top and reapplying the selection run after the data is set, so
        // each refresh starts at the top with the right button marked.
        containerScrollView.scrollTo(0, 0);
        changeBandSelection();

        if (hasBottomSwitch()) {
            updateBottomSwitch();
        }
    }
}
