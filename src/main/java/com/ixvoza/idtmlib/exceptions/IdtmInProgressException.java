package com.ixvoza.idtmlib.exceptions;

/**
 * Another initialisation or authentication is already running.
 */
public class IdtmInProgressException extends IDTMException {

    public IdtmInProgressException() {
        super();
    }
}
