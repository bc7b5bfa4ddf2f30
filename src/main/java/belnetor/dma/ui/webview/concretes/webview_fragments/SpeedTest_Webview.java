package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.SpeedTest_Error;

public class SpeedTest_Webview extends WebViewFragment {

    private final String TAG = SpeedTest_Webview.class.getName();

    private String url;
    private int titleId;

    /**
     * {@link Fragment} Configuration
     */
    private FragmentUiConfig uiConfig;

    /**
     * Public constructor.
     */
    public SpeedTest_Webview() {}

    /**
     * Retrieves the arguments for a new {@code SpeedTest_Webview} instance.
     *
     * @param url the url of Vodafone Speed Test web app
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
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // With the wide viewport on, an initial scale of 1 percent opens the page zoomed out to
        // fit its width.
        webView.setInitialScale(1);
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
            // The config belongs to this instance and holds it.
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
        // The config has title id 0, so the title comes from this instance's argument on
        // every resume.
        onChangeToolbarTitle(titleId);
    }

    /**
     * Displays the error fragment when an error occurs.
     */
    @Override
    public void showErrorFragment() {
        // The values are re-read from the arguments so the error screen gets what was passed at
        // creation.
        if (getArguments() != null) {
            url = getArguments().getString("ARG1");
            titleId = getArguments().getInt("ARG2");
        }
        SecondaryFragmentManager.showSecondaryFragment(
                SpeedTest_Error.class.getName(),
                SpeedTest_Error.getFragmentArguments(url, titleId),
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                getContext()
        );
    }

    @Override
    public String createURL() {
        // The url is loaded exactly as given. It is null when no arguments were set.
        return url;
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new SpeedTestWebViewClient(this);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SpeedTest_Webview.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "SpeedTest in web page screen";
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
     * to the Speed Test feature.
     */
    public class SpeedTestWebViewClient extends CustomWebViewClient {

        public SpeedTestWebViewClient(WebViewFragment fragment){
            super(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressBar();
            // controllo sulla connesione internet
            if(!NetworkManager.isClientConnectToInternet()){
                showErrorFragment();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors are not handled here.
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors are not handled here.
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors cancel the load and show the error screen.
            handler.cancel();
            showErrorFragment();
        }
    }
}
