package com.ixvoza.idtmlib.lib.storage.basic;

/**
 * RSA algorithm runtime exception
 */

public class RsaException extends Exception {

    /**
     * The constructor
     *
     * @param cause RSA runtime exception
     */
    public RsaException(Throwable cause) {
        // Keeps the original RSA failure as the cause for callers.
        super(cause);
    }
}
