/*
 * Declares the Kotlin side of a JNI bridge: every external function here is implemented by the
 * native library that the init block loads. Because Kotlin objects initialize on first access, the
 * library is loaded before any of these functions can run. Most calls return an Int, while the
 * data they request arrives later through the OnMqttListener given to
 * JNI_Swat_perform_mqtt_connection. The view-service calls instead return a Native_Response
 * directly.
 */
package belnetor.dma.cpe.swat

import java.util.UUID

import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.native_responses.Native_Response

object SwatBackendWrp {

    external fun JNI_Swat_set_tenant(url: String, user : String, pwd : String)

    /**
     * Callbacks that native code invokes on connection loss, delivery acknowledgement and incoming
     * messages; SwatTopicsManger implements this interface.
     */
    interface OnMqttListener {
        fun onConnectionLost(cause: String?)
        fun onMessageDelivered(deliveryToken: Int)
        fun onMessageReceived(topic: String, message: String)
    }

    external fun JNI_Swat_perform_mqtt_connection(storePath: String,
                                                  callbacks: OnMqttListener):Int

    external fun JNI_Swat_close_mqtt_connection():Int

    external fun JNI_Swat_set_ssid_settings(settings: String, public_key:String, uuid: String):Int

    /**
     * Without an argument each call gets a fresh random uuid that the caller never sees.
     */
    external fun JNI_Swat_get_ssid_settings(uuid: String = UUID.randomUUID().toString()):Int

    external fun JNI_Swat_get_station_policy(uuid: String = UUID.randomUUID().toString()):Int

    external fun JNI_Swat_set_station_policy(jpolicies: String):Int

    external fun JNI_Swat_get_network_topology(duration: Int, uuid: String):Int

    external fun JNI_Swat_get_network_stats(duration: Int, uuid: String):Int

    external fun JNI_Swat_get_hosts(duration: Int, uuid: String):Int

    external fun JNI_Swat_get_view_service_nodes():Native_Response

    external fun JNI_Swat_get_view_service_topology(nodeId: String):Native_Response

    external fun JNI_Swat_get_view_service_stations(nodeId: String):Native_Response

    external fun JNI_Swat_get_view_service_offline_devices(nodeId: String):Native_Response

    external fun JNI_Swat_get_view_service_home_cures(nodeId: String):Native_Response

    external fun JNI_Swat_decipher_ssid_settings_message(message: String):String

    external fun JNI_Swat_get_public_key(uuid: String):Int

    interface OnPressWpsButtonListener {
        fun onPressWpsButton()
    }

    /**
     * The StringBuffer arguments are mutable, so the native side can write into them, unlike the
     * String parameters.
     */
    external fun JNI_Swat_perform_onboard_auth_flow(
            callback: OnPressWpsButtonListener,
            broadcastIpAddress: String,
            pkey: StringBuffer,
            refreshToken: StringBuffer,
            refreshTokenVS: StringBuffer): Int

    external fun JNI_Swat_refresh_mqtt_auth_credentials(
            pkey: String,
            refreshToken: String,
            newRefreshToken: StringBuffer): Int

    external fun JNI_Swat_refresh_viewservice_auth_credentials(
            refreshToken: String,
            newRefreshToken: StringBuffer): Int

    /**
     * A load failure is only logged, so the object still initializes and each later external call
     * then fails with UnsatisfiedLinkError.
     */
    init {
        try {
            System.loadLibrary("cpefull")
        } catch (e: UnsatisfiedLinkError) {
            DMALog.e("NATIVE_LINK_LIBS", e.message)
        }
    }
}
