/*
 * Models the guest Wi-Fi card on the home list. setDetails stores the guest and main Wi-Fi
 * details, and the getters derive the card's enabled state, switch state and timeout from them.
 * Until setDetails is called both details are null, so the card reads as disabled, the switch as
 * off and the timeout as -1. Whether the card counts as set comes from a stored preference rather
 * than the details.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewGuestWifi extends HomeViewAbstract {
    private String TAG = HomeViewGuestWifi.class.getSimpleName();

    @Override
    public Integer getPositionInsideList() {
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public HomeViewAbstract.DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public boolean getHasButton() {
        return false;
    }

    @Override
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.home_card_setup_guest_wifi);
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

    public HomeViewGuestWifi(HomeCardType homeCardType) {
        super(homeCardType);
    }

    @Override
    public int getTitle() {
        return R.string.home_guest_wifi_card_title;
    }

    @Override
    public int getEnableImagesResources() {
        return R.drawable.ic_guest_wifi_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return R.drawable.ic_guest_wifi_mid_disabled;
    }

    @Override
    public boolean getHasSwitch() {
        return true;
    }

    @Override
    public boolean getHasSharingIcon() {
        return !AppConfigurator.isCocusBackend();
    }

    @Override
    public boolean getHasLargeImage() {
        return false;
    }

    @Override
    public int getCircledNumber() {
        // Read live from CpeDeviceManager on each call, not from the stored details.
        return CpeDeviceManager.getInstance().countGuestWiFiDevices();
    }

    @Override
    public boolean getIsCardEnable() {
        // Once set, the card needs only guest details. Before setup it also needs main Wi-Fi on,
        // so guest details with both main bands off read as disabled only before setup.
        if (getIsCardSet()) {
            return guestDetails != null;
        }
        else {
            return (guestDetails != null && getIsMainWifiEnable());
        }
    }

    /**
     * With split Wi-Fi either band being on counts. Without split only the 2.4 GHz band is
     * checked, so a non-split router with just band 5 enabled yields false. Null details or null
     * bands give false.
     */
    public boolean getIsMainWifiEnable() {
        boolean isMainWifi = false;
        if (mainDetails != null) {
            if (mainDetails.isSplitWifi()) {
                if ((mainDetails.getBand2_4() != null && mainDetails.getBand2_4().isEnable()) || (mainDetails.getBand5() != null && mainDetails.getBand5().isEnable())) {
                    isMainWifi = true;
                }
            }
            else {
                if (mainDetails.getBand2_4() != null && mainDetails.getBand2_4().isEnable()) {
                    isMainWifi = true;
                }
            }
        }
        return isMainWifi;
    }

    @Override
    public boolean getIsCardSet() {
        // The preference defaults to true, so a missing GUEST_FIRST_ACCESS entry means not set.
        // Only once it is stored as false does the card count as set.
        return !(AppConfigurator.getAppPrefsManager().getBooleanPref("GUEST_FIRST_ACCESS", true));
    }

    @Override
    public boolean getIsSwitchEnable() {
        // Only the guest 2.4 GHz band is read, and the switch also reads off whenever main Wi-Fi
        // is off, even if the guest band is enabled.
        if (guestDetails != null && guestDetails.getBand2_4Info() != null && guestDetails.getBand2_4Info().isEnable() && getIsMainWifiEnable()) {
            return true;
        }
        return false;
    }

    @Override
    public long getTimeout() {
        // Returns -1 for every case without a usable value: feature off, no guest details, a null
        // or "-1" timeout, or text that does not parse.
        if (AppConfigurator.hasGuestTimeoutFeature()) {
            if (guestDetails == null)
                return -1;

            // "-1" means no timeout
            String guestTimeout = guestDetails.getTimeout();

            if (guestTimeout == null || guestTimeout.equals("-1"))
                return -1;

            try {
                // With the expiration-date feature the value is a UTC timestamp string that
                // TimeUtils converts before parsing. Otherwise the raw value is parsed, so "3600"
                // returns 3600.
                if (AppConfigurator.hasGuestTimeoutExpirationDateFeature()) {
                    return Long.parseLong(TimeUtils.getTimeoutFromUTCStringTimestamp(guestTimeout));
                }

                return Long.parseLong(guestTimeout);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        return -1;
    }

    private CPE_WifiGuestDetail guestDetails;
    private CPE_WifiMainDetail mainDetails;

    /**
     * Both references are replaced together. Passing null for either makes the dependent getters
     * fall back to their disabled or -1 results.
     */
    public void setDetails(CPE_WifiGuestDetail guestWifiDetails, CPE_WifiMainDetail mainWifiDetails) {
        this.guestDetails = guestWifiDetails;
        this.mainDetails = mainWifiDetails;
    }

    public CPE_WifiGuestDetail getDetails() {
        return this.guestDetails;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        Map<AutomaticTestIdView, String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_guest_wifi_card");
        map.put(AutomaticTestIdView.SHARE_BUTTON, "dashboard_guest_wifi_share_credentials_button");
        map.put(AutomaticTestIdView.SWITCH, "dashboard_guest_wifi_turn_on_switch");
        map.put(AutomaticTestIdView.TITLE, "dashboard_guest_wifi_title_label");
        map.put(AutomaticTestIdView.BAND2_4, "dashboard_guest_wifi_name_label");
        map.put(AutomaticTestIdView.TIMER, "dashboard_guest_wifi_timer_label");
        map.put(AutomaticTestIdView.NUMBER, "dashboard_guest_wifi_number_label");
        map.put(AutomaticTestIdView.BUTTON, "dashboard_guest_wifi_setup_button");

        return map;
    }

}
