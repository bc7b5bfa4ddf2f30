package com.ixvoza.idtmlib.exceptions;

/**
 * Base of every error that the library reports to the container app.
 */
public class IDTMException extends Exception {

    public IDTMException() {
        super();
    }

    public IDTMException(String message) {
        super(message);
    }
}
