/*
 * Converts Settings to and from JSON with Moshi. It matches each known key by its index in a fixed
 * name table and hands values to Int, list-of-map and DynamicPII adapters obtained from the
 * supplied Moshi instance. fromJson records which constructor parameters were seen in a bit mask.
 * If all ten were present, it calls the Settings constructor directly. Otherwise it calls the
 * Kotlin synthetic defaults constructor by reflection, so that missing keys take their declared
 * defaults. The lazily cached constructor is the adapter's only mutable state.
 */
package com.ixvoza.lib.seclibng.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Settings>() {
    /**
     * Order matters: the index selectName returns is both the when branch in fromJson and the bit
     * cleared in the mask. For example, "no_events_in_flush" at index 3 clears bit 3 with
     * 0xfffffff7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("service_start_delay",
            "flush_interval_seconds", "flush_event_count", "no_events_in_flush",
            "max_events_in_database", "max_number_of_events", "max_number_of_resets",
            "no_user_id_event_age", "blacklist", "dynamicPII")

    /**
     * A single adapter, requested for the primitive int type, serves all eight numeric fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "serviceStartDelay")

    private val listOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>> =
            moshi.adapter<List<Map<String, String>>>(Types.newParameterizedType(MutableList::class.java,
            Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)),
            emptySet(), "blacklistObject")

    private val nullableDynamicPIIAdapter: JsonAdapter<DynamicPII?> =
            moshi.adapter<DynamicPII?>(DynamicPII::class.java, emptySet(), "dynamicPII")

    @Volatile
    private var constructorRef: Constructor<Settings>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Settings").append(')') }

    override fun fromJson(reader: JsonReader): Settings {
        // Numeric locals start at 0 rather than null so the reflective call can pass them as ints
        // when their key is absent. The defaults constructor ignores those slots whenever their
        // mask bit is still set.
        var serviceStartDelay: Int? = 0
        var flushIntervalSeconds: Int? = 0
        var flushEventCount: Int? = 0
        var flushEventChunk: Int? = 0
        var maxEventsInDB: Int? = 0
        var maxEventsCount: Int? = 0
        var maxResetsCount: Int? = 0
        var maxEventAge: Int? = 0
        var blacklistObject: List<Map<String, String>>? = null
        var dynamicPII: DynamicPII? = null
        // Every bit starts set, meaning "use the default", and each key that is read clears its
        // own bit. The ten parameters occupy bits 0 to 9, so with every key present mask0 ends as
        // 0xfffffc00.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null value throws here instead of falling
                    // back to the default.
                    serviceStartDelay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceStartDelay",
                            "service_start_delay", reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    flushIntervalSeconds = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("flushIntervalSeconds", "flush_interval_seconds",
                                    reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    flushEventCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flushEventCount",
                            "flush_event_count", reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    flushEventChunk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flushEventChunk",
                            "no_events_in_flush", reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    maxEventsInDB = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEventsInDB",
                            "max_events_in_database", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    maxEventsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEventsCount",
                            "max_number_of_events", reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    maxResetsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxResetsCount",
                            "max_number_of_resets", reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    maxEventAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEventAge",
                            "no_user_id_event_age", reader)

                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // An explicit null blacklist is rejected rather than replaced by the
                    // empty-list default.
                    blacklistObject = listOfMapOfStringStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("blacklistObject", "blacklist", reader)

                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // dynamicPII is nullable, so a null value is accepted. Its bit is still
                    // cleared, so the key's presence overrides the null default.
                    dynamicPII = nullableDynamicPIIAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON containing only flush_event_count leaves mask0 as 0xfffffffb (only bit 2
        // cleared). That takes the reflective branch, and the other nine parameters get their
        // defaults.
        return if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Settings(
                serviceStartDelay = serviceStartDelay!!,
                flushIntervalSeconds = flushIntervalSeconds!!,
                flushEventCount = flushEventCount!!,
                flushEventChunk = flushEventChunk!!,
                maxEventsInDB = maxEventsInDB!!,
                maxEventsCount = maxEventsCount!!,
                maxResetsCount = maxResetsCount!!,
                maxEventAge = maxEventAge!!,
                blacklistObject = blacklistObject!!,
                dynamicPII = dynamicPII
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Settings::class.java.getDeclaredConstructor(
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                List::class.java,
                DynamicPII::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it}
            // Arguments follow the getDeclaredConstructor signature: the ten parameters, then the
            // int mask, then null for the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                serviceStartDelay,
                flushIntervalSeconds,
                flushEventCount,
                flushEventChunk,
                maxEventsInDB,
                maxEventsCount,
                maxResetsCount,
                maxEventAge,
                blacklistObject,
                dynamicPII,
                mask0,
            null
            )
        }
    }

    /**
     * Writes all ten keys from the constructor properties, in the same order as the name table.
     * The derived blacklist JSONArray is not emitted.
     */
    override fun toJson(writer: JsonWriter, value_: Settings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("service_start_delay")
        intAdapter.toJson(writer, value_.serviceStartDelay)
        writer.name("flush_interval_seconds")
        intAdapter.toJson(writer, value_.flushIntervalSeconds)
        writer.name("flush_event_count")
        intAdapter.toJson(writer, value_.flushEventCount)
        writer.name("no_events_in_flush")
        intAdapter.toJson(writer, value_.flushEventChunk)
        writer.name("max_events_in_database")
        intAdapter.toJson(writer, value_.maxEventsInDB)
        writer.name("max_number_of_events")
        intAdapter.toJson(writer, value_.maxEventsCount)
        writer.name("max_number_of_resets")
        intAdapter.toJson(writer, value_.maxResetsCount)
        writer.name("no_user_id_event_age")
        intAdapter.toJson(writer, value_.maxEventAge)
        writer.name("blacklist")
        listOfMapOfStringStringAdapter.toJson(writer, value_.blacklistObject)
        writer.name("dynamicPII")
        nullableDynamicPIIAdapter.toJson(writer, value_.dynamicPII)
        writer.endObject()
    }
}
