/*
 * Maps each CPEInterface method it overrides to a native method in the cpefull library, which a
 * static initializer loads. Each call passes its arguments directly to native code, with no Java
 * logic in between. A set of static natives also covers account and token setup, timeout, app
 * version and callback registration, choosing and deleting paired CPEs, and reading the paired-CPE
 * list and a Footprint. These static members need no instance, but they still depend on the
 * library, which is loaded when the class is initialized.
 */
package belnetor.dma.cpe.cpe_impl;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.models.interface_.CPEInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cocus.Footprint;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.PairedCPE;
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

public class CpeV30Ra1JrpcWrp implements CPEInterface {
    @Override
    public native void changeDeviceInfo( String macAddress,String deviceName, DeviceType devType);

    /**
     * Call-log reads and updates go to native code. setCallDisplayed and cancelCallLog take the
     * CPE_CallLog entry to act on.
     */
    @Override
    public native void getCallLog();

    @Override
    public native void setCallDisplayed(CPE_CallLog call);

    @Override
    public native void cancelCallLog( CPE_CallLog call);

    @Override
    public native void getWifiInfo(WifiType wifiType);

    @Override
    public native void startWiFiDrOnBoarding(boolean enabled);

    @Override
    public native void startWPS(WifiType wifiType);

    @Override
    public native void getWifiChannels(int Band);

    @Override
    public native void setMainWifi(CPE_WifiMainDetail wifiDetail, boolean status, CPE_WifiPremiumDetail premiumDetail, boolean premiumStatus);

    @Override
    public native void setGuestWifi(CPE_WifiGuestDetail wifiGuestDetail);

    @Override
    public native void getWifiSchedules();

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
     * Activation is native here, alongside the native status query above.
     */
    @Override
    public native void activateSuperWifi();

    @Override
    public native void boostDevice(String deviceId, boolean enabled, int duration);

    /**
     * Start, status and stop of the speed test are separate native calls. The status call returns
     * void, so progress does not come back as a return value.
     */
    @Override
    public native void startSpeedTest(String uploadPath, String downloadPath);

    @Override
    public native void getSpeedTestStatus();

    @Override
    public native void stopSpeedTest();

    @Override
    public native void getAthenaSyncSpeed();

    @Override
    public native void getDeviceDetails( String macAddress);

    @Override
    public native void getVoiceLinesStatus();

    @Override
    public native void setDefaultLineNumber(int lineNumber);

    /**
     * The index and reconfigDelay are passed through unchanged, with no range checks in Java.
     */
    @Override
    public native void getVoiceServicesStatus(int index, int reconfigDelay);

    @Override
    public native void updateVoiceServicesStatus(VoiceServiceId voiceServiceId, CPE_VoiceServices newVoiceServices);

    @Override
    public native void getNetworkSummary(boolean autoWps);

    @Override
    public native void stopWPS(WifiType wifiType);

    @Override
    public native void blockDevice(String deviceId, boolean blockDevice);

    @Override
    public native void getCPEInfo(String encPublicKey, String accountID);

    @Override
    public native void changePublicWiFi(boolean status);

    static {
        // A failed load is caught and not rethrown, so class initialization finishes. Errors
        // appear only when a native method, instance or static, is invoked and cannot be linked.
        try {
            System.loadLibrary("cpefull");
        }catch(UnsatisfiedLinkError e){
            e.getMessage();
        }
    }

    /**
     * Hands the callback listener to native code; the int it returns is decided natively.
     */
    @Override
    public native int initNativeWrapper(NativeCallbackListener nativeCallback);
    @Override
    public native void startPairing( byte[] encPublicKeyBytes,  String serialNumber);

    /**
     * Static natives from here to the end can be called without an instance. This one passes the
     * account id and sub as two strings.
     */
    public static native void setAccountIdAndSub( String accountId, String sub);
    /**
     * setDefaultCPE, deleteCpe, deleteAllCpes and changeDefault report their outcome as a boolean.
     * All of them except deleteAllCpes are keyed by MAC address.
     */
    public static native boolean setDefaultCPE(String macAddress);
    public static native void setTimeout(int timeoutSecond);
    public static native void setAppVersion(String version);
    /**
     * Registers a TokenRefreshListener with native code, as a static call rather than through
     * initNativeWrapper.
     */
    public static native void setCallback( TokenRefreshListener listener);
    public static native boolean deleteCpe(String macAddress);
    public static native boolean deleteAllCpes();
    public static native boolean changeDefault(String macAddress);
    /**
     * Returns the paired CPEs directly as an ArrayList from native code, with no callback
     * involved.
     */
    public static native ArrayList<PairedCPE> getCocusPairedCPEs();
    public static native Footprint getfootprint();
    public static native void setSkipLoginEndpoint();
    /**
     * Supplies the JWT to native code as a plain string.
     */
    public static native void setToken( String jwtToken);

}
