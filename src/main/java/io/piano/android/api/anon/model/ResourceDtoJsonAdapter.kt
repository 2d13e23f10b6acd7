/*
 * Converts ResourceDto to and from a JSON object with five string keys: rid, aid, name,
 * description and image_url. One nullable string adapter serves every property. fromJson sets a
 * mask bit for each key it finds and uses the plain constructor only if all five appeared,
 * otherwise a reflected default-argument constructor cached in constructorRef. toJson emits the
 * keys in the same order as options.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceDto>() {
    /**
     * Position in this list gives selectName's result and, through the when branches, the mask
     * bit; image_url at index 4 maps to bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "aid", "name",
            "description", "image_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "rid")

    @Volatile
    private var constructorRef: Constructor<ResourceDto>? = null

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ResourceDto").append(')').
                toString()
    }

    override fun fromJson(reader: JsonReader): ResourceDto {
        var rid: String? = null
        var aid: String? = null
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
        // -1 sets every bit; the low five mark the keys not yet read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the later value wins; its bit is already clear.
            when (reader.selectName(options)) {
                0 -> {
                    rid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    aid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning every key was read; for example, a
        // body missing description leaves 0xffffffe8.
        return if (mask0 == 0xffffffe0.toInt()) {
            ResourceDto(
                    rid = rid,
                    aid = aid,
                    name = name,
                    description = description,
                    imageUrl = imageUrl
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ResourceDto> = this.constructorRef ?:
            ResourceDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Argument order mirrors the getDeclaredConstructor signature: five strings, the mask,
            // then null for the marker; a mismatch would fail at runtime, not at compile time.
            localConstructor.newInstance(
                    rid,
                    aid,
                    name,
                    description,
                    imageUrl,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResourceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Null properties go through writer.nullValue, so whether such keys appear in the output
        // depends on the writer's serializeNulls setting.
        writer.name("rid")
        this.nullableStringAdapter.toJson(writer, value_.rid)

        writer.name("aid")
        this.nullableStringAdapter.toJson(writer, value_.aid)

        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)

        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)

        writer.name("image_url")
        this.nullableStringAdapter.toJson(writer, value_.imageUrl)

        writer.endObject()
    }
}
