/*
 * Base type for home dashboard cards. Each subclass supplies its display attributes: which list it
 * goes in, title, icons, button, switch and automated-test view ids. The base class holds the card
 * id and two status flags, and sorts cards by their position in the list.
 */
package belnetor.dma.ui.home.new_home.models;

import android.content.res.Resources;

import java.util.Map;

import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;

public abstract class HomeViewAbstract implements Comparable<HomeViewAbstract>{

    /**
     * NONE is what gated subclasses return when their feature is turned off.
     */
    public enum DESTINATION_LIST {LEFT_LIST, RIGHT_LIST, NONE}
    public enum AutomaticTestIdView{CARD, SHARE_BUTTON, BUTTON, SWITCH, TITLE, NUMBER, BAND2_4, BAND5, TIMER, NEW_FEATURE}
    /**
     * infoUpdated starts false and can only be set to true; isFirstInfoValidation starts true and
     * can only be cleared. Neither flag is ever reset here.
     */
    private boolean infoUpdated =false, isFirstInfoValidation = true;
    private HomeCardType cardId;

    public HomeViewAbstract(HomeCardType cardId){
        this.cardId = cardId;
    }

    public abstract DESTINATION_LIST getDestinationList();
    public abstract int getTitle();
    public abstract Map<AutomaticTestIdView, String> getMapForAutomaticTests();
    public abstract boolean getIsCardSet();
    public abstract boolean getIsCardEnable();
    public abstract boolean getHasSharingIcon();
    public abstract int getCircledNumber();
    public abstract int getEnableImagesResources();
    public abstract int getDisableImagesResources();
    public abstract boolean getHasSwitch();
    public abstract boolean getIsSwitchEnable();
    public abstract boolean getHasButton();
    /**
     * Defaults to true; subclasses may override it to turn off the marquee-style button text.
     */
    public boolean hasButtonViewTextMarqueeStyle(){return true;}
    public abstract int getButtonImage();
    public abstract int getButtonBackground();
    public abstract String getButtonString(Resources resources);
    public abstract int getButtonStringColor();
    public abstract boolean getHasLargeImage();
    /**
     * May be null: the Athena and Diagnostic cards return null when their feature is off.
     */
    public abstract Integer getPositionInsideList();
    public abstract long getTimeout();
    public abstract boolean getHasNewFeatureLabel();

    public boolean hasUpdatedInfo() {
        return infoUpdated;
    }

    public void setInfoAsValidated() {
        this.isFirstInfoValidation = false;
    }

    public void setHasUpdatedInfo() {
        this.infoUpdated = true;
    }

    public boolean isFirstInfoValidation() {
        return isFirstInfoValidation;
    }

    public HomeCardType getCardId() {
        return cardId;
    }

    @Override
    public int compareTo(HomeViewAbstract homeViewAbstract) {
        return this.getPositionInsideList().compareTo(homeViewAbstract.getPositionInsideList());
    }
}
