/*
 * Manages a CPE device's Wi-Fi schedules through static helpers. Add, modify and delete first
 * change the caller's schedule list in place, then pass the resulting full list to the request
 * manager from CpeCommunicationManager. Fetched schedule details flow through managerOnNext into
 * one shared BehaviorSubject. That subject replays the latest value to listeners added by
 * registerScheduleBehaviorSubject, and updateLocalSchedulesInfo edits it. Other helpers convert
 * between seven-slot day arrays, indexed 0 to 6 with 5 and 6 as the weekend, and the DAYS_REPEAT
 * presets, and build a text summary of a schedule.
 */
package belnetor.dma.core.comm;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public class CpeWifiScheduleManager {

    /**
     * Preset masks matched with Arrays.equals; their slot order matches what
     * getDaysSelectionAfterDaysRepeatUpdate builds, so the three presets convert both ways.
     */
    private static final boolean[] DAYS_REPEAT_WEEKEND = {false, false, false, false, false, true, true};
    private static final boolean[] DAYS_REPEAT_WEEKDAY = {true, true, true, true, true, false, false};
    private static final boolean[] DAYS_REPEAT_EVERY_DAY = {true, true, true, true, true, true, true};

    /**
     * A BehaviorSubject keeps the most recent details and replays them to each new subscriber, so
     * a screen that registers after a fetch still gets the data.
     */
    private static BehaviorSubject<CPE_WifiScheduleDetails> scheduleBehaviorSubject = BehaviorSubject.create();

    /**
     * Passed as the onNext of getWifiSchedules; null details are skipped so the subject is never
     * fed null.
     */
    private static Consumer<CPE_WifiScheduleDetails> managerOnNext = details -> {
        if (scheduleBehaviorSubject != null && details != null) {
            scheduleBehaviorSubject.onNext(details);
        }
    };

    /**
     * The entry is removed from currSchedules before the request is sent, so the caller's list
     * already lacks it even if the request fails; an unknown ID leaves the list as is and the
     * request is still sent.
     */
    public static Disposable deleteWifiSchedule(int scheduleID, List<CPE_WifiSchedule> currSchedules, Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        int index = getScheduleIndex(currSchedules, scheduleID);
        if (index >= 0) {
            currSchedules.remove(index);
        }

        return CpeCommunicationManager.getCpeRequestManager().deleteWifiSchedule(scheduleID, currSchedules, onNext, onError);
    }

    /**
     * List to set the days repeat Spinner state correctly.
     */
    public static DAYS_REPEAT getDaysRepeatStatusAfterDaysSelection(boolean[] daySelection) {

        // Only an exact seven-slot match counts as a preset; a null or differently sized array
        // matches none and yields INDIVIDUAL.
        if (Arrays.equals(daySelection, DAYS_REPEAT_EVERY_DAY)) {
            return DAYS_REPEAT.EVERY_DAY;
        }

        if (Arrays.equals(daySelection, DAYS_REPEAT_WEEKDAY)) {
            return DAYS_REPEAT.WEEKDAY;
        }

        if (Arrays.equals(daySelection, DAYS_REPEAT_WEEKEND)) {
            return DAYS_REPEAT.WEEKEND;
        }

        return DAYS_REPEAT.INDIVIDUAL;
    }

    /**
     * Days selection array based on the select days repeat value.
     */
    public static boolean[] getDaysSelectionAfterDaysRepeatUpdate(int daysRepeatPosition) {
        boolean[] daysSelection = new boolean[7];
        // The position is taken as the enum ordinal (INDIVIDUAL 0, WEEKEND 1, WEEKDAY 2, EVERY_DAY
        // 3), so the spinner order must match; a position outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        DAYS_REPEAT daysRepeat = DAYS_REPEAT.values()[daysRepeatPosition];

        for (int i = 0; i < daysSelection.length; i++) {
            daysSelection[i] = false;
        }

        switch (daysRepeat) {
            case WEEKEND:
                // Sat and Sun
                daysSelection[5] = true;
                daysSelection[6] = true;
                break;

            case WEEKDAY:
                // Days from mon to fri
                for (int i = 0; i < 5; i++) {
                    daysSelection[i] = true;
                }
                break;

            case EVERY_DAY:
                for (int i = 0; i < 7; i++) {
                    daysSelection[i] = true;
                }
                break;

            case INDIVIDUAL:
                // INDIVIDUAL yields null instead of an array, so callers must keep their own
                // selection in that case.
                return null;

            default:
                break;
        }

        return daysSelection;
    }

    /**
     * Linear scan that returns the first index whose ID matches, or -1 when none does.
     */
    private static int getScheduleIndex(List<CPE_WifiSchedule> allSchedules, int scheduleID) {
        for (int i = 0; i < allSchedules.size(); i++) {
            if (allSchedules.get(i).getId() == scheduleID) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds the schedule summary string with days as acronyms and time.
     * ex: MON-WED,FRI 10:00-13:00
     */
    public static String getScheduleInfoSummary(Context context, CPE_WifiSchedule schedule) {
        if (schedule == null) {
            return "";
        }

        // Only the first run of enabled days can become a range; prevDay stays at that run's
        // start. When the run ends at disabled day i, a one-day run adds nothing more, a two-day
        // run adds ",day(i-1)", and a longer run adds "-day(i-1)". Every later enabled day is
        // appended alone after a comma. Trace for days 0,1,2,4: day 0 is written, day 3 ends the
        // run with prevDay 0 so "-day2" is added, then ",day4", giving the form MON-WED,FRI.
        int prevDay = -1;
        boolean seqStart = false;
        StringBuilder daysSummary = null;

        for (int i = 0; i < 7; i++) {
            if (schedule.isDayEnabled(i)) {
                if (!seqStart) {
                    if (daysSummary == null) {
                        // only the first enabled day opens a range
                        daysSummary = new StringBuilder();
                        daysSummary.append(TimeUtils.getDayFromId(context, i).toUpperCase());
                        seqStart = true;
                        prevDay = i;
                    } else {
                        daysSummary.append(",");
                        daysSummary.append(TimeUtils.getDayFromId(context, i).toUpperCase());
                    }
                } else {
                    // A first run still open at the last day is closed here, so days 5 and 6 alone
                    // give "day5-day6", and all seven give "day0-day6".
                    if (i == 6) {
                        daysSummary.append("-");
                        daysSummary.append(TimeUtils.getDayFromId(context, i).toUpperCase());
                    }
                }
            } else {
                if (seqStart) {
                    if (prevDay == i - 1 || prevDay == i - 2) {

                        if (prevDay == i - 2) {
                            daysSummary.append(",");
                            daysSummary.append(TimeUtils.getDayFromId(context, i - 1).toUpperCase());
                        }

                    } else {
                        daysSummary.append("-");
                        daysSummary.append(TimeUtils.getDayFromId(context, i - 1).toUpperCase());
                    }

                    seqStart = false;
                }
            }
        }

        // With no enabled day, the days part is empty and the result starts with a space before
        // the times.
        if (daysSummary == null) {
            daysSummary = new StringBuilder();
        }

        return daysSummary.toString() + " " + schedule.getStartTime() + "-" + schedule.getEndTime();
    }

    /**
     * Results go to the shared subject through managerOnNext rather than to the caller, who reads
     * them through registerScheduleBehaviorSubject.
     */
    public static Disposable getWifiSchedules(Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().getWifiSchedules(managerOnNext, onError);
    }

    /**
     * Null details count as a disabled scheduler.
     */
    public static boolean isSchedulerEnable(CPE_WifiScheduleDetails scheduleDetails) {
        if (scheduleDetails == null) {
            return false;
        }

        if (scheduleDetails.getSchedulesState() == CPE_WifiScheduleDetails.WifiSchedulerState.ENABLED) {
            return true;
        }

        return false;
    }


    /**
     * The timeout covers only the first item: with no value within five seconds, the error is
     * replaced by a CPECommunicationException for the Wi-Fi schedules ID and sent to onError. The
     * per-item selector returns Observable.never(), so later items have no limit. Callbacks run on
     * the Android main thread, and the subject never completes, so the returned Disposable must be
     * disposed to stop listening.
     */
    public static Disposable registerScheduleBehaviorSubject(Consumer<CPE_WifiScheduleDetails> onSchedulesDataNext, Consumer<Throwable> onError) {
        if (scheduleBehaviorSubject == null) {
            initScheduleBehaviorSubject();
        }

        // 5 seconds timeout
        return scheduleBehaviorSubject.timeout(Observable.timer(5L, TimeUnit.SECONDS), details -> Observable.never())
                .onErrorResumeNext((Throwable error) -> Observable.<CPE_WifiScheduleDetails>fromCallable(() -> {
                    throw CPECommunicationException.getTimeoutException(Native_Response.WIFI_SCHEDULES_ID);
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSchedulesDataNext, onError);
    }

    /**
     * @param schedulerFlag    flag to enable or disable the scheduler
     * @param onActionNext     callback called when data is set correctly
     */
    public static Disposable setSchedulerStatus(boolean schedulerFlag, Consumer<Boolean> onActionNext, Consumer<Throwable> onCommunicationError) {
        // The scheduler flag is sent as the string form of ENABLED or DISABLED.
        return CpeCommunicationManager.getCpeRequestManager()
                .setWifiSchedulerStatus((schedulerFlag ? CPE_WifiScheduleDetails.WifiSchedulerState.ENABLED :
                        CPE_WifiScheduleDetails.WifiSchedulerState.DISABLED).toString(), onActionNext, onCommunicationError);
    }

    public static void updateLocalSchedulesInfo(ArrayList<CPE_WifiSchedule> updatedScheduleList) {
        if (scheduleBehaviorSubject != null && updatedScheduleList != null) {
            // The held details object is changed in place and the same instance is emitted again,
            // so subscribers get an object they may already hold, now carrying the new list.
            CPE_WifiScheduleDetails data = scheduleBehaviorSubject.getValue();
            data.setSchedules(updatedScheduleList);
            scheduleBehaviorSubject.onNext(data);
        }
    }


    public static Disposable updateWifiSchedule(CPE_WifiSchedule editingSchedule, List<CPE_WifiSchedule> currSchedules,
                                                Consumer<Integer> onAddNext, Consumer<Boolean> onModifyNext,
                                                Consumer<Throwable> onError) {

        CpeCommunicationManager cpeRManager = CpeCommunicationManager.getCpeRequestManager();

        // A non-null onAddNext selects adding, even when onModifyNext is also given. A new
        // schedule is appended at the end of the list. If both callbacks are null, requireNonNull
        // throws a NullPointerException.
        if (onAddNext != null) {
            currSchedules.add(editingSchedule);
            return cpeRManager.addNewWifiSchedule(editingSchedule, currSchedules, onAddNext, onError);
        }else{
            Objects.requireNonNull(onModifyNext, "onAddNext or onModifyNext must be not null!");
            int index = getScheduleIndex(currSchedules, editingSchedule.getId());

            // The edited schedule takes the old entry's position, so list order is kept; if its ID
            // is not found, the list is unchanged but the modify request is still sent.
            if (index >= 0) {
                currSchedules.remove(index);
                currSchedules.add(index, editingSchedule);
            }
            return cpeRManager.modifyWifiSchedule(editingSchedule, currSchedules, onModifyNext, onError);
        }

    }

    public static List<String> getEditScheduleSpinnerValues(Context context, int resId) {
        return AppConfigurator.getResourceArrayToStringList(context, resId);
    }


    private static void initScheduleBehaviorSubject() {
        scheduleBehaviorSubject = BehaviorSubject.create();
    }

    /**
     * The enum class for the days repeat
     */
    public enum DAYS_REPEAT {
        /**
         * Declaration order defines the ordinals that getDaysSelectionAfterDaysRepeatUpdate reads,
         * so reordering these values changes the spinner mapping.
         */
        INDIVIDUAL, WEEKEND, WEEKDAY, EVERY_DAY;
    }

    public enum SCHEDULE_WIFI_STATUS {ENABLE, DISABLE}


}
