/*
 * Data holder for one Vox device, filled through setters. Connectivity mode and firmware version
 * have no setters and are loaded lazily from shared preferences. There, each is a JSON object
 * stored as a string and keyed by the device serial number. A single static preferences wrapper is
 * shared by all instances and created on first lookup.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VoxElement {

  /**
   * model and activeLinesNumber start at -1 until a setter runs, while wanPort and market start
   * empty rather than null.
   */
  private int model = -1;
  private String SSID = null;
  private String linkAccount = null;
  private String dnsAlias = null;
  private String TOC = null;
  private String serialNumber = null;
  private String wanPort = "";
  private boolean isPreferredVox = false;
  private boolean isFonAvailable = false;
  private boolean isSafeNetworkEnabled = false;
  /**
   * connectivityMode and firmwareVersion are filled only by their getters, from preferences.
   */
  private String connectivityMode;
  private String firmwareVersion;
  private SipDevice sipDevice = null;
  private int activeLinesNumber = -1;
  private String market = "";

  /**
   * Static, so every VoxElement shares one wrapper; initSharedPrefs creates it on first use
   * without synchronization.
   */
  private static SharedPrefsImplementation prefs;
  

  /**
   * Looks up voxUserId in the JSON stored under "VoxElem_Connectivity" and returns "" when the key
   * is absent; null is returned only when the stored string fails to parse.
   */
  private static String getConnectivityFromSharedPrefs(String voxUserId) {
    try {
      initSharedPrefs();
      JSONObject jsonObject = getJsonFromPrefs("VoxElem_Connectivity");
      return jsonObject.optString(voxUserId, "");
    } catch (JSONException e) {
      Log.e("VoxElement", Log.getStackTraceString(e));
    }
    // A null result leaves connectivityMode null, so the getter tries the lookup again on its next
    // call.
    return null;
  }

  /**
   * Same lookup as the connectivity one, but against "VoxElem_firmware", and a parse failure is
   * printed to stderr rather than logged.
   */
  private static String getFwFromSharedPrefs(String voxUserId) {
    try {
      initSharedPrefs();
      JSONObject jsonObject = getJsonFromPrefs("VoxElem_firmware");
      return jsonObject.optString(voxUserId, "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * A missing preference yields an empty object, so callers get their default ("") instead of an
   * exception.
   */
  private static JSONObject getJsonFromPrefs(String key) throws JSONException {
    String jsonString = prefs.getString(key, null);
    if (jsonString != null) {
      return new JSONObject(jsonString);
    }
    return new JSONObject();
  }

  private static SharedPrefsImplementation initSharedPrefs() {
    if (prefs == null) {
      prefs = new SharedPrefsImplementation();
    }
    return prefs;
  }

  /**
   * The first non-null result is cached, and a missing entry returns "", which is cached too. For
   * example, a device with no stored entry keeps "" even if the preference is written later in the
   * same instance's life.
   */
  public String getConnectivityMode() {
    if (connectivityMode == null) {
      connectivityMode = getConnectivityFromSharedPrefs(serialNumber);
    }
    return connectivityMode;
  }


  /**
   * Cached the same way as getConnectivityMode, keyed by the current serialNumber, so set the
   * serial number before the first call.
   */
  public String getFirmwareVersion() {
    if (firmwareVersion == null) {
      firmwareVersion = getFwFromSharedPrefs(serialNumber);
    }
    return firmwareVersion;
  }

  public int getActiveLinesNumber(){
    return this.activeLinesNumber;
  }

  public String getDnsAlias(){
    return this.dnsAlias;
  }

  public boolean getIsFonAvailable(){
    return this.isFonAvailable;
  }

  public boolean getIsPreferredVox(){
    return this.isPreferredVox;
  }

  public boolean getIsSafeNetworkEnabled(){
    return this.isSafeNetworkEnabled;
  }

  public String getLinkAccount(){
    return this.linkAccount;
  }

  public String getMarket() {
    return market;
  }

  public int getModel(){
    return this.model;
  }

  public String getSSID(){
    return this.SSID;
  }

  public String getSerialNumber(){
    return this.serialNumber;
  }

  public SipDevice getSipDevice(){
    return this.sipDevice;
  }

  public String getTOC(){
    return this.TOC;
  }

  public String getWanPort(){
    return this.wanPort;
  }

  public void setActiveLinesNumber(int activeLinesNumber){
    this.activeLinesNumber = activeLinesNumber;
  }

  public void setDnsAlias(String dnsAlias){
    this.dnsAlias = dnsAlias;
  }

  public void setIsFonAvailable(boolean isFonAvailable){
    this.isFonAvailable = isFonAvailable;
  }

  public void setIsPreferredVox(boolean isPreferredVox){
    this.isPreferredVox = isPreferredVox;
  }

  public void setIsSafeNetworkEnabled(boolean isSafeNetworkEnabled){
    this.isSafeNetworkEnabled = isSafeNetworkEnabled;
  }

  public void setLinkAccount(String linkAccount){
    this.linkAccount = linkAccount;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  public void setModel(int model){
    this.model = model;
  }

  public void setSSID(String SSID){
    this.SSID = SSID;
  }

  public void setSerialNumber(String serialNumber){
    this.serialNumber = serialNumber;
  }

  public void setSipDevice(SipDevice sipDevice){
    this.sipDevice = sipDevice;
  }

  public void setTOC(String TOC){
    this.TOC = TOC;
  }

  public void setWanPort(String wanPort){
    this.wanPort = wanPort;
  }

  /**
   * Prints the cached fields directly, so connectivity and firmware show null until their getters
   * have run; sipDevice, TOC, market and activeLinesNumber are left out.
   */
  @Override
  public String toString(){
    StringBuilder builder = new StringBuilder();
    builder.append("Vox Element - [ SSID: ").append(SSID);
    builder.append(", model: ").append(model);
    builder.append(", linkAccount: ").append(linkAccount);
    builder.append(", dnsAlias: ").append(dnsAlias);
    builder.append(", serialNumber: ").append(serialNumber);
    builder.append(", wanPort: ").append(wanPort);
    builder.append(", isPreferredVox: ").append(isPreferredVox);
    builder.append(", isFonAvailable: ").append(isFonAvailable);
    builder.append(", isSafeNetworkEnabled: ").append(isSafeNetworkEnabled);
    builder.append(", connectivity: ").append(connectivityMode);
    builder.append(", firmware: ").append(firmwareVersion);
    builder.append(" ]");
    return builder.toString();
  }
}
