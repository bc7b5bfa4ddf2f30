/*
 * Shows a screen asking the user to grant audio recording and phone call permissions, using the
 * title, subtitle, image and two buttons that the base fragment provides. onCreateView fills these
 * views after the base class has inflated them. The top button starts a runtime request for both
 * permissions with code 301. Both a denial reported to onRequestedPermissionDenied and a press of
 * the bottom button open the missing-microphone-permission screen.
 */
package belnetor.dma.ui.permissions.concretes.requests;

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
import belnetor.dma.ui.permissions.concretes.missing.MissingMicrophonePermission;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public class RequestMicrophonePermission extends PermissionManagerBaseFragment {

    /**
     * Uses the base class's button fields, so it has to run after super.onCreateView has set them.
     */
    private void initButtons() {
        redButton.setup(SourceButtonType.Primary, R.string.permission_confirmation_button);
        whiteButton.setup(SourceButtonType.Tertiary, R.string.permission_deny_button);
    }

    @Override
    public void onBottomButtonClicked() {
        // Declining here takes the same path as a system denial, showing the missing-permission
        // screen with no extra arguments.
        showMissingPermissionFragment(MissingMicrophonePermission.class.getName(), null);
    }

    private void initTextViews() {
        title.setText(R.string.permission_phone_title_label);
        subTitle.setText(R.string.permission_phone_desc_label);
    }

    /**
     * Attaches fixed identifiers to each view so automated UI tests can find them.
     */
    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(title, "permission_title_microphone");
        ViewUtils.setInfoForAutomaticTest(subTitle, "permission_desc_microphone");
        ViewUtils.setInfoForAutomaticTest(redButton, "permission_confirm_button_microphone");
        ViewUtils.setInfoForAutomaticTest(whiteButton, "permission_deny_button_microphone");
        ViewUtils.setInfoForAutomaticTest(imageView, "permission_image_microphone");
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Double-checked locking builds the config once per instance and returns the same object
        // on later calls; it passes this fragment as the listener.
        if (uiConfig == null) {
            synchronized (this) {
                if (uiConfig == null) {
                    uiConfig = new FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                            false, null, this);
                }
            }
        }
        return uiConfig;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RequestMicrophonePermission.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Microphone permission request screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and sets the view fields, and each helper below reads
        // those fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initButtons();
        initTextViews();
        imageView.setImageResource(R.drawable.microphone_permission);
        setIdsForAutomaticTests();
        return view;
    }

    @Override
    public int getPermissionRequestCode() {
        // onTopButtonClicked passes this code to requestPermissions, so a result that carries 301
        // belongs to this screen.
        return 301;
    }

    @Override
    public String[] getRequiredPermissions() {

        // Both permissions are requested together in a single call from onTopButtonClicked.
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE};
    }

    @Override
    public void onRequestedPermissionDenied(int requestCode, String[] deniedPermission) {
        // Every denial goes to the same screen, whatever the request code or the denied
        // permissions are.
        showMissingPermissionFragment(MissingMicrophonePermission.class.getName(), null);
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void onTopButtonClicked() {
        // Starts the runtime permission request, and its result comes back through the base
        // class's permission callbacks.
        requestPermissions(getRequiredPermissions(), getPermissionRequestCode());
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }
}
