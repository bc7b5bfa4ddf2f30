/*
 * Static helpers that read and change CPE settings: remote access state and the LEDs. The
 * remote-access calls run a blocking CpeBackendWrp call on an io thread and deliver its answer on
 * the main thread, while the LED calls go to CpeCommunicationManager. Each LED setter fills one
 * field and leaves the others null or 0.
 */
package belnetor.dma.core.comm;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;

public class CpeSettingsManager {

    public static Disposable getCpeRemoteInfo(String cpeSerial, Consumer<Boolean> onNext ){

        // fromCallable runs the call only on subscribe; with no error consumer, a thrown exception
        // goes to RxJava's global error handler.
        return Observable.fromCallable(() -> CpeBackendWrp.isDDURemoteAccessEnable(cpeSerial)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    public static Disposable getLedsInfo(Consumer<CPE_LEDsInfo> onNext, Consumer<Throwable> onError){
        return CpeCommunicationManager.getCpeRequestManager().getLedsInfo(onNext, onError);
    }


    public static Disposable setCpeRemoteInfo(String cpeSerial, boolean isEnabled, Consumer<Boolean> onNext ){

        return Observable.fromCallable(() -> CpeBackendWrp.setDDURemoteAccessStatus(cpeSerial,isEnabled)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    /**
     * The public setters pass null for a LED or 0 for intensity in the fields they do not change.
     */
    private static Disposable updateLedsStatus(String topLedInfoOrNull, String bottomLedInfoOrNull, int bottomLedIntensityOrZero, Consumer<Boolean> onNext, Consumer<Throwable> onError){
        return CpeCommunicationManager.getCpeRequestManager().setLedsStatus(topLedInfoOrNull,bottomLedInfoOrNull,bottomLedIntensityOrZero, onNext, onError);
    }


    public static Disposable updateWifiBottomLED(boolean enabled, Consumer<Boolean> onNext, Consumer<Throwable> onError){
        // The bottom LED gets the ENABLED or DISABLED name; the top LED and intensity stay null
        // and 0.
        return updateLedsStatus(null,enabled?CPE_LEDsInfo.HardwareStatus.ENABLED.toString(): CPE_LEDsInfo.HardwareStatus.DISABLED.toString(),0, onNext, onError);
    }

    public static Disposable updateWifiTopLED(boolean enabled, Consumer<Boolean> onNext, Consumer<Throwable> onError){
        return updateLedsStatus(enabled?CPE_LEDsInfo.HardwareStatus.ENABLED.toString(): CPE_LEDsInfo.HardwareStatus.DISABLED.toString(),null,0, onNext, onError);
    }

    public static Disposable updateBottomLEDIntensity(int bottomLedIntensity, Consumer<Boolean> onNext, Consumer<Throwable> onError){
        // Both LED states are null, so only intensity is sent.
        return updateLedsStatus(null,null, bottomLedIntensity, onNext, onError);
    }
}
