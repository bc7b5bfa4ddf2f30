/*
 * A screen shown when the app is not installed; its only control is an install button that opens
 * the store listing through AppStoreUtils. Most BaseFragment hooks here do nothing or return null,
 * and the toolbar configuration is built on first use and then cached.
 */
package belnetor.dma.ui.home.new_home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.AppStoreUtils;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class MissingMyVodafoneAppFragment extends BaseFragment {
    private FragmentUiConfig uiConfig;
    private final String TAG = "MissingMyVodafoneAppFragment";

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        // No dialog listener is provided for this screen.
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Returns no Disposable, so there is no refresh work to cancel.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot uses the container only for layout parameters; the
        // fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_missing_my_vodafone_app, container, false);

        SourceButton installButton = view.findViewById(R.id.missing_myvodafone_install_button);
        installButton.setup(SourceButtonType.Primary, R.string.myvodafoneapp_notinstalled_button);
        // Any exception from opening the store, including a null getContext() after the fragment
        // is detached, is caught and logged under TAG, so a click cannot crash the screen.
        installButton.setOnClickListener(v -> {
            try{
                AppStoreUtils.INSTANCE.openMyVodafoneAppOnStore(getContext());
            }catch(Exception e){
                Log.e(TAG, "Unable to open the store listing", e);
            }
        });

        return view;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        // Built on the first call, and the same object is returned afterwards, so later calls see
        // any changes made to it.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.myvodafoneapp_notinstalled_title,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this);
        }

        return uiConfig;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return MissingMyVodafoneAppFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        // A fixed screen name for this fragment, paired with the KPI section returned below.
        return "My Vodafone not installed screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.My_Vodafone_Not_Installed;
    }
}
