/*
 * HTTP request methods, with UNKNOWN first at ordinal zero.
 */
package com.ixvoza.lib.seclibng.enums

enum class HTTPMethod {
    UNKNOWN, GET, PUT, POST, PATCH, DELETE
}
