/*
 * Typed getters and one setter over the app's default SharedPreferences, each bound to a fixed key
 * and default. Reads and writes go through private helpers that return the default for a null key
 * and run under one static lock. getInstance hands out a lazily created shared instance, though
 * the public constructor also allows others.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VoxPreferences {

  /**
   * Created on the first getInstance call without synchronization; later calls reuse it whatever
   * Context they pass.
   */
  private static VoxPreferences prefInstance;
  /**
   * Static, so every instance serializes on the same lock.
   */
  private static final Object sSyncObj = new Object();
  private Context mContext;
  private SharedPreferences mPrefs;

  public VoxPreferences(Context ctx) {
    mContext = ctx.getApplicationContext();
    mPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
  }

  public static VoxPreferences getInstance(Context ctx) {
    if (prefInstance == null) {
      prefInstance = new VoxPreferences(ctx);
    }
    return prefInstance;
  }

  /**
   * A null key skips the preferences and returns the caller's default.
   */
  private boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
    if (key == null) {
      return defaultValue;
    }
    synchronized (sSyncObj) {
      return mPrefs.getBoolean(key, defaultValue);
    }
  }

  private String getPreferenceStringValue(String key, String defaultValue) {
    if (key == null) {
      return defaultValue;
    }
    synchronized (sSyncObj) {
      return mPrefs.getString(key, defaultValue);
    }
  }

  /**
   * A null key makes this a no-op. commit() writes synchronously before the lock is released, and
   * its success result is not read.
   */
  private void setPreferenceStringValue(String key, String value) {
    if (key == null) {
      return;
    }
    synchronized (sSyncObj) {
      SharedPreferences.Editor editor = mPrefs.edit();
      editor.putString(key, value);
      editor.commit();
    }
  }

  public boolean existsAnonymousCallForLine(int line) {
    return mPrefs.contains("eu.reply.cordless.VOX_ANONYMOUS_CALL_" + line);
  }

  public boolean getAnonymousCallSetting(int line) {
    return getPreferenceBooleanValue("eu.reply.cordless.VOX_ANONYMOUS_CALL_" + line, false);
  }

  public boolean getAppUsageEnabled() {
    return getPreferenceBooleanValue("eu.reply.cordless.APP_USAGE_ENABLED_TAG", false);
  }

  public boolean getConnectedDevicesNotification() {
    return getPreferenceBooleanValue("eu.reply.cordless.NOTIF_CONNECTED_DEVICES", false);
  }

  /**
   * Returns true when the preference was never set.
   */
  public boolean getEnableIncomingCallsPref(boolean appCanReceiveCalls) {
    return getPreferenceBooleanValue("enable_incoming_calls", true);
  }

  public String getEncryptedAppKey() {
    return getPreferenceStringValue("eu.reply.cordless.ENCRYPTED_APP_KEY", "");
  }

  /**
   * Defaults to true, like the Wi-Fi and first-access flags below, while the other boolean flags
   * default to false.
   */
  public boolean getMissedCallNotification() {

    return getPreferenceBooleanValue("eu.reply.cordless.NOTIF_MISSED_CALL", true);
  }

  public boolean getWifiNotification() {
    return getPreferenceBooleanValue("eu.reply.cordless.NOTIF_WIFI", true);
  }

  public boolean isFirstSafeNetworkAccess() {
    return getPreferenceBooleanValue("eu.reply.cordless.VOX_VRS_FIRST_ACCESS", true);
  }

  public void setEncryptedAppKey(String key) {
    setPreferenceStringValue("eu.reply.cordless.ENCRYPTED_APP_KEY", key);
  }
}
