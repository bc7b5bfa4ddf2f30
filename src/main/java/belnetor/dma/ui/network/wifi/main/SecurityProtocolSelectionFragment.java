/*
 * Lets the user pick a Wi-Fi security protocol for one band of a network and saves it to the
 * device. onCreate reads the network and band from the arguments and takes that band's current
 * protection type. onCreateView replaces an unsupported type with the default and shows the
 * choices, and each pick in the list overwrites securityProtocol. Save goes through
 * updateProtectionType, which opens the password screen, asks for confirmation before switching to
 * OPEN, or sends the change request at once. The updateInProgress flag blocks repeat saves and is
 * cleared by the result handler, the error handler, the popup's cancel and onPause.
 */
package belnetor.dma.ui.network.wifi.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.WiFiProtectionUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.wifi.ChangeProtectionPasswordFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class SecurityProtocolSelectionFragment extends BaseFragment implements OnDialogFragmentListener {

    private FragmentUiConfig uiConfig;

    private final String TAG = "SECURITY_FRAGMENT";

    private CPE_WifiMainDetail currentWifi;
    private WifiProtectionType securityProtocol;
    private int currentBand;
    private Disposable disposable;

    private boolean updateInProgress = false;

    /**
     * putSerializable boxes the band int to an Integer, and onCreate reads it back with getInt,
     * which accepts that Integer.
     */
    public static Bundle getFragmentArguments(CPE_WifiMainDetail currentWifi, int currentBand){
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_wifi_interface", currentWifi);
        bundle.putSerializable("current_band", currentBand);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, currentWifi and securityProtocol stay null and currentBand stays 0,
        // yet the Save path reads all three. This fragment must be opened with the bundle from
        // getFragmentArguments.
        if(getArguments() != null){
            currentWifi = (CPE_WifiMainDetail) getArguments()
                          .getSerializable("current_wifi_interface");
            currentBand = getArguments().getInt("current_band");
            // Band 0 is 2.4 GHz, any other value is 5 GHz
            securityProtocol = currentBand == CPE_WifiDetails.BAND_2_4 ?
                    currentWifi.getBand2_4().getProtectionType() : currentWifi.getBand5().getProtectionType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_security_protocol,container,false);

        // When forceToSupportedProtectionType returns true, the default type replaces the stored
        // one before the list is built, so the list starts on the replacement.
        if(WiFiProtectionUtils.forceToSupportedProtectionType(securityProtocol)){
            securityProtocol = WiFiProtectionUtils.getDefaultProtectionType();
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_security_protocol);
        // The lambda is the list's selection callback. It writes the chosen type straight into
        // securityProtocol, which Save reads later; nothing is sent until Save.
        CustomSecurityProtocolListAdapter adapter = new CustomSecurityProtocolListAdapter(
                getContext(), WiFiProtectionUtils.getWifiSecurityTypes(), securityProtocol, wifiProtectionType -> securityProtocol = wifiProtectionType
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Result handler for the change request. It clears the loading indicators and the in-progress
     * flag before branching, so Save works again after a failure. On success the local copy is
     * updated from currentWifi and the screen closes; on false the generic error popup is shown.
     */
    private final Consumer<Boolean> onNextUpdate = result -> {

        if(shouldDismissFullScreenSpinner())
            dismissFullScreenSpinner();

        dismissProgressBar();
        updateInProgress = false;
        if(result){
            CpeWifiManager.updateLocalWifiManager(currentWifi, null);
            popBackStack();
        }
        else
            showGenericErrorPopup();
    };

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and reused afterwards.
        if(uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.wifi_section_security_type_title,
                    R.menu.menu_save_str, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
                    false, null, this);

        return uiConfig;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, final int requestCode) {
        // Unlike the success handler, this dismisses the full-screen spinner without checking
        // shouldDismissFullScreenSpinner.
        dismissFullScreenSpinner();
        dismissProgressBar();
        updateInProgress = false;
        showGenericErrorPopup();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Disposing drops the pending result. The flag is reset so Save works again when the screen
     * returns, and the progress bar or spinner its callback would have dismissed is dismissed.
     */
    @Override
    public void onPause() {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            updateInProgress = false;
            dismissProgressBar();
            if (shouldDismissFullScreenSpinner()) dismissFullScreenSpinner();
        }
        super.onPause();
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // The flag blocks a second Save while one is still running.
        if(userAction == OnUiUserInteractionListener.USER_ACTION.SAVE && !updateInProgress){
            updateInProgress = true;
            // Picks the stored password of the band being edited, using the same band test as
            // onCreate, so a protocol change keeps the current password wherever it is valid for
            // the new type.
            String currentWiFiPassword = currentBand == CPE_WifiDetails.BAND_2_4 ?
                    currentWifi.getBand2_4().getPassword() : currentWifi.getBand5().getPassword();
            updateProtectionType(currentWiFiPassword, securityProtocol);
        }
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SecurityProtocolSelectionFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Main wifi protocol change screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Main_Wifi;
    }

    /**
     * The popup cannot be cancelled, so the user must answer it. The answer comes back to this
     * fragment, returned by getOnDialogFragmentListener, through onOkCalled or onCancelCalled
     * under the WIFI_OPEN_PROTECTION id.
     */
    private void showWarningPopupDialog(){
        String warningMessage = getResources().getString(R.string.wifi_section_open_wifi_text);
        DMADialogPopup dialogPopup = DMADialogPopup.newInstance(SectionsId.WIFI_OPEN_PROTECTION,
                                    R.string.wifi_section_open_wifi_title, warningMessage);
        dialogPopup.setCancelable(false);
        dialogPopup.show(getChildFragmentManager(),"main_wifi_popup");
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public void onOkCalled(SectionsId sectionId, Bundle extraArgs) {
        // An open network needs no password, so null is sent.
        if(sectionId == SectionsId.WIFI_OPEN_PROTECTION)
            sendChangeWifiProtectionRequest(WifiProtectionType.OPEN, null);
    }

    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle extraArgs) {
        // Clears the flag set by Save so the user can choose again; no request was sent.
        updateInProgress = false;
    }

    private void sendChangeWifiProtectionRequest(WifiProtectionType type, String password){
        // When hasLatencyInSetMainGuest is true, a full-screen spinner covers the screen;
        // otherwise only a progress bar shows. onNextUpdate and onPause dismiss whichever one is
        // up.
        if(AppConfigurator.hasLatencyInSetMainGuest()){
            showFullScreenSpinner();
        }
        else{
            showProgressBar();
        }
        // The subscription is kept so that onPause can dispose it.
        disposable = CpeWifiManager.changePasswordAndProtection(currentBand, type, currentWifi, password, onNextUpdate, onException);
    }

    private void updateProtectionType(String currentWiFiPassword, WifiProtectionType type)
    {
        //if the device doesn't support the given protection type better to set the default protection type and let the user change the password
        if(WiFiProtectionUtils.forceToSupportedProtectionType(type)){
            type = WiFiProtectionUtils.getDefaultProtectionType();
        }

        //Check if the current password is valid for the new wifi security protection. If not request the new password
        if(!CpeWifiManager.isWifiPasswordValid(currentWiFiPassword, type)) {
            // The password screen replaces this one and gets the chosen type, the network and the
            // band. The in-progress flag is not cleared on this path.
            Bundle changePasswordFragmentArgs = ChangeProtectionPasswordFragment.getFragmentArguments(type, currentWifi, currentBand);
            SecondaryFragmentManager.showSecondaryFragment(ChangeProtectionPasswordFragment.class.getName(), changePasswordFragmentArgs, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, getContext());
        }
        else {
            // OPEN waits for the user's confirmation in the popup before anything is sent.
            if (type == WifiProtectionType.OPEN){
                showWarningPopupDialog();
            }
            else{
                sendChangeWifiProtectionRequest(type, currentWiFiPassword);
            }
        }
    }
}
