/*
 * Implements CPEInterface by binding almost every operation to a native method in cpefull. These
 * include the speed-test, call-log, voice-line, voice-service and public-WiFi operations, which
 * the other wrapper leaves empty. activateSuperWifi is the only method with a Java body, and that
 * body is empty. Apart from initNativeWrapper, every operation returns void. The library is loaded
 * in the static initializer, and a load failure is swallowed.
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

public class CpeV25SoapWrp implements CPEInterface
{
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
     * The listener goes to native code; the int result is whatever the native library returns.
     */
    @Override
    public native int initNativeWrapper(NativeCallbackListener cb);
    @Override
    public native void getCPEInfo(final String type, final String version);
    @Override
    public native void stopWPS(final WifiType type);
    @Override
    public native void setLEDsStatus(final String toggle, final String options, final int transitionTime);
    @Override
    public native void boostDevice(final String deviceSerial, final boolean boostEnable, final int durationMinutes);
    @Override
    public native void startWPS(final WifiType type);
    @Override
    public native void getWifiInfo(final WifiType type);
    @Override
    public native void getAthenaSyncSpeed();
    @Override
    public native void getNetworkSummary(final boolean forceUpdate);
    /**
     * The current device list and the interface type are passed to native code together.
     */
    @Override
    public native void getDevicesList(final InterfaceType t, final List<CPE_Device_Name_And_Type> currentList);
    @Override
    public native void getDeviceDetails(final String deviceSerial);
    @Override
    public native void blockDevice(final String deviceSerial, final boolean shouldBlock);
    @Override
    public native void changeDeviceInfo(final String deviceSerial, final String newName, final DeviceType newType);
    @Override
    public native void setGuestWifi(final CPE_WifiGuestDetail guestDetail);
    /**
     * Pairing input goes to native code unchecked on the Java side.
     */
    @Override
    public native void startPairing(final byte[] serialNumberBytes, final String modelName);
    @Override
    public native void getLEDsInfo();
    @Override
    public native void setMainWifi(final CPE_WifiMainDetail mainDetail, final boolean weHaveGuest, final CPE_WifiPremiumDetail premiumDetail, final boolean weHavePremium);
    @Override
    public native void setWifiSchedulerStatus(final String status);
    @Override
    public native void getWifiSchedules();
    /**
     * The native call receives the single schedule and the complete list of new schedules.
     */
    @Override
    public native void modifyWifiSchedule(final CPE_WifiSchedule deprecated, final List<CPE_WifiSchedule> newSchedules);
    @Override
    public native void addNewWifiSchedule(final CPE_WifiSchedule newSchedule, final List<CPE_WifiSchedule> newSchedules);
    /**
     * Deletion is by int id, with the full remaining list passed alongside it.
     */
    @Override
    public native void deleteWifiSchedule(final int id, final List<CPE_WifiSchedule> newSchedules);
    @Override
    public native void startWiFiDrOnBoarding(final boolean startOnBoardingProcess);
    @Override
    public native void getSuperWifiStatus(final SuperWifiProvider manufacturer);
    @Override
    public native void getWifiChannels(final int band);
    /**
     * Unlike the other wrapper, the speed-test calls here are native, so start, stop and status
     * all reach cpefull.
     */
    @Override
    public native void getSpeedTestStatus();
    @Override
    public native void startSpeedTest(final String serverUrl, final String serverId);
    /**
     * The call-log operations are native here, including marking a call as displayed and
     * cancelling one.
     */
    @Override
    public native void getCallLog();
    @Override
    public native void stopSpeedTest();
    /**
     * The default line number is passed through as an int, with no range check here.
     */
    @Override
    public native void setDefaultLineNumber(final int scha_line_default_number);
    @Override
    public native void setCallDisplayed(final CPE_CallLog cpe_callLog);
    @Override
    public native void cancelCallLog(final CPE_CallLog callToCancel);

    /**
     * The only operation without a native binding; calling it on this wrapper does nothing.
     */
    @Override
    public void activateSuperWifi()
    {

    }

    /**
     * Voice service updates pass the enum id and the service object across JNI as they are.
     */
    @Override
    public native void updateVoiceServicesStatus(final VoiceServiceId id, final CPE_VoiceServices voiceServicesToUpdate);
    @Override
    public native void getVoiceLinesStatus();
    /**
     * Both the line number and the service index are plain ints, checked only by native code, if
     * at all.
     */
    @Override
    public native void getVoiceServicesStatus(final int voipLineNumber, final int voiceServiceIndex);
    /**
     * The public WiFi toggle is native here, whereas the other wrapper leaves it empty.
     */
    @Override
    public native void changePublicWiFi(final boolean publicWiFiEnable);
}
