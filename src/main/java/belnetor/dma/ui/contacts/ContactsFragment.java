/*
 * Shows the device's contacts as a vertical list inside the phone page, with an edit mode for
 * marking and deleting contacts. Loading is asynchronous: syncContacts asks ContactsManager to
 * sync once READ_CONTACTS is held, and the "CONTACTS_UPDATED" local broadcast, listened for only
 * between onResume and onPause, replaces contactsList and redraws through updateListView. Edit
 * mode flips flags on every ContactsUiModel, swaps the toolbar menu and hides the FAB. Delete
 * presses queue ContactModels in contactsToDelete until the SAVE action hands them to
 * ContactsManager. Missing permissions send the user to PermissionActivity, and onActivityResult
 * resumes the interrupted flow by request code.
 */
package belnetor.dma.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.phone.PhoneFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;

public class ContactsFragment extends PageBaseFragment implements ContactsAdapter.ContactsActionListener {

    /**
     * Request codes tell onActivityResult which flow to resume; both flows pass the same
     * CONTACTS_PERMISSION_ID to PermissionActivity and to PermissionManager.isPermissionGranted.
     */
    private static final int RQ_SYNC_CONTACTS_PERM = 2;
    private static final int RQ_SAVE_CONTACTS = 3;
    private static final int CONTACTS_PERMISSION_ID = 302;

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    private ContactsAdapter contactsAdapter;
    private PhoneFragment phoneFragment;
    private CustomRecyclerView contactsRecycleView;
    private boolean isFromCall = false;
    private boolean isEditModeEnabled = false;
    /**
     * Holds mixed entries. Only ContactsUiModel items are touched by the edit-mode and delete
     * loops, and any other entries pass through unchanged.
     */
    private List<Object> contactsList = new ArrayList<>();
    /**
     * Pending deletions, filled by onDeletePressed and emptied by deleteContacts or whenever edit
     * mode is abandoned.
     */
    private List<ContactModel> contactsToDelete = new ArrayList<>();

    /**
     * Replaces the whole list reference with a fresh one from ContactsManager, so rows removed
     * locally by onDeletePressed reappear. It also ends the progress bar that syncContacts
     * started.
     */
    private BroadcastReceiver contactsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            contactsList = ContactsManager.getInstance().getContactsListForUI();
            updateListView();
            dismissProgressBar();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts, container, false);
        setViewsReferences(v);
        setupContactsRecycleView();

        return v;
    }

    private void setViewsReferences(View view) {
        contactsRecycleView = view.findViewById(R.id.contacts_recycle_view);
    }

    private void setupContactsRecycleView() {
        LinearLayoutManager llm = new LinearLayoutManager(AppConfigurator.getAppContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        contactsRecycleView.getRecyclerView().setLayoutManager(llm);
        contactsRecycleView.setRecyclerViewBottomPadding();
        contactsRecycleView.setEmptyText(this.getString(R.string.contacts_section_no_contacts_label), "at_phone_contacts_list_empty_label");

        // When the view is recreated but this fragment instance and its adapter survive, the
        // existing adapter is reattached instead of waiting for the next updateListView.
        if (contactsAdapter != null && contactsRecycleView.getRecyclerView().getAdapter() == null) {
            contactsRecycleView.getRecyclerView().setAdapter(contactsAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means broadcasts sent while paused are not
        // received; the sync below covers that case only when edit mode was active.
        LocalBroadcastManager.getInstance(AppConfigurator.getAppContext()).registerReceiver(contactsUpdatedReceiver,
                new IntentFilter("CONTACTS_UPDATED"));
        // Edit mode left open while away is abandoned on return: queued deletions are dropped and
        // the list is reloaded.
        if (isEditModeEnabled) {
            disableEditMode();
            contactsToDelete.clear();
            syncContacts();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view creation triggers a load, including after the view is recreated.
        syncContacts();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns false after it has handled back by leaving edit mode and discarding queued
        // deletions; returns true otherwise.
        if (isEditModeEnabled) {
            disableEditMode();
            contactsToDelete.clear();
            syncContacts();
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public String currentFragmentSmapiName() {
        return "Phone contact section screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Phone;
    }

    private void syncContacts() {
        // With permission, the spinner shown here is dismissed by contactsUpdatedReceiver. Without
        // it, PermissionActivity is launched and onActivityResult continues under
        // RQ_SYNC_CONTACTS_PERM.
        if (PermissionManager.hasPermission(Manifest.permission.READ_CONTACTS)) {
            showProgressBar();
            ContactsManager.getInstance().checkConnectivityAndSyncContacts();
        } else {
            requestContactPermission(RQ_SYNC_CONTACTS_PERM);
        }
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(AppConfigurator.getAppContext()).unregisterReceiver(contactsUpdatedReceiver);
        super.onPause();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ContactsFragment.class;
    }

    @Override
    public void onGetRefreshObservable() {
        // Clears only the flag, not the per-row trashed and deleted states or contactsToDelete;
        // the sync that follows replaces the list through the receiver.
        isEditModeEnabled = false;
        changeToolbar();

        if (contactsAdapter != null)
            contactsAdapter.resetCurrentList();

        // Unlike syncContacts, this never requests permission. Without READ_CONTACTS it only drops
        // the spinner.
        if (PermissionManager.hasPermission(Manifest.permission.READ_CONTACTS)) {
            showProgressBar();
            ContactsManager.getInstance().checkConnectivityAndSyncContacts();
        } else {
            dismissProgressBar();
        }
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        switch (action) {
            case SAVE:
                // With queued deletions and WRITE_CONTACTS, it deletes, leaves edit mode and
                // reloads. Without WRITE_CONTACTS it stays in edit mode until onActivityResult
                // under RQ_SAVE_CONTACTS. With an empty queue it just leaves edit mode. Any other
                // action is ignored.
                if (contactsToDelete.size() > 0) {
                    if (PermissionManager.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
                        deleteContacts();
                        disableEditMode();
                        syncContacts();
                    } else
                        requestContactPermission(RQ_SAVE_CONTACTS);
                } else {
                    disableEditMode();
                }
                break;

            case EDIT:
                enableEditMode();
                break;
        }
    }

    private void showDeleteErrorPopupDialog() {
        // Shown through the child fragment manager under a fixed tag, with the generic error text.
        DMADialogPopup.newInstance(SectionsId.EDIT_DEVICE_ID, R.string.warning, this.getResources().getString(R.string.generic_error_message), R.string.custom_dialog_ok, 0)
                .show(this.getChildFragmentManager(), "delete_error_popup");
    }

    private void changeToolbar() {
        // When opened from a call, both the toolbar menu and the parent's back icon are left
        // untouched. Otherwise edit mode shows the save menu and the exit icon, and normal mode
        // shows the edit menu and the main icon.
        if (!isFromCall) {
            onChangeToolbarMenu(1, isEditModeEnabled ? R.menu.menu_save_str : R.menu.menu_settings_edit_icons);
            if (phoneFragment != null) {
                phoneFragment.updateBackButtonUi(isEditModeEnabled ? FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON_WITH_NAVBAR : FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON);
            }
        }
    }

    /**
     * Both sync and save use the same permission id; only requestCode differs.
     */
    private void requestContactPermission(int requestCode) {
        Intent i = new Intent(getActivity(), PermissionActivity.class);
        i.putExtras(PermissionActivity.getBundle(CONTACTS_PERMISSION_ID));
        startActivityForResult(i, requestCode);
    }

    /**
     * Resets both flags on every row, then redraws; updateListView also brings the FAB back.
     */
    private void disableEditMode() {
        isEditModeEnabled = false;
        changeToolbar();
        for (Object object : contactsList) {
            if (object instanceof ContactsUiModel) {
                ((ContactsUiModel) object).setTrashed(false);
                ((ContactsUiModel) object).setDeleted(false);
            }
        }
        updateListView();
    }

    /**
     * Marks every row trashed and clears any earlier delete selection, so entering edit mode
     * always starts with no row selected.
     */
    private void enableEditMode() {
        isEditModeEnabled = true;
        changeToolbar();
        for (Object object : contactsList) {
            if (object instanceof ContactsUiModel) {
                ((ContactsUiModel) object).setTrashed(true);
                ((ContactsUiModel) object).setDeleted(false);
            }
        }
        updateListView();
        dismissKeyBoard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed PermissionActivity returns here without dismissing the spinner or
        // redrawing.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case RQ_SYNC_CONTACTS_PERM:
                // The granted check reads the returned intent. If granted, it syncs as
                // syncContacts would; if not, the spinner is dropped and the current list is
                // redrawn.
                if (PermissionManager.isPermissionGranted(data, CONTACTS_PERMISSION_ID)) {
                    showProgressBar();
                    ContactsManager.getInstance().checkConnectivityAndSyncContacts();
                } else {
                    dismissProgressBar();
                    updateListView();
                }
                break;
            case RQ_SAVE_CONTACTS:
                // If granted, it runs the same sequence as the SAVE branch of onUiUserAction; if
                // not, edit mode stays on with the queue intact.
                if (PermissionManager.isPermissionGranted(data, CONTACTS_PERMISSION_ID)) {
                    deleteContacts();
                    disableEditMode();
                    syncContacts();
                } else {
                    dismissProgressBar();
                    updateListView();
                }
                break;
        }
    }

    private void deleteContacts() {
        boolean deletedOK = ContactsManager.getInstance().deleteContacts(contactsToDelete);
        // The queue is cleared whether or not deletion succeeded, so failed deletions are not
        // retried; only the error popup reports them.
        contactsToDelete.clear();

        if (!deletedOK) {
            showDeleteErrorPopupDialog();
        }
    }

    @Override
    public void onDeletePressed(ContactsUiModel contact) {
        String contactId = contact.getContactID();
        ContactModel model = ContactsManager.getInstance().getContactModelById(contactId);

        // If ContactsManager has no model for the ID, nothing is queued, yet the row is still
        // removed from the local list below.
        if (model != null)
            contactsToDelete.add(model);

        // Iterating backwards keeps unvisited indices stable while removing. Every row with the
        // matching ID goes, so a contact listed twice disappears entirely.
        for (int i = contactsList.size() - 1; i >= 0; i--) {
            if (contactsList.get(i) instanceof ContactsUiModel) {
                if (((ContactsUiModel) contactsList.get(i)).getContactID().equals(contactId)) {
                    contactsList.remove(i);
                }
            }
        }
        updateListView();
    }

    @Override
    public void onTrashPressed(ContactsUiModel contact) {
        // Selection is exclusive: tapping B among rows A, B, C sets deleted to false, true, false.
        // Only rows sharing the tapped ID are marked.
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i) instanceof ContactsUiModel) {
                ((ContactsUiModel) contactsList.get(i)).setDeleted(((ContactsUiModel) contactsList.get(i)).getContactID().equals(contact.getContactID()));
            }
        }
        updateListView();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void updateListView() {
        // The adapter is created once, receiving isFromCall and an edit flag of false only at
        // construction. Later calls push the current list and edit state through updateList.
        if (contactsAdapter == null)
            contactsAdapter = new ContactsAdapter(getContext(), contactsList, this, isFromCall, false, null, false);
        else contactsAdapter.updateList(contactsList, isEditModeEnabled, false);

        if (contactsRecycleView.getRecyclerView().getAdapter() == null)
            contactsRecycleView.getRecyclerView().setAdapter(contactsAdapter);

        // The FAB is hidden during edit mode so a new contact cannot be added while deletions are
        // pending.
        if (isEditModeEnabled)
            hideFab();
        else
            showFab();
    }

    /**
     * isFromCall reaches the adapter only when it is first built, so it must be set before the
     * first updateListView.
     */
    public void setIsFromCall(boolean isFromCall) {
        this.isFromCall = isFromCall;
    }

    public void setParentFragment(PhoneFragment phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public void onFabClicked() {
        // Opens ContactsEditAddFragment as a secondary fragment, built with the arguments from
        // ContactsEditAddFragment.getFragmentArgument.
        SecondaryFragmentManager.showSecondaryFragment(ContactsEditAddFragment.class.getName(), ContactsEditAddFragment.getFragmentArgument(false, null, false), AppConfigurator.getAppContext());
    }
}
