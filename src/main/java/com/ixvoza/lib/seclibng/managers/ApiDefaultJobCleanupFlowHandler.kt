/*
 * Removes its API type from activeApiJobs when invoked; the collector and throwable arguments are
 * not used.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

internal class ApiDefaultJobCleanupFlowHandler(
    private val impl: CoreManagerImpl,
    private val type: CoreManagerImpl.API,
) {
    suspend operator fun invoke(collector: FlowCollector<Int>, t: Throwable) {
        impl.activeApiJobs.remove(type)
    }
}
