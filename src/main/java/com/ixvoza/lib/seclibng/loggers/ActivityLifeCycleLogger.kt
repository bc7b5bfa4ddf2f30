/*
 * Measures app-level activity timing and reports it as events through the base class. It is
 * registered as Application.ActivityLifecycleCallbacks and keeps a count of started activities:
 * the 0→1 step marks the app entering the foreground, and the 1→0 step marks it entering the
 * background. Returning to the foreground checks how long the app was away and may roll the
 * session id. One set of timestamp fields serves every activity and holds two timings: load time,
 * from create to resume, and stay time, from start to pause. Each FragmentActivity also gets its
 * own FragmentLifeCycleLogger.
 */
package com.ixvoza.lib.seclibng.loggers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.PageEventElement
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.managers.LoggerImp
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ActivityLifeCycleLogger(
    private val activityDetailsSetter: ActivityDetailsSetter,
    private val logger: LoggerImp
) : BaseLifeCycleLogger(activityDetailsSetter), Application.ActivityLifecycleCallbacks {

    private val TAG: String = "LifeCycleLogger"

    /**
     * elapsedRealtime when the latest activity started, or 0 when no stay time is pending; because
     * one field serves all activities, each onActivityStarted overwrites it.
     */
    private var stayStartTime: Long = 0

    /**
     * Wall-clock time when the last started activity stopped; 0 otherwise, which makes the next
     * checkSessionTime see a gap of the whole epoch time and start a new session.
     */
    private var backgroundStartTime: Long = 0L
    private var onCreateTime: Long = 0
    /**
     * Activities started but not yet stopped; only the 0→1 and 1→0 transitions trigger foreground
     * and background handling.
     */
    private var foregroundActivitiesCount = 0

    /**
     * Checks if the app session cannot be continued and leads to create a new session.
     * If the app is in the background for more than 5 minutes, the session will be timed out
     * and a new session will be created.
     */
    private fun checkSessionTime() {
        // Example: backgrounded at 1 000 000 ms and back at 1 180 000 ms gives 180 000, inside the
        // 300 000 ms window, so the session is kept.
        val diff = System.currentTimeMillis() - backgroundStartTime

        backgroundStartTime = 0L

        // A negative diff from the wall clock moving back also falls outside this range and starts
        // a new session.
        if (diff in 0..TimeUnit.MINUTES.toMillis(5)) {
            logger.logVerbose(TAG, "App within same session")
        } else {
            activityDetailsSetter.updateSessionId()
            logger.logVerbose(TAG, "App session time out")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        activityDetailsSetter.setActivity(activity)
        // 0 is the "not timing" marker for onCreateTime and stayStartTime.
        onCreateTime = SystemClock.elapsedRealtime()
        stayStartTime = 0

        if (activity is FragmentActivity) {
            // The new logger registers its own callbacks in its init block, so no reference to it
            // is kept here.
            FragmentLifeCycleLogger(activityDetailsSetter, activity, logger)
        }

        // Only the root activity of the task reports LAUNCH, so later activities in the same task
        // send no launch event.
        if (activity.isTaskRoot) {
            sendAppEvent(activity, null, AppEventDescription.LAUNCH)
            logger.logVerbose(TAG, "onCreateTime for Activity LifeCycle: $onCreateTime")
        }
    }

    override fun onActivityPaused(activity: Activity) {

        //Pause time of activity
        if (stayStartTime != 0L) {
            val onPauseTime = SystemClock.elapsedRealtime()
            val timeDiff = onPauseTime - stayStartTime
            // Cleared so a pause with no new start in between sends no second stay time.
            stayStartTime = 0
            //Time difference in number of seconds in decimal
            val diffInDecimal = timeDiff.toDouble() / 1000

            logger.logVerbose(TAG, "diffInDecimal:$diffInDecimal")
            // Locale.US keeps '.' as the decimal separator; 1234 ms gives 1.234 and "1.234", which
            // the base class sends as "1.234sec".
            val timeDiffString  = String.format(Locale.US,"%.3f", diffInDecimal)
            logger.logVerbose(TAG, "time diff after decimal format:$timeDiffString")
            //Sending PageStayTime
            sendPageEvent(activity, null, PageEventElement.PAGE_STAY_TIME, timeDiffString)
        }
    }

    override fun onActivityResumed(activity: Activity) {

        activityDetailsSetter.setActivity(activity)

        // Load time is sent only if resume follows create with no stop, destroy or state save in
        // between; created at 10 000 ms and resumed at 10 450 ms sends "0.450".
        if (onCreateTime != 0L) {
            val onResumeTime = SystemClock.elapsedRealtime()
            val timeDiff = onResumeTime - onCreateTime

            logger.logVerbose(TAG, "onResumeTime for Activity LifeCycle: $onResumeTime")
            logger.logVerbose(TAG, "timeDiff for Activity LifeCycle: $timeDiff")

            onCreateTime = 0 //reset

            //Time difference in number of seconds in decimal
            val diffInDecimal = timeDiff.toDouble() / 1000
            logger.logVerbose(TAG, "diffInDecimal:$diffInDecimal")
            val timeDiffString  = String.format(Locale.US,"%.3f", diffInDecimal)
            logger.logVerbose(TAG, "time diff after decimal format:$timeDiffString")

            sendPageEvent(activity, null, PageEventElement.PAGE_LOAD_TIME, timeDiffString)
        }
    }

    override fun onActivityStarted(activity: Activity) {

        activityDetailsSetter.setActivity(activity)

        // Pre-increment, so only the first started activity after a full background runs the
        // session check and the FOREGROUND event.
        if (++foregroundActivitiesCount == 1) {
            checkSessionTime()
            activityDetailsSetter.setAppState(AppState.FOREGROUND)
            sendAppEvent(activity, null, AppEventDescription.FOREGROUND)
            logger.logVerbose(TAG, "App enter in foreground")
        }

        //Start time for activity
        stayStartTime = SystemClock.elapsedRealtime()
    }

    override fun onActivityStopped(activity: Activity) {
        //reset
        onCreateTime = 0

        // Reaching 0 means no activity remains started; this wall-clock stamp is what
        // checkSessionTime later compares against.
        if (--foregroundActivitiesCount == 0) {
            backgroundStartTime = System.currentTimeMillis()
            activityDetailsSetter.setActivity(null)
            activityDetailsSetter.setAppState(AppState.BACKGROUND)
            // The BACKGROUND event names the last fragment in the activity's fragment manager, or
            // none for an activity that is not a FragmentActivity.
            sendAppEvent(activity, currentFragment(activity), AppEventDescription.BACKGROUND)
            logger.logVerbose(TAG, "App enters in background")
        }
    }
    /**
     * Returns null for non-FragmentActivity activities and when the fragment list is empty.
     */
    private fun currentFragment(activity: Activity): Fragment? {
        val fragmentActivity = activity as? FragmentActivity
        val fragmentManager = fragmentActivity?.supportFragmentManager
        val fragments = fragmentManager?.fragments

        return fragments?.lastOrNull() // Retrieves the last fragment in list
    }

    override fun onActivityDestroyed(activity: Activity) {
        //reset
        onCreateTime = 0
    }

    /**
     * Saving state before resume also drops a pending load time.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //reset
        onCreateTime = 0
    }

}
