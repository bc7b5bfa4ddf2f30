/*
 * Shows the screen for a Vox15 that the app does not support. onCreate reads the start-up step,
 * the settings flag and the serial number from the fragment arguments, and onCreateView branches
 * on that step. With one local unit, the top button opens the web view. With one remote unit, the
 * top button is disabled, and an unpair button appears when the screen was opened from settings.
 * With several units, the main container is hidden and onResume shows a dialog that cannot be
 * cancelled. The dialog's buttons come back through onOkCalled and onCancelCalled, which open the
 * web view or ask Vox15Manager to switch the current unit and then unpair the old one.
 */
package belnetor.dma.ui.onboarding.vox15management;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.common.utils.CommonFunction;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.nav.Vox15Manager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class Vox15Fragment extends BaseFragment implements OnDialogFragmentListener {

    /**
     * Bundle keys written by getFragmentArgument and read in onCreate; if the two sides disagree,
     * the fields stay false or null.
     */
    private static final String ARG_START_UP_STEP = "param1";
    private static final String ARG_FROM_SETTINGS = "param2";
    private static final String ARG_SERIAL_NUMBER = "param3";

    private FragmentUiConfig uiConfig;

    /**
     * Start-up step, local or remote, that picks the layout branch in onCreateView and the popup
     * in onResume.
     */
    private DMANavigationCL.StartUpStep remoteConnection;
    /**
     * True when opened from settings; it enables the unpair button for a single remote unit and
     * the back icon in onResume.
     */
    private boolean fromSettings;
    /**
     * Serial of the unit that the bottom button unpairs; it is null when the arguments come from
     * the one-argument getFragmentArgument.
     */
    private String serialNumber;

    /**
     * Onboarding variant: fromSettings is false and the serial is null, so these arguments never
     * lead to the unpair button.
     */
    public static Bundle getFragmentArgument(DMANavigationCL.StartUpStep remoteVoxResult){
        return getFragmentArgument(false, null, remoteVoxResult);
    }

    public Vox15Fragment() {
    }

    public static Vox15Fragment newInstance(DMANavigationCL.StartUpStep remoteVoxResult) {
        Vox15Fragment fragment = new Vox15Fragment();
        fragment.setArguments(Vox15Fragment.getFragmentArgument(remoteVoxResult));
        return fragment;
    }

    /**
     * Local multi-unit popup: OK arrives in onOkCalled as VOX15_LOCAL and opens the web view, and
     * the other button arrives in onCancelCalled. Because it is not cancelable, back or an outside
     * tap will not close it.
     */
    private void setupVox15MultiVoxLocallyConnected(){

        //It's a local network -> need that the user change the current vox15
        DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.VOX15_LOCAL, R.string.onboarding_vox15_change_vox_popup_title,
                getResources().getString(R.string.onboarding_vox15_change_vox_popup_description), R.string.onboarding_vox15_change_vox_popup_to_vebview,
                R.string.onboarding_vox15_change_vox_popup_unpair, false, false);
        dialog.setCancelable(false);
        // onResume looks up this tag before showing a popup, and both popups share it.
        dialog.show(getChildFragmentManager(), "vox15_multivox_popup");

    }

    /**
     * Same dialog as the local one but tagged VOX15_REMOTE, so OK in onOkCalled switches the
     * current unit and unpairs the previous one instead of opening the web view.
     */
    private void setupVox15MultiVoxRemotelyConnected(){

        //It's a remote network -> need that the user delete the current vox15
        DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.VOX15_REMOTE, R.string.onboarding_vox15_change_vox_popup_title,
                getResources().getString(R.string.onboarding_vox15_change_vox_popup_description), R.string.onboarding_vox15_unpair,
                R.string.onboarding_vox15_change_vox_popup_unpair , false, false);
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "vox15_multivox_popup");

    }

    /**
     * Single local unit: hides the red bottom text and gives the top button, styled in
     * onCreateView, its web view action.
     */
    private void setupVox15OnlyOneLocallyConnected(View root, SourceButton topButton){

        //Remove the details info
        View vox15bottomView = root.findViewById(R.id.vox15_bottom_red_description);
        vox15bottomView.setVisibility(View.GONE);

        //Sets up the button: user could to open web view
        topButton.setOnClickListener(view -> openVox15Browser());

    }

    /**
     * Single remote unit: the top button stays visible but disabled, and the bottom button hidden
     * in onCreateView is shown only when opened from settings.
     */
    private void setupVox15RemotelyConnected(SourceButton topButton, SourceButton bottomButton){

        //Disable the top button: no way to open the vox15's web view
        topButton.setEnabled(false);

        if(fromSettings){
            //If it's comes from settings: sets up how to unpair the current vox15
            bottomButton.setup(SourceButtonType.Tertiary, R.string.onboarding_vox15_unpair);
            bottomButton.setOnClickListener(view -> {

                //Deletes the old vox15 from database
                DBManager.unpairDevice(serialNumber);
                // Leaves this screen once the unit given by the argument serial is removed from
                // the database.
                popBackStack();

            });

            //Show the unpair button
            bottomButton.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_vox15, container, false);

        //Initialize the buttons
        SourceButton topButton = root.findViewById(R.id.action_button_top);
        topButton.setup(SourceButtonType.Primary, R.string.onboarding_vox15_continue_to_vebview);

        SourceButton bottomButton = root.findViewById(R.id.action_button_bottom);
        // Hidden by default; only setupVox15RemotelyConnected shows it again.
        bottomButton.setVisibility(View.GONE);

        //Makes the description scrollable
        AppCompatTextView topDescription = root.findViewById(R.id.vox15_top_description);
        topDescription.setMovementMethod(new ScrollingMovementMethod());

        //Depending on the connection type, here it will change the view:
        switch (remoteConnection) {
            case ONE_VOX15_LOCALLY:
                setupVox15OnlyOneLocallyConnected(root, topButton);
                break;
            case ONE_VOX15_REMOTELY:
                setupVox15RemotelyConnected(topButton, bottomButton);
                break;
            // Both multi-unit steps rely only on the dialog raised in onResume, so the content
            // behind it is hidden.
            case VOX15_MULTIPLE_VOX_REMOTELY:
            case VOX15_MULTIPLE_VOX_LOCALLY:
                //Remove the main container: not need to display anything else
                root.findViewById(R.id.vox15_main_container).setVisibility(View.GONE);
                break;
            // Any other step keeps the default layout: a styled top button with no click listener
            // and a hidden bottom button.
            default:
                break;
        }

        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        // Built once and cached, with no title and no back icon; onResume switches the back icon
        // in when opened from settings.
        if(uiConfig == null) uiConfig = new FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
        return uiConfig;

    }

    private void openVox15Browser(){

        CommonFunction.openVodafoneStationWebview(this);

    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle bundle) {

        // The section id tells which popup the positive button came from. For the remote one, the
        // current default serial is saved before the switch, so the unit that was current is the
        // one unpaired afterwards.
        if(sectionsId == SectionsId.VOX15_LOCAL) {
            //It's local network -> opens the vox15's web view
            openVox15Browser();
        }else if(sectionsId == SectionsId.VOX15_REMOTE){
            //If the vox15 gets changed -> unpair the current vox15
            String previousUnsupportedSerialNumber = AppConfigurator.getDefaulVoxSerial();

            //Changes the current vox15
            if(!Vox15Manager.changeCurrentUnsupportedVox15()){
                // The switch failed, so the current unit stays selected and nothing is unpaired.
                Toast.makeText(getContext(), "No valid supported vox found", Toast.LENGTH_SHORT).show();
            }else{
                //Deletes the previous vox15 from database
                DBManager.unpairDevice(previousUnsupportedSerialNumber);
            }
        }

    }

    /**
     * Negative button of either popup: it only tries to switch units and never unpairs, so the old
     * unit stays stored.
     */
    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle bundle) {
        //Tries to switch to another supported vox
        if(!Vox15Manager.changeCurrentUnsupportedVox15()){
            Toast.makeText(getContext(), "No valid supported vox found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fromSettings stays false and the step and serial stay null.
        if (getArguments() != null) {
            fromSettings = getArguments().getBoolean(ARG_FROM_SETTINGS);
            // The step is stored as a Serializable, so it is cast back to the enum here.
            remoteConnection = (DMANavigationCL.StartUpStep) getArguments().getSerializable(ARG_START_UP_STEP);
            serialNumber = getArguments().getString(ARG_SERIAL_NUMBER);
        }
    }

    /**
     * Keys: ARG_START_UP_STEP holds the step, ARG_FROM_SETTINGS the settings flag, ARG_SERIAL_NUMBER the serial number.
     */
    public static Bundle getFragmentArgument(boolean fromSettings, String serialNumber, DMANavigationCL.StartUpStep remoteConnection){
        Bundle arg = new Bundle();
        arg.putBoolean(ARG_FROM_SETTINGS, fromSettings);
        // The step is stored as given, and onCreateView switches on it, so callers need to pass a
        // non-null value.
        arg.putSerializable(ARG_START_UP_STEP, remoteConnection);
        arg.putString(ARG_SERIAL_NUMBER, serialNumber);
        return arg;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return Vox15Fragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Vox 1.5 unsupported screen";
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns true for every back press, unlike the choose-router screen, which returns false.
        return true;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the multi-vox popup is shown again whenever the screen
        // returns to the foreground and the popup is not already open.
        boolean popupShown = getChildFragmentManager().findFragmentByTag("vox15_multivox_popup") != null;
        // The tag check stops a second dialog from stacking when the first is still attached, for
        // example after recreation, when the child fragment manager restores the dialog itself.
        if(!popupShown && remoteConnection == DMANavigationCL.StartUpStep.VOX15_MULTIPLE_VOX_LOCALLY){
            setupVox15MultiVoxLocallyConnected();
        }else if(!popupShown && remoteConnection == DMANavigationCL.StartUpStep.VOX15_MULTIPLE_VOX_REMOTELY){
            setupVox15MultiVoxRemotelyConnected();
        }
        // The back icon is added only when opened from settings, because the cached uiConfig
        // starts with none.
        if(fromSettings) onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON);
    }
}
