/*
 * Asks the user to opt in to or out of data gathering, with no Android runtime permission
 * involved. Both buttons go through onDataGatheringUserSelection, which first switches
 * DmaAnalytics.INSTANCE on or off and then reports code 306 with the same boolean to
 * onPermissionRequestResult. getRequiredPermissions returns null, and a denial callback does
 * nothing, because this class never calls requestPermissions. The views come from
 * PermissionManagerBaseFragment and are filled in by onCreateView, and the toolbar config is built
 * once and cached.
 */
package belnetor.dma.ui.permissions.concretes.requests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.permissions.abstracts.PermissionManagerBaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment used to request DataGathering permissions. \n
 * This consists of a descriptive text and an image with the DataGathering Icon, and two buttons.
 */
public class RequestDataGatheringPermission extends PermissionManagerBaseFragment {

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public int getPermissionRequestCode() {
        // Code 306 follows the 301 to 305 used by the other permission screens and tags the opt-in
        // result.
        return 306;
    }

    @Override
    public String[] getRequiredPermissions() {
        // Returns null rather than an array, since no system permission is involved, so anything
        // calling getRequiredPermissions here must cope with null.
        return null;
    }

    @Override
    public void onBottomButtonClicked() {
        // Declining turns analytics off and reports 306 as false; unlike the other request
        // screens, it opens no missing-permission screen.
        onDataGatheringUserSelection(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields used below exist only after the superclass has built the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.data_gathering_permission);
        setIdsForAutomaticTests();
        return view;
    }

    private void initButtons() {
        // Confirm and deny labels are the same ones the contacts, camera, gallery and geolocation
        // screens use.
        redButton.setup(SourceButtonType.Primary, R.string.permission_confirmation_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_deny_button);
    }

    private void initTextViews() {
        title.setText(R.string.permission_datagathering_title_label);
        subTitle.setText(R.string.permission_datagathering_desc_label);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking: the lock is entered only while uiConfig is null, and the second
        // check stops a racing thread from replacing an existing config.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    // NO_ICON hides the toolbar back icon, as on the contacts, gallery and
                    // geolocation screens.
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
        return "Data Gathering permission request screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RequestDataGatheringPermission.class;
    }

    /**
     * This screen has no dialog listener or refresh work, so both methods return null.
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
     * Accepting turns analytics on and reports 306 as true, with no system dialog on this path.
     */
    @Override
    public void onTopButtonClicked() {
        onDataGatheringUserSelection(true); // activating DataGathering Analytics
    }

    /**
     * Stays empty because no system permission request is made from this screen.
     */
    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] permissions) {
        // Nothing to do here
    }

    /**
     * Both buttons feed into this method: true from the top button, false from the bottom one.
     */
    private void onDataGatheringUserSelection(boolean dataGatheringEnabled) {
        // Analytics is switched before the result is reported, so the setting is already applied
        // when onPermissionRequestResult runs.
        DmaAnalytics.INSTANCE.updateAnalytics(dataGatheringEnabled);   // activating/deactivating Analytics
        onPermissionRequestResult(getPermissionRequestCode(), dataGatheringEnabled);
    }

    private void setIdsForAutomaticTests() {
        // Test identifiers use the gathering suffix for all five views.
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_gathering");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_gathering");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_confirm_button_gathering");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_deny_button_gathering");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_gathering");
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

}
