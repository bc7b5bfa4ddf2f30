/*
 * Lets the user pick which cable socket the router connects to, then opens the matching
 * step-by-step setup screen. In onCreate, the cable type from the arguments chooses the resource
 * arrays that build the tile list; for UNITY_MEDIA a second, parallel list with alternative setup
 * arrays is built as well. onCreateView inflates the screen, labels it step 1 and puts the tiles
 * in a grid. Tapping a tile passes that tile's setup icon and description array ids to
 * WizardSocketSetupFragment; for UNITY_MEDIA it also passes the alternative ids at the same
 * position.
 */
package belnetor.dma.ui.onboarding.wizard.sockets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.footprint.FootprintManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.SocketSelection;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WizardChooseSocketFragment extends BaseOnboardingFragment {
    /**
     * Built on first request by onGetFragmentUiconfig and reused for every later call.
     */
    private FragmentUiConfig uiConfig;
    private FootprintManager.DECableType cableType;
    /**
     * Created in onCreate only when a context is available; otherwise it stays null and the grid
     * receives no adapter.
     */
    private CustomAdapter socketListAdapter = null;
    private ConstraintLayout multipleSocketView;
    private AppCompatTextView descriptionText;
    private View root;
    private CircularTextView circularNumPage;
    /**
     * True only during a single UNITY_MEDIA tap on position 2 or 3, and cleared straight
     * afterwards, so it never carries over between taps.
     */
    private boolean hasHorizon = false;
    /**
     * Built only for UNITY_MEDIA. It shares the UM icon and title arrays with the tile list, so
     * its entries line up with tile positions and get(pos) yields the alternative setup arrays for
     * the tapped tile.
     */
    private List<SocketSelection> arraysHorizon = null;

    /**
     * Inflates a new tile on every call instead of reusing convertView, and wires both the card
     * and its image to start setup for the item at that position.
     */
    public class CustomAdapter extends ArrayAdapter<SocketSelection> {
        public CustomAdapter(Context context, List<SocketSelection> sockets) {
            super(context, 0, sockets);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.multiple_selection_tile, null);
            }
            ShadowedCardView cardView = convertView.findViewById(R.id.choose_device_card);
            TextView deviceName = convertView.findViewById(R.id.choose_device_item);
            ImageButton deviceImg = convertView.findViewById(R.id.choose_device_image);


            SocketSelection socketSelectionItem = getItem(position);
            if (socketSelectionItem != null) {
                cardView.setOnClickListener(view -> startSocketSetup(socketSelectionItem, position));
                deviceImg.setOnClickListener(view -> startSocketSetup(socketSelectionItem, position));


                deviceName.setText(socketSelectionItem.getSocketNameId());
                deviceImg.setImageResource(socketSelectionItem.getSocketImgId());

                // Only the first four tiles get test ids because both id lists hold four entries;
                // with six tiles, positions 4 and 5 are left without ids.
                if (position < getAutomaticTestIdsForSocketImages().size()) {
                    ViewUtils.setInfoForAutomaticTest(deviceName, getAutomaticTestIdsForSocketLabels().get(position));
                    ViewUtils.setInfoForAutomaticTest(deviceImg, getAutomaticTestIdsForSocketImages().get(position));
                }
            }
            return convertView;
        }
    }

    /**
     * Test ids by tile position. This list and the label list must keep the same length, because
     * the guard in getView checks only this list's size.
     */
    private List<String> getAutomaticTestIdsForSocketImages() {
        return Arrays.asList(
                "onboarding_select_first_socket",
                "onboarding_select_second_socket",
                "onboarding_select_third_socket",
                "onboarding_select_fourth_socket"
        );
    }

    private List<String> getAutomaticTestIdsForSocketLabels() {
        return Arrays.asList(
                "at_onboarding_select_first_socket_label",
                "at_onboarding_select_second_socket_label",
                "at_onboarding_select_third_socket_label",
                "at_onboarding_select_fourth_socket_label"
        );
    }

    /**
     * KDG uses its own arrays; every other cable type, including a null one, falls back to the UM
     * arrays.
     */
    private List<SocketSelection> createOnboardingSocketSelectionList() {
        if (cableType == FootprintManager.DECableType.KDG) {
            return AppConfigurator.getWizardSocketList(R.array.wizard_choose_socket_icons_kdg_cable,
                    R.array.wizard_choose_socket_titles_kdg_cable, R.array.wizard_choose_socket_setup_icons_kdg_cable,
                    R.array.wizard_choose_socket_setup_descs_kdg_cable);
        } else {
            return AppConfigurator.getWizardSocketList(R.array.wizard_choose_socket_icons_um_cable,
                    R.array.wizard_choose_socket_titles_um_cable, R.array.wizard_choose_socket_setup_icons_um_cable,
                    R.array.wizard_choose_socket_setup_descs_um_cable);
        }
    }

    /**
     * Uses the same icons and titles as the UM list with the alternative setup icon and
     * description arrays, so both lists have matching positions.
     */
    private List<SocketSelection> createOnboardingSocketSelectionListHorizon() {

        return AppConfigurator.getWizardSocketList(R.array.wizard_choose_socket_icons_um_cable,
                R.array.wizard_choose_socket_titles_um_cable, R.array.wizard_choose_socket_setup_icons_um_cable_horizon,
                R.array.wizard_choose_socket_setup_descs_um_cable_horizon);

    }

    /**
     * The key must match the one read in onCreate; the enum is stored as a Serializable.
     */
    public static Bundle getFragmentArguments(FootprintManager.DECableType cableType) {
        Bundle args = new Bundle();
        args.putSerializable("arg_cable_type", cableType);
        return args;
    }

    /**
     * Needs onCreateView to have bound multipleSocketView and descriptionText first.
     */
    private void setMultipleSocketView() {
        GridView socketListView = multipleSocketView.findViewById(R.id.wizard_choose_socket_list);
        socketListView.setAdapter(socketListAdapter);

        descriptionText.setText(R.string.str_select_cable_connection_title);
        multipleSocketView.setVisibility(View.VISIBLE);
    }

    /**
     * For UNITY_MEDIA, tiles at positions 2 and 3 ask for the alternative flow. A tap on position
     * 2 sends both id pairs with the flag true, while position 0 sends both pairs with it false.
     * Other cable types send only the tile's own pair.
     */
    private void startSocketSetup(SocketSelection socketSelectionItem, int pos) {
        if (cableType == FootprintManager.DECableType.UNITY_MEDIA) {
            if (pos == 2 || pos == 3)
                hasHorizon = true;
            SecondaryFragmentManager.showSecondaryFragment(WizardSocketSetupFragment.class.getName(),
                    WizardSocketSetupFragment.getFragmentArguments(
                            socketSelectionItem.getSocketSetupIconsId(),
                            socketSelectionItem.getSocketSetupDescIds(),
                            arraysHorizon.get(pos).getSocketSetupIconsId(),
                            arraysHorizon.get(pos).getSocketSetupDescIds(),
                            hasHorizon), requireContext());
            // Reset right after use so the next tap starts from false.
            hasHorizon = false;
        } else {
            SecondaryFragmentManager.showSecondaryFragment(WizardSocketSetupFragment.class.getName(),
                    WizardSocketSetupFragment.getFragmentArguments(
                            socketSelectionItem.getSocketSetupIconsId(),
                            socketSelectionItem.getSocketSetupDescIds()), requireContext());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cable type is read before the lists are built because it picks their resource
        // arrays; without arguments it stays null and the UM list is used.
        if (getArguments() != null) {
            cableType = (FootprintManager.DECableType) getArguments().getSerializable("arg_cable_type");
        }

        if (getContext() != null) {
            if (cableType == FootprintManager.DECableType.UNITY_MEDIA) {
                arraysHorizon = createOnboardingSocketSelectionListHorizon();
            }
            List<SocketSelection> arraysDevice = createOnboardingSocketSelectionList();
            socketListAdapter = new CustomAdapter(getContext(), arraysDevice);
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_wizard_choose_socket, container, false);
        multipleSocketView = root.findViewById(R.id.multiple_socket_view);
        descriptionText = root.findViewById(R.id.description);
        circularNumPage = root.findViewById(R.id.circularNumPage);
        // This screen is step 1; the socket setup pages continue the numbering from 2.
        circularNumPage.setText(String.valueOf(1));
        setMultipleSocketView();
        ViewUtils.setInfoForAutomaticTest(descriptionText, "onboarding_select_socket_description_label");
        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.str_wizard_choose_socket_main_title, 0, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this, "onboarding_select_socket_toolbar");
        }
        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        //do nothing
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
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
    public Class<? extends Fragment> currentFragmentClass() {
        return WizardChooseSocketFragment.class;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Cable socket selection screen";
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        // Reports the same progress step as the hardware setup tutorial.
        return ProgressMonitoring.ProgressStep.Step_5;
    }
}
