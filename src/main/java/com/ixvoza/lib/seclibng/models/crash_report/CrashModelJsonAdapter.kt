/*
 * Maps CrashModel to and from a JSON object with metadata, exception and threads, handing each
 * value to a Moshi adapter for its type, with threads read as a List of CrashThread. All three
 * properties are nullable, so a JSON null is stored as null rather than rejected. fromJson records
 * seen keys in a mask and uses the plain constructor only when all three appeared. Otherwise it
 * goes through a cached reflective constructor that applies CrashModel's null defaults for absent
 * keys.
 */
package com.ixvoza.lib.seclibng.models.crash_report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CrashModelJsonAdapter(moshi: Moshi) : JsonAdapter<CrashModel>() {
  /**
   * selectName returns the position in this list, which matches the when cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "exception",
      "threads")

  private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java,
      emptySet(), "metadata")

  private val nullableExceptionDetailsAdapter: JsonAdapter<ExceptionDetails?> =
      moshi.adapter(ExceptionDetails::class.java, emptySet(), "exception")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi picks an adapter for CrashThread
   * items instead of treating the value as a raw List.
   */
  private val nullableListOfCrashThreadAdapter: JsonAdapter<List<CrashThread>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CrashThread::class.java),
      emptySet(), "threads")

  @Volatile
  private var constructorRef: Constructor<CrashModel>? = null

  override fun toString(): String = StringBuilder(32).apply {
    append("GeneratedJsonAdapter(").append("CrashModel").append(')')
  }.toString()

  override fun fromJson(reader: JsonReader): CrashModel {
    var metadata: Metadata? = null
    var exception: ExceptionDetails? = null
    var threads: List<CrashThread>? = null

    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null and an absent key both end as null, but only a present key clears the
          // bit.
          metadata = nullableMetadataAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          exception = nullableExceptionDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          threads = nullableListOfCrashThreadAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // JSON holding only metadata leaves the mask at 0xfffffffe rather than 0xfffffff8, so
    // exception and threads come from their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      CrashModel(metadata, exception, threads)
    } else {
      val localConstructor: Constructor<CrashModel> = this.constructorRef ?:
      CrashModel::class.java.getDeclaredConstructor(Metadata::class.java,
          ExceptionDetails::class.java, List::class.java, Int::class.java,Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
      }
      localConstructor.newInstance(metadata, exception, threads, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CrashModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    nullableMetadataAdapter.toJson(writer, value_.metadata)
    writer.name("exception")
    nullableExceptionDetailsAdapter.toJson(writer, value_.exception)
    writer.name("threads")
    nullableListOfCrashThreadAdapter.toJson(writer, value_.threads)
    writer.endObject()
  }
}
