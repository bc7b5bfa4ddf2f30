/*
 * Models the network health card on the home list. It is always enabled and set, and never has a
 * switch or sharing icon. It holds a NetworkHealthState that callers store with setInternetStatus
 * and read back with getInternetStatus. Its optional button depends on passive-plus and
 * authentication-flow settings, and one highlighting setting styles the button's text colour,
 * background and arrow together.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewNetworkHealth extends HomeViewAbstract {

    /**
     * Null until setInternetStatus is called. getInternetStatus returns whatever was last stored,
     * including null.
     */
    private NetworkHealthState internetStatus = null;
    private int num;


    @Override
    public DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.networkhealth_homecard_improve_wifi);
    }

    @Override
    public int getButtonStringColor() {
        // Highlighted gives white text, a red background and a white chevron. Otherwise it gives
        // primary text, a white background and a red arrow; the two getters below follow the same
        // switch.
        return AppConfigurator.isStartPassivePlusAuthFlowHighlighted() ? R.color.src_white : R.color.primary_txt;
    }

    @Override
    public int getButtonBackground() {
        return AppConfigurator.isStartPassivePlusAuthFlowHighlighted() ? R.drawable.bg_rounded_bottom_corners_red : R.drawable.bg_roundend_bottom_corners_white;
    }

    @Override
    public int getButtonImage() {
        return AppConfigurator.isStartPassivePlusAuthFlowHighlighted() ? R.drawable.ic_chevron_right_white : R.drawable.right_red_arrow;
    }

    @Override
    public boolean getHasButton() {
        // Shown only while super Wi-Fi reports passive plus, the authentication flow feature is on
        // and the user has not completed that flow. Once the flow is completed the button
        // disappears.
        return SuperWifiManager.INSTANCE.isSwatPassivePlus() && AppConfigurator.hasPassivePlusAuthenticationFlow() && !AppConfigurator.hasUserCompletedPassivePlusAuthFlow();
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    public HomeViewNetworkHealth(HomeCardType homeCardType) {
        super(homeCardType);
    }

    @Override
    public int getTitle() {
        return R.string.home_card_network_health;
    }

    @Override
    public Integer getPositionInsideList() {
        return HomeFragmentListManager.getPositionInsideList(this);
    }


    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_network_health_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_network_health_mid_disabled;
    }

    @Override
    public boolean getHasSwitch() {
        return false;
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public int getCircledNumber() {
        // Since getIsCardEnable always returns true, this always returns num.
        return getIsCardEnable() ? this.num : 0;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public boolean getIsCardEnable() {
        return true;
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getIsSwitchEnable() {
        return false;
    }

    public NetworkHealthState getInternetStatus() {
        return this.internetStatus;
    }

    @Override
    public boolean getHasSharingIcon() {
        return false;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_network_health_card");
        map.put(AutomaticTestIdView.TITLE, "dashboard_network_heath_title_label");
        // The status label is keyed under TIMER.
        map.put(AutomaticTestIdView.TIMER, "dashboard_network_heath_status_label");

        return map;
    }

    public void setInternetStatus(NetworkHealthState internetStatus) {
        this.internetStatus = internetStatus;
    }

}
