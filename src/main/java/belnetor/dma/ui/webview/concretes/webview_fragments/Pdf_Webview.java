package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;

import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.Pdf_Error;

public class Pdf_Webview extends WebViewFragment {

    private final String TAG = Pdf_Webview.class.getName();

    private String url;
    private int titleId;

    /**
     * {@link Fragment} Configuration
     */
    private FragmentUiConfig uiConfig;

    /**
     * Public constructor.
     */
    public Pdf_Webview() {
    }

    /**
     * Retrieves the arguments for a new {@code Pdf_Webview} instance.
     *
     * @param url the url to load.
     * @param titleId the resId of the string to set as the Toolbar title.
     *
     * @return a {@link Bundle} containing the fragment arguments.
     */
    public static Bundle getFragmentArguments(String url, int titleId) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG1", url);
        bundle.putInt("ARG2", titleId);
        return bundle;
    }

    public static Pdf_Webview newInstance(String url, int titleId) {
        Pdf_Webview fragment = new Pdf_Webview();
        fragment.setArguments(getFragmentArguments(url, titleId));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read once here. Without them url stays null and titleId stays 0.
        if (getArguments() != null) {
            url = getArguments().getString("ARG1");
            titleId = getArguments().getInt("ARG2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // These settings rely on super.onCreateView having set webView.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        return rootView;
    }

    /**
     * Retrieves the {@link FragmentUiConfig Configurations} to apply to the UI when this {@link Fragment} is visible.
     * <p>
     *     Configurations differ from the previous to this one, to return the user to the proper {@link Fragment} in case of back navigation.
     * </p>
     *
     * @return a {@link FragmentUiConfig} object.
     */
    @NonNull
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            // The config is created once per instance and holds this instance.
            uiConfig = new FragmentUiConfig(
                    0,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this
            );
        }
        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The config has title id 0, so the real title is set on every resume from this
        // instance's argument.
        onChangeToolbarTitle(titleId);
    }

    /**
     * Displays the error fragment when an error occurs.
     */
    @Override
    public void showErrorFragment() {

        SecondaryFragmentManager.showSecondaryFragment(
                Pdf_Error.class.getName(),
                Pdf_Error.getFragmentArguments(url, titleId),
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                getContext()
        );
    }

    @Override
    public String createURL() {
        String googleDocsUrl = TermsAndConditionsManager.INSTANCE.getDocsGoogleEmbeddedLink();
        // The document url is appended to the embedded-viewer prefix as one encoded query value, so
        // its own query parameters stay part of it. Without arguments url is null, and Java
        // appends the text "null".
        return googleDocsUrl + Uri.encode(url);
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new PdfWebViewClient(this);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Pdf_Webview.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Pdf in web page screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection()  {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        // The back press is always consumed here.
        return true;
    }

    /**
     * A custom {@link WebViewClient} implementation for handling WebView behaviors specific
     * to the PDF viewer.
     */
    public class PdfWebViewClient extends CustomWebViewClient {

        public PdfWebViewClient(WebViewFragment fragment){
            super(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner config is applied before the progress bar is shown, on every page start,
            // including redirects.
            onChangeVodafoneSpinner(onGetVodafoneSpinnerConfig());
            showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reload when the page finished without a title
            if ("".equals(view.getTitle())){
                view.reload();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!request.isForMainFrame()) {
                return;
            }

            // This callback fires for every resource the page loads. Any status other than 401 or
            // 403 on the main frame replaces this screen with the error fragment.
            switch (errorResponse.getStatusCode()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED: // Unauthorized
                case HttpURLConnection.HTTP_FORBIDDEN: //Forbidden
                    // Non mostrare il fragment in errore
                    break;
                default:
                    showErrorFragment();
                    break;
            }
        }
    }
}
