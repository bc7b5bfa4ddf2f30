// Stands in for Urban Airship's com.urbanairship.channel.AirshipChannel (not served): the device's channel id.
package com.urbanairship.channel;

public class AirshipChannel {

    private final String id;

    public AirshipChannel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
