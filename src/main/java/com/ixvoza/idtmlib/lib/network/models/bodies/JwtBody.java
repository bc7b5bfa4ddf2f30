/*
 * Holds one data string, set only by the constructor, with no getter.
 */
package com.ixvoza.idtmlib.lib.network.models.bodies;

public class JwtBody {

    private String data;

    public JwtBody(String data) {
        this.data = data;
    }

}
