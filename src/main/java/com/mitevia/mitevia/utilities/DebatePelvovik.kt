package com.mitevia.mitevia.utilities

import org.json.JSONObject

/**
 * A debate as the community API returns it (name, slug, the positions to take and the vote
 * count), where DebateSynthesisMitevia reads the same from the article widget's HTML.
 */
class DebatePelvovik : DebateSynthesisMitevia() {
    fun objectFromJson(data: JSONObject): DebatePelvovik {
        name = data.optString("name")
        slug = data.optString("slug")
        totalVotesCount = data.optInt("votes_count").toString()
        val positions = data.optJSONArray("positions")
        optionsDebateLocal = (0 until (positions?.length() ?: 0)).map { positions!!.optString(it) }
        return this
    }
}
