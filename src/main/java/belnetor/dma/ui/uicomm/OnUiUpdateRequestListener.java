/*
 * Declares the calls a screen makes on its host to change shared chrome. It can apply a whole
 * FragmentUiConfig or just one part of it, such as the title, menu, back icon, collapsing toolbar
 * or test id. It can also toggle swipe refresh and the top bar, and show, dismiss, query or
 * restyle the progress indicators.
 */
package belnetor.dma.ui.uicomm;

/**All message exchanges between main activity and fragments who need to update the UI is performed by the interface below.
 */
public interface OnUiUpdateRequestListener {
    void onUiUpdateRequest(FragmentUiConfig fragmentUiConfig);
    /**
     * Overloaded: the int form takes the same kind of value as FragmentUiConfig.getToolbarTitle,
     * and the String form takes literal text.
     */
    void onUiUpdateToolbarTitle(int title);
    void onUiUpdateToolbarTitle(String title);
    void onUiUpdateToolbarMenu(int menuResource);
    void onUiUpdateBottomNavigationSelection(int itemId);
    void onUiUpdateSwipeRefreshStatus(boolean isEnabled);
    void showHideTopBar(boolean isVisible);
    void onUiUpdateCollapsedToolbar(ToolbarCollapsingConfig toolbarCollapsingConfig, int titleColor, int toolbarColor, int statusBarColor, int menu, boolean showShadow);
    void onUiUpdateBackButton(FragmentUiConfig.TOOLBAR_BACK_ICONS iconStyle);
    void onShowProgressBar();
    void onDismissProgressBar();
    void onStatusBarUpdate(int backgroundResource, boolean isTrasparent);
    void onShowVodafoneSpinner(boolean needHideBottomNavigationView);
    void onDismissVodafoneSpinner();
    boolean isVodafoneSpinnerVisible();
    void onChangeVodafoneSpinnerStyle(VodafoneSpinnerConfig vodafoneSpinnerConfig);
    void onChangeToolbarTestId(String elementId);
}
