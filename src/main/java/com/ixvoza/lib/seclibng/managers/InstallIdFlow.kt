/*
 * Wraps a nullable install-id flow so each collected null is replaced, via InstallIdFlowCollector,
 * by a fresh stored UUID.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InstallIdFlow(
    private val flow: Flow<String?>,
    private val owner: StorageManagerImpl
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(InstallIdFlowCollector(collector, owner))
    }
}
