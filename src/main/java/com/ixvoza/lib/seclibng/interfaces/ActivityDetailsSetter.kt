package com.ixvoza.lib.seclibng.interfaces

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.AppState

/**
 * What the lifecycle loggers report: the shown activity and fragment, the app state and new
 * sessions.
 */
interface ActivityDetailsSetter {
    fun updateSessionId()
    fun setActivity(activity: Activity?)
    fun setFragment(fragment: Fragment?)
    fun setAppState(appState: AppState)
    fun getName(activity: Activity?): String
    fun getName(fragment: Fragment?): String
}
