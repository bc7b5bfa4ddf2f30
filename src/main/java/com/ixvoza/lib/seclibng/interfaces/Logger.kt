/*
 * Logging contract with a tag on each verbose line and each exception line.
 */
package com.ixvoza.lib.seclibng.interfaces

interface Logger {
    fun logVerbose(tag: String, msg: String)
    fun logException(tag: String, msg: String)
}
