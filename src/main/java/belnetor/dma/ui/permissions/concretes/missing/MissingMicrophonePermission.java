/*
 * Shows a screen telling the user that microphone access is missing. It fills in the title,
 * subtitle, image and two buttons from PermissionManagerBaseFragment inside onCreateView, after
 * the superclass has built the view. The top button calls openSettings. The bottom button reports
 * request code 301 to onPermissionRequestResult as not granted, without asking the system again.
 * The toolbar configuration is built on first request and then reused from uiConfig.
 */
package belnetor.dma.ui.permissions.concretes.missing;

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
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment used to inform the User the App does not have microphone permission, but it is needed for proper working. \n
 * This consists of a descriptive text and an image with a microphone, and two buttons.
 */
public class MissingMicrophonePermission extends PermissionManagerBaseFragment {

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public int getPermissionRequestCode() {
        // Code 301 sets this screen apart from the 302 to 306 used by the request screens
        // alongside it.
        return 301;
    }

    @Override
    public String[] getRequiredPermissions() {
        // RECORD_AUDIO and CALL_PHONE share the one code 301, so they are reported together rather
        // than one by one.
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE};
    }

    @Override
    public void onBottomButtonClicked() {
        // Declining asks the system for nothing; it passes code 301 with false straight to
        // onPermissionRequestResult.
        onPermissionRequestResult(getPermissionRequestCode(), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init steps below use view fields of the superclass, so they must stay after this
        // call, which builds the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.microphone_permission);
        // Test identifiers are attached last, once every view has its text and image.
        setIdsForAutomaticTests();
        return view;
    }

    private void initButtons() {
        // The primary button takes the go-to-settings label and the tertiary button the
        // proceed-without label.
        redButton.setup(SourceButtonType.Primary, R.string.permission_gotosettings_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_proceed_without_button);
    }

    private void initTextViews() {
        title.setText(R.string.permission_phone_denied_title_label);
        subTitle.setText(R.string.permission_phone_denied_desc_label);
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking: the outer check skips the lock once uiConfig exists, and the
        // inner check stops two threads that both saw null from each building a config.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    // Uses TOOLBAR_BACK_ICON, as the camera screen does, while the contacts, data
                    // gathering, gallery and geolocation screens pass NO_ICON; this fragment is
                    // passed as the last argument.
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
        return "Microphone permission missing screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return MissingMicrophonePermission.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        // No dialog listener and no refresh work exist for this screen, so callers get null from
        // both methods.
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

    @Override
    public void onTopButtonClicked() {
        // Unlike the request screens, the top button does not call requestPermissions; it calls
        // openSettings.
        openSettings();
    }

    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] permissions) {
        // Nothing to do here
    }

    /**
     * Gives all five views fixed test identifiers, and the microphone suffix keeps them apart from
     * the ids of the other permission screens.
     */
    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_microphone");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_microphone");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_go_to_settings_button_microphone");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_skip_button_microphone");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_microphone");
    }
}
