/*
 * Builds the About settings screen: inflating the layout fills a set of reused label/value rows
 * with the app version, the build date and, when enabled, a remote-logging identifier. It also
 * wires rows that open the debug menu, privacy, legal and licenses screens through
 * SecondaryFragmentManager. setView does all the view work in one pass and must run before
 * setInfoForAutomaticTest, which reads the view fields it assigns. The toolbar configuration is
 * built once and cached for later requests.
 */
package belnetor.dma.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.Date;

import belnetor.dma.BuildConfig;
import belnetor.dma.common.log.DMALog;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public class AboutFragment extends BaseFragment {
    /**
     * Built on the first onGetFragmentUiconfig call and returned unchanged afterwards.
     */
    private FragmentUiConfig uiConfig;

    /**
     * The label and value fields are assigned in setView; the two remote-logging fields stay null
     * whenever that row is hidden.
     */
    private TextView softwareVersionValue;
    private TextView softwareVersionTitle;
    private TextView releaseDateValue;
    private TextView releaseDateTitle;
    private TextView bugfenderIdentifierValue;
    private TextView bugfenderIdentifierTitle;
    private View privacyView;
    private TextView privacyViewTitle;
    private View licensesView;
    private TextView licensesViewTitle;


    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return AboutFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Settings;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "About screen";
    }

    @Override
    public Disposable onRefreshRequired() {
       return null;
    }

    /**
     * Tags views with fixed identifiers for automated tests, so it must be called after setView
     * has assigned every field it reads, or it would receive null views.
     */
    private void setInfoForAutomaticTest() {
        ViewUtils.setInfoForAutomaticTest(softwareVersionTitle, "about_section_software_version_label");
        ViewUtils.setInfoForAutomaticTest(softwareVersionValue, "about_section_software_version_value_label");
        ViewUtils.setInfoForAutomaticTest(releaseDateTitle, "about_section_release_date_label");
        ViewUtils.setInfoForAutomaticTest(releaseDateValue, "about_section_release_date_value_label");
        ViewUtils.setInfoForAutomaticTest(privacyViewTitle, "about_section_privacy_label");
        ViewUtils.setInfoForAutomaticTest(privacyView, "about_section_privacy_button");
        ViewUtils.setInfoForAutomaticTest(licensesViewTitle, "about_section_license_label");
        ViewUtils.setInfoForAutomaticTest(licensesView, "about_section_license_button");
    }

    /**
     * Looks up each row inside its own row layout, not inside rootView, because rows share the
     * same child ids (left text, right text, divider); a lookup on rootView would return the first
     * match in the tree, which belongs to whichever row comes first.
     */
    private void setView(View rootView) {
        Date buildTime = BuildConfig.buildTime;

        // The debug-menu row is shown only when AppConfigurator allows it and is hidden otherwise.
        View debugMenuView = rootView.findViewById(R.id.debug_menu);
        if (AppConfigurator.hasDebugMenu()){
            debugMenuView.setVisibility(View.VISIBLE);
            // The row and its image both get a listener that opens the same screen, so a tap on
            // either one works.
            debugMenuView.setOnClickListener(s -> showDebugMenuFragment());
            debugMenuView.findViewById(R.id.about_button_line_image).setOnClickListener(s -> showDebugMenuFragment());
            TextView debugMenuTitle = debugMenuView.findViewById(R.id.about_button_line_title);
            debugMenuTitle.setText(R.string.str_debugmenu_tools_title);
            //BEGIN_INCLUDE(divider_hiding)
            //noinspection ConstantConditions
            debugMenuView.findViewById(R.id.divider).setVisibility(View.GONE);
            //END_INCLUDE(divider_hiding)

        }else
            debugMenuView.setVisibility(View.GONE);

        // Version row: a fixed label on the left, the value from AppConfigurator.getAppVersion()
        // on the right, and the row's bottom divider hidden.
        View softwareVersionLayout = rootView.findViewById(R.id.settings_about_app_software_version);
        //noinspection ConstantConditions
        softwareVersionTitle = softwareVersionLayout.findViewById(R.id.device_section_info_left_text);
        softwareVersionTitle.setText(R.string.settings_about_app_software_version);
        softwareVersionValue = softwareVersionLayout.findViewById(R.id.device_section_info_right_text);
        softwareVersionValue.setText(AppConfigurator.getAppVersion());
        softwareVersionLayout.findViewById(R.id.device_info_bottom_divider).setVisibility(View.GONE);

        View releaseDateLayout = rootView.findViewById(R.id.settings_about_release_date);
        //noinspection ConstantConditions
        releaseDateTitle = releaseDateLayout.findViewById(R.id.device_section_info_left_text);
        releaseDateTitle.setText(R.string.settings_about_release_date);
        releaseDateValue = releaseDateLayout.findViewById(R.id.device_section_info_right_text);
        // Release date is the build time from BuildConfig, formatted with the POINT_MONTH_YEAR
        // pattern of TimeUtils.
        releaseDateValue.setText(TimeUtils.format(TimeUtils.DFORMAT.POINT_MONTH_YEAR, buildTime));
        releaseDateLayout.findViewById(R.id.device_info_bottom_divider).setVisibility(View.GONE);

        View bugfenderIdentifierViewLayout = rootView.findViewById(R.id.settings_about_bugfender_identifier);
        // The identifier row needs both data gathering and remote logging enabled; if either is
        // off, the whole row is hidden and its text is never set.
        if (DmaAnalytics.INSTANCE.isDataGatheringEnabled() && AppConfigurator.hasRemoteLoggingEnabled()){
            //noinspection ConstantConditions
            bugfenderIdentifierTitle = bugfenderIdentifierViewLayout.findViewById(R.id.device_section_info_left_text);
            bugfenderIdentifierTitle.setText("Bugfender Identifier");
            bugfenderIdentifierValue = bugfenderIdentifierViewLayout.findViewById(R.id.device_section_info_right_text);
            bugfenderIdentifierValue.setText(DMALog.INSTANCE.getBugfenderIdentifier());
            bugfenderIdentifierViewLayout.findViewById(R.id.device_info_bottom_divider).setVisibility(View.GONE);
        }else
            bugfenderIdentifierViewLayout.setVisibility(View.GONE);

        // This row is hidden after setup when hasPrivacyStatementInSettings() returns true; its
        // title and listeners are set either way.
        privacyView = rootView.findViewById(R.id.settings_about_privacy);
        privacyViewTitle = privacyView.findViewById(R.id.about_button_line_title);
        privacyViewTitle.setText(R.string.settings_about_privacy);
        privacyView.findViewById(R.id.about_button_line_image).setOnClickListener(s -> showPrivacyFragment());
        privacyView.setOnClickListener(s -> showPrivacyFragment());
        //BEGIN_INCLUDE(divider_hiding)
        //noinspection ConstantConditions
        privacyView.findViewById(R.id.divider).setVisibility(View.GONE);
        //END_INCLUDE(divider_hiding)


        if (AppConfigurator.hasPrivacyStatementInSettings())
            privacyView.setVisibility(View.GONE);

        //TODO make sure it always ok to remove this view
        View LegalView = rootView.findViewById(R.id.settings_about_legal);
        // The legal row is always hidden here, whatever the configuration.
        LegalView.setVisibility(View.GONE);
        TextView LegalViewTitle = LegalView.findViewById(R.id.about_button_line_title);
        LegalView.findViewById(R.id.about_button_line_image).setOnClickListener(s -> showLegalFragment());
        LegalView.setOnClickListener(s -> showLegalFragment());
        //BEGIN_INCLUDE(divider_hiding)
        //noinspection ConstantConditions
        LegalView.findViewById(R.id.divider).setVisibility(View.GONE);
        //END_INCLUDE(divider_hiding)


        licensesView = rootView.findViewById(R.id.settings_about_licenses);
        licensesViewTitle = licensesView.findViewById(R.id.about_button_line_title);
        licensesViewTitle.setText(R.string.settings_about_licenses);
        licensesView.findViewById(R.id.about_button_line_image).setOnClickListener(s -> showLicensesFragment());
        licensesView.setOnClickListener(s -> showLicensesFragment());
        //BEGIN_INCLUDE(divider_hiding)
        //noinspection ConstantConditions
        licensesView.findViewById(R.id.divider).setVisibility(View.GONE);
        //END_INCLUDE(divider_hiding)

        setInfoForAutomaticTest();
    }

    private void showLegalFragment() {
        // Each show method names the target screen by its class name and passes a null argument
        // bundle plus the current context.
        SecondaryFragmentManager.showSecondaryFragment(LegalFragment.class.getName(), null, getContext());
    }

    private void showLicensesFragment() {
        SecondaryFragmentManager.showSecondaryFragment(LicensesFragment.class.getName(), null, getContext());
    }

    private void showPrivacyFragment(){
        SecondaryFragmentManager.showSecondaryFragment(PrivacyFragment.class.getName(),null,getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_settings_about, container, false);
        setView(rootView);
        return rootView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Lazy and cached: the title comes from settings_about_page_title and the fragment passes
        // itself as the last argument.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.settings_about_page_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        return uiConfig;
    }
}
