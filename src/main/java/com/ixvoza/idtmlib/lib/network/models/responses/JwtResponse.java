/*
 * Extends Response with context and data strings; nothing here assigns them, so deserialization
 * must fill them.
 */
package com.ixvoza.idtmlib.lib.network.models.responses;

import com.ixvoza.idtmlib.lib.network.Response;

public class JwtResponse extends Response {

    private String context;

    private String data;

    public String getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

}
