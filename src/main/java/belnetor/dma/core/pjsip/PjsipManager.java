/*
 * Exposes SIP calling entry points to the rest of the app. In the shown code most of them do
 * nothing or return fixed values: false for the status checks and null for two of the
 * subscriptions. The registration-state subscription delivers a single constant.
 * getHideCallerPrefix picks a dialling prefix according to the build opco from AppConfigurator.
 */
package belnetor.dma.core.pjsip;

import android.Manifest;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.pjsip.SipUpdate;

public class PjsipManager {

    /**
     * Can be passed to PermissionManager.hasPermissions before starting a SIP call.
     */
    public static final String []sip_call_permissions = { Manifest.permission.RECORD_AUDIO};

    public static boolean isMobileLine(String line){
        return false;
    }
    public static void makeACall(String number){
        // Defaults force_voicemobile_line to true.
        makeACall(number, true);
    }
    public static void makeACall(String number, boolean force_voicemobile_line){

    }
    public static void bindSipService(){
    }
    public static void stopSipService(){
    }
    public static Disposable registerSipBehaviorSubject(Consumer<SipUpdate> msipUpdateConsumer){
        // Returns null instead of a Disposable, so callers must check for null before disposing.
        return null;
    }
    public static Disposable registerSipRegistrationStateBehaviorSubject(Consumer<Integer> intBehaviorSubjectConsumer){
        // Single.just delivers 4 to the consumer synchronously on the calling thread, once, as
        // soon as it is subscribed.
        return Single.just(4).subscribe(intBehaviorSubjectConsumer);
    }
    public static Disposable registerSipServiceStatusBehaviourSubject(Consumer<SIP_SERVICE_STATUS> sipServiceBehaviorSubjectConsumer){
        return null;
    }

    public static void updateSipServiceStatusBehaviourSubject(SIP_SERVICE_STATUS status){
    }
    public static boolean isSipServiceEnabled(){
        return false;
    }
    public static String getHideCallerPrefix(){
        // Any build opco not listed below leaves this initial value unchanged.
        String rc = "";
        switch (AppConfigurator.getBuildOpco()){
            case UK:
                rc = "141";
                break;
            case DE:
                rc = "*31*";
                break;
            case IT:
                rc = "#31#";
                break;
        }
        return rc;
    }

    public enum SIP_SERVICE_STATUS{
        STARTED,
        STOPPED
    }
}
