/*
 * Holds the rounds of one tournament season and tracks which round is selected.
 * updateContentWithJson looks for a "round" object at the top level, under data.stats.calendars,
 * or under bundle, in that order. It builds one MDMTTournamentRound per "values" entry, or a
 * single "Jornada" round when there are none. The round whose identifier equals round.label
 * becomes selected and receives the whole response to load its matches.
 */
package com.mitevia.mitevia.models.milenioestadisticas

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

class MDMTTournamentSeasonRound(nJson: JSONObject, competition: String?) {

    private var mLabelTitle: String? = null
    private var mRounds: LinkedList<MDMTTournamentRound>? = null
    /**
     * No code in this class assigns it or mCurrentSeason, so each round is built with null for
     * both.
     */
    private var mRoundId: String? = null
    private var mCurrentSeason: String? = null
    private var mRoundName: String? = null
    private var mIdTournament: String? = null
    /**
     * Index in mRounds of the last round whose id matched. It keeps its earlier value when nothing
     * matches.
     */
    var selectItem: Int = 0
        private set


    private var mIdentifier: String? = null

    init {
        this.mIdentifier = nJson.optString("id", "")
        this.mLabelTitle = nJson.optString("label", "")
        this.mRoundName = nJson.optString("name", "")
        // The same "id" serves as both season and tournament identifier.
        this.mIdTournament = this.mIdentifier
    }


    private var currentRound: MDMTTournamentRound? = null

    fun updateContentWithJson(nJson: JSONObject?) {
        if (nJson == null) return
        // An empty object leaves the existing rounds untouched.
        if (nJson.toString() == "{}") return

        val round: JSONObject?
        if (nJson.has("round") && nJson.optJSONObject("round") != null) {
            round = nJson.optJSONObject("round")
        }else if(nJson.has("data") && nJson.optJSONObject("data")?.optJSONObject("stats")?.optJSONObject("calendars")?.optJSONObject("round") != null){
            round = nJson.optJSONObject("data").optJSONObject("stats").optJSONObject("calendars").optJSONObject("round")
        }else if(nJson.has("bundle") && nJson.optJSONObject("bundle").optJSONObject("round") != null){
            round = nJson.optJSONObject("bundle").optJSONObject("round")
        } else {
            round = JSONObject()
        }

        // For round {"label":"5","values":[{"id":"4"},{"id":"5"}]}, the selected key is "5", so
        // index 1 is selected.
        val selectedId = round!!.optString("label", "")
        val roundsArray = if (round.optJSONArray("values") != null)
            round.optJSONArray("values")
        else
            JSONArray()

        // Rebuilt on each update, replacing the earlier rounds.
        this.mRounds = LinkedList()

        for (i in 0 until roundsArray.length()) {
            val obj = roundsArray.optJSONObject(i)
            val curRound = MDMTTournamentRound(obj, this.mIdTournament, this.mIdentifier, this.mRoundName, this.mCurrentSeason, this.mRoundId)
            this.mRounds!!.add(curRound)
        }


        // The fallback round takes the selected label as its id, so the loop below always selects
        // it.
        if (this.mRounds!!.size == 0) {
            val tempRound = JSONObject()
            try {
                tempRound.put("id", selectedId)
                tempRound.put("label", "Jornada")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val curRound = MDMTTournamentRound(tempRound, this.mIdTournament, this.mIdentifier, this.mRoundName, this.mCurrentSeason, this.mRoundId)
            this.mRounds!!.add(curRound)
        }

        // All matching rounds load the response in turn, and the last match ends up selected.
        for (i in 0 until this.mRounds!!.size) {
            if (this.mRounds!![i].getmIdentifier().equals(selectedId)) {
                this.selectItem = i
                this.currentRound = this.mRounds!![i]
                // Set Calendar
                this.currentRound?.setRoundContentWihtJSONObject(nJson)
            }
        }

        Log.e("aqui-->", "final--->")
    }

    fun getmLabelTitle(): String? {
        return mLabelTitle
    }

    fun getmIdentifier(): String? {
        return mIdentifier
    }
}
