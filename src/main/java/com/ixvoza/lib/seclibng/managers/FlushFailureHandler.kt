/*
 * On flush failure, logs the exception text and then calls scheduleFlush with true.
 */
package com.ixvoza.lib.seclibng.managers

internal class FlushFailureHandler(
    private val impl: CoreManagerImpl,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        impl.logException(throwable.toString())
        impl.scheduleFlush(true)
    }
}
