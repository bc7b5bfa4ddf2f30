/*
 * Shows a static legal screen: onCreateView inflates fragment_legal and attaches no behaviour, and
 * every BaseFragment callback returns a fixed value or does nothing. The toolbar configuration is
 * built once and cached; unlike the other settings screens, it passes 0 as the title resource.
 */
package belnetor.dma.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class LegalFragment extends BaseFragment {
    private FragmentUiConfig uiConfig;

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LegalFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Settings;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Legal screen";
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated as it stands, with no lookups or listeners added.
        return inflater.inflate(R.layout.fragment_legal, container, false);
    }




    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if(uiConfig == null) {
            // Built only on the first call, so later calls return the same instance; it passes 0
            // for the title resource and null as the last argument.
            uiConfig = new FragmentUiConfig(0, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, null);
        }
        return uiConfig;
    }

}
