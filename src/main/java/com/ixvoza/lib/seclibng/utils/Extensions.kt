/*
 * Converts values to and from JSON with Moshi, masks strings with regex rules, and collects flows
 * in the background. Every JSON helper calls moshi(), which builds a new Moshi instance with
 * EventAdapter registered. The variants that take a default catch any exception and return that
 * default instead. start() collects a flow on the IO dispatcher without blocking the caller.
 */
package com.ixvoza.lib.seclibng.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.EventAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Any parsing exception is swallowed and yields null, the same result as the JSON literal null.
 */
internal inline fun <reified T> String.fromJsonString(): T? {
    var result: T? = null
    try {
        result = moshi().adapter<T>().fromJson(this)
    } catch (ex: Exception) {
    }
    return result
}

/**
 * Falls back to default when parsing throws or decodes to null, e.g.
 * "null".fromJsonString(emptyList<String>()) returns the empty list.
 */
internal inline fun <reified T> String.fromJsonString(default: T): T {
    var result: T = default
    try {
        result = moshi().adapter<T>().fromJson(this) ?: result
    } catch (ex: Exception) {
    }
    return result
}

internal inline fun <reified T> T.toJsonString(): String {
    return moshi().adapter<T>().toJson(this)
}

internal inline fun <reified T> T.toJsonString(default: String = ""): String {
    var result = default
    try {
        result = moshi().adapter<T>().toJson(this)
    } catch (ex: Exception) {
    }
    return result
}

/**
 * Each pattern runs on the previous pattern's output, so later patterns see earlier replacements;
 * e.g. pattern "\\d" with mask "*" turns "a12" into "a**", and an empty pattern list leaves the
 * string unchanged.
 */
internal fun String.masked(mask: DynamicPII): String {
    var value = this
    mask.pattern.forEach { pattern -> value = Regex(pattern).replace(value, mask.mask) }
    return value
}

internal fun moshi(): Moshi {
    return Builder()
        .add(EventAdapter())
        .build()
}

/**
 * Returns at once; the new scope belongs to no caller, so collection cannot be cancelled from
 * outside. catch comes after onEach, so exceptions from upstream or from success reach error and
 * end collection.
 */
internal fun <T> Flow<T>.start(
    collectOnce: Boolean = false,
    error: (Throwable) -> Unit = {},
    success: suspend (T) -> Unit = {}
) {
    CoroutineScope(Dispatchers.IO).launch {
        val flow =
            this@start.flowOn(Dispatchers.IO).onEach { success(it) }.catch { error(it) }
        if (collectOnce)
            // Stops after the first element, so success runs at most once.
            flow.firstOrNull()
        else
            flow.collect()
    }
}
