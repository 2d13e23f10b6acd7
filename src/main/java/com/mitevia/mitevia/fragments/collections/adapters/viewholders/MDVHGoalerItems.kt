/*
 * Binds one JSON row of goal statistics, for a player or a team, into a list item that holds both
 * a small and a large layout. setType must run before binding, because the bind reads the flag it
 * stores to show one header and hide the other. Both layouts are filled with the same values, so
 * either one is ready when it is shown.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View

import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

import org.json.JSONObject

class MDVHGoalerItems(itemView: View) : MDVHStandardND(itemView) {

    var statsSmall = false
    /**
     * Only the exact string "MDTypeStatsSmall" selects the small layout; any other type, such as
     * "MDTypeStatsLarge", leaves the flag false, and the flag is returned to the caller.
     */
    fun setType(type: String) : Boolean {
        statsSmall = (type == "MDTypeStatsSmall")
        return this.statsSmall
    }

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        mConstrantHeaderSmall?.visibility = if (statsSmall) View.VISIBLE else View.GONE
        mConstrantHeaderLarge?.visibility = if (statsSmall) View.GONE else View.VISIBLE

        // A null or non-JSONObject row fails here, and every key read below with getString or
        // getInt must exist, or org.json throws.
        val nG = nNoticia as JSONObject

        setText(mtxtPosSmall, nG.getString("posicion"))
        setText(mtxtPosLarge, nG.getString("posicion"))

        // A row with a player shows the player's name, otherwise the team's name, otherwise a
        // blank.
        setText(mtxtNamePlayerSmall,
            if (nG.has("player"))
                nG.getJSONObject("player").getString("name")
            else if (nG.has("team"))
                nG.getJSONObject("team").getString("name")
            else ""
        )
        setText(mtxtNamePlayerLarge,
            if (nG.has("player"))
                nG.getJSONObject("player").getString("name")
            else if (nG.has("team"))
                nG.getJSONObject("team").getString("name")
            else ""
        )

        // Image paths are handed to Thumbor without the CDN prefix
        this.setImageToView(mimgPlayerSmall, if (nG.has("player"))
            this.thumbor?.buildImage(nG.getJSONObject("player").getString("image").replace("https://cess-cdn.media.example/", ""))?.toUrl()
        else
            "" )

        this.setImageToView(mimgPlayerLarge, if (nG.has("player"))
            this.thumbor?.buildImage(nG.getJSONObject("player").getString("image").replace("https://cess-cdn.media.example/", ""))?.toUrl()
        else
            "")

        // Unlike the player fields, the team object and its logo are read without a has check, so
        // every row needs them.
        this.setImageToView(mimgTeamSmall, this.thumbor?.buildImage(nG.getJSONObject("team").getString("logo").replace("https://cess-cdn.media.example/", ""))?.toUrl())
        this.setImageToView(mimgTeamLarge, this.thumbor?.buildImage(nG.getJSONObject("team").getString("logo").replace("https://cess-cdn.media.example/", ""))?.toUrl())

        // Goals come from total_goals, else from for, else "0"; a team row {"for":"12"} shows 12.
        setText(mtxtColHeading, if (nG.has("total_goals")) nG.getString("total_goals") else if (nG.has("for")) nG.getString("for") else "0")
        setText(mtxtCol1, nG.getString("total_shots"))
        setText(mtxtCol2, nG.getString("ontarget_scoring_att"))
        setText(mtxtCol3, if (nG.has("total_goals")) nG.getString("total_goals") else if (nG.has("for")) nG.getString("for") else "0")
        // getInt converts the value to an int, so a fractional percentage loses its decimals.
        setText(mtxtCol4, nG.getInt("percentage").toString())
        setText(mtxtCol5, nG.getInt("goal_every").toString())
        setText(mtxtCol6, nG.getString("final_third_entries"))
        setText(mtxtCol7, nG.getString("pen_area_entries"))
        setText(mtxtCol8, nG.getString("total_offside"))
    }
}
