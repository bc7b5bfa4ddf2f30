/*
 * Implements CPEInterface by binding the WiFi, device, LED, WPS, pairing, schedule, onboarding and
 * channel operations to native methods in cpefull. The speed-test, call-log, voice, default-line,
 * public-WiFi and SuperWiFi activation operations have empty Java bodies instead. Calls to those
 * operations on this wrapper have no effect. Apart from initNativeWrapper, every operation returns
 * void, so no result comes back through a return value.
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

public class CpeGigahubJrpcWrp implements CPEInterface
{
    /**
     * If loading fails here, the class still initializes, and the first native call below throws
     * UnsatisfiedLinkError.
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
     * Passes the listener to native code; the shown code does not use the int it returns.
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
    /**
     * Native methods receive the boolean as passed; its effect is decided in the native library.
     */
    @Override
    public native void getNetworkSummary(final boolean forceUpdate);
    /**
     * The current list is passed across JNI together with the interface type.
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
     * The byte array and the string go straight to the native pairing call with no validation on
     * the Java side.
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
     * The schedule methods hand over both the single schedule or id and the full list, so the
     * native side gets the whole set each time.
     */
    @Override
    public native void modifyWifiSchedule(final CPE_WifiSchedule wifiSchedule, final List<CPE_WifiSchedule> newSchedules);
    @Override
    public native void addNewWifiSchedule(final CPE_WifiSchedule newSchedule, final List<CPE_WifiSchedule> newSchedules);
    @Override
    public native void deleteWifiSchedule(final int id, final List<CPE_WifiSchedule> newSchedules);
    @Override
    public native void startWiFiDrOnBoarding(final boolean startOnBoardingProcess);
    @Override
    public native void getSuperWifiStatus(final SuperWifiProvider manufacturer);
    @Override
    public native void getWifiChannels(final int band);

    /**
     * From here down every method body is empty, so on this wrapper these operations never reach
     * native code and produce no effect.
     */
    @Override
    public void setDefaultLineNumber(final int scha_line_default_number)
    {

    }

    @Override
    public void getCallLog()
    {

    }

    @Override
    public void stopSpeedTest()
    {

    }

    /**
     * The parameters are ignored, so no speed test is started and getSpeedTestStatus has nothing
     * to report.
     */
    @Override
    public void startSpeedTest(final String serverUrl, final String serverId)
    {

    }

    @Override
    public void getSpeedTestStatus()
    {

    }

    /**
     * Public WiFi cannot be toggled through this wrapper; the flag is dropped.
     */
    @Override
    public void changePublicWiFi(final boolean enable)
    {

    }

    @Override
    public void activateSuperWifi()
    {

    }

    @Override
    public void cancelCallLog(final CPE_CallLog cpe_callLog)
    {

    }

    @Override
    public void setCallDisplayed(final CPE_CallLog cpe_callLog)
    {

    }

    @Override
    public void getVoiceLinesStatus()
    {

    }

    /**
     * Both indexes are ignored, and no voice service status is requested.
     */
    @Override
    public void getVoiceServicesStatus(final int lineNumber, final int serviceID)
    {

    }

    @Override
    public void updateVoiceServicesStatus(final VoiceServiceId serviceID, final CPE_VoiceServices newStatus)
    {

    }
}
