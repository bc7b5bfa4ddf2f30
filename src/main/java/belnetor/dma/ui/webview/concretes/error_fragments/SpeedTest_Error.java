/*
 * Shows the error screen for the speed test webview. The screen remembers which URL and title
 * resource it was given, so a retry can rebuild the same webview. getFragmentArguments stores both
 * values under "ARG1" and "ARG2", and onCreate reads them back. The reload listener then feeds
 * them into the speed test webview's arguments and replaces this screen with it. onResume sets the
 * toolbar title from titleId, because the cached config uses title 0.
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
import belnetor.dma.ui.webview.concretes.webview_fragments.SpeedTest_Webview;

public class SpeedTest_Error extends ErrorFragment {
    private String url;
    private int titleId;

    private FragmentUiConfig uiConfig;

    /**
     * Use the same keys onCreate reads; a mismatch leaves url null and titleId 0.
     */
    public static Bundle getFragmentArguments(String url, int titleId){
        Bundle bundle = new Bundle();
        bundle.putString("ARG1", url);
        bundle.putInt("ARG2", titleId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, both fields keep their defaults (null and 0), and those
        // defaults are what reload forwards.
        if(getArguments()!=null){
            url = getArguments().getString("ARG1");
            // getInt gives 0 for a missing key.
            titleId = getArguments().getInt("ARG2");
        }
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Cached per instance, and it keeps this instance passed as this. Its
        // title resource is 0.
        if(uiConfig==null){
            uiConfig = new FragmentUiConfig(0, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar shows this instance's title rather than the
        // config's 0.
        onChangeToolbarTitle(titleId);
    }

    @Override
    public int backButtonText() {
        return R.string.str_webview_error_page_back_button;
    }

    @Override
    public View.OnClickListener createBackClickListener() {
        // Back only pops the back stack.
        return view -> popBackStack();
    }

    @Override
    public View.OnClickListener createReloadClickListener() {
        // url and titleId are read on click, after onCreate has run.
        return view -> SecondaryFragmentManager.showSecondaryFragment(SpeedTest_Webview.class.getName(),
                SpeedTest_Webview.getFragmentArguments(url, titleId), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
    }

    @Override
    public int reloadButtonText() {
        return -1;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SpeedTest_Error.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "SpeedTest in web page error screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // The speed test error screen reports no KPI section.
        return null;
    }
}
