/*
 * A home card that leads to diagnostics. It is placed and positioned only when the diagnostic
 * feature is configured, is always enabled, and shows an arrow button with the diagnostic
 * sub-label. It overrides both base status flags, so it always counts as updated and never as a
 * first validation.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

import java.util.HashMap;
import java.util.Map;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.ui.home.new_home.HomeFragmentListManager;

public class HomeViewDiagnostic extends HomeViewAbstract{

    public HomeViewDiagnostic(HomeCardType cardId) {
        super(cardId);
    }

    @Override
    public DESTINATION_LIST getDestinationList() {
        // Returns DESTINATION_LIST.NONE when the feature is off, together with the null position
        // returned by getPositionInsideList.
        return AppConfigurator.hasDiagnosticFeature() ? HomeFragmentListManager.getCardDestinationList(this) : DESTINATION_LIST.NONE;
    }

    @Override
    public int getTitle() {
        return R.string.home_card_diagnostic_label;
    }

    @Override
    public Map<AutomaticTestIdView, String> getMapForAutomaticTests() {
        // A new map is built on each call, holding only the CARD, TITLE and BUTTON ids.
        Map<AutomaticTestIdView,String> map = new HashMap<>();
        map.put(AutomaticTestIdView.CARD, "dashboard_diagnostic_card");
        map.put(AutomaticTestIdView.TITLE, "dashboard_diagnostic_title_label");
        map.put(AutomaticTestIdView.BUTTON, "dashboard_diagnostic_button");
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
        return R.drawable.ic_diagnostics_mid;
    }

    @Override
    public int getDisableImagesResources() {
        // Uses the same drawable as the enabled state, so the icon looks the same either way.
        return R.drawable.ic_diagnostics_mid;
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
        return true;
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
    public String getButtonString(Resources resources) {
        return resources.getString(R.string.home_card_diagnostic_sub_label);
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
        return AppConfigurator.hasDiagnosticFeature() ? HomeFragmentListManager.getPositionInsideList(this) : null;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    @Override
    public boolean getHasNewFeatureLabel() {
        return false;
    }

    @Override
    public boolean hasUpdatedInfo() {
        // Always true, so setHasUpdatedInfo has no visible effect on this card.
        return true;
    }

    @Override
    public boolean isFirstInfoValidation() {
        // Always false, whether or not setInfoAsValidated has been called.
        return false;
    }
}
