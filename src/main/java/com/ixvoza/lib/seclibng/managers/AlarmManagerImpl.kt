/*
 * Runs named one-shot delayed actions as coroutines on the IO dispatcher and tracks at most one
 * job per name. startAlarm either leaves an existing alarm in place or cancels and replaces it. It
 * registers the new lazy job and its completion handler before starting it, and the finished job
 * then removes its own map entry. Every read and write of the map goes through methods
 * synchronized on this instance.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.interfaces.FlushAlarmManager
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AlarmManagerImpl: FlushAlarmManager {

    internal val TAG = CoreManager::class.java.name
    private val jobsMap = mutableMapOf<String, Job>()

    @Synchronized
    private fun addJob(name: String, job: Job) {
        jobsMap[name] = job
    }

    private fun createJob(name: String, delay: Long, action: suspend () -> Unit): Job {
        // The job starts lazily so that it is already in the map and has its completion handler
        // before it can run or finish.
        return CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            try {
                // delay is given in seconds
                kotlinx.coroutines.delay(delay * 1000)
                action()
            } catch (e: Exception) {
                ComponentsProvider.instance.logVerbose(TAG, "Old $name Alarm canceled")
            }
        }
    }

    @Synchronized
    private fun removeJob(name: String) {
        jobsMap.remove(name)
    }

    override fun cancelAlarm(name: String) {
        ComponentsProvider.instance.logVerbose(TAG, "$name Alarm canceled")
        getJob(name)?.cancel()
    }

    override fun startAlarm(
        name: String,
        delay: Long,
        replaceCurrent: Boolean,
        action: suspend () -> Unit,
    ) {
        val existitingJob = getJob(name)

        if (existitingJob != null) {
            if (!replaceCurrent) {
                return
            }
            existitingJob.cancel()
        }

        val job = createJob(name, delay, action)
        addJob(name, job)
        job.invokeOnCompletion {
            // The identity check stops a replaced job's late completion from removing the entry of
            // the newer job that took its name.
            synchronized(this) { if (getJob(name) === job) removeJob(name) }
        }
        job.start()
        ComponentsProvider.instance.logVerbose(TAG, "$name alarm will be fired after $delay sec")
    }

    @Synchronized
    private fun getJob(name: String): Job? = jobsMap[name]


}
