package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [func] and hands its result to [resultHandler]; any exception goes to [errorHandler].
 */
internal class SuspendedRunner(
    private val resultHandler: Function1<Any?, Unit>,
    private val func: suspend () -> Any?,
    private val errorHandler: Function1<Exception, Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only Exception is caught, so an Error propagates. A CancellationException is an
        // Exception too, so it reaches errorHandler.
        try {
            resultHandler(func())
        } catch (ex: Exception) {
            errorHandler(ex)
        }
    }
}
