/*
 * Adapts a plain error callback to the Flow.catch signature and passes on only the throwable.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

internal class CoroutineErrorCallback(
    private val error: (Throwable) -> Unit,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, t: Throwable) {
        error(t)
    }
}
