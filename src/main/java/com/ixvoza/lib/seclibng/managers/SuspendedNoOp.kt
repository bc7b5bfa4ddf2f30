package com.ixvoza.lib.seclibng.managers

/**
 * Default result handler: ignores the result.
 */
internal object SuspendedNoOp : Function1<Any?, Unit> {

    /**
     * Discards any result, null included; nothing is stored or returned.
     */
    override fun invoke(result: Any?) {}
}
