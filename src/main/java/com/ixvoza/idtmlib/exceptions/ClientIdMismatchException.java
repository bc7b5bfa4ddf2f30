package com.ixvoza.idtmlib.exceptions;

/**
 * The client id given to authenticate is not the one the library was initialised with.
 */
public class ClientIdMismatchException extends IDTMException {

    public ClientIdMismatchException() {
        super();
    }
}
