/*
 * Error handler that discards the throwable it is given.
 */
package com.ixvoza.lib.seclibng.managers

object CoroutineNoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // No operation
    }
}
