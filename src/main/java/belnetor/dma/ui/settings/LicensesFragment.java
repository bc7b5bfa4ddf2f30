/*
 * Shows the app's license text by loading a bundled HTML asset into a WebView, with zoom controls
 * turned on. The root view gets a test identifier so automated tests can find the content. The
 * BaseFragment callbacks return fixed values, and the toolbar configuration, titled
 * settings_about_license_title, is built once and cached.
 */
package belnetor.dma.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public class LicensesFragment extends BaseFragment {

    private FragmentUiConfig uiConfig;

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LicensesFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Settings;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Licenses screen";
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_licenses, container, false);
        WebView webView = rootView.findViewById(R.id.licenses_webview);
        // Built-in zoom controls let the user pinch-zoom the license page.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("file:///android_asset/License_Android.html");
        // The test identifier goes on the root view, not on the WebView.
        ViewUtils.setInfoForAutomaticTest(rootView,"about_section_license_content");
        return rootView;
    }




    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Lazy: it is created on the first request and then reused, with null as the last
        // argument.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.settings_about_license_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, null);

        return uiConfig;
    }
}
