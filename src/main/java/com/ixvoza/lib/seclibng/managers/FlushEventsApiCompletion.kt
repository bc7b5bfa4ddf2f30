package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.FlowCollector

/**
 * Completion handler of a flush call: releases the running job slot of its API type.
 */
internal class FlushEventsApiCompletion(private val manager: CoreManagerImpl, private val type: CoreManagerImpl.API) : suspend (FlowCollector<Unit>, Throwable?) -> Unit {

    /**
     * Removes the type whether error is null or not, so a failed flush frees the slot too.
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable?) {
        manager.activeApiJobs.remove(type)
    }
}
