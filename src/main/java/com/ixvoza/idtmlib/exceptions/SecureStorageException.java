package com.ixvoza.idtmlib.exceptions;

/**
 * The encrypted storage could not be read; a new login is needed.
 */
public class SecureStorageException extends IDTMException {

    public SecureStorageException(String message) {
        super(message);
    }
}
