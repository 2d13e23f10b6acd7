// Stand-in for the Piano ID SDK's Moshi factory (io.piano.android.id): reads and writes Piano ID's
// custom fields (through CustomFieldJsonAdapter) and the ISO-8601 dates they carry.
package io.piano.android.id

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.piano.android.id.models.CustomField
import io.piano.android.id.models.CustomFieldJsonAdapter
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PianoIdJsonAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        when {
            annotations.isNotEmpty() -> null
            type == CustomField::class.java -> CustomFieldJsonAdapter(moshi)
            type == Date::class.java -> IsoDateAdapter.nullSafe()
            else -> null
        }

    /** Dates such as "2017-06-20T07:16:06.518Z". */
    private object IsoDateAdapter : JsonAdapter<Date>() {
        private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }

        override fun fromJson(reader: JsonReader): Date? = format().parse(reader.nextString())

        override fun toJson(writer: JsonWriter, value: Date?) {
            writer.value(format().format(value!!))
        }
    }
}
