package com.ixvoza.idtmlib.exceptions;

/**
 * The user left the ID Gateway, or the login failed on the user's side.
 */
public class UserCanceledException extends IDTMException {

    public UserCanceledException(String message) {
        super(message);
    }
}
