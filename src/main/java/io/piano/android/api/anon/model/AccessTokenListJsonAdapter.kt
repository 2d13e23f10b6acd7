/*
 * Maps a JSON object with "value" and "cookie_domain" keys to an AccessTokenList and back, using
 * one nullable string adapter for both. It tracks which keys are present in a two-bit mask. When
 * either key is absent, it builds the object through a cached reflective constructor that applies
 * the missing parameter's default.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] that reads and writes [AccessTokenList].
 */
class AccessTokenListJsonAdapter(moshi: Moshi) : JsonAdapter<AccessTokenList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value", "cookie_domain")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<AccessTokenList>? = null

    override fun fromJson(reader: JsonReader): AccessTokenList {
        var value: String? = null
        var cookieDomain: String? = null
        // a cleared bit in mask0 marks a property present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    cookieDomain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // An unknown name is skipped along with its value so the loop can read the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys present clears bits 0 and 1, giving -4. If only "value" appears, mask0 is -2,
        // so bit 1 makes the constructor default cookieDomain.
        if (mask0 == -4) {
            return AccessTokenList(
                value,
                cookieDomain
            )
        } else {
            // some properties are missing: the synthetic constructor applies their defaults
            val localConstructor = constructorRef ?: AccessTokenList::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

            return localConstructor.newInstance(
                value,
                cookieDomain,
                mask0,
                null
            )
        }
    }

    /**
     * A null argument throws. Otherwise both keys are written in table order, with nulls included
     * as far as the writer's serializeNulls allows.
     */
    override fun toJson(writer: JsonWriter, value_: AccessTokenList?) = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("value")
        nullableStringAdapter.toJson(this, value_.value)
        name("cookie_domain")
        nullableStringAdapter.toJson(this, value_.cookieDomain)
        endObject()
    }.let { Unit }

    override fun toString(): String = "GeneratedJsonAdapter(AccessTokenList)"
}
