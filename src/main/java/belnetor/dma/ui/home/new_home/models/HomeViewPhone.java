/*
 * Models the phone card on the home list. When the phone feature is configured off, it reports no
 * destination list and no position; otherwise both come from HomeFragmentListManager. The card's
 * enabled state follows the SIP service, and setDetails stores the number shown in its circle.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewPhone extends HomeViewAbstract {
    private int num;

    @Override
    public HomeViewAbstract.DESTINATION_LIST getDestinationList() {

        // NONE here and the null position below go together when the feature is off.
        if (!AppConfigurator.hasPhoneFeature()) {
            return HomeViewAbstract.DESTINATION_LIST.NONE;
        }

        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public Integer getPositionInsideList() {
        if (!AppConfigurator.hasPhoneFeature()) {
            // The Integer return type lets null stand for no position.
            return null;
        }

        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public boolean getHasButton() {
        return false;
    }

    @Override
    public String getButtonString(Resources resources) {
        return null;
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
        return 0;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    public HomeViewPhone(HomeCardType homeCardType) {
        super(homeCardType);
    }

    @Override
    public int getTitle() {
        return R.string.home_card_phone_label;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_landline_or_call_minutes_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_landline_or_call_minutes_mid_disabled;
    }

    @Override
    public boolean getHasSwitch() {
        return false;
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
        // The stored number is shown only while SIP is enabled. After setDetails(3) the circle
        // shows 3, or 0 when the service is off.
        return getIsCardEnable() ? this.num : 0;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public boolean getIsCardEnable() {
        // Checked live on each call, so the card state follows the SIP service without a new
        // setDetails.
        return PjsipManager.isSipServiceEnabled();
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getIsSwitchEnable() {
        return false;
    }

    /**
     * Only the count is stored, and it stays 0 until this is called.
     */
    public void setDetails(int num) {
        this.num = num;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_phone_card");
        map.put(AutomaticTestIdView.TITLE, "dashboard_phone_title_label");
        map.put(AutomaticTestIdView.NUMBER, "dashboard_phone_number_label");

        return map;
    }

}
