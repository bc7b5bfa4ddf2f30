/*
 * Models the main Wi-Fi card on the home list. setMainDetails stores router data, and the getters
 * use the main details to decide whether the card, its switch and its improvements button are
 * active. setPremiumDetails stores the premium details and compatibility flag, which are only
 * handed back through getters. Until main details are set, the card reads as disabled whether or
 * not the on/off feature exists, the switch reads as off and the button is hidden.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewMainWifi extends HomeViewAbstract {

    private CPE_WifiMainDetail mainDetails;
    private CPE_WifiPremiumDetail premiumDetail;
    private boolean isCompatibilityModeEnabled;

    /**
     * Both values are replaced together, and no other method here reads them.
     */
    public void setPremiumDetails(CPE_WifiPremiumDetail premiumDetails, boolean isCompatibilityModeEnabled) {
        this.premiumDetail = premiumDetails;
        this.isCompatibilityModeEnabled = isCompatibilityModeEnabled;
    }

    @Override
    public HomeViewAbstract.DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public Integer getPositionInsideList() {
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public boolean getHasButton() {
        // The button needs split Wi-Fi and the improvements-button flag. Null details hide it.
        return mainDetails == null ? false : mainDetails.isSplitWifi() && AppConfigurator.hasSwatPassivePlusWifiImprovementsButton();
    }

    @Override
    public int getButtonStringColor() {
        return R.color.vodafone_white;
    }

    @Override
    public int getButtonBackground() {
        return R.drawable.bg_rounded_bottom_corners_red;
    }

    @Override
    public int getButtonImage() {
        return R.drawable.ic_chevron_right_white;
    }

    public HomeViewMainWifi(HomeCardType homeCardType) {
        super(homeCardType);
    }

    @Override
    public int getTitle() {
        return R.string.home_main_wifi_card_title;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_wifi_broadband_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_wifi_broadband_mid_disactive;
    }

    @Override
    public boolean getHasSwitch() {
        return AppConfigurator.hasMainWifiTurnOnOffFeature();
    }

    @Override
    public boolean getHasSharingIcon() {
        return !AppConfigurator.isCocusBackend();
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public int getCircledNumber() {
        return 0;
    }

    @Override
    public boolean getIsCardEnable() {
        // With the on/off feature, the card stays enabled whenever details exist, whatever the
        // Wi-Fi state. Without that feature it follows isMainWifiEnabled, and null details give
        // false.
        if (AppConfigurator.hasMainWifiTurnOnOffFeature()) {
            return mainDetails != null;
        } else {
            boolean isEnable = false;

            if (mainDetails != null && mainDetails.isMainWifiEnabled())
                isEnable = true;

            return isEnable;
        }
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getIsSwitchEnable() {
        boolean isEnable = false;

        if (mainDetails == null)
            return false;

        // With split Wi-Fi both band objects must be present before either enabled flag counts. A
        // split router reporting band 2.4 on but band 5 null gives false. Without split only band
        // 2.4 is read.
        if (mainDetails.isSplitWifi()) {

            if (mainDetails.getBand2_4() != null && mainDetails.getBand5() != null) {
                if (mainDetails.getBand2_4().isEnable() || mainDetails.getBand5().isEnable())
                    isEnable = true;
            }
        }
        else {

            if (mainDetails.getBand2_4() != null && mainDetails.getBand2_4().isEnable())
                isEnable = true;
        }

        return isEnable;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    /**
     * Replaces the details read by getHasButton, getIsCardEnable and getIsSwitchEnable. A null
     * value turns all three to false.
     */
    public void setMainDetails(CPE_WifiMainDetail mainDetails) {
        this.mainDetails = mainDetails;
    }

    public CPE_WifiMainDetail getMainDetails() {
        return mainDetails;
    }

    public CPE_WifiPremiumDetail getPremiumDetails() {
        return premiumDetail;
    }

    public boolean isCompatibilityModeEnabled() {
        return isCompatibilityModeEnabled;
    }

    @Override
    public boolean hasButtonViewTextMarqueeStyle() {
        return false;
    }

    @Override
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.str_swat_dashboard_wifi_card_improvements);
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_main_wifi_card");
        map.put(AutomaticTestIdView.SHARE_BUTTON, "dashboard_main_wifi_share_credentials_button");
        map.put(AutomaticTestIdView.SWITCH, "dashboard_main_wifi_turn_on_switch");
        map.put(AutomaticTestIdView.TITLE, "dashboard_main_wifi_title_label");
        map.put(AutomaticTestIdView.BAND2_4, "dashboard_main_wifi_band_2_4_label");
        map.put(AutomaticTestIdView.BAND5, "dashboard_main_wifi_band_5_label");

        return map;
    }
}
