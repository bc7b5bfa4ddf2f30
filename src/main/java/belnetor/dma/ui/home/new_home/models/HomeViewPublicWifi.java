/*
 * Models the public Wi-Fi card on the home list from two values that setDetails stores together: a
 * card status and whether the service is available. The switch appears and the card is enabled
 * only when a status exists and the service is available. The switch reads on only for ENABLED
 * status. The card has no button, circled number or sharing icon, and always reports updated info.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

public class HomeViewPublicWifi extends HomeViewAbstract {
    private HomeFragment_new.CardStatus status;
    private boolean isFonAvailable;

    @Override
    public DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public boolean getHasButton() {
        return false;
    }

    @Override
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.home_card_fon_sub_label);
    }

    @Override
    public int getButtonStringColor() {
        return 0;
    }

    @Override
    public int getButtonBackground() {
        return 0;
    }

    @Override
    public int getButtonImage() {
        return R.drawable.right_red_arrow;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    public HomeViewPublicWifi(HomeCardType homeCardType) {
        super(homeCardType);
    }

    @Override
    public int getTitle() {
        return R.string.home_card_fon_label;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_public_wifi_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_public_wifi_mid_disabled;
    }

    @Override
    public boolean getHasSwitch() {
        // Same condition as getIsCardEnable, so switch visibility and card enabling always match.
        return status != null && isFonAvailable;
    }

    @Override
    public boolean getHasSharingIcon() {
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
    public Integer getPositionInsideList() {
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public boolean getIsCardEnable() {
        return status != null && isFonAvailable;
    }

    @Override
    public boolean getIsCardSet() {
        // A null status counts as set, so before setDetails the card reads as set but disabled.
        // Only NOT_SETTED marks it unset.
        return status == null || status != HomeFragment_new.CardStatus.NOT_SETTED;
    }

    @Override
    public boolean getIsSwitchEnable() {
        // Any status other than ENABLED, including null, leaves the switch off.
        return status != null && status == HomeFragment_new.CardStatus.ENABLED;
    }

    @Override
    public boolean hasUpdatedInfo() {
        // Fixed overrides: updated info is always true and first info validation always false,
        // whatever setDetails stored.
        return true;
    }

    @Override
    public boolean isFirstInfoValidation() {
        return false;
    }

    /**
     * A null status with isFonAvailable true still disables the card and hides the switch.
     */
    public void setDetails(HomeFragment_new.CardStatus status, boolean isFonAvailable) {
        this.status = status;
        this.isFonAvailable = isFonAvailable;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_fon_card");
        map.put(AutomaticTestIdView.TITLE, "dashboard_fon_title_label");
        map.put(AutomaticTestIdView.BUTTON, "dashboard_fon_button");
        map.put(AutomaticTestIdView.SWITCH, "dashboard_fon_turn_on_switch");

        return map;
    }

}
