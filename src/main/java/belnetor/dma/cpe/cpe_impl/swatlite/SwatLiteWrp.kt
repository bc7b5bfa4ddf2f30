package belnetor.dma.cpe.cpe_impl.swatlite

import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.interface_.CPEInterface
import belnetor.dma.models.interface_.NativeCallbackListener
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule
import belnetor.dma.models.obj_.native_responses.Native_Response
import belnetor.dma.models.obj_.util.DeviceType
import belnetor.dma.models.obj_.util.InterfaceType
import belnetor.dma.models.obj_.util.SuperWifiProvider
import belnetor.dma.models.obj_.util.VoiceServiceId
import belnetor.dma.models.obj_.util.WifiType

/**
 * Answers every CPEInterface call through the registered listener. SSID reads and writes go
 * through SwatTopicsManger, a few calls return fixed values, and the rest reply with an
 * unimplemented-method response carrying the call's message id.
 */
class SwatLiteWrp : CPEInterface {

    private var callbackInstance : NativeCallbackListener? = null

    /**
     * Only stores the listener and always returns 0.
     */
    override fun initNativeWrapper(callbackInstance: NativeCallbackListener?): Int {
        this.callbackInstance = callbackInstance
        return 0
    }

    //region Pairing operations
    override fun startPairing(password: ByteArray, localId: String) {
        sendUnsupportedMethodResponse(1)
    }
    //endregion

    //region General Operations
    override fun getCPEInfo(deviceIpAddress: String, backupDir: String) {
        sendUnsupportedMethodResponse(5)
    }

    override fun getDevicesList(filter : InterfaceType, localDevicesInfo : List<CPE_Device_Name_And_Type>) {
        // Fixed device list: no device is queried, and filter and localDevicesInfo are ignored.
        val mockDevices = CPE_DeviceList(true, true)
        sendResponseToCoreLogic(Native_Response(26, mockDevices, 200, 0, null))
    }

    override fun getDeviceDetails(device: String) {
        sendUnsupportedMethodResponse(27)
    }
    //endregion

    //region SSID Operations
    override fun getWifiInfo(type: WifiType) {
        // type is ignored. Success and failure both reply under id 6, with the failure built from
        // the Throwable.
        SwatTopicsManger.publishOnSsidSettingsTopic({ ssidSettings: CPE_WifiDetails ->
            sendResponseToCoreLogic(
                Native_Response(
                    6,
                    ssidSettings, 200, 0, null)) }
        ) { error: Throwable ->
            sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                6,
                error)) }
    }

    override fun setMainWifi(
        details: CPE_WifiMainDetail, isMergeOrSplitRequired: Boolean,
        premiumDetails: CPE_WifiPremiumDetail?, compatibilityMode: Boolean
    ) {
        // Only details is forwarded; the merge-or-split flag, premium details and compatibility
        // mode are ignored. Both outcomes reply under id 7.
        SwatTopicsManger.updateMainSsidSettings(
            details,
            { response: Boolean? ->
                sendResponseToCoreLogic(
                    Native_Response.createDefaultBooleanResponse(7, response!!)) },
            { error: Throwable? ->
                sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                    7,
                    error)) })
    }

    override fun setGuestWifi(details: CPE_WifiGuestDetail) {
        // Replies under id 19 for both the boolean result and a failure.
        SwatTopicsManger.updateGuestSsidSettings(details, {
            success: Boolean? -> sendResponseToCoreLogic(
            Native_Response.createDefaultBooleanResponse(
                19, success!!))
        }, { error: Throwable? ->
            sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                19, error)) })
    }
    //endregion

    //region Blocking Operations

    override fun blockDevice(device: String, block: Boolean) {
        sendUnsupportedMethodResponse(28)
    }
    //endregion

    //region SuperWiFi Operations
    override fun activateSuperWifi() {
        sendUnsupportedMethodResponse(42)
    }

    override fun getSuperWifiStatus(provider: SuperWifiProvider) {
        // AIRTIES is always reported Active and every other provider Off, without querying any
        // device.
        val status = CPE_SuperWifiStatus(
            null,
            if (provider == SuperWifiProvider.AIRTIES) CPE_SuperWifiStatus.Status.Active else CPE_SuperWifiStatus.Status.Off)

        sendResponseToCoreLogic(Native_Response(41, status, 200, 0, null))
    }
    //endregion

    //region Wifi Scheduler
    override fun addNewWifiSchedule(
        schedule: CPE_WifiSchedule, updatedSchedules: List<CPE_WifiSchedule>
    ) {
        sendUnsupportedMethodResponse(15)
    }

    override fun modifyWifiSchedule(
        schedule: CPE_WifiSchedule, updatedSchedules: List<CPE_WifiSchedule>
    ) {
        sendUnsupportedMethodResponse(16)
    }

    override fun deleteWifiSchedule(
        id: Int, updatedSchedules: List<CPE_WifiSchedule>) {
        sendUnsupportedMethodResponse(17)
    }

    override fun getWifiSchedules() {
        sendUnsupportedMethodResponse(14)
    }

    override fun setWifiSchedulerStatus(state: String) {
        sendUnsupportedMethodResponse(20)
    }
    //endregion

    //region Network (Agents) Operations
    
    override fun getNetworkSummary(fromDashboard: Boolean) {
        // Dashboard calls reply under id 521 rather than 21, so the two kinds of summary request
        // get separate ids.
        sendUnsupportedMethodResponse(if (fromDashboard) 521 else 21)
    }

    override fun getWifiChannels(wifiBand: Int) {
        sendUnsupportedMethodResponse(11)
    }

    override fun getLEDsInfo() {
        sendUnsupportedMethodResponse(12)
    }

    override fun setLEDsStatus(ledTop: String, ledBottom: String, ledIntensity: Int) {
        sendUnsupportedMethodResponse(13)
    }

    //endregion

    //region WPS Operations
    override fun startWPS(wifiInterface: WifiType) {
        sendUnsupportedMethodResponse(18)
    }

    override fun stopWPS(wifiInterface: WifiType) {
        sendUnsupportedMethodResponse(25)
    }
    //endregion

    //region Speed Test Operations
    override fun startSpeedTest(phoneNumber: String, linkAccount: String) {
        sendUnsupportedMethodResponse(23)
    }

    override fun getSpeedTestStatus() {
        sendUnsupportedMethodResponse(24)
    }

    override fun stopSpeedTest() {
        // Intentionally sends no response
    }
    //endregion

    //region Change OpenWiFi
    override fun changePublicWiFi(enable: Boolean) {
        sendUnsupportedMethodResponse(32)
    }
    override fun changeDeviceInfo(MAC: String, name: String, type: DeviceType) {
        // Reports success under id 29 without applying MAC, name or type anywhere.
        sendResponseToCoreLogic(Native_Response(
            29,
            true,
            204,
            0,
            -1,
            null ))
    }
    //endregion

    //region Voice Services
    override fun getVoiceServicesStatus(profileId: Int, lineId: Int) {
        sendUnsupportedMethodResponse(37)
    }

    override fun getVoiceLinesStatus() {
        sendUnsupportedMethodResponse(38)
    }

    override fun setDefaultLineNumber(lineId: Int) {
        sendUnsupportedMethodResponse(39)
    }

    override fun updateVoiceServicesStatus(
        id: VoiceServiceId, update: CPE_VoiceServices
    ) {
        sendUnsupportedMethodResponse(36)
    }
    //endregion

    //region Call Log
    override fun getCallLog() {
        sendUnsupportedMethodResponse(33)
    }

    override fun setCallDisplayed(calls: CPE_CallLog) {
        sendUnsupportedMethodResponse(35)
    }

    override fun cancelCallLog(calls: CPE_CallLog) {
        sendUnsupportedMethodResponse(34)
    }
    //endregion

    override fun getAthenaSyncSpeed() {
        sendUnsupportedMethodResponse(40)
    }

    override fun startWiFiDrOnBoarding(startVoxWps : Boolean){
        sendUnsupportedMethodResponse(43)
    }

    //region Boost Device
    override fun boostDevice(device: String, boost : Boolean, seconds : Int) {
        sendUnsupportedMethodResponse(30)
    }

    //endregion

    private fun sendResponseToCoreLogic(resp: Native_Response) {
        // With no listener registered, or a null one passed to initNativeWrapper, the response is
        // dropped without error.
        callbackInstance?.nativeResponseCallback(resp)
    }

    /**
     * Each unsupported call passes its own message id so the caller can match the reply to its
     * request.
     */
    private fun sendUnsupportedMethodResponse(messageId: Int) {
        sendResponseToCoreLogic(Native_Response.createUnimplementedMethodResponse(messageId))
    }

}
