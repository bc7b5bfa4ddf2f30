// Robolectric shadow standing in for the natives of CpeV25SoapWrp in the maker's library "cpefull" (not here):
// its router requests (model 2); changePublicWiFi is never called and has none.
// Each hands on to the simulated router (SimCpeInterface), which answers through the NativeCallbackListener.
package belnetor.dma.cpe.cpe_impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import belnetor.dma.cpe.SimCpeInterface;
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

@Implements(CpeV25SoapWrp.class)
public class ShadowCpeV25SoapWrp {

    @Implementation
    protected int initNativeWrapper(NativeCallbackListener cb) {
        return SimCpeInterface.initNativeWrapper(cb);
    }

    @Implementation
    protected void getCPEInfo(String type, String version) {
        SimCpeInterface.getCPEInfo(type, version);
    }

    @Implementation
    protected void stopWPS(WifiType type) {
        SimCpeInterface.stopWPS(type);
    }

    @Implementation
    protected void setLEDsStatus(String toggle, String options, int transitionTime) {
        SimCpeInterface.setLEDsStatus(toggle, options, transitionTime);
    }

    @Implementation
    protected void boostDevice(String deviceSerial, boolean boostEnable, int durationMinutes) {
        SimCpeInterface.boostDevice(deviceSerial, boostEnable, durationMinutes);
    }

    @Implementation
    protected void startWPS(WifiType type) {
        SimCpeInterface.startWPS(type);
    }

    @Implementation
    protected void getWifiInfo(WifiType type) {
        SimCpeInterface.getWifiInfo(type);
    }

    @Implementation
    protected void getAthenaSyncSpeed() {
        SimCpeInterface.getAthenaSyncSpeed();
    }

    @Implementation
    protected void getNetworkSummary(boolean forceUpdate) {
        SimCpeInterface.getNetworkSummary(forceUpdate);
    }

    @Implementation
    protected void getDevicesList(InterfaceType t, List<CPE_Device_Name_And_Type> currentList) {
        SimCpeInterface.getDevicesList(t, currentList);
    }

    @Implementation
    protected void getDeviceDetails(String deviceSerial) {
        SimCpeInterface.getDeviceDetails(deviceSerial);
    }

    @Implementation
    protected void blockDevice(String deviceSerial, boolean shouldBlock) {
        SimCpeInterface.blockDevice(deviceSerial, shouldBlock);
    }

    @Implementation
    protected void changeDeviceInfo(String deviceSerial, String newName, DeviceType newType) {
        SimCpeInterface.changeDeviceInfo(deviceSerial, newName, newType);
    }

    @Implementation
    protected void setGuestWifi(CPE_WifiGuestDetail guestDetail) {
        SimCpeInterface.setGuestWifi(guestDetail);
    }

    @Implementation
    protected void startPairing(byte[] serialNumberBytes, String modelName) {
        SimCpeInterface.startPairing(serialNumberBytes, modelName);
    }

    @Implementation
    protected void getLEDsInfo() {
        SimCpeInterface.getLEDsInfo();
    }

    @Implementation
    protected void setMainWifi(CPE_WifiMainDetail mainDetail, boolean weHaveGuest, CPE_WifiPremiumDetail premiumDetail, boolean weHavePremium) {
        SimCpeInterface.setMainWifi(mainDetail, weHaveGuest, premiumDetail, weHavePremium);
    }

    @Implementation
    protected void setWifiSchedulerStatus(String status) {
        SimCpeInterface.setWifiSchedulerStatus(status);
    }

    @Implementation
    protected void getWifiSchedules() {
        SimCpeInterface.getWifiSchedules();
    }

    @Implementation
    protected void modifyWifiSchedule(CPE_WifiSchedule deprecated, List<CPE_WifiSchedule> newSchedules) {
        SimCpeInterface.modifyWifiSchedule(deprecated);
    }

    @Implementation
    protected void addNewWifiSchedule(CPE_WifiSchedule newSchedule, List<CPE_WifiSchedule> newSchedules) {
        SimCpeInterface.addNewWifiSchedule(newSchedule);
    }

    @Implementation
    protected void deleteWifiSchedule(int id, List<CPE_WifiSchedule> newSchedules) {
        SimCpeInterface.deleteWifiSchedule(id);
    }

    @Implementation
    protected void startWiFiDrOnBoarding(boolean startOnBoardingProcess) {
        SimCpeInterface.startWiFiDrOnBoarding(startOnBoardingProcess);
    }

    @Implementation
    protected void getSuperWifiStatus(SuperWifiProvider manufacturer) {
        SimCpeInterface.getSuperWifiStatus(manufacturer);
    }

    @Implementation
    protected void getWifiChannels(int band) {
        SimCpeInterface.getWifiChannels(band);
    }

    @Implementation
    protected void getSpeedTestStatus() {
        SimCpeInterface.getSpeedTestStatus();
    }

    @Implementation
    protected void startSpeedTest(String serverUrl, String serverId) {
        SimCpeInterface.startSpeedTest();
    }

    @Implementation
    protected void getCallLog() {
        SimCpeInterface.getCallLog();
    }

    @Implementation
    protected void stopSpeedTest() {
        SimCpeInterface.stopSpeedTest();
    }

    @Implementation
    protected void setDefaultLineNumber(int scha_line_default_number) {
        SimCpeInterface.setDefaultLineNumber(scha_line_default_number);
    }

    @Implementation
    protected void setCallDisplayed(CPE_CallLog cpe_callLog) {
        SimCpeInterface.setCallDisplayed(cpe_callLog);
    }

    @Implementation
    protected void cancelCallLog(CPE_CallLog callToCancel) {
        SimCpeInterface.cancelCallLog(callToCancel);
    }

    @Implementation
    protected void updateVoiceServicesStatus(VoiceServiceId id, CPE_VoiceServices voiceServicesToUpdate) {
        SimCpeInterface.updateVoiceServicesStatus(id, voiceServicesToUpdate);
    }

    @Implementation
    protected void getVoiceLinesStatus() {
        SimCpeInterface.getVoiceLinesStatus();
    }

    @Implementation
    protected void getVoiceServicesStatus(int voipLineNumber, int voiceServiceIndex) {
        SimCpeInterface.getVoiceServicesStatus(voipLineNumber, voiceServiceIndex);
    }
}
