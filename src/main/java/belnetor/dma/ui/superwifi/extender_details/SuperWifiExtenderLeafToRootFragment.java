/*
 * Shows one Super WiFi node's name, its device icon and its chain of hops up to the root. When the
 * active improvement flow is enabled, it can also show a hint that this node is the one to
 * improve. The node arrives as a Serializable through getArgs and onCreate. onCreateView then
 * fills the title, hands the leaf-to-root list to the chain view and chooses the icon. The
 * optional hint reads the shared SwatImprovementManager singleton, whose current stage decides
 * between a rounded label and coloured bold text.
 */
package belnetor.dma.ui.superwifi.extender_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.source.ui.roundedlabel.RoundedLabelType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

/**
 * Shows the network path of a Super WiFi node, from the node up to the root,
 * drawn by {@link SuperWifiLeafToRootView}.
 */
public class SuperWifiExtenderLeafToRootFragment extends BaseFragment {
    /**
     * The same key is written by getArgs and read by onCreate; both must use it for the node to
     * come back.
     */
    private static final String ARG_NODE_INFORMATION = "ARG_1";

    //== ATTRIBUTES
    private SWNode.SWNodeInformation node;

    private FragmentUiConfig uiConfig;


    //==public & overriding methods

    @NotNull
    public static Bundle getArgs(SWNode.SWNodeInformation information) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_NODE_INFORMATION, information);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Left null when the fragment has no arguments.
            node = (SWNode.SWNodeInformation) getArguments().getSerializable(ARG_NODE_INFORMATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.super_wifi_extender_leaf_to_root, container, false);

        AppCompatTextView title = v.findViewById(R.id.extender_details_title);
        SuperWifiLeafToRootView chainView = v.findViewById(R.id.extender_details_chain);

        title.setText(node.getName());

        // Draw the chain, passing the node's signal power and connection state
        chainView.initialize(node.getLeafToRoot(),true,null,node.getSignalPower(),node.isConnected());

        // The icon falls back to a generic extender drawable when the node has no device type; see
        // getSWChainExtendedDeviceIcon.
        AppCompatImageView extenderIcon = v.findViewById(R.id.extender_details_image);
        extenderIcon.setImageResource(getSWChainExtendedDeviceIcon(node.getDeviceType()));

        // The improvement hint is set up only when the app configuration enables the active
        // improvement flow. Otherwise both hint views stay as the layout defines them.
        if (AppConfigurator.hasSwatActiveImprovementFlow()) {
            setupViewsForOptimizeNetwork(node.getNodeId(), v);
        }

        return v;
    }
    private void setupViewsForOptimizeNetwork(String nodeId, View view) {
        RoundedLabel roundedLabel = view.findViewById(R.id.extender_details_improve_label);
        AppCompatTextView boldText = view.findViewById(R.id.extender_details_improve_text);

        SwatImprovementManager swatManager = SwatImprovementManager.INSTANCE;
        // Only the node reported as closest to the root with a cure gets a hint. For any other
        // node this method changes no view.
        if (swatManager.isClosestExtenderToRootWithCure(nodeId)) {
            // First stage: the hint is shown as a rounded label, and the bold text is hidden.
            if (swatManager.isFirstActiveImprovement()) {
                roundedLabel.setup(RoundedLabelType.LabelType2, R.string.str_swat_active_extender_details_improve_label);
                boldText.setVisibility(View.GONE);
                roundedLabel.setVisibility(View.VISIBLE);
            } else if (swatManager.isSecondActiveImprovement()) {
                boldText.setText(R.string.str_swat_active_extender_details_improve_label);
                boldText.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_tangerine, null));
                roundedLabel.setVisibility(View.GONE);
                boldText.setVisibility(View.VISIBLE);
            } else {
                roundedLabel.setVisibility(View.GONE);
                boldText.setVisibility(View.GONE);
            }
        }
    }

    @NotNull
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached. Unlike the details screen, it uses the exit icon rather than the
        // back icon.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(
                    0,
                    0,
                    0,
                    0,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
                    false,
                    null,
                    this
            );

        return uiConfig;
    }


    @DrawableRes
    private int getSWChainExtendedDeviceIcon(DeviceType deviceType) {
        // A null device type gets the default extender drawable; any other type is mapped by
        // DeviceImagesUtils.
        if(deviceType == null)
            return R.drawable.ic_extender_details;
        else
            return DeviceImagesUtils.getDeviceDetailIcon(deviceType);
    }

    @Nullable
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SuperWifiExtenderLeafToRootFragment.class;
    }

    @Nullable
    @Override
    public String currentFragmentSmapiName() {
        return "Extender network path screen";
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Super_Wifi;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
    }

}
