/*
 * Shows the WAN part of the network-health screen as a vertical list of status cards built from a
 * CPE_NetworkSummary. The summary arrives as a serialized argument created by getFragmentArguments
 * and is read back in onCreate. setupAdapterSourceData then turns its WAN and voice states into
 * CardModel instances held in adapterSourceData. onCreateView hands that list to a WANAdapter, and
 * the list is ready by then because Android calls onCreate before onCreateView.
 */
package belnetor.dma.ui.networkhealth.wan_section.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;
import belnetor.dma.ui.networkhealth.wan_section.adapters.WANAdapter;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Internet.Internet_Active;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Internet.Internet_Inactive;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Internet.Internet_VIK;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Voice.Voice_Active;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Voice.Voice_Inactive;
import belnetor.dma.ui.networkhealth.wan_section.concretes.Voice.Voice_VIK;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class WANFragment extends BaseFragment {

    private FragmentUiConfig uiConfig;

    /**
     * Builds the screen configuration the first time it is requested and returns that same
     * instance afterwards; synchronized so two concurrent first calls cannot create two objects.
     */
    @Override
    public synchronized FragmentUiConfig onGetFragmentUiconfig() {
        if(uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.network_health_wan_section_title,
                    0,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    false,
                    null,
                    this
            );
        }
        return uiConfig;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error_response, int requestCode) {

    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WANFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public String currentFragmentSmapiName() {
        return   "WAN network status details";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.NetworkHealth;
    }

    //region Creator

    public static  Bundle getFragmentArguments(CPE_NetworkSummary networkSummary){
        // Stores the summary under the key network_summary, which onCreate reads back, so the two
        // keys must change together; putSerializable requires the summary to stay Serializable.
        Bundle arguments = new Bundle();
        arguments.putSerializable("network_summary", networkSummary);
        return arguments;
    }

    //endregion

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    private void setupAdapterSourceData(CPE_NetworkSummary networkSummary) {

        // A fresh list is created on each call, so cards never pile up if setup runs again.
        adapterSourceData = new ArrayList<>();

        //internet
        switch(networkSummary.getWANState()) {
            case GOOD:
                adapterSourceData.add(new Internet_Active());
                break;
            case BAD:
                adapterSourceData.add(new Internet_Inactive());
                break;
            case MEDIUM:
                adapterSourceData.add(new Internet_VIK());
                break;
        }

        // A voice card is added only when the app has the phone feature. Example: WAN GOOD and
        // voice MEDIUM give [Internet_Active, Voice_VIK] with the feature, or just
        // [Internet_Active] without it; cards are listed in insertion order.
        if(AppConfigurator.hasPhoneFeature()) {
            switch(networkSummary.getVoiceState()) {
                case GOOD:
                    adapterSourceData.add(new Voice_Active());
                    break;
                case BAD:
                    adapterSourceData.add(new Voice_Inactive());
                    break;
                case MEDIUM:
                    adapterSourceData.add(new Voice_VIK());
                    break;
            }
        }
    }

    //region Layout Building
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either the bundle or the deserialized summary may be absent, and in both cases no cards
        // are built.
        Bundle arguments = getArguments();
        if(arguments != null) {
            CPE_NetworkSummary networkSummary =
                    (CPE_NetworkSummary) arguments.getSerializable("network_summary");

            if(networkSummary != null) {
                setupAdapterSourceData(networkSummary);
            }
        }
    }

    /**
     * Stays null until onCreate finds a summary; a non-null value means the cards exist and an
     * adapter should be attached.
     */
    private List<CardModel> adapterSourceData = null;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
        View parentView = li.inflate(R.layout.network_health_fragment, vg, false);
        RecyclerView recyclerView = parentView.findViewById(R.id.network_health_recycler_view);

        // Without source data the recycler view gets neither a layout manager nor an adapter, so
        // it shows no cards.
        if(adapterSourceData != null) {
            //init Adapter
            WANAdapter wanAdapter = new WANAdapter(getContext(), adapterSourceData);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(wanAdapter);
        }
        return parentView;
    }

    //endregion
}
