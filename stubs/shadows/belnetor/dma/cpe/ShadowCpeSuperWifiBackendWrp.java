// Robolectric shadow standing in for the one native of CpeSuperWifiBackendWrp in the maker's library "cpefull" (not
// here): requests to the Super Wi-Fi mesh cloud, answered from the simulated router's extenders and hosts (SimNative).
package belnetor.dma.cpe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import belnetor.dma.models.obj_.native_responses.Native_Response;

@Implements(CpeSuperWifiBackendWrp.class)
public class ShadowCpeSuperWifiBackendWrp {

    @Implementation
    protected static Native_Response JNI_SuperWifi_send_http_request(int method, int actionId, String url, String body, String clientId, String entityId) {
        return SimNative.superWifiRequest(method, actionId, url, body, clientId, entityId);
    }
}
