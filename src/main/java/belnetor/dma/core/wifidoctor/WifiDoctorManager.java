/*
 * Wraps the native WiFi doctor backend queries in RxJava 2 observables and maps device types and
 * tip keys to localized strings. Each fetch method runs the native call and its decoding on the io
 * scheduler inside fromCallable, then hands the result to the caller's consumer on the Android
 * main thread. Any throwable from the native call or the decoding goes to the error consumer
 * instead. Each fetch returns a Disposable that stops delivery when disposed. The batch id is one
 * static value shared by every instance; fetching it does not store it, and setBatchId is the only
 * writer.
 */
package belnetor.dma.core.wifidoctor;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import belnetor.dma.core.R;
import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorPreview;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTip;

public class WifiDoctorManager
{
    /**
     * Created on the first getInstance call and then reused; the class has no instance fields, so
     * every instance behaves the same.
     */
    private static WifiDoctorManager mInstance;

    /**
     * Static, so one value serves the whole process; it stays null until setBatchId runs, because
     * getBatchId only passes the fetched id to its consumer.
     */
    private static String batchId = null;

    public static WifiDoctorManager getInstance()
    {
        if(mInstance==null)
        {
            mInstance = new WifiDoctorManager();
        }
        return mInstance;
    }

    /**
     * Reads the static field, so the result does not depend on which instance is used.
     */
    public String getCurrentBatchId()
    {
        return batchId;
    }

    public static void setBatchId(String _id)
    {
        batchId = _id;
    }

    public static int getDeviceTypeStringResId(DeviceType type)
    {
        // A null type makes the enum switch throw NullPointerException, which is caught here, so
        // null also maps to the "other" string.
        try
        {
            // Any enum value not listed below, and the null case, yields the "other" resource id.
            switch (type)
            {
                case PC:
                    return R.string.wifi_doctor_device_type_laptop;
                case MobilePhone:
                    return R.string.wifi_doctor_device_type_mobile;
                case Tablet:
                    return R.string.wifi_doctor_device_type_tablet;
                case TV:
                    return R.string.wifi_doctor_device_type_tv;
                case GameConsole:
                    return R.string.wifi_doctor_device_type_game_console;
                default:
                    return R.string.wifi_doctor_device_type_other;
            }
        } catch (Exception ex)
        {
            Arrays.toString(ex.getStackTrace());
            return R.string.wifi_doctor_device_type_other;
        }
    }

    /**
     * The native response is decoded as a String. If decoding yields null, RxJava 2 raises a
     * NullPointerException from fromCallable, and that exception reaches errorHandler, not func.
     */
    public static Disposable getBatchId(final String serialNumber, final Consumer<String> func, final Consumer<Throwable> errorHandler)
    {
        return Observable.fromCallable(() -> CpeCommunicationManager.onCompositeResponseReceived(String.class, CpeBackendWrp.getWifiDoctorBatchId(serialNumber)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(func, errorHandler);
    }

    /**
     * The batchId parameter shadows the static field, so the id passed in is sent to the native
     * call, not getCurrentBatchId().
     */
    public static Disposable getQualityLevel(final String serialNumber, final String batchId, final String testId, final Consumer<Integer> func, final Consumer<Throwable> errorHandler)
    {
        return Observable.fromCallable(() -> CpeCommunicationManager.onCompositeResponseReceived(Integer.class, CpeBackendWrp.getWifiDoctorQualityLevel(serialNumber, batchId, testId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(func, errorHandler);
    }

    public static Disposable getPreview(final String serialNumber, final String batchId, final Consumer<WifiDoctorPreview> func, final Consumer<Throwable> errorHandler)
    {
        return Observable.fromCallable(() -> CpeCommunicationManager.onCompositeResponseReceived(WifiDoctorPreview.class, CpeBackendWrp.getWifiDoctorPreview(serialNumber, batchId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(func, errorHandler);
    }

    /**
     * The decoded list is cast to ArrayList inside the callable. A different List type would throw
     * ClassCastException there, and that exception goes to errorHandler.
     */
    public static Disposable getTips(final String serialNumber, final String batchId, final String testId, final Consumer<ArrayList<WifiDoctorTip>> func, final Consumer<Throwable> errorHandler)
    {
        return Observable.fromCallable(() -> (ArrayList<WifiDoctorTip>) CpeCommunicationManager.onListResponseReceived(WifiDoctorTip.class, CpeBackendWrp.getWifiDoctorTips(serialNumber, batchId, testId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(func, errorHandler);
    }

    /**
     * Matching is exact and case-sensitive: "move_station" gives the localized title, but
     * "Move_station" or an unknown key falls through to "". A null context or a null type also
     * returns "".
     */
    public static String getTitleStringByType(Context c, String type)
    {
        if (c != null && type != null) {
            switch (type) {
                case "confine_station_to_5GHz":
                    return c.getResources().getString(R.string.wifi_doctor_confine_station_to_5GHz);
                case "add_5GHz_profile":
                    return c.getResources().getString(R.string.wifi_doctor_add_5GHz_profile);
                case "move_station":
                    return c.getResources().getString(R.string.wifi_doctor_move_station);
                case "add_2.4GHz_profile":
                    return c.getResources().getString(R.string.wifi_doctor_add_2_4Ghz_profile);
                case "use_wired_connections":
                    return c.getResources().getString(R.string.wifi_doctor_use_wired_connections);
                case "confine_station_to_2.4GHz":
                    return c.getResources().getString(R.string.wifi_doctor_confine_station_to_2_4GHz);
            }
        }

        return "";
    }
}
