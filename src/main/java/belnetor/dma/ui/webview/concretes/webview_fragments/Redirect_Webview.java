package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.Redirect_Error;

public class Redirect_Webview extends WebViewFragment {

    private final String TAG = Redirect_Webview.class.getName();

    private String url;
    private int titleId;

    /**
     * {@link Fragment} Configuration
     */
    private FragmentUiConfig uiConfig;

    /**
     * Public constructor.
     */
    public Redirect_Webview() {}

    /**
     * Retrieves the arguments for a new {@code Redirect_Webview} instance.
     *
     * @param url the url to be redirected.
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

    public static Redirect_Webview newInstance(String url, int titleId) {
        Redirect_Webview fragment = new Redirect_Webview();
        fragment.setArguments(getFragmentArguments(url, titleId));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        // This changes the host activity's window, not just this fragment. The mode stays in
        // effect after this fragment is gone.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With the wide viewport on, an initial scale of 1 percent opens the page zoomed out as
        // far as the WebView allows, so it fits the width.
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
        // The config has title id 0, so the title is set on each resume from this
        // instance's argument.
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
                Redirect_Error.class.getName(),
                Redirect_Error.getFragmentArguments(url, titleId),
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
        return new RedirectWebViewClient(this);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Redirect_Webview.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Web page screen";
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
     * to the redirect web page.
     */
    public class RedirectWebViewClient extends CustomWebViewClient {

        public RedirectWebViewClient(WebViewFragment fragment){
            super(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Scrolling back to the top happens after every finished load, including each step of
            // a redirect chain.
            view.scrollTo(0,0);
        }

        /**
         * HTTP errors never lead to the error fragment here; the page is left as loaded.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // do nothing.
        }
    }
}
