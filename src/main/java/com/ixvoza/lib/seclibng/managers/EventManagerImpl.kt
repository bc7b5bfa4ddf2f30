/*
 * Decides whether an event is blacklisted and supplies the header map for event uploads.
 * isBlacklisted serializes the event to JSON with the shared Moshi instance. blackListStatus then
 * walks the condition array: a condition object matches when every key exists at the top level of
 * the event JSON and its value fits the wildcard pattern, and any matching object blacklists the
 * event. Patterns must pass isValidPattern before isMatching turns them into a case-insensitive
 * regex; parse errors and invalid patterns count as no match.
 */
package com.ixvoza.lib.seclibng.managers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.ixvoza.lib.seclibng.interfaces.EventManager
import com.ixvoza.lib.seclibng.interfaces.FlushHeaderManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.moshi
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation class of [EventManager]
 */
internal class EventManagerImpl(private val headerManager: FlushHeaderManager) : EventManager {

    /**
     * Tag for the verbose log written when a condition matches.
     */
    val TAG = "EventManager:"

    /**
     *  Returns black listed status
     */
    private fun blackListStatus(event: String, blacklist: JSONArray): Boolean {
        // An empty event string is never blacklisted.
        if (event.isEmpty()) {
            return false
        } else {
            try {
                val length = blacklist.length()
                var matched = false
                // Conditions are ORed across array entries and ANDed across keys within one entry;
                // entries that are not JSON objects are skipped.
                for (index in 0 until length) {
                    val item: JSONObject? = blacklist.optJSONObject(index)
                    if (item != null) {
                        val keys = item.keys();
                        while (keys.hasNext()) {
                            val key = keys.next();
                            val value: String = item.optString(key);
                            matched = matching(event, key, value)
                            // The first failing key ends this condition, so its remaining keys are
                            // not checked.
                            if (!matched) {
                                break
                            }
                        }
                        if (matched) {
                            ComponentsProvider.getInstance().logVerbose(TAG, "Blacklisted Condition : $item")
                            return matched
                        }
                    }
                }
                return matched
            } catch (ex: JSONException) {
                // A JSON error while reading the conditions counts as not blacklisted.
                return false
            }
        }
    }

    /**
     * Literal parts are quoted and each '*' becomes a run of letters, digits, underscores,
     * whitespace or hyphens; the whole value must match. E.g. "login*" matches "Login-Page 2" but
     * not "login.page".
     */
    private fun isMatching(pattern: String, value: String) =
        Pattern.compile(pattern.split("*").joinToString("[\\d\\s\\w-]*") { Pattern.quote(it) }, Pattern.CASE_INSENSITIVE)
            .matcher(value).matches()

    fun Boolean.toInt() = if (this) 1 else 0

    /**
     * At most one '*' is allowed unless the pattern starts or ends with one, in which case the
     * limit is the number of such ends: "*abc*" passes with 2, "a*b" passes with 1, "a*b*c" and
     * "*a*b" fail.
     */
    private fun isValidPattern(pattern: String): Boolean {
        var startCount = 0
        var endCount = 0
        var asteriskCount = 0

        startCount = pattern.startsWith('*').toInt()
        endCount = pattern.endsWith('*').toInt()
        for (element in pattern) {
            asteriskCount += if (element == '*') 1 else 0
        }
        return asteriskCount <= if (startCount + endCount == 0) 1 else startCount + endCount
    }

    /**
     * Parses the event JSON again on every call; a missing key, an invalid pattern or any
     * exception while parsing gives false.
     */
    private fun matching(event: String, key: String, value: String): Boolean {
        // true for matching
        var moshi : Moshi = Moshi.Builder().build();
        @Suppress("UNCHECKED_CAST")
        var jsonAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Map::class.java) as JsonAdapter<Map<String, Any?>>;
        try{
            val output : Map<String, Any?>? = jsonAdapter.fromJson(event)
            return  if(  isValidPattern(value) && output != null && output.containsKey(key)){
                // The value is compared as text, so a numeric 5 read by Moshi into a Map becomes
                // "5.0" and a nested object becomes its map text.
                isMatching(value, "${output.getOrDefault(key, "")}")
            }else false
        }catch (ex: Exception){
            return false
        }
    }

    /**
     * Header names mapped to the header manager's values, read each time this is called.
     */
    override fun createEventHeaders() = mapOf(
        "x-vf-trace-network-bearer" to headerManager.networkBearer,
        "x-vf-trace-source-version" to headerManager.tracesourceVersion,
        "x-vf-trace-subject-id" to headerManager.subjectId,
        "x-vf-trace-subject-region" to headerManager.subjectRegion,
        "install-id" to headerManager.installId,
        "seclib-client-version" to headerManager.clientVersion,
        "x-vf-trace-platform" to headerManager.platform,
        "x-vf-trace-os-name" to headerManager.osName,
        "x-vf-trace-os-version" to headerManager.osVersion,
        "x-vf-trace-application-name" to headerManager.applicationName,
        "x-vf-trace-user-agent" to headerManager.userAgent,
        "x-vf-trace-mcc" to headerManager.mcc,
        "x-vf-trace-mnc" to headerManager.mnc,
        "x-vf-trace-width" to headerManager.width,
        "x-vf-trace-height" to headerManager.height,
        "x-vf-trace-locale" to headerManager.locale,
        "x-vf-trace-carrier-name" to headerManager.carrierName
    )

    /**
     * Returns whether the event matches any of the blacklist conditions
     * (see [EventManager])
     */
    override fun isBlacklisted(event: Event, blacklistConditions: JSONArray?): Boolean {
        // With no conditions the event is never blacklisted and is not serialized.
        if (blacklistConditions != null) {
            val moshi = moshi()
            val eventAdapter = moshi.adapter(Event::class.java)
            val json = eventAdapter.toJson(event)
            if (blackListStatus(json, blacklistConditions)) {
                return true
            }
        }
        return false
    }

    override fun getSubjectId() = headerManager.subjectId
}
