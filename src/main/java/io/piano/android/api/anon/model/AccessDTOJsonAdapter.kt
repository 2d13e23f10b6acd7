/*
 * Reads a JSON object into an AccessDTO and writes one back, matching nine snake_case keys to its
 * nine constructor parameters through nested adapters for strings, booleans, dates, UserDto,
 * ResourceDto and Term. fromJson records in a bit mask which keys appeared. When all of them did,
 * it calls the plain constructor; otherwise it uses a cached reflective constructor that takes the
 * mask, so absent properties get their declared defaults. toJson writes the keys in the same order
 * as the options table.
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
 * [JsonAdapter] that reads and writes [AccessDTO].
 */
class AccessDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccessDTO>() {

    /**
     * selectName returns a key's index in this table, and that index picks both the branch in
     * fromJson and the mask bit: "access_id" is 0 and bit 1, "term" is 8 and bit 256.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_id", "parent_access_id", "granted", "user",
         "resource", "expire_date", "start_date", "can_revoke_access", "term"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "accessId")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "granted")
    private val nullableUserDtoAdapter: JsonAdapter<UserDto?> =
        moshi.adapter<UserDto>(UserDto::class.java, emptySet(), "user")
    private val nullableResourceDtoAdapter: JsonAdapter<ResourceDto?> =
        moshi.adapter<ResourceDto>(ResourceDto::class.java, emptySet(), "resource")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter<Date>(Date::class.java, emptySet(), "expireDate")
    private val nullableTermAdapter: JsonAdapter<Term?> =
        moshi.adapter<Term>(Term::class.java, emptySet(), "term")

    @Volatile
    private var constructorRef: Constructor<AccessDTO>? = null

    override fun fromJson(reader: JsonReader): AccessDTO {
        // A missing key and a key with an explicit null both leave null here; only the mask tells
        // them apart, and only the missing one gets a default.
        var accessId: String? = null
        var parentAccessId: String? = null
        var granted: Boolean? = null
        var user: UserDto? = null
        var resource: ResourceDto? = null
        var expireDate: Date? = null
        var startDate: Date? = null
        var canRevokeAccess: Boolean? = null
        var term: Term? = null
        // a cleared bit in mask0 marks a property present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again, so the later value wins and the already
            // cleared bit stays cleared.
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
                    user = nullableUserDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    resource = nullableResourceDtoAdapter.fromJson(reader)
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
                    // For an unknown key, selectName returns -1 without consuming the name, so
                    // both the name and its whole value, nested content included, are skipped to
                    // keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all nine bits leaves -1 with its low nine bits zeroed, which is -512. If only
        // access_id and term appear, mask0 is -1 & ~1 & ~256 = -258, so this check fails and bits
        // 1 to 7 ask for defaults.
        if (mask0 == -512) {
            return AccessDTO(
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
                ?: AccessDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    UserDto::class.java,
                    ResourceDto::class.java,
                    Date::class.java,
                    Date::class.java,
                    Boolean::class.javaObjectType,
                    Term::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }

            // Each set bit in the mask makes the constructor ignore the passed value and use that
            // parameter's default; the final null fills the marker parameter.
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
     * A null value throws instead of writing JSON null; the trailing let turns the JsonWriter that
     * run returns into Unit.
     */
    override fun toJson(writer: JsonWriter, value_: AccessDTO?) = writer.run {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        // Null properties still go through their adapters, so whether a null key appears in the
        // output depends on the writer's serializeNulls setting.
        name("access_id")
        nullableStringAdapter.toJson(this, value_.accessId)
        name("parent_access_id")
        nullableStringAdapter.toJson(this, value_.parentAccessId)
        name("granted")
        nullableBooleanAdapter.toJson(this, value_.granted)
        name("user")
        nullableUserDtoAdapter.toJson(this, value_.user)
        name("resource")
        nullableResourceDtoAdapter.toJson(this, value_.resource)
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

    override fun toString(): String = "GeneratedJsonAdapter(AccessDTO)"
}
