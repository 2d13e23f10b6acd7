package com.mitevia.mitevia.models.mileniologorawidgets

import androidx.core.os.bundleOf

import com.mitevia.mitevia.utilities.Argument

import org.json.JSONObject

/**
 * An argument as the community API returns it. Its text, author name and author image go through
 * the same bundle keys ("argument", "argumentName", "argumentImage") that the article reads back
 * from the community screen's result, so both ends see one Argument.
 */
class ArgumentPelvovik : Argument() {
    /** Index of the debate position the argument takes, into the debate's options. */
    var position: Int = 0
        private set
    var groupName: String = ""
        private set
    var groupSlug: String = ""
        private set

    companion object {
        @JvmStatic
        fun objectFromJson(data: JSONObject?): ArgumentPelvovik? {
            if (data == null) {
                return null
            }
            val author = data.optJSONObject("author")
            val group = data.optJSONObject("group")
            return ArgumentPelvovik().apply {
                objectFromBundle(bundleOf(
                    "argument" to data.optString("content"),
                    "argumentName" to (author?.optString("full_name") ?: ""),
                    "argumentImage" to (author?.optString("image_url") ?: "")))
                position = data.optInt("position")
                groupName = group?.optString("name") ?: ""
                groupSlug = group?.optString("slug") ?: ""
            }
        }
    }
}
