package com.ixvoza.idtmlib.lib.network;

/**
 * The server answered with a status other than 2xx.
 */
public class BadStatusCodeException extends Exception {

    private final Response response;

    public BadStatusCodeException(Response response) {
        super("HTTP " + (response == null ? "?" : response.getResponseCode()));
        this.response = response;
    }

    /**
     * The status and error body of the answer; may be null.
     */
    public Response getResponse() {
        return response;
    }
}
