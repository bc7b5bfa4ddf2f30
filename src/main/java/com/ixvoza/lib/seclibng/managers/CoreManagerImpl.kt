/*
 * Collects app events, timers, network calls and exceptions, stores them, and uploads stored
 * events, crashes and exceptions while keeping its limits in step with values persisted in
 * storage. At construction it subscribes to storage flows that mirror settings and counters into
 * private fields, collects the event and connectivity flows, requests the home document and loads
 * the install id. Events pass through checkEvent, which filters, enriches, masks and saves them;
 * the storage event-count flow then decides whether to trim, flush or schedule a flush. Every
 * request goes through api, which allows one job per API type and queues the type in pendingApis
 * when offline or failing; performPendingApis replays one queued type whenever the device comes
 * online or the home document loads. All background work runs in fresh Dispatchers.IO coroutines,
 * so field updates arrive asynchronously.
 */
package com.ixvoza.lib.seclibng.managers

import android.app.Activity
import android.net.Uri
import android.text.format.DateUtils
import androidx.fragment.app.Fragment
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.interfaces.EventManager
import com.ixvoza.lib.seclibng.interfaces.FlushAlarmManager
import com.ixvoza.lib.seclibng.interfaces.Logger
import com.ixvoza.lib.seclibng.interfaces.NetworkManager
import com.ixvoza.lib.seclibng.interfaces.StorageManager
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.Timer
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.ChannelEvent.BaseEvent
import com.ixvoza.lib.seclibng.utils.ChannelEvent.NetworkEvent
import com.ixvoza.lib.seclibng.utils.moshi
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray

/**
 * createEventFlow feeds checkEvent, networkStateFlow answers isDeviceOnline and triggers retries,
 * and installIdStateFlow, customActivityNames and customFragmentNames are written by this class.
 */
internal class CoreManagerImpl(
    private val logger: Logger,
    private val internetCheckerManager: InternetCheckerManager,
    internal val storageManager: StorageManager,
    private val networkManager: NetworkManager,
    private val activityManager: ActivityManager,
    private var eventManager: EventManager,
    private val crashReportManager: CrashReportManager,
    private val createEventFlow: Flow<ChannelEvent>,
    private val networkStateFlow: StateFlow<Boolean>,
    private val installIdStateFlow: MutableStateFlow<String>,
    private val customActivityNames: MutableStateFlow<Map<Class<out Activity>, String>>,
    private val customFragmentNames: MutableStateFlow<Map<Class<out Fragment>, String>>,
    private val alarmManager: FlushAlarmManager
) :
    CoreManager {

    /**
     * Last PII rule set from storage; while it is null, network events fall back to
     * DynamicPII.default() and other events are masked with null.
     */
    private var dynamicPII: DynamicPII? = null
    private val TAG = CoreManager::class.java.name
    private val FLUSH_ALARM = "Flush"
    private val API_ALARM = "API"

    /**
     * Mirrors of stored counters, refreshed by listenForStatus; flushEvents reads both to size
     * each batch.
     */
    private var eventsCount = 0
    private var eventsSentInWeek = 0

    /**
     * Keys for requests in activeApiJobs and pendingApis; performPendingApis replays them in the
     * order HOMEDOC, SETTINGS, CRASH, EXCEPTION, FLUSH, not in declared order.
     */
    enum class API {
        HOMEDOC, SETTINGS, FLUSH, CRASH, EXCEPTION
    }

    /**
     * Returns the hashed id kept by setUserId, or "NA" when none is set or validation failed.
     */
    override fun getUserId(): String {
        userId?.let {
            return it
        }
        return "NA"
    }

    private var userId: String? = null

    /**
     * Copies every install id emitted by storage into installIdStateFlow, which appendSession
     * reads; before the first emission the flow keeps its initial value.
     */
    override fun getInstallId(){
        return coroutine(storageManager.getInstallId()) {
                installId -> installIdStateFlow.value = installId
        }
    }


    override fun getSMAPIStatus(): Boolean {
        return smapiStatus
    }
    override fun getNetworkMonitoredStatus(): Boolean {
        return networkMonitoredStatus
    }
    /**
     * Defaults used until the matching storage flows in listenForStatus emit.
     */
    private var networkMonitoredStatus = true
    private var smapiStatus = true
    private var flushEventCount = Settings.DEFAULT_FLUSH_EVENT_COUNT
    private var flushEventChunk = Settings.DEFAULT_FLUSH_EVENT_CHUNK
    private var flushIntervals = Settings.DEFAULT_FLUSH_INTERVAL_SECONDS
    private var maximumEventsInDb = Settings.DEFAULT_MAX_NO_EVENTS_IN_DB
    private var maximumEventsPerWeek = Settings.DEFAULT_MAX_NO_OF_EVENTS

    private var maximumEventAge = Settings.DEFAULT_MAX_EVENT_AGE
    /**
     * Header name that startNetworkEvent looks up; replaced by the stored key once storage emits
     * it.
     */
    private var traceIdKey = "vf-trace-transaction-id"
    private val activityNames = mutableMapOf<Class<out Activity>, String>()
    private val fragmentNames = mutableMapOf<Class<out Fragment>, String>()

    /**
     * Only persists the key; traceIdKey changes when the storage flow collected in listenForStatus
     * emits it.
     */
    override fun setTraceIdKey(traceIdKey: String) {
        suspended ({storageManager.setTraceIdKey(traceIdKey)})
    }

    override fun getTraceIdKey(): String {
        return traceIdKey
    }


    /**
     * Blacklist keys from storage, handed to eventManager.isBlacklisted for each event.
     */
    private var blackList: JSONArray = JSONArray()
    /**
     * Request types waiting for connectivity or a retry; filled by api and submitException,
     * drained one entry per call by performPendingApis, and cleared when SMAPI is turned off.
     */
    val pendingApis = mutableSetOf<API>()
    private val customTimers = mutableMapOf<Int, Timer>()
    /**
     * Types with a request in flight; api skips a type found here, and onCompletion removes it
     * whether the request succeeded or failed.
     */
    internal val activeApiJobs = Collections.synchronizedSet(mutableSetOf<API>())
    /**
     * Requests opened by startNetworkEvent, keyed by caller id until logNetworkEvent completes and
     * removes them.
     */
    private val customNetworkEvents = mutableMapOf<Int, NetworkEventDescription>()

    // Runs after every property above has been initialised
    init {
        // Storage-backed fields keep their defaults until each launched collector gets its first
        // value, so early events are judged against the defaults.
        listenForStatus()
        collectFlows()
        getHomeDocApi()
        getInstallId()
    }

    override fun setActivityName(activity: Class<out Activity>, name: String) {
        activityNames[activity] = name
        // Publishes the whole accumulated map, so earlier names stay in effect; naming a class
        // again replaces its name.
        customActivityNames.value = activityNames
    }

    override fun setFragmentName(fragment: Class<out Fragment>, name: String) {
        fragmentNames[fragment] = name
        customFragmentNames.value = fragmentNames
    }

    override fun startTimer(eventElement: String, id: Int, startTime: Long) {
        // A second start with the same id replaces the earlier timer.
        customTimers[id] = Timer(eventElement, startTime)
    }

    override fun stopTimer(id: Int, endTime: Long) {
        // Unknown or already stopped ids are ignored; the event carries the timer purpose and the
        // duration up to endTime, then the id is freed.
        val timer = customTimers[id] ?: return
        val event = Event.TimerEvent(timer.purpose, timer.duration(endTime))
        checkEvent(BaseEvent(event))
        customTimers.remove(id)
    }

    override fun startNetworkEvent(
        id: Int,
        url: String,
        httpType: String,
        requestHeaders: Map<String, String>
    ) {


        // requestId is the current time as Date.toString text; xTrace is read from the headers
        // under the current trace key by exact, case-sensitive match, and is "NA" when absent.
        customNetworkEvents[id] = NetworkEventDescription(
            requestId = Date().toString(),
            xTrace = requestHeaders[traceIdKey] ?: "NA",
            httpType = httpType,
            url = url
        )

    }

    override fun logComponents(components: Map<String, String>): Boolean {
        return try {
            // Serialises the map to a JSON string; any exception from serialising or from
            // checkEvent makes the method return false instead of throwing.
            val componentsJson = moshi().adapter<Map<String, String>>().toJson(components)
            checkEvent(BaseEvent(Event.ComponentsEvent(componentsJson)))
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun logNetworkEvent(
        id: Int,
        statusCode: Int,
        responseContentType: String?,
        responseMessage: String?,
        error: String?
    ) {
        // Without a matching startNetworkEvent call nothing is logged; the stored description is
        // filled with the response and wrapped with true as its second argument.
        val customNetworkEvent = customNetworkEvents[id] ?: return
        customNetworkEvent.error = error
        customNetworkEvent.responseCode = statusCode
        customNetworkEvent.responseContentType = responseContentType
        customNetworkEvent.responseMessage = responseMessage
        checkEvent(NetworkEvent(customNetworkEvent, true))
        customNetworkEvents.remove(id)
    }

    override fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any?>?
    ) {
        // True when either page name is given; the flag travels with the event, and missing names
        // are stored as "NA".
        val activityDetails = pageName != null || subPageName != null
        checkEvent(
            BaseEvent(
                Event.CustomEvent(
                    eventType,
                    eventElement,
                    eventDescription,
                    pageName ?: "NA",
                    subPageName ?: "NA",
                    customFields
                ), activityDetails
            )
        )
    }

    override fun logException(throwable: Throwable) {
        try {
            // Reports as a non-crash, so it is sent at once or queued rather than stored as a
            // crash; a failure while reporting is only logged.
            logException(Thread.currentThread(), throwable, false)
        } catch (e: Exception) {
            logException("Error while logging the exception event:$e")
        }
    }

    override fun setCrashReportingStatus(enabled: Boolean) {
        crashReportManager.setStatus(enabled)
    }

    override fun logException(thread: Thread, throwable: Throwable, isCrash: Boolean) {
        logVerbose("ReportCrash", "ReportCrash Started")
        val crash = crashReportManager.createCrash(thread, throwable, isCrash, getUserId())
        // Crashes are written to storage for checkCrashes to send later; other exceptions go to
        // submitException straight away.
        if (isCrash) {
            logVerbose("Crash is being saved ...")
            storageManager.insertCrash(crash)
        } else
            submitException(crash)
    }

    override fun setUserId(userId: String?): String? {
        // Clearing first means a null or invalid id leaves no user id, so getUserId then returns
        // "NA".
        this.userId = null
        userId?.let {
            // Validation uses the trimmed text, while the hash below is computed from the argument
            // as passed.
            val validated = validateUserId(it.trim())
            if (validated)
                this.userId = hashString(userId)
        }
        return this.userId
    }

    override fun getEvents(): Flow<List<Event>> {
        return storageManager.getEvents()
    }

    // Accepts ids of at most 255 chars that are not blank once control and space chars are trimmed
    private fun validateUserId(userId: String?): Boolean {
        // A 256-char id is rejected here; for "  " the loop moves startIndex past every char and
        // the empty slice returns false.
        if (userId == null || userId.length > 255 || userId.isEmpty())
            return false
        var startIndex = 0
        var endIndex = userId.length - 1
        var startFound = false
        // Walks from the front until a char above code 32 is found, then from the back to the last
        // such char; for "ab" it stops with startIndex 0 and endIndex 1.
        while (startIndex <= endIndex) {
            val index = if (startFound) endIndex else startIndex
            val match = userId[index].toInt() <= 32

            if (!startFound) {
                if (!match)
                    startFound = true
                else
                    startIndex += 1
            } else {
                if (!match)
                    break
                endIndex -= 1
            }
        }

        val trimmed = userId.subSequence(startIndex, endIndex + 1).toString()
        return trimmed.isNotEmpty()
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex chars, or "NA" if the
     * platform lacks SHA-256.
     */
    private fun hashString(userId: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(userId.toByteArray(StandardCharsets.UTF_8))
            return bytesToHex(hash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return "NA"
    }


    override fun setSMAPIStatus(status: Boolean) {
        // Takes effect at once, so an event logged right after switching SMAPI on is kept.
        smapiStatus = status
        // Persisting also reaches the SMAPI collector in listenForStatus, which for false cancels
        // the flush alarm, clears pending requests and deletes stored events.
        suspended (
            func={
            storageManager.setSMAPIStatus(status)
            },
            result = {
                logVerbose("SMAPI is now $status")
            })
    }

    /**
     * Unlike setSMAPIStatus the in-memory flag is left alone; networkMonitoredStatus changes only
     * when the storage flow emits the new value.
     */
    override fun setNetworkMonitoredStatus(status: Boolean) {
        suspended (
            func={
                storageManager.setNetworkStatus(status)
            },
            result = {
                logVerbose("Network is now $status")
            })
    }

    private fun bytesToHex(hash: ByteArray): String {
        val hexString = StringBuilder(2 * hash.size)
        for (i in hash.indices) {
            // Masking with 0xff turns a negative byte into 0..255 and single digits get a leading
            // zero: byte -1 gives "ff", byte 10 gives "0a".
            val hex = Integer.toHexString(0xff and hash[i].toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }

    /**
     * The query parameter names appendSession strips and re-adds, in the order session id, install
     * id, subject id used there.
     */
    private fun initSessionParametersList(): List<String> {
        val sessionQueryParams = ArrayList<String>()
        sessionQueryParams.add("smapi_session_id")
        sessionQueryParams.add("smapi_install_id")
        sessionQueryParams.add("smapi_subject_id")
        return sessionQueryParams
    }

    /**
     * Rebuilds the query without the listed names; for each remaining name only its first value is
     * kept, because getQueryParameter returns one value.
     */
    private fun removeUriParameter(uri: Uri, parameters: List<String>): Uri {
        val params: Set<String> = uri.queryParameterNames
        val newUri: Uri.Builder = uri.buildUpon().clearQuery()
        for (param in params) {
            if (!parameters.contains(param))
                newUri.appendQueryParameter(param, uri.getQueryParameter(param))
        }
        return newUri.build()
    }

    override fun appendSession(url: URL): URL? {
        var newUrl: URL? = url
        val paramNames = initSessionParametersList()
        try {
            val uri = Uri.parse(url.toString())
            val strippedUri = removeUriParameter(uri, paramNames)
            val builder: Uri.Builder = Uri.Builder()
            var path = ""
            // The leading slash is dropped because appendEncodedPath adds its own separator.
            if (url.path != null && url.path != "")
                path = url.path.substring(1)
            var query = ""
            if (strippedUri.query != null && strippedUri.query != "")
                query = strippedUri.encodedQuery.toString()
            // Only scheme, path, authority and query are set, so a fragment in the input is not
            // carried into the result.
            val sessionUri: Uri = builder.scheme(url.protocol)
                .appendEncodedPath(path)
                .authority(url.authority)
                .encodedQuery(query)
                .appendQueryParameter(paramNames[0], activityManager.sessionId)
                .appendQueryParameter(paramNames[1], installIdStateFlow.value)
                .appendQueryParameter(paramNames[2], eventManager.getSubjectId()).build()
            newUrl = URL(sessionUri.toString())
        } catch (e: MalformedURLException) {
            System.err.println(e.toString())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            System.err.println(e.toString())
        }
        return newUrl
    }

    private fun collectFlows() {

        // Each online emission logs and retries one pending request; offline emissions only log.
        coroutine(networkStateFlow){
            status ->
            val message: String =
                if (status)
                    "device is online"
                else
                    "Device is Offline"
            logVerbose(message)
            if (status)
                performPendingApis()
        }

        // Events emitted on createEventFlow get the same filtering and saving as those from the
        // log methods.
        coroutine(createEventFlow){
            channelEvent ->
            checkEvent(channelEvent)
        }
    }

    private fun listenForStatus() {
        // Each stored value is collected in its own coroutine, so these fields update
        // independently and in no fixed order.
        coroutine(storageManager.getFlushEventCount()) {
            flushEventCount = it

        }

        coroutine(storageManager.getFlushEventChunk()) {
            flushEventChunk = it

        }

        coroutine(storageManager.getFlushTimeInterval()) {
            flushIntervals = it
        }

        coroutine(storageManager.getMaximumEventsInStorage()) {
            maximumEventsInDb = it
        }

        coroutine(storageManager.getMaximumEventsPerWeek()) {
            maximumEventsPerWeek = it
        }

        coroutine(storageManager.getMaximumEventAgeInDays()) {
            maximumEventAge = it
        }

        coroutine(storageManager.getSentEventCount()) {
            eventsSentInWeek = it
            logVerbose("Flush Count per Week = $it")

        }

        coroutine(storageManager.getNetworkStatus()) {
            networkMonitoredStatus = it
        }

        // Turning SMAPI off stops timed flushing, forgets queued requests and deletes every stored
        // event; checkEvent also drops new events while the flag is false.
        coroutine(storageManager.getSMAPIStatus()) {
            smapiStatus = it
            if (!smapiStatus) {
                cancelFlushAlarm()
                pendingApis.clear()
                storageManager.deleteAllEvents()
            }
        }

        coroutine(storageManager.getBlacklistKeys()) {
            blackList = it
        }

        coroutine(storageManager.getDynamicPII()) {
            dynamicPII = it
        }

        coroutine(storageManager.getTraceIdKey(traceIdKey)) {
            traceIdKey = it
        }

        // The stored event count drives housekeeping, checked in order: above the storage limit
        // the oldest event is removed, at or above flushEventCount a flush starts, otherwise any
        // events schedule a flush. With limit 1000 and flush count 20, a count of 1001 deletes, 25
        // flushes, 5 schedules and 0 does nothing.
        coroutine(storageManager.getEventsCount()) {
            eventsCount = it
            logVerbose("Event Count = $it")
            logVerbose("Flush Count = $flushEventCount")
            when {
                it > maximumEventsInDb -> {
                    deleteOldestEvent()
                }
                it >= flushEventCount -> {
                    flushEvents()
                }
                it > 0 -> {
                    scheduleFlush()
                }
            }
        }
    }

    /**
     * Deletes events older than maximumEventAge days and resets the weekly sent counter once its
     * window has run out or its date is 0; the steps run in separate coroutines with no order
     * between them.
     */
    private fun checkEventsAge() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -maximumEventAge)
        val time = calendar.timeInMillis
        suspended ({
            storageManager.deleteEventsBefore(time)
        })
        suspended (
            func = {
                storageManager.getMaxEventsSentDate()
            },
            result = {
                if (getDaysNumber(it) > 6L || it == 0L) {
                    // A week has passed since the weekly counter started
                    suspended({ storageManager.resetSentEventCount() })
                }
            })
    }

    /**
     * Whole days since the given epoch millis, rounded down: 6 days 23 hours gives 6, so the
     * callers' > 6 tests wait a full 7 days.
     */
    private fun getDaysNumber(lastCheckDate: Long): Long {
        return (Calendar.getInstance().timeInMillis - lastCheckDate) / DateUtils.DAY_IN_MILLIS
    }

    /**
     * Failure cancels the flush alarm, so no timed flush runs until the home document loads again;
     * success starts the rest of the start-up sequence.
     */
    private fun getHomeDocApi() {
        api(
            API.HOMEDOC, networkManager.getHomeDoc(),
            {
                logException("Error loading Home doc ${it.message}")
                cancelFlushAlarm()
            }
        ) {
            onHomeDocRetrieved()
        }
    }

    /**
     * Runs once the home document arrives: age cleanup, one pending request, a flush alarm that
     * replaces any current one, a settings check and the crash upload.
     */
    private fun onHomeDocRetrieved() {
        logVerbose("Load Home doc successfully")
        checkEventsAge()
        performPendingApis()
        scheduleFlush(true)
        checkSettings()
        checkCrashes()
    }

    private fun performPendingApis() {
        // Starts at most one queued type per call, the first present in this priority order; that
        // type is removed right after its request is launched.
        val startedApi: API? = when {
            pendingApis.contains(API.HOMEDOC) -> {
                getHomeDocApi()
                API.HOMEDOC
            }
            pendingApis.contains(API.SETTINGS) -> {
                getSettingsApi()
                API.SETTINGS
            }
            pendingApis.contains(API.CRASH) -> {
                checkCrashes()
                API.CRASH
            }
            pendingApis.contains(API.EXCEPTION) -> {
                checkExceptions()
                API.EXCEPTION
            }
            pendingApis.contains(API.FLUSH) -> {
                flushEvents()
                API.FLUSH
            }
            else -> null
        }
        startedApi?.let {
            onPendingApiPerformed(it)
        }
    }

    private fun checkCrashes() {
        // Submits one stored crash; each success triggers another lookup, so stored crashes go out
        // one after another until storage returns null.
        suspended (
            func = {
                storageManager.getCrashs()
            },
            result = {
                it?.let{crash ->
                    val request = networkManager.submitCrash(crash)
                    api(API.CRASH, request) {
                        checkCrashes()
                    }
                }
            })
    }

    private fun onPendingApiPerformed(pendingApi: API) {
        logVerbose("Pending $pendingApi performed")
        pendingApis.remove(pendingApi)
    }

    private fun getSettingsApi() {
        // Failure logs the message and, through api, queues SETTINGS for the next online emission.
        api(API.SETTINGS, networkManager.getSettings(),
            {
                logException("Exception occurred on SettingsDownload ${it.message}")
            }
        ) {
            onSettingsRetrieved(it)
        }
    }

    private fun onSettingsRetrieved(settings: Settings?) {
        logVerbose("Load setting successfully")
        logVerbose(moshi().adapter<Settings?>().toJson(settings))
        // The check time and the settings save run in separate coroutines, so neither waits for
        // the other.
        suspended ({storageManager.setLastSettingCheckTime(Calendar.getInstance().timeInMillis)})
        suspended(SettingsSaveAction(settings, this))
    }

    private fun checkEvent(channelEvent: ChannelEvent) {
        val isCustomEvent = channelEvent is BaseEvent && channelEvent.isCustom
        val isNetworkEvent = channelEvent is NetworkEvent
        val isCustomNetworkEvent = channelEvent is NetworkEvent && channelEvent.isCustom
        // SMAPI must be on; network events also need to be custom or need network monitoring
        // enabled.
        if (smapiStatus && (!isNetworkEvent || isCustomNetworkEvent || networkMonitoredStatus)) {
            val pii = dynamicPII
            val event = when {
                isNetworkEvent -> {
                    channelEvent as NetworkEvent
                    val eventDescription = channelEvent.eventDescription
                    // Network payloads are always masked, falling back to DynamicPII.default()
                    // before rules are loaded.
                    eventDescription.mask(pii ?: DynamicPII.default())
                    Event.NetworkEvent(eventDescription)
                }
                channelEvent is BaseEvent -> {
                    channelEvent.event

                }
                else -> null
            }
            event?.let { ev ->
                if (!isBlacklisted(ev)) {
                    internetCheckerManager.addNetworkType(ev)
                    // Activity details are added only when the event is not flagged custom.
                    if (!isCustomEvent)
                        activityManager.addActivityDetails(ev)
                    ev.sessionId = activityManager.sessionId

                    if (!isNetworkEvent)
                        ev.mask(pii)

                    ev.userId = getUserId()
                    logVerbose(
                        moshi().adapter<Event>().toJson(ev)
                    )
                    suspended ({
                        // Frees one slot when the last known count has reached the limit, before
                        // the new event is written.
                        if (eventsCount >= maximumEventsInDb) {
                            storageManager.deleteOldestEvent()
                        }
                        storageManager.saveEvent(ev)
                    })
                }
            }
        }
    }

    /**
     * Starts the named flush alarm with the current interval; replaceCurrent is passed through to
     * the alarm manager.
     */
    internal fun scheduleFlush(replaceCurrent: Boolean = false) {
        alarmManager.startAlarm(FLUSH_ALARM, flushIntervals.toLong(), replaceCurrent) {
            flushEvents()
        }
    }

    private fun cancelFlushAlarm() {
        alarmManager.cancelAlarm(FLUSH_ALARM)
    }


    private suspend fun deleteOldestEvent() {
        storageManager.deleteOldestEvent()
    }

    /**
     * Sends one batch capped by the stored count, the chunk size and the weekly allowance: with
     * 120 stored, chunk 50, weekly limit 500 and 480 sent, it fetches min(120, 50, 20) = 20.
     */
    private fun flushEvents() {
        if (eventsCount == 0) {
            logVerbose("No events to flush")
            return
        }
        if (eventsSentInWeek >= maximumEventsPerWeek) {
            logVerbose("Maximum number of events per week reached")
            return
        }
        val eventDbToFetch = eventsCount.coerceAtMost(
            flushEventChunk.coerceAtMost(
                maximumEventsPerWeek - eventsSentInWeek
            )
        )
        if (eventDbToFetch <= 0) return
        suspended (
            func = {
                storageManager.getEvents(eventDbToFetch)
            },
            error = {
                logException(it.toString())
            },
            result = { events ->
                if (events.isNotEmpty()) {
                    // The alarm is cancelled before sending; once sent events are deleted on
                    // success, the count collector flushes or schedules again.
                    cancelFlushAlarm()
                    api(
                        API.FLUSH, networkManager.flush(events, eventManager.createEventHeaders()),
                        { logException(it.toString()) }
                    ) {
                        suspended({ storageManager.deleteEvents(events) })
                    }
                }
            })
    }

    private fun checkExceptions() {
        // Takes one saved exception, if any; a successful submit calls this again, draining the
        // saved ones one by one.
        storageManager.popException()?.let { submitException(it) }
    }

    private fun submitException(exception: CrashModel) {
        // Offline, or while another exception upload runs, the report is saved and EXCEPTION
        // queued for performPendingApis.
        if (!isDeviceOnline() || activeApiJobs.contains(API.EXCEPTION)) {
            storageManager.saveException(exception)
            pendingApis.add(API.EXCEPTION)
            return
        }
        api(
            API.EXCEPTION,
            networkManager.submitCrash(exception),
            {
                // A failed upload saves the report again; api also queues EXCEPTION for a retry.
                storageManager.saveException(exception)
            },
        ) {
            logVerbose("Log exception Response code:$it")
            checkExceptions()
        }
    }

    private fun checkSettings() {
        // Settings are fetched when the last check is 7 or more whole days old or the stored time
        // is 0.
        suspended (
            func = {
                storageManager.getLastSettingCheckTime()
            },
            error = {
                logException(it.toString())
            },
            result = {
                val daysElapsedSinceLastCheck = getDaysNumber(it)
                if (daysElapsedSinceLastCheck > 6L || it == 0L) {
                    getSettingsApi()
                } else {
                    logVerbose("Settings retrieved less than 7 days ago")
                }
            })
    }


    override fun logVerbose(tag: String, message: String) {
        logger.logVerbose(tag, message)
    }

    /**
     * Logs under this class's TAG.
     */
    internal fun logVerbose(message: String) {
        logVerbose(TAG, message)
    }

    override fun logException(tag: String, message: String) {
        logger.logException(tag, message)
    }

    internal fun logException(message: String) {
        logException(TAG, message)
    }


    // Runs a request once at a time per type; when offline the type is queued until the device is online
    private fun <T> api(
        type: API,
        api: Flow<T>,
        error: (Throwable) -> Unit = {},
        success: (T) -> Unit = {}
    ) {
        // A second request of a type already in flight is dropped, not queued.
        if (activeApiJobs.contains(type)) return
        val addToPending: (Boolean) -> Unit = { add ->
            if (add) pendingApis.add(type)
        }
        if (isDeviceOnline()) {
            activeApiJobs.add(type)
            // onCompletion sits upstream of the catch in coroutine, so the type leaves
            // activeApiJobs before the error handler queues it again.
            coroutine(
                api.onCompletion {
                    activeApiJobs.remove(type)
                }, {
                    addToPending(true)
                    error(it)
                }, { success(it) }
            )
        } else
            addToPending(true)
    }

    /**
     * Launches a new IO coroutine that collects the flow to its end; catch handles only errors
     * from the flow itself, not from success, which runs downstream of it.
     */
    private fun <T> coroutine(
        flow: Flow<T>,
        error: (Throwable) -> Unit = {},
        success: suspend (T) -> Unit = {}
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            flow.catch { error(it) }
                .onEach { success(it) }
                .collect()
        }
    }

    /**
     * Runs func on a new IO coroutine and passes its value to result; exceptions from either func
     * or result reach error.
     */
    internal fun <T> suspended(
        func: suspend () -> T,
        error: (Throwable) -> Unit = {},
        result: (T) -> Unit = {}
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                result(func())
            } catch (e: Exception) {
                error(e)
            }
        }
    }


    /**
     * Reads the latest connectivity value without waiting.
     */
    private fun isDeviceOnline(): Boolean {
        return networkStateFlow.value
    }

    /**
     * Delegates to eventManager with the blacklist currently held.
     */
    private fun isBlacklisted(event: Event): Boolean {
        return eventManager.isBlacklisted(event, blackList)
    }

}
