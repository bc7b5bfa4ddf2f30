package com.ixvoza.lib.seclibng.utils

import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription

/**
 * What loggers, aspects and interceptors hand to the core manager. A custom event was logged
 * through SecLib's API rather than captured automatically.
 */
internal sealed class ChannelEvent {
    abstract val isCustom: Boolean

    class BaseEvent(val event: Event, override val isCustom: Boolean = false) : ChannelEvent()

    class NetworkEvent(
        val eventDescription: NetworkEventDescription,
        override val isCustom: Boolean = false
    ) : ChannelEvent()
}
