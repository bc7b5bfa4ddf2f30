/*
 * Holds a SIP device's account, host and line settings and converts it to and from JSON with Gson,
 * which maps the private fields by their names. getSipDeviceFromJsonString rebuilds the device
 * that SahDBMigrationAdapter reads from the voxsipdevice column.
 */
package belnetor.dma.core.smart_at_home_migration;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SipDevice {

	public SipDevice() {
					
		// Both line lists start empty rather than null. Gson uses this no-argument constructor, so
		// JSON without these keys keeps the empty lists.
		this.answerLineList = new ArrayList <Integer> ();
		this.outgoingLineList = new ArrayList <Integer> ();
		
		this.deviceId = null;
	}

	private String instanceNumber = "";
	private String status = "";
	private String username = "";
	private String password = "";
	private String description = "";
	private String hostName = "";
	private String displayName = "";
	private boolean logged = true;
	private ArrayList<Integer> answerLineList = null;
	private ArrayList<Integer> outgoingLineList = null;
	private Integer deviceId;
	
	
	
	public static String getJsonFromSipDevice(SipDevice sipDeviceDefault) {
		
		String jsonString = "";
		
		// A null device becomes an empty string, which getSipDeviceFromJsonString maps back to
		// null.
		if(sipDeviceDefault == null){
			return jsonString;
		}
		
		com.google.gson.Gson gson = new Gson();
		jsonString = gson.toJson(sipDeviceDefault);
		
		return jsonString;
	}

	public static SipDevice getSipDeviceFromJsonString(String jsonString) {
		
		// Null and empty input both give null instead of calling Gson.
		if(jsonString == null || jsonString.isEmpty()){
			return null;
		}
		

		com.google.gson.Gson gson = new Gson();
		return gson.fromJson(jsonString, SipDevice.class);
	}
}
