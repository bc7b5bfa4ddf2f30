/*
 * A home card for Athena discount status and sync speed. It is placed and positioned through
 * HomeFragmentListManager only when the Athena feature is configured. It is always set and
 * enabled, with no switch, sharing icon or images, and it supplies a fixed button arrow, button
 * text and test ids.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewAthena extends HomeViewAbstract{
    /**
     * Replaced only by a non-null value; see setDiscountStatus.
     */
    private AthenaDiscount discountStatus;
    private Integer syncSpeed;
    public HomeViewAthena(HomeCardType cardId) {
        super(cardId);
    }

    public AthenaDiscount getDiscountStatus() {
        return discountStatus;
    }
    public Integer getSyncSpeed() {
        return syncSpeed;
    }

    /**
     * A null argument is ignored, so the previous status is kept, while setSyncSpeed accepts null.
     */
    public void setDiscountStatus(AthenaDiscount discountStatus) {
        if(discountStatus!=null){
            this.discountStatus = discountStatus;
        }
    }

    public void setSyncSpeed(Integer syncSpeed) {
        this.syncSpeed = syncSpeed;
    }


    @Override
    public DESTINATION_LIST getDestinationList() {
        // Gated by the same flag as getPositionInsideList, so a card with DESTINATION_LIST.NONE
        // also reports a null position.
        return  AppConfigurator.hasAthenaFeature() ? HomeFragmentListManager.getCardDestinationList(this) : DESTINATION_LIST.NONE ;
    }

    @Override
    public int getTitle() {
        return R.string.home_card_athena_label;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        // A new map is built on each call, holding only the CARD, TITLE and BUTTON ids.
        Map<AutomaticTestIdView,String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_athena_card");
        map.put(AutomaticTestIdView.TITLE, "dashboard_athena_title_label");
        map.put(AutomaticTestIdView.BUTTON, "dashboard_athena_button");
        return map;
    }

    @Override
    public boolean getIsCardSet() {
        return true;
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
    public int getEnableImagesResources() {
        return 0;
    }

    @Override
    public int getDisableImagesResources() {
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
    public boolean getHasButton() {
        return false;
    }

    @Override
    public int getButtonImage() {
        // The arrow and the claim text below are returned whatever getHasButton reports.
        return R.drawable.right_red_arrow;
    }

    @Override
    public int getButtonBackground() {
        return 0;
    }

    @Override
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.athena_button_claim);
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
        // Returns null when the feature is off, so this card must not be sorted in that state.
        return  AppConfigurator.hasAthenaFeature() ? HomeFragmentListManager.getPositionInsideList(this) : null;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }
}
