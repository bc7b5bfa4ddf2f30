/*
 * Maps CrashThread to and from a JSON object with keys id, main, crashed, name and stack. Every
 * constructor parameter is nullable and has no default, so fromJson keeps each value it finds,
 * leaves absent keys null and calls the constructor once the object ends. No mask or reflection is
 * needed. toJson writes the five names in a fixed order.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CrashThreadJsonAdapter(moshi: Moshi) : JsonAdapter<CrashThread>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "main", "crashed", "name",
      "stack")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * The boxed Boolean class lets a JSON null through, and this one adapter serves both main and
   * crashed.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "main")

  private val nullableListOfThreadStackTraceAdapter: JsonAdapter<List<ThreadStackTrace>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ThreadStackTrace::class.java),
      emptySet(), "stack")

  override fun toString(): String = StringBuilder(33).apply {
    append("GeneratedJsonAdapter(").append("CrashThread").append(')')
  }.toString()

  override fun fromJson(reader: JsonReader): CrashThread {
    var id: String? = null
    var main: Boolean? = null
    var crashed: Boolean? = null
    var name: String? = null
    var stack: List<ThreadStackTrace>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit null and a missing key both
        // give null.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> main = nullableBooleanAdapter.fromJson(reader)
        2 -> crashed = nullableBooleanAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> stack = nullableListOfThreadStackTraceAdapter.fromJson(reader)
        -1 -> {
          // Names not in options are skipped along with their value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments tie each local to its parameter regardless of declaration order.
    return CrashThread(
        id = id,
        main = main,
        crashed = crashed,
        name = name,
        stack = stack
    )
  }

  override fun toJson(writer: JsonWriter, value_: CrashThread?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("main")
    nullableBooleanAdapter.toJson(writer, value_.main)
    writer.name("crashed")
    nullableBooleanAdapter.toJson(writer, value_.crashed)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("stack")
    nullableListOfThreadStackTraceAdapter.toJson(writer, value_.stack)
    writer.endObject()
  }
}
