/*
 * Plain data holder with a no-argument constructor and a getter and setter for each of its six
 * fields; nothing is checked or defaulted beyond Java's zero and null.
 */
package belnetor.dma.core.smart_at_home_migration;

/**
 * A row of the old app's my_family_profile table, carried over by the migration.
 */
public class MyFamilyProfile {

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String name;
	private String surname;
	/**
	 * Stored exactly as given; no MAC format is checked here.
	 */
	private String macAddress;
	private String photoUri;
	private String voxSerialNumber;

	public MyFamilyProfile() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public String getVoxSerialNumber() {
		return voxSerialNumber;
	}

	public void setVoxSerialNumber(String voxSerialNumber) {
		this.voxSerialNumber = voxSerialNumber;
	}
}
