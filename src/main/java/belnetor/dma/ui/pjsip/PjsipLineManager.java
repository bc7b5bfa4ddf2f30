package belnetor.dma.ui.pjsip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.ixvoza.superconnect.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class PjsipLineManager implements OnDialogFragmentListener {

    private boolean selectedLine1 = true;
    /**
     * When true, startCall presses back on the stored activity before dialing; makeACall always
     * passes false.
     */
    private boolean backAtTheEnd;
    private String phoneNumber;
    private Context context;

    /**
     * Runs on the CPE's answer to the set-default request: only a true answer starts the call, and
     * a false one ends the procedure with no message.
     */
    private final Consumer<Boolean> onNextSetDefaultLine = lineSet -> {
        if(lineSet)
            startCall();};
    // The error text is built and logged
    private final Consumer<Throwable> onErrorSetDefaultLine = error -> {
        String message = "onErrorSetDefaultLine " + Log.getStackTraceString(error);
        Log.e("PjsipLineManager", message);
    };

    /**
     * Stores the choice locally, then asks the CPE to make it the default; dialing waits for the
     * asynchronous reply. For example, id 2 sets selectedLine1 to false.
     */
    private void setDefaultLine(int id){
        selectedLine1 = id == 1;
        CpeCommunicationManager
                .getCpeRequestManager()
                .setDefaultLineNumber(id,
                         onNextSetDefaultLine,
                         onErrorSetDefaultLine);
    }

    private void showChooseLinePopup(FragmentManager fragmentManager){
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        List<CPE_VoiceLine> lines = AppConfigurator.getLines();
        // Sorting and then keeping only the active lines gives the order of the radio list;
        // onOkCalled repeats the same steps so the chosen index maps to the same line.
        Collections.sort(lines);
        for (CPE_VoiceLine line:lines){
                if(line.getLineStatus()) {
                    names.add(line.getLineName());
                    ids.add(line.getLineNumber());
                }
        }

        DMADialogPopup dma_dialog_popup = DMADialogPopup.newInstance(SectionsId.LINE_TO_CALL_SELECTION,
                R.string.voiceservices_set_as_default_from_list_popup_title,
                context.getResources().getString(R.string.voiceservices_set_as_default_from_list_popup_desc),
                R.string.voiceservices_set_as_default_from_list_popup_call,
                R.string.custom_dialog_cancel, false,
                true,
                names,
                ids,
                0);
        // With this instance as listener, confirming the choice comes back to onOkCalled under
        // LINE_TO_CALL_SELECTION.
        dma_dialog_popup.setListener(this);
        dma_dialog_popup.show(fragmentManager, "LINE_TO_CALL_SELECTION");
    }

    private void startCall(){
        // The cast requires the stored context to be an Activity whenever backAtTheEnd is set.
        if(backAtTheEnd){
            ((Activity)context).onBackPressed();
        }
        PjsipManager.makeACall(phoneNumber,selectedLine1);
    }

    private void startLineProcedure(Context context, FragmentManager fragmentManager, String phoneNumber, boolean backAtTheEnd){
        this.backAtTheEnd = backAtTheEnd;
        this.phoneNumber = phoneNumber;
        this.context = context;

        if(AppConfigurator.hasSipFeatureActive() && PjsipManager.isSipServiceEnabled()){
            List<CPE_VoiceLine> lines = AppConfigurator.getLines();
            if(lines!=null && lines.size()>1){
                int defaultLine = DBManager.getDefaultLineID(AppConfigurator.getDiscoverySerialNumber());
                // -1 means no default line is stored for the discovered device's serial number, so
                // the user is asked to choose.
                if(defaultLine!=-1 ){
                    setDefaultLine(defaultLine);
                }
                else{
                    showChooseLinePopup(fragmentManager);
                }
            }
            else{
                startCall();
            }
        }else{
            // Without both the SIP feature and the SIP service, no call is attempted, and no
            // listener is attached to this warning.
            DMADialogPopup dma_dialog_popup = DMADialogPopup.newInstance(SectionsId.PHONE_CALL_LOG_MAKE_A_CALL,
                    R.string.warning,
                    context.getResources().getString(R.string.phone_section_call_pjsip_not_registered_popup_desc),
                    R.string.custom_dialog_ok,
                    0);
            dma_dialog_popup.show(fragmentManager, "pjsip_not_registered_popup");
        }
    }


    @Override
    public void onOkCalled(SectionsId callingSection, Bundle bundle) {
        switch (callingSection){
            case LINE_TO_CALL_SELECTION:
                // The index counts only active lines after sorting; for example, with sorted lines
                // A inactive, B active and C active, index 1 selects C.
                final int indexOfSelection = bundle.getInt("RADIO_LIST_VALUE");
                List<CPE_VoiceLine> lines = AppConfigurator.getLines();
                Collections.sort(lines);
                List<CPE_VoiceLine> activeLines = new ArrayList<>();
                for (CPE_VoiceLine line:lines){
                    if(line.getLineStatus())
                        activeLines.add(line);
                }
                int id = activeLines.get(indexOfSelection).getLineId();
                setDefaultLine(id);
                break;
            // Starts the call on the line already held in selectedLine1.
            case CALLING_SECTION:
                startCall();
                break;
        }
    }

    @Override
    public void onCancelCalled(SectionsId callingSection, Bundle bundle) {

    }



    /**
     * Each call gets its own instance, so the stored number, context and line choice are not
     * shared between calls.
     */
    public static void makeACall(Context context, FragmentManager fragmentManager, String phoneNumber) {
        new PjsipLineManager().startLineProcedure(context,fragmentManager,phoneNumber,false);
    }
}
