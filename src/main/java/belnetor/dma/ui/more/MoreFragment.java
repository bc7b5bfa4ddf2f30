/*
 * Builds the "More" menu screen and sends each tap on one of its rows to the matching secondary
 * screen. setupViews reads AppConfigurator feature flags and the connection state to decide which
 * rows are visible, fills in each visible row's title and icon, and tags the row's subviews for
 * automated tests. onClick tells the rows apart by their root view id and opens a screen through
 * SecondaryFragmentManager; most paths first send a KPI usage event. setupViews runs once the view
 * exists and again on every connection status change, so rows that need a connected app appear and
 * disappear as the connection changes. The toolbar opens SettingsFragment through its settings
 * action.
 */
package belnetor.dma.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.more.FAQManager;
import belnetor.dma.databinding.FragmentMoreBinding;
import belnetor.dma.databinding.MoreItemLayoutBinding;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.FON.FonDiscoveryFragment;
import belnetor.dma.ui.FON.FonMapFragment;
import belnetor.dma.ui.home.DiagnosticSelectionFragment;
import belnetor.dma.ui.networkhealth.main_section.fragments.NetworkHealthFragment;
import belnetor.dma.ui.settings.SettingsFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;
import belnetor.dma.ui.webview.concretes.webview_fragments.Diagnostics_Webview;
import belnetor.dma.ui.wifidoctor.WifiDoctorFragment;

/**
 * Class that manages the "More" section of the application
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in onCreateView; setupViews reads every row from it, so setupViews only works once
     * the view has been inflated.
     */
    private FragmentMoreBinding _binding;
    /**
     * Built on the first call to onGetFragmentUiconfig and reused on every later call.
     */
    private FragmentUiConfig uiConfig;

    /**
     * Getter for this fragment
     *
     * @return The new instance
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        // The arguments bundle is left empty; nothing in this class reads it.
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method that forwards the UI to the right diagnostic section
     */
    private void openDiagnosticSection() {
        // Logs entry into the Diagnostics section from More before the diagnostic selection screen
        // opens.
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Diagnostics, KPIAppUsage.KPIEnteringMode.From_More, KPIFeature.Enter, null), SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(DiagnosticSelectionFragment.class.getName(), null, getContext());
    }

    /**
     * Method to setup the IDs for automaic tests
     *
     * @param myITem The current View item
     */
    private void setIdsForAutomaticTests(View myITem) {
        // If the view id matches none of the cases below, all four labels stay empty strings and
        // are still passed to ViewUtils; the pause-internet row is such a case.
        String key = "";
        String labelIconID = "";
        String labelTitleID = "";
        String labelChevronID = "";
        String labelButtonID = "";
        switch (myITem.getId()) {
            case R.id.more_element_fon:
                key = "more_fon";
                labelIconID = key + "_icon";
                labelTitleID = key + "_label";
                labelChevronID = key + "_chevron";
                // Each key yields four labels; for example, the FON row gets "more_fon_icon",
                // "more_fon_label", "more_fon_chevron" and "more_fon_button".
                labelButtonID = key + "_button";
                break;
            case R.id.more_element_faq:
                key = "more_faq";
                labelIconID = key + "_icon";
                labelTitleID = key + "_label";
                labelChevronID = key + "_chevron";
                labelButtonID = key + "_button";
                break;
            case R.id.more_element_wifi_doctor:
                key = "more_wifi_doctor";
                labelIconID = key + "_icon";
                labelTitleID = key + "_label";
                labelChevronID = key + "_chevron";
                labelButtonID = key + "_button";
                break;
            case R.id.more_element_network_health:
                key = "more_network_health";
                labelIconID = key + "_icon";
                labelTitleID = key + "_label";
                labelChevronID = key + "_chevron";
                labelButtonID = key + "_button";
                break;
            case R.id.more_element_self_care:
                // The self-care row always uses the "more_diagnostic" key, even when setupViews
                // has turned it into the FAQ entry.
                key = "more_diagnostic";
                labelIconID = key + "_icon";
                labelTitleID = key + "_label";
                labelChevronID = key + "_chevron";
                labelButtonID = key + "_button";
                break;
        }

        // The four subviews are looked up inside the row's own layout, so every row built from the
        // shared item layout is expected to contain all of them.
        ViewUtils.setInfoForAutomaticTest(myITem.findViewById(R.id.more_entry_icon), labelIconID);
        ViewUtils.setInfoForAutomaticTest(myITem.findViewById(R.id.more_entry_title), labelTitleID);
        ViewUtils.setInfoForAutomaticTest(myITem.findViewById(R.id.more_red_arrow), labelChevronID);
        ViewUtils.setInfoForAutomaticTest(myITem.findViewById(com.ixvoza.lib.seclibng.R.id.container), labelButtonID);
    }

    /**
     * Method to initialize a "more_section_item_layout.xml" item
     *
     * @param viewBinding      The current item binding
     * @param titleResourceId  The item title
     * @param drawableResource The item icon
     */
    private void setMoreElement(MoreItemLayoutBinding viewBinding, int titleResourceId, int drawableResource) {
        final View myITem = viewBinding.getRoot();
        viewBinding.moreEntryTitle.setText(titleResourceId);
        viewBinding.moreEntryIcon.setImageResource(drawableResource);
        // This fragment is the single click listener for every configured row, and onClick
        // separates the rows by the root view id.
        myITem.setOnClickListener(this);
        // An earlier setupViews run may have set this row to GONE, so each configuration makes it
        // visible again.
        myITem.setVisibility(View.VISIBLE);
        setIdsForAutomaticTests(myITem);
    }

    /**
     * Method that initializes the UI
     */
    private void setupViews() {
        // With TOBi enabled, bottom padding is added and clipping is turned off, so the scrolled
        // content can draw into the padded area instead of being cut off at it.
        if (AppConfigurator.hasTOBi()) {
            _binding.scrollView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
            _binding.scrollView.setClipToPadding(false);
        }

        /**
         * We setup Self-care item (diagnostics, or FAQ when diagnostics are not available)
         */
        if (AppConfigurator.hasDiagnosticFeature()) {
            // With diagnostics, the self-care row opens diagnostics and a separate FAQ row is
            // shown. Without diagnostics, the self-care row is relabelled as the FAQ entry.
            // onClick checks the same flag, so the label and the action stay in step.
            setMoreElement(_binding.moreElementSelfCare, R.string.more_section_self_care_title, R.drawable.ic_diagnostics);
            setMoreElement(_binding.moreElementFaq, R.string.more_section_FAQ_title, R.drawable.ic_help);
        } else {
            setMoreElement(_binding.moreElementSelfCare, R.string.more_section_FAQ_title, R.drawable.ic_help);
        }

        /**
         * Setup FON section
         */
        if (AppConfigurator.hasFONFeature() && AppConfigurator.isPublicWifiAvailable()) {
            setMoreElement(_binding.moreElementFon, R.string.more_section_FON_title, R.drawable.ic_public_wifi);
        } else {
            _binding.moreElementFon.getRoot().setVisibility(View.GONE);
        }

        /**
         * Setup Network Health section (only when the app is connected)
         */
        if (AppConfigurator.hasNetworkHealth() && AppConfigurator.isAppConnected()) {
            setMoreElement(_binding.moreElementNetworkHealth, R.string.more_section_network_health_title, R.drawable.ic_network_health);
        } else {
            _binding.moreElementNetworkHealth.getRoot().setVisibility(View.GONE);
        }

        /**
         * Setup WiFi Doctor section (only when the app is connected)
         */
        if (AppConfigurator.hasWifiDoctorFeature() && AppConfigurator.isAppConnected()) {
            setMoreElement(_binding.moreElementWifiDoctor, R.string.more_section_wifi_tips_title, R.drawable.ic_info_circle);
        } else {
            _binding.moreElementWifiDoctor.getRoot().setVisibility(View.GONE);
        }

        // Visible rows open PauseMoreSectionFragment through onClick.
        if (AppConfigurator.hasSwatPauseFeature()) {
            setMoreElement(_binding.moreElementPauseInternet, R.string.str_more_section_pause_internet_title, R.drawable.ic_pause_more_section);
        }else {
            _binding.moreElementPauseInternet.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Method used to show the Faq fragment
     */
    private void showFaqFragment() {
        // The FAQ entry event is logged before the branch, so both the browser path and the in-app
        // path are counted.
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.FAQs, KPIAppUsage.KPIEnteringMode.From_More, KPIFeature.Enter, null), SmapiManager.UIeventElement.BUTTON);
        // With the browser feature, the configured FAQs URL is opened through LinkUtils, and the
        // in-app FAQ screens are skipped.
        if (AppConfigurator.hasFaqInBrowserFeature()) {
            LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getFAQsUrl(),R.string.str_faqs_webview_title);
        } else {
            // We load the FAQ topics
            ArrayList<String> faQsTopics = FAQManager.getFAQsTopics();
            // With no topics, FaqFragment opens directly with a null topic; otherwise the topic
            // list screen receives every topic.
            if (faQsTopics.isEmpty()) {
                SecondaryFragmentManager.showSecondaryFragment(FaqFragment.class.getName(),
                        FaqFragment.getFragmentArguments(null, false), getContext());
            } else {
                SecondaryFragmentManager.showSecondaryFragment(FaqTopicFragment.class.getName(),
                        FaqTopicFragment.getFragmentArguments(faQsTopics), getContext());
            }
        }
    }

    /**
     * Method used to show the Fon fragment
     */
    private void showFonFragment() {
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.FON, KPIAppUsage.KPIEnteringMode.From_More, KPIFeature.Enter, null), SmapiManager.UIeventElement.BUTTON);
        // Stored FON SDK credentials decide the screen: without them the discovery screen opens,
        // and with them the map opens with a false argument.
        if (DBManager.getFonSdkCredentials() == null) {
            SecondaryFragmentManager.showSecondaryFragment(FonDiscoveryFragment.class.getName(), null, getContext());
        } else {
            SecondaryFragmentManager.showSecondaryFragment(FonMapFragment.class.getName(), FonMapFragment.getArgs(false), getContext());
        }
    }

    /**
     * Methos that shows the Self-Care webview
     */
    private void showSelfCareFragment() {
        // Logs the same Diagnostics entry event as openDiagnosticSection; this path opens the
        // diagnostics web view instead.
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Diagnostics, KPIAppUsage.KPIEnteringMode.From_More, KPIFeature.Enter, null), SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(Diagnostics_Webview.class.getName(),
                Diagnostics_Webview.getFragmentArguments(true), getContext());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the row's root view, which setMoreElement registered with this
        // listener.
        switch (v.getId()) {
            case R.id.more_element_fon:
                showFonFragment();
                break;
            case R.id.more_element_faq:
                showFaqFragment();
                break;
            case R.id.more_element_self_care:
                // The diagnostic flag is read again at click time; if it is off, the self-care row
                // acts as the FAQ entry, as setupViews labelled it.
                if (AppConfigurator.hasDiagnosticFeature()) {
                    // With self-serve, the diagnostic selection screen opens; otherwise the
                    // self-care web view opens.
                    if (AppConfigurator.hasDiagnosticSelfServe()) {
                        openDiagnosticSection();
                    } else {
                        showSelfCareFragment();
                    }
                } else {
                    showFaqFragment();
                }
                break;
            case R.id.more_element_network_health:
                // Network Health receives an empty Bundle, while the other screens here receive
                // null.
                SecondaryFragmentManager.showSecondaryFragment(NetworkHealthFragment.class.getName(),
                        new Bundle(), getContext());
                break;
            case R.id.more_element_wifi_doctor:
                SecondaryFragmentManager.showSecondaryFragment(WifiDoctorFragment.class.getName(),
                        null, getContext());
                break;
            case R.id.more_element_pause_internet:
                SecondaryFragmentManager.showSecondaryFragment(PauseMoreSectionFragment.class.getName(),
                        null, getContext());
                break;

        }
    }

    @Override
    public void onConnectionStatusChanged(boolean connected) {
        super.onConnectionStatusChanged(connected);
        // Rebuilds the row visibility, because Network Health and WiFi Doctor depend on
        // isAppConnected.
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework, not the inflater, adds the returned
        // view to the container.
        _binding = FragmentMoreBinding.inflate(inflater, container, false);
        return _binding.getRoot();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            // Main screen toolbar with the settings menu and the main icon; this fragment receives
            // the toolbar actions in onUiUserAction.
            uiConfig = new FragmentUiConfig(R.string.more_section_title, R.menu.menu_settings, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        // Only the settings action is handled; any other action is ignored.
        if (action.equals(OnUiUserInteractionListener.USER_ACTION.SETTINGS)) {
            SecondaryFragmentManager.showSecondaryFragment(SettingsFragment.class.getName(), null, getContext());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs here rather than in onCreateView so the inflated binding and the view
        // hierarchy are already in place.
        setupViews();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return MoreFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        // Fixed screen name returned to the tracking layer.
        return "More section screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        // Returns no dialog listener.
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // Reports More as this screen's KPI section, while the rows report their own sections when
        // tapped.
        return KPIAppUsage.KPISection.More;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        // No refresh work is started, so there is no disposable to return.
        return null;
    }

}
