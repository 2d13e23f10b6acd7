/*
 * Converts TermConversion values to and from JSON objects with the keys term_conversion_id, term,
 * type, aid, user_access and create_date, handing each value to a nested Moshi adapter for its
 * type. fromJson reads the object once and records in a bitmask which keys it saw. It then builds
 * the result through either the plain six-argument constructor or a reflected defaults constructor
 * cached in constructorRef. toJson writes every property back in the same key order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class TermConversionJsonAdapter(moshi: Moshi) : JsonAdapter<TermConversion>() {
    /**
     * Order matters: selectName returns the position in this list, and both the when branches and
     * the bit each branch clears follow it, from term_conversion_id on bit 0 to create_date on bit
     * 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_conversion_id", "term", "type",
        "aid", "user_access", "create_date")

    /**
     * One String adapter serves all three string properties: termConversionId, type and aid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "termConversionId")

    private val nullableTermAdapter: JsonAdapter<Term?> = moshi.adapter(Term::class.java, emptySet(),
        "term")

    private val nullableAccessAdapter: JsonAdapter<Access?> = moshi.adapter(Access::class.java,
        emptySet(), "userAccess")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createDate")

    /**
     * This field starts empty and is filled the first time an object lacks a key, then reused. It
     * is volatile so other threads see the stored reference, and two threads racing here only look
     * up the same constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<TermConversion>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TermConversion)"
    }

    override fun fromJson(reader: JsonReader): TermConversion {
        // Each cleared bit marks a property that was present; missing ones take the constructor defaults
        var i: Int = -1
        var termConversionId: String? = null
        var term: Term? = null
        var type: String? = null
        var aid: String? = null
        var userAccess: Access? = null
        var createDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its value so the loop can go on. A
                    // repeated known key is read again and its later value wins.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    termConversionId = nullableStringAdapter.fromJson(reader)
                    // 4294967294L.toInt() is -2, so this clears only bit 0. An explicit JSON null
                    // still clears the bit, so null is passed instead of the property's default.
                    i = i and (4294967294L.toInt())
                }
                1 -> {
                    term = nullableTermAdapter.fromJson(reader)
                    i = i and (4294967293L.toInt())
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967291L.toInt())
                }
                3 -> {
                    aid = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967287L.toInt())
                }
                4 -> {
                    userAccess = nullableAccessAdapter.fromJson(reader)
                    i = i and (4294967279L.toInt())
                }
                5 -> {
                    createDate = nullableDateAdapter.fromJson(reader)
                    i = i and (4294967263L.toInt())
                }
            }
        }
        reader.endObject()
        // When all six keys were seen, bits 0 to 5 are cleared, which gives -64, the value of
        // 4294967232L.toInt(). The ordinary constructor can then take every value as read.
        if (i == 4294967232L.toInt()) {
            return TermConversion(termConversionId, term, type, aid, userAccess, createDate)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's defaults constructor takes the six values, then the mask, whose
                // still-set bits select defaults, then a trailing marker argument that is passed
                // as null.
                localConstructor = TermConversion::class.java.getDeclaredConstructor(String::class.java,
                    Term::class.java, String::class.java, String::class.java, Access::class.java, Date::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: a body with only term and aid clears bits 1 and 3, leaving i at -11. The
            // other four properties then come from their declared defaults.
            return localConstructor!!.newInstance(termConversionId, term, type, aid, userAccess, createDate,
                i, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermConversion?) {
        if (value_ == null) {
            // Only a non-null value can be written here; wrapping this adapter with nullSafe()
            // makes it write a JSON null instead of throwing.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term_conversion_id")
        nullableStringAdapter.toJson(writer, value_.termConversionId)
        writer.name("term")
        nullableTermAdapter.toJson(writer, value_.term)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("aid")
        nullableStringAdapter.toJson(writer, value_.aid)
        writer.name("user_access")
        nullableAccessAdapter.toJson(writer, value_.userAccess)
        writer.name("create_date")
        nullableDateAdapter.toJson(writer, value_.createDate)
        writer.endObject()
    }
}
