package com.ixvoza.idtmlib.exceptions;

/**
 * The server did not answer in time; the call may be retried.
 */
public class TimeOutRetriableException extends IDTMException {

    public TimeOutRetriableException() {
        super();
    }
}
