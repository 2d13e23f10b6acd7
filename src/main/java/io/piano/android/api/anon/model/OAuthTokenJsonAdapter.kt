/*
 * Converts OAuthToken to and from a JSON object with the keys access_token, expires_in,
 * refresh_token and token_type, all strings except the integer expires_in. fromJson accepts the
 * keys in any order and tracks which ones appeared in a bit mask. It builds the result through the
 * plain constructor when every key was present, or else through a cached reflective
 * default-argument constructor. toJson writes the four keys in a fixed order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OAuthTokenJsonAdapter(moshi: Moshi) : JsonAdapter<OAuthToken>() {
    /**
     * The index of each name is what selectName returns, so this order must match the branches in
     * fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
            "refresh_token", "token_type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "accessToken")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "expiresIn")

    /**
     * Looked up on the first read that lacks a key and reused afterwards; volatile so the stored
     * reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<OAuthToken>? = null

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("OAuthToken").append(')').
                toString()
    }

    override fun fromJson(reader: JsonReader): OAuthToken {
        var accessToken: String? = null
        var expiresIn: Int? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        // Bits 0 to 3 start set and are cleared as keys are read; an explicit JSON null still
        // clears its bit, so that property gets null, not its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    expiresIn = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body lacking expires_in leaves bit 1 set, so mask0 is 0xfffffff2 and the
        // reflective branch runs.
        return if (mask0 == 0xfffffff0.toInt()) {
            OAuthToken(
                    accessToken = accessToken,
                    expiresIn = expiresIn,
                    refreshToken = refreshToken,
                    tokenType = tokenType
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OAuthToken> = this.constructorRef ?:
            OAuthToken::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Kotlin's synthetic default-argument constructor uses the declared default for every
            // parameter whose mask bit is set; the trailing null fills its marker parameter.
            localConstructor.newInstance(
                    accessToken,
                    expiresIn,
                    refreshToken,
                    tokenType,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OAuthToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value_.accessToken)

        writer.name("expires_in")
        nullableIntAdapter.toJson(writer, value_.expiresIn)

        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value_.refreshToken)

        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.tokenType)

        writer.endObject()
    }
}
