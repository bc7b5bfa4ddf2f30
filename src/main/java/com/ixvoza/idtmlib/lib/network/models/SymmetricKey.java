/*
 * Holds a key string k and type kty; isValid requires kty exactly "oct" and a non-null, non-empty
 * k.
 */
package com.ixvoza.idtmlib.lib.network.models;

import android.text.TextUtils;

public class SymmetricKey {

    private String k;

    private String kty;

    public String getK() {
        return k;
    }

    public String getKty() {
        return kty;
    }

    public boolean isValid() {
        return TextUtils.equals("oct", kty) && !TextUtils.isEmpty(k);
    }

}
