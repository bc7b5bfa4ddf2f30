/*
 * Shows a read-only contact list for selection, configured by a phone number and a dial-pad flag
 * that are both handed to ContactsAdapter. Contacts are read synchronously from
 * ContactsManager.getContactsListForUI, and there is no edit or delete mode, since the delete and
 * trash callbacks do nothing. onCreateView only sets up the empty RecyclerView and launches
 * PermissionActivity when READ_CONTACTS is missing. The list is filled when onRefreshRequired runs
 * with that permission held.
 */
package belnetor.dma.ui.contacts;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;

public class ContactsListFragment extends BaseFragment implements ContactsAdapter.ContactsActionListener {


    /**
     * Argument keys shared by getFragmentArgument and onCreate.
     */
    private static final String ARG_PHONE_NUMBER = "ARG_PARAM1";
    private static final String OPENED_FROM_DIALPAD = "OPENED_FROM_DIALPAD";
    private static final int CONTACTS_PERMISSION_ID = 302;

    private String phoneNumberToAdd;
    private ContactsManager contactsManager;
    private CustomRecyclerView contactsRecycleView;
    private List<Object> contactsList = new ArrayList<>();
    private ContactsAdapter mAdapter;
    private FragmentUiConfig uiConfig;
    private boolean isOpenedFromDialPad = false;

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    /**
     * Builds the arguments read back in onCreate; phoneNumber may be null and is passed as is to
     * the adapter.
     */
    public static Bundle getFragmentArgument(String phoneNumber, boolean isOpenedFromDialPad) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        args.putBoolean(OPENED_FROM_DIALPAD, isOpenedFromDialPad);

        return args;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ContactsListFragment.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the number stays null and the dial-pad flag stays false.
        if (getArguments() != null) {
            phoneNumberToAdd = getArguments().getString(ARG_PHONE_NUMBER);
            isOpenedFromDialPad = getArguments().getBoolean(OPENED_FROM_DIALPAD);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts, container, false);

        contactsRecycleView = v.findViewById(R.id.contacts_recycle_view);
        contactsManager = ContactsManager.getInstance();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        contactsRecycleView.getRecyclerView().setLayoutManager(llm);
        contactsRecycleView.setRecyclerViewBottomPadding();
        contactsRecycleView.setEmptyText(this.getString(R.string.contacts_section_no_contacts_label));

        // Only asks for permission here; the list itself is loaded by onRefreshRequired.
        requestPermissionIfRequired();
        return v;
    }

    @Nullable
    @Override
    public Disposable onRefreshRequired() {
        // Dropping the adapter makes updateLocalList build a fresh one and set it on the
        // RecyclerView. Returns null because the read is synchronous. Without permission the
        // adapter stays null and the view keeps whatever it showed.
        mAdapter = null;
        updateListIfPermissionIsGranted();
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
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

    @Nullable
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached, so later calls return the same configuration object.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.contacts_select_contacts_header, 0, true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);

        return uiConfig;
    }

    private void requestPermissionIfRequired() {
        if (!PermissionManager.hasPermission(Manifest.permission.READ_CONTACTS)) {
            Intent permIntent = new Intent(getActivity(), PermissionActivity.class);
            permIntent.putExtras(PermissionActivity.getBundle(CONTACTS_PERMISSION_ID));
            // The permission id itself serves as the request code.
            startActivityForResult(permIntent, CONTACTS_PERMISSION_ID);
        }
    }

    private void updateList() {
        contactsList = contactsManager.getContactsListForUI();
        updateLocalList();
    }

    private void updateListIfPermissionIsGranted() {
        if (PermissionManager.hasPermission(Manifest.permission.READ_CONTACTS))
            updateList();
    }

    private void updateLocalList() {
        // A new adapter is set directly. An existing one is reattached if the view was recreated,
        // then refreshed with edit mode off.
        if (mAdapter == null) {
            mAdapter = new ContactsAdapter(getContext(), contactsList, this, true, true, phoneNumberToAdd, isOpenedFromDialPad);
            contactsRecycleView.getRecyclerView().setAdapter(mAdapter);
        } else {
            if (contactsRecycleView.getRecyclerView().getAdapter() == null)
                contactsRecycleView.getRecyclerView().setAdapter(mAdapter);

            mAdapter.updateList(contactsList, false, isOpenedFromDialPad);
        }

    }

    @Override
    public boolean onBackButtonPressed() {
        // Always lets the caller handle back.
        return true;
    }

    @Override
    public void onDeletePressed(ContactsUiModel contact) {
        // Dummy override required by UI adapter
    }

    @Override
    public void onTrashPressed(ContactsUiModel contact) {
        // Dummy override required by UI adapter
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
    }
}
