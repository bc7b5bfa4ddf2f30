/*
 * Adds the list size to the sent-event count (five events add 5), then returns the result of
 * deleteEvents.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Event

internal class IncreaseAndDeleteEventsBlock(
    private val impl: CoreManagerImpl,
    private val events: List<Event>,
) {
    suspend operator fun invoke(): Boolean {
        impl.storageManager.increaseSentEventCount(events.size)

        return impl.storageManager.deleteEvents(events)
    }
}
