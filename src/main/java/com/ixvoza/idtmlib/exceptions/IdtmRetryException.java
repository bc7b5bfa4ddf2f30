package com.ixvoza.idtmlib.exceptions;

/**
 * An error that may go away when the call is retried.
 */
public class IdtmRetryException extends IDTMException {

    public IdtmRetryException() {
        super();
    }

    public IdtmRetryException(String message) {
        super(message);
    }
}
