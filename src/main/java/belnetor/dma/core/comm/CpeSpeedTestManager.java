/*
 * Runs a CPE speed test and publishes its status on a static BehaviorSubject. startSpeedTest asks
 * the CPE to start; if it answers true, a status request follows, whose statuses are published,
 * and a FINISHED result is also stored in the database and kept as finalStatus. The callbacks
 * publish to the subject, which registerSpeedTestObservable or initSpeedTestBehaviourSubject
 * creates, so one of them has to run before startSpeedTest. stopSpeedTestProcess stops the test,
 * disposes both requests and drops the subject and result, so a new run needs a new registration.
 */
package belnetor.dma.core.comm;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSpeedTestResult;
import belnetor.dma.models.obj_.db.CPE_SpeedTestResult;

public class CpeSpeedTestManager {

    /**
     * Created with STARTING on first registration; set to null by stopSpeedTestProcess and created
     * again by the next registration.
     */
    private static BehaviorSubject<CPE_NetworkSpeedTestResult.SpeedTestStatus> speedTestBehaviourSubj;

    /**
     * Null until a FINISHED result arrives, and reset by each start and by stop.
     */
    private static CPE_NetworkSpeedTestResult finalStatus;

    private static Disposable startSpeedTestDisp;
    private static Disposable checkSpeedTestStatusDisp;


    /* PRIVATE METHODS */

    private static void clearSpeedTestObservables(){
        // The null checks cover requests that were never started.
        if(startSpeedTestDisp != null) startSpeedTestDisp.dispose();
        if(checkSpeedTestStatusDisp != null) checkSpeedTestStatusDisp.dispose();
    }

    private static void getSpeedTestStatus(){
        checkSpeedTestStatusDisp = CpeCommunicationManager.getCpeRequestManager().getSpeedTestStatus(OnNextSpeedTestStatus(),OnErrorSpeedTestStatus());
    }

    public static void initSpeedTestBehaviourSubject() {
        // An existing subject is kept, so current subscribers and the latest status survive.
        if (speedTestBehaviourSubj == null) {
            speedTestBehaviourSubj = BehaviorSubject.createDefault(CPE_NetworkSpeedTestResult.SpeedTestStatus.STARTING);
        }
    }

    private static Consumer<Throwable> OnErrorSpeedTestStatus() {
        return throwable -> {
            speedTestBehaviourSubj.onNext(CPE_NetworkSpeedTestResult.SpeedTestStatus.ERROR);
        };
    }

    private static Consumer<Throwable> OnErrorStartSpeedTest() {
        return throwable -> {
            if(throwable instanceof  CPECommunicationException){
                CPECommunicationException ex = (CPECommunicationException) throwable;
                // Code -3 publishes ERROR_WAIT; ERROR is then published in every case, so
                // subscribers see ERROR last.
                if(ex.getError_code() == -3){
                    speedTestBehaviourSubj.onNext(CPE_NetworkSpeedTestResult.SpeedTestStatus.ERROR_WAIT);
                }
            }
            speedTestBehaviourSubj.onNext(CPE_NetworkSpeedTestResult.SpeedTestStatus.ERROR);
        };
    }

    private static Consumer<CPE_NetworkSpeedTestResult> OnNextSpeedTestStatus(){
        return speedTestResult -> {
            // Only a FINISHED result is saved, with both speeds converted by getMbsNetworkSpeed
            // and the current time, under the default serial; every status is published.
            if (speedTestResult.getStatus().equals(CPE_NetworkSpeedTestResult.SpeedTestStatus.FINISHED)){
                finalStatus = speedTestResult;
                CPE_SpeedTestResult res = new CPE_SpeedTestResult(AppConfigurator.getDefaulVoxSerial(),
                        AppConfigurator.getMbsNetworkSpeed(speedTestResult.getDownloadSpeed()),
                        AppConfigurator.getMbsNetworkSpeed(speedTestResult.getUploadSpeed()),
                        System.currentTimeMillis());

                DBManager.addToRealm(res);
            }
            speedTestBehaviourSubj.onNext(speedTestResult.getStatus());
        };
    }

    private static Consumer<Boolean> OnNextStartSpeedTest() {
        return isSpeedTestEnabled -> {
            // False means the CPE did not enable the test, so ERROR is published and no status
            // request is made.
            if (isSpeedTestEnabled) {
                getSpeedTestStatus();
            } else {
                speedTestBehaviourSubj.onNext(CPE_NetworkSpeedTestResult.SpeedTestStatus.ERROR);
            }
        };
    }


    /*  PUBLIC METHODS  */

    public static Disposable registerSpeedTestObservable(Consumer<CPE_NetworkSpeedTestResult.SpeedTestStatus> statusConsumer){
        initSpeedTestBehaviourSubject();
        // Late subscribers get the current status at once, then updates on the main thread.
        return speedTestBehaviourSubj.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(statusConsumer);
    }

    public static void startSpeedTest() {
        // Clears the last result so getFinalStatus gives null until this run finishes.
        finalStatus = null;
        startSpeedTestDisp = CpeCommunicationManager.getCpeRequestManager().startSpeedTest(OnNextStartSpeedTest(), OnErrorStartSpeedTest());
    }

    private static void stopSpeedTest(){
        CpeCommunicationManager.getCpeRequestManager().stopSpeedTest();
    }

    public static void stopSpeedTestProcess() {
        // The CPE test is stopped before the requests are disposed; existing subscribers keep the
        // old subject, which gets nothing further from this class.
        stopSpeedTest();
        clearSpeedTestObservables();
        speedTestBehaviourSubj = null;
        finalStatus = null;
    }

    public static CPE_NetworkSpeedTestResult getFinalStatus(){
        return finalStatus;
    }
}
