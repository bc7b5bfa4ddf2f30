/*
 * Connection kind stored on each event; OFFLINE is the Event default.
 */
package com.ixvoza.lib.seclibng.enums

enum class NetworkType {
    WIFI, MOBILE, OFFLINE
}
