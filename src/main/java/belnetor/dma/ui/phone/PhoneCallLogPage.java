/*
 * Shows the phone call log as a list of expandable rows and lets the user call a number back,
 * delete single calls in an edit mode or clear the whole log. A refresh fetches the log through
 * CallLogManager; onNextGetCallLog keeps it in originalCallLog, and processAndShowCallLogForUI
 * builds row models from clones of it on a background thread before updateList pushes them to the
 * adapter and toolbar. Edit mode moves removed rows into deleteList and sends them for deletion on
 * save, after which the log is fetched again; backing out of edit mode rebuilds the rows from
 * originalCallLog instead. Calls go either to the SIP line or, when the app is remote connected,
 * through a confirmation dialog to a native call or the SMS app, with a permission screen in
 * between when needed. Background work is held in initDisp, and the contacts receiver is live only
 * between onResume and onPause.
 */
package belnetor.dma.ui.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.BackendManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.util.ContactsUtils;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;
import belnetor.dma.models.obj_.ui.phone.CallLogUiModel;
import belnetor.dma.models.obj_.util.CallType;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.pjsip.PjsipLineManager;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;

/**
 * Acts as the adapter's row callback and as the listener for its own dialogs, so row taps, dialog
 * answers and toolbar actions all land on this one instance and its shared fields.
 */
public class PhoneCallLogPage extends PageBaseFragment implements CallLogCardAdapter.CallActionListener, OnDialogFragmentListener {
    private CustomRecyclerView callLogList;
    private SourceButton clearListButton;
    private CallLogCardAdapter mAdapter;
    /**
     * Flipped rather than set by enableDisableEditMode; onGetRefreshObservable is the only place
     * that forces it to false.
     */
    private boolean isEditModeEnable;
    /**
     * The rows currently shown. Ids are assigned by buildRowModels.
     */
    private ArrayList<CallLogUiModel> list;
    /**
     * Calls the user removed in edit mode but not yet sent for deletion; emptied on save, on
     * backing out of edit mode and on clear-all.
     */
    private ArrayList<CPE_Call> deleteList = new ArrayList<>();
    /**
     * selectedPhoneNumber survives the dialog and the permission round trip, so later callbacks
     * dial the number tapped last. A non-null contactName changes the toolbar, freezes the
     * edit-mode UI and sends SIP calls through the back-out branch.
     */
    private String contactName, selectedPhoneNumber;
    /**
     * Holds every fetch and background build; onPause clears it, which disposes them but keeps the
     * container usable after the next resume.
     */
    private CompositeDisposable initDisp = new CompositeDisposable();
    private PhoneFragment phoneFragment;
    /**
     * The last fetched log, null until the first fetch. Callers work on clones so date parsing,
     * number stripping and sorting leave it untouched, except the in-place sort on clear-all.
     */
    private CPE_CallLog originalCallLog;
    private BroadcastReceiver onContactsUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-resolves contact names for the loaded log; before the first fetch there is
            // nothing to rebuild.
            if (originalCallLog != null) {
                showProgressBar();
                processAndShowCallLogForUI();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View currentInflatedView = inflater.inflate(R.layout.phone_call_log_fragment, container, false);
        callLogList = currentInflatedView.findViewById(R.id.phone_call_log_list_view);
        clearListButton = currentInflatedView.findViewById(R.id.phone_call_log_clear);
        clearListButton.setup(SourceButtonType.Tertiary, R.string.phone_section_call_log_tab_clear);
        // The button only asks for confirmation; the clearing itself happens in onOkCalled.
        clearListButton.setOnClickListener(view -> showClearPopupDialog());
        clearListButton.setIdForAutomaticTests("at_phone_call_log_clear_list_button");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        callLogList.getRecyclerView().setLayoutManager(layoutManager);
        callLogList.setRecyclerViewBottomPadding();
        callLogList.setEmptyText(getResources().getString(R.string.phone_section_page_no_calls_found), "at_phone_call_log_empty_label");
        return currentInflatedView;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }


    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PhoneCallLogPage.class;
    }

    @Override
    public boolean onBackButtonPressed() {
        // In edit mode, back discards pending removals and passes true so the rows are rebuilt
        // from originalCallLog while edit mode flips off; the return value then differs from the
        // normal case.
        if (isEditModeEnable) {
            deleteList.clear();
            enableDisableEditMode(true);
            return false;
        }

        return true;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Phone call log screen";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so contact updates only reach this page while it
        // is resumed.
        LocalBroadcastManager.getInstance(AppConfigurator.getAppContext()).registerReceiver(onContactsUpdated, new IntentFilter("CONTACTS_UPDATED"));
    }

    public void setParentFragment(PhoneFragment currentFragment) {
        phoneFragment = currentFragment;
    }

    @Override
    public void onCallExpanse(CallLogUiModel callLog) {
        // Voice mail rows never expand. Otherwise at most one row stays open: with ids 0, 1, 2 and
        // row 1 open, tapping row 2 closes 1 and opens 2, and tapping 2 again closes it.
        if (callLog.getCall().getCallType() != CallType.VOICE_MAIL) {
            for (int i = 0; i < list.size(); i++) {
                if (callLog.getId() == list.get(i).getId()) {
                    boolean isExpanded = list.get(i).isExtended();
                    list.get(i).setExtended(!isExpanded);
                } else {
                    list.get(i).setExtended(false);
                }
            }
            updateList();
        }
    }

    @Override
    public void onCallPressed(String phoneNumber) {
        // Stored first because the dialog and permission paths read the field later, not this
        // argument.
        selectedPhoneNumber = phoneNumber;
        checkLineAndRemoteInfo(phoneNumber);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // Ignored until a log has loaded. EDIT and SAVE both call enableDisableEditMode(false): it
        // flips the mode and, with false, keeps the current rows, so after SAVE the removed rows
        // stay hidden.
        if (originalCallLog != null) {
            if (userAction == OnUiUserInteractionListener.USER_ACTION.EDIT) {
                enableDisableEditMode(false);
            } else if (userAction == OnUiUserInteractionListener.USER_ACTION.SAVE) {
                enableDisableEditMode(false);
                // A separate sorted copy goes to cleanVoxCallLog, so clearing deleteList right
                // after does not empty what is sent; the refetch in onNextDeleteCalls then
                // replaces the rows.
                ArrayList<CPE_Call> sortedList = new ArrayList<>(deleteList);
                Collections.sort(sortedList);
                CallLogManager.cleanVoxCallLog(new CPE_CallLog(sortedList), onNextDeleteCalls, onException);
                deleteList.clear();
            }
        }
    }

    @Override
    public void onDeletePressed(CallLogUiModel callLog) {
        // Row ids are the positions set when the rows were built and do not shift on removal: with
        // ids 0 to 3, deleting id 2 removes position 2, and a later delete of id 3 finds it at
        // position 2.
        int foundPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            if (callLog.getId() == list.get(i).getId()) {
                deleteList.add(list.get(i).getCall());
                foundPosition = i;
            }
        }
        if (foundPosition != -1) {
            list.remove(foundPosition);
            updateList();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode tells which call to resume after the permission screen: 1 for the native
        // call, 2 for the SIP line, both to selectedPhoneNumber.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (getActivity() != null) {
                        if (PermissionManager.isPermissionGranted(data, 301)) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.fromParts("tel", selectedPhoneNumber, null));
                            getActivity().startActivity(callIntent);
                        }
                    }
                    break;
                case 2:
                    if (PermissionManager.isPermissionGranted(data, 301)) {
                        PjsipLineManager.makeACall(getContext(), getChildFragmentManager(), selectedPhoneNumber);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Phone;
    }

    @Override
    public void onFabClicked() {
        // The KPI event is tracked before the dial pad opens; the dial pad receives contactName as
        // its argument.
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Phone, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter_Dial_Pad, null), SmapiManager.UIeventElement.BUTTON);
        SecondaryFragmentManager.showSecondaryFragment(DialPadFragment.class.getName(), DialPadFragment.createArguments(contactName), getContext());
    }

    @Override
    public void onGetRefreshObservable() {
        // Leaves edit mode without rebuilding rows and resets the adapter's list before the fetch,
        // whose result arrives in onNextGetCallLog.
        isEditModeEnable = false;
        updateUIEditMode();
        if (mAdapter != null) {
            mAdapter.resetCurrentList();
        }
        showProgressBar();
        initDisp.add(CallLogManager.getVoxCallLog(onNextGetCallLog, onException));
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public void onTrashPressed(CallLogUiModel callLog) {
        // Only the tapped row enters delete mode and every other row leaves it, so at most one row
        // is in delete mode.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setDeleteMode(false);
            if (callLog.getId() == list.get(i).getId()) {
                list.get(i).setDeleteMode(true);
            }
        }
        updateList();
    }

    @Override
    public boolean isEditModeEnable() {
        return isEditModeEnable;
    }

    @Override
    public void updateEditMode(boolean isEnable) {
        // isEnable goes to the cancel parameter: it picks whether rows are rebuilt from
        // originalCallLog, not the new mode, which is always the flip of the current one.
        enableDisableEditMode(isEnable);
    }

    private void enableDisableEditMode(boolean cancel) {
        // The mode flips whatever cancel is. Only with cancel true and a loaded log are rows
        // rebuilt, from clones so originalCallLog keeps its raw values, parsed and put in the same
        // reversed natural order as a fetch.
        isEditModeEnable = !isEditModeEnable;
        showProgressBar();
        ArrayList<CPE_Call> copy = new ArrayList<>();
        if (cancel && originalCallLog != null && originalCallLog.getCallList() != null) {
            for (CPE_Call item : originalCallLog.getCallList()) {
                CPE_Call clone = (CPE_Call) item.clone();
                clone.setCallDate(TimeUtils.parse(TimeUtils.DFORMAT.FULL_WITH_T, clone.getCallTimeStamp()));
                copy.add(clone);
            }
            Collections.sort(copy);
            Collections.reverse(copy);
        }
        // setDisplayed is false, so re-showing rows never reports calls as displayed again. resetRowModes
        // is true, so every row starts collapsed and out of delete mode.
        Disposable disp = Observable.fromCallable(() -> buildRowModels(copy, false, true)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single()).subscribe(aList -> {
            // An empty result keeps the current rows, which is how cancel false, or a cancel with
            // an empty or missing log, leaves the list as it is.
            if (!aList.isEmpty()) {
                list = aList;
            }
            updateList();
            updateUIEditMode();
            dismissProgressBar();
        }, exc -> dismissProgressBar());
        initDisp.add(disp);
    }

    private final Consumer<CPE_CallLog> onNextGetCallLog = callLog -> {
        // The raw log is kept as the source for later rebuilds before the display copy is made
        // from it.
        originalCallLog = callLog;
        processAndShowCallLogForUI();
    };

    private final Consumer<Boolean> onNextSetDisplayed = response -> {
    };

    /**
     * Once the delete completes, the log is fetched again so originalCallLog matches what is
     * stored; failures go to onException.
     */
    private final Consumer<Boolean> onNextDeleteCalls = response -> {
        initDisp.add(CallLogManager.getVoxCallLog(onNextGetCallLog, onException));
    };

    private void processAndShowCallLogForUI() {
        // Clones are processed because initIncomingCallLogList and buildRowModels change the
        // calls; the work runs on the single scheduler and the result is applied on the main
        // thread, while an error only hides the progress bar.
        ArrayList<CPE_Call> callsList = originalCallLog.getCallList();
        ArrayList<CPE_Call> callsListClone = new ArrayList<>(callsList.size());
        for (CPE_Call call : callsList) {
            callsListClone.add((CPE_Call) call.clone());
        }
        Disposable disp = initIncomingCallLogList(callsListClone).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single()).subscribe(newList -> {
            list = newList;
            updateList();
            dismissProgressBar();
        }, exception -> dismissProgressBar());
        initDisp.add(disp);
    }


    private void requestPhonePermission(int requestCode) {
        // Always passes the same bundle value 301; the request code alone tells onActivityResult
        // which call to resume.
        Intent intent = new Intent(getActivity(), PermissionActivity.class);
        intent.putExtras(PermissionActivity.getBundle(301));
        startActivityForResult(intent, requestCode);
    }


    /**
     * Fetch path: reports the undisplayed calls as displayed and does not reset row modes.
     */
    private ArrayList<CallLogUiModel> buildRowModels(ArrayList<CPE_Call> callList) {
        return buildRowModels(callList, true, false);
    }

    /**
     * @param resetRowModes If the processing is in origin or if it's cleaning the current list.
     * @return The list ready for the rest of processing.
     */
    private ArrayList<CallLogUiModel> buildRowModels(ArrayList<CPE_Call> callList, boolean setDisplayed, boolean resetRowModes) {
        ArrayList<CallLogUiModel> callsModel = new ArrayList<>();
        ArrayList<CPE_Call> displayedFalseCalls = new ArrayList<>();
        // count becomes each row's id, so ids follow the order of callList and are unique within
        // one build.
        int count = 0;
        for (CPE_Call call : callList) {
            if (!call.getDisplayed()) {
                displayedFalseCalls.add(call);
            }
            // The hide-caller prefix is stripped from the stored number before the contact lookup,
            // so the row is matched against the bare number.
            if(call.getPhoneNumber() != null && call.getPhoneNumber().startsWith(PjsipManager.getHideCallerPrefix())) {
                call.setPhoneNumber(call.getPhoneNumber().replaceFirst(PjsipManager.getHideCallerPrefix(), ""));
            }
            ContactsUiModel contactsInfo = ContactsManager.getInstance().getContactsUiModelByPhoneNumber(call.getPhoneNumber(), getContext());
            callsModel.add(new CallLogUiModel(count, call, contactsInfo));
            count++;
        }
        // All calls seen with displayed false are reported in one request; failures go to
        // onException.
        if (setDisplayed) {
            CallLogManager.setVoxCallDisplayed(new CPE_CallLog(displayedFalseCalls), onNextSetDisplayed, onException);

        }
        if (resetRowModes) {
            //We clean the list from deleted and extended calls to the start
            for (int i = 0; i < callsModel.size(); i++) {
                callsModel.get(i).setDeleteMode(false);
                callsModel.get(i).setExtended(false);
            }
        }
        return callsModel;
    }

    private Observable<ArrayList<CallLogUiModel>> initIncomingCallLogList(ArrayList<CPE_Call> callList) {
        // Runs only when subscribed, so the date parsing, badge clearing and sorting happen on the
        // scheduler the caller picks.
        return Observable.fromCallable(() -> {
            boolean checkBadge = false;
            for (CPE_Call call : callList) {
                //We parse the original date to a legible format in UI
                call.setCallDate(TimeUtils.parse(TimeUtils.DFORMAT.FULL_WITH_T, call.getCallTimeStamp()));
                //The missed call badge is only cleared if there is a missed call
                if (call.getCallType() == CallType.MISSING) {
                    checkBadge = true;
                }
            }
            // The badge is cleared at most once per build, and only when some call is of the
            // missed type.
            if (checkBadge) {
                BackendManager.clearMissedCallBadgeNumber();
            }
            // Sorting by CPE_Call's natural order and then reversing gives the display order;
            // buildRowModels numbers the rows in that order.
            Collections.sort(callList);
            Collections.reverse(callList);
            return buildRowModels(callList);
        });
    }

    private void updateList() {
        // The adapter is created lazily and only once a context exists; later calls hand it the
        // new list.
        if (mAdapter == null) {
            if (getContext() != null) {
                mAdapter = new CallLogCardAdapter(getContext(), list, this);
            }
        } else {
            mAdapter.updateList(list);
        }
        // Attaches the adapter the first time only, so a rebuilt list reuses the same adapter.
        if (callLogList.getRecyclerView().getAdapter() == null) {
            callLogList.getRecyclerView().setAdapter(mAdapter);
        }
        // A set contactName always gets the (1, 0) toolbar call; otherwise an empty list shows
        // only the settings menu and a non-empty one shows save or edit icons by mode.
        if (contactName == null) {
            if (list.size() == 0) {
                //Only the settings menu is shown if there's no calls
                onChangeToolbarMenu(0, R.menu.menu_settings);
            } else {
                onChangeToolbarMenu(0, isEditModeEnable ? R.menu.menu_save_str : R.menu.menu_settings_edit_icons);
            }
        } else {
            onChangeToolbarMenu(1, 0);
        }
    }

    private void updateUIEditMode() {
        // Nothing changes for a page with contactName set. Otherwise edit mode swaps the toolbar
        // to save (only when rows exist), shows the exit back icon and the clear button and hides
        // the FAB; normal mode reverses each of these.
        if (contactName != null) {
            return;
        }
        if (list != null && list.size() > 0) {
            onChangeToolbarMenu(0, isEditModeEnable ? R.menu.menu_save_str : R.menu.menu_settings_edit_icons);
        }
        if (phoneFragment != null) {
            phoneFragment.updateBackButtonUi(isEditModeEnable ? FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON_WITH_NAVBAR : FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON);
        }
        if (clearListButton != null) {
            clearListButton.setVisibility(isEditModeEnable ? View.VISIBLE : View.GONE);
        }
        if (isEditModeEnable) {
            hideFab();
        } else {
            showFab();
        }
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // A failed backend request just hides the progress bar; rows and edit mode are left as
        // they were.
        dismissProgressBar();
    }

    private void checkLineAndRemoteInfo(String phoneNumber) {
        // Without a remote connection the call goes straight to the SIP path. Otherwise a dialog
        // offers the native call, plus a send-message button for a mobile line; its answers come
        // back in onOkCalled and onCancelCalled.
        if (!AppConfigurator.isAppRemoteConnected()) {
            startSipPhoneCall();
        } else {
            String mobileText = getResources().getString(R.string.phone_section_call_mobile_network);
            if (PjsipManager.isMobileLine(selectedPhoneNumber)) {
                showMakeACallPopupDialog(phoneNumber, mobileText, R.string.phone_section_call_log_make_a_call, R.string.phone_section_call_log_send_message, phoneNumber);
            } else {
                showMakeACallPopupDialog(phoneNumber, mobileText, R.string.phone_section_call_log_make_a_call, 0, phoneNumber);
            }
        }
    }

    private void showClearPopupDialog() {
        DMADialogPopup.newInstance(SectionsId.PHONE_CALL_LOG_CLEAR_LIST, R.string.phone_section_call_log_clearlist_popup_title, getResources().getString(R.string.phone_section_call_log_clearlist_popup_text)).show(getChildFragmentManager(), "make_a_call_popup");
    }

    private void showMakeACallPopupDialog(String title, String phoneSentence, int textYes, int textNo, String contact) {
        DMADialogPopup.newInstance(SectionsId.PHONE_CALL_LOG_MAKE_A_CALL, title, phoneSentence + "\n" + contact, textYes, textNo, false, true).show(getChildFragmentManager(), "make_a_call_popup");
    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle bundle) {
        switch (sectionsId) {
            case PHONE_CALL_LOG_MAKE_A_CALL:
                startNativePhoneCall();
                break;
            case PHONE_CALL_LOG_CLEAR_LIST:
                // Clear-all empties the rows and flips edit mode (the clear button is only visible
                // in it) keeping the empty list, sends the whole sorted log for deletion, then
                // swaps in an empty log so a contacts update before the refetch has nothing to
                // redraw.
                list = new ArrayList<>();
                enableDisableEditMode(false);
                Collections.sort(originalCallLog.getCallList());
                CallLogManager.cleanVoxCallLog(originalCallLog, onNextDeleteCalls, onException);
                originalCallLog = new CPE_CallLog(new ArrayList<>());
                deleteList.clear();
                break;
            default:
                break;
        }
    }

    @SuppressLint("MissingPermission")
    private void startNativePhoneCall() {
        // ACTION_CALL dials directly, so CALL_PHONE is checked first; without it, or without an
        // activity, the permission screen opens with request code 1.
        if (getActivity() != null && PermissionManager.hasPermission(Manifest.permission.CALL_PHONE)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.fromParts("tel", selectedPhoneNumber, null));
            getActivity().startActivity(callIntent);
        } else {
            requestPhonePermission(1);
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle bundle) {
        switch (sectionsId) {
            case PHONE_CALL_LOG_MAKE_A_CALL:
                // The dialog's second button opens the SMS app with the same number.
                ContactsUtils.startNativeSmsApp(getActivity(), selectedPhoneNumber);
                break;
            default:
                break;
        }
    }

    private void startSipPhoneCall() {
        // With contactName set, the page backs out first and PjsipManager places the call
        // directly; otherwise RECORD_AUDIO is needed for PjsipLineManager, or the permission
        // screen opens with request code 2.
        if (contactName != null && getActivity() != null) {
            getActivity().onBackPressed();
            PjsipManager.makeACall(selectedPhoneNumber);
        } else if (PermissionManager.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            PjsipLineManager.makeACall(getContext(), getChildFragmentManager(), selectedPhoneNumber);
        } else {
            requestPhonePermission(2);
        }
    }

    @Override
    public void onPause() {
        // Pending fetches and builds are disposed here, so their callbacks do not touch the page
        // after it is paused.
        initDisp.clear();
        LocalBroadcastManager.getInstance(AppConfigurator.getAppContext()).unregisterReceiver(onContactsUpdated);
        super.onPause();
    }
}
