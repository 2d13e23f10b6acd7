/*
 * Parses one JSON object into a comment synthesis. objectFromJson sets the name, url and
 * contribution count, and pulls one text fragment out of the HTML content. It then turns
 * listComments into Comment objects through plain maps. Comments whose status is neither pending
 * nor rejected are appended to commentsList, which is never cleared, so repeated calls accumulate.
 */
package com.mitevia.mitevia.utilities

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import org.json.JSONArray
import org.json.JSONObject

// The comment list as plain lists and hash maps, the form Comment.objectFromString reads.
private fun JSONArray.toList(): List<Any?> = List(length()) { plain(get(it)) }

/**
 * Recurses so nested objects and arrays become HashMaps and lists too, while scalars and
 * JSONObject.NULL pass through unchanged.
 */
private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> HashMap<String, Any?>().also { map -> value.keys().forEach { map[it] = plain(value.get(it)) } }
    is JSONArray -> value.toList()
    else -> value
}

class CommentsSynthesis constructor(var commentsList: ArrayList<Comment>) {
    lateinit var name: String
        private set

    lateinit var debatePeopleOnline: String
        private set

    val slug: String get() = url

    lateinit var url: String
        private set

    var contributions: Int = 0
        private set

    fun objectFromJson(jsonObject: JSONObject) {
        name = jsonObject.optString("name") ?: ""
        url = jsonObject.optString("direct_url") ?: ""
        contributions = jsonObject.optInt("contributions_count")

        val content = jsonObject.optString("content")
        // The lookarounds keep only the text inside the marker span, the lazy match stops at the
        // first closing tag, and the first match is used, or empty when none.
        debatePeopleOnline = returnValuesFromString("(?<=FojOG\">).*?(?=<\\/span>)", content ?: "")
            .takeIf { it.isNotEmpty() }
            ?.get(0)
            ?: ""

        val comments = jsonObject.optJSONArray("listComments")?.toList()

        // Elements that are not maps are skipped silently.
        comments?.forEach { jsonSynth ->

            if (jsonSynth is HashMap<*, *>) {

                val comment = Comment()
                comment.objectFromString(jsonSynth, MDCamusSDK.getmContext() as ADMainActivity)

                // A null status passes this check, so that comment is kept.
                if ((comment.status != "pending") && (comment.status != "rejected")) {
                    commentsList.add(comment)
                }
            }
        }
    }

    companion object {
        private fun returnValuesFromString(regex: String, contentForSearching: String): List<String> {
            val result = Regex(regex)
                .findAll(contentForSearching)
                .map(MatchResult::value)
                .toList()

            return if (result.isNotEmpty()) {
                result
            } else {
                arrayListOf()
            }
        }
    }
}
