/*
 * Models one tournament round. It is built from a small round entry that supplies its id and
 * label, and can later be filled with matches taken from a full stats response.
 * setRoundContentWihtJSONObject replaces the held JSON with the response's "data" object. It then
 * reads calendar rows from either "calendars" or "team-calendars" and wraps each row as an
 * MDCamusNewsMatch tagged with the season label. The getters expose the result.
 */
package com.mitevia.mitevia.models.milenioestadisticas

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusNewsMatch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * nJson must be non-null, because setPropertiesWithJSONRaw dereferences it with !!.
 */
class MDMTTournamentRound(nJson: JSONObject?, idTournament: String?, seasonRoundid: String?, currentRoundName: String?, currentSeason: String?, currentRoundId: String?) {
    /**
     * Stays null until a stats response with usable rows arrives.
     */
    private var mMatchesList: ArrayList<Any>? = null
    private val mSeasonRoundId: String?
    private var mJsonObject: JSONObject? = nJson
    /**
     * Starts as the passed current round id and is replaced by the entry's "id" when that is
     * non-empty.
     */
    private var mIdentifier: String? = currentRoundId
    private var mIdTournament: String? = idTournament
    private var mCurrentSeason: String? = currentSeason
    private var mLabel: String? = null

    init {
        this.mSeasonRoundId = seasonRoundid
        this.setPropertiesWithJSONRaw()
    }

    private fun setPropertiesWithJSONRaw() {
        // optString returns "" for a missing key. {"id":"7"} sets the identifier to "7", while
        // {"label":"x"} keeps currentRoundId.
        if (mJsonObject!!.optString("id") != "") {
            mIdentifier = mJsonObject!!.optString("id")
        }
        mLabel = mJsonObject!!.optString("label", "")
    }


    /**
     * Carga los partidos de la jornada a partir del calendario de las estadisticas
     */
    fun setRoundContentWihtJSONObject(nJsonData: Any?) {
        if (nJsonData == null)
            return

        try {
            // Only JSONException is caught. When "data" is missing, the previous object stays in
            // mJsonObject and the checks below run against it.
            mJsonObject = (nJsonData as JSONObject).getJSONObject("data")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (mJsonObject == null) return
        if (mJsonObject?.optJSONObject("configuration") == null) return
        if (mJsonObject?.optJSONObject("stats") == null) return
        val configuration = this.mJsonObject?.optJSONObject("configuration")

        // Starts as an empty array, so a response that has neither calendar kind yields an empty
        // match list rather than null.
        var rows: JSONArray? = JSONArray()
        // "calendars" wins over "team-calendars". Only the team branch overwrites the tournament
        // and season ids from the configuration.
        if (mJsonObject?.optJSONObject("stats")!!.optJSONObject("calendars") != null) {
            rows = mJsonObject?.optJSONObject("stats")?.optJSONObject("calendars")?.optJSONObject("full")?.optJSONArray("rows")

        } else if (mJsonObject?.optJSONObject("stats")!!.optJSONObject("team-calendars") != null) {
            rows = mJsonObject?.optJSONObject("stats")?.optJSONObject("team-calendars")?.optJSONObject("full")?.optJSONArray("rows")

            mIdTournament = configuration!!.optString("league-id")
            mCurrentSeason = configuration.optString("season-id")
        }


        // When a calendar exists but lacks "full" or "rows", the method returns and any earlier
        // match list is kept.
        if (rows == null) return
        if (configuration == null) return

        val season_name = configuration.optString("season-label", "")
        // A new list on each successful call replaces the previous matches.
        mMatchesList = ArrayList()

        val auxList = rows
        for (i in 0 until auxList.length()) {
            val item = auxList.optJSONObject(i)
            try {
                // This writes the season label into each row of the response JSON itself.
                item.put("match_season", season_name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val match = MDCamusNewsMatch(0, item, MDCamusSDK.getmContext())

            mMatchesList!!.add(match)
        }

    }

    fun getmMatchesList(): ArrayList<Any>? {
        return mMatchesList
    }

    fun getmLabel(): String? {
        return mLabel
    }

    fun getmSeasonRoundId(): String? {
        return mSeasonRoundId
    }

    fun getmIdentifier(): String? {
        return mIdentifier
    }

}
