/*
 * Tab container for the Wi-Fi section. Its pages, titles and test ids are all built from the same
 * feature flags in the same order (main, guest, schedule), so entry i of each describes page i.
 * Initial section and subsection come from the arguments bundle. Refreshing requests data through
 * RxJava disposables, activity results are forwarded to child pages, and page swipes and settings
 * taps are tracked as usage events.
 */
package belnetor.dma.ui.network.wifi;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.TabLayoutFragment;
import belnetor.dma.ui.network.wifi.guest.WifiGuestPage;
import belnetor.dma.ui.network.wifi.main.WiFiMainAndPremiumPage;
import belnetor.dma.ui.network.wifi.main.WifiOnlyMainPage;
import belnetor.dma.ui.network.wifi.schedule.WifiSchedulePage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import timber.log.Timber;

/**
 * This section shows all Wifi related data
 */
public class WifiFragment extends TabLayoutFragment {

    private FragmentUiConfig uiConfig;

    private final String TAG = "WifiFragment";

    /**
     * The "section" and "subsection" keys are read back in onCreate and must stay identical there.
     */
    public static Bundle getFragmentArgument(int section, int subSection) {
        Bundle bundle = new Bundle();
        bundle.putInt("section", section);
        bundle.putInt("subsection", subSection);
        return bundle;
    }

    /**
     * Builds the fragment with the argument bundle, so the requested page is selected on creation.
     */
    public static WifiFragment newInstance(int section, int subSection) {
        WifiFragment fragment = new WifiFragment();
        fragment.setArguments(getFragmentArgument(section, subSection));
        return fragment;
    }

    @Override
    public String[] getTitles() {
        // The order must match getFragments. With guest on and schedule off, for example, the
        // titles are main and guest, matching the two pages built.
        if (AppConfigurator.hasScheduleTab() && AppConfigurator.hasGuestWiFiFeature()) {
            return new String[]{getResources().getString(R.string.main_wifi_section_page_main_title), getResources().getString(R.string.main_wifi_section_page_guest_title), getResources().getString(R.string.main_wifi_section_page_schedule_title)};
        } else if (AppConfigurator.hasScheduleTab()) {
            return new String[]{getResources().getString(R.string.main_wifi_section_page_main_title), getResources().getString(R.string.main_wifi_section_page_schedule_title)};
        } else if (AppConfigurator.hasGuestWiFiFeature()) {
            return new String[]{getResources().getString(R.string.main_wifi_section_page_main_title), getResources().getString(R.string.main_wifi_section_page_guest_title)};
        } else {
            return new String[]{getResources().getString(R.string.main_wifi_section_page_main_title)};
        }
    }

    @Override
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Exactly one main page is always added, at index 0; the flag chooses only its variant.
        if (AppConfigurator.hasWiFiAndPremiumSupport()) {
            fragments.add(WiFiMainAndPremiumPage.newInstance());
        } else {
            fragments.add(WifiOnlyMainPage.newInstance());
        }

        if (AppConfigurator.hasGuestWiFiFeature()) {
            fragments.add(WifiGuestPage.newInstance());
        }

        if (AppConfigurator.hasScheduleTab()) {
            fragments.add(WifiSchedulePage.newInstance());
        }

        return fragments;
    }

    @Override
    public ArrayList<String> getIdsForAutomaticTest() {
        // The ids follow the tab order, with the main id always first.
        ArrayList<String> result = new ArrayList<>();
        result.add("at_main_wifi_tab_bar_button");
        if (AppConfigurator.hasGuestWiFiFeature())
            result.add("at_guest_wifi_tab_bar_button");
        if (AppConfigurator.hasScheduleTab())
            result.add("at_schedule_wifi_tab_bar_button");
        return result;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WifiFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Wifi section screens container";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // Falls back to the main Wi-Fi section when the superclass reports none.
        KPIAppUsage.KPISection section = super.getSmapiKPISection();
        return section == null ? KPIAppUsage.KPISection.Main_Wifi : section;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child fragment receives the result after super, whatever request started it; each
        // child has to ignore request codes it did not start.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionStatusChanged(final boolean onlineStatus) {
        super.onConnectionStatusChanged(onlineStatus);
        // A connection change refreshes the page UI after the superclass has handled it.
        updatePageUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key defaults to 0, the main page; without any arguments, neither value is
            // set.
            setPageSelected(getArguments().getInt("section", 0));
            setPageSubSection(getArguments().getInt("subsection", 0));
        }
    }

    @Override
    public void onExceptionReceived(final int errorCode, Error_Response error, int requestCode) {
        // Any error only dismisses the progress bar; no message is shown here.
        dismissProgressBar();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            // Created lazily once, with the settings menu and the main toolbar icon.
            uiConfig = new FragmentUiConfig(R.string.main_wifi_section_title, R.menu.menu_settings, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON, true, null, this);
        }
        return uiConfig;
    }

    @Override
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig() {
        // Null means no spinner is configured when the feature flag is off.
        return AppConfigurator.hasVodafoneSpinnerFeature() ? new VodafoneSpinnerConfig(true) : null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        Timber.d("Page is changed. Current page is %d", position);
        if (position == 0) {
            // Nothing to do here
        } else {
            // The schedule page index is reported as the schedule section, and any other non-zero
            // index as guest Wi-Fi. Page 0 is not tracked.
            boolean isSchedule = AppConfigurator.hasScheduleTab() && position == (AppConfigurator.hasGuestWiFiFeature() ? 2 : 1);
            // With both guest and schedule tabs, page 1 is tracked as Guest_Wifi and page 2 as
            // Schedule; with schedule only, page 1 is Schedule.
            KPIAppUsage.KPISection section = isSchedule ? KPIAppUsage.KPISection.Schedule : KPIAppUsage.KPISection.Guest_Wifi;
            KPIAppUsage kpiAppUsage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), section, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter, null);
            SmapiManager.trackEvent(kpiAppUsage, SmapiManager.UIeventElement.PAGE_SLIDER);
        }
    }

    @Override
    public Disposable onRefreshRequired() {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();

        // With the backend flag set and time still left on the timer, no request is made and null
        // is returned, so callers must handle a null Disposable.
        if (AppTimer.getRemainingTime() > 0 && AppConfigurator.isCocusBackend())
            return null; //Refresh only once the timer has expired

        // Schedules and the device list are requested only with their features, while Wi-Fi info
        // is always requested. The composite lets the caller dispose all of them at once.
        if (AppConfigurator.hasScheduleFeature()) {
            compositeDisposable.add(CpeWifiScheduleManager.getWifiSchedules(onException));
        }
        if (AppConfigurator.hasGuestWiFiFeature()) {
            compositeDisposable.add(CpeDeviceManager.getInstance().getAllDeviceList(onException));
        }
        compositeDisposable.add(CpeWifiManager.getWifiInfo(onException));

        return compositeDisposable;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the Wi-Fi item in the bottom navigation each time the screen resumes.
        onUpdateBottomNavigationSelectedIcon(R.id.action_wifi);
    }

    @Override
    public void onUiUserAction(final OnUiUserInteractionListener.USER_ACTION action) {
        // The settings tap is tracked before super handles the action.
        if (action == OnUiUserInteractionListener.USER_ACTION.SETTINGS) {
            KPIAppUsage kpiAppUsage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Settings, KPIAppUsage.KPIEnteringMode.From_Dashboard, KPIFeature.Enter, null);
            SmapiManager.trackEvent(kpiAppUsage, SmapiManager.UIeventElement.TOOLBAR_BUTTON);
        }
        super.onUiUserAction(action);
    }
}
