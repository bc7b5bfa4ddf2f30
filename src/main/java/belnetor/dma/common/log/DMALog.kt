package belnetor.dma.common.log

import android.content.Context
import android.util.Log
import java.util.UUID

/**
 * The app's log. Every line goes to the device log. Remote logging is switched by the user's
 * data gathering consent; its identifier is made once per install and kept in the app's private
 * preferences, so the About screen can show it.
 */
object DMALog {

    private const val TAG = "DMALog"
    private const val PREFS_NAME = "dma_log"
    private const val IDENTIFIER_KEY = "remote_logging_identifier"

    private var remoteLogging = false

    /** Empty until initBugfender has run. */
    var bugfenderIdentifier: String = ""
        private set

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    fun setRemoteLogging(enable: Boolean) {
        remoteLogging = enable
        d(TAG, "Remote logging enabled: $enable")
    }

    /**
     * Sets up remote logging for this install. The identifier is read back from the private
     * preferences, or made and stored there the first time.
     */
    fun initBugfender(context: Context, deviceSerial: String?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        bugfenderIdentifier = prefs.getString(IDENTIFIER_KEY, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(IDENTIFIER_KEY, it).apply() }
        setRemoteLogging(true)
        d(TAG, "Remote logging identifier $bugfenderIdentifier, device serial $deviceSerial")
    }
}
