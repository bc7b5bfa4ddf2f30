/*
 * Shared base for the activity and fragment loggers. It builds application and page events from
 * names that ActivityDetailsSetter resolves, wraps each event in ChannelEvent.BaseEvent and passes
 * it to the ComponentsProvider singleton. Building an application event also sets the app state on
 * ActivityDetailsSetter as a side effect, so sending an event changes the state that other code
 * reads.
 */
package com.ixvoza.lib.seclibng.loggers

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent

abstract class BaseLifeCycleLogger(private val activityDetailsSetter: ActivityDetailsSetter) {

    private fun appEvent(
        activityName: String, fragmentName: String, type: AppEventDescription
    ): Event {
        // Only BACKGROUND maps to the BACKGROUND state; LAUNCH and FOREGROUND both set FOREGROUND.
        val appState: AppState = when (type) {
            AppEventDescription.BACKGROUND -> AppState.BACKGROUND
            else -> AppState.FOREGROUND
        }

        activityDetailsSetter.setAppState(appState)

        return Event.ApplicationEvent(activityName, fragmentName, type, appState)
    }

    private fun pageEvent(
        activity: String, fragment: String, eventElement: PageEventElement, time: String
    ): Event {
        // The seconds string gets a "sec" suffix, so "0.450" is sent as "0.450sec".
        return Event.PageEvent(activity, fragment, "${time}sec", eventElement)
    }

    fun name(activity: Activity?): String {
        return activityDetailsSetter.getName(activity)
    }

    fun name(fragment: Fragment?): String {
        return activityDetailsSetter.getName(fragment)
    }

    /**
     * Activity-level callers pass a null fragment, whose name is whatever getName(null) returns.
     */
    fun sendAppEvent(activity: Activity, fragment: Fragment?, type: AppEventDescription) {
        ComponentsProvider.getInstance().sendEvent(
            ChannelEvent.BaseEvent(
                appEvent(
                    name(activity), name(fragment), type
                )
            )
        )
    }

    /**
     * time is expected as an already-formatted seconds string such as "1.234".
     */
    fun sendPageEvent(
        activity: Activity,
        fragment: Fragment?,
        element: PageEventElement,
        time: String
    ) {
        ComponentsProvider.getInstance().sendEvent(
            ChannelEvent.BaseEvent(
                pageEvent(
                    name(activity), name(fragment), element, time
                )
            )
        )
    }
}
