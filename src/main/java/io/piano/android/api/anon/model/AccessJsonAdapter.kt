/*
 * Converts between a JSON object and an Access, pairing nine snake_case keys with the nine
 * constructor parameters and delegating each value to a nested adapter for String, Boolean, Date,
 * User, Resource or Term. While reading, it clears one mask bit per key seen. A mask with all nine
 * bits cleared goes to the ordinary constructor; any other mask goes to a reflective constructor,
 * looked up once and cached, that substitutes defaults for the keys never seen. Writing emits
 * every key, in options-table order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * [JsonAdapter] that reads and writes [Access].
 */
class AccessJsonAdapter(moshi: Moshi) : JsonAdapter<Access>() {

    /**
     * The position of each name here is the index selectName reports, which in turn chooses the
     * when branch and the bit 1 shl index cleared from mask0; for example, "expire_date" is 5 and
     * bit 32.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_id", "parent_access_id", "granted", "user", "resource",
        "expire_date", "start_date", "can_revoke_access", "term"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "accessId")
    /**
     * Shared by granted and canRevokeAccess, just as the date adapter below is shared by
     * expireDate and startDate.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "granted")
    private val nullableUserAdapter: JsonAdapter<User?> =
        moshi.adapter<User>(User::class.java, emptySet(), "user")
    private val nullableResourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter<Resource>(Resource::class.java, emptySet(), "resource")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter<Date>(Date::class.java, emptySet(), "expireDate")
    private val nullableTermAdapter: JsonAdapter<Term?> =
        moshi.adapter<Term>(Term::class.java, emptySet(), "term")

    /**
     * Left null until a read first needs defaults. The volatile write makes the found constructor
     * visible across threads, and a duplicate lookup by a racing thread yields the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Access>? = null

    override fun fromJson(reader: JsonReader): Access {
        // Starting every local at null means a JSON null and an absent key produce the same value
        // here; the difference survives only in mask0.
        var accessId: String? = null
        var parentAccessId: String? = null
        var granted: Boolean? = null
        var user: User? = null
        var resource: Resource? = null
        var expireDate: Date? = null
        var startDate: Date? = null
        var canRevokeAccess: Boolean? = null
        var term: Term? = null
        // a cleared bit in mask0 marks a property present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parentAccessId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    granted = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    resource = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    expireDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    startDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    canRevokeAccess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    term = nullableTermAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so skipName must come before
                    // skipValue, which discards the entire value whatever its nesting.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 is -1 minus bits 0 through 8 (1 + 2 + ... + 256 = 511). If the JSON holds
        // everything except start_date, bit 64 stays set, mask0 is -448, and the reflective path
        // fills startDate with its default.
        if (mask0 == -512) {
            return Access(
                accessId,
                parentAccessId,
                granted,
                user,
                resource,
                expireDate,
                startDate,
                canRevokeAccess,
                term
            )
        } else {
            // some properties are missing: the synthetic constructor applies their defaults
            val localConstructor = constructorRef
                ?: Access::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    User::class.java,
                    Resource::class.java,
                    Date::class.java,
                    Date::class.java,
                    Boolean::class.javaObjectType,
                    Term::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }

            // mask0 is passed as the int parameter, so its set bits select defaults, and null is
            // passed for the trailing marker parameter.
            return localConstructor.newInstance(
                accessId,
                parentAccessId,
                granted,
                user,
                resource,
                expireDate,
                startDate,
                canRevokeAccess,
                term,
                mask0,
                null
            )
        }
    }

    /**
     * Writing a null Access is refused with a NullPointerException, as the message says, unless
     * the adapter is wrapped with nullSafe. The let at the end makes the method return Unit
     * instead of the writer.
     */
    override fun toJson(writer: JsonWriter, value_: Access?) = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        // Properties that are null are still passed on, leaving it to the writer's serializeNulls
        // setting whether the name and null appear at all.
        name("access_id")
        nullableStringAdapter.toJson(this, value_.accessId)
        name("parent_access_id")
        nullableStringAdapter.toJson(this, value_.parentAccessId)
        name("granted")
        nullableBooleanAdapter.toJson(this, value_.granted)
        name("user")
        nullableUserAdapter.toJson(this, value_.user)
        name("resource")
        nullableResourceAdapter.toJson(this, value_.resource)
        name("expire_date")
        nullableDateAdapter.toJson(this, value_.expireDate)
        name("start_date")
        nullableDateAdapter.toJson(this, value_.startDate)
        name("can_revoke_access")
        nullableBooleanAdapter.toJson(this, value_.canRevokeAccess)
        name("term")
        nullableTermAdapter.toJson(this, value_.term)
        endObject()
    }.let { Unit }

    override fun toString(): String = "GeneratedJsonAdapter(Access)"
}
