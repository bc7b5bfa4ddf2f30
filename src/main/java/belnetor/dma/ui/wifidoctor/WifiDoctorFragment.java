/*
 * Shows the Wi-Fi quality of the device whose serial number
 * AppConfigurator.getDiscoverySerialNumber returns and, unless the quality is excellent, a list of
 * tips, by chaining asynchronous WifiDoctorManager requests. onViewCreated reads the cached
 * timestamp to decide between a first visit and an expired period. It then calls getQualityLevel,
 * which either fetches a batch id first (answered in onSuccessBatchId) or requests the quality
 * level directly. onSuccessQualityLevel compares the result with the cached level, updates the
 * cache and the status message, and calls getTips, whose result onSuccessGetTips turns into device
 * names before setTipsAdapter fills the RecyclerView. Every failure lands in onException, getRefs
 * must bind the views before any UI helper runs, and onPause disposes the pending requests.
 */
package belnetor.dma.ui.wifidoctor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.wifidoctor.WifiDoctorManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorQualityLevel;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTip;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTipChild;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class WifiDoctorFragment extends BaseFragment {

    private View container;
    private View tipsLayout;
    private View textBottom;
    private View topLayout;
    private View topTitle;
    private AppCompatImageView qualityIcon;
    private RoundedLabel qualityLabel;
    private AppCompatTextView qualityMessage;

    private AppCompatTextView wifiTipsSectionTitle;
    private RecyclerView tipsRecyclerView;
    private FragmentUiConfig uiConfig;


    /**
     * Set from each quality-level response and read by getTips and setQualityLevelUI; it stays
     * null until the first response arrives, so getTips must not run before onSuccessQualityLevel.
     */
    private WifiDoctorQualityLevel qualityLevel;
    /**
     * Both flags are set in onViewCreated from the cached timestamp and read in
     * onSuccessQualityLevel; isPeriodExpired keeps its default of true on a first visit, where it
     * is not consulted.
     */
    private boolean isFirstTimeAccess = false;
    private boolean isPeriodExpired = true;

    /**
     * Handles of the in-flight requests, disposed in onPause so that their callbacks stop reaching
     * this fragment's views.
     */
    private Disposable batchIdDisposable = null;
    private Disposable qualityLevelDisposable = null;
    private Disposable tipsListDisposable = null;

    /**
     * Callbacks handed to WifiDoctorManager; each forwards the emitted value to the matching
     * onSuccess method below.
     */
    private final Consumer<String> onNextBatchId = batchId -> onSuccessBatchId(batchId);
    private final Consumer<Integer> onNextQualityLevel = qualityLevelWifiDoctor -> onSuccessQualityLevel(qualityLevelWifiDoctor);
    private final Consumer<ArrayList<WifiDoctorTip>> onNextTips = wifiDoctorTips -> onSuccessGetTips(wifiDoctorTips);

    /**
     * Maps a tip type to its localized description. Any type other than "move_station", or a
     * detached fragment with no context, yields null. A null type throws inside the switch, is
     * caught, and also gives null.
     */
    private String getDescriptionStringByType(String type) {
        String description = null;
        Context context = getContext();
        if (context != null) {
            try {
                switch (type) {
                    case "move_station":
                        description = context.getResources().getString(R.string.wifi_doctor_move_station_description);
                        break;
                }
            }catch (Exception ex){
                ex.getStackTrace();
            }
        }
        return description;
    }
    //region ASYNC TASKS

    private void getQualityLevel() {
        // A batch id already held by WifiDoctorManager lets the quality request go out at once;
        // otherwise the batch id is fetched first, and onSuccessBatchId sends the quality request
        // once it arrives.
        String batchId = WifiDoctorManager.getInstance().getCurrentBatchId();
        if (batchId != null && !batchId.isEmpty()) {
            qualityLevelDisposable = WifiDoctorManager.getQualityLevel("ABCD1234", batchId, AppConfigurator.getDiscoverySerialNumber(), onNextQualityLevel, onException);
        } else {
            batchIdDisposable = WifiDoctorManager.getBatchId("ABCD1234", onNextBatchId, onException);
        }
    }

    /**
     * Method to get the list of WifiDoctorTips
     *
     */
    private void getTips() {
        // An excellent quality skips the tips request and shows the top section with the tips
        // section hidden; any other level shows the spinner and requests tips for the current
        // batch id, answered by onSuccessGetTips or onException.
        if (qualityLevel.getQualityLevel() != WifiDoctorQualityLevel.WifiDoctorQualityLevels.EXCELLENT) {
            showProgressBar();
            qualityLevelDisposable = WifiDoctorManager.getTips("ABCD1234", WifiDoctorManager.getInstance().getCurrentBatchId(), AppConfigurator.getDiscoverySerialNumber(), onNextTips, onException);
        } else {
            container.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        }
    }

    //endregion

    //region HELPER METHODS

    private boolean isExpired(Long initialTime, int lengthInDays){
        // Elapsed milliseconds are truncated to whole hours before the comparison, and initialTime
        // must be non-null because it is unboxed. Example with lengthInDays 1: 30 hours ago gives
        // 30 > 24, so expired; 24 h 59 min ago truncates to 24, and 24 > 24 is false, so not
        // expired yet.
        int timeDifferenceInHours = (int) ((System.currentTimeMillis() - initialTime) / (1000 * 60 * 60));
        int amountOfMaximumHoursToExpiration = lengthInDays * 24;
        return timeDifferenceInHours > amountOfMaximumHoursToExpiration;
    }

    /**
     * Classifies the move from the cached level to the new one by raw integer order, except that a
     * new value whose level is EXCELLENT counts as PERFECT even when it equals the cached value.
     * Example, with neither value mapping to EXCELLENT: cached 2 and new 3 give IMPROVED, cached 3
     * and new 2 give WORSEN, and 3 and 3 give EQUAL.
     */
    private QualityChangeType qualityLevelValueComparison(int currentQualityLevel, int newQualityLevel) {

        new StringBuilder()
                .append("Comparing quality level values: [")
                .append(currentQualityLevel)
                .append(" - ")
                .append(newQualityLevel)
                .append("]");

        new WifiDoctorQualityLevel(currentQualityLevel);
        final WifiDoctorQualityLevel newLevel = new WifiDoctorQualityLevel(newQualityLevel);

                if (newLevel.getQualityLevel() == WifiDoctorQualityLevel.WifiDoctorQualityLevels.EXCELLENT) {
                    return QualityChangeType.PERFECT;
                } else if (currentQualityLevel != newQualityLevel) {
                    if (currentQualityLevel < newQualityLevel) {
                        return QualityChangeType.IMPROVED;
                    } else {
                        return QualityChangeType.WORSEN;
                    }
                } else {
                    return QualityChangeType.EQUAL;
                }

    }

    /**
     * Picks the status sentence for a comparison result. EQUAL and WORSEN share the not-improved
     * message, and nothing is set if the message view has not been bound.
     */
    private void setQualityChangeMessageUI(QualityChangeType type) {
        switch (type) {
            case PERFECT:
                if(this.qualityMessage != null) {
                    this.qualityMessage.setText(R.string.wifi_doctor_status_optimal_message);
                }
                break;
            case IMPROVED:
                if(this.qualityMessage != null) {
                    this.qualityMessage.setText(R.string.wifi_doctor_status_improved_message);
                }
                break;
            case EQUAL:
            case WORSEN:
                if(this.qualityMessage != null) {
                    this.qualityMessage.setText(R.string.wifi_doctor_status_not_improved_message);
                }
                break;
        }
    }

    /**
     * Set UI methods ---
     */
    private void setQualityLevelUI(WifiDoctorQualityLevel.WifiDoctorQualityLevels level) {
        // Sets the label text for the level, and the three lower levels also set the matching
        // icon. EXCELLENT keeps the current icon, replaces any change message with the optimal one
        // and hides the tips section. The label and icon views must already be bound by getRefs.
        switch (level) {
            case BAD:
                this.qualityLabel.setText(getString(R.string.wifi_doctor_strength_worst));
                this.qualityLabel.setVisibility(View.VISIBLE);
                this.qualityIcon.setImageResource(R.drawable.wifi_doctor_bad);
                break;
            case POOR:
                this.qualityLabel.setText(getString(R.string.wifi_doctor_strength_bad));
                this.qualityLabel.setVisibility(View.VISIBLE);
                this.qualityIcon.setImageResource(R.drawable.wifi_doctor_poor);
                break;
            case GOOD:
                this.qualityLabel.setText(getString(R.string.wifi_doctor_strength_good));
                this.qualityLabel.setVisibility(View.VISIBLE);
                this.qualityIcon.setImageResource(R.drawable.wifi_doctor_good);
                break;
            case EXCELLENT:
                this.qualityLabel.setText(getString(R.string.wifi_doctor_strength_best));
                this.qualityLabel.setVisibility(View.VISIBLE);
                this.qualityMessage.setText(getString(R.string.wifi_doctor_status_optimal_message));
                this.showExcellentQualityView();
                break;
        }
    }

    private void setTipsAdapter(List<WifiDoctorTip> tips){

        // Titles and descriptions are filled in from each tip's type before binding, so the
        // adapter only reads prepared text; a type with no known description leaves it null.
        for (WifiDoctorTip item : tips) {
            item.setTitle(WifiDoctorManager.getTitleStringByType(getContext(), item.getType()));
            item.setDescription(getDescriptionStringByType(item.getType()));
        }

        // A new adapter and layout manager are installed on every call, replacing any list shown
        // earlier.
        WifiDoctorTipsAdapter adapter = new WifiDoctorTipsAdapter(tips);
        tipsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        tipsRecyclerView.setAdapter(adapter);
    }
    //endregion

    //region Error Handling UI

    /**
     * -- Error handling UI
     */
    private void showErrorView() {
        // Turns the whole screen into a generic error state: tips, label, title and bottom text
        // are hidden, and the bad-quality icon is shown with the error message.
        this.tipsLayout.setVisibility(View.GONE);
        this.qualityLabel.setVisibility(View.GONE);
        this.topTitle.setVisibility(View.GONE);
        this.qualityIcon.setImageResource(R.drawable.wifi_doctor_bad);
        this.qualityMessage.setText(R.string.wifi_doctor_generic_error_msg);
        this.textBottom.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
    }

    /**
     * Method to show the correct views in the way that the container LinearLayout can
     * be show with the previous configuration
     * <p>
     * container - initial layout with top layout and the recycler view container
     */
    private void showViews() {
        // Reveals the full layout including the tips list; onSuccessGetTips calls it once the tips
        // are bound.
        container.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Method to update the UI when the quality level is excellent or not tips were provided from the cloud
     * <p>
     * container - initial layout with top layout and the recycler view container
     */
    private void showExcellentQualityView() {
        // Swaps the tips list for the bottom text, and does nothing until getRefs has bound both
        // views.
        if (tipsLayout != null && textBottom != null) {
            tipsLayout.setVisibility(View.GONE);
            textBottom.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region Cached data methods
    /**
     * -- Get and Set methods of the last Wi-Fi Doctor comparison, timestamp and quality level
     */

    public void setLastWifiDoctorComparison(int comparison) {
        // Each cached value is keyed by the discovery serial number, so every device keeps its own
        // comparison, timestamp and level. The comparison holds a QualityChangeType value, and -1
        // means that none is stored.
        DBManager.setWifiDoctorCashDataComparison(AppConfigurator.getDiscoverySerialNumber(), comparison);
    }

    public int getLastWifiDoctorComparison() {
        return DBManager.getWifiDoctorCashDataComparison(AppConfigurator.getDiscoverySerialNumber());
    }

    public void setLastWifiDoctorTimestamp(Long timestamp) {
        DBManager.setWifiDoctorCashDataTimestamp(AppConfigurator.getDiscoverySerialNumber(), timestamp);
    }

    public Long getLastWifiDoctorTimestamp() {
        // onViewCreated treats a null or -1 result as no previous check.
        return DBManager.getWifiDoctorCashDataTimestamp(AppConfigurator.getDiscoverySerialNumber());
    }

    public void setLastWifiDoctorQualityLevel(int qualityLevel) {
        DBManager.setWifiDoctorCashDataQualityLevel(AppConfigurator.getDiscoverySerialNumber(), qualityLevel);
    }

    public int getLastWifiDoctorQualityLevel() {
        return DBManager.getWifiDoctorCashDataQualityLevel(AppConfigurator.getDiscoverySerialNumber());
    }

    //endregion

    //region Click listeners -----
    private void setClickListeners(){

    }

    /**
     * Binds every view that the UI helpers use, so it must run before any of them; onCreateView
     * calls it right after inflating the layout.
     */
    public void getRefs(View view) {

        tipsLayout = view.findViewById(R.id.tips_layout);
        textBottom = view.findViewById(R.id.text_bottom);
        container = view.findViewById(R.id.container);
        topLayout = view.findViewById(R.id.top);
        topTitle = view.findViewById(R.id.top_title);
        qualityIcon = view.findViewById(R.id.quality_icon);
        qualityLabel = view.findViewById(R.id.quality_label);
        qualityMessage = view.findViewById(R.id.quality_message);

        wifiTipsSectionTitle = view.findViewById(R.id.section_title_textView);
        wifiTipsSectionTitle.setText(R.string.wifi_doctor_tips_title);
        tipsRecyclerView = view.findViewById(R.id.tips_recycler_view);

    }

    //endregion

    //region Activity Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_doctor_fragment, container, false);

        getRefs(view);
        // The label starts with the best-strength text until a quality response or an error
        // replaces it.
        qualityLabel.setText(R.string.wifi_doctor_strength_best);
        setClickListeners();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the cached batch id makes the next visit fetch a new one through getBatchId
        // instead of reusing this one.
        if (WifiDoctorManager.getInstance() != null) {
            WifiDoctorManager.setBatchId(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner stays up until a quality response, an error or an empty batch id dismisses
        // it.
        showProgressBar();
        Long lastSavedTime = getLastWifiDoctorTimestamp();
        int lastSavedLevel = getLastWifiDoctorQualityLevel();

        // A stored timestamp means a check has happened before, and isPeriodExpired becomes true
        // once more than 24 whole hours have passed since then. With no timestamp (null or -1) the
        // visit counts as the first one. Both paths start the same request chain.
        if (lastSavedTime != null && lastSavedTime != -1) {
            isPeriodExpired = isExpired(lastSavedTime, 1);
            getQualityLevel();
        } else {
            isFirstTimeAccess = true;
            getQualityLevel();
        }
    }

    @Override
    public void onPause() {
        // Disposing each pending request stops its callbacks from touching views while the
        // fragment is paused.
        if (batchIdDisposable != null) {
            batchIdDisposable.dispose();
        }
        if (qualityLevelDisposable != null) {
            qualityLevelDisposable.dispose();
        }
        if (tipsListDisposable != null) {
            tipsListDisposable.dispose();
        }

        super.onPause();
    }

    //endregion

    //region Callbacks

    /**
     * Catches any error from the HTTP API calls and update the view accordingly
     * <p>
     * errorCode - the error code value returned by the HTTP API
     */
    public void onException(int errorCode) {
        dismissProgressBar();
        new StringBuilder()
                .append("Get Tips request failed with error: ")
                .append(errorCode);

        // Not-found and the two other listed codes are shown as the excellent state with no tips,
        // not as an error; any other code shows the generic error view.
        if (errorCode == HttpResponseCode.NOT_FOUND || errorCode == 86 || errorCode == 1001) {
            setQualityLevelUI(WifiDoctorQualityLevel.WifiDoctorQualityLevels.EXCELLENT);
            container.setVisibility(View.VISIBLE);
            showExcellentQualityView();
        } else {
            showErrorView();
        }
    }

    public void onSuccessBatchId(String batchId) {
        // A usable batch id is cached in the manager and the quality request follows. A null or
        // empty one only ends the spinner and leaves the screen as it is.
        if (batchId != null && !batchId.isEmpty()) {
            WifiDoctorManager.setBatchId(batchId);
            qualityLevelDisposable = WifiDoctorManager.getQualityLevel("ABCD1234", WifiDoctorManager.getInstance().getCurrentBatchId(), AppConfigurator.getDiscoverySerialNumber(), onNextQualityLevel, onException);
        } else {
            dismissProgressBar();
        }
    }


    public void onSuccessGetTips(ArrayList<WifiDoctorTip> tips) {
        // Each child title arrives holding a MAC address and is replaced by a device name, a
        // device-type subtitle and an icon. The local device database is tried first, then the CPE
        // device list, matched case-insensitively with the first hit winning; a child found in
        // neither keeps the MAC address as its title.
        for (WifiDoctorTip item : tips) {
            try {
                List<WifiDoctorTipChild> children = item.getChildren();

                for (WifiDoctorTipChild child : children) {

                    String macAddress = child.getTitle();

                    CPE_Device_Name_And_Type wifiDoctorTipCPEDeviceNameType = DBManager.getCpeLocalDeviceInfo(macAddress);

                    if (wifiDoctorTipCPEDeviceNameType != null) {
                        child.setTitle(wifiDoctorTipCPEDeviceNameType.getDeviceName());
                        child.setSubTitle(WifiDoctorManager.getDeviceTypeStringResId(wifiDoctorTipCPEDeviceNameType.getDeviceType()));
                        child.setTypeIcon(DeviceImagesUtils.getSmallDeviceIcon(wifiDoctorTipCPEDeviceNameType.getDeviceType()));
                    } else {

                        final CPE_DeviceList deviceListFromCpe = CpeDeviceManager.getInstance().getLocalUiDeviceListInfo();
                        // A missing device list is treated as empty, so the loop finds nothing.
                        final ArrayList<CPE_Device> cpeDeviceArrayList = deviceListFromCpe != null ? deviceListFromCpe.getDeviceList() : new ArrayList<>(0);

                        for (CPE_Device cpeDevice : cpeDeviceArrayList) {
                            // Every device in the list must have a non-null MAC address, since
                            // equalsIgnoreCase is called on it.
                            if (cpeDevice.getMACAddress().equalsIgnoreCase(macAddress)) {
                                child.setTitle(cpeDevice.getName());
                                child.setSubTitle(WifiDoctorManager.getDeviceTypeStringResId(cpeDevice.getDeviceType()));
                                child.setTypeIcon(DeviceImagesUtils.getSmallDeviceIcon(cpeDevice.getDeviceType()));
                                break;
                            }
                        }
                    }
                }
            }catch(Exception ex){
                // An exception stops the rest of this tip's children from being resolved, but the
                // other tips are still resolved and bound.
                Log.getStackTraceString(ex);
            }
        }
        setTipsAdapter(tips);
        showViews();
        dismissProgressBar();
    }

    public void onSuccessQualityLevel(int newQualityLevel) {

        try {
            // The new level is kept on every branch below, except that a stored PERFECT comparison
            // replaces it with the excellent level.
            qualityLevel = new WifiDoctorQualityLevel(newQualityLevel);
            new StringBuilder().append("onSuccessQualityLevel - Is first time accessing WifiDoctor = " + isFirstTimeAccess);
            new StringBuilder().append("onSuccessQualityLevel - Is time period expired = " + isPeriodExpired);

            // On a first visit the response becomes the cached baseline (timestamp and level), and
            // no change message is shown.
            if(isFirstTimeAccess) {
                setLastWifiDoctorTimestamp(System.currentTimeMillis());
                setLastWifiDoctorQualityLevel(newQualityLevel);
                getTips();
            }else {
                AppConfigurator.getAppPrefsManager();
                // If more than a day has passed since the baseline, the new value is compared with
                // the cached level. Within a day, only a stored comparison is shown again, if
                // there is one.
                if (isPeriodExpired) {

                    QualityChangeType comparison = qualityLevelValueComparison(getLastWifiDoctorQualityLevel(), newQualityLevel);

                    // If a comparison is stored and the baseline is no older than 48 whole hours,
                    // about one to two days, the stored result is shown again without recomputing.
                    // Example: a baseline 30 hours old gives isPeriodExpired true (30 > 24) and
                    // not expired for two days (30 > 48 is false), so this branch runs. The stored
                    // int indexes QualityChangeType.values().
                    if (getLastWifiDoctorComparison() != -1 && !isExpired(getLastWifiDoctorTimestamp(), 2)) {
                        //in this case we don't need to save the new comparison because the Quality Level
                        //didn't changed, we only apply the stored comparison to present the correct message

                        setQualityChangeMessageUI(QualityChangeType.values()[getLastWifiDoctorComparison()]);

                        if (QualityChangeType.PERFECT.equals(QualityChangeType.values()[getLastWifiDoctorComparison()])) {
                            //if the comparison is PERFECT then for the following 2 days(or until a new change occurs)
                            //the level quality is EXCELLENT because that's the last comparison that was made that determined the
                            //currentQuality level from the last change
                            qualityLevel = new WifiDoctorQualityLevel(100);
                        }

                    } else if (getLastWifiDoctorComparison() != -1 && isExpired(getLastWifiDoctorTimestamp(), 2)) {
                        //In this case both the comparison and the quality level needs to be changed
                        //and saved

                        setLastWifiDoctorTimestamp(System.currentTimeMillis());
                        // If a comparison is stored but the baseline is older than two days, the
                        // new response becomes the baseline and the comparison is cleared. No
                        // change message is shown now, and the next visit after a day computes a
                        // new one. Example: a baseline 50 hours old gives 50 > 48.
                        setLastWifiDoctorQualityLevel(newQualityLevel);
                        setLastWifiDoctorComparison(-1);

                    } else {

                        // With no stored comparison, the computed result is shown and stored. The
                        // baseline timestamp and level are left as they are, so later visits keep
                        // comparing against the same baseline until it is more than two days old.
                        setQualityChangeMessageUI(comparison);
                        setLastWifiDoctorComparison(comparison.getValue());
                        new StringBuilder().append("We save the new WiFi Doctor comparison: " + comparison.getValue());
                    }

                    getTips();
                } else {
                    //since we are still in the same day and the user already made the check
                    //We simply show the last comparison that was made and if it's not the first time we will shown the
                    //results from the last time
                    new StringBuilder().append("The last WiFi Doctor comparison is: " + getLastWifiDoctorComparison());
                    // With no stored comparison the message view keeps its current text.
                    if (getLastWifiDoctorComparison() != -1) {
                        //in this case we don't need to save the new comparison because the Quality Level
                        //didn't changed, we only apply the stored comparison to present the correct message

                        setQualityChangeMessageUI(QualityChangeType.values()[getLastWifiDoctorComparison()]);

                        if (QualityChangeType.PERFECT.equals(QualityChangeType.values()[getLastWifiDoctorComparison()])) {
                            //if the comparison is PERFECT then for the following 2 days(or until a new change occurs)
                            //the level quality is EXCELLENT because that's the last comparison that was made that determined the
                            //currentQuality level from the last change
                            qualityLevel = new WifiDoctorQualityLevel(100);
                        }
                    }

                    getTips();

                }
            }
        }catch (Exception ex){
            Log.getStackTraceString(ex);
        }

        // Runs after the try block even when it threw, so the label and icon follow qualityLevel.
        // For EXCELLENT this also overwrites any change message set above with the optimal one.
        setQualityLevelUI(qualityLevel.getQualityLevel());
        dismissProgressBar();
    }

    //endregion

    //region ENUMS
    public enum QualityChangeType {
        /**
         * A stored comparison is read back with values()[value], so each value must equal its
         * declaration position; reordering the constants or changing a value would change the
         * meaning of cached data.
         */
        PERFECT(0), IMPROVED(1), WORSEN(2), EQUAL(3);

        private final int value;

        QualityChangeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    //endregion

    //region Inherited methods and Overriding
    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and reused on every later call.
        if (this.uiConfig == null) {
            this.uiConfig = new FragmentUiConfig(
                    R.string.wifi_doctor_header,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                    true,
                    null,
                    this);
        }

        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.WifiDoctor;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "WifiDoctor tips screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WifiDoctorFragment.class;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response errorResponse, int requestCode) {
        // Only the error code is passed on; the error response and the request code are not used.
        onException(errorCode);
    }

    @Override
    public Disposable onRefreshRequired() {
        // Restarts the chain from a new batch id, which onSuccessBatchId caches over any existing
        // one, and returns the request handle to the caller.
        return WifiDoctorManager.getBatchId("ABCD1234", onNextBatchId, onException);
    }
    //endregion


}
