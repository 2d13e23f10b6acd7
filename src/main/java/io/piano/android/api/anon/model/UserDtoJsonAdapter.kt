/*
 * Reads and writes UserDto values as JSON objects keyed uid, email, first_name, last_name,
 * personal_name and create_date. fromJson fills six locals and a bitmask of the keys it met. If
 * every key was present it calls the constructor directly; otherwise it passes the mask to a
 * reflected defaults constructor, looked up once and kept in constructorRef. toJson writes all six
 * keys in that same order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class UserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserDto>() {
    /**
     * The position of each key here is the index selectName returns, and the bit of that index is
     * cleared when the key is read.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "first_name",
        "last_name", "personal_name", "create_date")

    /**
     * Used for all five string properties; only createDate needs a separate adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uid")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createDate")

    /**
     * This stays null until the first object with a missing key needs the defaults constructor,
     * then holds it for later reads.
     */
    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserDto)"
    }

    override fun fromJson(reader: JsonReader): UserDto {
        // Each cleared bit marks a property that was present; missing ones take the constructor defaults
        var i: Int = -1
        var uid: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var personalName: String? = null
        var createDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside the option list is dropped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    // -2 as an Int, so only bit 0 (uid) is cleared; a JSON null value still counts
                    // as present.
                    i = i and (4294967294L.toInt())
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967293L.toInt())
                }
                2 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967291L.toInt())
                }
                3 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967287L.toInt())
                }
                4 -> {
                    personalName = nullableStringAdapter.fromJson(reader)
                    i = i and (4294967279L.toInt())
                }
                5 -> {
                    createDate = nullableDateAdapter.fromJson(reader)
                    i = i and (4294967263L.toInt())
                }
            }
        }
        reader.endObject()
        // Six keys present clears bits 0 to 5, so the mask is -64; only then can the constructor
        // be called without defaults.
        if (i == 4294967232L.toInt()) {
            return UserDto(uid, email, firstName, lastName, personalName, createDate)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The lookup expects the six property types, then an Int mask, then the marker
                // type; newInstance below supplies null for the marker.
                localConstructor = UserDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Date::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: only uid and create_date present clears bits 0 and 5, so i is -34. The
            // still-set bits give email, firstName, lastName and personalName their declared
            // defaults.
            return localConstructor!!.newInstance(uid, email, firstName, lastName, personalName,
                createDate, i, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
            // Null input throws, so callers that may hold null must use the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("personal_name")
        nullableStringAdapter.toJson(writer, value_.personalName)
        writer.name("create_date")
        nullableDateAdapter.toJson(writer, value_.createDate)
        writer.endObject()
    }
}
