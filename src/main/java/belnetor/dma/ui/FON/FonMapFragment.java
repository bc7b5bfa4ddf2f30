/*
 * Describes the public wifi map screen to the base fragment machinery. It reports the FON KPI
 * section, a lazily created toolbar configuration that adds the menu_fon_map menu to the public
 * wifi header and back icon, and a SMAPI class and screen name. getArgs builds the argument bundle
 * a caller attaches before showing the fragment. onCreateView returns no view, and the refresh,
 * dialog, error and user-action hooks return null or do nothing.
 */
package belnetor.dma.ui.FON;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class FonMapFragment extends BaseFragment {
    /**
     * Bundle key under which getArgs stores the wifi-list flag; any code that reads the flag back
     * must use this constant rather than the literal.
     */
    private static final String ARG_SHOW_WIFI_LIST = "ARG_1";

    private FragmentUiConfig uiConfig;

    public FonMapFragment() { }

    /**
     * Builds a new bundle holding only this boolean. For example, getArgs(true) yields a bundle
     * whose getBoolean(ARG_SHOW_WIFI_LIST) is true.
     */
    public static Bundle getArgs(boolean showWifiList) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_WIFI_LIST, showWifiList);
        return args;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.FON;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once on first request and reused. Unlike the discovery screen, this passes
        // R.menu.menu_fon_map so the toolbar gets a menu.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.fon_section_public_wifi_header, R.menu.menu_fon_map, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return FonMapFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "FON public wifi map screen";
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int error_code, Error_Response error, int msgID) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }
}
