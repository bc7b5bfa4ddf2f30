/*
 * After a successful flush, logs the count (3 events gives "3 events flushed"), then updates
 * storage through impl.suspended.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Event

internal class FlushSuccessHandler(
    private val impl: CoreManagerImpl,
    private val events: List<Event>,
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        impl.logVerbose("Flush success, ${events.size} events flushed")
        impl.suspended(IncreaseAndDeleteEventsBlock(impl, events)::invoke)
    }
}
