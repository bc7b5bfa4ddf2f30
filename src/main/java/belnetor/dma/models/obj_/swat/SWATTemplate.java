/*
 * Holds one Wi-Fi schedule rule (title, enabled flag, per-day flags, start and end time strings,
 * device list, and the Wi-Fi state during and after the rule) as an Android Parcelable. Instances
 * come from explicit values, from a CPE_WifiSchedule, or from a Parcel through CREATOR. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order. Alongside the
 * current id and title, it can carry a previous id and a previous title.
 */
package belnetor.dma.models.obj_.swat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;

@SuppressWarnings("unused")
public class SWATTemplate implements Parcelable {

	private int id;
	private int previousID;
	private String previousTitle;
	private boolean enabled;
	private boolean[] daysEnabled;
	private String title;
	private String startTime;
	private String endTime;

	private ArrayList<String> devices;

	/**
	 * Both Wi-Fi state flags start as true, and the explicit-value constructor never sets them, so
	 * objects built that way report true until a setter changes them.
	 */
	private boolean wifiStatusDuringTheRule = true;
	private boolean wifiStatusAfterTheRule = true;


	public SWATTemplate (int id, int previousID, boolean enabled, boolean[] daysEnabled, String title, String previousTitle, String startTime, String endTime, ArrayList<String> devices) {

		this.id = id;
		this.previousID = previousID;
		this.enabled = enabled;
		this.daysEnabled = daysEnabled;
		this.title = title;
		this.previousTitle = previousTitle;
		this.startTime = startTime;
		this.endTime = endTime;
		this.devices = devices;
	}

	/**
	 * Reads fields back in exactly the order writeToParcel writes them, from id through
	 * wifiStatusAfterTheRule. A new field has to go into both methods at the same position, or
	 * every later read gets the wrong data.
	 */
	public SWATTemplate (Parcel in){

		id = in.readInt();
		previousID = in.readInt();
		// Each boolean is stored as one byte, and any nonzero value reads back as true.
		enabled = in.readByte() != 0;
		daysEnabled = in.createBooleanArray();
		title = in.readString();
		previousTitle = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		devices = in.createStringArrayList();
		wifiStatusDuringTheRule = in.readByte() != 0;
		wifiStatusAfterTheRule = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order you write these bits of data needs to exactly match the order you read them back out.
		dest.writeInt(id);
		dest.writeInt(previousID);
		// Booleans are written as 1 for true and 0 for false, to match the byte reads in the
		// Parcel constructor.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeBooleanArray(daysEnabled);
		dest.writeString(title);
		dest.writeString(previousTitle);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeStringList(devices);
		dest.writeByte((byte) (wifiStatusDuringTheRule ? 1 : 0));
		dest.writeByte((byte) (wifiStatusAfterTheRule ? 1 : 0));
	}

	/**
	 * Android looks up this static field by name to rebuild instances and arrays of them, so it
	 * must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<SWATTemplate> CREATOR = new Parcelable.Creator<SWATTemplate>() {
		public SWATTemplate createFromParcel(Parcel in) {
			return new SWATTemplate(in);
		}
		public SWATTemplate[] newArray(int size) {
			return new SWATTemplate[size];
		}
	};

	/**
	 * Copies the schedule's values but leaves previousID at 0 and previousTitle null, and starts
	 * with an empty device list rather than null.
	 */
	public SWATTemplate(CPE_WifiSchedule schedule) {

		id = schedule.getId();
		enabled = schedule.isEnabled();
		daysEnabled = schedule.getDaysEnabled();
		title = schedule.getTitle();
		startTime = schedule.getStartTime();
		endTime = schedule.getEndTime();
		devices = new ArrayList<>(0);
		wifiStatusAfterTheRule = schedule.wifiStatusAfterTheRule();
		wifiStatusDuringTheRule = schedule.wifiStatusDuringTheRule();
	}

	/**
	 * Same copy as the schedule-only constructor, except that the given previousTitle is also
	 * stored; previousID still stays 0.
	 */
	public SWATTemplate(CPE_WifiSchedule schedule, String previousTitle) {

		id = schedule.getId();
		enabled = schedule.isEnabled();
		daysEnabled = schedule.getDaysEnabled();
		title = schedule.getTitle();
		this.previousTitle = previousTitle;
		startTime = schedule.getStartTime();
		endTime = schedule.getEndTime();
		devices = new ArrayList<>(0);
		wifiStatusAfterTheRule = schedule.wifiStatusAfterTheRule();
		wifiStatusDuringTheRule = schedule.wifiStatusDuringTheRule();
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show up here.
	 */
	public SWATTemplate(CPE_WifiSchedule schedule, ArrayList<String> devices) {

		id = schedule.getId();
		enabled = schedule.isEnabled();
		daysEnabled = schedule.getDaysEnabled();
		title = schedule.getTitle();
		startTime = schedule.getStartTime();
		endTime = schedule.getEndTime();
		this.devices = devices;
		wifiStatusAfterTheRule = schedule.wifiStatusAfterTheRule();
		wifiStatusDuringTheRule = schedule.wifiStatusDuringTheRule();
	}


	/**
	 * Returning 0 declares that the parcel holds no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	public boolean[] getDaysEnabled() {
		return daysEnabled;
	}

	public ArrayList<String> getDevices(){

		return devices;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getId() {
		return id;
	}

	public int getPreviousID() {
		return previousID;
	}

	public String getPreviousTitle() {
		return previousTitle;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns false when no day array is set. Otherwise it indexes the array directly; for
	 * example, with {true, false}, day 1 gives false, and day 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isDayEnabled(int day) {
		return (daysEnabled != null && daysEnabled[day]);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDaysEnabled(boolean[] daysEnabled) {
		this.daysEnabled = daysEnabled;
	}

	public void setDevices(ArrayList<String> devices){

		this.devices = devices;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPreviousID(int previousID) {
		this.previousID = previousID;
	}

	public void setPreviousTitle(String previousTitle) {
		this.previousTitle = previousTitle;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWifiStatusAfterTheRule(boolean wifiStatusAfterTheRule) {
		this.wifiStatusAfterTheRule = wifiStatusAfterTheRule;
	}

	public void setWifiStatusDuringTheRule(boolean wifiStatusDuringTheRule) {
		this.wifiStatusDuringTheRule = wifiStatusDuringTheRule;
	}

	/**
	 * This accessor has neither a get nor an is prefix, so callers use wifiStatusAfterTheRule() by
	 * that exact name.
	 */
	public boolean wifiStatusAfterTheRule() {
		return wifiStatusAfterTheRule;
	}

	public boolean wifiStatusDuringTheRule() {
		return wifiStatusDuringTheRule;
	}
}
