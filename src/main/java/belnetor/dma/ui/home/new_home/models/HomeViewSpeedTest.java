/*
 * Models the speed-test card of the home list. setDetails stores the latest result, and the
 * overridden getters turn that result and configuration flags into what the card shows. Whether a
 * result exists (lastSpeedTest non-null) decides the set state, the button text and the button
 * icon. The enabled flag is shared between getIsCardEnable and getHasButton, and getIsCardEnable
 * may overwrite it, so whether the button shows can depend on whether the enable check already
 * ran. Placement in the list is left to HomeFragmentListManager unless the speed-test feature is
 * switched off in AppConfigurator.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewSpeedTest extends HomeViewAbstract {

    /**
     * Starts with the constructor's value; getIsCardEnable replaces it with the current
     * connectivity when AppConfigurator.isCocusBackend() is true.
     */
    private boolean enabled;

    /**
     * Null until setDetails supplies a date; null means no result is shown yet.
     */
    private Date lastSpeedTest;
    /**
     * Speeds are kept as whole numbers rounded in setDetails, in whatever unit the caller passes.
     */
    private int downSpeed;
    private int upSpeed;

    public HomeViewSpeedTest(HomeCardType cardType, boolean enabled) {
        super(cardType);
        this.enabled = enabled;
    }

    public Date getLastSpeedTest() {
        return lastSpeedTest;
    }

    public int getDownSpeed() {
        return downSpeed;
    }

    public int getUpSpeed() {
        return upSpeed;
    }

    /**
     * Math.round rounds halves up, so 12.5 becomes 13 and 12.4 becomes 12, and a NaN input becomes
     * 0. Passing a null date puts the card back in its no-result state.
     */
    public void setDetails(Date lastTest, float down, float up) {
        this.lastSpeedTest = lastTest;
        this.downSpeed = Math.round(down);
        this.upSpeed = Math.round(up);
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
        return this.lastSpeedTest != null;
    }

    @Override
    public boolean getHasButton() {
        // A web-view speed test hides the button whatever enabled holds; otherwise the button
        // follows the latest value of enabled.
        if (AppConfigurator.isWebViewSpeedTest())
            return false;
        return enabled;
    }

    @Override
    public String getButtonString(Resources res) {
        // Without a result the button offers to start a test, and after one it offers a restart;
        // getButtonImage switches its icon on the same check.
        if (lastSpeedTest == null)
            return res.getString(R.string.home_section_speed_test_card_start);
        else
            return res.getString(R.string.home_section_speed_test_card_restart);
    }

    @Override
    public int getButtonStringColor() {
        return 0;
    }

    @Override
    public int getButtonImage() {
        if (lastSpeedTest == null)
            return R.drawable.right_red_arrow;
        else
            return R.drawable.ic_refresh_red;
    }

    @Override
    public int getButtonBackground() {
        return 0;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_acceleration_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_acceleration_mid_disabled;
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public int getTitle() {
        return R.string.home_card_devices_speedtest;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    @Override
    public boolean getIsCardEnable() {
        // The check has a side effect: it refreshes enabled with NetworkManager's current
        // connection status, and later getHasButton calls see that value.
        if (AppConfigurator.isCocusBackend()) {
            this.enabled = NetworkManager.isInternetConnectionAvailable();
        }
        return this.enabled;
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
        // With the feature off, the card gets no position and the destination NONE, which keeps it
        // out of the list.
        if (!AppConfigurator.hasSpeedTestFeature())
            return null;
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public DESTINATION_LIST getDestinationList() {
        if (!AppConfigurator.hasSpeedTestFeature())
            return DESTINATION_LIST.NONE;

        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        // Fixed view IDs for automated UI tests; each call builds a new map.
        Map<AutomaticTestIdView, String> itemsIdMap = new HashMap<>();
        itemsIdMap.put(AutomaticTestIdView.CARD, "dashboard_speed_test_card");
        itemsIdMap.put(AutomaticTestIdView.TITLE, "dashboard_speed_test_title_label");
        itemsIdMap.put(AutomaticTestIdView.BUTTON, "dashboard_speed_test_button");
        return itemsIdMap;
    }
}
