package belnetor.dma.ui.webview.abstracts;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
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

import com.ixvoza.superconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;

import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

/**
 * Loads createURL() in a WebView with JavaScript on. showErrorFragment is called for a null URL, a
 * load error, or no successful finish within 20 seconds.
 */
public abstract class WebViewFragment extends BaseFragment{

    private Disposable timeoutDisposable;
    public WebView webView;
    private CustomWebViewClient webViewClient = null;

    /**
     * The client is detached first so the blank load does not reach its callbacks. webView is
     * nulled so a repeated call does nothing.
     */
    private void deInitWebView() {
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    /**
     * timeoutDisposable is never cleared, so this may dispose an already finished or disposed
     * timer, which is harmless.
     */
    private void disposeTimeout() {
        if (timeoutDisposable != null)
            timeoutDisposable.dispose();
    }

    private void initWebView() {

        webView.setWebViewClient(createWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        launchRequestToBaseUrl();

    }

    /**
     * The progress bar is shown before the URL check, so the null-URL path goes to the error
     * screen with it still up.
     */
    private void launchRequestToBaseUrl() {
        showProgressBar();
        String url = createURL();

        if (url == null) {
            showErrorFragment();
        } else {
            webView.loadUrl(url);

            // RxJava's delay runs on the computation scheduler by default. The timeout's
            // showErrorFragment call therefore arrives off the main thread.
            timeoutDisposable = Completable.complete().delay(20000, TimeUnit.MILLISECONDS)
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            showErrorFragment();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorFragment();
                        }
                    });
        }
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    /**
     * <p> Finalization of setting up the view components</p>
     * <p> Passed between onCreate() and onActivityCreated()</p>
     *
     * @param root The root view provided by the onCreateView method.
     */
    private void setUIReferences(View root) {
        this.webView = root.findViewById(R.id.fragment_webview);
    }

    /**
     * One client is created per fragment and reused on later calls, each of which starts it with
     * no error recorded, for the load that follows.
     */
    public WebViewClient createWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new CustomWebViewClient(this);
        }
        webViewClient.success = true;
        return webViewClient;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deInitWebView();
        View root = inflater.inflate(R.layout.web_view_fragment, container, false);

        setUIReferences(root);
        // webView must be set before initWebView, which configures it and starts loading.
        initWebView();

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
    public void onDestroy() {
        // The back-reference is cleared first, so callbacks that arrive late see null and skip the
        // error screen.
        if (webViewClient != null) {
            webViewClient.webFragment = null;
        }
        deInitWebView();
        super.onDestroy();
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
        // Disposing here means a paused fragment never times out. Nothing in this class restarts
        // the timer on resume.
        disposeTimeout();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    public abstract String createURL();

    public abstract void showErrorFragment();

    public class CustomWebViewClient extends WebViewClient {

        public WebViewFragment webFragment;
        /**
         * Once any error sets this to false it stays false until createWebViewClient starts the
         * next load. Later page finishes then neither cancel the timer nor show the WebView.
         */
        public boolean success = true;

        public CustomWebViewClient(WebViewFragment webFragment) {
            this.webFragment = webFragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressBar();

            if (success)
                disposeTimeout();

            if (webFragment != null && webFragment.isAdded() && success) {
                // The WebView is made visible only after a finish with no error while the fragment
                // is still added.
                webView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // WebView also reports subresource failures here; only the page's own failure switches
            // to the error screen.
            if (!request.isForMainFrame()) {
                return;
            }
            success = false;

            disposeTimeout();
            if (webFragment != null && webFragment.isAdded()) {
                showErrorFragment();
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Any HTTP error status of the page itself, not of a subresource, leads to the error
            // screen.
            if (!request.isForMainFrame()) {
                return;
            }
            success = false;

            disposeTimeout();
            if (webFragment != null && webFragment.isAdded()) {
                showErrorFragment();
            }

            super.onReceivedHttpError(view, request, errorResponse);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error is treated like any other load failure.
            success = false;

            disposeTimeout();
            if (webFragment != null && webFragment.isAdded()) {
                showErrorFragment();
            }

        }

        /**
         * Returning false lets the WebView load the URL itself. The progress bar shown here is
         * dismissed in onPageFinished.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            showProgressBar();
            return false;
        }

        // For old devices
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showProgressBar();
            return false;
        }
    }
}
