/*
 * Implements CPEInterface for demo mode. Every interface operation has an empty body and
 * initNativeWrapper returns 0, so calls made through the interface change nothing and reach no
 * native code. Demo behaviour is set instead through static native setters in the cpefull library.
 * These setters cover the connection, pairing, SuperWiFi, backend error, discovery, band, phone
 * line and journey state. This class never reads any of those values back.
 */
package belnetor.dma.cpe.cpe_impl;

import java.util.List;

import belnetor.dma.models.interface_.CPEInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.InterfaceType;
import belnetor.dma.models.obj_.util.SuperWifiProvider;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.WifiType;

public class CpeDemoWrp implements CPEInterface
{
    /**
     * Loads cpefull so the static demo setters below resolve. A missing library is only noticed
     * when a setter is first called.
     */
    static
    {
        try
        {
            System.loadLibrary("cpefull");
        } catch (UnsatisfiedLinkError e)
        {
            e.getMessage();
        }
    }

    /**
     * Each setter pushes one value into the native demo state and returns nothing, so the caller
     * cannot confirm from here that the value was applied.
     */
    public static native void setDemoConnectionStatus(final boolean connectionStatus);
    public static native void setDemoConnectionType(final String connectionType);
    public static native void setDemoSuperWiFiStatus(final String providerType);
    public static native void setDemoAthenaStatus(final String athenaStatus);
    public static native void setDemoPremiumWiFiCompatibilityStatus(final boolean isPremiumAvailable);
    public static native void setDemoPairingStatus(final int pairingStatus);
    public static native void setDemoPairingPswdStatus(final boolean isDefaultPassword);
    /**
     * Takes an int error code; the native side decides how it is interpreted.
     */
    public static native void setDemoBackendError(final int etError);
    public static native void setDemoDiscoveryStatus(final boolean isDiscovering);
    /**
     * The count of discovered devices is passed as a plain int; no range check happens on the Java
     * side.
     */
    public static native void setDemoDiscoveredVox(final int numberOfDiscoveredVoxes);
    public static native void setDemoSuperWiFiNumberOfExt(final int iNumberOfExt);
    public static native void setDemoHybridNetworkStatus(final String hybridStatus);
    public static native void setDemoMainWiFiBandsStatus(final boolean is6Ghz);
    public static native void setDemoNumberOfPhoneLines(final int iPhoneLines);
    /**
     * Sets three related flags in one native call, so all three must be supplied together.
     */
    public static native void setDemoCocusFootprint(final boolean isSupported, final boolean isDemoAreaEnabled, final boolean isTrialModuleReported);
    /**
     * Pairs the journey number with its completion flag in one call.
     */
    public static native void setDemoNetworkHealthJourney(final int currentJourney, final boolean isCompleted);
    public static native void setDemoItMarketType(final String itMarketType);
    //Todo - add implementation.
    @Override
    public int initNativeWrapper(final NativeCallbackListener cb)
    {
        // Returns 0 without storing cb or passing it to native code, so no listener is registered
        // in demo mode.
        return 0;
    }

    /**
     * The empty body ignores the password and version, so no CPE info request is made.
     */
    @Override
    public void getCPEInfo(final String password, final String myVersion)
    {

    }

    @Override
    public void stopWPS(final WifiType type)
    {

    }

    @Override
    public void setLEDsStatus(final String toggle, final String options, final int transitionTime)
    {

    }

    @Override
    public void boostDevice(final String deviceSerial, final boolean enableBoost, final int durationMinutes)
    {

    }

    @Override
    public void startWPS(final WifiType type)
    {

    }

    @Override
    public void getWifiInfo(final WifiType type)
    {

    }

    @Override
    public void getAthenaSyncSpeed()
    {

    }

    /**
     * The clearRawData flag has no effect here.
     */
    @Override
    public void getNetworkSummary(final boolean clearRawData)
    {

    }

    /**
     * The passed list is not modified, so the caller's device list stays as it was.
     */
    @Override
    public void getDevicesList(final InterfaceType t, final List<CPE_Device_Name_And_Type> currentList)
    {

    }

    @Override
    public void getDeviceDetails(final String name)
    {

    }

    @Override
    public void blockDevice(final String deviceSerial, final boolean block)
    {

    }

    @Override
    public void changeDeviceInfo(final String deviceSerial, final String deviceName, final DeviceType type)
    {

    }

    @Override
    public void setGuestWifi(final CPE_WifiGuestDetail mainDetail)
    {

    }

    /**
     * The public key and PIN are discarded, so no pairing takes place in demo mode.
     */
    @Override
    public void startPairing(final byte[] publicKey, final String pin)
    {

    }

    @Override
    public void getLEDsInfo()
    {

    }

    /**
     * Neither detail object is read, and the enabled flags are ignored.
     */
    @Override
    public void setMainWifi(final CPE_WifiMainDetail mainDetail, final boolean mainEnabled, final CPE_WifiPremiumDetail premiumDetail, final boolean premiumEnabled)
    {

    }

    @Override
    public void setWifiSchedulerStatus(final String status)
    {

    }

    @Override
    public void getWifiSchedules()
    {

    }

    /**
     * The three schedule methods leave currentList untouched, so the caller's schedule list does
     * not change.
     */
    @Override
    public void modifyWifiSchedule(final CPE_WifiSchedule wifiSchedule, final List<CPE_WifiSchedule> currentList)
    {

    }

    @Override
    public void addNewWifiSchedule(final CPE_WifiSchedule wifiSchedule, final List<CPE_WifiSchedule> currentList)
    {

    }

    @Override
    public void deleteWifiSchedule(final int iConfigID, final List<CPE_WifiSchedule> currentList)
    {

    }

    @Override
    public void startWiFiDrOnBoarding(final boolean startingResend)
    {

    }

    @Override
    public void getSuperWifiStatus(final SuperWifiProvider manufacturer)
    {

    }

    @Override
    public void getWifiChannels(final int band)
    {

    }

    @Override
    public void getSpeedTestStatus()
    {

    }

    /**
     * No speed test starts, so any later getSpeedTestStatus call here also does nothing.
     */
    @Override
    public void startSpeedTest(String testServerName, String testServerURL)
    {

    }

    @Override
    public void stopSpeedTest()
    {

    }

    @Override
    public void getCallLog()
    {

    }

    @Override
    public void getVoiceLinesStatus()
    {

    }

    @Override
    public void getVoiceServicesStatus(int lineNumber, int serviceId)
    {

    }

    @Override
    public void setCallDisplayed(CPE_CallLog call)
    {

    }

    @Override
    public void cancelCallLog(CPE_CallLog call)
    {

    }

    @Override
    public void setDefaultLineNumber(int lineNumber)
    {

    }

    @Override
    public void activateSuperWifi()
    {

    }

    @Override
    public void changePublicWiFi(boolean enable)
    {

    }

    /**
     * The voice service update is dropped; neither the id nor the service object is read.
     */
    @Override
    public void updateVoiceServicesStatus(VoiceServiceId id, CPE_VoiceServices service)
    {

    }
}
