/*
 * Base fragment for a web error screen with a primary reload button and a tertiary back button.
 * onCreateView inflates the layout, finds both buttons, then sets their style, labels and
 * listeners from subclass hooks, and finally tags the labels, the image and the buttons for
 * automated tests. The buttons must be found before initButtons uses them. Subclasses supply the
 * two label resource ids, where -1 selects the default text, and the two click listeners.
 */
package belnetor.dma.ui.webview.abstracts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public abstract class ErrorFragment extends BaseFragment {

    private SourceButton reloadButton;
    private SourceButton backButton;

    public static Bundle getFragmentArguments() {
        return new Bundle();
    }

    /**
     * Return -1 to get the default reload label; any other value is used as a string resource id.
     */
    public abstract int reloadButtonText();

    public abstract int backButtonText();

    public abstract View.OnClickListener createReloadClickListener();

    public abstract View.OnClickListener createBackClickListener();

    /**
     * Each text hook is called twice, once to test it against -1 and once to read the value.
     */
    private void initButtons(){
        // Reload
        reloadButton.setup(SourceButtonType.Primary, reloadButtonText() != -1 ? reloadButtonText() : R.string.vodafone_start_error_section_reload_button);

        //Back
        backButton.setup(SourceButtonType.Tertiary, backButtonText() != -1 ? backButtonText() : R.string.vodafone_start_error_section_back_button);

        // Listeners are attached only after both buttons have been set up.
        setListeners();
    }

    private void setInfoForAutomaticTests(View root) {

        View subDescriptionLabel = root.findViewById(R.id.start_integration_subtitle);
        View descriptionLabel = root.findViewById(R.id.start_integration_title);
        View webErrorImage = root.findViewById(R.id.start_integration_image);

        ViewUtils.setInfoForAutomaticTest(descriptionLabel, "web_error_maindescription_label");
        ViewUtils.setInfoForAutomaticTest(subDescriptionLabel, "web_error_subdescription_label");
        ViewUtils.setInfoForAutomaticTest(webErrorImage, "web_error_image");
        ViewUtils.setInfoForAutomaticTest(reloadButton, "web_error_reload_button");
        ViewUtils.setInfoForAutomaticTest(backButton, "web_error_back_to_dashboard_button");
    }


    private void setListeners() {

        final View.OnClickListener reloadClickListener = createReloadClickListener();
        // The reload listener is built once and set even when it is null, which removes any click
        // listener the button had.
        if (reloadButton != null) {
            reloadButton.setOnClickListener(reloadClickListener);
        }

        // createBackClickListener is called twice, so the button receives the result of the second
        // call; a null result leaves the back button's listener unchanged.
        if (createBackClickListener() != null) {
            backButton.setOnClickListener(createBackClickListener());
        }
    }



    /**
     * <p> Finalization of setting up the view components</p>
     * <p> Passed between onCreate() and onActivityCreated()</p>
     *
     * @param root The root view provided by the onCreateView method.
     */
    private void setUIReferences(View root) {

        // Both ids must exist in web_view_error_fragment, because initButtons calls setup on these
        // buttons without a null check.
        reloadButton = root.findViewById(R.id.action_button_top);
        backButton = root.findViewById(R.id.action_button_bottom);
    }

    @Override
    public Disposable onRefreshRequired() {
        // This screen does no refresh work, so it returns no Disposable.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the returned view is attached by the
        // fragment machinery.
        View root = inflater.inflate(R.layout.web_view_error_fragment, container, false);
        setUIReferences(root);
        initButtons();
        setInfoForAutomaticTests(root);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }


    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }


    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

}
