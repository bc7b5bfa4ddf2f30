package com.ixvoza.idtmlib.exceptions;

/**
 * The server reported a temporary issue (5xx); the call may be retried later.
 */
public class IdtmTemporaryIssueException extends IDTMException {

    public IdtmTemporaryIssueException(String message) {
        super(message);
    }
}
