package com.ixvoza.lib.seclibng.managers

import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every null emission creates a new UUID. Only what setInstallId stores keeps the id stable on
 * later reads.
 */
internal class InstallIdFlowCollector(
    private val collector: FlowCollector<String>,
    private val owner: StorageManagerImpl
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // No stored install id yet: generate one and persist it before emitting
        val finalValue = value ?: UUID.randomUUID().toString().also {
            owner.preferencesManager.setInstallId(it)
        }

        collector.emit(finalValue)
    }
}
