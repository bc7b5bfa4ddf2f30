/*
 * Binds the CPEInterface operations to native code in the cpefull library, which the static
 * initializer loads when the class is initialized. Most methods are declared native and have no
 * Java body, so their arguments go straight to the native side. The others have empty bodies and
 * return at once. Every method here returns void except initNativeWrapper, so results do not come
 * back as return values, and initNativeWrapper is the only method that receives a
 * NativeCallbackListener.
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

public class CpeV30JrpcWrp implements CPEInterface {
    @Override
    public native void changeDeviceInfo(String macAddress, String deviceName, DeviceType devType);

    /**
     * Returns without any action, as do setCallDisplayed and cancelCallLog below, so call-log
     * requests never reach native code through this class.
     */
    @Override
    public void getCallLog() {

    }

    @Override
    public void setCallDisplayed(CPE_CallLog call) {

    }

    @Override
    public void cancelCallLog(CPE_CallLog call) {

    }

    /**
     * Like the other native getters here, this returns void, so the requested Wi-Fi data is not
     * handed back by this call.
     */
    @Override
    public native void getWifiInfo(WifiType wifiType);

    @Override
    public native void startWiFiDrOnBoarding(boolean enabled);

    @Override
    public native void startWPS(WifiType wifiType);

    @Override
    public native void getWifiChannels(int Band);

    /**
     * Main and premium settings travel in one native call, each paired with its own boolean status
     * flag.
     */
    @Override
    public native void setMainWifi(CPE_WifiMainDetail wifiDetail, boolean status, CPE_WifiPremiumDetail premiumDetail, boolean premiumStatus);

    @Override
    public native void setGuestWifi(CPE_WifiGuestDetail wifiGuestDetail);

    @Override
    public native void getWifiSchedules();

    /**
     * Add, modify and delete each pass the schedule list to native code as given.
     */
    @Override
    public native void addNewWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> reTryWifiSchduleList);

    @Override
    public native void modifyWifiSchedule(CPE_WifiSchedule wifiSchedule, List<CPE_WifiSchedule> reTryWifiSchduleList);

    @Override
    public native void deleteWifiSchedule(int position, List<CPE_WifiSchedule> reTryWifiSchduleList);

    @Override
    public native void setWifiSchedulerStatus(String status);

    @Override
    public native void setLEDsStatus(String id, String mode, int Brightness);

    @Override
    public native void getLEDsInfo();

    @Override
    public native void getDevicesList(InterfaceType ifType, List<CPE_Device_Name_And_Type> currentDeviceList);

    @Override
    public native void getSuperWifiStatus(SuperWifiProvider superWifiProvider);

    /**
     * Empty, although getSuperWifiStatus above is native, so status can be queried through this
     * class but activation does nothing.
     */
    @Override
    public void activateSuperWifi() {

    }

    @Override
    public native void boostDevice(String deviceId, boolean enabled, int duration);

    /**
     * Start, status and stop of the speed test are all empty here, and the two paths are ignored.
     */
    @Override
    public void startSpeedTest(String uploadPath, String downloadPath) {

    }

    @Override
    public void getSpeedTestStatus() {

    }

    @Override
    public void stopSpeedTest() {

    }

    @Override
    public native void getAthenaSyncSpeed();

    @Override
    public native void getDeviceDetails(String macAddress);

    /**
     * The voice methods from here to updateVoiceServicesStatus are empty, so lineNumber, index,
     * reconfigDelay and the new service settings are ignored.
     */
    @Override
    public void getVoiceLinesStatus() {

    }

    @Override
    public void setDefaultLineNumber(int lineNumber) {


    }

    @Override
    public void getVoiceServicesStatus(int index, int reconfigDelay) {

    }

    @Override
    public void updateVoiceServicesStatus(VoiceServiceId voiceServiceId, CPE_VoiceServices newVoiceServices) {

    }

    @Override
    public native void getNetworkSummary(boolean autoWps);

    @Override
    public native void stopWPS(WifiType wifiType);

    @Override
    public native void blockDevice(String deviceId, boolean blockDevice);

    /**
     * Takes the public key as a String, whereas startPairing takes it as raw bytes.
     */
    @Override
    public native void getCPEInfo(String encPublicKey, String accountID);

    /**
     * Empty: the status flag is ignored.
     */
    @Override
    public void changePublicWiFi(boolean status) {

    }

    static {
        // A failed load is caught and not rethrown, so the class still initializes. The failure
        // then shows up only when a native method here is called and cannot be linked.
        try {
            System.loadLibrary("cpefull");
        }catch(UnsatisfiedLinkError e){
            e.getMessage();
        }
    }

    /**
     * Passes the callback listener to native code and returns an int whose meaning is decided on
     * the native side.
     */
    @Override
    public native int initNativeWrapper(NativeCallbackListener nativeCallback);
    @Override
    public native void startPairing( byte[] encPublicKeyBytes,  String serialNumber);

}
