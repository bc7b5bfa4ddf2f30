/*
 * Models a home card whose look hinges on the isSetup flag. When it is true the card has a button
 * with white text on a red rounded background, a large illustration and a new-feature label; when
 * false every button getter returns null or 0 and the smaller icons are used. isSetup and the
 * extender count can be changed after construction through setters, and the next getter call
 * reflects them. The enabled state comes from isSetup or from the MQTT broker connection that
 * SwatUIHandler reports, and list placement is always left to HomeFragmentListManager.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewSwat extends HomeViewAbstract {

    private boolean isSetup;
    /**
     * Count held for callers through getNumberOfExtenders; getCircledNumber still returns 0
     * whatever it holds.
     */
    private int extenders;

    /**
     * Default state: not set up, with zero extenders.
     */
    public HomeViewSwat() {
        this(false, 0);
    }

    public HomeViewSwat(boolean isSetup, int extenders) {
        super(HomeCardType.SWAT);
        this.isSetup = isSetup;
        this.extenders = extenders;
    }

    public void setIsSetup(boolean isSetup){
        this.isSetup = isSetup;
    }

    public void setNumberOfExtenders(int extenders){
        this.extenders = extenders;
    }

    public int getNumberOfExtenders(){
        return this.extenders;
    }

    @Override
    public boolean hasUpdatedInfo() {
        return true;
    }

    @Override
    public boolean getIsCardSet() {
        return true;
    }

    @Override
    public boolean getHasButton() {
        return isSetup;
    }

    @Override
    public String getButtonString(Resources res) {
        // Returns null when not set up, which matches getHasButton returning false in that case.
        if (isSetup)
            return  res.getString(R.string.superwifi_homecard_installation_guide);

        return  null;
    }

    @Override
    public int getButtonStringColor() {
        // In these button getters 0 stands for no resource when isSetup is false.
        return isSetup ? R.color.vodafone_white : 0;
    }

    @Override
    public int getButtonImage() {
        return  isSetup ? R.drawable.ic_chevron_right_white : 0;
    }

    @Override
    public int getButtonBackground() {
        return isSetup ? R.drawable.bg_rounded_bottom_corners_red : 0;
    }

    @Override
    public int getEnableImagesResources() {
        // The set-up state swaps in the extenders illustration, shown large because
        // getHasLargeImage also returns isSetup.
        return isSetup ? R.drawable.ic_super_wi_fi_extenders_illustration_mid : R.drawable.ic_superwifi_mid;
    }

    @Override
    public int getDisableImagesResources() {
        return isSetup ? R.drawable.ic_super_wi_fi_extenders_illustration_disabled_mid : R.drawable.ic_superwifi_disabled_mid;
    }

    @Override
    public boolean getHasLargeImage() {
        return isSetup;
    }

    @Override
    public int getTitle() {
       return R.string.superwifi_homecard_superwifi_title;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return isSetup;
    }

    @Override
    public boolean getIsCardEnable() {
        // A card that is not set up is enabled only while SwatUIHandler.INSTANCE reports its MQTT
        // broker as connected, so the result can change from one call to the next.
        return isSetup || SwatUIHandler.INSTANCE.isMqttBrokerConnected();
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
        return HomeFragmentListManager.getPositionInsideList(this);
    }

    @Override
    public DESTINATION_LIST getDestinationList() {
        return HomeFragmentListManager.getCardDestinationList(this);
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        // Besides card, title and button, the test IDs also cover the number label and the
        // new-feature label.
        Map<AutomaticTestIdView, String> itemsIdMap = new HashMap<>();
        itemsIdMap.put(AutomaticTestIdView.CARD, "dashboard_swat_card");
        itemsIdMap.put(AutomaticTestIdView.TITLE, "dashboard_swat_title_label_active");
        itemsIdMap.put(AutomaticTestIdView.BUTTON, "dashboard_swat_button");
        itemsIdMap.put(AutomaticTestIdView.NUMBER, "dashboard_swat_number_label");
        itemsIdMap.put(AutomaticTestIdView.NEW_FEATURE, "dashboard_swat_description_label");
        return itemsIdMap;
    }
}
