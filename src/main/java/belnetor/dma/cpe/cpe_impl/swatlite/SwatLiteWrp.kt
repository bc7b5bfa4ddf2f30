/*
 * Implements CPEInterface for a device where most operations reply at once with an "unimplemented
 * method" response. A few return fixed canned data, and the SSID read and write calls are handed
 * to SwatTopicsManger with a success lambda and an error lambda. Every reply, canned or delegated,
 * goes through the listener stored by initNativeWrapper and carries the Native_Response ID of the
 * requested operation. Without a prior initNativeWrapper call with a non-null listener, all
 * replies are dropped.
 */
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
import belnetor.dma.models.obj_.native_responses.HttpResponseCode
import belnetor.dma.models.obj_.native_responses.Native_Response
import belnetor.dma.models.obj_.util.DeviceType
import belnetor.dma.models.obj_.util.InterfaceType
import belnetor.dma.models.obj_.util.SuperWifiProvider
import belnetor.dma.models.obj_.util.VoiceServiceId
import belnetor.dma.models.obj_.util.WifiType

class SwatLiteWrp : CPEInterface {

    /**
     * Null until initNativeWrapper runs; each later call replaces it.
     */
    private var callbackInstance : NativeCallbackListener? = null

    /**
     * Always returns 0. Passing null is accepted and silences every later response.
     */
    override fun initNativeWrapper(callbackInstance: NativeCallbackListener?): Int {
        this.callbackInstance = callbackInstance
        return 0
    }

    //region Pairing operations
    override fun startPairing(password: ByteArray, localId: String) {
        sendUnsupportedMethodResponse(Native_Response.START_PAIRING_ID)
    }
    //endregion

    //region General Operations
    override fun getCPEInfo(deviceIpAddress: String, backupDir: String) {
        sendUnsupportedMethodResponse(Native_Response.CPE_INFO_ID)
    }

    /**
     * Both arguments are ignored. The reply is a CPE_DeviceList(true, true) with
     * HttpResponseCode.OK, whatever the device state.
     */
    override fun getDevicesList(filter : InterfaceType, localDevicesInfo : List<CPE_Device_Name_And_Type>) {
        val mockDevices = CPE_DeviceList(true, true)
        sendResponseToCoreLogic(Native_Response(Native_Response.GET_DEVICES_LIST, mockDevices, HttpResponseCode.OK, 0, null))
    }

    override fun getDeviceDetails(device: String) {
        sendUnsupportedMethodResponse(Native_Response.GET_DEVICE_DETAILS)
    }
    //endregion

    //region SSID Operations
    override fun getWifiInfo(type: WifiType) {
        // The WifiType argument is ignored. On success the received CPE_WifiDetails is forwarded
        // unchanged with the literal status 200; on failure the Throwable becomes an error
        // response under the same WIFI_INFO_ID.
        SwatTopicsManger.publishOnSsidSettingsTopic({ ssidSettings: CPE_WifiDetails ->
            sendResponseToCoreLogic(
                Native_Response(
                    Native_Response.WIFI_INFO_ID,
                    ssidSettings, 200, 0, null)) }
        ) { error: Throwable ->
            sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                Native_Response.WIFI_INFO_ID,
                error)) }
    }

    override fun setMainWifi(
        details: CPE_WifiMainDetail, isMergeOrSplitRequired: Boolean,
        premiumDetails: CPE_WifiPremiumDetail?, compatibilityMode: Boolean
    ) {
        // Only details is forwarded; isMergeOrSplitRequired, premiumDetails and compatibilityMode
        // have no effect. The success value must be non-null, since a null would throw at !!
        // inside the callback instead of producing a response.
        SwatTopicsManger.updateMainSsidSettings(
            details,
            { response: Boolean? ->
                sendResponseToCoreLogic(
                    Native_Response.createDefaultBooleanResponse(Native_Response.SET_WIFI_MAIN_ID, response!!)) },
            { error: Throwable? ->
                sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                    Native_Response.SET_WIFI_MAIN_ID,
                    error)) })
    }

    override fun setGuestWifi(details: CPE_WifiGuestDetail) {
        // The guest path mirrors setMainWifi: the same non-null requirement on the success
        // Boolean, and the error is wrapped under SET_WIFI_GUEST_ID.
        SwatTopicsManger.updateGuestSsidSettings(details, {
            success: Boolean? -> sendResponseToCoreLogic(
            Native_Response.createDefaultBooleanResponse(
                Native_Response.SET_WIFI_GUEST_ID, success!!))
        }, { error: Throwable? ->
            sendResponseToCoreLogic(Native_Response.createErrorResponseFromThrowable(
                Native_Response.SET_WIFI_GUEST_ID, error)) })
    }
    //endregion

    //region Blocking Operations

    override fun blockDevice(device: String, block: Boolean) {
        sendUnsupportedMethodResponse(Native_Response.BLOCK_UNLOCK_DEVICE)
    }
    //endregion

    //region SuperWiFi Operations
    override fun activateSuperWifi() {
        sendUnsupportedMethodResponse(Native_Response.ACTIVATE_SUPER_WIFI_ID)
    }

    override fun getSuperWifiStatus(provider: SuperWifiProvider) {
        // The status depends only on the provider: AIRTIES reports Active, and every other
        // provider reports Off. The first field is always null.
        val status = CPE_SuperWifiStatus(
            null,
            if (provider == SuperWifiProvider.AIRTIES) CPE_SuperWifiStatus.Status.Active else CPE_SuperWifiStatus.Status.Off)

        sendResponseToCoreLogic(Native_Response(Native_Response.GET_SUPER_WIFI_STATUS_ID, status, HttpResponseCode.OK, 0, null))
    }
    //endregion

    //region Wifi Scheduler
    override fun addNewWifiSchedule(
        schedule: CPE_WifiSchedule, updatedSchedules: List<CPE_WifiSchedule>
    ) {
        // The new schedule and the updated list are not stored; the same holds for the modify and
        // delete calls below.
        sendUnsupportedMethodResponse(Native_Response.ADD_WIFI_SCHEDULES_ID)
    }

    override fun modifyWifiSchedule(
        schedule: CPE_WifiSchedule, updatedSchedules: List<CPE_WifiSchedule>
    ) {
        sendUnsupportedMethodResponse(Native_Response.MODIFY_WIFI_SCHEDULES_ID)
    }

    override fun deleteWifiSchedule(
        id: Int, updatedSchedules: List<CPE_WifiSchedule>) {
        sendUnsupportedMethodResponse(Native_Response.DELETE_WIFI_SCHEDULES_ID)
    }

    override fun getWifiSchedules() {
        sendUnsupportedMethodResponse(Native_Response.WIFI_SCHEDULES_ID)
    }

    override fun setWifiSchedulerStatus(state: String) {
        sendUnsupportedMethodResponse(Native_Response.SET_WIFI_SCHEDULER_STATUS_ID)
    }
    //endregion

    //region Network (Agents) Operations
    
    override fun getNetworkSummary(fromDashboard: Boolean) {
        // fromDashboard only chooses which ID the unimplemented reply carries, so each of the two
        // request kinds gets an answer under its own ID.
        sendUnsupportedMethodResponse(if (fromDashboard) Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD else Native_Response.GET_NETWORK_SUMMARY_ID)
    }

    override fun getWifiChannels(wifiBand: Int) {
        sendUnsupportedMethodResponse(Native_Response.WIFI_CHANNELS_ID)
    }

    override fun getLEDsInfo() {
        sendUnsupportedMethodResponse(Native_Response.LED_INFO_ID)
    }

    override fun setLEDsStatus(ledTop: String, ledBottom: String, ledIntensity: Int) {
        sendUnsupportedMethodResponse(Native_Response.SET_LED_STATUS_ID)
    }

    //endregion

    //region WPS Operations
    override fun startWPS(wifiInterface: WifiType) {
        sendUnsupportedMethodResponse(Native_Response.WPS_NEW_DEVICE_ID)
    }

    override fun stopWPS(wifiInterface: WifiType) {
        sendUnsupportedMethodResponse(Native_Response.STOP_WPS_ID)
    }
    //endregion

    //region Speed Test Operations
    override fun startSpeedTest(phoneNumber: String, linkAccount: String) {
        sendUnsupportedMethodResponse(Native_Response.START_SPEEDTEST)
    }

    override fun getSpeedTestStatus() {
        sendUnsupportedMethodResponse(Native_Response.SPEEDTEST_STATUS)
    }

    override fun stopSpeedTest() {
        // Intentionally sends no response
    }
    //endregion

    //region Change OpenWiFi
    override fun changePublicWiFi(enable: Boolean) {
        sendUnsupportedMethodResponse(Native_Response.SET_FON_STATUS_ID)
    }
    override fun changeDeviceInfo(MAC: String, name: String, type: DeviceType) {
        // Reports success for any MAC, name and type without applying them: value true with
        // NO_CONTENT. This constructor call takes six arguments, with -1 in fifth place, unlike
        // the five-argument calls elsewhere in this class.
        sendResponseToCoreLogic(Native_Response(
            Native_Response.CHANGE_DEVICE_INFO,
            true,
            HttpResponseCode.NO_CONTENT,
            0,
            -1,
            null ))
    }
    //endregion

    //region Voice Services
    override fun getVoiceServicesStatus(profileId: Int, lineId: Int) {
        sendUnsupportedMethodResponse(Native_Response.GET_VOICE_SERVICES)
    }

    override fun getVoiceLinesStatus() {
        sendUnsupportedMethodResponse(Native_Response.GET_VOICE_LINES)
    }

    override fun setDefaultLineNumber(lineId: Int) {
        sendUnsupportedMethodResponse(Native_Response.SET_DEFAULT_LINE_NUMBER)
    }

    override fun updateVoiceServicesStatus(
        id: VoiceServiceId, update: CPE_VoiceServices
    ) {
        sendUnsupportedMethodResponse(Native_Response.UPDATE_VOICE_SERVICES)
    }
    //endregion

    //region Call Log
    override fun getCallLog() {
        sendUnsupportedMethodResponse(Native_Response.GET_CALL_LOG_ID)
    }

    override fun setCallDisplayed(calls: CPE_CallLog) {
        sendUnsupportedMethodResponse(Native_Response.SET_CALL_DISPLAYED_ID)
    }

    override fun cancelCallLog(calls: CPE_CallLog) {
        sendUnsupportedMethodResponse(Native_Response.CANCEL_CALL_LOG_ID)
    }
    //endregion

    override fun getAthenaSyncSpeed() {
        sendUnsupportedMethodResponse(Native_Response.GET_SYNC_SPEED_ID)
    }

    override fun startWiFiDrOnBoarding(startVoxWps : Boolean){
        sendUnsupportedMethodResponse(Native_Response.START_WIFI_DR_ONBOARDING)
    }

    //region Boost Device
    override fun boostDevice(device: String, boost : Boolean, seconds : Int) {
        sendUnsupportedMethodResponse(Native_Response.BOOST_UNBOOST_DEVICE)
    }

    //endregion

    private fun sendResponseToCoreLogic(resp: Native_Response) {
        // The safe call makes every response a no-op while no listener is set.
        callbackInstance?.nativeResponseCallback(resp)
    }

    private fun sendUnsupportedMethodResponse(messageId: Int) {
        // Single path for every unsupported operation. The messageId tells the receiver which
        // request the unimplemented reply answers.
        sendResponseToCoreLogic(Native_Response.createUnimplementedMethodResponse(messageId))
    }

}
