package com.ixvoza.lib.seclibng.managers

/**
 * Default error handler: ignores the error.
 */
internal object SuspendedErrorIgnore : (Throwable) -> Unit {

    /**
     * Swallows the error completely; nothing is logged or rethrown.
     */
    override fun invoke(throwable: Throwable) {}
}
