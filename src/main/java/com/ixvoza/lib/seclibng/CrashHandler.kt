package com.ixvoza.lib.seclibng

import com.ixvoza.lib.seclibng.provider.ComponentsProvider

class CrashHandler : Thread.UncaughtExceptionHandler {
    private val mDefaultHandler: Thread.UncaughtExceptionHandler?
    private var isEnabled = false

    /**
     * Building an instance replaces the process-wide default handler, so the previous handler is
     * captured first in order to be called on.
     */
    init {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        // Set the default ExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Reporting stays off until setStatus(true). The crash is reported before delegating, because
     * the previous handler may end the process.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Report the crash, if it is enabled
        if (isEnabled) {
            ComponentsProvider.instance.reportCrash(thread, throwable)
        }
        // Allow the ExceptionHandler chain to continue
        mDefaultHandler?.uncaughtException(thread, throwable)
    }


    fun setStatus(enabled: Boolean) {
        this.isEnabled = enabled
    }

}
