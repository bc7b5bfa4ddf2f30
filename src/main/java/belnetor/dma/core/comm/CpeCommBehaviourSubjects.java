/*
 * Groups the RxJava BehaviorSubjects through which results of CPE communication calls are
 * published, with one field per operation grouped by the interface it serves. A BehaviorSubject
 * replays its latest value to each new subscriber, so late subscribers still get the last result.
 * The fields are public and reassignable, so other code in the package can both push values and
 * subscribe. resetCommunicationBehaviorSubjects is the only member here that replaces a subject.
 */
package belnetor.dma.core.comm;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSpeedTestResult;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;

/**
 * Holds one behavior subject per CPE communication result.
 */
class CpeCommBehaviourSubjects {

    /**
     * A static lock object shared by all instances; nothing in this class synchronizes on it.
     */
    public static final Object reactiveMutex = new Object();

    public CpeCommBehaviourSubjects() { }

    public void resetCommunicationBehaviorSubjects() {
        // Only mWifiInfo is replaced. Its old subscribers stop receiving values, and new
        // subscribers do not get the old value. Every other subject keeps its last value.
        mWifiInfo = BehaviorSubject.create();
    }

    /**
     * Both pairing subjects carry Integer values, not Boolean.
     */
    public BehaviorSubject<Integer> mStartPairing = BehaviorSubject.create();
    public BehaviorSubject<Integer> mPairingResult = BehaviorSubject.create();

    /* CPEInfo interface*/
    public BehaviorSubject<CPE_Info> mCpeInfo = BehaviorSubject.create();

    /* WiFiCardDetails interface*/
    public BehaviorSubject<CPE_WifiDetails> mWifiInfo = BehaviorSubject.create();
    /**
     * Unlike the WiFi details subject, these setters publish Boolean results.
     */
    public BehaviorSubject<Boolean> mSetMainWifi = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mSetGuestWifi = BehaviorSubject.create();
    public BehaviorSubject<List<CPE_WifiChannel>> mGetWifiChannels = BehaviorSubject.create();

    /* CPE SwitchButton interface*/
    public BehaviorSubject<CPE_LEDsInfo> mHardwareInfo = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mSetHardwareStatus = BehaviorSubject.create();

    /* CPE WiFiScheduler interface*/
    public BehaviorSubject<CPE_WifiScheduleDetails> mGetWifiScheduler = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mSetWifiSchedulerStatus = BehaviorSubject.create();
    /**
     * Adding a schedule publishes an Integer, while modifying and deleting publish Boolean.
     */
    public BehaviorSubject<Integer> mAddNewWifiSchedule = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mModifyWifiSchedule = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mDeleteWifiSchedule = BehaviorSubject.create();

    /* CPE WPS interface*/
    public BehaviorSubject<String> mWpsNewDevice = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mStopWps = BehaviorSubject.create();

    /* NetworkCardDetails interface*/
    public BehaviorSubject<CPE_NetworkSummary> mGetNetworkSummary = BehaviorSubject.create();
    /**
     * A separate subject of the same type, so a summary pushed to one is not seen by subscribers
     * of the other.
     */
    public BehaviorSubject<CPE_NetworkSummary> mGetNetworkSummaryFromDashboard = BehaviorSubject.create();
    public BehaviorSubject<CPE_NetworkSpeedTestResult> mSpeedTestStatus = BehaviorSubject.create();
    /**
     * Starting a speed test publishes a Boolean, while results arrive on mSpeedTestStatus.
     */
    public BehaviorSubject<Boolean> mStartSpeedTest = BehaviorSubject.create();

    /* DeviceListCardDetails interface*/
    public BehaviorSubject<CPE_DeviceList> mGetDevicesList = BehaviorSubject.create();
    /**
     * Repeater devices use their own list subject, separate from mGetDevicesList.
     */
    public BehaviorSubject<CPE_DeviceList> mGetRepeaterDevicesList = BehaviorSubject.create();
    public BehaviorSubject<CPE_Device> mGetDeviceDetails = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mBlockDevice = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mChangeDeviceInfo = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mBoostDevice = BehaviorSubject.create();

    /* CPEPublicInternet interface*/
    public BehaviorSubject<Boolean> mPublicInternet = BehaviorSubject.create();

    /* CPVoiceServices interface*/
    public BehaviorSubject<CPE_CallLog> mGetCallLog = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mCancelCallLog = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mSetCallDisplayed = BehaviorSubject.create();
    /**
     * Voice lines are published as a whole List in one emission, not line by line.
     */
    public BehaviorSubject<List<CPE_VoiceLine>> mGetVoiceLinesStatus = BehaviorSubject.create();
    public BehaviorSubject<CPE_VoiceServices> mGetVoiceServicesStatus = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mUpdateVoiceServicesStatus = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mSetDefaultLineNumber = BehaviorSubject.create();

    /* Network detail card details interface*/
    public BehaviorSubject<Integer> mGetSyncSpeed = BehaviorSubject.create();
    public BehaviorSubject<CPE_SuperWifiStatus> mGetSuperWifi = BehaviorSubject.create();
    public BehaviorSubject<Boolean> mActivateSuperWifi = BehaviorSubject.create();

    /* Wifi Dr onboarding (Athena) interface*/
    public BehaviorSubject<Boolean> mStartWiFiDrOnBoarding = BehaviorSubject.create();
}
