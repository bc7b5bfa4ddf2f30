/*
 * Asks for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE on a screen built from
 * PermissionManagerBaseFragment, filling its title, subtitle, image and two buttons in
 * onCreateView. The top button calls the AndroidX requestPermissions with code 304. The bottom
 * button and onRequestedPermissionDenied both open MissingGalleryPermission via
 * showMissingPermissionFragment. The toolbar has no back icon and onBackButtonPressed returns
 * false.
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
import belnetor.dma.ui.permissions.concretes.missing.MissingGalleryPermission;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment used to request Gallery permissions. \n
 * This consists of a descriptive text and an image with the Gallery Icon, and two buttons.
 */
public class RequestGalleryPermission extends PermissionManagerBaseFragment {

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public int getPermissionRequestCode() {
        // Code 304 returns with the system result, which lets the storage request's reply be
        // matched to this screen.
        return 304;
    }

    @Override
    public String[] getRequiredPermissions() {
        // Read and write storage access share code 304 and are answered in one system result.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onBottomButtonClicked() {
        // Refusing here never shows the system dialog; it moves straight to the missing-gallery
        // screen, passing null as the second argument.
        showMissingPermissionFragment(MissingGalleryPermission.class.getName(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built by the superclass first, because the init calls below touch its view
        // fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.gallery_permission);
        setIdsForAutomaticTests();
        return view;
    }

    private void initButtons() {
        // The primary button is labelled confirm and the tertiary deny, matching the camera,
        // contacts and geolocation screens.
        redButton.setup(SourceButtonType.Primary, R.string.permission_confirmation_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_deny_button);
    }

    private void initTextViews() {
        title.setText(R.string.permission_gallery_title_label);
        subTitle.setText(R.string.permission_gallery_desc_label);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking: the lock is taken only while uiConfig is unset, and the inner
        // test stops two threads from each creating one.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    // NO_ICON leaves the back icon off the toolbar, unlike the camera and
                    // microphone screens.
                    uiConfig = new FragmentUiConfig(
                            0,
                            0, false,
                            FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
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
        return "Gallery permission request screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RequestGalleryPermission.class;
    }

    /**
     * No dialog listener and no refresh work exist for this screen, so both methods return null.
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
     * The system reply arrives later with code 304; until then storage access cannot be assumed.
     */
    @Override
    public void onTopButtonClicked() {
        // Request permissions
        requestPermissions(getRequiredPermissions(), getPermissionRequestCode());
    }

    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] permissions) {
        // A denial in the system dialog ends on the same missing-gallery screen as the bottom
        // button.
        showMissingPermissionFragment(MissingGalleryPermission.class.getName(), null);
    }

    private void setIdsForAutomaticTests() {
        // Test identifiers use the media suffix even though the class and images speak of the
        // gallery.
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_media");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_media");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_confirm_button_media");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_deny_button_media");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_media");
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns false, as the contacts, geolocation and data gathering screens do; only the
        // camera screen returns true.
        return false;
    }

}
