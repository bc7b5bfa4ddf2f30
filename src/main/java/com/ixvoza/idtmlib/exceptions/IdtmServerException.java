package com.ixvoza.idtmlib.exceptions;

/**
 * The server or the ID Gateway answered with an error or with data that could not be read.
 */
public class IdtmServerException extends IDTMException {

    public IdtmServerException(String message) {
        super(message);
    }
}
