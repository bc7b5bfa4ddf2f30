/*
 * Shows the home Wi-Fi network as a map: the router and its extenders, each drawn as an icon with
 * its connected-device count and joined to its parent node by a line, on layouts that hold at most
 * six nodes. The node list comes either from fragment arguments or from a SuperWifiManager
 * request, whose result goes to onNextExtenderMap. That consumer trims the list to the extender
 * limit, stores it and rebuilds the map. setupExtendersMapView picks a layout by node count,
 * initializes every icon, draws parent lines through manageExtenderLeafToRoot and sets up the
 * add-extender button. Tapping a connected node opens its detail screen.
 */
package belnetor.dma.ui.superwifi.extenders_map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SuperWifiUtils;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.home.new_home.HomeFragment_new;
import belnetor.dma.ui.network.devices.LinesDrawer;
import belnetor.dma.ui.network.devices.NetworkMapIconObj;
import belnetor.dma.ui.plume.onboarding.SWOnboardingSetupQRcodeFragment;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderPreviewFragment;
import belnetor.dma.ui.swat.onboard.SwatOnboardChooseExtenderFragment;
import belnetor.dma.ui.swat.wifi_improvements.SWMergeSsidPreviewFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

/**
 * Serves as its own dialog listener through getOnDialogFragmentListener, and passes itself to its
 * FragmentUiConfig.
 */
public class ExtendersMapFragment extends BaseFragment implements OnDialogFragmentListener {

    /**
     * Bundle key under which onCreate reads a parcelable node list, letting the caller supply the
     * map instead of fetching it.
     */
    private static final String ARG_NODE_LIST = "ARG_1";



    /**
     * Container that setupExtendersMapView clears and refills with the layout chosen for the
     * current node count.
     */
    private FrameLayout root;
    private FloatingActionButton fab;
    private FragmentUiConfig uiConfig;
    /**
     * Index 0 is treated as the router and indices 1 onward as extenders; setupExtendersMapView
     * binds index N to the view repeater_map_repeater_N, so list order decides where each node is
     * drawn.
     */
    private ArrayList<SWNode.SWNetMapNodeForUi> nodeList;
    /**
     * Starts true so the first refresh fetches the map; onCreate clears it when a list was passed
     * in, and onRefreshRequired then skips one fetch and sets it back.
     */
    private boolean isRefreshRequired = true;

    /**
     * Trims in place before storing the list, so setupExtendersMapView never receives more
     * extenders than SwatUIHandler allows.
     */
    private final Consumer<ArrayList<SWNode.SWNetMapNodeForUi>> onNextExtenderMap = list -> {
        dismissProgressBar();

        fitExtendersListForUi(list);

        nodeList = list;
        setupExtendersMapView();
    };


    // Drops offline extenders first, then the deepest leaves, until the list fits the maximum number of extenders
    private void fitExtendersListForUi(final ArrayList<SWNode.SWNetMapNodeForUi> list) {
        // Stays true while disconnected extenders remain to be dropped; once a pass finds none it
        // turns false for good, and every later pass removes the deepest node instead.
        boolean leafNodeSearch = true;

        // size()-1 is the extender count because index 0 holds the router. Example with a limit of
        // 3 and router plus five extenders, the one at index 2 offline: pass one drops index 2 (4
        // extenders left), pass two finds no offline node and drops the deepest (3 left), and the
        // loop ends.
        while (list.size()-1 > SwatUIHandler.INSTANCE.getMaxNumberOfExtenders()) {
            final int listSize = list.size();

            if(leafNodeSearch) {
                boolean nodeRemoved = false;

                // Starts at 1 so the router is never removed; the loop breaks after one removal
                // because the list has shifted and listSize is out of date.
                for (int i = 1; i < listSize; i++) {
                    final SWNode.SWNetMapNodeForUi extender = list.get(i);

                    if(!extender.isConnected()) {
                        list.remove(extender);
                        nodeRemoved = true;
                        new StringBuilder().append("Offline node ").append(extender.getNodeId()).append(" removed!");
                        break;
                    }
                }

                if (!nodeRemoved)
                    leafNodeSearch = false;
            }

            // Runs in the same pass that found no offline node, so every pass removes exactly one
            // node and the while loop always makes progress.
            if (!leafNodeSearch) {
                // Depth is the length of getLeafToRoot. Only a strictly longer path replaces the
                // candidate, so among equally deep nodes the one with the lowest index is removed.
                SWNode.SWNetMapNodeForUi leafNode = list.get(1);
                new StringBuilder().append("Evaluating leaf: ").append(leafNode.getNodeId());

                for (int i = 2; i < listSize; i++) {
                    SWNode.SWNetMapNodeForUi currentNode = list.get(i);
                    if(currentNode.getLeafToRoot().size() > leafNode.getLeafToRoot().size()) {
                        leafNode = currentNode;
                        new StringBuilder().append("New leaf found: ").append(leafNode.getNodeId());
                    }
                }

                list.remove(leafNode);
                new StringBuilder().append("Leaf ").append(leafNode.getNodeId()).append(" removed!");
            }
        }
    }

    /**
     * Replaces the main content with the home screen instead of returning to whatever screen came
     * before.
     */
    private void goToDashboard() {
        SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new.class.getName(), null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, getContext());
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public void onCancelCalled(SectionsId id, Bundle arguments) {
        new StringBuilder().append("on cancel called: ").append(id);
    }

    @Override
    public void onOkCalled(SectionsId id, Bundle arguments) {
        new StringBuilder().append("on ok called: ").append(id);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through arguments instead.
     */
    public ExtendersMapFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nodeList = getArguments().getParcelableArrayList(ARG_NODE_LIST);
        }

        // A list from arguments means the first refresh must not overwrite it with a fetch.
        if (nodeList != null)
            isRefreshRequired = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root and fab are looked up before setupExtendersMapView, which uses both. When nodeList
        // is still null that call returns at once, and the map is drawn later by
        // onNextExtenderMap.
        View result = inflater.inflate(R.layout.super_wifi_repeater_map, container, false);
        root = result.findViewById(R.id.repeater_map_constraint);
        fab = result.findViewById(R.id.repeater_map_add_fab);

        setupExtendersMapView();

        return result;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on first request and cached, so every later call returns the same config object.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.network_map_router_with_extenders_label, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, true, null, this);

        return uiConfig;
    }

    @Override
    public Disposable onRefreshRequired() {

        if (isRefreshRequired) {

            // Disabled while the request is in flight; setupExtendersMapView enables it again only
            // when another extender can be added, otherwise it hides it.
            fab.setEnabled(false);

            // Results go to onNextExtenderMap and errors to onException; the request's Disposable
            // is handed back to the caller.
            return SuperWifiManager.INSTANCE.getNetworkMapConnectionSummary(onNextExtenderMap, onException);
        }
        else {

            // Skips exactly one fetch, the one right after the list came from arguments; later
            // refreshes fetch again.
            isRefreshRequired = true;

            return null;
        }
    }

    @Override
    public void onExceptionReceived(int _smapiApiErrorCode, Error_Response _errorResponse, int _requestType) {
        // Only hides the progress indicator; the current map and FAB state are left as they were.
        dismissProgressBar();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Back always leads to the dashboard rather than the previous screen.
        goToDashboard();

        return false;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Super_Wifi;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ExtendersMapFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "SuperWifi network map container screen";
    }

    private void setupExtendersMapView() {
        // The inflater is created before the null check but only used once a list is present.
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        if (nodeList == null)
            return;

        // Clears the previous map so a refresh does not stack a second layout on top of the old
        // one.
        root.removeAllViews();

        final int count = nodeList.size();

        new StringBuilder().append("setupExtendersMapView with ").append(count).append(" repeaters");

        // A count of n nodes inflates the layout for n-1 extenders; for example 3 nodes use
        // super_wifi_repeater_map_2. A count of 0 or above 6 adds no layout and leaves root empty.
        switch (count) {
            case 0:
                break;
            case 1: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_0, root, false));
                break;
            }
            case 2: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_1, root, false));
                break;
            }
            case 3: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_2, root, false));
                break;
            }
            case 4: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_3, root, false));
                break;
            }
            case 5: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_4, root, false));
                break;
            }
            case 6: {
                root.addView(inflater.inflate(R.layout.super_wifi_repeater_map_5, root, false));
                break;
            }
        }

        // Falls through so that every extender down to the router is initialized
        switch (count) {
            // Only the cases from count downward are reached, so findViewById asks only for icons
            // present in the inflated layout. A parent line is drawn only when
            // initializeExtenderItem returns true, which happens for connected extenders.
            case 6:
                if (initializeExtenderItem(nodeList.get(5), new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_repeater_5), NetworkMapIconObj.NetworkMapIconType.Extender))) {
                    manageExtenderLeafToRoot(5, root);
                }
            case 5:
                if (initializeExtenderItem(nodeList.get(4), new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_repeater_4), NetworkMapIconObj.NetworkMapIconType.Extender))) {
                    manageExtenderLeafToRoot(4, root);
                }
            case 4:
                if (initializeExtenderItem(nodeList.get(3), new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_repeater_3), NetworkMapIconObj.NetworkMapIconType.Extender))) {
                    manageExtenderLeafToRoot(3, root);
                }
            case 3:
                if (initializeExtenderItem(nodeList.get(2), new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_repeater_2), NetworkMapIconObj.NetworkMapIconType.Extender))) {
                    manageExtenderLeafToRoot(2, root);
                }
            case 2:
                if (initializeExtenderItem(nodeList.get(1), new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_repeater_1), NetworkMapIconObj.NetworkMapIconType.Extender))) {
                    manageExtenderLeafToRoot(1, root);
                }
            case 1: {
                // The router gets no parent line and its return value is ignored. In the OTT
                // configuration it shows the extender icon and its detail screen opens with
                // isRouter false.
                final SWNode.SWNetMapNodeForUi routerNode = nodeList.get(0);
                final boolean isOttRouter = AppConfigurator.isTheAppConfiguredToWorkInOTTScenario();
                final NetworkMapIconObj.NetworkMapIconType routerIconType = isOttRouter ? NetworkMapIconObj.NetworkMapIconType.Extender : NetworkMapIconObj.NetworkMapIconType.Router;
                initializeExtenderItem(routerNode, new NetworkMapIconObj(getContext(), root.findViewById(R.id.repeater_map_router), routerIconType), !isOttRouter);

                break;
            }
        }

        // count-1 is the number of extenders shown, since index 0 is the router.
        if (SuperWifiUtils.INSTANCE.canAddExtenders(count-1)) {
            fab.show();
            fab.setEnabled(true);
            fab.setOnClickListener(v -> {
                // Branches are checked in order and the first match wins, so a missing local
                // connection shows the popup even when the Plume or SSID-merge flow would apply.
                if (AppConfigurator.hasRemoteConnectionCheck() && !AppConfigurator.isAppLocallyConnected()) {
                    SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SWActiveNotInLocalNetworkPopupOpened, null), SmapiManager.UIeventElement.NA);
                    DMADialogPopup.showNoLocalConnectedPopUp(getChildFragmentManager(), getResources(), false, false);
                }
                else if (SuperWifiManager.INSTANCE.isSWPlumeActive()) {
                    // With Plume active, extenders are added through the QR-code onboarding
                    // screen.
                    SecondaryFragmentManager.showSecondaryFragment(SWOnboardingSetupQRcodeFragment.class.getName(), SWOnboardingSetupQRcodeFragment.getFragmentArguments(true), getContext());
                }
                else if (AppConfigurator.hasSwatMergeSsidFeature() && CpeWifiManager.isCurrentMainWiFiSplitted()) {
                    // A split main Wi-Fi is first sent to the merge preview, in its AddExtender
                    // section, before any extender can be added.
                    SecondaryFragmentManager.showSecondaryFragment(SWMergeSsidPreviewFragment.class.getName(), SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.AddExtender), getContext());
                }
                else {
                    SwatOnboardChooseExtenderFragment.Companion.startAndManageExtenderModelSelection(getContext(), getClass().getName(), false);
                }
            });
        }
        else
            fab.hide();
    }

    // Shows the line connecting the extender at the given position to its parent node
    private void manageExtenderLeafToRoot(final int index, View rootView) {

        // Reads nodeList by index, so it must run after nodeList is set and the layout for its
        // size is inflated.
        final SWNode.SWNetMapNodeForUi node = nodeList.get(index);

        // An empty path draws no line.
        if(node.getLeafToRoot().size() > 0) {
            // The first path entry is taken as the node this extender hangs from.
            final SWLeafToRoot repeaterNodeLeaf = node.getLeafToRoot().get(0);

            // If the parent id is not in nodeList, for example because fitExtendersListForUi
            // removed it, leafIndex stays 0 and the line is drawn to the router.
            int leafIndex = 0;
            for (int i = 0; i < nodeList.size(); i++)
                if(nodeList.get(i).getNodeId().equals(repeaterNodeLeaf.getId())) {
                    leafIndex = i;
                    break;
                }

            // Each pair of positions has a single line view shared from both sides: 1 and 2 both
            // use line_3, 3 and 4 both use line_10. A leafIndex equal to index matches no case and
            // draws nothing.
            switch (index) {
                case 1: {
                    switch (leafIndex) {
                        case 0:
                            LinesDrawer leafView_1 = rootView.findViewById(R.id.repeater_map_line_1);
                            // Two nodes in total (router plus this extender) get a vertical line;
                            // any larger map gets the diagonal.
                            if (nodeList.size() > 2)
                                leafView_1.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            else
                                leafView_1.initialize(LinesDrawer.LineType.Vertical);

                            leafView_1.setVisibility(View.VISIBLE);
                            break;
                        case 2: {
                            LinesDrawer leafView_3 = rootView.findViewById(R.id.repeater_map_line_3);
                            leafView_3.initialize(LinesDrawer.LineType.Horizontal);
                            leafView_3.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            LinesDrawer leafView_4 = rootView.findViewById(R.id.repeater_map_line_4);
                            leafView_4.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView_4.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 4: {
                            LinesDrawer leafView_8 = rootView.findViewById(R.id.repeater_map_line_8);
                            leafView_8.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView_8.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 5: {
                            LinesDrawer leafView_13 = rootView.findViewById(R.id.repeater_map_line_13);
                            leafView_13.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView_13.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    break;
                }
                case 2:
                    switch (leafIndex) {
                        case 0: {
                            LinesDrawer leafView_2 = rootView.findViewById(R.id.repeater_map_line_2);
                            leafView_2.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView_2.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            LinesDrawer leafView_3 = rootView.findViewById(R.id.repeater_map_line_3);
                            leafView_3.initialize(LinesDrawer.LineType.Horizontal);
                            leafView_3.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            LinesDrawer leafView_5 = rootView.findViewById(R.id.repeater_map_line_5);
                            leafView_5.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView_5.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 4: {
                            LinesDrawer leafView_9 = rootView.findViewById(R.id.repeater_map_line_9);
                            leafView_9.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView_9.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 5: {
                            LinesDrawer leafView_14 = rootView.findViewById(R.id.repeater_map_line_14);
                            leafView_14.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView_14.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
                case 3:
                    switch (leafIndex) {
                        case 0: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_6);

                            // Example: router plus three extenders (4 nodes) gives a vertical
                            // line, while five or six nodes switch it to a diagonal.
                            if (nodeList.size() < 5)
                                leafView.initialize(LinesDrawer.LineType.Vertical);
                            else
                                leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);

                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_4);
                            leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_5);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 4: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_10);
                            leafView.initialize(LinesDrawer.LineType.Horizontal);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 5: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_12);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    break;
                case 4:
                    switch (leafIndex) {
                        case 0: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_7);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_8);
                            leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_9);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_10);
                            leafView.initialize(LinesDrawer.LineType.Horizontal);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 5: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_11);
                            leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    break;
                case 5:
                    switch (leafIndex) {
                        case 0: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_15);
                            // The fifth extender's link to the router is always vertical, since it
                            // exists only in the six-node layout.
                            leafView.initialize(LinesDrawer.LineType.Vertical);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_13);
                            leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_14);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_12);
                            leafView.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 4: {
                            LinesDrawer leafView = rootView.findViewById(R.id.repeater_map_line_11);
                            leafView.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
                            leafView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    break;
            }
        }
    }

    private boolean initializeExtenderItem(SWNode.SWNetMapNodeForUi item, NetworkMapIconObj netMapIconObj) {
        // Used for extender slots, so their detail screen always opens with isRouter false.
        return initializeExtenderItem(item, netMapIconObj, false);
    }

    private boolean initializeExtenderItem(final SWNode.SWNetMapNodeForUi item, NetworkMapIconObj netMapIconObj, boolean isRouter) {
        // Count and name are set before the connection check, so disconnected nodes still show
        // their device count and label.
        netMapIconObj.getCircularNetmapTextView().setText(String.valueOf(item.getConnectedDeviceCount()));

        // Zero devices never animate; the badge also needs the topology-badge configuration flag.
        if (item.getConnectedDeviceCount() > 0 && AppConfigurator.hasBadgesInNetworkTopologyMap()) {
            netMapIconObj.getCircularNetmapTextView().animateBadgeNumber(true);
        }

        // Status text is added only for the node SwatImprovementManager reports as closest to root
        // with a cure; all other nodes show just their name.
        if (AppConfigurator.hasSwatActiveImprovementFlow() && SwatImprovementManager.INSTANCE.isClosestExtenderToRootWithCure(item.getNodeId())) {
            new StringBuilder().append(item.getNodeId()).append(": is closest extender to root with cure");
            final SwatHomeStatus swatHomeStatus = SwatImprovementManager.INSTANCE.getCurrentSwatActiveHomeImprovementStatus();

            if (swatHomeStatus == null) {
                new StringBuilder().append(item.getNodeId()).append(": is closest extender to root with cure with status null");
                netMapIconObj.setIconText(item.getName());
            } else
                switch (swatHomeStatus) {
                    // Although listed first, default only catches statuses other than the two
                    // named cases; those keep just the name.
                    default:
                        new StringBuilder().append(item.getNodeId()).append(": is closest extender to root with cure with status AllGood");
                        netMapIconObj.setIconText(item.getName());
                        break;
                    case CheckingForImprovements:
                        new StringBuilder().append(item.getNodeId()).append(": is closest extender to root with cure with status CheckingForImprovements");
                        // The status text goes on a second line under the node name.
                        netMapIconObj.setIconText(item.getName() + "\n" + getString(R.string.str_swat_analysis_in_progress_extender_map_text));
                        break;
                    case ImprovementsAvailable:
                        new StringBuilder().append(item.getNodeId()).append(": is closest extender to root with cure with status ImprovementsAvailable");
                        // The improvements hint is shown only until the improvement dialog has
                        // been seen; afterwards the plain name returns.
                        if (!SwatImprovementManager.INSTANCE.getImprovementDialogSeenStatus())
                            netMapIconObj.setIconText(item.getName() + "\n" + getString(R.string.str_swat_improvements_extender_map_text));
                        else
                            netMapIconObj.setIconText(item.getName());

                        // The gold icon depends on the active improvement rank, not on whether the
                        // dialog was seen.
                        if (SwatImprovementManager.INSTANCE.isFirstActiveImprovement() || SwatImprovementManager.INSTANCE.isSecondActiveImprovement())
                            netMapIconObj.setImage(R.drawable.ic_extender_gold_improvement);
                }
        } else {
            new StringBuilder().append(item.getNodeId()).append(": is not the closest extender to root or it has no cure");
            netMapIconObj.setIconText(item.getName());
        }

        // Disconnected nodes are greyed out, get no click listener and return false, which makes
        // setupExtendersMapView skip their parent line.
        if (!item.isConnected()) {
            netMapIconObj.setDisable(true);
            return false;
        }

        netMapIconObj.setOnclickListener(v -> {
            // Id and name are read from the captured item, so a tap reflects the node this icon
            // was built for even after nodeList is replaced.
            openExtenderDetail(item.getNodeId(), item.getName(), isRouter);
        });

        return true;
    }

    private void openExtenderDetail(final String extenderCode, final String extenderName, final boolean isRouter) {
        // Opens the extender preview as a secondary screen, with isRouter telling it whether the
        // node is the router.
        SecondaryFragmentManager.showSecondaryFragment(SuperWifiExtenderPreviewFragment.class.getName(), SuperWifiExtenderPreviewFragment.getArgs(extenderCode, extenderName, isRouter), getContext());
    }
}
