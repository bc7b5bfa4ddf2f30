package belnetor.dma.models.obj_.superwifi.repeater_map;

import java.util.ArrayList;

import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot;

/**
 * Holds one extender in the repeater map. Only id, connected state, nickname and device count are
 * set when it is built.
 */
public class ExtenderNode {

	private String id;
	private String nickname;
	private String defaultName;
	private String mac;
	private String ip;
	private boolean connected;
	private String firmwareVersion;
	private int connectedDeviceCount;
	/**
	 * Stays null until setLeafToRoot is called, so callers of getLeafToRoot must handle null.
	 */
	private ArrayList<SWLeafToRoot> leafToRoot;


	/**
	 * Extender Node
	 *
	 * @param id
	 * @param connected
	 * @param nickname
	 * @param connectedDeviceCount
	 */
	public ExtenderNode (String id, boolean connected, String nickname, int connectedDeviceCount) {

		this.id = id;
		this.connected = connected;
		this.nickname = nickname;
		this.connectedDeviceCount = connectedDeviceCount;
	}

	/**
	 * Get Connected Device Count
	 *
	 * @return Integer
	 */
	public int getConnectedDeviceCount () {
		return connectedDeviceCount;
	}

	/**
	 * Get Default Name
	 *
	 * @return String
	 */
	public String getDefaultName () {
		return defaultName;
	}

	/**
	 * Get Firmware Version
	 *
	 * @return String
	 */
	public String getFirmwareVersion () {
		return firmwareVersion;
	}

	/**
	 * Get ID
	 *
	 * @return String
	 */
	public String getId () {
		return id;
	}

	/**
	 * Get IP Address
	 *
	 * @return String
	 */
	public String getIp () {
		return ip;
	}

	/**
	 * Get Leaf to Root Map
	 *
	 * @return ArrayList<SWLeafToRoot>
	 */
	public ArrayList<SWLeafToRoot> getLeafToRoot () {
		// Returns the stored list itself, so changes made by the caller show up in this node.
		return leafToRoot;
	}

	/**
	 * Get MAC Address
	 *
	 * @return String
	 */
	public String getMac () {
		return mac;
	}

	/**
	 * Get Nickname
	 *
	 * @return String
	 */
	public String getNickname () {
		return nickname;
	}

	/**
	 * Checker for If the Extender is Connected
	 *
	 * @return Boolean
	 */
	public boolean isConnected () {
		return connected;
	}

	/**
	 * Set Leaf to Root Map
	 *
	 * @param leafToRoot
	 */
	public void setLeafToRoot (ArrayList<SWLeafToRoot> leafToRoot) {
		// Keeps the caller's list rather than a copy.
		this.leafToRoot = leafToRoot;
	}
}
