/*
 * Generic Moshi adapter for ApiResponse<T> that maps the response envelope: a required int code, a
 * required date under the key ts, a payload of type T under data, and four optional paging ints.
 * The payload adapter is built from the single type argument given at construction. fromJson
 * tracks which paging keys appeared in a bitmask to choose between the plain constructor and a
 * cached reflective defaults constructor. toJson writes all seven keys in fixed order.
 */
package io.piano.android.api.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import java.util.Date

class ApiResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ApiResponse<T>>() {
    /**
     * Exactly one type argument is needed, because types[0] supplies the payload adapter below.
     */
    init {
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "ts",
        "data",
        "count",
        "limit",
        "offset",
        "total"
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "date")

    private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
        moshi.adapter(types[0], emptySet(), "data")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<ApiResponse<T>>? = null

    override fun toString() = "GeneratedJsonAdapter(ApiResponse)"

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        reader.beginObject()
        var code: Int? = null
        var date: Date? = null
        var data: T? = null
        var count: Int? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        // Bits 3–6 belong to count, limit, offset and total; bits 0–2 are never cleared in this
        // method.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // code and ts must not be null when present: a null result throws an error naming
                // both the property and its JSON key.
                0 -> code = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> date = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date", "ts", reader)
                // data clears no mask bit, so only the four paging keys decide which constructor
                // path runs below.
                2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                3 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    offset = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff87 has exactly bits 3–6 clear, meaning all four paging keys were present.
        // Example: a body with code, ts, data and count only leaves mask 0xfffffff7, so the
        // reflective path runs and limit, offset and total take their defaults.
        return if (mask == 0xffffff87.toInt()) {
            ApiResponse(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                date = date ?: throw Util.missingProperty("date", "ts", reader),
                data = data,
                count = count,
                limit = limit,
                offset = offset,
                total = total
            )
        } else {
            // The raw class gives Constructor<ApiResponse<*>>, hence the unchecked cast; data is
            // declared as Any because the type parameter erases to Object.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiResponse<T>> =
                this.constructorRef ?: (ApiResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Date::class.java,
                    Any::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<ApiResponse<T>>).also {
                    this.constructorRef = it
                }
            // code and ts are checked before the call, so an absent one throws a missing-property
            // error on this path too.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                date ?: throw Util.missingProperty("date", "ts", reader),
                data,
                count,
                limit,
                offset,
                total,
                mask,
                null
            )
        }
    }

    /**
     * Writes all seven keys in order, with the date property under ts; a null value is rejected
     * rather than written.
     */
    override fun toJson(writer: JsonWriter, value_: ApiResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ts")
        dateAdapter.toJson(writer, value_.date)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
