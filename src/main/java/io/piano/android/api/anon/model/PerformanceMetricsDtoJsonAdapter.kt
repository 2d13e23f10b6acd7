/*
 * Converts PerformanceMetricsDto to and from a JSON object with the keys ga_account, is_enabled
 * and track_only_aids. Each is read and written as a nullable string through one shared adapter,
 * so is_enabled is handled as text, not as a boolean. fromJson records the keys it finds in a mask
 * and picks either the plain constructor or the cached reflective default-argument constructor.
 * toJson writes all three keys in a fixed order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PerformanceMetricsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceMetricsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ga_account", "is_enabled",
            "track_only_aids")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "gaAccount")

    /**
     * Cached after the first read that is missing a key, so the reflective lookup is not repeated;
     * volatile for visibility across threads.
     */
    @Volatile
    private var constructorRef: Constructor<PerformanceMetricsDto>? = null

    override fun toString(): String {
        // 43 is the exact length: 21 prefix characters, 21 for the type name and one for the
        // closing parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("PerformanceMetricsDto").
                append(')').toString()
    }

    override fun fromJson(reader: JsonReader): PerformanceMetricsDto {
        var gaAccount: String? = null
        var isEnabled: String? = null
        var trackOnlyAids: String? = null
        // Only bits 0 to 2 are used, one per key in options order; each is cleared when its key is
        // read, even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gaAccount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isEnabled = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    trackOnlyAids = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all three keys leaves 0xfffffff8; a body with only ga_account leaves bits 1 and
        // 2 set, giving 0xfffffffe, and the defaults then apply to the other two properties.
        return if (mask0 == 0xfffffff8.toInt()) {
            PerformanceMetricsDto(
                    gaAccount = gaAccount,
                    isEnabled = isEnabled,
                    trackOnlyAids = trackOnlyAids
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PerformanceMetricsDto> = this.constructorRef ?:
            PerformanceMetricsDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The set mask bits tell the synthetic constructor which parameters take their
            // defaults; the final null fills the marker slot.
            localConstructor.newInstance(
                    gaAccount,
                    isEnabled,
                    trackOnlyAids,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PerformanceMetricsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ga_account")
        nullableStringAdapter.toJson(writer, value_.gaAccount)

        writer.name("is_enabled")
        nullableStringAdapter.toJson(writer, value_.isEnabled)

        writer.name("track_only_aids")
        nullableStringAdapter.toJson(writer, value_.trackOnlyAids)

        writer.endObject()
    }
}
