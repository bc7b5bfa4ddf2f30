package belnetor.dma.ui.uicomm;

public interface OnUiUserInteractionListener {
    /**
     * Receives one of the menu actions listed in USER_ACTION below.
     */
    void onUiUserAction(USER_ACTION userAction);
    void onRefresh();
    boolean onBackButtonPressed();

    //Menu icon related actions exchanged between fragment and main activity
    enum USER_ACTION {SAVE, SETTINGS, SHARING, ADD, EDIT, SPEED_TEST, CLOSE, INFO}
}
