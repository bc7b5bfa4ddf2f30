// Stand-in for the Super Wi-Fi part of the maker's native library "cpefull" (not here): the natives of SwatBackendWrp,
// handed on to the simulated Super Wi-Fi agent of the one simulated home network (SimSuperWifi). MQTT messages and
// deliveries reach the registered OnMqttListener on the broker's thread; view-service answers come back as
// Native_Response with the service's HTTP status.
package belnetor.dma.cpe.swat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import belnetor.dma.cpe.sim.SimSuperWifi;
import belnetor.dma.models.obj_.native_responses.Native_Response;

/**
 * Each native forwards its arguments to the single SimSuperWifi instance from get() and returns
 * what that gives back. The three subscription natives, for topology, stats and hosts, differ only
 * in the topic name they add. The MQTT connection wraps the listener in a SimSuperWifi.Client that
 * relays received messages and delivery tokens, and onboarding passes the WPS-button listener on
 * as a method reference.
 */
@Implements(SwatBackendWrp.class)
public class ShadowSwatBackendWrp {

    @Implementation
    protected void JNI_Swat_set_tenant(String url, String user, String pwd) {
        SimSuperWifi.get().setTenant(url, user, pwd);
    }

    @Implementation
    protected int JNI_Swat_perform_mqtt_connection(String storePath, SwatBackendWrp.OnMqttListener callbacks) {
        return SimSuperWifi.get().connect(storePath, new SimSuperWifi.Client() {
            @Override
            public void received(String topic, String message) {
                callbacks.onMessageReceived(topic, message);
            }

            @Override
            public void delivered(int token) {
                callbacks.onMessageDelivered(token);
            }
        });
    }

    @Implementation
    protected int JNI_Swat_close_mqtt_connection() {
        return SimSuperWifi.get().close();
    }

    @Implementation
    protected int JNI_Swat_set_ssid_settings(String settings, String publicKey, String uuid) {
        return SimSuperWifi.get().setSsidSettings(settings, publicKey, uuid);
    }

    @Implementation
    protected int JNI_Swat_get_ssid_settings(String uuid) {
        return SimSuperWifi.get().getSsidSettings(uuid);
    }

    @Implementation
    protected int JNI_Swat_get_station_policy(String uuid) {
        return SimSuperWifi.get().getStationPolicy(uuid);
    }

    @Implementation
    protected int JNI_Swat_set_station_policy(String policies) {
        return SimSuperWifi.get().setStationPolicy(policies);
    }

    @Implementation
    protected int JNI_Swat_get_network_topology(int duration, String uuid) {
        return SimSuperWifi.get().subscribe("network_topology", duration, uuid);
    }

    @Implementation
    protected int JNI_Swat_get_network_stats(int duration, String uuid) {
        return SimSuperWifi.get().subscribe("network_stats", duration, uuid);
    }

    @Implementation
    protected int JNI_Swat_get_hosts(int duration, String uuid) {
        return SimSuperWifi.get().subscribe("hosts", duration, uuid);
    }

    @Implementation
    protected Native_Response JNI_Swat_get_view_service_nodes() {
        return response(SimSuperWifi.get().viewNodes());
    }

    @Implementation
    protected Native_Response JNI_Swat_get_view_service_topology(String nodeId) {
        return response(SimSuperWifi.get().viewTopology(nodeId));
    }

    @Implementation
    protected Native_Response JNI_Swat_get_view_service_stations(String nodeId) {
        return response(SimSuperWifi.get().viewStations(nodeId));
    }

    @Implementation
    protected Native_Response JNI_Swat_get_view_service_offline_devices(String nodeId) {
        return response(SimSuperWifi.get().viewOfflineDevices(nodeId));
    }

    @Implementation
    protected Native_Response JNI_Swat_get_view_service_home_cures(String nodeId) {
        return response(SimSuperWifi.get().viewHomeCures(nodeId));
    }

    @Implementation
    protected String JNI_Swat_decipher_ssid_settings_message(String message) {
        return SimSuperWifi.get().decipher(message);
    }

    @Implementation
    protected int JNI_Swat_get_public_key(String uuid) {
        return SimSuperWifi.get().getPublicKey(uuid);
    }

    @Implementation
    protected int JNI_Swat_perform_onboard_auth_flow(SwatBackendWrp.OnPressWpsButtonListener callback, String broadcastIpAddress,
                                                     StringBuffer pkey, StringBuffer refreshToken, StringBuffer refreshTokenVS) {
        return SimSuperWifi.get().onboard(callback::onPressWpsButton, broadcastIpAddress, pkey, refreshToken, refreshTokenVS);
    }

    @Implementation
    protected int JNI_Swat_refresh_mqtt_auth_credentials(String pkey, String refreshToken, StringBuffer newRefreshToken) {
        return SimSuperWifi.get().refreshMqtt(pkey, refreshToken, newRefreshToken);
    }

    @Implementation
    protected int JNI_Swat_refresh_viewservice_auth_credentials(String refreshToken, StringBuffer newRefreshToken) {
        return SimSuperWifi.get().refreshViewService(refreshToken, newRefreshToken);
    }

    private static Native_Response response(SimSuperWifi.Reply reply) {
        return new Native_Response(0, reply.body, reply.code, 0, null);
    }
}
