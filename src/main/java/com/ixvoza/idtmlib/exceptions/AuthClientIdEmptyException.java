package com.ixvoza.idtmlib.exceptions;

/**
 * The client id given to authenticate is empty.
 */
public class AuthClientIdEmptyException extends IDTMException {

    public AuthClientIdEmptyException() {
        super();
    }
}
