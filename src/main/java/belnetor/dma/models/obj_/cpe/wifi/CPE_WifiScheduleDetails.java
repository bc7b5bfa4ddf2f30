/*
 * Groups a list of Wi-Fi schedules with the scheduler's state and a weekly Wi-Fi status. The state
 * either comes directly as the enum or is parsed from bytes that hold its name in UTF-8. Any
 * failure while parsing falls back to NOT_AVAILABLE.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class CPE_WifiScheduleDetails implements Serializable {
    private ArrayList<CPE_WifiSchedule> schedules;
    private WifiSchedulerState schedulesState;
    private CPE_ScheduleWeeklyWifiStatus weeklyWifiStatus;

    public enum WifiSchedulerState {
        ENABLED,
        DISABLED,
        NOT_AVAILABLE
    }

    public CPE_WifiScheduleDetails (ArrayList<CPE_WifiSchedule> schedules, WifiSchedulerState schedulesState, CPE_ScheduleWeeklyWifiStatus weeklyWifiStatus) {
        this.schedulesState = schedulesState;
        this.schedules = schedules;
        this.weeklyWifiStatus = weeklyWifiStatus;
    }

    public CPE_WifiScheduleDetails (ArrayList<CPE_WifiSchedule> schedules, byte[] schedulesState, CPE_ScheduleWeeklyWifiStatus weeklyWifiStatus) {
        try {
            // valueOf needs the exact constant name. Bytes spelling "ENABLED" give ENABLED, while
            // "enabled" throws IllegalArgumentException, and null bytes make the String
            // constructor throw NullPointerException; either way the catch selects NOT_AVAILABLE.
            this.schedulesState = WifiSchedulerState.valueOf(new String(schedulesState, Charset.forName("UTF-8")));
        }catch (Exception e) {
            this.schedulesState = WifiSchedulerState.NOT_AVAILABLE;
        }

        this.schedules = schedules;
        this.weeklyWifiStatus = weeklyWifiStatus;
    }

    public ArrayList<CPE_WifiSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<CPE_WifiSchedule> schedules) {
        this.schedules = schedules;
    }

    public WifiSchedulerState getSchedulesState() {
        return schedulesState;
    }

    public void setSchedulesState(WifiSchedulerState schedulesState) {
        this.schedulesState = schedulesState;
    }

    public CPE_ScheduleWeeklyWifiStatus getWeeklyWifiStatus() {
        return weeklyWifiStatus;
    }

    /**
     * Works on the list given to a constructor or setSchedules, so that list must be non-null.
     */
    public boolean isEmpty() {
        return schedules.isEmpty();
    }

    /**
     * Appends to that same list object, so a caller that still holds the list sees the new
     * schedule.
     */
    public void addSchedule(CPE_WifiSchedule schedule) {
        schedules.add(schedule);
    }
}
