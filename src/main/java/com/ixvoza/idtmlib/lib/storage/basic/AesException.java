package com.ixvoza.idtmlib.lib.storage.basic;

/**
 * AES algorithm runtime exception
 */

public class AesException extends Exception {

    /**
     * The constructor
     *
     * @param cause AES runtime exception
     */
    public AesException(Throwable cause) {
        // Keeps the underlying cryptographic or decoding failure as the cause, so callers can
        // inspect it.
        super(cause);
    }
}
