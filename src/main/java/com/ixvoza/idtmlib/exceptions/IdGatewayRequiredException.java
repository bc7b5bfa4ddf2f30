package com.ixvoza.idtmlib.exceptions;

/**
 * A new login through the ID Gateway is needed, but the caller did not allow it.
 */
public class IdGatewayRequiredException extends IDTMException {

    public IdGatewayRequiredException(String message) {
        super(message);
    }
}
