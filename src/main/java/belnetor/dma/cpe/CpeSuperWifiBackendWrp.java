/*
 * Builds relative REST paths for customer, location and node resources, and sends every request
 * through one private native HTTP call. Each request carries the HTTP method value from
 * HttpResponseCode and an action id constant from Native_Response. GET requests pass a null body.
 * Renaming sends a PUT with a nickname JSON body, and unclaiming sends a DELETE with
 * preservePackId set to false. IDs are inserted unescaped with String.format; for example,
 * customer "c1" and location "l2" give "/api/Customers/c1/locations/l2/nodes".
 */
package belnetor.dma.cpe;

import org.json.JSONException;
import org.json.JSONObject;

import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public class CpeSuperWifiBackendWrp
{
    static
    {
        try
        {
            System.loadLibrary("cpefull");
        } catch (UnsatisfiedLinkError e)
        {
            e.getMessage();
        }
    }

    public static Native_Response SuperWifi_get_location_id_for_customer(final String customerID, final String clientID, final String entityId)
    {
        // String.format writes a null customerID as the text "null", so a null id yields
        // "/api/Customers/null/Locations" instead of failing here.
        String request_url = String.format("/api/Customers/%s/Locations", customerID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.GET.getValue(),Native_Response.obtainLocationID, request_url,null,clientID,entityId);
    }

    public static Native_Response SuperWifi_get_plume_devices_for_account(final String customerID, final String locationID, final String clientID, final String entityId)
    {
        // The query string is fixed, so every device listing asks for all SSIDs and the partner
        // component.
        String request_url = String.format("/api/Customers/%s/locations/%s/devices?allSSIDs=true&showPartnerComponent=true", customerID, locationID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.GET.getValue(),Native_Response.getClientDevicesFromLocationID, request_url,null,clientID,entityId);
    }

    /**
     * This is the single native transport for every public method here. It takes the method value,
     * the action id, the relative URL, an optional body (null for GET), and the client and entity
     * ids.
     */
    private static native Native_Response JNI_SuperWifi_send_http_request(final int requestMode , final int action_id,final String request_url,final String request_body,final String clientID,final String entityId);

    public static Native_Response SuperWifi_get_plume_extenders_list_for_account(final String customerID, final String locationID, final String clientID, final String entityId)
    {
        String request_url = String.format("/api/Customers/%s/locations/%s/nodes", customerID, locationID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.GET.getValue(),Native_Response.getNodeListFromLocationID, request_url,null,clientID,entityId);
    }

    public static Native_Response SuperWifi_get_plume_information_on_individual_node(final String customerID, final String locationID, final String deviceID, final String clientID, final String entityId)
    {
        // Uses the same path as rename and unclaim; only the HTTP method and the action id tell
        // the three apart.
        String request_url = String.format("/api/Customers/%s/locations/%s/nodes/%s", customerID, locationID, deviceID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.GET.getValue(),Native_Response.getInformationOnIndividualNodeID, request_url,null,clientID,entityId);
    }

    public static Native_Response SuperWifi_rename_plume_extender(final String customerID, final String locationID, final String deviceID, final String newName, final String clientID, final String entityId)
    {
        String body = null;
        try
        {
            JSONObject json = new JSONObject();
            // On Android, JSONObject.put with a null value removes the key, so a null newName
            // sends the body "{}".
            json.put("nickname", newName);
            body = json.toString();
        } catch (JSONException e)
        {
            // body stays null
        }
        String request_url = String.format("/api/Customers/%s/locations/%s/nodes/%s", customerID, locationID, deviceID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.PUT.getValue(),Native_Response.renameExtenderID, request_url,body,clientID,entityId);
    }

    public static Native_Response SuperWifi_unclaim_plume_extender_from_account(final String customerID, final String locationID, final String deviceID, final String clientID, final String entityId)
    {
        String body = null;
        try
        {
            JSONObject json = new JSONObject();
            // A boolean literal under a fixed key cannot fail, so in practice the body is always
            // {"preservePackId":false}.
            json.put("preservePackId", false);
            body = json.toString();
        } catch (JSONException e)
        {
            // body stays null
        }
        String request_url = String.format("/api/Customers/%s/locations/%s/nodes/%s", customerID, locationID, deviceID);
        return JNI_SuperWifi_send_http_request(HttpResponseCode.httpMethod.DELETE.getValue(),Native_Response.unclaimingExtenderToAccountID, request_url,body,clientID,entityId);
    }
}
