package com.ixvoza.lib.seclibng.managers

/**
 * Does nothing on success.
 */
object ApiNoOpSuccessHandler : (Any?) -> Unit {
    /**
     * Shared singleton success callback; the result, which may be null, is ignored.
     */
    override fun invoke(p1: Any?) {
        // No operation on success for this specific API call
    }
}
