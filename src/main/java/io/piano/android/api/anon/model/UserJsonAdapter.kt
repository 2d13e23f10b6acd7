/*
 * Converts User values to and from JSON objects with the keys uid, email, first_name, last_name,
 * personal_name and create_date. Parsing tracks the keys it sees by clearing one bit each in an
 * Int mask, then picks the plain constructor when none are missing or a cached, reflected defaults
 * constructor when some are. Writing emits every property in key order through the shared String
 * adapter and the Date adapter.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * fromJson relies on this order: index n from selectName maps to its when branch n and to bit
     * n of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "first_name",
        "last_name", "personal_name", "create_date")

    /**
     * This single adapter reads and writes uid, email, firstName, lastName and personalName alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uid")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createDate")

    /**
     * Set on the first read that needs defaults and reused afterwards; volatile so a reference
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(User)"
    }

    override fun fromJson(reader: JsonReader): User {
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
                    // Skipping both name and value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uid = nullableStringAdapter.fromJson(reader)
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
                    // 4294967263L.toInt() is -33, clearing bit 5 for create_date.
                    i = i and (4294967263L.toInt())
                }
            }
        }
        reader.endObject()
        // -64 means bits 0 to 5 are all cleared, so no property needs a default.
        if (i == 4294967232L.toInt()) {
            return User(uid, email, firstName, lastName, personalName, createDate)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // This resolves the defaults constructor with the six property types plus an Int
                // mask and the marker type; if that signature does not exist, the lookup throws
                // here.
                localConstructor = User::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Date::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: only email, first_name and last_name present clears bits 1 to 3, so i is
            // -15. uid, personalName and createDate then take their defaults.
            return localConstructor!!.newInstance(uid, email, firstName, lastName, personalName,
                createDate, i, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            // Writing a null User throws; the nullSafe() wrapper is what allows null through.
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
