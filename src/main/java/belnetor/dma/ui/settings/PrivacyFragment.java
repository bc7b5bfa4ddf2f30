/*
 * Shows the privacy text by taking HTML from a string resource, base64-encoding it and loading it
 * into a WebView with JavaScript enabled. The root view is tagged for automated tests. The
 * BaseFragment callbacks return fixed values, and the toolbar configuration is built once and
 * cached.
 */
package belnetor.dma.ui.settings;

import android.os.Bundle;
import android.util.Base64;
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

public class PrivacyFragment extends BaseFragment {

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
        return PrivacyFragment.class;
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
        return "Privacy info screen";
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
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);


        WebView webView = rootView.findViewById(R.id.privacy_webview);
        // The content is HTML kept in a string resource, not in a file.
        String text = getString(R.string.settings_about_privacy_content);
        // Encoding the whole page as base64 keeps characters such as '#' or '%' in the HTML from
        // being read as URL syntax by loadData.
        String base64 = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
        webView.getSettings().setJavaScriptEnabled(true);
        // The "base64" encoding argument tells WebView to decode the data first, and the MIME type
        // declares UTF-8 for the decoded bytes.
        webView.loadData(base64, "text/html; charset=utf-8", "base64");
        // Tags the root view rather than the WebView for automated tests.
        ViewUtils.setInfoForAutomaticTest(rootView,"about_section_privacy_content");
        return rootView;
    }


    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Cached after the first call, with settings_about_privacy_title as the title and null as
        // the last argument.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.settings_about_privacy_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, null);

        return uiConfig;
    }
}
