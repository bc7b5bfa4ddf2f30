/*
 * A home card for connected devices. setDetails stores the device list, the count shown in the
 * circle, and the boosted device name and boost time. The card is enabled once a non-null list is
 * set, and it shows a button only when the boost feature is configured. The button's icon and text
 * come from the stored boost data.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewDevice extends HomeViewAbstract {

    private CPE_DeviceList list;
    private int number;
    private String boostedDeviceName;
    private long boostTime;


    /**
     * Replaces all four values at once; passing a null list turns the card back to disabled.
     */
    public void setDetails(CPE_DeviceList list, int number, String boostedDevice, long boostTime){
        this.list = list;
        this.number = number;
        this.boostedDeviceName = boostedDevice;
        this.boostTime = boostTime;
    }
    public HomeViewDevice(HomeCardType cardId) {
        super(cardId);
    }

    @Override
    public DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public int getTitle() {
        return R.string.home_card_devices_title;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD,"dashboard_connected_devices_card");
        map.put(AutomaticTestIdView.TITLE,"dashboard_connected_devices_title_label");
        map.put(AutomaticTestIdView.BUTTON,"dashboard_connected_devices_boost_button");
        map.put(AutomaticTestIdView.NUMBER,"dashboard_connected_devices_number_label");

        return map;
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getIsCardEnable() {
        // False until setDetails has been given a non-null list.
        return list!=null;
    }

    @Override
    public boolean getHasSharingIcon() {
        return false;
    }

    @Override
    public int getCircledNumber() {
        // Returns the number passed to setDetails, not a count taken from the list.
        return number;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_connected_devices_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_connected_devices_mid_disabled;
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
    public boolean getHasButton() {
        return AppConfigurator.hasBoostFeature();
    }

    @Override
    public int getButtonImage() {
        // A timeout of exactly -1 selects the arrow; any other value selects the boost icon.
        // Example: boostTime -1 gives right_red_arrow, while the default 0 before setDetails gives
        // ic_boost_20dp.
        return getTimeout()!= -1 ? R.drawable.ic_boost_20dp : R.drawable.right_red_arrow;
    }

    @Override
    public int getButtonBackground() {
        return 0;
    }

    @Override
    public String getButtonString(Resources resources) {
        // Shows the boosted device name when one is set, otherwise the default boost label.
        return boostedDeviceName!=null ? boostedDeviceName : resources.getString(R.string.home_card_boost_device);
    }

    @Override
    public int getButtonStringColor() {
        return 0;
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public Integer getPositionInsideList() {
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public long getTimeout() {
        // This is 0 until setDetails is called, and the button image depends on it.
        return boostTime;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }
}
