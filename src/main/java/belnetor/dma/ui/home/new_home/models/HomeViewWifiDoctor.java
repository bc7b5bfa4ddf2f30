/*
 * Models the home card for Wi-Fi doctor tips, which is always set, always enabled and always has a
 * more-tips button with an arrow, whatever its data. A WifiDoctorPreview is stored through
 * setDetails and read back through getPreview by whatever renders the card; none of the getters
 * here depend on it. Whether the card appears at all depends on
 * AppConfigurator.hasWifiDoctorFeature, and when it is on, HomeFragmentListManager picks the
 * card's position and list.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorPreview;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewWifiDoctor extends HomeViewAbstract {

    /**
     * Null until setDetails is called; setDetails can also set it back to null.
     */
    private WifiDoctorPreview preview;

    public HomeViewWifiDoctor(HomeCardType cardType) {
        super(cardType);
    }

    public void setDetails(WifiDoctorPreview preview) {
        this.preview = preview;
    }

    public WifiDoctorPreview getPreview() {
        return this.preview;
    }

    @Override
    public boolean hasUpdatedInfo() {
        return true;
    }

    @Override
    public boolean isFirstInfoValidation() {
        return false;
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getHasButton() {
        return true;
    }

    @Override
    public String getButtonString(Resources res) {
        return res.getString(R.string.wifi_doctor_home_more_tips);
    }

    @Override
    public int getButtonStringColor() {
        return 0;
    }

    @Override
    public int getButtonImage() {
        return R.drawable.right_red_arrow;
    }

    @Override
    public int getButtonBackground() {
        return 0;
    }

    @Override
    public int getEnableImagesResources() {
        // The enabled and disabled states use the same icon, and getIsCardEnable always returns
        // true anyway.
        return R.drawable.ic_info_circle_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_info_circle_mid;
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public int getTitle() {
        // Returns 0 instead of a string resource ID, so this card supplies no title of its own.
        return 0;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    @Override
    public boolean getIsCardEnable() {
        return true;
    }

    @Override
    public boolean getHasSharingIcon() {
        return false;
    }

    @Override
    public int getCircledNumber() {
        return 0;
    }

    @Override
    public boolean getHasSwitch() {
        return false;
    }

    @Override
    public boolean getIsSwitchEnable() {
        return false;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public Integer getPositionInsideList() {
        // With the feature off the position is null and the destination is NONE, so the card is
        // not placed.
        if (!AppConfigurator.hasWifiDoctorFeature())
            return null;
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public DESTINATION_LIST getDestinationList() {
        if (!AppConfigurator.hasWifiDoctorFeature())
            return DESTINATION_LIST.NONE;

        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        // Only card and button IDs are mapped, since the card gives no title resource.
        Map<AutomaticTestIdView, String> itemsIdMap = new HashMap<>();
        itemsIdMap.put(AutomaticTestIdView.CARD, "dashboard_wifi_doctor_card");
        itemsIdMap.put(AutomaticTestIdView.BUTTON, "dashboard_wifi_doctor_button");
        return itemsIdMap;
    }
}
