/*
 * Maps Resource to and from a JSON object with the string keys rid, aid, name, description and
 * image_url, sharing one nullable string adapter for all of them. fromJson reads the keys in any
 * order, skips unknown ones and notes each key it sees in a mask. If all five were seen, the plain
 * constructor is called; otherwise a reflected default-argument constructor is used, looked up
 * once and kept in constructorRef. toJson writes the five keys in a fixed order.
 */
package io.piano.android.api.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "aid", "name",
            "description", "image_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "rid")

    /**
     * Volatile so a constructor cached by one thread is visible to others; it stays null until a
     * read lacks some key.
     */
    @Volatile
    private var constructorRef: Constructor<Resource>? = null

    override fun toString(): String {
        // 30 matches the final length: 21 for the prefix, 8 for the type name and 1 for the
        // closing parenthesis.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("Resource").append(')').
                toString()
    }

    override fun fromJson(reader: JsonReader): Resource {
        var rid: String? = null
        var aid: String? = null
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
        // Each key read clears its own bit among the low five; an explicit null counts as read, so
        // the property keeps null rather than its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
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
        // Example: a body with only rid and name clears bits 0 and 2, leaving 0xfffffffa, so the
        // defaults fill aid, description and image_url.
        return if (mask0 == 0xffffffe0.toInt()) {
            Resource(
                    rid = rid,
                    aid = aid,
                    name = name,
                    description = description,
                    imageUrl = imageUrl
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Resource> = this.constructorRef ?:
            Resource::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed as-is to the synthetic constructor, which applies the defaults
            // where bits are set; the null is for the marker parameter.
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

    override fun toJson(writer: JsonWriter, value_: Resource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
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
