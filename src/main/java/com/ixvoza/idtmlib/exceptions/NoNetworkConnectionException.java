package com.ixvoza.idtmlib.exceptions;

/**
 * No network connection, or the connection failed.
 */
public class NoNetworkConnectionException extends IDTMException {

    public NoNetworkConnectionException(String message) {
        super(message);
    }
}
