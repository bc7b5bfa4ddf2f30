/*
 * Declares the requests a client can send to a CPE: pairing, main and guest Wi-Fi settings, Wi-Fi
 * schedules, blocking and boosting devices, voice lines and call logs, LEDs, WPS and speed tests.
 * Every request method returns void, so none hands data back to its caller. initNativeWrapper is
 * the only method with a return value, and it takes the NativeCallbackListener whose
 * nativeResponseCallback receives Native_Response objects. The nested TokenRefreshListener hands
 * back a String on demand and is not a parameter of any method here.
 */
package belnetor.dma.models.interface_;

import java.util.List;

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

public interface CPEInterface {

    void startPairing(byte[] publicKey , String pin);

    /**
     * Adding, modifying and deleting a schedule each take the caller's current schedule list
     * together with the single entry or rule index being changed.
     */
    void addNewWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> mWifiSchedulesList);

    void blockDevice(String deviceMacAddress, boolean block);

    void boostDevice(String deviceMacAddress, boolean enableBoost, int dur);

    void cancelCallLog(final CPE_CallLog callLog);

    void getNetworkSummary(final boolean clearRawData);

    void changeDeviceInfo(String macAddress, String deviceName, DeviceType deviceType);

    void changePublicWiFi(boolean enable);

    void deleteWifiSchedule(int ruleIndex, List<CPE_WifiSchedule> mWifiSchedulesList);

    void getCallLog();

    void getDeviceDetails(String deviceMacAddress);

    /**
     * The caller passes the device list it already holds along with the interface type being asked
     * about.
     */
    void getDevicesList(InterfaceType interfaceType, List<CPE_Device_Name_And_Type> currentDeviceList);

    void getSuperWifiStatus(SuperWifiProvider superWifiProvider);

    void getVoiceLinesStatus();

    void getVoiceServicesStatus(int lineNo, int serviceNumber);

    void setDefaultLineNumber(int lineNumber);

    void setGuestWifi(CPE_WifiGuestDetail newGuestWifiDetail);

    void setLEDsStatus(String ledColor, String blinkMode, int duration);

    /**
     * The main and premium Wi-Fi details each come with their own boolean flag, so one call
     * carries both configurations plus a separate flag for each.
     */
    void  setMainWifi(CPE_WifiMainDetail mNativeCpeWifiMain , boolean updateMain ,
                      CPE_WifiPremiumDetail mNativeCpeWifiPremium , boolean updatePremium );

    void  setWifiSchedulerStatus(String mode);

    void  startSpeedTest(String downloadSpeedServer, String protocol);

    void startWPS(WifiType wpsWifiType);

    void stopWPS(WifiType wpsWifiType);

    void  stopSpeedTest();

    void startWiFiDrOnBoarding(boolean startingResend);

    void updateVoiceServicesStatus(VoiceServiceId voiceServiceId, CPE_VoiceServices updateVoiceService);

    void getAthenaSyncSpeed();

    void getCPEInfo(String fieldName, String fieldValue);

    void getLEDsInfo();

    void getSpeedTestStatus();

    void getWifiInfo(WifiType requestedWifiType);

    void getWifiSchedules();

    void getWifiChannels(int wifiBand);

    /**
     * Initializes the native wrapper with the given callback listener.
     * @return result code of the initialization
     */
    public int initNativeWrapper(NativeCallbackListener callbackEvents);

    void activateSuperWifi();

    void modifyWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> mWifiSchedulesList);

    void setCallDisplayed(CPE_CallLog cpe_callLog);

    interface TokenRefreshListener {
        String onTokenRefresh();
    }
}
