/*
 * Maps Term values to and from JSON objects with seven keys: term_id, aid, resource, type, name,
 * description and create_date. Reading keeps one local per key plus a bitmask of the keys seen. It
 * then chooses between the direct seven-argument constructor and a cached, reflected defaults
 * constructor. Writing emits all seven keys in option order through the nested String, Resource
 * and Date adapters.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class TermJsonAdapter(moshi: Moshi) : JsonAdapter<Term>() {
    /**
     * A key's position in this list sets both its when branch in fromJson and the bit it clears,
     * from term_id on bit 0 to create_date on bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_id", "aid", "resource",
        "type", "name", "description", "create_date")

    /**
     * Shared by the five string properties: termId, aid, type, name and description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "termId")

    private val nullableResourceAdapter: JsonAdapter<Resource?> = moshi.adapter(Resource::class.java,
        emptySet(), "resource")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createDate")

    /**
     * Resolved lazily the first time a key is absent and kept for later reads. Volatile makes the
     * stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Term>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Term)"
    }

    override fun fromJson(reader: JsonReader): Term {
        // Each cleared bit marks a property that was present; missing ones take the constructor defaults
        var i: Int = -1
        var termId: String? = null
        var aid: String? = null
        var resource: Resource? = null
        var type: String? = null
        var name: String? = null
        var description: String? = null
        var createDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are skipped whole, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    termId = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967294L.toInt())
                }
                1 -> {
                    aid = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967293L.toInt())
                }
                2 -> {
                    resource = nullableResourceAdapter.fromJson(reader)
                    i = i and (4294967291L.toInt())
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967287L.toInt())
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967279L.toInt())
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967263L.toInt())
                }
                6 -> {
                    createDate = nullableDateAdapter.fromJson(reader)
                    // 4294967231L.toInt() is -65, which clears bit 6, the highest of the seven
                    // bits used here.
                    i = i and (4294967231L.toInt())
                }
            }
        }
        reader.endObject()
        // All seven keys present means bits 0 to 6 are cleared, which gives -128
        // (4294967168L.toInt()). Any other value has at least one bit still set for a missing key.
        if (i == 4294967168L.toInt()) {
            return Term(termId, aid, resource, type, name, description, createDate)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types must match the seven properties in order, followed by the
                // Int mask and the marker type. A mismatch throws NoSuchMethodException on the
                // first read that lacks a key.
                localConstructor = Term::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Resource::class.java, String::class.java, String::class.java,
                    String::class.java, Date::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: {"term_id":"x","name":"y"} clears bits 0 and 4, so i is -18 and aid,
            // resource, type, description and createDate take their defaults.
            return localConstructor!!.newInstance(termId, aid, resource, type, name, description, createDate, i, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Term?) {
        if (value_ == null) {
            // A null value throws here rather than writing a JSON null; nullSafe() is the wrapper
            // that permits null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term_id")
        nullableStringAdapter.toJson(writer, value_.termId)
        writer.name("aid")
        nullableStringAdapter.toJson(writer, value_.aid)
        writer.name("resource")
        nullableResourceAdapter.toJson(writer, value_.resource)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("create_date")
        nullableDateAdapter.toJson(writer, value_.createDate)
        writer.endObject()
    }
}
