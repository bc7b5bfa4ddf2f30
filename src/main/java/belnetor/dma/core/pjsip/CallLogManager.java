/*
 * Wraps the CPE request manager for voice lines, voice services and the call log, and keeps
 * user-chosen line names in a local DB container keyed by the discovery serial number.
 * getVoxVoiceLinesStatusWithDBInfo takes the live line list, overlays stored names, drops inactive
 * lines and sorts the rest. It then emits them on the main thread together with the stored default
 * line id. changeLineName edits the stored container and writes it to both AppConfigurator and
 * DBManager. forceVoiceServiceStructure resolves service conflicts in favour of one chosen
 * service, while validateRequest only reports conflicts as a popup title and message.
 */
package belnetor.dma.core.pjsip;

import android.content.Context;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belnetor.dma.core.R;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.util.VoiceServiceConflictsResponse;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.VoiceServiceType;

public class CallLogManager {

    /**
     * Subscribes at once and returns the subscription; disposing it cancels the inner CPE request
     * through setCancellable. The pair's second value is the stored default line id, or -1 when
     * nothing is stored.
     */
    public static Disposable getVoxVoiceLinesStatusWithDBInfo(final Consumer<Pair<ArrayList<CPE_VoiceLine>, Integer >> communicationListener, final Consumer<Throwable> error){

        return Observable.create(new ObservableOnSubscribe<Pair<ArrayList<CPE_VoiceLine>, Integer >>(){
            // Holds the inner request's subscription so the cancellable registered below can
            // dispose it.
            public Disposable disp = null;
            @Override
            public void subscribe(final ObservableEmitter<Pair<ArrayList<CPE_VoiceLine>, Integer >> emitter) throws Exception {

                // The callback changes the list it receives in place: names are overwritten from
                // the DB and inactive or null entries are removed.
                disp = CpeCommunicationManager.getCpeRequestManager().getVoiceLinesStatus(voiceLines ->{
                        final ArrayList<CPE_VoiceLine> ret = new ArrayList<>(0);

                        updateLinesNamesBasedOnDBInfo(voiceLines);

                        // keep only the active lines
                        for(int k = voiceLines.size() - 1; k >=0; k--){
                            if(voiceLines.get(k) == null || !voiceLines.get(k).getLineStatus())
                                voiceLines.remove(k);
                        }
                        // Nulls were removed above, so the natural ordering of CPE_VoiceLine never
                        // compares a null entry.
                        Collections.sort(voiceLines);
                        // Only an ArrayList is copied into ret; any other List type leaves the
                        // emitted list empty.
                        if(voiceLines instanceof ArrayList)
                            ret.addAll(voiceLines);

                        int default_line = getDefaultLine();
                        emitter.onNext(new Pair<>(ret, default_line));
                    }, emitter::onError);

                emitter.setCancellable(() -> {
                    if(disp != null && !disp.isDisposed()){
                        disp.dispose();
                    }
                });


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(communicationListener, error);
    }
    /**
     * Looks up the container for the current serial number and falls back to -1 when none is
     * stored.
     */
    private static int getDefaultLine(){
        CPE_VoiceLineContainer cpe_voiceLineContainer = DBManager.getVoiceLineContainer(AppConfigurator.getDiscoverySerialNumber());
        if(cpe_voiceLineContainer != null){
            return cpe_voiceLineContainer.getDefaultLineID();
        }
        return -1;
    }

    public static void updateLinesNamesBasedOnDBInfo(List<CPE_VoiceLine> voiceLines){
        // The temporary container only supplies the serial number for the lookup. Names are
        // written into the caller's line objects and nothing is saved.
        CPE_VoiceLineContainer currentContainer = new CPE_VoiceLineContainer(AppConfigurator.getDiscoverySerialNumber(), -1, voiceLines);
        CPE_VoiceLineContainer storedContainer =  DBManager.getVoiceLineContainer(currentContainer.getSerialNumber());
        if(storedContainer!= null){
            updateLinesNames(storedContainer, currentContainer);
        }
    }

    /**
     * The method allows one to change the "name" of a line directly from the app (so that the
     * user does not need to access the gateway for it). This should be independent of the gateway
     * connection and works directly from locally stored data
     * @param line line id
     * @param service_profile_id service profile id of the line
     * @param line_label new name of the line
     */
    public static void changeLineName(int line, int service_profile_id, String line_label){

        // If no container is stored nothing happens. If no line matches both the line id and the
        // profile id, the container is still saved unchanged.
        CPE_VoiceLineContainer storedContainer = DBManager.getVoiceLineContainer(AppConfigurator.getDiscoverySerialNumber());
        if(storedContainer!= null){
            for(CPE_VoiceLine voiceLine: storedContainer.getLines()){
                if(line == voiceLine.getLineId() && service_profile_id == voiceLine.getProfileId()){
                    voiceLine.setLineName(line_label);
                    break;
                }
            }
            AppConfigurator.setLines(storedContainer.getLines());
            DBManager.addVoiceLinesContainer(storedContainer);
        }

    }

    /**
     * For each source line, copies its name to the first destination line with the same line id
     * and profile id. Null entries are skipped, and unmatched destination lines keep their current
     * names.
     */
    public static void updateLinesNames(CPE_VoiceLineContainer src, CPE_VoiceLineContainer dest){
        for(CPE_VoiceLine sl: src.getLines()){
            for(CPE_VoiceLine dl: dest.getLines()){
                if(sl != null && dl != null && dl.getLineId() == sl.getLineId() && dl.getProfileId() == sl.getProfileId()){
                    dl.setLineName(sl.getLineName());
                    break;
                }
            }
        }
    }

    /**
     * Passes straight to the request manager, with none of the DB name merging, filtering or
     * sorting done by getVoxVoiceLinesStatusWithDBInfo.
     */
    public static Disposable getVoxVoiceLinesStatus(Consumer<List<CPE_VoiceLine>> communicationListener, Consumer<Throwable> error){
        return CpeCommunicationManager.getCpeRequestManager().getVoiceLinesStatus(communicationListener, error);
    }
    public static Disposable getVoxVoiceServiceStatus(int line, int service_profile_id, Consumer<CPE_VoiceServices> communicationListener, Consumer<Throwable> error){
        return CpeCommunicationManager.getCpeRequestManager().getVoiceServicesStatus(line, service_profile_id, communicationListener, error);
    }

    public static Disposable setVoxCallDisplayed(CPE_CallLog log, Consumer<Boolean> communicationListener, Consumer<Throwable> error){
        return CpeCommunicationManager.getCpeRequestManager().setVoxCallDisplayed(log, communicationListener, error);
    }
    public static Disposable cleanVoxCallLog(CPE_CallLog log, Consumer<Boolean> communicationListener, Consumer<Throwable> error){
        return CpeCommunicationManager.getCpeRequestManager().cleanVoxCallLog(log, communicationListener, error);
    }

    public static Disposable getVoxCallLog(Consumer<CPE_CallLog> communicationListener, Consumer<Throwable> error){
        return CpeCommunicationManager.getCpeRequestManager().getVoxCallLog(communicationListener, error);
    }

    /**
     * Changes and returns the same services object so the priority service keeps its setting. For
     * example, with VOICEMAIL priority and voicemail set to BUSY, forwarding becomes NONE and call
     * waiting is turned off.
     */
    public static CPE_VoiceServices forceVoiceServiceStructure(VoiceServiceId conflictSolvingPriority, CPE_VoiceServices services){
        // A null priority throws from the switch, and any value not listed leaves services
        // unchanged.
        switch(conflictSolvingPriority){
            case VOICEMAIL:
                if(services.getVoicemailEnable() != VoiceServiceType.NONE)
                    services.setCallForwardingEnable(VoiceServiceType.NONE);
                if(services.getVoicemailEnable() == VoiceServiceType.BUSY)
                    services.setCallWaitingEnable(false);
                break;
            case CALL_WAITING:
                // Acts only when call waiting is on. It then clears forwarding or voicemail only
                // if they are in BUSY mode, and any other mode is kept.
                if(services.getCallWaitingEnable()) {
                    if(services.getCallForwardingEnable() == VoiceServiceType.BUSY)
                        services.setCallForwardingEnable(VoiceServiceType.NONE);
                    if(services.getVoicemailEnable() == VoiceServiceType.BUSY)
                        services.setVoicemailEnable(VoiceServiceType.NONE);
                }
                break;
            case CALL_FORWARDING:
                // Mirrors the VOICEMAIL case with the roles of forwarding and voicemail swapped.
                if(services.getCallForwardingEnable() != VoiceServiceType.NONE)
                    services.setVoicemailEnable(VoiceServiceType.NONE);
                if(services.getCallForwardingEnable() == VoiceServiceType.BUSY)
                    services.setCallWaitingEnable(false);
                break;
        }
        return services;
    }

    /*
        Call Forwarding and Voicemail cannot be set at the same time
        Alert for this must be presented to the user in case of conflict, and it must be resolved before commit.
        Call Waiting Service cannot be enabled at the same time that Call Forwarding or Voicemail is enabled (for the same servce profile)
        Alert for this must be presented to the user in case of conflict, and it must be resolved before commit
     */
    /**
     * This function check if a VoiceService request is cobsistent against the general constraints over Vox Engines
     * @param services services to check
     */
    public static VoiceServiceConflictsResponse validateRequest(Context context, final CPE_VoiceServices services){
        // Starts as success. Each check that fires marks failure and overwrites the title and
        // message, so with several conflicts the text of the last one is shown. Null services give
        // success.
        VoiceServiceConflictsResponse conflicts = new VoiceServiceConflictsResponse(true);
        if(services != null){
            if(services.getCallForwardingEnable() == VoiceServiceType.BUSY && conflicts.isSuccess() == services.getCallWaitingEnable()){
                conflicts.setSuccess(false);
                conflicts.setConflictErrorPopupTitle(R.string.set_voice_services_callforwarding_error_msg_title);
                conflicts.setConflictErrorPopupMsg(context.getResources().getString(R.string.set_voice_services_callforwarding_error_msg));
            }
            if(services.getVoicemailEnable() == VoiceServiceType.BUSY && conflicts.isSuccess() == services.getCallWaitingEnable()){
                conflicts.setSuccess(false);
                conflicts.setConflictErrorPopupTitle(R.string.set_voice_services_voicemail_error_msg_title);
                conflicts.setConflictErrorPopupMsg(context.getResources().getString(R.string.set_voice_services_voicemail_error_msg));
            }
            if(services.getCallWaitingEnable()) {
                // Call waiting combined with a BUSY forwarding or voicemail setting counts as a
                // conflict.
                if(services.getCallForwardingEnable() == VoiceServiceType.BUSY || (services.getVoicemailEnable() == VoiceServiceType.BUSY)){
                    conflicts.setSuccess(false);
                    conflicts.setConflictErrorPopupTitle(R.string.set_voice_services_callwaiting_error_msg_title);
                    conflicts.setConflictErrorPopupMsg(context.getResources().getString(R.string.set_voice_services_callwaiting_error_msg));
                }
            }

            // Forwarding and voicemail both set to anything other than NONE conflict in any mode.
            // Because this check runs last, its warning replaces any earlier message.
            if (services.getCallForwardingEnable() != VoiceServiceType.NONE && services.getVoicemailEnable() != VoiceServiceType.NONE) {
                conflicts.setSuccess(false);
                conflicts.setConflictErrorPopupTitle(R.string.warning);
                conflicts.setConflictErrorPopupMsg(context.getResources().getString(R.string.set_voice_services_callforwarding_and_voicemail_error_msg));
            }
        }
        return conflicts;
    }

    /**
     * Allows to update the status of a voice service.
     * @param services services to be updated
     * @param communicationListener listener receiving the update result
     * @return the subscription of the request
     */
    public static Disposable updateVoxVoiceServicesStatus(VoiceServiceId conflictSolvingPriority, final CPE_VoiceServices services, Consumer<Boolean> communicationListener, Consumer<Throwable> error) {
        // Hands the priority to the request manager; no validateRequest check runs here.
        return  CpeCommunicationManager.getCpeRequestManager().updateVoiceServicesStatus(conflictSolvingPriority, services, communicationListener, error);
    }



}
