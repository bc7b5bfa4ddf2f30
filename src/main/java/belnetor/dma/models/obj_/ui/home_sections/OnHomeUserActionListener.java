/*
 * Reports four kinds of user action on home cards, each tagged with a HomeCardType. Card clicks
 * and switch changes also carry a boolean state.
 */
package belnetor.dma.models.obj_.ui.home_sections;

public interface OnHomeUserActionListener {

    void onHomeCardClicked(HomeCardType selectedCard, boolean isEnabled);

    void onSharingCredentials(HomeCardType type);
    void onHomeButtonClicked(HomeCardType type);
    void onHomeSwitchClicked(HomeCardType type, boolean enable);
}
