/*
 * Decides whether the Athena discount saved in the local database can be reused or must be fetched
 * again from the backend, and sends discount requests. getAthenaDiscount reads the record stored
 * under the discovery serial number. It calls the backend if there is no record, if the record is
 * incomplete, if its next-request time has passed, or if its status no longer matches the current
 * speed; otherwise it emits the stored record. Backend calls run on the RxJava io scheduler and
 * deliver to the caller's consumers on the Android main thread. The caller keeps the returned
 * Disposable and disposes of it.
 */
package belnetor.dma.core.athena;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.KPI.KPIError;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public class AthenaManager {

    /**
     * Created on the first getInstance call; the class declares no constructor, so the default one
     * is used.
     */
    private static AthenaManager mInstance = null;


    /**
     * The stored status still holds when it is ELIGIBLE and the speed is below the threshold, or
     * ABOVE_THRESHOLD and the speed is above it. With threshold 10 and ELIGIBLE, a speed of 8
     * gives true, but 12 gives false and forces a server fetch. A speed equal to the threshold, or
     * any other status, gives false.
     */
    private boolean currentStatusStillCompliant(AthenaDiscount current_discount, Double currentSpeed) {

        return (Objects.equals(current_discount.getStatus(), AthenaDiscount.AthenaDiscountStatus.ELIGIBLE.getValue()) &&
                currentSpeed < current_discount.getSpeed_threshold()) ||
                (Objects.equals(current_discount.getStatus(), AthenaDiscount.AthenaDiscountStatus.ABOVE_THRESHOLD.getValue()) &&
                         currentSpeed > current_discount.getSpeed_threshold());
    }


    private AthenaDiscount getAthenaDiscontFromDB() {

        AthenaDiscount discount = null;
        String serial = AppConfigurator.getDiscoverySerialNumber();
        // Without a discovery serial number this returns null, which getAthenaDiscount treats as
        // no stored discount.
        if (serial != null) {
            discount = DBManager.getAthenaDiscountStatus(serial);
        }

        return discount;
    }

    /**
     * If the response is successful, stores the athena discount object and emits it.
     */
    private Disposable getAthenaDiscountFromServer(String current_speed, Consumer<AthenaDiscount> myObserver, Consumer<Throwable> errObserver) {

        // The callable runs on an io thread, and any exception it throws reaches errObserver on
        // the main thread.
        return Observable.fromCallable(() -> {

            String mac = AppConfigurator.getMyMacAddress();
            String serialNumber = AppConfigurator.getDiscoverySerialNumber();

            if (mac == null || serialNumber == null) {
                // Throwing null raises a NullPointerException, so errObserver gets it and nothing
                // is stored.
                throw null;
            }

            Native_Response response = CpeBackendWrp.getAthenaDiscount("uk", current_speed, serialNumber, mac);

            if (!Native_Response.isSuccessfulResponse(response) ||
                    !(response.getResponse() instanceof AthenaDiscount)) {
                // The failure is tracked as a KPI error before the plain Exception is passed to
                // errObserver.
                SmapiManager.trackEvent(new KPIError(SmapiManager.getFilledKPIEvent(), response), SmapiManager.UIeventElement.NA);
                throw new Exception();
            }

            AthenaDiscount result = (AthenaDiscount) response.getResponse();
            // The serial is set before saving so that getAthenaDiscontFromDB, which looks records
            // up by serial, finds this record.
            result.setSerial(serialNumber);
            DBManager.addAthenaDiscount(result);
            return result;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(myObserver, errObserver);

    }


    public static AthenaManager getInstance() {
        if (mInstance == null) {
            mInstance = new AthenaManager();
        }
        return mInstance;
    }


    /**
     * Returns true when no next-request time is recorded or the current time is past it. The
     * current time is formatted and reparsed with FULL_WITH_T, so both dates are compared at that
     * format's precision. If the next request is at 10:00:00, a current time of 10:00:00 compares
     * as 0 and gives false, while 10:00:01 gives true.
     */
    private boolean isNextRequestAvailable(String next_request) {

        Boolean next_request_available = true;
        if (next_request != null) {

            Date nextRequestDate = TimeUtils.parse(TimeUtils.DFORMAT.FULL_WITH_T, next_request);
            Date todayDate = TimeUtils.parse(TimeUtils.DFORMAT.FULL_WITH_T, TimeUtils.format(TimeUtils.DFORMAT.FULL_WITH_T, Calendar.getInstance().getTime()));

            if (todayDate.compareTo(nextRequestDate) <= 0) {
                next_request_available = false;
            }
        }
        return next_request_available;
    }


    /**
     * The checks run in order: no stored record, then an incomplete or expired record, then a
     * status that still matches the speed. Only a record that passes all of them is reused.
     */
    public Disposable getAthenaDiscount(String current_speed, Consumer<AthenaDiscount> myObserver, Consumer<Throwable> errObserver)
    {

        Disposable response;
        AthenaDiscount current_discount = getAthenaDiscontFromDB();

        if (current_discount == null) {

            return getAthenaDiscountFromServer(current_speed, myObserver, errObserver);
        }
        else if (missingParameters(current_discount) || isNextRequestAvailable(current_discount.getNext_request())) {

            response = getAthenaDiscountFromServer(current_speed, myObserver, errObserver);

        } else if  (currentStatusStillCompliant(current_discount,  Double.valueOf(current_speed)))
        {
             // Observable.just emits synchronously on the calling thread, with no scheduler
             // switch.
             response = Observable.just(current_discount).subscribe(myObserver,errObserver);
        }
        else {
            response = getAthenaDiscountFromServer(current_speed, myObserver, errObserver);
        }

        return response;

    }



    /**
     * Reads only the database; returns true only when a stored record exists and its status is
     * NOT_ELIGIBLE.
     */
    public boolean isAthenaDiscountStatusNotEligible(){
        boolean isNotEligible = false;
        AthenaDiscount current_discount = getAthenaDiscontFromDB();
        if ((null!=current_discount)&&
                Objects.equals(current_discount.getStatus(), AthenaDiscount.AthenaDiscountStatus.NOT_ELIGIBLE.getValue()))
            isNotEligible = true;

        return isNotEligible;
    }


    /**
     * On a successful response, CREATED marks the stored record PENDING_REQUEST and any other
     * successful code marks it DENIED. The status is changed on the object read from the database;
     * this method does not call DBManager.addAthenaDiscount.
     */
    public Disposable sendAthenaDiscountRequest(String current_speed, Consumer<AthenaDiscount> myObserver, Consumer<Throwable> errObserver) {

        return Observable.fromCallable(() -> {

            String mac = AppConfigurator.getMyMacAddress();
            String serialNumber = AppConfigurator.getDiscoverySerialNumber();
            if (mac == null || serialNumber == null) {
                throw null;
            }
            Native_Response response = CpeBackendWrp.sendAthenaDiscount("uk", current_speed, serialNumber, mac);
            AthenaDiscount discount = getAthenaDiscontFromDB();

            if (Native_Response.isSuccessfulResponse(response)) {
                if (null != discount)
                    discount.setStatus((HttpResponseCode.CREATED == response.getResponseCode()) ? AthenaDiscount.AthenaDiscountStatus.PENDING_REQUEST.getValue() : AthenaDiscount.AthenaDiscountStatus.DENIED.getValue());
            } else {
                SmapiManager.trackEvent(new KPIError(SmapiManager.getFilledKPIEvent(), response), SmapiManager.UIeventElement.NA);
            }
            // If nothing is stored, this returns null, which RxJava 2's fromCallable turns into a
            // NullPointerException delivered to errObserver.
            return discount;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(myObserver, errObserver);

    }

    /**
     * A record with no next-request time, or with a threshold of zero or below, counts as
     * incomplete and forces a server fetch.
     */
    private boolean missingParameters(AthenaDiscount currentDiscount) {
        return (currentDiscount.getNext_request() == null || currentDiscount.getSpeed_threshold() <= 0);
    }

    /**
     * The tile is clickable on non-UK builds, and on UK builds only while Super WiFi is inactive.
     */
    public boolean isAthenaTileClickable(){
        return !AppConfigurator.isUKBuild() || !SuperWifiManager.INSTANCE.isSuperWifiActive();
    }

}
