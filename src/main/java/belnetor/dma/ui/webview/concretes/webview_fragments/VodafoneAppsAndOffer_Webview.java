package belnetor.dma.ui.webview.concretes.webview_fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.superconnect.R;

import belnetor.dma.core.comm.VodafoneStartManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.home.new_home.HomeFragment_new;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.ErrorFragment;
import belnetor.dma.ui.webview.abstracts.WebViewFragment;
import belnetor.dma.ui.webview.concretes.error_fragments.VodafoneAppsAndOffer_Error;

public class VodafoneAppsAndOffer_Webview extends WebViewFragment {

    /**
     * {@link Fragment} Configuration
     */
    private FragmentUiConfig uiConfig;

    /**
     * Lock object used only to ensure thread safety during the lazy initialization of uiConfig.
     */
    private static final Object uiConfigLock = new Object();

    /**
     * Flag indicating whether the user accessed the Vodafone Apps and Offer section directly from the home screen.
     *
     * <p>This is determined by checking the back stack entry count of the {@link FragmentManager}
     * in {@link AppCompatActivity}.</p>
     *
     * <p>If {@code true}, the user arrived from the home screen; otherwise, they navigated from another screen
     * and need to be redirected back.</p>
     */
    private boolean fromHome ;

    /**
     * Public constructor.
     */
    public VodafoneAppsAndOffer_Webview() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentManager fm = null;
        if(context instanceof AppCompatActivity){
            fm = ((AppCompatActivity) context).getSupportFragmentManager();
        }
        // This is true only when the host is an AppCompatActivity whose back stack holds at least
        // one entry at attach time. Any other context gives false.
        fromHome = (fm!=null) && (fm.getBackStackEntryCount()>0);
    }

    /**
     * Called when the back button is pressed. This method should be overridden by subclasses
     * to define the specific implementation of what should be done when the back button is pressed.
     *
     * @return true if the back button press was handled by the fragment, otherwise return false
     */
    @Override
    public boolean onBackButtonPressed() {
        // The result of super is ignored and only fromHome decides the return value. When it is
        // false, the home fragment replaces the main one and false is returned.
        super.onBackButtonPressed();
        if(!fromHome) {
            SecondaryFragmentManager.showSecondaryFragment(
                    HomeFragment_new.class.getName(),
                    HomeFragment_new.getFragmentArguments(true),
                    SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
                    getContext()
            );
        }
        return fromHome;
    }

    /**
     * Retrieves the {@link FragmentUiConfig Configurations} to apply to the UI when this {@link Fragment} is visible.
     * <p>
     *     Configurations differ from the previous to this one, to return the user to the proper {@link Fragment} in case of back navigation.
     * </p>
     *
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
                    // The config belongs to this instance, so the fragment passed here is this one.
                    uiConfig = new FragmentUiConfig(
                            R.string.home_section_vodafone_start_title,
                            0,
                            true,
                            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                            false,
                            null,
                            this
                    );
                }
            }
        }
        return uiConfig;
    }

    /**
     * Displays the error fragment when an error occurs.
     */
    @Override
    public void showErrorFragment() {
        SecondaryFragmentManager.showSecondaryFragment(
                VodafoneAppsAndOffer_Error.class.getName(),
                ErrorFragment.getFragmentArguments(),
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT,
                getContext()
        );
    }

    /**
     * Retrieves the arguments for a new {@code VodafoneAppsAndOffer_Webview} instance.
     *
     * @return a {@link Bundle} containing the fragment arguments.
     */
    public static Bundle getFragmentArguments() {
        return new Bundle();
    }

    /**
     * Each call returns a new fragment with no arguments set.
     */
    public static VodafoneAppsAndOffer_Webview getInstance(){
        return new VodafoneAppsAndOffer_Webview();
    }

    @Override
    public String createURL() {
        // The url is fetched anew each time createURL is called.
        return VodafoneStartManager.getVodafoneStartUrl(true);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return VodafoneAppsAndOffer_Webview.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Onboarding success landing page [not used anymore]";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection()  {
        return KPIAppUsage.KPISection.Vodafone_Start;
    }
}
