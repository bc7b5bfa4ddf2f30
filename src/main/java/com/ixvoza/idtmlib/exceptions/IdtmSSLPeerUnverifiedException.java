package com.ixvoza.idtmlib.exceptions;

/**
 * The server certificate did not match the pinned hashes; new hashes have been fetched, so a retry may succeed.
 */
public class IdtmSSLPeerUnverifiedException extends IDTMException {

    public IdtmSSLPeerUnverifiedException() {
        super();
    }
}
