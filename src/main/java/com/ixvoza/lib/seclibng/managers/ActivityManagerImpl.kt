/*
 * Tracks the current screen context (activity name, fragment name, orientation, app state and a
 * random session ID) and stamps it onto crash-report application details and events. setActivity
 * records the orientation and activity name and clears the fragment name, so setFragment has to be
 * called after it for a fragment name to be kept. Names come from caller-supplied maps that are
 * read live from state flows on every lookup. When no custom name is registered, the class name is
 * used, and "NA" is used when nothing is set.
 */
package com.ixvoza.lib.seclibng.managers

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.Orientation
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.crash_report.ApplicationDetails
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

internal class ActivityManagerImpl(
    private val customActivityNames: StateFlow<Map<Class<out Activity>, String>>,
    private val customFragmentNames: StateFlow<Map<Class<out Fragment>, String>>,
) : ActivityManager, ActivityDetailsSetter {
    private var orientation: Orientation = Orientation.PORTRAIT
    private var activityName: String? = "NA"
    private var fragmentName: String? = "NA"

    override var sessionId: String = UUID.randomUUID().toString()
        private set

    private var appState: AppState = AppState.FOREGROUND

    override fun setAppState(appState: AppState) {
        this.appState = appState
    }

    private val activityNames: Map<Class<out Activity>, String>
        get() = customActivityNames.value

    private val fragmentNames: Map<Class<out Fragment>, String>
        get() = customFragmentNames.value

    /**
     * A custom name only matches the exact runtime class because the map is keyed by class, so a
     * subclass does not inherit its parent's custom name and falls back to localClassName.
     */
    private fun name(activity: Activity): String =
        activityNames[activity::class.java]
            ?: activity.localClassName.run { ifEmpty { javaClass.name } }

    private fun orientation(activity: Activity): Orientation {
        // isInMultiWindowMode exists only from API 24 (N), so older devices always count as
        // single-window.
        val isMultiWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            activity.isInMultiWindowMode

        // Every configuration orientation other than landscape, including undefined, maps to a
        // portrait variant.
        return if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isMultiWindow) {
                Orientation.LANDSCAPE_MULTI_WINDOW
            } else {
                Orientation.LANDSCAPE
            }
        } else {
            if (isMultiWindow) {
                Orientation.PORTRAIT_MULTI_WINDOW
            } else {
                Orientation.PORTRAIT
            }
        }
    }

    override fun getName(activity: Activity?): String = activity?.let { name(it) } ?: "NA"

    override fun setActivity(activity: Activity?) {
        // A null activity resets orientation to PORTRAIT and leaves the activity name null, which
        // the addActivityDetails methods report as "NA".
        this.orientation = activity?.let { orientation(it) } ?: Orientation.PORTRAIT
        this.activityName = activity?.let { name(it) }
        // Clearing this stops a fragment name from the previous activity being reported together
        // with the new one.
        this.fragmentName = null
    }

    private fun name(fragment: Fragment): String =
        fragmentNames[fragment::class.java] ?: fragment::class.java.name

    override fun getName(fragment: Fragment?): String = fragment?.let { name(it) } ?: "NA"

    override fun setFragment(fragment: Fragment?) {
        this.fragmentName = fragment?.let { name(it) }
    }

    override fun addActivityDetails(application: ApplicationDetails) {
        application.sessionID = sessionId
        application.currentView = activityName ?: "NA"
        application.appStatus = this.appState
        application.orientation = orientation
    }

    override fun addActivityDetails(event: Event) {
        event.deviceOrientation = this.orientation
        // Orientation is always overwritten, but page and subpage names are filled only when the
        // event does not already carry its own activity details.
        if (!event.hasActivityDetails) {
            event.pageName = activityName ?: "NA"
            event.subpageName = fragmentName ?: "NA"
        }
    }

    /**
     * Later addActivityDetails calls use the new ID, while details already stamped keep the old
     * one.
     */
    override fun updateSessionId() {
        sessionId = UUID.randomUUID().toString()
    }
}
