/*
 * Measures load time and stay time for each fragment of one FragmentActivity and sends them as
 * page events. At construction it registers callbacks recursively on the activity's fragment
 * manager, so nested fragments are tracked too. Create stamps a start time that resume turns into
 * a load time. Resume also stamps a stay start that pause turns into a stay time. Stop and destroy
 * discard a pending load time. Both maps are keyed by fragment class, not by instance, and
 * NavHostFragment containers are ignored throughout.
 */
package com.ixvoza.lib.seclibng.loggers

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.managers.LoggerImp
import java.util.Locale

internal class FragmentLifeCycleLogger(
    private val activityDetailsSetter: ActivityDetailsSetter,
    private val activity: FragmentActivity,
    private val logger: LoggerImp
) : BaseLifeCycleLogger(activityDetailsSetter) {

    private val TAG: String = "FragmentLifecycleLogger"

    /**
     * Creation time per fragment class, removed on resume, stop or destroy; two live instances of
     * one class share a single entry.
     */
    private val onCreateTime = mutableMapOf<Class<out Fragment>, Long>()
    /**
     * Resume time per fragment class, removed on every pause.
     */
    private val stayStartTimes = mutableMapOf<Class<out Fragment>, Long>()

    init {
        // Passing true makes these callbacks fire for child fragments nested anywhere under this
        // activity.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            getFragmentCallbacks(),
            true
        )
    }

    private fun getFragmentCallbacks() = object : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentPaused(fm, fragment)
            // isExcludedFromPageEvents is true for NavHostFragment, so those containers are skipped
            // here and in every callback.
            if (isExcludedFromPageEvents(fragment)) {
                return
            }
            if (stayStartTimes.containsKey(fragment::class.java)) {
                val onPauseTime = SystemClock.elapsedRealtime()
                // The not-null assertion relies on the containsKey check just above on the same
                // key.
                val timeDiff = onPauseTime - stayStartTimes[fragment::class.java]!!
                val diffInDecimal = timeDiff.toDouble() / 1000
                logger.logVerbose(TAG, "diffInDecimal:$diffInDecimal")
                // Format the time difference to 3 decimal places
                val timeDiffAfterDecimalTruncated  = String.format(Locale.US,"%.3f", diffInDecimal)
                logger.logVerbose(TAG, "time diff after decimal format:$timeDiffAfterDecimalTruncated")
                sendPageEvent(activity, fragment, PageEventElement.PAGE_STAY_TIME, timeDiffAfterDecimalTruncated)
            }
            // Removed even when no stay start was recorded, so each pause leaves no entry for this
            // class.
            stayStartTimes.remove(fragment::class.java)
        }

        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            if (isExcludedFromPageEvents(fragment)) {
                return
            }
            // Records the resumed fragment as the current one before any timing is done.
            activityDetailsSetter.setFragment(fragment)
            // Set on every resume, before the load-time check, so stay time restarts even when no
            // load time is sent.
            stayStartTimes[fragment::class.java] = SystemClock.elapsedRealtime()

            // Present only when resume follows create without a stop or destroy; created at 5 000
            // ms and resumed at 5 120 ms sends "0.120".
            if (onCreateTime.containsKey(fragment::class.java)) {
                val onResumeTime = SystemClock.elapsedRealtime()
                val timeDiff = onResumeTime - onCreateTime[fragment::class.java]!!

                logger.logVerbose(TAG, "onResumeTime for Fragment LifeCycle: $onResumeTime")
                logger.logVerbose(TAG, "Time Difference for Fragment LifeCycle: $timeDiff")

                onCreateTime.remove(fragment::class.java)

                val diffInDecimal = timeDiff.toDouble() / 1000
                logger.logVerbose(TAG, "diffInDecimal:$diffInDecimal")

                // Format the time difference to 3 decimal places
                val timeDiffAfterDecimalTruncated  = String.format(Locale.US,"%.3f", diffInDecimal)
                logger.logVerbose(TAG, "time diff after decimal format:$timeDiffAfterDecimalTruncated")
                sendPageEvent(activity, fragment, PageEventElement.PAGE_LOAD_TIME, timeDiffAfterDecimalTruncated)
            }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            if (isExcludedFromPageEvents(f)) {
                return
            }
            // Drops a creation time whose fragment was destroyed before it ever resumed.
            onCreateTime.remove(f.javaClass)
        }

        // Does no timing of its own; start plays no part in either measurement.
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            if (isExcludedFromPageEvents(f)) {
                return
            }
        }

        override fun onFragmentCreated(
            fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?
        ) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            if (isExcludedFromPageEvents(f)) {
                return
            }
            onCreateTime[f::class.java] = SystemClock.elapsedRealtime()
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            if (isExcludedFromPageEvents(f)) {
                return
            }
            // After a stop, a later restart and resume sends no load time, because only
            // onFragmentCreated records one.
            onCreateTime.remove(f.javaClass)
        }
    }

    /**
     * True only for NavHostFragment, so every other fragment type is timed.
     */
    fun isExcludedFromPageEvents(fragment: Fragment): Boolean {
        return fragment is NavHostFragment
    }
}
