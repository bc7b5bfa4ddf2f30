/*
 * Describes one device in a boost list. Its MAC address, name and type are fixed at construction,
 * while its timestamp and boosted state can be updated through setters.
 */
package belnetor.dma.models.obj_.ui.boost_section;

import belnetor.dma.models.obj_.util.DeviceType;

public class BoostDevice {

	private String timestamp;
	private final String macAddress, deviceName;
	private boolean boosted;
	private final DeviceType deviceType;

	/**
	 * Argument order is mac, name, type, timestamp, boosted; the first two are both strings, so
	 * swapping them still compiles.
	 */
	public BoostDevice (String mac, String name, DeviceType type, String timestamp, boolean isBoosted) {

		this.macAddress = mac;
		this.deviceName = name;
		this.deviceType = type;
		this.timestamp = timestamp;
		this.boosted = isBoosted;
	}

	public String getDeviceName () {
		return deviceName;
	}

	public DeviceType getDeviceType () {
		return deviceType;
	}

	public String getMacAddress () {
		return macAddress;
	}

	public String getTimestamp () {
		return timestamp;
	}

	public boolean isBoosted () {
		return boosted;
	}

	public void setBoosted (boolean boosted) {
		this.boosted = boosted;
	}

	public void setTimestamp (String timestamp) {
		this.timestamp = timestamp;
	}
}
