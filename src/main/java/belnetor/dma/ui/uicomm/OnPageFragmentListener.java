package belnetor.dma.ui.uicomm;

//Child fragments of container page will use this listener to pass the refresh observable from child to parent
public interface OnPageFragmentListener {
    /**
     * The call has no parameters and no return value.
     */
    void onGetRefreshObservable();
}
