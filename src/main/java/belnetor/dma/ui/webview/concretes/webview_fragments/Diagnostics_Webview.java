package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.Diagnostics_Error;

public class Diagnostics_Webview extends WebViewFragment {

    /**
     * {@link Fragment} Configuration
     */
    private FragmentUiConfig uiConfig;

    /**
     * Lock object used only to ensure thread safety during the lazy initialization of uiConfig.
     */
    private static final Object uiConfigLock = new Object();


    /**
     * Only needed to retrieve the correct data during the error handling.
     */
    private boolean isMoreFrag = false;

    /**
     * Public constructor.
     */
    public Diagnostics_Webview() {}

    /**
     * Retrieves the arguments for a new {@code Diagnostics_Webview} instance.
     *
     * @param isMore a boolean value indicating whether the fragment is for more information.
     * @return a {@link Bundle} containing the fragment arguments.
     */
    public static Bundle getFragmentArguments(Boolean isMore) {
        Bundle bundle = new Bundle();
        // isMore must not be null, because it is unboxed for putBoolean. The key must match the
        // one read in showErrorFragment.
        bundle.putBoolean("ARG_FROM", isMore);
        return bundle;
    }

    /**
     * Retrieves the {@link FragmentUiConfig Configurations} to apply to the UI when this {@link Fragment} is visible.
     * <p>
     *     Configurations differ from the previous to this one, to return the user to the proper {@link Fragment} in case of back navigation.
     * </p>
     * @return a {@link FragmentUiConfig} object.
     */
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // LAZY INITIALIZATION: Create the uiConfig object only the first time it's needed.
        // DOUBLE-CHECKED LOCKING: This ensures the object is created only once in a multi-threaded environment.
        if (uiConfig == null) {
            // We need to synchronize only on the object creation.
            synchronized (uiConfigLock) {
                if (uiConfig == null) {
                    // The config is static, so the fragment passed here is the first instance that
                    // asked. Every later instance gets this same object.
                    uiConfig = new FragmentUiConfig(
                            R.string.home_card_diagnostic_label,
                            0,
                            true,
                            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                            false,
                            null,
                            Diagnostics_Webview.this
                    );
                }
            }
        }
        return uiConfig;
    }

    /**
     * Creates the specific client used for this WebView.
     *
     * @return a custom WebViewClient instance.
     */
    @Override
    public WebViewClient createWebViewClient() {
        return new DiagnosticsWebViewClient(this);
    }

    /**
     * Returns the class that represents this fragment.
     *
     * @return a {@link Class} object.
     */
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Diagnostics_Webview.class;
    }

    /**
     * Returns the Diagnostics_Webview SMAPI screen name.
     *
     * @return a String representing the current screen name.
     */
    @Override
    public String currentFragmentSmapiName() {
        return "Diagnostics screen";
    }

    /**
     * Returns the KPI section used for this fragment's SMAPI
     * @return the KPI section assigned to this fragment
     */
    @Override
    public KPIAppUsage.KPISection getSmapiKPISection()  {
        return KPIAppUsage.KPISection.Diagnostics;
    }

    /**
     * Called when the back button is pressed. This method should be overridden by subclasses
     * to define the specific implementation of what should be done when the back button is pressed.
     *
     * @return true if the back button press was handled by the fragment, otherwise return false
     */
    @Override
    public boolean onBackButtonPressed() {
        // onPageFinished may have hidden the toolbar, so it is shown again before leaving.
        onChangeToolbarVisibility(true);
        return super.onBackButtonPressed();
    }

    /**
     * Displays the error fragment when an error occurs.
     */
    @Override
    public void showErrorFragment() {
        // The flag is read only here, when the error screen is built. Without arguments it keeps
        // its initial false.
        if(getArguments()!=null){
            isMoreFrag = getArguments().getBoolean("ARG_FROM");
        }

        SecondaryFragmentManager.showSecondaryFragment(
                Diagnostics_Error.class.getName(),
                Diagnostics_Error.getFragmentArguments(isMoreFrag),
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                getContext()
        );
    }

    /**
     * A custom {@link WebViewClient} implementation for handling WebView behaviors specific
     * to the Diagnostics feature.
     */
    public class DiagnosticsWebViewClient extends CustomWebViewClient {

        public DiagnosticsWebViewClient(WebViewFragment fragment){
            super(fragment);
        }

        // Returns true when the WebView must not load the url itself: the MyLink home page pops
        // the fragment, and urls outside the MyLink host (except the station) open in a browser.
        private boolean shouldLoadURL(String url){
            boolean handled = true;
            String hostname = SecureConfigurationsManager.getInstance().getMyLinkHostname();
            if(url != null) {
                String origin = url;
                if(origin.startsWith("https://")){
                    origin = origin.replaceFirst("https://","");
                }
                else if(origin.startsWith("http://")){
                    origin = origin.replaceFirst("http://","");
                }
                // With a null hostname nothing matches here, so every url except the station goes
                // to the browser branch.
                if(hostname != null && origin.startsWith(hostname)){
                    handled = true;
                    Uri uri = Uri.parse(url);
                    // getPath excludes the query, so "/m/mylink/app-home?x=1" still matches. A
                    // trailing slash does not.
                    if (uri != null && uri.getPath() != null && uri.getPath().equals("/m/mylink/app-home")) {
                        // The fragment is popped before returning, and the WebView does not load
                        // this url.
                        popBackStack();
                        handled = false;
                    }
                }
                else if(origin.startsWith("vodafone.station")){
                    handled = true;
                } else {
                    handled = false;
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no activity can handle the url, the failure is swallowed. The url is
                    // still not loaded, so the current page stays on screen.
                    try {
                        //apro un qualunque Browser
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        /* non gestito */
                    } catch (IllegalStateException e) {
                        // execution environment does not support the specified action
                        // or category

                    }
                }

            }
            // The flag is inverted on return. Pages on the configured host keep handled true, so
            // false is returned and the WebView loads them itself. Every branch that sets handled
            // false makes the WebView skip the url. A null url leaves handled true and is loaded
            // normally.
            return !handled;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // With no request or url, false is returned and the WebView loads the page itself.
            if(request != null && request.getUrl() != null ){
                return shouldLoadURL(request.getUrl().toString());
            }
            return false;
        }

        /**
         * Platforms that call the String overload get the same routing through shouldLoadURL.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            return shouldLoadURL(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // A page can finish after the fragment is detached, so the toolbar is only changed
            // while it is still added.
            if (webFragment != null && webFragment.isAdded()) {
                onChangeToolbarVisibility(AppConfigurator.diagnosticFeatureNeedsNativeNavBar());
            }
        }
    }

    @Override
    public String createURL() {
        String voxNumber = AppConfigurator.getVoxNumber();
        String voxLinkAccount = AppConfigurator.getVoxLinkAccount();
        String opcoString = AppConfigurator.getBuildOpcoToStringLowerCase();
        int voxModel = AppConfigurator.getCurrentVoxModel();

        return CpeCommunicationManager.createDiagnosticURL( voxNumber, voxLinkAccount, opcoString, voxModel);
    }


    /**
     * Pops the back stack and updates the toolbar's visibility.
     */
    @Override
    public void popBackStack() {
        // Same reason as on back: the toolbar may be hidden by onPageFinished and must be visible
        // after the pop.
        onChangeToolbarVisibility(true);
        super.popBackStack();
    }


}
