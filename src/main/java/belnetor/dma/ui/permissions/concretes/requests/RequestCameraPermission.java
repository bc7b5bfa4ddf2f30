/*
 * Asks the user for CAMERA access on a screen whose title, subtitle, image and two buttons come
 * from PermissionManagerBaseFragment and are filled in by onCreateView. The top button calls the
 * AndroidX requestPermissions with code 303. A refusal, either from the bottom button or through
 * onRequestedPermissionDenied, opens MissingCameraPermission by class name via
 * showMissingPermissionFragment. The toolbar config is built once and cached. onBackButtonPressed
 * returns true, whereas the other request screens here return false.
 */
package belnetor.dma.ui.permissions.concretes.requests;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.permissions.abstracts.PermissionManagerBaseFragment;
import belnetor.dma.ui.permissions.concretes.missing.MissingCameraPermission;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment used to request Camera permissions. \n
 * This consists of a descriptive text and an image with the Camera Icon, and two buttons.
 */
public class RequestCameraPermission extends PermissionManagerBaseFragment {

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public int getPermissionRequestCode() {
        // Code 303 goes to requestPermissions, so the system result comes back tagged with this
        // number and can be matched to this screen.
        return 303;
    }

    @Override
    public String[] getRequiredPermissions() {
        // A single permission; the array is handed to requestPermissions unchanged.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onBottomButtonClicked() {
        // Declining skips the system prompt and goes straight to the missing-camera screen,
        // passing null as the second argument.
        showMissingPermissionFragment(MissingCameraPermission.class.getName(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init steps below use view fields of the superclass, so they run only after this call
        // has built the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.camera_permission);
        setIdsForAutomaticTests();
        return view;
    }

    private void initButtons() {
        // Same confirm and deny labels as the contacts, gallery, geolocation and data gathering
        // screens.
        redButton.setup(SourceButtonType.Primary, R.string.permission_confirmation_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_deny_button);
    }

    private void initTextViews() {
        title.setText(R.string.permission_camera_title_label);
        subTitle.setText(R.string.permission_camera_desc_label);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking: the lock is taken only while uiConfig is still null, and the
        // inner check keeps a second thread from building another config.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    // TOOLBAR_BACK_ICON here, where the contacts, gallery, geolocation and data
                    // gathering screens use NO_ICON.
                    uiConfig = new FragmentUiConfig(
                            0,
                            0, false,
                            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                            false,
                            null,
                            this);
                }
            }
        }
        return uiConfig;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Camera permission request screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RequestCameraPermission.class;
    }

    /**
     * This screen has no dialog listener and no refresh work, so both methods return null.
     */
    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }


    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    /**
     * Errors delivered here are ignored.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    /**
     * requestPermissions returns at once and the outcome arrives later with code 303, so nothing
     * after this call can assume CAMERA was granted.
     */
    @Override
    public void onTopButtonClicked() {
        // Request permissions
        requestPermissions(getRequiredPermissions(), getPermissionRequestCode());
    }

    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] permissions) {
        // Same destination as the bottom button, so a denial in the system dialog and a refusal on
        // this screen end on the same screen.
        showMissingPermissionFragment(MissingCameraPermission.class.getName(), null);
    }

    private void setIdsForAutomaticTests() {
        // Test identifiers use the photo suffix for all five views.
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_photo");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_photo");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_confirm_button_photo");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_deny_button_photo");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_photo");
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns true where the contacts, data gathering, gallery and geolocation screens return
        // false; the effect of the value rests with whoever calls this method.
        return true;
    }

}
