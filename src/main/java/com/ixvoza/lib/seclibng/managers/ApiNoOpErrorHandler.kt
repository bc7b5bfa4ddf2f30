package com.ixvoza.lib.seclibng.managers

/**
 * Does nothing on failure.
 */
object ApiNoOpErrorHandler : (Throwable) -> Unit {
    /**
     * Shared singleton for callers that need a failure callback but drop the Throwable.
     */
    override fun invoke(throwable: Throwable) {
        // No operation on failure for this specific API call
    }
}
