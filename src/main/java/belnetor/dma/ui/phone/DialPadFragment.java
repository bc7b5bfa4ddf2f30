/*
 * Dial pad screen: keypad presses go into the number field, the delete button removes one
 * character or clears the field on a long press, and the call button hands the typed number to
 * checkLineAndRemoteInfo. When the app is not locally connected, that method shows a popup whose
 * confirm button starts a native phone call; for mobile lines a second button opens the SMS app.
 * Otherwise a SIP call starts at once. selectedPhoneNumber carries the number across these
 * asynchronous steps, and missing permissions are requested through PermissionActivity with
 * request code 2 for native calls and 3 for SIP calls, then resumed in onActivityResult. A spinner
 * passes the current text to a new-contact or existing-contact screen.
 */
package belnetor.dma.ui.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.util.ContactsUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.contacts.ContactsEditAddFragment;
import belnetor.dma.ui.contacts.ContactsListFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.pjsip.PjsipLineManager;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.AddNumberSpinner;
import belnetor.dma.ui.utils.views.ViewUtils;

public class DialPadFragment extends BaseFragment implements OnDialogFragmentListener, View.OnClickListener, View.OnLongClickListener, DialPadKeyboard.DialPadListener, AddNumberSpinner.OnItemSelectionListener {
    /**
     * Set only from the fragment arguments. When it is non-null, the toolbar shows a return-to
     * label with it, and startSipPhoneCall sends two back presses before dialing.
     */
    private String contactName;
    private FragmentUiConfig uiConfig;
    private AddNumberSpinner addContactSpinner;
    private ImageButton deleteNumberImageButton;
    private DialPadEditText numbersField;
    private FloatingActionButton callButton;
    private DialPadKeyboard keyboard;
    /**
     * Number for the pending action. Popup buttons and permission results read it later, so it
     * must keep its value from the call button until those callbacks arrive.
     */
    private String selectedPhoneNumber;

    public static Bundle createArguments(String contactName) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putString("ARG_PARAM1", contactName);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contactName stays null and the ordinary dialing path is used.
        if (getArguments() != null)
            contactName = getArguments().getString("ARG_PARAM1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dial_pad, container, false);
        // getRefs must run first, because setOnClickListeners uses every field it fills.
        getRefs(view);
        setOnClickListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            String[] addNumberMenuItems = {getString(R.string.dial_pad_new_contact), getString(R.string.dial_pad_add_contact)};
            // Item order sets the positions handled in onItemSelection: 0 is new contact and 1 is
            // add to an existing contact.
            ArrayAdapter<String> addContactAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_add_number_spinner, R.id.text, addNumberMenuItems);
            addContactAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            addContactSpinner.setAdapter(addContactAdapter);
            addContactSpinner.setOnItemSelectionListener(this);
        }
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached for later calls.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.phone_section_dialpad_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        return uiConfig;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    private void changeToolbarIfCallIsActive() {
        if (contactName != null)
            onChangeInCallToolbarStyle(getString(R.string.multiple_call_return_to) + " " + contactName);
    }

    private void getRefs(View view) {
        addContactSpinner = view.findViewById(R.id.dial_pad_add_contact);
        deleteNumberImageButton = view.findViewById(R.id.dial_pad_delete);
        numbersField = view.findViewById(R.id.dial_pad_numbers_container);
        callButton = view.findViewById(R.id.dial_pad_call_button);
        keyboard = view.findViewById(R.id.dial_pad_keyboard);
    }

    private void setOnClickListeners() {
        callButton.setOnClickListener(this);
        keyboard.initialize(this);
        deleteNumberImageButton.setOnClickListener(this);
        deleteNumberImageButton.setOnLongClickListener(this);
        // The field takes no typed input type but keeps a text raw type and stays selectable, so
        // its text can still be selected while digits come from the dial pad.
        numbersField.setInputType(InputType.TYPE_NULL);
        numbersField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        numbersField.setTextIsSelectable(true);
        //prevent InputMethodManager (aka the keyboard) from showing
        numbersField.setOnTouchListener((view, motionEvent) -> {
            // The event goes to the field's own handling first, so cursor placement and selection
            // still work, and then the keyboard is dismissed. Returning true stops the touch from
            // being handled again.
            view.onTouchEvent(motionEvent);
            dismissKeyBoard();
            return true;
        });
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dial_pad_call_button:
                String number = null;
                if (numbersField.getText() != null)
                    number = numbersField.getText().toString();
                // A null or empty field starts nothing.
                if (number != null && !number.isEmpty())
                    checkLineAndRemoteInfo(number);
                break;
            case R.id.dial_pad_delete:
                ViewUtils.deleteCharacter(numbersField);
                break;
        }
    }

    public void checkLineAndRemoteInfo(String phoneNumber) {
        selectedPhoneNumber = phoneNumber;
        if (!AppConfigurator.isAppLocallyConnected()) {
            String body = getResources().getString(R.string.phone_section_call_mobile_network);
            // Mobile numbers get a second, send-message button whose press reaches onCancelCalled.
            // Other numbers pass 0 for that label.
            if (PjsipManager.isMobileLine(selectedPhoneNumber)) {
                showPopupDialog(SectionsId.PHONE_CALL_LOG_MAKE_A_CALL, phoneNumber, body, R.string.phone_section_call_log_make_a_call, R.string.phone_section_call_log_send_message, phoneNumber);
            } else {
                showPopupDialog(SectionsId.PHONE_CALL_LOG_MAKE_A_CALL, phoneNumber, body, R.string.phone_section_call_log_make_a_call, 0, phoneNumber);
            }
        } else {
            // When the app is locally connected, the popup is skipped and a SIP call is placed at
            // once.
            startSipPhoneCall();
        }
    }

    private void showPopupDialog(SectionsId sectionsId, String header, String body, int positiveBtnMSg, int negativeBtnMsg, String number) {
        // Callers pass the same number, so this only repeats the assignment. The body shows the
        // message with the number on its own line.
        selectedPhoneNumber = number;
        DMADialogPopup popup = DMADialogPopup.newInstance(sectionsId,
                header, body + "\n" + number,
                positiveBtnMSg, negativeBtnMsg,false, true);
        popup.show(getChildFragmentManager(), "make_a_call_popup");
    }
    private void startSipPhoneCall() {
        // With a contactName, two back presses are sent and the call goes through PjsipManager.
        // Without one, RECORD_AUDIO is needed, and a missing grant is requested with code 3.
        if (contactName != null && getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().onBackPressed();
            PjsipManager.makeACall(selectedPhoneNumber);
            dismissProgressBar();
        } else if (getContext() != null) {
            if (PermissionManager.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                PjsipLineManager.makeACall(getContext(), getChildFragmentManager(), selectedPhoneNumber);
            } else {
                requestPhonePermission(3);
            }
        }
    }

    private void requestPhonePermission(int requestCode) {
        Intent intent = new Intent(getActivity(), PermissionActivity.class);
        // 301 is passed to PermissionActivity and checked again in onActivityResult. The request
        // code alone tells which call to resume.
        intent.putExtras(PermissionActivity.getBundle(301));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.dial_pad_delete) {
            // The long press is consumed only when there is text to clear. Otherwise false lets
            // the view handle it.
            if (numbersField != null && numbersField.getText() != null) {
                numbersField.getText().clear();
                return true;
            }
        }
        return false;
    }

    /**
     * The CALL_PHONE check goes through PermissionManager, which the static check cannot see, so
     * its warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startNativePhoneCall() {
        // A missing activity or permission leads to a request with code 2. A grant then calls this
        // method again.
        if (getActivity() != null && PermissionManager.hasPermission(Manifest.permission.CALL_PHONE)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.fromParts("tel", selectedPhoneNumber, null));
            getActivity().startActivity(callIntent);
        } else {
            requestPhonePermission(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Code 2 resumes the native call, and code 3
        // places the SIP call through PjsipLineManager without the back-press branch of
        // startSipPhoneCall.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (PermissionManager.isPermissionGranted(data, 301)) {
                        startNativePhoneCall();
                    }
                    break;
                case 3:
                    if (PermissionManager.isPermissionGranted(data, 301))
                        PjsipLineManager.makeACall(getContext(), getChildFragmentManager(), selectedPhoneNumber);
                    break;
            }
        }
    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle args) {
        // Only the make-a-call popup confirms into a native call.
        if (sectionsId == SectionsId.PHONE_CALL_LOG_MAKE_A_CALL) {
            startNativePhoneCall();
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle args) {
        if (sectionsId == SectionsId.PHONE_CALL_LOG_MAKE_A_CALL) {
            // The popup's second button opens the SMS app for the same number.
            ContactsUtils.startNativeSmsApp(getActivity(), selectedPhoneNumber);
        }
    }

    @Override
    public void onDialPadButtonClick(String number) {
        // Called by DialPadKeyboard for every key press, including "+" from a long press on 0.
        ViewUtils.appendToPosition(numbersField, number);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the return-to toolbar label is applied again after coming back.
        changeToolbarIfCallIsActive();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return DialPadFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Phone dial pad screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Phone;
    }

    @Override
    public void onItemSelection(int position) {
        String number = null;
        switch (position) {
            case 0:
                // If the field text is null, number stays null for the target screen.
                if (numbersField.getText() != null)
                    number = numbersField.getText().toString();
                SecondaryFragmentManager.showSecondaryFragment(ContactsEditAddFragment.class.getName(), ContactsEditAddFragment.getFragmentArgument(number, true), getContext());
                break;
            case 1:
                if (numbersField.getText() != null)
                    number = numbersField.getText().toString();
                SecondaryFragmentManager.showSecondaryFragment(ContactsListFragment.class.getName(), ContactsListFragment.getFragmentArgument(number, true), getContext());
                break;
        }
    }
}
