/*
 * Lists the devices attached to one Super WiFi node and lets the user edit the node or start a
 * network improvement. The arguments carry only the node id, name and router flag. Device data
 * comes from onRefreshRequired, whose result reaches onNextDetails, which builds or updates a
 * DeviceListAdapter and retitles the collapsing toolbar with the name from the response. The
 * fragment is its own dialog listener and the adapter's optimize-button listener, so the optimize
 * button, the improvement dialog and the no-local-connection popup all route back here. The
 * improvement stage and the dialog-seen flag live in the shared SwatImprovementManager singleton.
 */
package belnetor.dma.ui.superwifi.extender_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.device.edit.EditDeviceFragment;
import belnetor.dma.ui.network.devices.DeviceListAdapter;
import belnetor.dma.ui.swat.onboard.SwatActiveImprovementFragment;
import belnetor.dma.ui.swat.swat_active_wifi_improvement.ActivePerformImprovementFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.ToolbarCollapsingConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;

public class SuperWifiExtenderPreviewFragment extends BaseFragment implements OnDialogFragmentListener, DeviceListAdapter.OnOptimizeButtonPushed {

    // == STATIC ARGUMENTS
    private static final String ARG_EXTENDER_ID = "ARG_1";
    private static final String ARG_EXTENDER_NAME = "ARG_2";
    /**
     * These keys are written only by getArgs and read back in onCreate.
     */
    private static final String ARG_IS_ROUTER = "ARG_3";

    // == COMPONENTS
    private FragmentUiConfig uiConfig;

    // == ATTRIBUTES
    private String extenderId;
    /**
     * Starts as the name from the arguments and is replaced by the name in each details response.
     * The toolbar, the edit screens and the reload in onCancelCalled then use the latest name.
     */
    private String extenderName;
    private CustomRecyclerView deviceList;
    private boolean isRouter = false;
    /**
     * Created on the first details response and kept on the fragment, so it survives when the view
     * is rebuilt.
     */
    private DeviceListAdapter mAdapter;

    public static Bundle getArgs(String extenderId, String name, boolean isRouter) {
        Bundle b = new Bundle();
        b.putString(ARG_EXTENDER_ID, extenderId);
        b.putString(ARG_EXTENDER_NAME, name);
        b.putBoolean(ARG_IS_ROUTER, isRouter);
        return b;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.super_wifi_extender_preview, container, false);

        deviceList = v.findViewById(R.id.extender_details_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.getRecyclerView().setLayoutManager(layoutManager);
        // This text is shown by CustomRecyclerView while the list has no devices.
        deviceList.setEmptyText(getResources().getString(R.string.devices_list_empty_list));

        // When the view is rebuilt after the adapter already exists, for example on return from
        // the back stack, the kept adapter is reattached so the list shows without waiting for a
        // refresh. On first creation mAdapter is still null, and onNextDetails attaches it
        // instead.
        if (mAdapter != null && deviceList.getRecyclerView().getAdapter() == null) {
            deviceList.getRecyclerView().setAdapter(mAdapter);
        }

        return v;
    }

    @NotNull
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached. The edit menu icon set here is what produces the EDIT action
        // handled in onUiUserAction.
        if (uiConfig == null)
            this.uiConfig = new FragmentUiConfig(
                    0,
                    0,
                    0,
                    0,
                    R.menu.menu_edit_icon,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    true,
                    null,
                    this
            );

        return uiConfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            extenderId = getArguments().getString(ARG_EXTENDER_ID);
            extenderName = getArguments().getString(ARG_EXTENDER_NAME);
            isRouter = getArguments().getBoolean(ARG_IS_ROUTER);
        }
    }

    @Nullable
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SuperWifiExtenderPreviewFragment.class;
    }

    @Nullable
    @Override
    public String currentFragmentSmapiName() {
        return "Extender details screen";
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Requests the details for extenderId and returns the subscription; a successful result is
        // delivered to onNextDetails.
        return CpeDeviceManager.getInstance().getNetworkMapExtenderDetails(extenderId, onNextDetails, onException);
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Super_Wifi;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Only hides the progress bar, so the list keeps whatever it last showed.
        dismissProgressBar();
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        if (action == OnUiUserInteractionListener.USER_ACTION.EDIT) {
            // Routers open the generic EditDeviceFragment, with the serial looked up from
            // SuperWifiManager by id. Extenders open SWEditExtenderFragment with just the id and
            // name.
            if (isRouter) {
                SecondaryFragmentManager.showSecondaryFragment(EditDeviceFragment.class.getName(),
                        EditDeviceFragment.getFragmentArguments(SuperWifiManager.INSTANCE.getNodeSerialNumber(extenderId), extenderId, null, extenderName, isRouter), getContext());
            } else {
                SecondaryFragmentManager.showSecondaryFragment(SWEditExtenderFragment.class.getName(),
                        SWEditExtenderFragment.getFragmentArguments(extenderId, extenderName), getContext());
            }
        }

    }

    // == INTERNAL METHODS
    private final Consumer<SWNode.SWNodeDetailsForUi> onNextDetails = details -> {
        // Runs on each details result. The first result builds the adapter with this fragment as
        // the optimize listener; later results push the new details into the same adapter.
        dismissProgressBar();

        if (mAdapter == null)
            mAdapter = new DeviceListAdapter(getContext(), details, isRouter, this);
        else
            mAdapter.updateList(details);

        // Attaching here covers the first response, when onCreateView had no adapter to attach.
        if (deviceList.getRecyclerView().getAdapter() == null)
            deviceList.getRecyclerView().setAdapter(mAdapter);

        extenderName = details.getInfo().getName();
        // The toolbar shows the fresh name with a router or extender drawable, depending on
        // isRouter.
        onChangeToolbarStyle(!isRouter ?
                new ToolbarCollapsingConfig(extenderName, R.drawable.ic_extender_details, false) :
                new ToolbarCollapsingConfig(extenderName, R.drawable.router_details_icon, false)
        );
    };

    private void openOptimizeNetworkDialog() {
        // The OPTIMIZE_NETWORK section id tags the dialog, so onOkCalled and onCancelCalled know
        // which dialog answered.
        DMADialogPopup dialog = DMADialogPopup.newInstance(
                SectionsId.OPTIMIZE_NETWORK,
                getText(R.string.str_swat_active_improvements_dialog_title).toString(),
                getText(R.string.str_swat_active_improvements_dialog_desc).toString(),
                R.string.str_swat_active_improvements_dialog_top_button,
                R.string.str_swat_active_improvements_dialog_bottom_button,
                true,
                false);

        dialog.show(getChildFragmentManager(), "optimize_network_popup");
    }

    private void openPerformImprovementFragment() {
        SecondaryFragmentManager.showSecondaryFragment(
                ActivePerformImprovementFragment.class.getName(),
                ActivePerformImprovementFragment.getFragmentArguments(ActivePerformImprovementFragment.LayoutType.AskForMoveExtenderPage),
                requireContext());
    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle bundle) {
        // Confirming the optimize dialog opens the perform-improvement screen. Other sections are
        // ignored here.
        switch (sectionsId) {
            case OPTIMIZE_NETWORK:
                openPerformImprovementFragment();
                break;
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle bundle) {
        switch (sectionsId) {
            case OPTIMIZE_NETWORK:
                // Declining marks the dialog as seen, so onOptimizeButtonPushed skips it next
                // time. It then replaces this screen with a fresh copy that uses the same id, the
                // current name and the same router flag.
                SwatImprovementManager.INSTANCE.setImprovementDialogSeenState(true);
                SecondaryFragmentManager.showSecondaryFragment(SuperWifiExtenderPreviewFragment.class.getName(),
                        getArgs(extenderId, extenderName, isRouter),
                        SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
                break;
            // Cancelling a dialog of this section opens SwatActiveImprovementFragment with no
            // arguments.
            case SWAT_ACTIVE_NO_LOCAL_CONNECTION:
                SecondaryFragmentManager.showSecondaryFragment(
                        SwatActiveImprovementFragment.class.getName(),
                        null,
                        getContext());
                break;
        }
    }

    @Override
    public void onOptimizeButtonPushed() {
        // When the remote check is enabled and the app is not on the local network, a KPI event is
        // tracked and a popup is shown instead of the improvement flow. Nothing else runs in that
        // case.
        if (AppConfigurator.hasRemoteConnectionCheck() && !AppConfigurator.isAppLocallyConnected()) {
            SmapiManager.trackEvent(
                    new KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Super_Wifi,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.SWActiveNotInLocalNetworkPopupOpened,
                            null),
                    SmapiManager.UIeventElement.NA);
            DMADialogPopup.showNoLocalConnectedPopUp(getChildFragmentManager(), getResources(), true, false);
            return;
        }
        SwatImprovementManager swatManager = SwatImprovementManager.INSTANCE;
        boolean seen = swatManager.getImprovementDialogSeenStatus();
        // The dialog is offered only at the fourth active improvement stage, and only until it has
        // been declined once. For example, the fourth stage with seen false opens it, while any
        // other stage, or seen true, goes straight to the perform screen.
        if (!seen && swatManager.isFourthActiveImprovement()) {
            openOptimizeNetworkDialog();
        } else {
            openPerformImprovementFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is restyled on resume only when the spinner is not visible. Until the first
        // response arrives, it shows the name from the arguments.
        if(!isVodafoneSpinnerVisible()) {
            onChangeToolbarStyle(!isRouter ?
                    new ToolbarCollapsingConfig(extenderName, R.drawable.ic_extender_details, false) :
                    new ToolbarCollapsingConfig(extenderName, R.drawable.router_details_icon, false)
            );
        }
    }
}
