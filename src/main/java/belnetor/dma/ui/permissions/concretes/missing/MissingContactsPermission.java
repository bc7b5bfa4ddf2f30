/*
 * Contacts screen shown by PermissionActivity when the contacts request can no longer be
 * displayed: it explains the denial and offers a button that calls openSettings and one to proceed
 * without access. Skipping reports code 302 as not granted through the inherited
 * onPermissionRequestResult. Texts, buttons and image are filled in onCreateView after the base
 * fragment builds the view; back presses keep the base behaviour, since this class does not
 * override it.
 */
package belnetor.dma.ui.permissions.concretes.missing;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.permissions.abstracts.PermissionManagerBaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public class MissingContactsPermission extends PermissionManagerBaseFragment {


    //**********************************************************************************************************************************************
    //**************************************************************** PRIVATE METHODS **************************************************************
    //**********************************************************************************************************************************************

    /**
     * Initializes the fragment buttons
     */
    private void initButtons() {
        // The same labels the camera, gallery and geolocation screens use; the texts and image
        // carry the contacts specifics.
        redButton.setup(SourceButtonType.Primary, R.string.permission_gotosettings_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_proceed_without_button);
    }

    /**
     * Initializes the fragment textviews
     */
    private void initTextViews() {
        title.setText(R.string.permission_contacts_denied_title_label);
        subTitle.setText(R.string.permission_contacts_denied_desc_label);
    }

    /**
     * Sets the ids required for automated tests
     */
    private void setIdsForAutomaticTests() {
        // The "contacts" suffix keeps these tags distinct from the other permission screens; tests
        // that look views up by them must change along with them.
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_contacts");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_contacts");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_go_to_settings_button_contacts");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_skip_button_contacts");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_contacts");
    }


    //**********************************************************************************************************************************************
    //***************************************************************** OVERRIDED METHODS ***********************************************************
    //**********************************************************************************************************************************************

    @Override
    public int getPermissionRequestCode() {
        // 302 is the contacts case in PermissionActivity, and the skip result is recorded under
        // it.
        return 302;
    }

    @Override
    public String[] getRequiredPermissions() {
        // Both read and write contacts access belong to this one request code.
        return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return MissingContactsPermission.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Contacts permission missing screen";
    }

    @Override
    public void onRequestedPermissionDenied(int request, String[] permissions) {
        //Nothing to do
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        //Nothing to do
    }

    @Override
    public void onTopButtonClicked() {
        // Nothing is reported to the result flow here; in this class only the bottom button does
        // that.
        openSettings();
    }

    @Override
    public void onBottomButtonClicked() {
        // Always reports false for 302, so a skip counts as not granted regardless of the
        // permission's current state.
        onPermissionRequestResult(getPermissionRequestCode(), false);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        //Notification management not required
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once under this instance's lock and reused; the second null check prevents a
        // duplicate build when two callers race past the first.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    uiConfig = new FragmentUiConfig(
                            0,
                            0,
                            false,
                            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                            false,
                            null,
                            this
                    );
                }
            }
        }
        return uiConfig;
    }

    @Override
    public Disposable onRefreshRequired() {
        // No refresh is started, so there is nothing to dispose.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are touched only after super.onCreateView returns, since the init and tag calls
        // use the inherited view fields.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.contacts_permission);
        setIdsForAutomaticTests();
        return result;
    }
}
