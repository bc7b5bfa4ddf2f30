/*
 * Maps CrashEvent to and from a JSON object keyed id, is_fatal and timestamp, using field adapters
 * taken once from the given Moshi. fromJson reads keys in any order and clears one mask bit for
 * each key it sees. If all three keys appeared it calls the constructor directly; otherwise a
 * cached reflective constructor supplies defaults for the missing ones.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CrashEventJsonAdapter(moshi: Moshi) : JsonAdapter<CrashEvent>() {
  /**
   * The position of each name here is the number selectName returns, so this order must match the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "is_fatal", "timestamp")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isFatal")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timestamp")

  /**
   * Looked up once by reflection, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<CrashEvent>? = null

  override fun toString(): String = StringBuilder(32).apply {
    append("GeneratedJsonAdapter(").append("CrashEvent").append(')')
  }.toString()

  override fun fromJson(reader: JsonReader): CrashEvent {
    var id: String? = null
    var isFatal: Boolean = false
    var timestamp: Long = 0L

    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // A JSON null here throws, while an absent key leaves the default in place.
          isFatal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFatal",
              "is_fatal", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all keys were seen; with only id and
    // timestamp present the mask is 0xfffffffa, so isFatal takes its default.
    return if (mask0 == 0xfffffff8.toInt()) {
      CrashEvent(id, isFatal, timestamp)
    } else {
      val localConstructor: Constructor<CrashEvent> = this.constructorRef ?:
      CrashEvent::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Set mask bits tell Kotlin's default-arguments constructor which parameters to default, and
      // null fills the marker slot.
      localConstructor.newInstance(id, isFatal, timestamp, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CrashEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("is_fatal")
    booleanAdapter.toJson(writer, value_.isFatal)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
