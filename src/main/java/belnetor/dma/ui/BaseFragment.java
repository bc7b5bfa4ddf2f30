/*
 * Abstract base for app screens that passes toolbar, status bar, menu, swipe-refresh and spinner
 * changes from a fragment to its hosting activity, and runs a refresh cycle. onCreate captures the
 * UI config and spinner config. onActivityCreated resolves the listener from the top-level parent
 * fragment's activity, and onResume pushes the config to it and may refresh. refreshData swaps in
 * the subscription returned by onRefreshRequired and shows a spinner only when one was returned;
 * onPause hides the spinner and disposes the subscription. While the listener is null, every UI
 * request is dropped silently.
 */
package belnetor.dma.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.BaseActivity;
import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.connection.SuperWifiCommunicationException;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.debug_menu.DebugMenuFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUpdateRequestListener;
import belnetor.dma.ui.uicomm.OnUiUpdateSetupListener;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.ToolbarCollapsingConfig;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnGetDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public abstract class BaseFragment extends BaseErrorFragment implements OnUiUserInteractionListener, OnUiUpdateSetupListener, OnGetDialogFragmentListener{
    /**
     * Set from AppConfigurator on create and resume, and updated by onConnectionStatusChanged;
     * overrides of that method must call super to keep it current.
     */
    public boolean online = false;
    /**
     * Each animator is inflated once, on first use in onCreateAnimator, and reused for every later
     * transition in that direction.
     */
    private Animator fadeIn,fadeOut;
    /**
     * Subscription from the latest onRefreshRequired call; refreshData replaces it and onPause
     * disposes it.
     */
    private Disposable disposable;
    /**
     * Built once in onCreate; menu and colour changes are written into it so the next onResume or
     * menu inflation replays them. Methods that write to it throw if it is null, either before
     * onCreate or when onGetFragmentUiconfig returned null.
     */
    private FragmentUiConfig fragConfig;
    /**
     * Menu last built in onCreateOptionsMenu, kept so onChangeToolbarMenu can reattach action view
     * listeners; null until the first menu is created.
     */
    private Menu lastMenu;
    /**
     * The hosting activity cast to the listener interface; null before onActivityCreated or when
     * that activity does not implement it.
     */
    private OnUiUpdateRequestListener uiListener;
    /**
     * When non-null, showProgressBar uses the configurable spinner instead of the plain progress
     * bar. dismissProgressBar clears it, so later spinners fall back to the progress bar until
     * onChangeVodafoneSpinner sets a config again.
     */
    private VodafoneSpinnerConfig spinnerConfig;
    private boolean isChromeTabLoading = false;

    /**
     * The field keeps its reference after disposal; an already disposed subscription is left
     * alone.
     */
    private void clearDisposable(){
        if(disposable!=null && !disposable.isDisposed())
            disposable.dispose();
    }

    public abstract Class<? extends Fragment> currentFragmentClass();
    public abstract String currentFragmentSmapiName();
    public abstract KPIAppUsage.KPISection getSmapiKPISection();

    /**
     * This method and the other full-screen spinner methods act only when the host is a
     * MainActivity; otherwise they do nothing or report false.
     */
    public void dismissFullScreenSpinner(){
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
            ((MainActivity)activity).dismissFullScreenSpinner();
        }
    }

    /**
     * Returns early when detached. When no view holds focus, a new View stands in so that
     * hideSoftInputFromWindow still gets a view to read a window token from.
     */
    public void dismissKeyBoard() {
        if(getContext()==null || getActivity()==null) return;
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view;
        if(getActivity().getCurrentFocus() == null){
            view = new View(getActivity());
        }else{
            view = getActivity().getCurrentFocus();
        }

        if(imm!=null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The spinner is dismissed only if a config is set, and that config is cleared before the
     * call; the plain progress bar is always dismissed. Nothing happens without a listener.
     */
    public void dismissProgressBar(){
        if(uiListener!=null) {
            if(spinnerConfig!=null){
                spinnerConfig = null;
                uiListener.onDismissVodafoneSpinner();
            }
            uiListener.onDismissProgressBar();
        }
    }

    /**
     * Requests the keyboard implicitly for v; returns early on a null view or when the fragment is
     * detached.
     */
    public void enableSoftKeyboard(View v) {
        if(getContext() ==null || getActivity()==null || v ==null) return;
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Climbs to the outermost parent fragment and returns its activity, so a nested child fragment
     * resolves the same host as its top-level ancestor; returns null for a null fragment.
     */
    public Activity getActivity(Fragment fragment){
        if(fragment == null)
            return null;

        while(fragment.getParentFragment() != null)
            fragment = fragment.getParentFragment();


        return fragment.getActivity();
    }

    public void hideFloatingActionButton(){

    }

    public boolean isFullScreenSpinnerVisible(){
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
            return ((MainActivity)activity).isFullScreenSpinnerVisible();
        }
        return false;
    }

    public boolean isVodafoneSpinnerVisible(){
        if (uiListener != null) {
            return uiListener.isVodafoneSpinnerVisible();
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // The cast fails when the host activity lacks the interface; the listener then stays
            // null and all forwarding methods become no-ops.
            uiListener = (OnUiUpdateRequestListener)getActivity(this);
        }catch (ClassCastException ccex){
            uiListener = null;
            ccex.getMessage();
        }
    }

    public void onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS icon) {
        if(uiListener!=null)
            uiListener.onUiUpdateBackButton(icon);
    }

    /**
     * Applies the in-call look: call colours with an accented title, a white back icon, no menu
     * (id 0), and a status bar update with the dark flag off.
     */
    public void onChangeInCallToolbarStyle(String toolbarTitle){
        onChangeToolbarStyle(null,
                R.color.phone_primary_txt,
                R.color.phone_primary_bg,
                R.color.phone_status_bar,
                true);
        onChangeToolbarTitle(toolbarTitle);
        onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_WHITE_BACK_ICON);
        onChangeToolbarMenu(0);
        onChangeStatusBar(R.color.phone_status_bar, false);
    }

    public void onChangeSwipeRefreshStatus(boolean enableSwipeRefresh){
        if(uiListener!=null)
            uiListener.onUiUpdateSwipeRefreshStatus(enableSwipeRefresh);
    }

    /**
     * Records the id in fragConfig before forwarding, so a later onCreateOptionsMenu inflates it.
     * In that method, ids 0 and -1 mean no menu.
     */
    public void onChangeToolbarMenu(int menuId) {
        fragConfig.setMenu(menuId);
        if(uiListener!=null)
            uiListener.onUiUpdateToolbarMenu(menuId);
        if (lastMenu!=null)
            ((BaseActivity)requireActivity()).setMenuItemActionViewListener(lastMenu);
    }

    /**
     * Restores the default primary colours with no accented title; the status bar takes the same
     * colour as the toolbar background.
     */
    public void onChangeToolbarStyle(ToolbarCollapsingConfig conf){
        onChangeToolbarStyle(conf,
                R.color.primary_txt,
                R.color.primary_bg,
                R.color.primary_bg, false);
    }

    public void onChangeToolbarTitle(String toolbarTitle){
        if(uiListener!=null)
            uiListener.onUiUpdateToolbarTitle(toolbarTitle);
    }

    public void onChangeToolbarTitle(int title) {
        if(uiListener!=null)
            uiListener.onUiUpdateToolbarTitle(title);
    }

    public void onChangeToolbarTestId(String testId){
        if(uiListener!=null)
            uiListener.onChangeToolbarTestId(testId);
    }

    public void onChangeToolbarVisibility(boolean status) {
        if(uiListener!=null)
            uiListener.showHideTopBar(status);
    }

    /**
     * The stored config decides what showProgressBar shows; a null config makes later calls use
     * the plain progress bar.
     */
    public void onChangeVodafoneSpinner(VodafoneSpinnerConfig config) {
        this.spinnerConfig = config;
        if(uiListener!=null)
            uiListener.onChangeVodafoneSpinnerStyle(config);
    }

    @CallSuper
    public void onConnectionStatusChanged(boolean isConnected) {
        online = isConnected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // fragConfig and spinnerConfig must be set here, before onResume and onCreateOptionsMenu
        // read them. setHasOptionsMenu makes onCreateOptionsMenu run so the menu id from
        // fragConfig gets inflated.
        super.onCreate(savedInstanceState);
        online = AppConfigurator.isAppConnected();
        fragConfig = onGetFragmentUiconfig();
        setHasOptionsMenu(true);
        spinnerConfig = onGetVodafoneSpinnerConfig();
        SmapiManager.getFragmentLifeCycle(this, getLifecycle());
        // The fragment name is registered only when the subclass reports a class.
        if(currentFragmentClass()!=null) {
            SmapiManager.setFragmentName(currentFragmentClass(), currentFragmentSmapiName());
        }
    }

    @Override
    @CallSuper
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if(enter){
            if(fadeIn==null)
                fadeIn = AnimatorInflater.loadAnimator(getActivity(), android.R.animator.fade_in);
            return fadeIn;
        }
        if(fadeOut==null){
            fadeOut = AnimatorInflater.loadAnimator(getActivity(), android.R.animator.fade_out);
        }
        return fadeOut;
    }

    @Override
    @CallSuper
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first means only this fragment's items remain; a menu id of -1 or 0 leaves the
        // menu empty.
        menu.clear();
        if(fragConfig!=null){
            int menuId = fragConfig.getToolbarMenu();
            if(menuId!=-1 && menuId!=0){
                inflater.inflate(menuId, menu);
            }
        }
        lastMenu = menu;
        setIdsForAutomaticTests(menu);
        ((BaseActivity)requireActivity()).setMenuItemActionViewListener(lastMenu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void onChangeToolbarStyle(ToolbarCollapsingConfig conf,
                                     @ColorRes int titleColor,
                                     @ColorRes int toolbarColor,
                                     @ColorRes int statusBarColor,
                                     boolean accentTitle){
        // The colours are also stored in fragConfig, so the next onResume sends them to the
        // listener again.
        fragConfig.setStatusBarColor(statusBarColor);
        fragConfig.setToolbarColor(toolbarColor);
        if(uiListener!=null)
            uiListener.onUiUpdateCollapsedToolbar(conf, 0, titleColor, toolbarColor, statusBarColor, accentTitle);
    }
    private void onChangeStatusBar(@ColorRes int statusBarColor, boolean dark){
        if(uiListener!=null)
            uiListener.onStatusBarUpdate(statusBarColor, dark);
    }

    /**
     * Hook for subclasses; onRequestPermissionsResult ignores the returned string.
     */
    public String onPermissionDenied(int requestCode, String permission) {
        return null;
    }

    @CallSuper
    public void onPermissionGranted(int requestCode, String[] permissions) {

    }

    /**
     * Get the {@code VodafoneSpinnerConfig}
     * @return {@code VodafoneSpinnerConfig} to use, or null when the Vodafone spinner feature is off
     */
    public VodafoneSpinnerConfig onGetVodafoneSpinnerConfig(){
        return AppConfigurator.hasVodafoneSpinnerFeature() ? new VodafoneSpinnerConfig(false) : null;
    }

    @Override
    @CallSuper
    public void onPause() {
        dismissProgressBar();
        clearDisposable();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Stops at the first permission that is not granted and reports only that one.
        // onPermissionGranted runs only when every entry was granted, which includes an empty
        // array. Example: results GRANTED, DENIED, DENIED call onPermissionDenied once, for the
        // second permission.
        for (int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                onPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        onPermissionGranted(requestCode, permissions);
    }

    /**
     * Starts the subclass's data load and returns its subscription, or null when nothing is
     * loaded, in which case refreshData shows no spinner.
     */
    public abstract Disposable onRefreshRequired();

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        online = AppConfigurator.isAppConnected();
        this.isChromeTabLoading = false;
        // Sends fragConfig again on every resume, so this fragment's toolbar settings are applied
        // each time it returns to the front. Data is refreshed only while navigation reports home
        // as shown.
        if(uiListener!=null)
            uiListener.onUiUpdateRequest(fragConfig);
        if(DMANavigationCL.getInstance().isHomeShown())
            refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void onUpdateBottomNavigationSelectedIcon(int selection){
        if(uiListener!=null)
            uiListener.onUiUpdateBottomNavigationSelection(selection);
    }

    public void popBackStack(){
        try {
            // An IllegalStateException from the manager is swallowed, so in that case the call
            // does nothing.
            getParentFragmentManager().popBackStack();
        }catch (IllegalStateException ignore){
            // do nothing
        }
    }

    public void refreshData(){
        // Disposing first means at most one load subscription is held. The spinner is shown only
        // when a new subscription is returned, and onPause or dismissProgressBar hides it.
        clearDisposable();
        if((disposable = onRefreshRequired())!=null) {
            showProgressBar();
        }
    }

    public boolean shouldDismissFullScreenSpinner(){
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
            return ((MainActivity)activity).shouldDismissFullScreenSpinner();
        }
        return false;
    }

    public void showDebugMenuFragment(){
        SecondaryFragmentManager.showSecondaryFragment(DebugMenuFragment.class.getName(),
                null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP,
                getContext());

    }

    public void showFloatingActionButton(){

    }

    public void showFullScreenSpinner(){
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
            ((MainActivity)activity).showFullScreenSpinner();
        }

    }

    /**
     * Shows the generic error popup.
     */
    public void showGenericErrorPopup(){
        DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());

    }

    /**
     * Shows the generic error popup for the given dialog id.
     */
    public void showGenericErrorPopup(SectionsId dialogId, boolean checkConnectivity){
        DMADialogPopup.showGenericErrorPopup(dialogId, getChildFragmentManager(), getResources(), checkConnectivity);

    }

    public void showProgressBar(){
        // Uses the configured spinner, passing its tab-layout flag, when spinnerConfig is set;
        // otherwise uses the plain progress bar. Nothing happens without a listener.
        if(uiListener!=null){
            if(spinnerConfig!=null) {
                uiListener.onShowVodafoneSpinner(spinnerConfig.isTabLayout());
            }else{
                uiListener.onShowProgressBar();
            }
        }
    }

    /**
     * Tags known toolbar items with fixed names for automated UI tests; other items are left
     * untouched.
     */
    private void setIdsForAutomaticTests(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            switch (menu.getItem(i).getItemId()) {
                case R.id.toolbar_icon_add:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_add_button");
                    break;
                case R.id.toolbar_icon_close:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_close_button");
                    break;
                case R.id.toolbar_icon_edit:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_edit_button");
                    break;
                case R.id.toolbar_icon_save:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_save_button");
                    break;
                case R.id.toolbar_icon_settings:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_settings_button");
                    break;
                case R.id.toolbar_icon_speed_test:
                    ViewUtils.setInfoForAutomaticTestMenu(mi,"nav_bar_speed_test_button");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Extracts the code, error body and message id and passes them to onExceptionReceived. A
     * SuperWifiCommunicationException carries no body, and any other throwable reports code -1 and
     * id -1 with no body. Its type lets it serve directly as an RxJava error consumer.
     */
    public final Consumer<Throwable> onException = (t) -> {
        int code = -1;
        int id = -1;
        Error_Response error = null;
        if(t instanceof CPECommunicationException) {
            CPECommunicationException cpecEx = (CPECommunicationException) t;
            code = cpecEx.getError_code();
            error = cpecEx.getError();
            id = cpecEx.getMsgId();
            onExceptionReceived(code, error, id);
        }else  if(t instanceof SuperWifiCommunicationException) {
            SuperWifiCommunicationException ex = (SuperWifiCommunicationException) t;
            code = ex.getCode();
            id = ex.getId();
            onExceptionReceived(code, null, id);
        }else{
            onExceptionReceived(code, null, id);
        }
    };
}
