// Robolectric shadow standing in for the natives of CpeV30JrpcWrp in the maker's library "cpefull" (not here):
// its router requests (model 5).
// Each hands on to the simulated router (SimCpeInterface), which answers through the NativeCallbackListener.
package belnetor.dma.cpe.cpe_impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import belnetor.dma.cpe.SimCpeInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.InterfaceType;
import belnetor.dma.models.obj_.util.SuperWifiProvider;
import belnetor.dma.models.obj_.util.WifiType;

@Implements(CpeV30JrpcWrp.class)
public class ShadowCpeV30JrpcWrp {

    @Implementation
    protected void changeDeviceInfo(String macAddress, String deviceName, DeviceType devType) {
        SimCpeInterface.changeDeviceInfo(macAddress, deviceName, devType);
    }

    @Implementation
    protected void getWifiInfo(WifiType wifiType) {
        SimCpeInterface.getWifiInfo(wifiType);
    }

    @Implementation
    protected void startWiFiDrOnBoarding(boolean enabled) {
        SimCpeInterface.startWiFiDrOnBoarding(enabled);
    }

    @Implementation
    protected void startWPS(WifiType wifiType) {
        SimCpeInterface.startWPS(wifiType);
    }

    @Implementation
    protected void getWifiChannels(int Band) {
        SimCpeInterface.getWifiChannels(Band);
    }

    @Implementation
    protected void setMainWifi(CPE_WifiMainDetail wifiDetail, boolean status, CPE_WifiPremiumDetail premiumDetail, boolean premiumStatus) {
        SimCpeInterface.setMainWifi(wifiDetail, status, premiumDetail, premiumStatus);
    }

    @Implementation
    protected void setGuestWifi(CPE_WifiGuestDetail wifiGuestDetail) {
        SimCpeInterface.setGuestWifi(wifiGuestDetail);
    }

    @Implementation
    protected void getWifiSchedules() {
        SimCpeInterface.getWifiSchedules();
    }

    @Implementation
    protected void addNewWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> reTryWifiSchduleList) {
        SimCpeInterface.addNewWifiSchedule(wifiSchedule);
    }

    @Implementation
    protected void modifyWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> reTryWifiSchduleList) {
        SimCpeInterface.modifyWifiSchedule(wifiSchedule);
    }

    @Implementation
    protected void deleteWifiSchedule(int position, List<CPE_WifiSchedule> reTryWifiSchduleList) {
        SimCpeInterface.deleteWifiSchedule(position);
    }

    @Implementation
    protected void setWifiSchedulerStatus(String status) {
        SimCpeInterface.setWifiSchedulerStatus(status);
    }

    @Implementation
    protected void setLEDsStatus(String id, String mode, int Brightness) {
        SimCpeInterface.setLEDsStatus(id, mode, Brightness);
    }

    @Implementation
    protected void getLEDsInfo() {
        SimCpeInterface.getLEDsInfo();
    }

    @Implementation
    protected void getDevicesList(InterfaceType ifType, List<CPE_Device_Name_And_Type> where) {
        SimCpeInterface.getDevicesList(ifType, where);
    }

    @Implementation
    protected void getSuperWifiStatus(SuperWifiProvider superWifiProvider) {
        SimCpeInterface.getSuperWifiStatus(superWifiProvider);
    }

    @Implementation
    protected void boostDevice(String deviceId, boolean enabled, int duration) {
        SimCpeInterface.boostDevice(deviceId, enabled, duration);
    }

    @Implementation
    protected void getAthenaSyncSpeed() {
        SimCpeInterface.getAthenaSyncSpeed();
    }

    @Implementation
    protected void getDeviceDetails(String macAddress) {
        SimCpeInterface.getDeviceDetails(macAddress);
    }

    @Implementation
    protected void getNetworkSummary(boolean autoWps) {
        SimCpeInterface.getNetworkSummary(autoWps);
    }

    @Implementation
    protected void stopWPS(WifiType wifiType) {
        SimCpeInterface.stopWPS(wifiType);
    }

    @Implementation
    protected void blockDevice(String deviceId, boolean blockDevice) {
        SimCpeInterface.blockDevice(deviceId, blockDevice);
    }

    @Implementation
    protected void getCPEInfo(String encPublicKey, String accountID) {
        SimCpeInterface.getCPEInfo(encPublicKey, accountID);
    }

    @Implementation
    protected int initNativeWrapper(NativeCallbackListener nativeCallback) {
        return SimCpeInterface.initNativeWrapper(nativeCallback);
    }

    @Implementation
    protected void startPairing(byte[] encPublicKeyBytes, String serialNumber) {
        SimCpeInterface.startPairing(encPublicKeyBytes, serialNumber);
    }
}
