/*
 * Asks for READ_CONTACTS and WRITE_CONTACTS on a screen built from PermissionManagerBaseFragment,
 * whose title, subtitle, image and buttons are filled in by onCreateView. The top button calls the
 * AndroidX requestPermissions with code 302. The bottom button and onRequestedPermissionDenied
 * both open MissingContactsPermission through showMissingPermissionFragment. The toolbar shows no
 * back icon, and onBackButtonPressed returns false.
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
import belnetor.dma.ui.permissions.concretes.missing.MissingContactsPermission;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment used to request Contacts permissions. \n
 * This consists of a descriptive text and an image with the Contacts Icon, and two buttons.
 */
public class RequestContactsPermission extends PermissionManagerBaseFragment {

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public int getPermissionRequestCode() {
        // Code 302 comes back with the system result, so the reply can be matched to this contacts
        // request.
        return 302;
    }

    @Override
    public String[] getRequiredPermissions() {
        // Read and write access are asked for together under code 302, so the system result covers
        // both in one reply.
        return new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
    }

    @Override
    public void onBottomButtonClicked() {
        // Refusing on this screen never shows the system dialog; it goes directly to the
        // missing-contacts screen with no arguments (null).
        showMissingPermissionFragment(MissingContactsPermission.class.getName(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the layout first, because the init steps below need its view
        // fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.contacts_permission);
        setIdsForAutomaticTests();
        return view;
    }

    private void initButtons() {
        // Primary carries the confirm label and tertiary the deny label, the same pair the camera,
        // gallery and geolocation screens use.
        redButton.setup(SourceButtonType.Primary, R.string.permission_confirmation_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_deny_button);
    }

    private void initTextViews() {
        title.setText(R.string.permission_contacts_title_label);
        subTitle.setText(R.string.permission_contacts_desc_label);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking: after the first call the lock is skipped, and the inner null
        // test stops two threads from each creating a config.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    // NO_ICON keeps the back icon off the toolbar, unlike the camera and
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
        return "Contacts permission request screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RequestContactsPermission.class;
    }

    /**
     * No dialog listener and no refresh work exist here, so callers receive null from both
     * methods.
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
     * Errors delivered here are dropped.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    /**
     * The system answers later with code 302; until then the contacts permissions cannot be
     * assumed granted.
     */
    @Override
    public void onTopButtonClicked() {
        // Request permissions
        requestPermissions(getRequiredPermissions(), getPermissionRequestCode());
    }

    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] permissions) {
        // A denial in the system dialog leads to the same missing-contacts screen as the bottom
        // button.
        showMissingPermissionFragment(MissingContactsPermission.class.getName(), null);
    }

    private void setIdsForAutomaticTests() {
        // Test identifiers use the contacts suffix so automated tests can tell this screen's views
        // apart.
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_contacts");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_contacts");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_confirm_button_contacts");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_deny_button_contacts");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_contacts");
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns false, as the gallery, geolocation and data gathering screens do; only the
        // camera screen returns true.
        return false;
    }

}
