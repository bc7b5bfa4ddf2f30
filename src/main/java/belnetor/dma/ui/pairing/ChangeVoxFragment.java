/*
 * Shows a non-cancelable confirm/cancel popup about changing the default device. Confirm either
 * switches the default router through a background call and then starts local access setup, or
 * goes straight to local setup; cancel starts remote access setup. The changingVoxInProgress flag
 * decides whether onResume shows the popup again, and it is kept across recreation through the
 * saved state.
 */
package belnetor.dma.ui.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class ChangeVoxFragment extends BaseFragment implements OnDialogFragmentListener {
  private FragmentUiConfig uiConfig;
  private boolean isNewVox;
  /**
   * Set true only when the error popup is shown, so onResume does not stack the change popup over
   * it. Set back to false whenever the change popup is shown or a pending request is disposed.
   */
  private boolean changingVoxInProgress = false;
  /**
   * Kept so that onPause can dispose a change request that has not finished yet.
   */
  private Disposable cocusChangeDefaultCpeDisposable;

  private void changeDefaultRouterAndStartLocalConnectionProcess(String voxId) {
    // The progress bar is dismissed here only on failure; on success control passes to the local
    // connection process with the bar still showing.
    showProgressBar();
    CpeCommunicationManager.getCpeRequestManager().updateEnvironmentConfiguration();
    // The change call runs on the io scheduler and its result is handled on the main thread.
    // Success needs both no error and a true response, so a false result and an exception both
    // lead to the error popup.
    cocusChangeDefaultCpeDisposable = Single.fromCallable(() -> CpeV30Ra1JrpcWrp.changeDefault(voxId))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((response, throwable) -> {
              if (throwable == null && response) {
                startLocalConnectionProcess();
              } else {
                dismissProgressBar();
                showErrorDialogPopupChangingVox();
              }
            });
  }

  /**
   * The argument key is the same one onSaveInstanceState writes, so onCreate reads either source
   * the same way.
   */
  public static Bundle getFragmentArguments(boolean newVox) {
    Bundle args = new Bundle();
    args.putBoolean("new_vox", newVox);
    return args;
  }

  public static ChangeVoxFragment newInstance(boolean newVox) {
    ChangeVoxFragment fragment = new ChangeVoxFragment();
    fragment.setArguments(getFragmentArguments(newVox));
    return fragment;
  }

  private void showChangeVoxDialogPopup() {
    changingVoxInProgress = false;
    // The tag lookup keeps a second copy from being added when one is already attached, for
    // example after the fragment manager restores it.
    if (getChildFragmentManager().findFragmentByTag("change_vox") == null) {
      DMADialogPopup dialogPopup = DMADialogPopup.newInstance(SectionsId.CHANGE_VOX, R.string.onboarding_change_default_vox_popup_title, getResources().getString(R.string.onboarding_change_default_vox_popup_desc), R.string.label_confirm, R.string.custom_dialog_cancel);
      // Not cancelable, so the user must answer through confirm or cancel.
      dialogPopup.setCancelable(false);
      dialogPopup.show(getChildFragmentManager(), "change_vox");
    }
  }

  private void showErrorDialogPopupChangingVox() {
    changingVoxInProgress = true;
    showGenericErrorPopup(SectionsId.GENERIC_ERROR, false);
  }

  // ---------------------------------------------------------------------------------------------
  // LIFE CYCLE METHODS
  // ---------------------------------------------------------------------------------------------
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state takes priority over arguments, so a recreated fragment keeps its flag instead of
    // resetting it to false.
    if (savedInstanceState != null) {
      isNewVox = savedInstanceState.getBoolean("new_vox");
      changingVoxInProgress = savedInstanceState.getBoolean("changingVoxInProgress");
    } else if (getArguments() != null) {
      isNewVox = getArguments().getBoolean("new_vox");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_change_vox, container, false);
  }

  @Override
  public FragmentUiConfig onGetFragmentUiconfig() {
    if (uiConfig == null) {
      uiConfig = new FragmentUiConfig((0), 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
    }
    return uiConfig;
  }

  @Override
  public void onOkCalled(SectionsId source, Bundle options) {
    // A confirm from the change popup on the cocus backend uses the discovery serial number, and
    // falls to the error popup if that number is null. Other backends skip the router change. A
    // confirm from any other popup, such as the generic error, shows the change popup again so the
    // user can retry.
    if (source == SectionsId.CHANGE_VOX) {
      if (AppConfigurator.isCocusBackend()) {
        String voxId = AppConfigurator.getDiscoverySerialNumber();
        if (voxId != null) {
          changeDefaultRouterAndStartLocalConnectionProcess(voxId);
        } else {
          showErrorDialogPopupChangingVox();
        }
      } else {
        startLocalConnectionProcess();
      }
    } else {
      showChangeVoxDialogPopup();
    }
  }

  @Override
  public void onPause() {
    // Only a request that is still running is disposed. Clearing the flag lets onResume show the
    // change popup again instead of leaving the screen with no popup.
    if (cocusChangeDefaultCpeDisposable != null && !cocusChangeDefaultCpeDisposable.isDisposed()) {
      changingVoxInProgress = false;
      cocusChangeDefaultCpeDisposable.dispose();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // After an error, the error popup stays up and this one is not added on top of it.
    if (!changingVoxInProgress) {
      showChangeVoxDialogPopup();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("new_vox", isNewVox);
    outState.putBoolean("changingVoxInProgress", changingVoxInProgress);
    super.onSaveInstanceState(outState);
  }


  private void startLocalConnectionProcess() {
    DMANavigationCL.getInstance().setupLocalAccessProcess();
  }

  // ---------------------------------------------------------------------------------------------
  // INHERITED METHOD
  // ---------------------------------------------------------------------------------------------
  @Override
  public Class<? extends Fragment> currentFragmentClass() {
    return ChangeVoxFragment.class;
  }

  @Override
  public String currentFragmentSmapiName() {
    return "Change vox screen";
  }

  @Override
  public OnDialogFragmentListener getOnDialogFragmentListener() {
    return this;
  }

  @Override
  public KPIAppUsage.KPISection getSmapiKPISection() {
    return KPIAppUsage.KPISection.Onboarding;
  }


  @Override
  public boolean onBackButtonPressed() {
    return false;
  }

  @Override
  public void onCancelCalled(SectionsId source, Bundle options) {
    // Cancel from any popup source starts remote access setup instead of the local one.
    DMANavigationCL.getInstance().setupRemoteAccessProcess();
  }

  @Override
  public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

  }

  @Override
  public Disposable onRefreshRequired() {
    return null;
  }

  @Override
  public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

  }
}
