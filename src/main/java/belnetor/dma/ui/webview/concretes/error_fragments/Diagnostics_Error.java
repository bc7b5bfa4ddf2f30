/*
 * Shows the error screen for the diagnostics webview. Its back button pops the back stack, and its
 * reload button replaces this screen with the diagnostics webview again. One boolean, packed under
 * "ARG_FROM" by getFragmentArguments, chooses the back button label and is forwarded on reload.
 * backButtonText copies that flag into a static field, and the reload listener reads that field
 * later, so a reload forwards whatever value backButtonText last stored, from whichever instance
 * stored it.
 */
package belnetor.dma.ui.webview.concretes.error_fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.webview.abstracts.ErrorFragment;
import belnetor.dma.ui.webview.concretes.webview_fragments.Diagnostics_Webview;

public class Diagnostics_Error extends ErrorFragment {
    /**
     * Static, so every instance shares one value. It stays false until backButtonText reads
     * arguments that carry a flag.
     */
    private static boolean isMoreFrag;

    private FragmentUiConfig uiConfig;
    /**
     * Static, so every instance locks on the same monitor, even though each instance builds and
     * keeps its own config.
     */
    private static final Object uiConfigLock = new Object();
    /**
     * putBoolean unboxes isMore, so passing null throws a NullPointerException here.
     */
    public static Bundle getFragmentArguments(Boolean isMore){
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_FROM", isMore);
        return bundle;
    }

    @Override
    public int backButtonText() {
        if(getArguments()!=null){
            // A bundle without the key yields false. For example, arguments from
            // getFragmentArguments(true) give the back-to-more label, and arguments from
            // getFragmentArguments(false) give -1.
            isMoreFrag = getArguments().getBoolean("ARG_FROM");
            return isMoreFrag ? R.string.str_diagnostic_back_to_more_button : -1;
        }
        return -1;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once per instance and then reused. The config keeps the instance that passed
        // itself as this.
        if (uiConfig == null) {
            synchronized (uiConfigLock) {
                if (uiConfig == null) {
                    uiConfig = new FragmentUiConfig(R.string.home_card_diagnostic_label, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
                }
            }
        }
        return uiConfig;
    }

    @Override
    public View.OnClickListener createBackClickListener() {
        return view -> popBackStack();
    }

    @Override
    public View.OnClickListener createReloadClickListener() {
        // The static flag is read when the button is clicked, not when the listener is created.
        return view -> SecondaryFragmentManager.showSecondaryFragment(Diagnostics_Webview.class.getName(),
                Diagnostics_Webview.getFragmentArguments(isMoreFrag), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
    }

    @Override
    public int reloadButtonText() {
        return -1;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Diagnostics_Error.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Diagnostic in web page error screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Diagnostics;
    }
}
