package com.ixvoza.idtmlib.lib.network.models.responses;

import com.ixvoza.idtmlib.lib.network.models.SymmetricKey;

/**
 * Answer to a registration: the id of the new SDK instance and the key it shares with the server
 * (a JWK of type "oct").
 */
public class RegisterResponse {

    private String sdkId;

    private SymmetricKey symmetricKey;

    public String getSdkId() {
        return sdkId;
    }

    public SymmetricKey getSymmetricKey() {
        return symmetricKey;
    }

}
