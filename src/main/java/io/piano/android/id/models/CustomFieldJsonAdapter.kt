/*
 * Converts CustomField to and from a JSON object with five snake_case keys, handing each value to
 * a Moshi adapter built once in the constructor. fromJson reads the object in one pass into local
 * variables and records which optional keys appeared in a bitmask. It gathers every null or
 * missing-required-field problem so they are all reported together in one JsonDataException. When
 * all three optional keys were seen it calls the primary constructor; otherwise it passes the mask
 * to the defaults constructor. toJson always writes the keys in the same fixed order.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date
import kotlin.KotlinNullPointerException

/**
 * ```
 * {
 * "field_name" : "rate",
 * "value" : "low",
 * "created" : "2017-06-20T07:16:06.518Z",
 * "email_creator" : "johnsmith@example.com",
 * "sort_order" : 1
 * }
 * ```
 */
@Suppress("unused")
class CustomFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomField>() {

    /**
     * Position in this list is the index selectName returns, so the when branches 0 to 4 depend on
     * this order.
     */
    private val options = JsonReader.Options.of(
        "field_name",
        "value",
        "created",
        "email_creator",
        "sort_order"
    )

    /**
     * Shared by both required strings; it yields null for a JSON null, which fromJson turns into
     * an error.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fieldName")
    private val nullableDateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "created")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "emailCreator")
    /**
     * The boxed Long type lets a JSON null come back as a null sortOrder.
     */
    private val nullableLongAdapter = moshi.adapter<Long>(Long::class.javaObjectType, emptySet(), "sortOrder")

    @Suppress("LongMethod", "ComplexMethod")
    override fun fromJson(reader: JsonReader): CustomField {
        var sortOrder: Long? = null
        var fieldName: String? = null
        var value: String? = null
        var created: Date? = null
        var emailCreator: String? = null
        // Starts with all bits set; bits 2, 3 and 4 are cleared when created, email_creator and
        // sort_order are read, matching those constructor parameter positions.
        var mask0 = -1
        reader.beginObject()
        // Set to 1 on an explicit null so the missing-property check below does not report the
        // same field a second time.
        var fieldNameSet: Int = 0
        var valueSet: Int = 0
        // A set, so identical messages collapse, and all of them are joined into one exception at
        // the end.
        var errors = emptySet<String?>()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the payload
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, the later value overwrites the earlier one.
                    fieldName = stringAdapter.fromJson(reader)
                        ?: run {
                            errors += Util.unexpectedNull("fieldName", "field_name", reader).message
                            fieldNameSet = 1
                            fieldName
                        }
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                        ?: run {
                            errors += Util.unexpectedNull("value_", "value", reader).message
                            valueSet = 1
                            value
                        }
                }
                2 -> {
                    created = nullableDateAdapter.fromJson(reader)
                    // Clears bit 2 (value 4): 0xfffffffb is every bit except 4.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    emailCreator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sortOrder = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()

        // Fires only when the key never appeared; an explicit null was already reported above.
        if (fieldName == null && fieldNameSet == 0) {
            errors += Util.missingProperty("fieldName", "field_name", reader).message
        }
        if (value == null && valueSet == 0) {
            errors += Util.missingProperty("value_", "value", reader).message
        }

        return if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        } else if (mask0 == 0xffffffe3.toInt()) {
            // The !! cannot fail here, because a null fieldName or value would already have added
            // an error.
            CustomField(
                fieldName = fieldName!!,
                value = value!!,
                created = created,
                emailCreator = emailCreator,
                sortOrder = sortOrder
            )
        } else {
            // Absent optional properties fall back to CustomField's defaults via its synthetic constructor
            CustomField::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Date::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).newInstance(fieldName, value, created, emailCreator, sortOrder, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomField?) {
        // Only a non-null CustomField is accepted; the message points to nullSafe() for nullable
        // use.
        if (value == null) {
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("field_name")
        stringAdapter.toJson(writer, value.fieldName)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("created")
        // Null optional values go to the writer as nulls; Moshi's writer drops those pairs unless
        // serializeNulls is on.
        nullableDateAdapter.toJson(writer, value.created)
        writer.name("email_creator")
        nullableStringAdapter.toJson(writer, value.emailCreator)
        writer.name("sort_order")
        nullableLongAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CustomField)"
    }
}
