/*
 * Does the same cleanup for flows of any element type: it drops its API type from activeApiJobs
 * and ignores both arguments.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

internal class ApiJobCleanupFlowHandler(
    private val impl: CoreManagerImpl,
    private val type: CoreManagerImpl.API,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, t: Throwable) {
        impl.activeApiJobs.remove(type)
    }
}
