/*
 * Asks the backend whether the app or OS should be updated and turns the answer into an
 * UpdateType. getAppUpdateNeeded builds a request from device, app, Airship channel and stored CPE
 * data. A successful string body is parsed into the shared updateType and additionalInfo fields,
 * and evaluateStatus then downgrades a NOT_SUGGESTED or OS_NOT_SUGGESTED result to ALL_GOOD when
 * the user already dismissed it. Dismissals are stored in preferences under the key
 * "updateType,additionalInfo", so the dismiss methods must be called while those fields still hold
 * the suggestion being dismissed.
 */
package belnetor.dma.core.app_update

import android.os.Build
import com.urbanairship.UAirship
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.CpeBackendWrp
import belnetor.dma.models.obj_.backend.VoxNotifications
import belnetor.dma.models.obj_.native_responses.Native_Response
import belnetor.dma.models.obj_.util.PushNotificationPlatform

object ForceAppUpdateManager {

    enum class UpdateType {
        FORCE_UPDATE,
        SUGGESTED,
        NOT_SUGGESTED,
        ALL_GOOD,
        OS_NOT_SUGGESTED,
    }

    /**
     * Kept across calls: a failed request or unparseable body leaves this field and additionalInfo
     * at their last values.
     */
    private var updateType: UpdateType = UpdateType.ALL_GOOD
    private var additionalInfo = ""

    /**
     * Only the two not-suggested types can be hidden. For example, NOT_SUGGESTED with
     * additionalInfo "5.2" becomes ALL_GOOD once "NOT_SUGGESTED,5.2" is in the dismissed app set,
     * while FORCE_UPDATE and SUGGESTED pass through unchanged.
     */
    private fun evaluateStatus(): UpdateType {
        var type = updateType
        when(updateType) {
            UpdateType.NOT_SUGGESTED -> {
                if(!shouldSuggestionNotUpdateAppBeShown()) {
                    type = UpdateType.ALL_GOOD
                }
            }
            UpdateType.OS_NOT_SUGGESTED -> {
                if(!shouldSuggestionNotOsUpdateBeShown()) {
                    type = UpdateType.ALL_GOOD
                }
            }
            else -> {}
        }

        return type
    }

    private fun getForcedUpdatedStatusResponse(): Native_Response {
        var airshipId: String?
        try {
            // Airship may not be ready or may throw, and the request is then sent with a null
            // channel id instead of failing.
            airshipId = UAirship.shared().channel?.id
        } catch (e: Exception) {
            airshipId = null
        }

        val voxNotifications = DBManager.getVoxNotificationInfo() ?: VoxNotifications(AppConfigurator.getDefaulVoxSerial())
        val cpeArray = JSONArray()
        // Each stored CPE adds one vendor, firmware and model entry, and with no stored CPEs the
        // backend receives an empty JSON array.
        DBManager.getAllCpeInfo()?.forEach {
            val cpeObj = JSONObject()
            cpeObj.put("vendor",it.hardwareModel)
            cpeObj.put("firmware", it.firmwareVersion)
            cpeObj.put("model", AppConfigurator.getVoxModel(it.serialNumber))
            cpeArray.put(cpeObj)
        }
        return CpeBackendWrp.getForcedUpdateStatus(
            AppConfigurator.getDefaulVoxSerial(),
            AppConfigurator.getMyMacAddress(),
            airshipId,
            "android",
            Build.MODEL,
            Build.VERSION.SDK_INT.toString(),
            AppConfigurator.getDefaultVoxFirmwareVersion(),
            AppConfigurator.getAppVersion(),
            AppConfigurator.getBuildOpcoToString(),
            voxNotifications,
            PushNotificationPlatform.AIRSHIP,
            AppConfigurator.getDefaultVoxModel(),
            AppConfigurator.getDefaultHardwareModel(),
            cpeArray.toString()
        )
    }

    private fun parseResponseBody(body: String) {
        try {
            JSONObject(body).let {
                // getString throws JSONException when a key is missing, so "message" must be
                // present even though its value is unused.
                val status = it.getString("status")
                val additionalInfo = it.getString("additionalInfo")
                it.getString("message")

                // valueOf throws IllegalArgumentException for a status outside UpdateType, and
                // both fields are assigned only after it succeeds, so any failure leaves the
                // previous state intact.
                updateType = UpdateType.valueOf(status)
                this.additionalInfo = additionalInfo
            }
        } catch (e: JSONException) {
            DMALog.d("ForceAppUpdateManager","json parse failed")
        } catch (e: IllegalArgumentException) {
            DMALog.d("ForceAppUpdateManager","unknown status")
        }
    }

    /**
     * If isNull reports no stored set, the suggestion is shown; otherwise it is hidden only when
     * the exact type and info key was dismissed.
     */
    private fun shouldSuggestionNotOsUpdateBeShown() : Boolean {
        val prefSet = AppConfigurator.getAppPrefsManager().getStringSet("dismissed_not_suggested_os_update_set", null)

        return if (KFunExtensions.isNull(prefSet)) {
            true
        } else {
            !prefSet.contains("$updateType,$additionalInfo")
        }
    }

    private fun shouldSuggestionNotUpdateAppBeShown() : Boolean {
        val prefSet = AppConfigurator.getAppPrefsManager().getStringSet("dismissed_not_suggested_app_update_set", null)

        return if (KFunExtensions.isNull(prefSet)) {
            true
        } else {
            !prefSet.contains("$updateType,$additionalInfo")
        }
    }

    fun getAppUpdateNeeded(): UpdateType {
        val response = getForcedUpdatedStatusResponse()

        // Only a successful response whose payload is a String is parsed, and any other response
        // keeps the stored type before evaluation.
        if (Native_Response.isSuccessfulResponse(response) && response.response is String) {
            parseResponseBody(response.response.toString())
        }

        // Stores the evaluated value, so a dismissed suggestion stays ALL_GOOD in updateType until
        // a later response overwrites it.
        updateType = evaluateStatus()

        DMALog.d("ForceAppUpdateManager","status: ${updateType.name}, additionalInfo: $additionalInfo" )
        return updateType
    }

    fun suggestNotUpdateAppDismissed() {
        val prefSet = AppConfigurator.getAppPrefsManager().getStringSet("dismissed_not_suggested_app_update_set", null)

        if (prefSet != null) {
            KFunExtensions.isNull(prefSet)
        }

        // Writes a new set holding only the current key, so the stored set has one entry after
        // each dismissal.
        val newSet = HashSet<String>()
        newSet.add("$updateType,$additionalInfo")
        AppConfigurator.getAppPrefsManager().putStringSet("dismissed_not_suggested_app_update_set", newSet)
    }

    fun suggestNotUpdateOsDismissed() {
        val prefSet = AppConfigurator.getAppPrefsManager().getStringSet("dismissed_not_suggested_os_update_set", null)

        if (prefSet != null) {
            KFunExtensions.isNull(prefSet)
        }

        val newSet = HashSet<String>()
        newSet.add("$updateType,$additionalInfo")
        AppConfigurator.getAppPrefsManager().putStringSet("dismissed_not_suggested_os_update_set", newSet)
    }

    fun getUpdateType() : UpdateType {
        return this.updateType
    }
}
