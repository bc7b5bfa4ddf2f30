/*
 * Abstract base for fragments hosted as pages inside another fragment. UI requests such as the
 * progress bar, full-screen spinner, floating action button, data refresh and toolbar menu changes
 * are forwarded to the parent when it is a BaseFragment or TabLayoutFragment, and are dropped
 * otherwise. An online flag is read from AppConfigurator in onCreate and onResume and overwritten
 * by onConnectionStatusChanged. The shared onException consumer turns any Throwable into an
 * onExceptionReceived call. onRequestPermissionsResult reduces a permission result to one granted
 * or denied callback. Subclasses supply the KPI section, the fab action and the SMAPI class and
 * name that onCreate registers.
 */
package belnetor.dma.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.ui.uicomm.OnPageFragmentListener;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnGetDialogFragmentListener;

/**
 * Base fragment that handles page actions. Views declared in this class are implemented by the super parent fragment
 */
public abstract class PageBaseFragment extends BaseErrorFragment implements OnPageFragmentListener,
        OnGetDialogFragmentListener, OnUiUserInteractionListener {

    //State variables
    public boolean online;

    //Exception handler
    public final Consumer<Throwable> onException = throwable -> {
        // The progress bar is dismissed before the error is passed on, so a failed request does
        // not leave the parent's spinner showing.
        dismissProgressBar();

        // A CPECommunicationException forwards its own error code, error response and message id.
        // Any other throwable is reported as -1, null, -1, which lets receivers tell the two cases
        // apart.
        if (throwable instanceof CPECommunicationException) {
            CPECommunicationException exception = (CPECommunicationException) throwable;
            onExceptionReceived(exception.getError_code(), exception.getError(), exception.getMsgId());
        } else onExceptionReceived(-1, null, -1);
    };


    //-------------------------------------------------------------------------------------------------
    // OnPageFragmentListener methods
    //-------------------------------------------------------------------------------------------------
    //--------------//
    // Data section //
    //--------------//
    public abstract KPIAppUsage.KPISection getSmapiKPISection();

    public boolean isFragmentUIActive() {
        // True only while the fragment is added and neither detached nor being removed. Callers
        // can check it before touching the UI.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Actions to be performed when the fab should be clicked.
     */
    public abstract void onFabClicked();

    //User actions
    public void showProgressBar() {
        // Pages own no progress bar, so the request goes to the parent. If the parent is null or
        // not a BaseFragment, nothing happens.
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment)
            ((BaseFragment) parent).showProgressBar();
    }

    public void dismissProgressBar() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment)
            ((BaseFragment) parent).dismissProgressBar();
    }

    /**Call method to show the full screen spinner*/
    public void showFullScreenSpinner(){
        Fragment parent=getParentFragment();
        if(parent instanceof BaseFragment)
            ((BaseFragment)parent).showFullScreenSpinner();
    }

    public void dismissFullScreenSpinner(){
        Fragment parent=getParentFragment();
        if(parent instanceof BaseFragment)
            ((BaseFragment)parent).dismissFullScreenSpinner();
    }

    public boolean shouldDismissFullScreenSpinner() {
        Fragment parent = getParentFragment();
        // Without a BaseFragment parent the answer defaults to false.
        if (parent instanceof BaseFragment)
            return ((BaseFragment) parent).shouldDismissFullScreenSpinner();
        return false;
    }

    public void refreshData() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment)
            ((BaseFragment) parent).refreshData();
    }

    public void onPermissionGranted(int permissionCode, String[] permissions) {
    }

    public String onPermissionDenied(int requestCode, String permission) {
        // Returns null by default for subclasses to override; onRequestPermissionsResult ignores
        // the returned string.
        return null;
    }

    //fab settings
    public void showFab() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment)
            ((BaseFragment) parent).showFloatingActionButton();
    }

    public void hideFab() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment)
            ((BaseFragment) parent).hideFloatingActionButton();
    }

    //update tabLayout toolbar
    public void onChangeToolbarMenu(int pageIndex, int menuResourceId) {
        Fragment parent = getParentFragment();
        // Only a TabLayoutFragment parent can change the toolbar; pageIndex tells it which page
        // the menu belongs to.
        if (parent instanceof TabLayoutFragment) {
            ((TabLayoutFragment) parent).changeToolbarConfiguration(pageIndex, menuResourceId);
        }
    }

    public void onConnectionStatusChanged(boolean connected) {
        this.online = connected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on creation and again in onResume, so a connection change while the page was paused
        // is picked up on return.
        online = AppConfigurator.isAppConnected();
        // Both abstract SMAPI methods are called here, so they must work before any view exists.
        SmapiManager.setFragmentName(currentFragmentClass(), currentFragmentSmapiName());
    }

    @Override
    public void onResume() {
        super.onResume();
        online = AppConfigurator.isAppConnected();
    }

    public void dismissKeyBoard() {
        if (getContext() != null && getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            // When nothing has focus, a new View is created so that getWindowToken is not called
            // on null.
            if (view == null) {
                view = new View(getActivity());
            }
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showGenericErrorPopup() {
        DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
    }

    //SMAPI
    public abstract Class<? extends Fragment> currentFragmentClass();

    public abstract String currentFragmentSmapiName();

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are checked in order, and the first denied entry ends the method after one
        // onPermissionDenied call; onPermissionGranted is then skipped. For example, if the second
        // of two permissions is denied, only onPermissionDenied(requestCode, permissions[1]) runs.
        for (int permissionIterator = 0; permissionIterator < permissions.length; permissionIterator++) {
            if (grantResults[permissionIterator] != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(requestCode, permissions[permissionIterator]);
                return;
            }
        }
        // Reached only when every entry was granted, including when the permissions array is
        // empty.
        onPermissionGranted(requestCode, permissions);
    }

    @Override
    public void onRefresh() {
        //intentionally empty
    }
}
