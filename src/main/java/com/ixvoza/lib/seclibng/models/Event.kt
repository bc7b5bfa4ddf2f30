package com.ixvoza.lib.seclibng.models

import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.enums.Orientation
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.utils.masked
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * One recorded event. It is stored as ProtoBuf (encrypted) and sent as JSON through EventAdapter.
 * Session, user, orientation, page and network fields are filled in when the event is recorded.
 * hasActivityDetails marks events that carry their own page and subpage names.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Event(
    var eventType: EventType = EventType.UI_CUSTOM,
    var elementDescription: String = "NA",
    var eventActivationContext: String = "NA",
    var subpageName: String = "NA",
    var pageName: String = "NA",
    @EncodeDefault var time: Long = System.currentTimeMillis(),
    var sessionId: String = "NA",
    var userId: String = "NA",
    var deviceOrientation: Orientation = Orientation.PORTRAIT,
    var hasActivityDetails: Boolean = false,
    var networkType: NetworkType = NetworkType.OFFLINE,
    var netBand: String = "NA",
    var customFields: Map<String, String>? = null,
    var network: NetworkEventDescription? = null
) {

    /**
     * Masks the texts of this event, if the rule covers its type. Without a rule nothing changes.
     */
    fun mask(dynamicPII: DynamicPII?) {
        if (dynamicPII == null || eventType !in dynamicPII.type) return
        elementDescription = elementDescription.masked(dynamicPII)
        eventActivationContext = eventActivationContext.masked(dynamicPII)
        customFields = customFields?.mapValues { it.value.masked(dynamicPII) }
    }

    companion object {

        fun ApplicationEvent(
            activityName: String,
            fragmentName: String,
            description: AppEventDescription,
            appState: AppState
        ) = Event(
            eventType = EventType.APPLICATION,
            elementDescription = description.name,
            eventActivationContext = appState.name,
            subpageName = fragmentName,
            pageName = activityName,
            hasActivityDetails = true
        )

        /**
         * time is the formatted duration, e.g. "2.500sec".
         */
        fun PageEvent(activityName: String, fragmentName: String, time: String, element: PageEventElement) = Event(
            eventType = EventType.PAGE,
            elementDescription = element.name,
            eventActivationContext = time,
            subpageName = fragmentName,
            pageName = activityName,
            hasActivityDetails = true
        )

        /**
         * duration is in seconds, e.g. 2.5 gives "2.5sec".
         */
        fun TimerEvent(purpose: String, duration: Double) = Event(
            eventType = EventType.TIMER,
            elementDescription = purpose,
            eventActivationContext = "${duration}sec"
        )

        fun ComponentsEvent(json: String) = Event(
            eventType = EventType.COMPONENTS,
            elementDescription = "Components",
            eventActivationContext = json
        )

        /**
         * Custom field values are kept as text; a null value becomes "NA".
         */
        fun CustomEvent(
            eventType: EventType,
            eventElement: String,
            eventDescription: String,
            pageName: String,
            subPageName: String,
            customFields: Map<String, Any?>?
        ) = Event(
            eventType = eventType,
            elementDescription = eventElement,
            eventActivationContext = eventDescription,
            subpageName = subPageName,
            pageName = pageName,
            hasActivityDetails = pageName != "NA" || subPageName != "NA",
            customFields = customFields?.mapValues { it.value?.toString() ?: "NA" }
        )

        /**
         * The element is the request's URL and the context its response code.
         */
        fun NetworkEvent(description: NetworkEventDescription) = Event(
            eventType = EventType.NETWORK,
            elementDescription = description.url,
            eventActivationContext = description.responseCode.toString(),
            network = description
        )
    }
}
