/*
 * Carries one error reported for the network summary: an id, decoded from bytes or taken as a
 * string, and a list of message strings. The id constants name network areas. CPE_NetworkSummary
 * looks for the NetworkStatusErrors names among the message entries.
 */
package belnetor.dma.models.obj_.cpe.network_map;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class CPE_NetworkSummaryError implements Serializable
{
    public final static String ETHERNET_CONNECTION = "ETHERNET_CONNECTION";
    public final static String ETHERNET_INTERFACE = "ETHERNET_INTERFACE";
    public final static String WIFI_CONNECTION = "WIFI_CONNECTION";
    public final static String WIFI_INTERFACE = "WIFI_INTERFACE";
    public final static String USB_CONNECTION = "USB_CONNECTION";
    public final static String USB_INTERFACE = "USB_INTERFACE";
    public final static String GUEST_WIFI_CONNECTION = "GUEST_WIFI_CONNECTION";
    public final static String GUEST_WIFI_INTERFACE = "GUEST_WIFI_INTERFACE";
    public final static String ROUTER_CONNECTION = "ROUTER_CONNECTION";
    public final static String ROUTER_INTERFACE = "ROUTER_INTERFACE";
    public final static String REPEATERS_INTERFACE = "REPEATERS_INTERFACE";

    /**
     * CPE_NetworkSummary compares name() of these constants with each message entry exactly, so
     * the spellings must match the received text character for character.
     */
    public enum NetworkStatusErrors
    {
        VIK_NOT_CONNECTED,
        VIK_NO_INTERNET,
        VIK_NO_VOICE,
        NO_VOICE,
        NO_INTERNET
    }

    private String id;
    private ArrayList<String> message;

    public CPE_NetworkSummaryError(byte[] id, ArrayList<String> message)
    {
        // Null bytes leave id null; otherwise they are decoded as UTF-8.
        if (id != null)
            this.id = new String(id, Charset.forName("UTF-8"));

        // The list is kept by reference, so later changes the caller makes show up through
        // getMessage and in the summary's error scans.
        this.message = message;
    }

    public CPE_NetworkSummaryError(String id, ArrayList<String> message)
    {
        this.id = id;
        this.message = message;
    }

    public String getId()
    {
        return id;
    }

    public ArrayList<String> getMessage()
    {
        return message;
    }
}
