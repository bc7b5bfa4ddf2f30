/*
 * Shows a web page in a web view and sends certain tapped links to a native app or its store
 * listing. The page URL and a toolbar title id come from the fragment arguments. The inner web
 * view client catches the custom scheme link and the download page: it checks whether the package
 * is installed, then either launches it with the tapped link or opens the store. Each launch sets
 * a flag, and onResume reads these flags to pop the fragment once the user comes back.
 */
package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.AppStoreUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.WhatsApp_Error;

/**
 * This fragment is an extension of the abstract class {@link WebViewFragment}. It extends that class to manage a web
 * view. The purpose of this web view is to load a web page. This web page contains a link to Whatsapp application.
 * This fragment allows the user to view that web app, interact with it and open the Whatsapp app directly from the web page.
 *
 */
public class Whatsapp_Webview extends WebViewFragment {

    private final String TAG = Whatsapp_Webview.class.getName();
    private final String whatsAppPackage = "com.whatsapp";
    /**
     * Refreshed on each scheme link by checkIfWhatsAppIsInstalled; it keeps its last value if no
     * package manager is found.
     */
    private boolean isWhatsAppInstalled = false;
    /**
     * Set only after startActivity runs; onResume checks it to leave this screen.
     */
    private boolean isWhatsAppOpened = false;
    private boolean isAppStoreOpened = false;
    private String url;
    /**
     * Holds the last tapped scheme link; the client must set it before openWhatsappAppIfInstalled
     * reads it as the intent data.
     */
    private String whatsAppLink;
    private int titleId;

    private FragmentUiConfig uiConfig;

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
     * line means it is installed.
     */
    private void checkIfWhatsAppIsInstalled() {
        PackageManager pm = getContext().getPackageManager();
        if (pm != null) {
            try {
                pm.getPackageInfo(whatsAppPackage, PackageManager.GET_ACTIVITIES);
                isWhatsAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isWhatsAppInstalled = false;
            }
        }
    }

    /**
     * Keys must match those read in onCreate and showErrorFragment; getFragmentArguments(u, 5)
     * yields url u and titleId 5.
     */
    public static Bundle getFragmentArguments(String url, int titleId) {
        Bundle args = new Bundle();
        args.putString("ARG1", url);
        args.putInt("ARG2", titleId);

        return args;
    }

    private void openAppStore() {
        try {
            AppStoreUtils.INSTANCE.openWhatsappAppOnStore(getContext());
            // Reached only if the store call returns without throwing; otherwise the flag stays
            // false and the fragment is not popped on resume.
            isAppStoreOpened = true;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void openWhatsappAppIfInstalled() {
        PackageManager pm = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage(whatsAppPackage);
            // The intent carries the link that was tapped.
            intent.setData(Uri.parse(whatsAppLink));
            // resolveActivity returns null when no activity in the package handles the link; then
            // nothing starts and the flag stays false.
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent);
                isWhatsAppOpened = true;
            }

        } catch (android.content.ActivityNotFoundException e) {
            e.getMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null and titleId stays 0.
        if (getArguments() != null) {
            url = getArguments().getString("ARG1");
            titleId = getArguments().getInt("ARG2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // DOM storage is turned on, and pinch zoom is allowed while the on-screen zoom buttons
        // stay hidden.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        return view;
    }

    /**
     * Non-static inner class, so it writes the fragment's whatsAppLink and calls its private
     * launch methods directly.
     */
    public class WhatsappWebViewClient extends CustomWebViewClient {
        public WhatsappWebViewClient(WebViewFragment fragment) {
            super(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Whatsapp_Webview.this.showProgressBar();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Both overloads share one routing rule by passing the request URL as a string.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            if (urlString.startsWith("whatsapp://")) {
                Whatsapp_Webview.this.webView.stopLoading();
                whatsAppLink = urlString;
                checkIfWhatsAppIsInstalled();
                if (isWhatsAppInstalled)
                    openWhatsappAppIfInstalled();
                else
                    openAppStore();
                // Returning true keeps the web view from trying to load the custom scheme itself.
                return true;
            } else if (urlString.equals("https://www.whatsapp.com/download")) {
                openAppStore();
                return true;
            } else
                return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once per instance, so it keeps this fragment.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(0,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this);
        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        onChangeToolbarTitle(titleId);
        // On the first resume both flags are false; after returning from the launched app or
        // store, the fragment is removed.
        if (isWhatsAppOpened || isAppStoreOpened)
            popBackStack();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void popBackStack() {
        // The toolbar is made visible before popping so the screen below shows it.
        onChangeToolbarVisibility(true);
        super.popBackStack();
    }

    @Override
    public void showErrorFragment() {
        // Reads the arguments again so the error screen gets the same url and title as this one.
        if (getArguments() != null) {
            url = getArguments().getString("ARG1");
            titleId = getArguments().getInt("ARG2");
        }

        SecondaryFragmentManager.showSecondaryFragment(WhatsApp_Error.class.getName(), WhatsApp_Error.getFragmentArguments(url, titleId), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
    }

    @Override
    public String createURL() {
        // This is the URL from the arguments, or null if none were passed.
        return url;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return null;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Whatsapp in web page screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Whatsapp_Webview.class;
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Supplies the client whose shouldOverrideUrlLoading routes the scheme and download links.
        return new Whatsapp_Webview.WhatsappWebViewClient(this);
    }
}
