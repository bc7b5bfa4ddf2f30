package com.ixvoza.idtmlib.exceptions;

/**
 * The library has not been initialised, or the server no longer knows this SDK instance.
 */
public class NotInitializedException extends IDTMException {

    public NotInitializedException() {
        super();
    }
}
