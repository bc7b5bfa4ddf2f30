package com.ixvoza.lib.seclibng.managers

import android.util.Log
import com.ixvoza.lib.seclibng.interfaces.Logger

/**
 * Writes to logcat. Verbose lines only when the manifest enables verbose logging; exceptions
 * always.
 */
internal class LoggerImp(private val verboseEnabled: Boolean) : Logger {

    override fun logVerbose(tag: String, msg: String) {
        if (verboseEnabled) {
            Log.v(tag, msg)
        }
    }

    override fun logException(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
