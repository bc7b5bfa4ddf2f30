/*
 * One weekly Wi-Fi schedule rule: an on/off flag, a flag for each day, a title, start and end
 * times as strings, and the Wi-Fi state during and after the rule. An instance can be built from a
 * SWATTemplate, from raw UTF-8 byte fields, from plain values, or from a Parcel. Android moves it
 * between components through CREATOR and writeToParcel. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package belnetor.dma.models.obj_.cpe.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;

import belnetor.dma.models.obj_.swat.SWATTemplate;

public class CPE_WifiSchedule implements Parcelable {
    private int id;
    private boolean enabled;
    private boolean[] daysEnabled;
    private String title;
    private String startTime;
    private String endTime;
    /**
     * Initial values apply wherever a constructor leaves these unset: Wi-Fi off while the rule
     * applies and on after it.
     */
    private boolean wifiStatusDuringTheRule = false;
    private boolean wifiStatusAfterTheRule = true;

    /**
     * The template carries no id, so id stays 0 until setId is called.
     */
    public CPE_WifiSchedule(SWATTemplate template) {
        this.enabled = template.isEnabled();
        this.daysEnabled = template.getDaysEnabled();
        this.title = template.getTitle();
        this.startTime = template.getStartTime();
        this.endTime = template.getEndTime();
        this.wifiStatusDuringTheRule = template.wifiStatusDuringTheRule();
        this.wifiStatusAfterTheRule = template.wifiStatusAfterTheRule();
    }

    /**
     * Each non-null byte array is decoded as UTF-8, and a null one leaves its field null. The
     * after-rule state is always the inverse of the during-rule state, so passing false gives
     * during=false and after=true.
     */
    public CPE_WifiSchedule(
        int id,
        boolean enabled,
        boolean[] daysEnabled,
        byte[] title,
        byte[] startTime,
        byte[] endTime,
        boolean wifiStatusDuringTheRule
    ) {
        this.id = id;
        this.enabled = enabled;
        this.daysEnabled = daysEnabled;

        if (title != null) {
            this.title = new String(title, Charset.forName("UTF-8"));
        }

        if (startTime != null) {
            this.startTime = new String(startTime, Charset.forName("UTF-8"));
        }

        if (endTime != null) {
            this.endTime = new String(endTime, Charset.forName("UTF-8"));
        }

        this.wifiStatusDuringTheRule = wifiStatusDuringTheRule;
        this.wifiStatusAfterTheRule = !wifiStatusDuringTheRule;
    }

    public CPE_WifiSchedule(
        int id,
        boolean enabled,
        boolean[] daysEnabled,
        String title,
        String startTime,
        String endTime,
        boolean wifiStatusDuringTheRule,
        boolean wifiStatusAfterTheRule
    ) {
        this.id = id;
        this.enabled = enabled;
        this.daysEnabled = daysEnabled;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wifiStatusDuringTheRule = wifiStatusDuringTheRule;
        this.wifiStatusAfterTheRule = wifiStatusAfterTheRule;
    }

    /**
     * Reads in the order writeToParcel writes: the int id, the enabled byte (any nonzero value
     * means true), the day array, then the title, start and end strings.
     */
    public CPE_WifiSchedule(Parcel in) {
        id = in.readInt();
        enabled = in.readByte() != 0;
        daysEnabled = in.createBooleanArray();
        title = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<CPE_WifiSchedule> CREATOR = new Creator<CPE_WifiSchedule>() {
        @Override
        public CPE_WifiSchedule createFromParcel(Parcel in) {
            return new CPE_WifiSchedule(in);
        }

        @Override
        public CPE_WifiSchedule[] newArray(int size) {
            return new CPE_WifiSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean wifiStatusDuringTheRule() {
        return wifiStatusDuringTheRule;
    }

    public void setWifiStatusDuringTheRule(boolean wifiStatusDuringTheRule) {
        this.wifiStatusDuringTheRule = wifiStatusDuringTheRule;
    }

    public boolean wifiStatusAfterTheRule() {
        return wifiStatusAfterTheRule;
    }

    public void setWifiStatusAfterTheRule(boolean wifiStatusAfterTheRule) {
        this.wifiStatusAfterTheRule = wifiStatusAfterTheRule;
    }

    public boolean[] getDaysEnabled() {
        return daysEnabled;
    }

    public void setDaysEnabled(boolean[] daysEnabled) {
        this.daysEnabled = daysEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns false when no day array is set. Otherwise day must lie between 0 and length minus 1,
     * or the array access throws ArrayIndexOutOfBoundsException.
     */
    public boolean isDayEnabled(int day) {
        return daysEnabled != null && daysEnabled[day];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // A Parcel has no single-boolean write here, so the flag goes out as byte 1 or 0 and is
        // read back with readByte != 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeBooleanArray(daysEnabled);
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}
