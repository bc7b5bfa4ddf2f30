package com.ixvoza.idtmlib.lib.network.models.responses;

/**
 * Error body of the server, e.g. {"error":"sdk_not_found"}.
 */
public class ErrorResponse {

    private String error;

    /**
     * The server does not know the SDK instance (any more), so the library must be initialised
     * again.
     */
    public boolean isSdkNotFound() {
        return "sdk_not_found".equals(error);
    }

}
