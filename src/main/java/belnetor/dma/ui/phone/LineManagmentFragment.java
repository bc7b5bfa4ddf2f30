/*
 * Shows and edits the voice services of one phone line: line name, caller ID display, SMS notice
 * of missed calls, call forwarding, voicemail and call waiting. onCreate reads the line and
 * profile from the arguments, and onCreateView binds the views and wires the switch handlers.
 * onRefreshRequired then fetches the line's state through CallLogManager. Each user action edits a
 * working copy of that state, which performRequest validates and sends. A confirmed result
 * replaces the displayed state, while a failure, exception or cancelled conflict rolls the working
 * copy back to it. Caller ID display and the line name are saved directly, outside the working
 * copy.
 */
package belnetor.dma.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.models.obj_.util.VoiceServiceConflictsResponse;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.VoiceServiceType;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.EditableLineElement;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Fragment with voice Service configuration
 */
public class LineManagmentFragment extends BaseFragment implements OnDialogFragmentListener, View.OnClickListener, EditableLineElement.OnEnterPressedListener {
    // Line_Management bundle keys
    public static String LINE_ID = "LINE_ID";
    /**
     * Argument keys read in onCreate. A bundle that lacks LINE_ID or PROFILE_ID yields -1 for that
     * ID.
     */
    public static String LINE_NAME = "LINE_NAME";
    public static String LINE_NUMBER = "LINE_NUMBER";
    public static String PROFILE_ID = "PROFILE_ID";

    // Initial parameters
    private String lineNameString;
    /**
     * Used only as the description of the line-number button in getReferences, so it must be read
     * in onCreate before the view is built.
     */
    private String lineNumberString;
    /**
     * Sent with profileID to fetch the services and to rename the line. The test lineID == 1 also
     * picks which caller-number preference AppConfigurator reads and writes.
     */
    private int lineID;
    private int profileID;
    /**
     * cpeVoiceServices is the last state confirmed by the CPE and drives what is shown.
     * updateCpeVoiceServices is the working copy that handlers edit and send. The two are kept as
     * separate objects through clone, so a failed or cancelled edit can be undone by cloning the
     * confirmed copy again.
     */
    private CPE_VoiceServices cpeVoiceServices, updateCpeVoiceServices;
    /**
     * True from the moment performRequest or onOkCalled sends an update until its result or
     * exception arrives. While it is set, the four service switch handlers ignore taps.
     */
    private boolean updateInProgress = false;
    /**
     * Remembered by showPopupDialog so onOkCalled knows which service to force and resend once the
     * user accepts the conflict popup.
     */
    private VoiceServiceId requestedService;

    // Call Waiting
    private TextView callWaiting_title;
    private TextView callWaiting_description;
    private CustomSwitchView callWaiting_switch;

    // Show Id
    private TextView showCallId_title;
    private TextView showCallId_description;
    private CustomSwitchView showCallId_switch;

    // Call forwarding views
    private TextView callForwarding_title;
    private TextView callForwarding_description;
    private CustomSwitchView callForwarding_switch;
    private EditableLineElement callForNumber;
    private View callForwardConstraint;
    /**
     * Built lazily and cached by onGetFragmentUiconfig.
     */
    private FragmentUiConfig uiConfig;
    private View callForNumberDivider;
    /**
     * Forwarding mode selectors. setCallForwardingStatus selects exactly one of them for BUSY,
     * ALWAYS or TIMING and none for NONE; their clicks go to onClick.
     */
    private RoundedLabel callSelectorAlways;
    private RoundedLabel callSelectorSecs;
    private RoundedLabel callSelectorBusy;

    // Voice Mail views
    private TextView voiceMail_title;
    private CustomSwitchView voiceMail_switch;
    private View voiceMailConstraint;
    private View voiceMailDivider;
    /**
     * Voicemail mode selectors, kept by setVoiceMailStatus with the same one-of-three rule as the
     * forwarding selectors.
     */
    private RoundedLabel voiceMailSelectorAlways;
    private RoundedLabel voiceMailSelectorBusy;
    private RoundedLabel voiceMailSelectorSec;

    // Sms Forwarding views
    private TextView smsForwarding_title;
    private TextView smsForwarding_description;
    private CustomSwitchView smsForwarding_switch;
    /**
     * Whole SMS section, hidden for good in setBasicData when SMS notification is disabled in
     * AppConfigurator.
     */
    private View smsForwarding;
    private EditableLineElement smsForNumber;
    private View smsForNumberDivider;

    private View buttonLine;
    /**
     * Registered with a null service id, which is how onEnterPressed tells a rename apart from a
     * phone number entry.
     */
    private EditableLineElement lineName;

    /**
     * Called when a cpe data structure has been set correctly or not
     */
    private final Consumer<Boolean> onSetCpeVoiceServicesInfo = resultUpdate -> {
        // On success the working copy is cloned into the confirmed copy, so later edits to the
        // working copy cannot change what was confirmed. On failure the working copy is re-cloned
        // from the old confirmed state. Either way the in-progress flag and the progress bar are
        // cleared.
        if (resultUpdate) {
            cpeVoiceServices = updateCpeVoiceServices.clone();
            setData();
        } else {
            resetBaseInformation();
        }
        updateInProgress = false;
        dismissProgressBar();
    };

    /**
     * Callback when we receive an update of the voice service
     */
    private final Consumer<CPE_VoiceServices> onCpeVoiceServicesInfoReceived = cpe_voiceServices -> {
        // The received object itself becomes the confirmed copy and a clone becomes the working
        // copy. The view is then rendered from the confirmed copy.
        cpeVoiceServices = cpe_voiceServices;
        updateCpeVoiceServices = cpe_voiceServices.clone();
        setData();
        dismissProgressBar();
    };

    /**
     * Return the references of the view
     *
     * @param view where look for the references
     */
    private void getReferences(View view) {
        // Each switch section reuses the same sub-layout ids, so the title, description and switch
        // are looked up inside their section view. A lookup from the root would return the first
        // section's views every time.
        View sectionShowId = view.findViewById(R.id.line_management_show_caller_switch);
        showCallId_title = sectionShowId.findViewById(R.id.wifi_section_switch_title);
        showCallId_description = sectionShowId.findViewById(R.id.wifi_section_switch_desc);
        showCallId_switch = sectionShowId.findViewById(R.id.wifi_section_switch);

        smsForwarding = view.findViewById(R.id.line_management_sms_forward_switch);
        smsForwarding_title = smsForwarding.findViewById(R.id.wifi_section_switch_title);
        smsForwarding_description = smsForwarding.findViewById(R.id.wifi_section_switch_desc);
        smsForwarding_switch = smsForwarding.findViewById(R.id.wifi_section_switch);
        smsForNumberDivider = view.findViewById(R.id.line_management_sms_forward_divider);
        smsForNumber = view.findViewById(R.id.line_management_sms_forwarding_edit);

        View sectionCallForwarding = view.findViewById(R.id.line_management_call_forwarding_switch);
        callForwarding_title = sectionCallForwarding.findViewById(R.id.wifi_section_switch_title);
        callForwarding_description = sectionCallForwarding.findViewById(R.id.wifi_section_switch_desc);
        callForwarding_switch = sectionCallForwarding.findViewById(R.id.wifi_section_switch);
        callForNumberDivider = view.findViewById(R.id.line_management_call_forward_divider);
        callForNumber = view.findViewById(R.id.line_management_call_forward_edit);
        callSelectorAlways = view.findViewById(R.id.line_management_call_forward_always);
        callSelectorAlways.setOnClickListener(this);
        callSelectorSecs = view.findViewById(R.id.line_management_call_forward_sec);
        callSelectorSecs.setOnClickListener(this);
        callSelectorBusy = view.findViewById(R.id.line_management_call_forward_busy);
        callSelectorBusy.setOnClickListener(this);
        callForwardConstraint = view.findViewById(R.id.line_management_call_forward_constraint);

        View sectionVoiceMail = view.findViewById(R.id.line_management_voicemail_switch);
        voiceMail_title = sectionVoiceMail.findViewById(R.id.wifi_section_switch_title);
        voiceMail_switch = sectionVoiceMail.findViewById(R.id.wifi_section_switch);
        // Voicemail has no description, so its text view is hidden rather than filled.
        sectionVoiceMail.findViewById(R.id.wifi_section_switch_desc).setVisibility(View.GONE);
        voiceMailDivider = view.findViewById(R.id.line_management_voicemail_divider);
        voiceMailSelectorSec = view.findViewById(R.id.line_management_voicemail_forward_sec);
        voiceMailSelectorSec.setOnClickListener(this);
        voiceMailSelectorBusy = view.findViewById(R.id.line_management_voicemail_forward_busy);
        voiceMailSelectorBusy.setOnClickListener(this);
        voiceMailSelectorAlways = view.findViewById(R.id.line_management_voicemail_forward_always);
        voiceMailSelectorAlways.setOnClickListener(this);
        voiceMailConstraint = view.findViewById(R.id.line_management_voicemail_constraint);

        View sectionCallWaiting = view.findViewById(R.id.line_management_call_waiting_switch);
        callWaiting_title = sectionCallWaiting.findViewById(R.id.wifi_section_switch_title);
        callWaiting_switch = sectionCallWaiting.findViewById(R.id.wifi_section_switch);
        callWaiting_description = sectionCallWaiting.findViewById(R.id.wifi_section_switch_desc);

        lineName = view.findViewById(R.id.line_management_edit_text);

        buttonLine = view.findViewById(R.id.line_management_button_line);
        ((TextView) buttonLine.findViewById(R.id.home_card_button_title)).setText(R.string.voice_services_number_title);
        ((TextView) buttonLine.findViewById(R.id.wifi_section_button_desc)).setText(lineNumberString);

        // Runs last because it reads the switch and button fields assigned above.
        setInfoForAutomaticTest();
    }

    public LineManagmentFragment() {
    }

    /**
     * Make the request and show the popup if something goes wrong
     *
     * @param request kind of service identifier
     */
    private void performRequest(VoiceServiceId request) {
        // On a valid request, shows the progress bar, sets the in-progress flag and sends the
        // working copy, with results going to onSetCpeVoiceServicesInfo. On a conflict, it shows
        // the conflict popup and leaves the edited working copy in place until onOkCalled or
        // onCancelCalled handles it.
        VoiceServiceConflictsResponse conflictResponse = CallLogManager.validateRequest(getContext(), updateCpeVoiceServices);
        if (conflictResponse.isSuccess()) {
            showProgressBar();
            updateInProgress = true;
            CallLogManager.updateVoxVoiceServicesStatus(request, updateCpeVoiceServices, onSetCpeVoiceServicesInfo, onException);
        } else {
            showPopupDialog(conflictResponse.getConflictErrorPopupTitle(), conflictResponse.getConflictErrorPopupMsg(), request);
        }
    }

    /**
     * Set the "back" calculated cpe cpeVoiceServices
     */
    private void resetBaseInformation() {
        // Discards unsent edits and re-renders. Before the first fetch both copies are null, so
        // nothing happens and the switch handlers keep skipping.
        if (cpeVoiceServices != null) {
            updateCpeVoiceServices = cpeVoiceServices.clone();
            setData();
        }
    }

    /**
     * Set data for no update
     */
    private void setBasicData() {
        //Line Name
        lineName.initialize(getResources().getString(R.string.voice_services_line_name_title), lineNameString, this, null);
        //Show Caller ID
        showCallId_title.setText(R.string.voice_services_show_id_title);
        showCallId_description.setText(R.string.voice_services_show_id_description);
        // Stored at once as a local preference. Unlike the service handlers, which return false
        // and set the checked state themselves, this handler returns true.
        showCallId_switch.setChecked(AppConfigurator.showSipCallerNumber(lineID == 1));
        showCallId_switch.setOnSwitchClick(isChecked -> {
            AppConfigurator.setSipShowCallerNumber(isChecked, lineID == 1);
            return true;
        });
        //SMS Forwarding
        smsForwarding_title.setText(R.string.voice_services_sms_title);
        smsForwarding_description.setText(R.string.voice_services_sms_description);
        // When hidden here, setData also skips the SMS status, so the section stays hidden.
        if (!AppConfigurator.hasSmsNotificationEnabled()) {
            smsForwarding.setVisibility(View.GONE);
        }
        //Call Forwarding
        callForwarding_title.setText(R.string.voice_services_call_forwarding_title);
        callForwarding_description.setText(R.string.voice_services_call_forwarding_description);
        //Voice Mail
        voiceMail_title.setText(R.string.voice_services_voicemail_title);
        //Call Waiting
        callWaiting_title.setText(R.string.voice_services_call_waiting_title);
        callWaiting_description.setText(R.string.voice_services_call_waiting_description);

        showHideCallWaitingSection(false);
        showHideCallForwardingSection(false);
        showHideSmsSection(false);
        showHideVoicemailSection(false);
        // Handlers first discard earlier unsent edits, such as a number editor left open without a
        // number, and re-render from the confirmed state. That reset may uncheck the switch, so
        // turning on sets it checked again. If a number is stored, the request goes out at once;
        // if not, the editor is shown and the request waits for onEnterPressed. Turning off sends
        // a request only when the working copy still has notification enabled.
        smsForwarding_switch.setOnSwitchClick(isChecked -> {
            if (!updateInProgress) {
                if (updateCpeVoiceServices != null) {
                    resetBaseInformation();
                    if (isChecked) {
                        smsForwarding_switch.setChecked(true);
                        updateCpeVoiceServices.setSMSnotificationEnable(true);
                        // A null or empty number counts as missing here. With no number the editor is
                        // shown and the request waits until a number is entered in onEnterPressed.
                        if (updateCpeVoiceServices.getSMSnotificationNumber() != null && !updateCpeVoiceServices.getSMSnotificationNumber().isEmpty()) {
                            performRequest(VoiceServiceId.MISSED_CALL_NOTIFY);
                        } else {
                            showHideSmsSection(true);
                        }
                    } else if (updateCpeVoiceServices.getSMSnotificationEnable()) {
                        updateCpeVoiceServices.setSMSnotificationEnable(false);
                        performRequest(VoiceServiceId.MISSED_CALL_NOTIFY);
                    }
                }
            }
            return false;
        });
        // Turning forwarding on always starts in ALWAYS mode. With a stored number the request is
        // sent at once; with none, the section opens with ALWAYS selected and waits for a number
        // in onEnterPressed. Turning off sends NONE only when forwarding is not already NONE.
        callForwarding_switch.setOnSwitchClick(isChecked -> {
            if (!updateInProgress) {
                if (updateCpeVoiceServices != null) {
                    resetBaseInformation();
                    if (isChecked) {
                        updateCpeVoiceServices.setCallForwardingEnable(VoiceServiceType.ALWAYS);
                        callForwarding_switch.setChecked(true);
                        if (updateCpeVoiceServices.getCallForwardingNumber() != null && !updateCpeVoiceServices.getCallForwardingNumber().isEmpty()) {
                            performRequest(VoiceServiceId.CALL_FORWARDING);
                        } else {
                            // cpeVoiceServices is not null here, because the working copy is only
                            // ever set alongside it or cloned from it.
                            showHideCallForwardingSection(true);
                            callSelectorAlways.setSelected(true);
                        }
                    } else {
                        if (updateCpeVoiceServices.getCallForwardingEnable() != VoiceServiceType.NONE) {
                            updateCpeVoiceServices.setCallForwardingEnable(VoiceServiceType.NONE);
                            performRequest(VoiceServiceId.CALL_FORWARDING);
                        }
                    }
                }
            }
            return false;
        });
        // Voicemail needs no number, so turning it on sends ALWAYS at once. Turning it off when it
        // is already NONE returns without a request.
        voiceMail_switch.setOnSwitchClick(isChecked -> {
            if (!updateInProgress) {
                if (updateCpeVoiceServices != null) {
                    resetBaseInformation();
                    if (isChecked) {
                        updateCpeVoiceServices.setVoicemailEnable(VoiceServiceType.ALWAYS);
                    } else {
                        if (updateCpeVoiceServices.getVoicemailEnable() == VoiceServiceType.NONE)
                            return false;
                        updateCpeVoiceServices.setVoicemailEnable(VoiceServiceType.NONE);
                    }
                    performRequest(VoiceServiceId.VOICEMAIL);
                }
            }
            return false;
        });
        // Every tap sends the new call waiting value, with no number check.
        callWaiting_switch.setOnSwitchClick(isChecked -> {
            if (!updateInProgress) {
                if (updateCpeVoiceServices != null) {
                    resetBaseInformation();
                    updateCpeVoiceServices.setCallWaitingEnable(isChecked);
                    performRequest(VoiceServiceId.CALL_WAITING);
                }
            }
            return false;
        });
    }

    /**
     * Show and set the call forwarding data required
     *
     * @param callForwarding kind of call forwarding (choose only 1)
     * @param phoneNumber    where call will be redirected
     */
    private void setCallForwardingStatus(VoiceServiceType callForwarding, String phoneNumber) {
        // The mode decides which selector is highlighted and whether the section shows. NONE hides
        // the section and clears every selector.
        switch (callForwarding) {
            case BUSY:
                showHideCallForwardingSection(true);
                callSelectorBusy.setSelected(true);
                callSelectorAlways.setSelected(false);
                callSelectorSecs.setSelected(false);
                break;
            case ALWAYS:
                showHideCallForwardingSection(true);
                callSelectorAlways.setSelected(true);
                callSelectorSecs.setSelected(false);
                callSelectorBusy.setSelected(false);
                break;
            case TIMING:
                showHideCallForwardingSection(true);
                callSelectorSecs.setSelected(true);
                callSelectorAlways.setSelected(false);
                callSelectorBusy.setSelected(false);
                break;
            case NONE:
                showHideCallForwardingSection(false);
                callSelectorSecs.setSelected(false);
                callSelectorAlways.setSelected(false);
                callSelectorBusy.setSelected(false);
                break;
        }
        // Runs after the switch, so a null number is shown as an empty string even where
        // showHideCallForwardingSection passed the raw number.
        callForNumber.initialize(
                getResources().getString(R.string.voice_services_forward_to_label),
                phoneNumber == null ? "" : phoneNumber, this, VoiceServiceId.CALL_FORWARDING);
    }

    /**
     * Set the view with the actual config
     */
    private void setData() {
        // Renders only the confirmed copy, never the working copy, so an edit shows as applied
        // only once the update has succeeded. Does nothing before the first fetch.
        if (cpeVoiceServices != null) {
            setCallForwardingStatus(cpeVoiceServices.getCallForwardingEnable(), cpeVoiceServices.getCallForwardingNumber());
            setCallWaitingStatus(cpeVoiceServices.getCallWaitingEnable());
            setVoiceMailStatus(cpeVoiceServices.getVoicemailEnable());
            if (AppConfigurator.hasSmsNotificationEnabled()) {
                setNotificationStatus(cpeVoiceServices.getSMSnotificationEnable(), cpeVoiceServices.getSMSnotificationNumber());
            }
        }
    }

    /**
     * Set the automatic test information
     */
    private void setInfoForAutomaticTest() {
        // Gives the line name editor, the number label and each switch fixed ids for automated UI
        // tests.
        lineName.setIdsForAutomaticTests("", "voice_services_line_name_value_label", "", "voice_services_edit_line_name_button");
        ViewUtils.setInfoForAutomaticTest((TextView) buttonLine.findViewById(R.id.wifi_section_button_desc), "voice_services_line_number_value_label");
        ViewUtils.setInfoForAutomaticTest(showCallId_switch, "voice_services_show_caller_id_switch");
        ViewUtils.setInfoForAutomaticTest(smsForwarding_switch, "voice_services_sms_notification_switch");
        ViewUtils.setInfoForAutomaticTest(callForwarding_switch, "voice_services_call_forwarding_switch");
        ViewUtils.setInfoForAutomaticTest(voiceMail_switch, "voice_services_voicemail_switch");
        ViewUtils.setInfoForAutomaticTest(callWaiting_switch, "voice_services_call_waiting_switch");
    }

    /**
     * Show and set the sms notification data
     *
     * @param isEnable    if there is an notification active
     * @param phoneNumber number where sms go
     */
    private void setNotificationStatus(boolean isEnable, String phoneNumber) {
        // The editor is refreshed whether or not the section is shown, and a null number becomes
        // an empty string.
        showHideSmsSection(isEnable);
        smsForNumber.initialize(getResources().getString(R.string.voice_services_forward_to_label),
                phoneNumber == null ? "" : phoneNumber, this, VoiceServiceId.MISSED_CALL_NOTIFY);
    }

    /**
     * show and set voice mail data
     *
     * @param voiceMail kind of voice mail (choose only one)
     */
    private void setVoiceMailStatus(VoiceServiceType voiceMail) {
        // Same selection rule as call forwarding. Voicemail has no number editor, so only the
        // selectors and the section change.
        switch (voiceMail) {
            case BUSY:
                showHideVoicemailSection(true);
                voiceMailSelectorBusy.setSelected(true);
                voiceMailSelectorAlways.setSelected(false);
                voiceMailSelectorSec.setSelected(false);
                break;
            case ALWAYS:
                showHideVoicemailSection(true);
                voiceMailSelectorAlways.setSelected(true);
                voiceMailSelectorBusy.setSelected(false);
                voiceMailSelectorSec.setSelected(false);
                break;
            case TIMING:
                showHideVoicemailSection(true);
                voiceMailSelectorSec.setSelected(true);
                voiceMailSelectorAlways.setSelected(false);
                voiceMailSelectorBusy.setSelected(false);
                break;
            case NONE:
                showHideVoicemailSection(false);
                voiceMailSelectorSec.setSelected(false);
                voiceMailSelectorAlways.setSelected(false);
                voiceMailSelectorBusy.setSelected(false);
                break;
        }
    }

    /**
     * Show the error edit dialog pop up
     */
    private void showErrorPopupEmptyPhoneNumber() {
        // Uses the EDIT_ID section, which onOkCalled ignores, so confirming this warning sends
        // nothing.
        DMADialogPopup.newInstance(SectionsId.EDIT_ID, R.string.warning, getResources().getString(R.string.voice_services_empty_number_error), R.string.label_confirm, 0).show(getChildFragmentManager(), "voice_services");
    }

    /**
     * Show or Hide the call forwarding settings
     *
     * @param show if true show the settings, otherwise hide
     */
    private void showHideCallForwardingSection(boolean show) {
        // Keeps the switch state in step with the section's visibility. When showing,
        // cpeVoiceServices is read without a null check, so it must already be set; each caller
        // that passes true runs only after data has arrived.
        int visibility = show ? View.VISIBLE : View.GONE;
        callForwarding_switch.setChecked(show);
        callForNumber.setVisibility(visibility);
        callForwardConstraint.setVisibility(visibility);
        callForNumberDivider.setVisibility(visibility);
        if (show)
            callForNumber.initialize(
                    getResources().getString(R.string.voice_services_forward_to_label),
                    cpeVoiceServices.getCallForwardingNumber(),
                    this, VoiceServiceId.CALL_FORWARDING);
    }

    /**
     * Show or Hide the sms notification settings
     *
     * @param show if true show the settings, otherwise hide
     */
    private void showHideSmsSection(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        smsForwarding_switch.setChecked(show);
        smsForNumber.setVisibility(visibility);
        smsForNumberDivider.setVisibility(visibility);
        // Unlike call forwarding, this guards against a null confirmed copy, because setBasicData
        // calls it before any fetch.
        if (show && cpeVoiceServices != null) {
            smsForNumber.initialize(
                    getResources().getString(R.string.voice_services_forward_to_label),
                    cpeVoiceServices.getSMSnotificationNumber(),
                    this, VoiceServiceId.MISSED_CALL_NOTIFY);
        }
    }

    /**
     * Show or Hide the call waiting settings
     *
     * @param show if true show the settings, otherwise hide
     */
    private void showHideCallWaitingSection(boolean show) {
        // Call waiting has no extra settings, so only the switch changes.
        callWaiting_switch.setChecked(show);
    }

    /**
     * Show or Hide the voice Mail settings
     *
     * @param show if true show the settings, otherwise hide
     */
    private void showHideVoicemailSection(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        voiceMail_switch.setChecked(show);
        voiceMailConstraint.setVisibility(visibility);
        voiceMailDivider.setVisibility(visibility);
    }

    /**
     * Show a popup dialog with the message setted
     *
     * @param title posiible title for the pop up
     * @param msg   message that describe the error
     * @param id    id of the service
     */
    private void showPopupDialog(int title, String msg, VoiceServiceId id) {
        // The dialog's OK and Cancel come back to onOkCalled and onCancelCalled with the
        // VOICE_SERVICES section.
        requestedService = id;
        DMADialogPopup.newInstance(SectionsId.VOICE_SERVICES, title, msg, R.string.custom_dialog_ok, R.string.custom_dialog_cancel).show(getChildFragmentManager(), "voice_services");
    }

    @Override
    public void onClick(View view) {
        // The forwarding mode is saved first so a change without a number can be undone. id starts
        // as VOICEMAIL, so any other view id falls through to a voicemail request. For example,
        // tapping the busy forwarding selector with an empty number restores the saved mode and
        // shows the warning without sending anything.
        VoiceServiceType backup = updateCpeVoiceServices.getCallForwardingEnable();
        VoiceServiceId id = VoiceServiceId.VOICEMAIL;
        switch (view.getId()) {
            case R.id.line_management_voicemail_forward_always:
                id = VoiceServiceId.VOICEMAIL;
                updateCpeVoiceServices.setVoicemailEnable(VoiceServiceType.ALWAYS);
                break;
            case R.id.line_management_voicemail_forward_busy:
                id = VoiceServiceId.VOICEMAIL;
                updateCpeVoiceServices.setVoicemailEnable(VoiceServiceType.BUSY);
                break;
            case R.id.line_management_voicemail_forward_sec:
                id = VoiceServiceId.VOICEMAIL;
                updateCpeVoiceServices.setVoicemailEnable(VoiceServiceType.TIMING);
                break;
            case R.id.line_management_call_forward_always:
                id = VoiceServiceId.CALL_FORWARDING;
                updateCpeVoiceServices.setCallForwardingEnable(VoiceServiceType.ALWAYS);
                break;
            case R.id.line_management_call_forward_sec:
                id = VoiceServiceId.CALL_FORWARDING;
                updateCpeVoiceServices.setCallForwardingEnable(VoiceServiceType.TIMING);
                break;
            case R.id.line_management_call_forward_busy:
                id = VoiceServiceId.CALL_FORWARDING;
                updateCpeVoiceServices.setCallForwardingEnable(VoiceServiceType.BUSY);
                break;
        }
        // Only forwarding needs a number; voicemail modes are sent directly.
        if (id == VoiceServiceId.CALL_FORWARDING && (updateCpeVoiceServices.getCallForwardingNumber() == null || updateCpeVoiceServices.getCallForwardingNumber().isEmpty())) {
            updateCpeVoiceServices.setCallForwardingEnable(backup);
            showErrorPopupEmptyPhoneNumber();
        } else {
            performRequest(id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the IDs keep their field default of 0, not -1, and the name and number
        // stay null.
        if (getArguments() != null) {
            lineID = getArguments().getInt(LINE_ID, -1);
            profileID = getArguments().getInt(PROFILE_ID, -1);
            lineNameString = getArguments().getString(LINE_NAME);
            lineNumberString = getArguments().getString(LINE_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView;
        // getReferences must run before setBasicData, which uses every bound field.
        mView = inflater.inflate(R.layout.line_managment_fragment, container, false);
        getReferences(mView);
        setBasicData();
        return mView;
    }

    @Override
    public void onEnterPressed(VoiceServiceId id, String editText) {
        // A null id comes from the line name editor. The rename is sent and applied to the label
        // and the toolbar at once, with no progress bar and no in-progress flag.
        if (id == null) {
            CallLogManager.changeLineName(lineID, profileID, editText);
            lineNameString = editText;
            lineName.changeEditableText(lineNameString);
            onChangeToolbarTitle(lineNameString);
        } else {
            // An empty number is rejected before the working copy is touched.
            if (editText.isEmpty()) {
                showErrorPopupEmptyPhoneNumber();
            } else {
                switch (id) {
                    case CALL_FORWARDING:
                        // The same number is used for both forwarding on busy and on no answer.
                        // The request carries whatever mode the working copy already holds, which
                        // is ALWAYS when it comes from the switch. Ids other than these two are
                        // ignored.
                        updateCpeVoiceServices.setCallForwardingNumber_onBusy(editText);
                        updateCpeVoiceServices.setCallForwardingNumber_noAnswer(editText);
                        performRequest(id);
                        break;
                    case MISSED_CALL_NOTIFY:
                        updateCpeVoiceServices.setSMSnotificationNumber(editText);
                        performRequest(id);
                        break;
                }
            }
        }
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Clears the pending state and reverts the working copy to the confirmed state, mirroring
        // the failure branch of onSetCpeVoiceServicesInfo.
        updateInProgress = false;
        resetBaseInformation();
        dismissProgressBar();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(0, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, true, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onOkCalled(SectionsId section, Bundle args) {
        // EDIT_ID is the empty-number warning, so its OK does nothing. For a conflict, the working
        // copy is adjusted for the remembered service and revalidated. If it is still in conflict,
        // nothing is sent, no popup is shown and the working copy stays edited.
        if (section == SectionsId.EDIT_ID) return;
        CallLogManager.forceVoiceServiceStructure(requestedService, updateCpeVoiceServices);
        VoiceServiceConflictsResponse conflictResponse = CallLogManager.validateRequest(getContext(), updateCpeVoiceServices);
        if (conflictResponse.isSuccess()) {
            showProgressBar();
            updateInProgress = true;
            CallLogManager.updateVoxVoiceServicesStatus(requestedService, updateCpeVoiceServices, onSetCpeVoiceServicesInfo, onException);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the current name, so a rename made earlier is kept when the fragment resumes.
        onChangeToolbarTitle(lineNameString);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // Only EDIT and CLOSE hide the keyboard; other actions are ignored.
        if (userAction == OnUiUserInteractionListener.USER_ACTION.EDIT || userAction == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            dismissKeyBoard();
        }
    }

    /**
     * Show if the call waiting section is active
     *
     * @param enable if true show the settings, otherwise hide
     */
    private void setCallWaitingStatus(boolean enable) {
        // Call waiting has no section of its own, so this only sets the switch.
        showHideCallWaitingSection(enable);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LineManagmentFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Voice services configuration screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        // The fragment itself receives the dialog OK and Cancel callbacks.
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Line_Management;
    }

    @Override
    public boolean onBackButtonPressed() {
        // The keyboard is hidden before back navigation goes on.
        dismissKeyBoard();
        return true;
    }

    @Override
    public void onCancelCalled(SectionsId section, Bundle args) {
        // Cancel on either popup discards the working copy's edits; for a conflict this drops the
        // change that caused it.
        resetBaseInformation();
    }

    @Override
    public Disposable onRefreshRequired() {
        // Fetches this profile and line. The result goes to onCpeVoiceServicesInfoReceived and
        // errors go to onException, and the returned Disposable lets the caller cancel the
        // subscription.
        return CallLogManager.getVoxVoiceServiceStatus(profileID, lineID, onCpeVoiceServicesInfoReceived, onException);
    }
}
