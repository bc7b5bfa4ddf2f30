/*
 * Shows the error screen for the apps-and-offer webview. At attach time it records whether the
 * hosting activity's back stack held any entries, and it uses that record to route the back
 * button. With an empty back stack, back opens the home fragment as the main screen and returns
 * false. Otherwise back returns true and starts no navigation here. Reload replaces this screen
 * with the apps-and-offer webview, which takes no arguments.
 */
package belnetor.dma.ui.webview.concretes.error_fragments;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.home.new_home.HomeFragment_new;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.ErrorFragment;
import belnetor.dma.ui.webview.concretes.webview_fragments.VodafoneAppsAndOffer_Webview;

public class VodafoneAppsAndOffer_Error extends ErrorFragment {
    /**
     * True only when the hosting activity's support fragment manager held at least one back stack
     * entry when this fragment attached.
     */
    private boolean fromHome;

    private FragmentUiConfig uiConfig;
    /**
     * Static, so all instances share one monitor while each builds its own config.
     */
    private static final Object uiConfigLock = new Object();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not an AppCompatActivity, this stays null, and fromHome becomes false.
        FragmentManager fragmentManager = null;
        if(context instanceof AppCompatActivity){
            fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        }
        // For example, one back stack entry gives true, and zero entries give false.
        fromHome = fragmentManager!=null && fragmentManager.getBackStackEntryCount() > 0;
    }

    @Override
    public boolean onBackButtonPressed() {
        // The superclass result is ignored; only fromHome decides the return value.
        super.onBackButtonPressed();
        if(!fromHome){
            // Runs only when the back stack was empty at attach: home replaces the main screen,
            // with argument true.
            SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new.class.getName(), HomeFragment_new.getFragmentArguments(true), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, getContext());
        }
        return fromHome;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once per instance under the lock, with this instance passed as this.
        if (uiConfig == null) {
            synchronized (uiConfigLock) {
                if (uiConfig == null) {
                    uiConfig = new FragmentUiConfig(R.string.home_section_vodafone_start_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
                }
            }
        }
        return uiConfig;
    }

    @Override
    public int backButtonText() {
        return -1;
    }

    @Override
    public View.OnClickListener createBackClickListener() {
        return view -> popBackStack();
    }

    @Override
    public View.OnClickListener createReloadClickListener() {
        // Reload passes the webview's own argument bundle, which takes no inputs, so nothing from
        // this screen is forwarded.
        return view -> SecondaryFragmentManager.showSecondaryFragment(VodafoneAppsAndOffer_Webview.class.getName(),
                VodafoneAppsAndOffer_Webview.getFragmentArguments(), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
    }

    @Override
    public int reloadButtonText() {
        return -1;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return VodafoneAppsAndOffer_Error.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Onboarding success landing page error [not used anymore]";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Vodafone_Start;
    }
}
