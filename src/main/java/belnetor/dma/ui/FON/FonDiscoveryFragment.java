/*
 * Describes a FON-section screen to the base fragment machinery. It reports the FON KPI section
 * and a lazily built toolbar configuration with the public wifi header and a back icon, and it
 * gives the class and screen name used for SMAPI tracking. onAttach, onDetach and onCreate only
 * call the superclass. onCreateView returns no view, and the refresh, dialog-listener, error and
 * user-action hooks return null or do nothing.
 */
package belnetor.dma.ui.FON;

import android.content.Context;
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

public class FonDiscoveryFragment extends BaseFragment {
    private FragmentUiConfig uiConfig;

    public FonDiscoveryFragment() {
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.FON;
    }


    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // The configuration is created on the first call and the same instance is returned
        // afterwards. The 0 passed as the second argument means no menu resource, whereas the map
        // screen passes its menu here.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.fon_section_public_wifi_header, 0, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return FonDiscoveryFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        // Paired with currentFragmentClass, this string is the readable screen name reported for
        // SMAPI tracking.
        return "FON setup start screen";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackButtonPressed() {
        // The back-button hook reports true to whoever calls it; the caller decides what that
        // value triggers.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }
}
